/*
 * Lets a merchant replace the courier, tracking number and bill photo of one shipment. On open, it
 * loads the courier list from the sup service into two parallel lists that the picker reads. The
 * picker stores the chosen courier code; a picked photo is previewed and uploaded, and the upload
 * stores the returned image path. Submit sends the picking id, typed number, chosen code and
 * uploaded path as order_picking_save, and on error code 0 it returns RESULT_OK. Values the user
 * never set are sent as empty strings.
 */
package com.qualelix.one.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qualelix.one.R;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsFeeModel;
import com.qualelix.one.bean.ShippingModel;
import com.qualelix.one.bean.UpLoadImgResult;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * @Description 修改快递单号：为发货单（extra "picking_id"）重新选择快递公司、填写单号、上传快递单照片
 */
public class ShoperChangeGoodsNumberActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvChooseCompany)
    TextView tvChooseCompany;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;
    @BindView(R.id.etNumber)
    EditText etNumber;
    @BindView(R.id.ivExpressBillPicture)
    ImageView ivExpressBillPicture;

    //订单分拣ID
    private String picking_id = "";
    //快递公司code
    private String shipping_code = "";
    //快递单照片
    private String shipping_img = "";
    //快递公司列表
    private List<ShippingModel> shipping_list = new ArrayList<>();
    //快递公司名称列表 用于选择器
    private List<String> shippingStrList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_change_goods_number;
    }

    @Override
    protected void initData() {
        tvTitle.setText("修改快递单号");
        // The extra is read only when present, so a missing extra leaves picking_id empty and the
        // submit sends it empty.
        if (getIntent().getStringExtra("picking_id") != null) {
            picking_id = getIntent().getStringExtra("picking_id");
        }
        //请求快递列表
        Map<String, Object> map = Api.getParameters();
        // The courier list arrives with the filter data. Until this reply is handled, both lists
        // are empty and the picker has nothing to offer.
        map.put("action", "filter_sup");
        RequestManager.getInstance().mServiceStore.sup(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                GoodsFeeModel goodsFeeModel = new Gson().fromJson(result, GoodsFeeModel.class);
                                // addAll and add keep shipping_list and shippingStrList in the
                                // same order, so index i gives the same courier's name and code.
                                // The picker relies on that pairing. A null filter or
                                // shipping_list throws, and the exception is only printed.
                                shipping_list.addAll(goodsFeeModel.filter.shipping_list);
                                for (int i = 0; i < shipping_list.size(); i++) {
                                    shippingStrList.add(shipping_list.get(i).shipping_name);
                                }
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // A failed courier request shows its error text as a toast. The page stays
                        // usable, but the picker stays empty.
                        showToast(result);
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.tvChooseCompany, R.id.ivExpressBillPicture, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvChooseCompany:
                //选择物流公司
                OptionsPickerView mPickerView = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
                    // Returns early for an index outside either list, e.g. a selection made while
                    // the lists are still empty. This way the label and code are only set for a
                    // real entry.
                    if (options1 < 0 || options1 >= shippingStrList.size() || options1 >= shipping_list.size()) {
                        return;
                    }
                    tvChooseCompany.setText(shippingStrList.get(options1));
                    // Only the code is sent on submit; the label text is just for display.
                    shipping_code = shipping_list.get(options1).shipping_code;
                }).setTitleText("").setCancelText("取消").setCancelColor(ContextCompat.getColor(this, R.color.color_333333))
                        .setSubmitText("确定").setSubmitColor(ContextCompat.getColor(this, R.color.color_333333))
                        .build();
                mPickerView.setPicker(shippingStrList);
                mPickerView.show();
                break;
            case R.id.ivExpressBillPicture:
                //上传物流单照片
                PictureSelector.create(this)
                        .openGallery(PictureMimeType.ofImage())
                        .minSelectNum(1)
                        .imageSpanCount(3)
                        .selectionMode(PictureConfig.SINGLE)
                        .previewImage(true)
                        .isCamera(true)
                        .isZoomAnim(false)
                        .sizeMultiplier(0.5f)
                        .compress(true)
                        .synOrAsy(true)
                        .forResult(188);
                break;
            case R.id.tvSubmit:
                // The number is taken untrimmed, and only an empty field stops the submit. Courier
                // and photo are not checked here.
                String shipping_number = etNumber.getText().toString();
                if (TextUtils.isEmpty(shipping_number)) {
                    showToast("请输入快递单号");
                    return;
                }
                Map<String, Object> map = Api.getParameters();
                map.put("action", "order_picking_save");
                map.put("picking_id", picking_id);
                map.put("shipping_number", shipping_number);
                map.put("shipping_code", shipping_code);
                // shipping_img is set only when an upload reply is handled. A submit sent before
                // that carries the earlier value, which is empty until a first upload succeeds.
                map.put("shipping_img", shipping_img);
                RequestManager.getInstance().mServiceStore.sup(map).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {

                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    if (jsonObject.getInt("error") == 0) {
                                        // Returns RESULT_OK with no data to the screen that
                                        // started this one. Other error codes keep the page open
                                        // and show the server's message.
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        showToast(jsonObject.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String result) {
                                LogUtils.e(result);
                            }
                        }));
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            // A null or empty selection returns early, leaving the old preview and shipping_img
            // unchanged.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList == null || selectList.size() == 0) {
                return;
            }
            // The compressed path is used for both the preview and the upload, since compression
            // was requested when the gallery was opened.
            Glide.with(this).load(selectList.get(0).getCompressPath())
                    .centerCrop()
                    .into(ivExpressBillPicture);
            // The preview changes at once, but shipping_img changes only if this upload succeeds.
            upDataImg(new File(selectList.get(0).getCompressPath()));
        }
    }

    private void upDataImg(File mPhotoPath) {
        // The token and user id come from the stored login preferences and default to empty
        // strings. They are passed as separate arguments beside the file part.
        String token = PrefLoginUtils.getString(MyApplication.getAppContext(), "token", "");
        String user_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), mPhotoPath);
        // The file goes in a form field named file, with its own name as the filename. The type
        // argument goods_img is passed to apiUp alongside it.
        MultipartBody.Part body = MultipartBody.Part.createFormData("file", mPhotoPath.getName(), requestFile);
        RequestManager.getInstance().mServiceStore.apiUp(body, "goods_img", user_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("图片返回结果" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                showToast("图片上传成功");
                                // Stores data.src from the reply as the photo path the next submit
                                // will send. A reply without data throws, and the exception is
                                // only printed.
                                shipping_img = new Gson().fromJson(result, UpLoadImgResult.class).data.src;
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        showToast(result);
                    }
                }));
    }
}
