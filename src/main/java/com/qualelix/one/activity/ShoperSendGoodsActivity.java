/*
 * A shipping form for one picking: on start it loads the list of shipping companies and, when a
 * picking_id or order_id extra is given, the picking's consignee, goods lines and status, all
 * through the same sup endpoint with different action values. When the status is "1" the stored
 * shipping data is shown read-only and submit is hidden. Otherwise the user picks a company,
 * enters a tracking number and picks two photos. Each photo is uploaded at once, and its returned
 * src is kept for the later order_picking_save request. The type field links each picture button
 * to the photo result and upload that follow it. picking_id can be filled in by the order_id
 * lookup before submit uses it.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.qualelix.one.R;
import com.qualelix.one.adapter.ShoperSendOrderGoodsAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsFeeModel;
import com.qualelix.one.bean.ShippingModel;
import com.qualelix.one.bean.ShoperSendOrderModel;
import com.qualelix.one.bean.UpLoadImgResult;
import com.qualelix.one.bean.chat.ChatOrderBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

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
 * @Description 店主发货
 */

public class ShoperSendGoodsActivity extends Base2Activity {

    /**
     * ButterKnife fills these view fields from the layout that getLayoutId names. The network
     * callbacks below write into them, and a picking already shipped disables the four inputs and
     * hides tvSubmit.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvChooseCompany)
    TextView tvChooseCompany;
    @BindView(R.id.etNumber)
    EditText etNumber;
    @BindView(R.id.ivGoodsPicture)
    ImageView ivGoodsPicture;
    @BindView(R.id.ivExpressBillPicture)
    ImageView ivExpressBillPicture;
    @BindView(R.id.tvSubmit)
    TextView tvSubmit;

    //当前上传的图片类型 1：goods_img  2：shipping_img
    private int type = 0;
    //快递单号
    private String shipping_number = "";
    //快递公司code
    private String shipping_code = "";
    //快递单照片
    private String shipping_img = "";
    //货物照片
    private String goods_img = "";
    //订单分拣ID
    private String picking_id = "";
    //订单ID
    private String order_id = "";
    //快递公司列表
    public List<ShippingModel> shipping_list = new ArrayList<>();
    //快递公司名称列表 用于选择器
    public List<String> shippingStrList = new ArrayList<>();
    /**
     * Stays null until a picking response carries a non-empty move_list. The submit success
     * handler reads its first item to build the chat result, so with no adapter no chat data is
     * returned.
     */
    private ShoperSendOrderGoodsAdapter mShoperSendOrderGoodsAdapter = null;

