/*
 * Shows a picture from a file path in a crop view. When the user confirms, it shows the cropped
 * result as a scanning preview and uploads it as Base64 for an image search. initData sizes the
 * crop view to the picture. onViewClicked sizes the preview, picks the file to send and schedules
 * getData two seconds later. getData's result opens one of three screens, chosen by flag. The
 * finish field is cleared when the upload is scheduled and set again on every outcome of the
 * request, and onBackPressed reads it.
 */
package com.qualelix.one.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.activity.askgoods.SearchPurchasingRingActivity;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.Base64Utils;
import com.qualelix.one.tool.BitmapCompressUtil;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.ScreenUtil;
import com.qualelix.one.tool.Tools;
import com.qualelix.one.widget.ScanView;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.util.Map;

import org.json.JSONObject;

public class CropImgActivity extends BaseActivity {

    @BindView(R.id.rl_crop)
    RelativeLayout rlCrop;
    @BindView(R.id.civ_img)
    CropImageView civImg;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.sv_lin)
    ScanView svLin;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.fl_img)
    FrameLayout flImg;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    /**
     * Source image path from the "path" extra. It is decoded for the crop view, and it is sent
     * unchanged when the cropped bitmap's size matches mWidth and mHeight.
     */
    private String originalPath;
    private int screenWidth;
    private int screenHeight;
    /**
     * Sum of the crop view's left and right margins. It is subtracted from both the available
     * width and the available height.
     */
    private int boundaryValue;
    /**
     * Size the crop view is given for the original picture. It is computed in initData and
     * compared with the cropped bitmap's size in onViewClicked.
     */
    private int mWidth;
    private int mHeight;
    /**
     * Size of the preview frame for the cropped picture, and also the size the crop is scaled to
     * before upload.
     */
    private int mWidth2;
    private int mHeight2;
    private int flag;//0拍照搜索 100求购圈 其他聊天
    /**
     * While false, the back key is ignored; it is cleared once the upload starts and set again
     * when the request completes.
     */
    private boolean finish = true;

    @Override
    protected int getLayoutId() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return R.layout.activity_crop_img;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        originalPath = bundle.getString("path", "");
        flag = bundle.getInt("flag", 0);

        screenWidth = ScreenUtil.getScreenWidth(this);
        screenHeight = ScreenUtil.getScreenHeight(this);

        ViewGroup.MarginLayoutParams layoutParam = (ViewGroup.MarginLayoutParams) civImg.getLayoutParams();
        boundaryValue = layoutParam.leftMargin + layoutParam.rightMargin;
        // The path must name a decodable image: decodeFile returns null otherwise, and the
        // getWidth call below would throw.
        Bitmap bitmap = BitmapFactory.decodeFile(originalPath);
        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();
        int fullScreen = 300;
        // Fit to the width first and scale the height by the aspect ratio; if that exceeds the
        // height left after a 300 px reserve and the margins, fit to the height instead. Example
        // with a 1080x1920 screen and 40 px of margins: a 3000x4000 picture gives 1040 wide by
        // 1386 high, under the 1580 limit. A 1000x3000 picture gives 3120, so the height becomes
        // 1580 and the width 1580*1000/3000 = 526.
        mWidth = screenWidth - boundaryValue;
        int maxHeight = screenHeight - fullScreen - boundaryValue;
        // The multiplication and division are int arithmetic, so the value is already truncated
        // before Math.round receives it.
        mHeight = Math.round(mWidth * imgHeight / imgWidth);
        if (mHeight > maxHeight) {
            mHeight = maxHeight;
            mWidth = maxHeight * imgWidth / imgHeight;
        }

        ViewGroup.LayoutParams lParams = civImg.getLayoutParams();
        lParams.width = mWidth;
        lParams.height = mHeight;
        civImg.setLayoutParams(lParams);
        civImg.setImageBitmap(bitmap);

    }

    @OnClick({R.id.tv_cancel, R.id.tv_sure})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_sure:
                // Applies the same fitting rule as initData to the cropped bitmap and stores the
                // result in mWidth2 and mHeight2 for the preview frame.
                Bitmap bitmap = civImg.getCroppedImage();
                int imgWidth = bitmap.getWidth();
                int imgHeight = bitmap.getHeight();
                int hightSpace = 300;
                mWidth2 = screenWidth - boundaryValue;
                int maxHeight = screenHeight - hightSpace - boundaryValue;
                mHeight2 = Math.round(mWidth2 * imgHeight / imgWidth);
                if (mHeight2 > maxHeight) {
                    mHeight2 = maxHeight;
                    mWidth2 = maxHeight * imgWidth / imgHeight;
                }

                ViewGroup.LayoutParams lParams = flImg.getLayoutParams();
                lParams.width = mWidth2;
                lParams.height = mHeight2;
                flImg.setLayoutParams(lParams);
                ivImg.setImageBitmap(bitmap);
                // Swaps the crop panel for the preview and starts the scan animation, sized to the
                // preview height.
                flContent.setVisibility(View.VISIBLE);
                rlCrop.setVisibility(View.GONE);
                svLin.initScanValueAnim(mHeight2);
                // Back stays blocked from here until the request reports success, a server error,
                // a parse failure or a network error.
                finish = false;
                File file;
                // When the cropped bitmap has exactly the crop view's size for the original, the
                // original file is sent. Otherwise the crop is scaled to the preview size and
                // written to a new file.
                if (imgWidth == mWidth && imgHeight == mHeight) {
                    file = new File(originalPath);
                } else {
                    Bitmap bitmap2 = BitmapCompressUtil.createScaledBitmap(bitmap, mWidth2, mHeight2);
                    file = Tools.getFile(bitmap2);
                }
                // The Handler is created on the main thread in this click handler, so getData also
                // runs there, 2000 ms after the preview appears.
                new Handler().postDelayed(() -> getData(file), 2000);
                break;
        }
    }

    private void print(Bitmap bitmap) {
        LogUtils.e("图片大小：" + (bitmap.getByteCount() / 1024) + "KB  图片宽度：" + bitmap.getWidth() + "  图片高度：" + bitmap.getHeight());
    }

    private void getData(File file) {
        Map<String, String> map = Api.getParameters();
        // flag 100 sends action "club"; 0 and every other value send "goods".
        if (flag == 100) {
            map.put("action", "club");
        } else {
            map.put("action", "goods");
        }
        // Line breaks are removed from the Base64 text, and each '+' is replaced by its percent
        // encoding %2B.
        map.put("base64_image", Base64Utils.imageToBase64(file.getAbsolutePath()).replaceAll("\n", "").replace("+", "%2B"));
        // The request runs on the IO scheduler and the callbacks run on the main thread, where
        // they touch views and the finish field.
        RequestManager.getInstance().mServiceStore.image_search_v3(map)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            int error = object.getInt("error");
                            if (error == 0) {
                                // Every success branch passes image_id to the next screen and
                                // closes both this activity and PhotoListActivity. The chat branch
                                // also closes ChatSendGoodsActivity.
                                if (flag == 0) {
                                    String image_id = object.getString("image_id");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("image_id", image_id);
                                    startActivity(PhotoSearchResultActivity.class, bundle, false);
                                    finish();
                                    activitysManager.finishActivityclass(PhotoListActivity.class);
                                    finish = true;
                                } else if (flag == 100) {
                                    String image_id = object.getString("image_id");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("image_id", image_id);
                                    startActivity(SearchPurchasingRingActivity.class, bundle, false);
                                    finish();
                                    activitysManager.finishActivityclass(PhotoListActivity.class);
                                    finish = true;
                                } else {
                                    String image_id = object.getString("image_id");
                                    Bundle bundle = new Bundle();
                                    bundle.putString("image_id", image_id);
                                    startActivity(ChatSendPhotoGoodsActivity.class, bundle, false);
                                    finish();
                                    activitysManager.finishActivityclass(PhotoListActivity.class);
                                    activitysManager.finishActivityclass(ChatSendGoodsActivity.class);
                                    finish = true;
                                }
                            } else {
                                String message = object.getString("message");
                                // On a server error, the screen stays on the preview and back
                                // is allowed again.
                                showToast(message);
                                finish = true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            finish = true;
                        }
                    }

                    @Override
                    public void onError(String e) {
                        LogUtils.e(e);
                        finish = true;
                    }
                }));
    }

    /**
     * Only the system back key is gated here; tv_cancel calls finish() directly.
     */
    @Override
    public void onBackPressed() {
        if (finish) {
            super.onBackPressed();
        }
    }
}
