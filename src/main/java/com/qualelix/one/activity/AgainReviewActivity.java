/*
 * Lets the user pick up to three images, uploads each one and then submits the returned URLs
 * together. Tapping an image slot checks storage permission, then either shows a popup whose
 * continue button opens PhotoListActivity (first two slots) or opens it directly (third slot).
 * onActivityResult compresses the returned image off the main thread, previews it in the matching
 * ImageView and uploads it as Base64; each upload keeps the server's img_url in its own field. The
 * submit button passes those three fields to regist, which opens ShenHeActivity on success. A
 * progress dialog opened before compression is closed by whichever upload or error path finishes.
 */
package com.qualelix.one.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.Base64Utils;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.json.JSONObject;

import top.zibin.luban.Luban;

public class AgainReviewActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_title2)
    TextView tvTitle2;
    @BindView(R.id.iv_person)
    ImageView ivPerson;
    @BindView(R.id.iv_friends)
    ImageView ivFriends;
    @BindView(R.id.iv_other)
    ImageView ivOther;
    /**
     * Each field holds the img_url from the last successful upload for its slot: img_url1 for the
     * person image, img_url2 for the friends image, img_other for the third. Each stays empty
     * until an upload succeeds, and regist sends all three as they are.
     */
    private String img_url2 = "";
    private String img_url1 = "";
    private String img_other = "";

    @Override
    protected void initData() {
        tvTitle.setText("提交资料");


    }


    /**
     * Uploads the compressed image for the person slot with action update_img and, when error is
     * 0, keeps the returned img_url in img_url1. Every outcome closes the progress dialog that
     * onActivityResult opened, including malformed JSON caught by the catch. A failed upload
     * leaves img_url1 at its earlier value.
     */
    private void upDataImg(String path) {
        // Newlines from the Base64 encoder are removed so the value is one unbroken string, and
        // each '+' is percent-encoded as %2B so it is not read back as a space where the value is
        // URL-decoded.
        String img_str = Base64Utils.imageToBase64(path).replaceAll("\n", "").replace("+", "%2B");
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "update_img");
        parameters.put("file", img_str);
        // The request runs on the io scheduler and the callback on the main thread, so onSuccess
        // may update fields and show toasts directly.
        RequestManager.getInstance().mServiceStore.member_v3(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int err = jsonObject.getInt("error");
                            // The progress dialog is dismissed on success, on a server error
                            // (after showing its message) and on an exception.
                            if (err == 0) {
                                img_url1 = jsonObject.getString("img_url");
                                commonDialogUtils.dismissProgress();
                            } else {
                                showToast(jsonObject.getString("message"));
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
     * Same flow as upDataImg for the friends slot; a successful URL goes to img_url2.
     */
    private void upDataImg2(String path2) {
        String img_str2 = Base64Utils.imageToBase64(path2).replaceAll("\n", "").replace("+", "%2B");
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "update_img");
        parameters.put("file", img_str2);
        RequestManager.getInstance().mServiceStore.member_v3(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int err = jsonObject.getInt("error");
                            if (err == 0) {
                                img_url2 = jsonObject.getString("img_url");
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                            // As in upDataImg and upDataImg3, the dialog is dismissed after both
                            // success and a server error.
                            commonDialogUtils.dismissProgress();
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
     * Same flow as upDataImg for the third slot; a successful URL goes to img_other.
     */
    private void upDataImg3(String path3) {
        String img_str3 = Base64Utils.imageToBase64(path3).replaceAll("\n", "").replace("+", "%2B");
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "update_img");
        parameters.put("file", img_str3);
        RequestManager.getInstance().mServiceStore.member_v3(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int err = jsonObject.getInt("error");
                            // As in upDataImg, a non-zero error shows the message and closes the
                            // progress dialog.
                            if (err == 0) {
                                img_other = jsonObject.getString("img_url");
                                commonDialogUtils.dismissProgress();
                            } else {
                                showToast(jsonObject.getString("message"));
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
     * 认证
     */
    private void regist() {
        // Sends the three stored URLs with action update_info; a slot that was never uploaded goes
        // out as an empty string. For example, with only img_other uploaded, img_profile and
        // img_share are sent empty, which onViewClicked allows.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "update_info");
        parameters.put("img_profile", img_url1);
        parameters.put("img_share", img_url2);
        parameters.put("img_other", img_other);
        RequestManager.getInstance().mServiceStore.member_v3(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        // Unlike the uploads, the dialog is closed before parsing, so it closes
                        // whatever the response holds.
                        commonDialogUtils.dismissProgress();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int err = jsonObject.getInt("error");
                            // Only error 0 counts as success; any other value shows the server's
                            // message and keeps the user on this screen to try again.
                            if (err == 0) {
                                Bundle bundle = new Bundle();
                                bundle.putInt("flag", 1);
                                startActivity(ShenHeActivity.class, true);
                            } else {
                                showToast(jsonObject.getString("message"));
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

    private CustomPopWindow mCustomPopWindow;

    /**
     * Inflates the pop_person layout, wires its continue button through handleLogic, then shows it
     * centred over the whole window with a darkened background and tap-outside dismissal. flag
     * selects which slot the picker will fill; 1 and 2 are the values passed in.
     */
    private void showpop(int flag) {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_person, null);
        handleLogic(view, flag);
        // The field is assigned after handleLogic has run, but the continue listener reads it only
        // when clicked, by which time this chain has stored the shown window.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(view)//显示的布局，还可以通过设置一个View
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .enableOutsideTouchableDissmiss(true)//是否PopWindow 以外触摸dissmiss
                .setBgDarkAlpha(5)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    private void handleLogic(View contentView, final int flag) {
        TextView title = contentView.findViewById(R.id.tv_title);
        ImageView mIvView = contentView.findViewById(R.id.iv_img);
        View continue_view = contentView.findViewById(R.id.tv_continue);
        // The flag chooses the extra and request code sent to PhotoListActivity: 1 gives
        // PHOTO_REQUEST_GALLERY_PERSON (201), 2 gives PHOTO_REQUEST_GALLERY_FRIENDS (202). Any
        // other flag launches nothing, but the popup is still dismissed.
        continue_view.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), PhotoListActivity.class);
            if (flag == 1) {
                intent.putExtra("flag", 1);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_PERSON);
            } else if (flag == 2) {
                intent.putExtra("flag", 2);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_FRIENDS);
            }

            mCustomPopWindow.dissmiss();
        });
    }

    /**
     * onActivityResult compares these numbers with resultCode, so PhotoListActivity has to return
     * the same number as its result code for the picked image to be handled.
     */
    private static final int PHOTO_REQUEST_GALLERY_PERSON = 201;
    private static final int PHOTO_REQUEST_GALLERY_FRIENDS = 202; //跳转到有朋友一起的
    private static final int PHOTO_REQUEST_GALLERY_OTHER = 203; //跳转到更多资料
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The branch is chosen by resultCode: a result of 202, for example, sends the picked file
        // to ivFriends and upDataImg2. Any other result code, including a cancel, does nothing.
        if (resultCode == PHOTO_REQUEST_GALLERY_PERSON) {
            if (data != null) {
                // The dialog opened here is closed by the upload callbacks, or by the error
                // consumer below if reading or compressing the file fails.
                commonDialogUtils.showProgress(this, false, false);
                // The path extra defaults to empty. Luban compresses the file on the io thread and
                // returns the resulting File; the preview and the upload then run on the main
                // thread.
                Flowable.just(data.getExtras().getString("path", ""))
                        .subscribeOn(Schedulers.io())
                        .map(path -> Luban.with(this).load(path).get(path))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> {
                            GlideUtils.loadImg(getApplicationContext(), file.getPath(), ivPerson);
                            upDataImg(file.getPath());
                        }, throwable -> {
                            throwable.printStackTrace();
                            commonDialogUtils.dismissProgress();
                        });
            }
            return;
        } else if (resultCode == PHOTO_REQUEST_GALLERY_FRIENDS) {
            if (data != null) {
                commonDialogUtils.showProgress(this, false, false);
                // Same pipeline as the person branch, feeding ivFriends and upDataImg2.
                Flowable.just(data.getExtras().getString("path", ""))
                        .subscribeOn(Schedulers.io())
                        .map(path -> Luban.with(this).load(path).get(path))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> {
                            GlideUtils.loadImg(getApplicationContext(), file.getPath(), ivFriends);
                            upDataImg2(file.getPath());
                        }, throwable -> {
                            throwable.printStackTrace();
                            commonDialogUtils.dismissProgress();
                        });
            }
        } else if (resultCode == PHOTO_REQUEST_GALLERY_OTHER) {
            if (data != null) {
                commonDialogUtils.showProgress(this, false, false);
                // Same pipeline again, feeding ivOther and upDataImg3.
                Flowable.just(data.getExtras().getString("path", ""))
                        .subscribeOn(Schedulers.io())
                        .map(path -> Luban.with(this).load(path).get(path))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(file -> {
                            GlideUtils.loadImg(getApplicationContext(), file.getPath(), ivOther);
                            upDataImg3(file.getPath());
                        }, throwable -> {
                            throwable.printStackTrace();
                            commonDialogUtils.dismissProgress();
                        });
            }

        }
    }

    /**
     * super is not called, so the activity is not finished here; what happens on back depends
     * wholly on activitysManager.clearLoginOther. The back icon routes here as well.
     */
    @Override
    public void onBackPressed() {
        activitysManager.clearLoginOther();
    }

    /**
     * Handles taps on all five bound views. Each image tap first calls reqStorage and returns
     * early when it gives false, so no popup or picker opens in that case.
     */
    @OnClick({R.id.iv_back, R.id.iv_person, R.id.iv_friends, R.id.iv_other, R.id.tv_submit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_person:
                if (!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                showpop(1);
                break;
            case R.id.iv_friends:
                //图片
                if (!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                showpop(2);
                break;
            case R.id.iv_other:
                //图片
                if (!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                // The third slot skips the popup and opens the picker straight away with flag 3
                // and request code 203.
                Intent intent = new Intent(getApplicationContext(), PhotoListActivity.class);
                intent.putExtra("flag", 3);
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY_OTHER);
                break;
            case R.id.tv_submit:
                // Submitting needs either both of the first two URLs or the third one. With
                // img_url1 and img_url2 set it proceeds; with only img_other set it proceeds; with
                // only img_url1 set and img_other empty it shows the prompt and returns.
                if ((TextUtils.isEmpty(img_url1) || TextUtils.isEmpty(img_url2)) && TextUtils.isEmpty(img_other)) {
                    showToast("请上传资料");
                    return;
                } else {
                    regist();
                }
                break;
        }
    }

    /**
     * Returns s without the character at pos; pos must lie in 0..length-1, otherwise substring
     * throws StringIndexOutOfBoundsException. For example, ("abc", 1) gives "ac".
     */
    public String removeCharAt(String s, int pos) {
        return s.substring(0, pos) + s.substring(pos + 1);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only delegates, so permission results are handled by the base class implementation.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected int getLayoutId() {
        // The layout must contain every id the view binding looks up, since each of those lookups
        // is required.
        return R.layout.activity_again_review;
    }


}