    /**
     * Reads the two ids from the extras before calling loadData, because loadData decides from
     * these fields which detail requests to send; a missing extra leaves its field at "".
     */
    @Override
    protected void initData() {
        tvTitle.setText("发货");
        // getExtras returns null when nothing was put in the Intent, so both are checked before
        // any getString call.
        if (getIntent() != null && getIntent().getExtras() != null) {
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("picking_id", ""))) {
                picking_id = getIntent().getExtras().getString("picking_id", "");
            }
            if (!TextUtils.isEmpty(getIntent().getExtras().getString("order_id", ""))) {
                order_id = getIntent().getExtras().getString("order_id", "");
            }
        }
        loadData();
    }

    /**
     * Sends up to three requests without waiting between them: the company list always, picking
     * info when picking_id is set, and picking info by order when order_id is set. With both ids
     * given, both detail requests run, and whichever answers last fills the views.
     */
    private void loadData() {
        //请求快递列表
        Map<String, Object> map = Api.getParameters();
        // Every request in this class goes to mServiceStore.sup; the action parameter selects what
        // the server does, and the rest comes from Api.getParameters.
        map.put("action", "filter_sup");
        RequestManager.getInstance().mServiceStore.sup(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // An error of 0 means success; any other value shows the server's
                            // message and changes nothing.
                            if (jsonObject.getInt("error") == 0) {

                                GoodsFeeModel goodsFeeModel = new Gson().fromJson(result, GoodsFeeModel.class);
                                // Appends to the lists, so both grow on each call. shipping_list
                                // and shippingStrList are filled in the same loop and stay
                                // index-aligned, which the picker relies on: entry i of
                                // shippingStrList is the name of shipping_list.get(i).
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
                        showToast(result);
                    }
                }));
        //如果用户进入时是查看已下单商品的详情 则进行数据填充
        if (!TextUtils.isEmpty(picking_id)) {

            //根据picking_status 判断是否已发货
            Map<String, Object> map1 = Api.getParameters();
            // Looks the picking up directly by the picking_id passed in the extras.
            map1.put("action", "order_picking_info");
            map1.put("picking_id", picking_id);

            RequestManager.getInstance().mServiceStore.sup(map1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e(result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getInt("error") == 0) {
                                    ShoperSendOrderModel mShoperSendOrderModel = new Gson().fromJson(result, ShoperSendOrderModel.class);
                                    //设置列表数据
                                    recyclerView.setLayoutManager(new LinearLayoutManager(ShoperSendGoodsActivity.this));
                                    // The adapter is only created for a non-empty move_list;
                                    // otherwise the RecyclerView stays without an adapter and
                                    // mShoperSendOrderGoodsAdapter remains null.
                                    if (mShoperSendOrderModel.picking.move_list != null && mShoperSendOrderModel.picking.move_list.size() != 0) {
                                        mShoperSendOrderGoodsAdapter = new ShoperSendOrderGoodsAdapter();
                                        mShoperSendOrderGoodsAdapter.setList(mShoperSendOrderModel.picking.move_list);
                                        recyclerView.setAdapter(mShoperSendOrderGoodsAdapter);
                                    }
                                    tvName.setText(mShoperSendOrderModel.picking.consignee);
                                    tvPhone.setText(mShoperSendOrderModel.picking.mobile);
                                    tvAddress.setText(mShoperSendOrderModel.picking.address);
                                    if (!TextUtils.isEmpty(mShoperSendOrderModel.picking.picking_status)) {
                                        // Status "1" is handled as already shipped: the saved
                                        // company, number and both thumbnails are shown. Any other
                                        // status, or an empty one, leaves the form editable and
                                        // empty.
                                        if (mShoperSendOrderModel.picking.picking_status.equals("1")) {
                                            tvChooseCompany.setText(mShoperSendOrderModel.picking.shipping_name);
                                            etNumber.setText(mShoperSendOrderModel.picking.shipping_number);
                                            // The error drawable is shown when the thumbnail
                                            // address is null or fails to load.
                                            Glide.with(ShoperSendGoodsActivity.this).load(mShoperSendOrderModel.picking.goods_img_thumb)
                                                    .centerCrop()
                                                    .error(R.drawable.bind_alipay_add)
                                                    .into(ivGoodsPicture);
                                            Glide.with(ShoperSendGoodsActivity.this).load(mShoperSendOrderModel.picking.shipping_img_thumb)
                                                    .centerCrop()
                                                    .error(R.drawable.bind_alipay_add)
                                                    .into(ivExpressBillPicture);

                                            // Disabled views no longer deliver clicks, so
                                            // onViewClicked cannot open the picker or the gallery
                                            // for a shipped picking.
                                            tvChooseCompany.setEnabled(false);
                                            etNumber.setEnabled(false);
                                            ivGoodsPicture.setEnabled(false);
                                            ivExpressBillPicture.setEnabled(false);
                                            // Hiding the submit button stops order_picking_save
                                            // from being sent again for this picking.
                                            tvSubmit.setVisibility(View.GONE);

                                        }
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
                            showToast(result);
                        }
                    }));
        }
        //如果传入了order_id 则根据order_id查询数据
        if (!TextUtils.isEmpty(order_id)) {

            //根据picking_status 判断是否已发货
            Map<String, Object> map1 = Api.getParameters();
            // Looks the picking up by order id instead; the response has the same shape as
            // order_picking_info and is parsed into the same model.
            map1.put("action", "club_picking_info");
            map1.put("order_id", order_id);

            RequestManager.getInstance().mServiceStore.sup(map1).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {

                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e(result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getInt("error") == 0) {
                                    ShoperSendOrderModel mShoperSendOrderModel = new Gson().fromJson(result, ShoperSendOrderModel.class);
                                    //设置列表数据
                                    recyclerView.setLayoutManager(new LinearLayoutManager(ShoperSendGoodsActivity.this));
                                    if (mShoperSendOrderModel.picking.move_list != null && mShoperSendOrderModel.picking.move_list.size() != 0) {
                                        mShoperSendOrderGoodsAdapter = new ShoperSendOrderGoodsAdapter();
                                        mShoperSendOrderGoodsAdapter.setList(mShoperSendOrderModel.picking.move_list);
                                        recyclerView.setAdapter(mShoperSendOrderGoodsAdapter);
                                    }
                                    tvName.setText(mShoperSendOrderModel.picking.consignee);
                                    tvPhone.setText(mShoperSendOrderModel.picking.mobile);
                                    tvAddress.setText(mShoperSendOrderModel.picking.address);
                                    //接口所需要的pickingId
                                    picking_id = mShoperSendOrderModel.picking.picking_id;
                                    if (!TextUtils.isEmpty(mShoperSendOrderModel.picking.picking_status)) {
                                        if (mShoperSendOrderModel.picking.picking_status.equals("1")) {
                                            tvChooseCompany.setText(mShoperSendOrderModel.picking.shipping_name);
                                            etNumber.setText(mShoperSendOrderModel.picking.shipping_number);
                                            Glide.with(ShoperSendGoodsActivity.this).load(mShoperSendOrderModel.picking.goods_img_thumb)
                                                    .centerCrop()
                                                    .error(R.drawable.bind_alipay_add)
                                                    .into(ivGoodsPicture);
                                            Glide.with(ShoperSendGoodsActivity.this).load(mShoperSendOrderModel.picking.shipping_img_thumb)
                                                    .centerCrop()
                                                    .error(R.drawable.bind_alipay_add)
                                                    .into(ivExpressBillPicture);

                                            tvChooseCompany.setEnabled(false);
                                            etNumber.setEnabled(false);
                                            ivGoodsPicture.setEnabled(false);
                                            ivExpressBillPicture.setEnabled(false);
                                            tvSubmit.setVisibility(View.GONE);
                                        }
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
                            showToast(result);
                        }
                    }));
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_send_goods;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * One handler for the back arrow, the company picker, both picture buttons and submit,
     * dispatched by view id.
     */
    @OnClick({R.id.iv_back, R.id.tvChooseCompany, R.id.ivGoodsPicture, R.id.ivExpressBillPicture, R.id.tvSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tvChooseCompany:
                //选择物流公司
                OptionsPickerView mPickerView = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // Guards the index against both lists. For example, with no companies
                        // loaded, options1 0 is not below size 0, so the method returns and
                        // shipping_code stays "".
                        if (options1 < 0 || options1 >= shipping_list.size() || options1 >= shippingStrList.size()) {
                            return;
                        }
                        tvChooseCompany.setText(shippingStrList.get(options1));
                        shipping_code = shipping_list.get(options1).shipping_code;
                    }
                }).setTitleText("").setCancelText("取消").setCancelColor(ContextCompat.getColor(this, R.color.color_333333))
                        .setSubmitText("确定").setSubmitColor(ContextCompat.getColor(this, R.color.color_333333))
                        .build();
                // A single-level list, so only options1 carries a choice; option2 and options3 are
                // ignored.
                mPickerView.setPicker(shippingStrList);
                mPickerView.show();
                break;
            case R.id.ivGoodsPicture:
                //上传商品照片
                type = 1;
                // Both picture buttons use request code 188. The type set just before tells
                // onActivityResult which view and field the photo belongs to. Single selection
                // with compress(true) is why the result is read from getCompressPath.
                PictureSelector.create(ShoperSendGoodsActivity.this)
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
            case R.id.ivExpressBillPicture:
                //上传物流单照片
                type = 2;
                // Same gallery setup as the goods photo; only type 2 differs.
                PictureSelector.create(ShoperSendGoodsActivity.this)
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
                //提交并跳转
                shipping_number = etNumber.getText().toString();
                // Only the tracking number is checked. shipping_code, goods_img and shipping_img
                // are sent as they stand, which is "" until a company is chosen or an upload
                // succeeds.
                if (TextUtils.isEmpty(shipping_number)) {
                    showToast("请输入快递单号");
                    return;
                }
                //接口请求 保存数据
                Map<String, Object> map2 = Api.getParameters();
                // Saves the shipping data for picking_id. A successful save ends this screen.
                map2.put("action", "order_picking_save");
                map2.put("picking_id", picking_id);
                map2.put("shipping_number", shipping_number);
                map2.put("shipping_code", shipping_code);
                map2.put("goods_img", goods_img);
                map2.put("shipping_img", shipping_img);

                RequestManager.getInstance().mServiceStore.sup(map2).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {

                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // What the caller gets back depends on how the screen was
                                    // opened: with an order_id a chat payload, without one a plain
                                    // RESULT_OK.
                                    if (jsonObject.getInt("error") == 0) {

                                        //设置成功了,返回上一级
                                        if (!TextUtils.isEmpty(order_id)) {
                                            //返回到通信界面 带回订单信息
                                            ChatOrderBean chatOrderBean = new ChatOrderBean();
                                            // The values 2 for order type and 3 for order status
                                            // are fixed here and do not come from the response.
                                            chatOrderBean.setOrder_id(order_id);
                                            chatOrderBean.setOrder_type(2);
                                            chatOrderBean.setOrder_status(3);
                                            // The chat result is set only when the adapter holds
                                            // at least one goods line. Otherwise no result is set
                                            // before finish, and the caller receives
                                            // RESULT_CANCELED.
                                            if (mShoperSendOrderGoodsAdapter != null && mShoperSendOrderGoodsAdapter.getData() != null && mShoperSendOrderGoodsAdapter.getData().size() != 0) {
                                                chatOrderBean.setGoods_id("");
                                                // Only the first goods line stands for the whole
                                                // order in the chat message; goods_id is always sent
                                                // as "".
                                                chatOrderBean.setGoods_thumb(mShoperSendOrderGoodsAdapter.getData().get(0).goods_thumb);
                                                chatOrderBean.setGoods_name(mShoperSendOrderGoodsAdapter.getData().get(0).goods_name);
                                                chatOrderBean.setGoods_price(mShoperSendOrderGoodsAdapter.getData().get(0).goods_price);

                                                String chatParam = new Gson().toJson(chatOrderBean);
                                                Intent intent = new Intent();
                                                intent.putExtra("content", chatParam);
                                                // The caller receives
                                                // CommunicationActivity.COMMUN_ORDERS_RESULTCODE
                                                // with the bean as a JSON string under "content".
                                                setResult(CommunicationActivity.COMMUN_ORDERS_RESULTCODE, intent);
                                            }

                                        } else {
                                            // When opened by picking_id alone, the caller gets
                                            // RESULT_OK with no data.
                                            setResult(RESULT_OK);
                                        }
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
                                // A failed save is only logged: no message is shown, and the
                                // screen stays open so the user can submit again.
                                LogUtils.e(result);
                            }
                        }));
                break;
            default:
                break;
        }
    }

    /**
     * Handles only a confirmed gallery result with request code 188; a cancelled pick leaves the
     * view and the stored src unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    //选择了照片
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty or missing selection is ignored, so a previous photo and its
                    // uploaded src stay in place.
                    if (selectList == null || selectList.size() == 0) {
                        return;
                    }
                    // type picks both the preview view and, through upDataImg, the field the
                    // uploaded src goes into. With type 0, meaning no picture button was pressed,
                    // nothing happens.
                    if (type == 1) {
                        Glide.with(ShoperSendGoodsActivity.this).load(selectList.get(0).getCompressPath())
                                .centerCrop()
                                .into(ivGoodsPicture);
                        // The preview is shown before the upload finishes, so a photo can appear
                        // even when its upload then fails and the field keeps its old value.
                        upDataImg(new File(selectList.get(0).getCompressPath()));
                    } else if (type == 2) {
                        Glide.with(ShoperSendGoodsActivity.this).load(selectList.get(0).getCompressPath())
                                .centerCrop()
                                .into(ivExpressBillPicture);
                        upDataImg(new File(selectList.get(0).getCompressPath()));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Uploads one image file as a multipart part named "file", together with the stored user_id
     * and token. The returned src is written to goods_img or shipping_img according to the type at
     * the moment the upload starts. Both fields are read later by the submit request.
     */
    private void upDataImg(File mPhotoPath) {
        String token = PrefLoginUtils.getString(MyApplication.getAppContext(), "token", "");
        String user_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
        // The file is sent with the multipart/form-data media type and its own file name as the
        // part's filename.
        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), mPhotoPath);
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("file", mPhotoPath.getName(), requestFile);

        final int uploadType = type;
        // "goods_img" is passed for both picture kinds; which field the result fills is decided
        // only by uploadType, not by this argument.
        RequestManager.getInstance().mServiceStore.apiUp(body, "goods_img", user_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {

                        LogUtils.e("图片返回结果" + result);
                        try {
                            JSONObject jsonObject1 = new JSONObject(result);
                            if (jsonObject1.getInt("error") == 0) {
                                showToast("图片上传成功");

                                // data.src is the server's reference to the stored image, and this
                                // is the value order_picking_save sends, not the local path.
                                UpLoadImgResult mUpLoadImgResult = new Gson().fromJson(result, UpLoadImgResult.class);
                                // type is captured when the upload starts, so the returned src
                                // goes to the picture this upload was begun for.
                                if (uploadType == 1) {
                                    goods_img = mUpLoadImgResult.data.src;
                                } else if (uploadType == 2) {
                                    shipping_img = mUpLoadImgResult.data.src;
                                }

                            } else {
                                showToast(jsonObject1.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // On failure the message is shown and the target field keeps its previous
                        // value: "" or the src of an earlier successful upload.
                        LogUtils.e(result);
                        showToast(result);
                    }
                }));

    }

}
