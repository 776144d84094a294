/*
 * Runs a registration screen that collects a phone number, an SMS code, a password, an invitation
 * code and up to three uploaded images, then posts them as one "member_reg" request. Each image
 * goes through the same path. A picker screen returns a file path, Luban compresses the file off
 * the main thread, GlideUtils previews it, and an "update_img" upload stores the returned URL in
 * img_url1, img_url2 or img_other. regist later reads those three fields, so an upload has to
 * finish before submitting if its URL is to be sent. A progress dialog from commonDialogUtils is
 * shown before each compression and dismissed by the matching upload callback or compression error
 * handler.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualelix.one.R;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.Base64Utils;
import com.qualelix.one.tool.CountDomeTime;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.Tools;
import com.qualelix.one.tool.Utils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * Relies on members inherited from Base2Activity that are not defined here: getLayoutId/initData
 * hooks, showToast, reqStorage, commonDialogUtils and startActivity(Class, boolean).
 */
public class ReviewActivity extends Base2Activity {


    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_person)
    ImageView ivPerson;
    @BindView(R.id.iv_friends)
    ImageView ivFriends;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_psd)
    EditText etPsd;
    /**
     * Cached from the edit text by the tv_submit branch just before regist runs; the tv_getcode
     * branch also overwrites it.
     */
    private String phone;
    private String psd;
    private CustomPopWindow mCustomPopWindow;
    /**
     * Holds the 60-second resend timer created only after a successful SMS request.
     */
    private CountDownTimer countDownTimer;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.li_millisUntilFinished_forgetPsw)
    LinearLayout liMillisUntilFinishedForgetPsw;
    @BindView(R.id.iv_vis)
    ImageView ivVis;
    /**
     * Starts false, so the first tap on iv_vis reveals the password and the next hides it again.
     */
    private boolean isVis;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.iv_other)
    ImageView ivOther;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;
    @BindView(R.id.tv_title3)
    TextView tvTitle3;
    private String invitationCode;
    private int flag = 0;
    /**
     * Stays null when the intent carries no extras, and that null is put into the registration map
     * as is.
     */
    private String unionid;
    /**
     * An empty string means "not uploaded yet"; the submit check and regist both rely on this
     * default.
     */
    private String img_url2="";
    private String img_other="";
    /**
     * Filled by the iv_person upload, while img_url2 comes from iv_friends and img_other from
     * iv_other.
     */
    private String img_url1="";
    @Override
    protected int getLayoutId() {
        return R.layout.activity_review;
    }

    @Override
    protected void initData() {

        // Any exception while reading extras is swallowed, leaving unionid unchanged.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                unionid=bundle.getString("unionid","");
            }
        }catch (Exception e){ }
        tvTitle.setText("提交");

    }

    /**
     * One handler serves every clickable view; branches that fail validation return early, which
     * also ends the switch.
     */
    @OnClick({R.id.iv_back, R.id.tv_submit, R.id.iv_person, R.id.tv_getcode,R.id.iv_friends,R.id.iv_other,R.id.iv_vis,R.id.tv_country_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_country_code:
                startActivityForResult(new Intent(getApplicationContext(), CountryCodeActivity.class),100);
                break;
            case R.id.iv_vis:
                if (isVis) {
                    ivVis.setImageDrawable(Utils.getDrawable(R.drawable.eye_close));
                    etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isVis = false;
                } else {
                    etPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivVis.setImageDrawable(Utils.getDrawable(R.drawable.eye_open));
                    isVis = true;
                }
                // The trimmed length never exceeds the raw length, so the selection index stays in
                // range. With trailing spaces the cursor lands before them.
                String psdText = etPsd.getText().toString().trim();
                etPsd.setSelection(psdText.length());
                break;
            case R.id.iv_person:
                // When reqStorage returns false the tap is dropped, and the user has to tap again
                // to open the picker.
                if(!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                // Flag 1 makes the popup's continue button start the picker with request code 201;
                // flag 2 below uses 202.
                showpop(1);
                break;
            case R.id.iv_friends:
                if(!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                showpop(2);

                break;
            case R.id.iv_other:
                if(!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                // The "other" image opens the picker directly, as on the other review screens.
                Intent intent = new Intent(getApplicationContext(), PhotoListActivity.class);
                intent.putExtra("flag", 3);
                startActivityForResult(intent, 203);
                break;
            case R.id.tv_getcode:
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }

                //获取验证码
                Map<String, String> parameters = Api.getParameters();
                parameters.put("action", "send_sms");
                // Drops the first character of the displayed code, so "+86" is sent as "86"; an
                // empty label would throw inside removeCharAt.
                parameters.put("country_code",removeCharAt(tvCountryCode.getText().toString(),0));
                parameters.put("mobile", phone);
                RequestManager.getInstance().mServiceStore.sms(parameters)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(ReviewActivity.this, true, new RequestManager.onRequestCallBack() {

                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject obj = new JSONObject(result);
                                    // "error" equal to 0 means success. A missing key or malformed
                                    // JSON throws and lands in the catch, which only logs and
                                    // shows no toast.
                                    if (obj.getInt("error") == 0) {
                                        showToast(obj.getString("message"));
                                        // Counts down 1000 * 60 = 60000 ms in 1000 ms ticks, which
                                        // is 60 ticks. The get-code button is hidden and the
                                        // countdown layout shown until the timer ends.
                                        countDownTimer = CountDomeTime.createTime(getApplicationContext()).countDomeTimer(tvSecond, tvGetcode, liMillisUntilFinishedForgetPsw, 1000 * 60, 1000);
                                        tvGetcode.setVisibility(View.GONE);
                                        liMillisUntilFinishedForgetPsw.setVisibility(View.VISIBLE);
                                        countDownTimer.start();
                                    } else {
                                        showToast(obj.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            @Override
                            public void onError(String error) {
                                LogUtils.e(error);
                            }
                        }));
                break;
            case R.id.tv_submit:
                 // Fields are checked in the order phone, code, password, images, and only the
                 // first failing one is reported.
                 invitationCode = etInvitationCode.getText().toString().trim();
                 phone = etPhone.getText().toString().trim();
                psd = etPsd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                String code = etCode.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(psd)) {
                    showToast("请输入密码");
                    return;
                }
                // Both the profile and share images, or the "other" image alone, satisfy this
                // check. For example, img_url1 set while img_url2 and img_other are empty is
                // rejected, but img_other set on its own passes.
                if ((TextUtils.isEmpty(img_url1)||TextUtils.isEmpty(img_url2))&&TextUtils.isEmpty(img_other)) {
                    showToast("请上传资料");
                    return;
                }
                regist();
                break;
        }
    }

    /**
     * Uploads the compressed profile image. The file is Base64-encoded, its newlines are stripped
     * and each "+" is replaced by "%2B", so "ab+c\n" is sent as "ab%2Bc".
     */
    private void upDataImg(String path) {
        Map<String, String> parameters2 = Api.getParameters();
        parameters2.put("action", "update_img");
        parameters2.put("file", Base64Utils.imageToBase64(path).replaceAll("\n", "").replace("+","%2B"));

        RequestManager.getInstance().mServiceStore.member_v3(parameters2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(ReviewActivity.this, false, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Every branch here dismisses the progress dialog shown in
                            // onActivityResult; only a zero error code stores the returned URL.
                            if (obj.getInt("error") == 0) {
                                img_url1 = obj.getString("img_url");
                                commonDialogUtils.dismissProgress();
                            } else {
                                showToast(obj.getString("message"));
                                commonDialogUtils.dismissProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            commonDialogUtils.dismissProgress();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                        showToast(error);
                        commonDialogUtils.dismissProgress();
                    }
                }));
    }
    /**
     * Same request as upDataImg, but a successful response is written to img_url2, the share image
     * URL.
     */
    private void upDataImg2(String path) {
        Map<String, String> parameters2 = Api.getParameters();
        parameters2.put("action", "update_img");
        parameters2.put("file", Base64Utils.imageToBase64(path).replaceAll("\n", "").replace("+","%2B"));

        RequestManager.getInstance().mServiceStore.member_v3(parameters2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(ReviewActivity.this, false, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.getInt("error") == 0) {
                                img_url2 = obj.getString("img_url");
                                commonDialogUtils.dismissProgress();
                            } else {
                                showToast(obj.getString("message"));
                                commonDialogUtils.dismissProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            commonDialogUtils.dismissProgress();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                        showToast(error);
                        commonDialogUtils.dismissProgress();
                    }
                }));
    }
    /**
     * Sends every collected field in one request. verify_code and reg_code are read untrimmed from
     * their edit texts, unlike phone and psd, and image fields not yet uploaded go as empty
     * strings.
     */
    private void regist() {
        Map<String, String> parameters2 = Api.getParameters();
        parameters2.put("action", "member_reg");
        parameters2.put("country_code", removeCharAt(tvCountryCode.getText().toString(),0));
        parameters2.put("mobile", phone);
        parameters2.put("verify_code", etCode.getText().toString());
        parameters2.put("password", psd);
        parameters2.put("reg_code", etInvitationCode.getText().toString());
        parameters2.put("unionid", unionid);
        parameters2.put("img_profile", img_url1);
        parameters2.put("img_share", img_url2);
        parameters2.put("img_other", img_other);

        RequestManager.getInstance().mServiceStore.member_v3(parameters2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(ReviewActivity.this, true, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            // On success the flow moves on to ShenHeActivity; on a nonzero error
                            // only the server message is shown and the form stays filled.
                            if (obj.getInt("error") == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("flag",0);
                                startActivity(ShenHeActivity.class, false);

                            } else {
                                showToast(obj.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                        showToast(error);
                    }
                }));
    }
    /**
     * Inflates the pop_person layout, wires its continue button for the given flag and shows it
     * centred over the whole window. The window is kept in mCustomPopWindow so the button listener
     * can dismiss it.
     */
    private void showpop(int flag) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_person, null);
        handleLogic(view,flag);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .enableOutsideTouchableDissmiss(true)
                .setBgDarkAlpha((float) 5) // 控制亮度
                .create()
                .showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Only tv_continue gets behaviour. Flag 1 opens the picker with request code 201, flag 2 with
     * 202, and any other flag only dismisses the popup.
     */
    private void handleLogic(View view,int flag) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        ImageView ivImg = view.findViewById(R.id.iv_img);
        TextView tvContinue = view.findViewById(R.id.tv_continue);
        tvContinue.setOnClickListener(v ->{
            Intent intent = new Intent(getApplicationContext(), PhotoListActivity.class);
            if(flag==1){
                intent.putExtra("flag",1);
                startActivityForResult(intent, 201);
            }else if(flag==2){
                intent.putExtra("flag",2);
                startActivityForResult(intent, 202);
            }
            // Dismissed after startActivityForResult is called, so the picker opens even though
            // the popup closes in the same tap.
            mCustomPopWindow.dissmiss();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The country screen returns the chosen code in the "result" extra, and that text is later
        // trimmed by removeCharAt before being sent.
        if (resultCode == 100 && data != null) {
            String result = data.getStringExtra("result");
            tvCountryCode.setText(result);
        } else if (resultCode == 201 && data != null) {
            commonDialogUtils.showProgress(ReviewActivity.this, false, false);
           // Branches here test resultCode, not requestCode, so the country and photo screens must
           // finish with result codes 100, 201, 202 or 203 for their data to be used. Each photo
           // branch shows a blocking progress dialog first; the matching upload callback, or the
           // error handler when compression fails, dismisses it.
           Flowable.just(data.getExtras().getString("path", ""))
                    .subscribeOn(Schedulers.io())
                    .map(s -> Luban.with(ReviewActivity.this).load(s).get(s))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        // Runs on the main thread after compression. The preview is loaded from
                        // the compressed file, and that same path is uploaded.
                        GlideUtils.loadImg(getApplicationContext(),file.getPath(),ivPerson);
                        upDataImg(file.getPath());
                    }, throwable -> {
                        throwable.printStackTrace();
                        commonDialogUtils.dismissProgress();
                    });
        } else if (resultCode == 202 && data != null) {
            commonDialogUtils.showProgress(ReviewActivity.this, false, false);
            // Same compress, preview and upload pipeline as the 201 branch, feeding ivFriends and
            // upDataImg2. A missing "path" extra yields an empty path, which then fails inside
            // Luban and reaches the error handler.
            Flowable.just(data.getExtras().getString("path", ""))
                    .subscribeOn(Schedulers.io())
                    .map(s -> Luban.with(ReviewActivity.this).load(s).get(s))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        GlideUtils.loadImg(getApplicationContext(),file.getPath(),ivFriends);
                        upDataImg2(file.getPath());
                    }, throwable -> {
                        throwable.printStackTrace();
                        commonDialogUtils.dismissProgress();
                    });
        }else if (resultCode == 203 && data != null) {
            commonDialogUtils.showProgress(ReviewActivity.this, false, false);
            // Third pipeline for the "other" image, previewed in ivOther and uploaded by
            // upDataImg3.
            Flowable.just(data.getExtras().getString("path", ""))
                    .subscribeOn(Schedulers.io())
                    .map(s -> Luban.with(ReviewActivity.this).load(s).get(s))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> {
                        GlideUtils.loadImg(getApplicationContext(),file.getPath(),ivOther);
                        upDataImg3(file.getPath());
                    }, throwable -> {
                        throwable.printStackTrace();
                        commonDialogUtils.dismissProgress();
                    });
        }
    }



    /**
     * Same request as upDataImg, but a successful response is written to img_other, which alone is
     * enough to pass the submit check.
     */
    private void upDataImg3(String path) {
        Map<String, String> parameters2 = Api.getParameters();
        parameters2.put("action", "update_img");
        parameters2.put("file", Base64Utils.imageToBase64(path).replaceAll("\n", "").replace("+","%2B"));

        RequestManager.getInstance().mServiceStore.member_v3(parameters2)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(ReviewActivity.this, false, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject obj = new JSONObject(result);
                            if (obj.getInt("error") == 0) {
                                img_other = obj.getString("img_url");
                                commonDialogUtils.dismissProgress();
                            } else {
                                showToast(obj.getString("message"));
                                commonDialogUtils.dismissProgress();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            commonDialogUtils.dismissProgress();
                        }

                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                        showToast(error);
                        commonDialogUtils.dismissProgress();
                    }
                }));
    }

    /**
     * Joins the parts before and after pos. For "+86" with pos 0 this gives "" + "86". When pos is
     * not less than the length, for example on an empty string, substring(pos + 1) throws
     * StringIndexOutOfBoundsException.
     */
    public String removeCharAt(String s, int pos) {
        return  (s.substring(0, pos) + s.substring(pos + 1));
    }

    /**
     * Loads the URL as a full-size bitmap, caching the decoded resource on disk, and saves it to
     * the gallery through Tools once it is ready. into(width, height) starts the load without any
     * view target.
     */
    public void downloadImage(String url) {
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE); // 磁盘缓存解码后的图片

        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(options)
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling
                        // after this listener.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // 下载完成后保存到相册
                        Tools.saveImageToGallery2(ReviewActivity.this,resource);
                        // Returning false here too leaves Glide's normal delivery of the bitmap
                        // unchanged after the gallery save.
                        return false;
                    }
                })
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Only delegates to the superclass, so any permission handling lives in Base2Activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
