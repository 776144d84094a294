/*
 * Runs a sign-up screen that collects a phone number, SMS code, invitation code and password, with
 * a looping bundled video behind the form and a support-contact popup. The click handler drives
 * everything. The code button requests an SMS and starts a 60-second countdown. The submit button
 * checks each field and the agreement box, then calls checkCode, which either registers at once
 * through regist or passes every entered value to another screen, depending on the server's
 * reg_type. The flag, unionid and ret_info extras read in initData are shared state that shape
 * later requests, and each request sends the shown country code with its first character removed.
 */
package com.qualelix.one.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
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
import com.qualelix.one.MainActivity;
import com.qualelix.one.R;
import com.qualelix.one.bean.KeFuBean;
import com.qualelix.one.bean.RegistBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CountDomeTime;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.Tools;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields marked BindView are filled by ButterKnife from the inflated layout, so they must not be
 * read before binding has run.
 */
public class Regist2Activity extends BaseActivity {
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.iv_vis)
    ImageView ivVis;
    @BindView(R.id.et_psd)
    EditText etPsd;
    @BindView(R.id.tv_getcode)
    TextView tvGetcode;
    @BindView(R.id.tv_second)
    TextView tvSecond;
    @BindView(R.id.li_millisUntilFinished_forgetPsw)
    LinearLayout liMillisUntilFinishedForgetPsw;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_select)
    ImageView ivSelect;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.et_invitation_code)
    EditText etInvitationCode;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.cvv_player)
    SurfaceView videoView;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.ll_invitation)
    LinearLayout llInvitation;
    /**
     * True while the password field shows plain text; only the eye icon toggles it.
     */
    private boolean isVis;
    private CustomPopWindow mCustomPopWindow;
    /**
     * True once the agreement box is ticked; the submit branch refuses to continue while it is
     * false.
     */
    private boolean isSelect;
    /**
     * Replaced by a new timer on each successful SMS send.
     */
    private CountDownTimer countDownTimer;
    private String phone;
    private String psd;
    /**
     * Starts empty rather than null so it can go into request maps and bundles even when no extras
     * were passed.
     */
    private String unionid = "";
    /**
     * A value of 1 hides the back button and invitation row and makes regist use the
     * member_reg_test action; any other value keeps both visible and uses member_reg.
     */
    private int flag = 0;
    private MediaPlayer videoPlayer; //播放视频的引用
    private String ret_info;
    /**
     * Set at the end of initData and read when the surface is created.
     */
    private String VideoPath = "";
    /**
     * Set when the surface is destroyed and cleared when a later prepare starts playback; only
     * onPrepared reads it.
     */
    private boolean IsSurfaceDestoryed = false;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_regist2;
    }

    @Override
    protected void initData() {
        ImmersionBar.with(this)
                .statusBarView(vLine)
                .statusBarDarkFont(false)
                .init();

        // Any exception while reading extras or changing visibility is swallowed, leaving flag at
        // 0 and the field defaults, and the views keep their layout visibility.
        try {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                flag = bundle.getInt("flag", 0);
                unionid = bundle.getString("unionid", "");
                ret_info = bundle.getString("ret_info", "");
                LogUtils.e(ret_info);
            }
            if (flag == 1) {
                ivBack.setVisibility(View.GONE);
                llInvitation.setVisibility(View.GONE);
            } else {
                ivBack.setVisibility(View.VISIBLE);
                llInvitation.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        tvTitle.setText("注册");
        videoView.getHolder().addCallback(new SurfaceViewCallback());
        // An android.resource URI to the raw video lets MediaPlayer open it through
        // setDataSource(Context, Uri).
        VideoPath = "android.resource://" + getPackageName() + "/" + R.raw.zcsp;
    }

    /**
     * Ties the player's lifetime to the surface: it is built when the surface appears and released
     * when it goes away, so returning to the screen rebuilds it from the start.
     */
    class SurfaceViewCallback implements SurfaceHolder.Callback {
        /**
         * surfaceView 创建时回调的方法
         */
        @Override
        public void surfaceCreated(final SurfaceHolder holder) {
            // The null guard stops a second player from being built if a surface is created while
            // one already exists.
            if (videoPlayer == null) {
                videoPlayer = new MediaPlayer();
                try {
                    videoPlayer.setDataSource(Regist2Activity.this, Uri.parse(VideoPath));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                videoPlayer.setVideoScalingMode(MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
                // Looping restarts the clip on its own; the completion listener set in onPrepared
                // also restarts it.
                videoPlayer.setLooping(true);
                videoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        /**
                         * 播放暂停后，不是播放状态，需要播放时在播放
                         */
                        if (!videoPlayer.isPlaying()) {
                            if (IsSurfaceDestoryed) {
                                IsSurfaceDestoryed = false;
                            }
                            // Uses the holder captured from surfaceCreated, so playback always
                            // targets the surface that triggered this prepare.
                            videoPlayer.setDisplay(holder);
                            videoPlayer.start();
                            videoPlayer.setOnCompletionListener(
                                    // 循环播放
                                    new MediaPlayer.OnCompletionListener() {
                                        @Override
                                        public void onCompletion(MediaPlayer mp) {
                                            // Restarts playback by hand at the end of the clip and
                                            // sets looping again.
                                            mp.start();
                                            mp.setLooping(true);
                                        }
                                    }
                            );
                        }
                    }
                });
                // The display is attached before the asynchronous prepare so the first frame has a
                // surface to draw on.
                videoPlayer.setDisplay(holder);
                //通过异步的方式装载媒体资源
                videoPlayer.prepareAsync();
            }
        }

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            // Releasing and nulling the player lets the next surfaceCreated pass its null guard
            // and build a fresh one.
            IsSurfaceDestoryed = true;
            videoPlayer.release();
            videoPlayer = null;
        }
    }

    /**
     * A single handler serves every clickable view; the bundle b is used only by the web-page and
     * review branches.
     */
    @OnClick({R.id.iv_back, R.id.tv_account_manager, R.id.tv_getcode, R.id.iv_vis, R.id.tv_country_code, R.id.tv_regist, R.id.ll_select, R.id.tv_login, R.id.tv_xy, R.id.tv_zc})
    public void onViewClicked(View view) {
        Bundle b = new Bundle();
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_vis:
                // Swapping the transformation method switches between masked and plain display
                // without changing the text.
                if (isVis) {
                    ivVis.setImageDrawable(Utils.getDrawable(R.drawable.eye_close));
                    etPsd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    isVis = false;
                } else {
                    etPsd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    ivVis.setImageDrawable(Utils.getDrawable(R.drawable.eye_open));
                    isVis = true;
                }
                // 切换后将EditText光标置于末尾
                CharSequence charSequence = etPsd.getText().toString().trim();
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                etPsd.setSelection(charSequence.length());
                break;
            case R.id.ll_select:
                if (isSelect) {
                    ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.zhuce_gouxuan_nor));
                    isSelect = false;
                } else {
                    ivSelect.setImageDrawable(Utils.getDrawable(R.drawable.zhuce_gouxuan_sel));
                    isSelect = true;
                }
                break;
            case R.id.tv_account_manager:
                showpop();
                break;
            case R.id.tv_country_code:
                // Request code 100 opens the country picker; onActivityResult reads its reply.
                startActivityForResult(new Intent(getApplicationContext(), CountryCodeActivity.class), 100);
                break;
            case R.id.tv_getcode: {
                // The phone is kept in a field because checkCode and regist read it later.
                phone = etPhone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                Map map = Api.getParameters();
                map.put("action", "send_sms");
                // Strips the first character of the shown code, so a label of "+86" is sent as
                // "86".
                map.put("country_code", removeCharAt(tvCountryCode.getText().toString(), 0));
                map.put("mobile", phone);
                Observable observable = RequestManager.getInstance().mServiceStore
                        .sms(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
                observable.subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject result = new JSONObject(data);
                            int state = result.getInt("error");
                            // An error value of 0 means the SMS was sent; the server message is
                            // shown in both cases.
                            if (state == 0) {
                                showToast(result.getString("message"));
                                // A total of 60000 ms with a 1000 ms interval gives 60 ticks,
                                // shown in tvSecond while the code button is hidden and the
                                // countdown row is visible.
                                countDownTimer = CountDomeTime.createTime(getApplicationContext()).countDomeTimer(tvSecond, tvGetcode, liMillisUntilFinishedForgetPsw, 60000, 1000);
                                tvGetcode.setVisibility(View.GONE);
                                liMillisUntilFinishedForgetPsw.setVisibility(View.VISIBLE);
                                countDownTimer.start();
                            } else {
                                showToast(result.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String data) {
                        LogUtils.e(data);
                    }
                }));
            }
            break;
            case R.id.tv_login:
                // Phone and password are stored in fields for checkCode and regist. Checks run in
                // this order: phone, SMS code, invitation code, password, agreement. The first one
                // that fails shows a prompt and returns.
                phone = etPhone.getText().toString().trim();
                psd = etPsd.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    showToast("请输入手机号");
                    return;
                }
                // This check does not trim, so an SMS code made only of spaces passes it.
                if (TextUtils.isEmpty(etCode.getText().toString())) {
                    showToast("请输入验证码");
                    return;
                }
                if (TextUtils.isEmpty(etInvitationCode.getText().toString().trim())) {
                    showToast("请输入邀请码");
                    return;
                }
                if (TextUtils.isEmpty(psd)) {
                    showToast("请输入密码");
                    return;
                }
                if (!isSelect) {
                    showToast("请同意用户协议");
                    return;
                }
                // Registration goes on only after the server accepts the invitation code.
                checkCode();
                break;
            case R.id.tv_xy:
                // Opens the terms page in the web screen, passed under the key "url".
                b.putString("url", "http://www.app-site.example/service.html");
                startActivity(WebActivity.class, b, false);
                break;
            case R.id.tv_zc:
                b.putString("url", "http://www.app-site.example/privacy.html");
                startActivity(WebActivity.class, b, false);
                break;
            case R.id.tv_regist:
                // Forwards the third-party login extras to the review screen.
                b.putString("unionid", unionid);
                b.putString("ret_info", ret_info);
                startActivity(ReviewActivity.class, b, false);
                break;
        }
    }

    /**
     * Sends the trimmed invitation code with action check_code. On error 0, a reg_type of 1
     * registers here, and any other value hands the collected fields to OneReviewActivity. If a
     * key is missing, the JSONException is caught and printed and nothing else happens.
     */
    private void checkCode() {
        Map map = Api.getParameters();
        map.put("action", "check_code");
        map.put("reg_code", etInvitationCode.getText().toString().trim());
        Observable observable = RequestManager.getInstance().mServiceStore
                .member_v3(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e(data);
                try {
                    JSONObject result = new JSONObject(data);
                    int state = result.getInt("error");
                    if (state == 0) {
                        if (result.getInt("reg_type") == 1) {
                            regist();
                        } else {
                            Bundle bundle = new Bundle();
                            // The codes are trimmed in this bundle, while regist sends them as
                            // typed.
                            bundle.putString("country_code", removeCharAt(tvCountryCode.getText().toString(), 0));
                            bundle.putString("mobile", phone);
                            bundle.putString("verify_code", etCode.getText().toString().trim());
                            bundle.putString("password", psd);
                            bundle.putString("reg_code", etInvitationCode.getText().toString().trim());
                            bundle.putString("unionid", unionid);
                            bundle.putString("ret_info", ret_info);
                            startActivity(OneReviewActivity.class, bundle, false);
                        }
                    } else {
                        showToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String data) {
                LogUtils.e(data);
                // The raw error text is shown to the user as well as logged.
                showToast(data);
            }
        }));
    }

    /**
     * 注册
     */
    private void regist() {
        // Builds the registration request; flag decides between the test action and the normal
        // one.
        Map map = Api.getParameters();
        if (flag == 1)
            map.put("action", "member_reg_test");
        else
            map.put("action", "member_reg");
        // The country code is stripped the same way as for the SMS request.
        map.put("country_code", removeCharAt(tvCountryCode.getText().toString(), 0));
        map.put("mobile", phone);
        map.put("verify_code", etCode.getText().toString());
        map.put("password", psd);
        map.put("reg_code", etInvitationCode.getText().toString());
        map.put("unionid", unionid);
        Observable observable = RequestManager.getInstance().mServiceStore
                .member(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                try {
                    JSONObject result = new JSONObject(data);
                    int state = result.getInt("error");
                    if (state == 0) {
                        // The body is parsed twice: as a JSONObject to read the error code, and
                        // through Gson into RegistBean for the member fields.
                        RegistBean registBean = new Gson().fromJson(data, RegistBean.class);
                        RegistBean.MemberInfoBean bean = registBean.getMember_info();
                        // Saves the member's ids, token and chat fields under fixed preference
                        // keys for other screens to read.
                        PrefLoginUtils.putString(getApplicationContext(), "user_id", bean.getUser_id());
                        PrefLoginUtils.putString(getApplicationContext(), "token", bean.getToken());
                        PrefLoginUtils.putString(getApplicationContext(), "my_im_id", bean.im_id);
                        PrefLoginUtils.putString(getApplicationContext(), "kefu_im_id", bean.kefu_im_id);
                        PrefLoginUtils.putString(getApplicationContext(), "my_avatar", bean.im_avatar);
                        PrefLoginUtils.putString(getApplicationContext(), "my_username", bean.im_username);
                        String face = bean.getFace();
                        // When the member has no face image, the avatar stored under user_img
                        // comes from the nested weixin info instead.
                        if (TextUtils.isEmpty(face))
                            PrefLoginUtils.putString(getApplicationContext(), "user_img", registBean.getWeixin_info().getWeixin_avatarurl());
                        else
                            PrefLoginUtils.putString(getApplicationContext(), "user_img", face);
                        PrefLoginUtils.putString(getApplicationContext(), "kefu_name", bean.getKefu_name());
                        // Reads the weixin info whether or not a face was present. If the response
                        // lacks it, the exception lands in the catch below after the earlier keys
                        // are stored, and the main screen does not open.
                        PrefLoginUtils.putString(getApplicationContext(), "weixin_nickname", registBean.getWeixin_info().getWeixin_nickname());
                        PrefLoginUtils.putString(getApplicationContext(), "kefu_pwd", bean.getKefu_pass());
                        PrefLoginUtils.putInt(getApplicationContext(), "pay_pass_status", bean.getPay_pass_status());
                        PrefLoginUtils.putString(getApplicationContext(), "phone", bean.getMobile_phone());
                        PrefLoginUtils.putString(getApplicationContext(), "country_code", bean.getCountry_code());
                        startActivity(MainActivity.class, true);
                    } else {
                        showToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String data) {
                LogUtils.e(data);
                showToast(data);
            }
        }));
    }

    /**
     * Fetches one support contact with action get_one and shows it in a popup centered over the
     * window. The popup is kept in mCustomPopWindow so the button handlers can dismiss it.
     */
    private void showpop() {
        Map map = Api.getParameters();
        map.put("action", "get_one");
        Observable observable = RequestManager.getInstance().mServiceStore
                .service(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String data) {
                LogUtils.e(data);
                try {
                    JSONObject result = new JSONObject(data);
                    int state = result.getInt("error");
                    if (state == 0) {
                        KeFuBean keFuBean = new Gson().fromJson(data, KeFuBean.class);
                        KeFuBean.ServiceBean serviceBean = keFuBean.getService();
                        //加载布局
                        View contentView = LayoutInflater.from(Regist2Activity.this).inflate(R.layout.pop_account_manager, null);
                        // Handlers are wired before the popup exists, but they read
                        // mCustomPopWindow only when clicked, by which time it has been assigned.
                        handleLogic(contentView, serviceBean);
                        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(Regist2Activity.this)
                                .setView(contentView)
                                .setClippingEnable(false)
                                .enableBackgroundDark(true)
                                .enableOutsideTouchableDissmiss(false)
                                .setBgDarkAlpha(5f)
                                .create()
                                .showAtLocation(
                                        Regist2Activity.this.getWindow().getDecorView(),
                                        Gravity.CENTER,
                                        0,
                                        0
                                );
                    } else {
                        showToast(result.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String data) {
                LogUtils.e(data);
            }
        }));
    }

    /**
     * Fills the popup with the contact's name, QR image, round-cropped avatar and chat id, and
     * wires its four buttons.
     */
    private void handleLogic(View contentView, KeFuBean.ServiceBean serviceBean) {
        TextView tvName = contentView.findViewById(R.id.tv_name);
        tvName.setText(serviceBean.getNickname());
        ImageView imgErcodeIv = contentView.findViewById(R.id.iv_img);
        GlideUtils.loadImg(this, serviceBean.getQrcode(), imgErcodeIv);
        ImageView imgIv = (ImageView) contentView.findViewById(R.id.iv_avatar);
        Glide.with(this)
                .load(serviceBean.getFace())
                .circleCrop()
                .into(imgIv);
        TextView tvWx = (TextView) contentView.findViewById(R.id.tv_num);
        tvWx.setText("微信号: " + serviceBean.getWechat());
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> mCustomPopWindow.dissmiss());
        // Copies the chat id to the clipboard as plain text, shows a confirmation and closes the
        // popup.
        contentView.findViewById(R.id.tv_copy).setOnClickListener(view -> {
            ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText("Label", serviceBean.getWechat());
            cmb.setPrimaryClip(clipData);
            showToast("复制成功");
            mCustomPopWindow.dissmiss();
        });
        contentView.findViewById(R.id.tv_down).setOnClickListener(view -> {
            // If the storage permission check returns false, nothing is downloaded and the popup
            // stays open. Otherwise the download starts and the popup closes before the image
            // arrives, since the load runs asynchronously.
            if (!reqStorage("存储权限:保存二维码")) return;
            downloadImage(serviceBean.getQrcode());
            mCustomPopWindow.dissmiss();
        });
    }


    /**
     * 请求权限回调
     *
     * @param permissions  权限数组
     * @param grantResults 允许情况
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only passes the result on to the superclass; no request code is handled here.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder at the external storage root,
     * creating the folder if needed. It then registers the file with MediaStore and broadcasts a
     * scan request so the gallery shows it.
     */
    private void saveImageToGallery(Context context, Bitmap bitmap) {
        File appDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        // A name built from the current time in milliseconds keeps files apart unless two saves
        // land in the same millisecond.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // The success prompt appears right after compress returns, before the stream is
            // flushed and closed.
            showToast("下载成功");
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 其次把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(context.getContentResolver(),
                    file.getAbsolutePath(), fileName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse(file.getAbsolutePath())));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checks the result code, not the request code, so the picker must finish with result code
        // 100 and put the code in the "result" extra.
        if (resultCode == 100) {
            if (data != null) {
                String result = data.getStringExtra("result");
                tvCountryCode.setText(result);
            }
        }
    }

    /**
     * Joins the parts before and after index. For "+86" and 0 this is "" + "86" = "86". An empty
     * string throws, because substring(1) goes past its end.
     */
    public String removeCharAt(String str, int index) {
        return str.substring(0, index) + str.substring(index + 1);
    }


    /**
     * Loads the URL with Glide as a full-size bitmap and caches the decoded resource on disk. When
     * it arrives, it is handed to Tools.saveImageToGallery2. On failure nothing is saved.
     */
    public void downloadImage(String url) {
        // 使用Glide下载图片并处理结果
        Glide.with(this)
                .asBitmap() // 强制Glide返回一个Bitmap对象
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        // Returning false lets Glide carry on with its normal failure handling.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        // 保存图片到相册
                        Tools.saveImageToGallery2(Regist2Activity.this, resource);
                        // Returning false lets Glide still deliver the bitmap to the target after
                        // it has been saved.
                        return false;
                    }
                })
                .into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Does not call the superclass. It opens the login screen and then calls clearLoginOther, and
     * the back icon routes here too.
     */
    @Override
    public void onBackPressed() {
        startActivity(LoginActivity.class, true);
        activitysManager.clearLoginOther();
    }
}
