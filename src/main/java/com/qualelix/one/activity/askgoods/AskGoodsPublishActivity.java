/*
 * Screen for publishing a new request for goods, or editing one: the user describes the item,
 * uploads one picture, picks a brand, a category and a list of specs, then submits. On start it
 * loads filter data (categories, brands, sizes) into shared lists, which the brand and category
 * bottom popups read when they are created. In edit mode it also loads the saved entry by rfq_id.
 * Choosing a picture runs the gallery, uploads the file, stores the returned path in rfq_image and
 * then asks the server to match the picture, which prefills brand and category. Specs come back
 * from a separate screen through onActivityResult, and submit checks the fields in a fixed order
 * before sending an add or an edit action.
 */
package com.qualelix.one.activity.askgoods;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.iielse.switchbutton.SwitchView;
import com.qualelix.one.R;
import com.qualelix.one.activity.Base2Activity;
import com.qualelix.one.activity.ShoperGoodSpecActivity;
import com.qualelix.one.adapter.Viewpager2Adapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.AskGoodsDetailInfo;
import com.qualelix.one.bean.FilterAllModel;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.FilterShoperGoodsBean;
import com.qualelix.one.bean.PictureResultBean;
import com.qualelix.one.bean.SizeListModel;
import com.qualelix.one.bean.SpecInfo;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.bean.UpLoadImgResult;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.tool.helper.DisplayUtils;
import com.qualelix.one.widget.SideBar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * describe 发布求货界面
 */
public class AskGoodsPublishActivity extends Base2Activity {

    /**
     * Views are bound by ButterKnife from activity_ask_goods_publish, so their ids must exist in
     * that layout. ivPicture, ivClearImg and tvAddImg are switched together, showing either the
     * preview with its clear button or the add prompt.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ivPicture)
    ImageView ivPicture;
    @BindView(R.id.ivClearImg)
    ImageView ivClearImg;
    @BindView(R.id.tvAddImg)
    TextView tvAddImg;
    @BindView(R.id.tvBrand)
    TextView tvBrand;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvGoodsSpec)
    TextView tvGoodsSpec;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvAddGoodSpec)
    TextView tvAddGoodSpec;

    /**
     * Lives on the activity rather than on the popup, so a newly created brand popup opens in
     * whichever mode (all brands or favorites only) was last chosen. Both the checkbox and the
     * switch row write it.
     */
    private boolean isShow = false; // 是否只看喜爱收藏的品牌
    /**
     * Holds only the filter entries whose input_name is "cat", each with its first attribute
     * preselected. The category popup builds one tab and one page per entry.
     */
    List<FilterAllModel> catList = new ArrayList<>();   // 商品分类（一级分类）
    /**
     * Letter groups of brands, each with its own brand list. loadData flattens them into header
     * items and brand rows each time a brand popup is created.
     */
    List<FilterBrandBean> filterCatBeans = new ArrayList<>();   // 品牌筛选数据
    /**
     * Passed unchanged to the spec screen as sizeList.
     */
    List<SizeListModel> size_list = new ArrayList<>();  // 商品规格

    private String rfq_name = "";   // 求货名称
    private String brand_id = "";   // 品牌Id
    private String cat_id = "";   // 分类Id
    /**
     * Holds the server path returned by the upload (data.src), not the thumbnail URL. An empty
     * value blocks submit, and ivClearImg resets it to empty.
     */
    private String rfq_image = "";  // 求货图片
    /**
     * Empty means a new entry. A non-empty value from the launching intent puts initData into edit
     * mode and makes submit use the rfq_edit action with this id.
     */
    private String rfq_id = "";
    /**
     * Specs chosen on the spec screen. onActivityResult replaces the whole list, and submit sends
     * it as indexed attrs[i][size] and attrs[i][qty] parameters.
     */
    private List<SpecInfo> attrs = new ArrayList<>();   // 求货商品规格
    /**
     * Each field is set only when its view is clicked, just before that popup is shown. Brand row
     * clicks and setCat_id dismiss the popup through these fields, so each must point at the popup
     * that is open.
     */
    private ShowBottomPopupView mShowBottomPopupView = null;
    private ShowBottomTypePopupView mShowBottomTypePopupView = null;
    /**
     * Returned by the spec screen with the spec list and sent back to it on the next visit; submit
     * sends it as size_type.
     */
    private String size_type = "";  // 商品类型


    @Override
    protected int getLayoutId() {
        return R.layout.activity_ask_goods_publish;
    }

    // 设置分类
    public void setCat_id(String cat_id, String name) {
        // Stores the category id that submit sends and shows the category name; the popup is
        // closed in the same call.
        this.cat_id = cat_id;
        tvType.setText(name);
        // Must only run after tvType has been clicked, because mShowBottomTypePopupView stays null
        // until then.
        mShowBottomTypePopupView.dismiss();
    }

    // 请求数据
    private void getFilterData() {
        // Fetches categories, brands and sizes with action filter. Results are appended to
        // catList, filterCatBeans and size_list, which are not cleared first; initData calls this
        // once, so the lists start empty.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "filter");
        RequestManager.getInstance().mServiceStore.sup(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // An error value other than 0 shows the server message and leaves the
                            // three lists unchanged. A parse failure is only printed.
                            if (jsonObject.getInt("error") == 0) {
                                // Gson maps the whole response into FilterShoperGoodsBean; the
                                // category, brand and size lists are read from its filter object.
                                FilterShoperGoodsBean data = new Gson().fromJson(result, FilterShoperGoodsBean.class);
                                List<FilterAllModel> cat_list = data.filter.cat_list;
                                for (int i = 0; i < cat_list.size(); i++) {
                                    // Only entries tagged "cat" become category tabs. Marking
                                    // attrs.get(0) needs at least one attribute per such entry.
                                    // Otherwise the exception is caught, and the remaining entries
                                    // plus the brand and size lists are skipped.
                                    if (cat_list.get(i).input_name.equals("cat")) {
                                        cat_list.get(i).attrs.get(0).isSelect = true;
                                        catList.add(cat_list.get(i));
                                    }
                                }
                                // The popups read these lists only when they are created, so
                                // opening the brand or category popup before this response arrives
                                // shows it empty.
                                filterCatBeans.addAll(data.filter.brand_list);
                                size_list.addAll(data.filter.size_list);
                            } else {
                                showToast(jsonObject.getString("message"));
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

    }

    @Override
    protected void initData() {
        // Edit mode needs a non-empty rfq_id extra. The two requests then run at the same time and
        // may finish in either order; they write different fields.
        tvTitle.setText("发布求货");

        // 求货Id不为空则为编辑求货编辑
        if (getIntent() != null && getIntent().getExtras() != null &&
                !TextUtils.isEmpty(getIntent().getExtras().getString("rfq_id", ""))) {
            // getAskGoodsInfo reads the rfq_id field, so it is assigned first.
            rfq_id = getIntent().getExtras().getString("rfq_id", "");
            getAskGoodsInfo();
        }

        // Runs in both modes because the popups and the spec screen depend on the filter lists.
        getFilterData();
    }

    // 获取历史求货商品信息
    private void getAskGoodsInfo() {
        // Loads the saved entry with action rfq_info and copies its name, brand, category and
        // image into the form. attrs and size_type are not filled here, so in edit mode submit
        // still needs specs chosen on the spec screen.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "rfq_info");
        parameters.put("rfq_id", rfq_id);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // On error 0 the response is parsed into AskGoodsDetailInfo and its
                            // rfq object fills the form; otherwise the server message is shown.
                            if (jsonObject.getInt("error") == 0) {
                                AskGoodsDetailInfo askGoodsDetailInfo = new Gson().fromJson(result, AskGoodsDetailInfo.class);
                                etContent.setText(askGoodsDetailInfo.rfq.rfq_name);
                                tvBrand.setText(askGoodsDetailInfo.rfq.brand_name);
                                brand_id = askGoodsDetailInfo.rfq.brand_id;
                                cat_id = askGoodsDetailInfo.rfq.cat_id;
                                // A missing category path is shown as an empty string rather than
                                // null.
                                tvType.setText(TextUtils.isEmpty(askGoodsDetailInfo.rfq.cat_hree) ? "" : askGoodsDetailInfo.rfq.cat_hree);
                                // The thumbnail is loaded only for display, while rfq_image below
                                // keeps the full image path that submit sends. The preview is
                                // center-cropped and its corners are rounded by 5 dp converted to
                                // pixels.
                                Glide.with(AskGoodsPublishActivity.this).load(askGoodsDetailInfo.rfq.rfq_image_thumb).transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(5))).into(ivPicture);

                                // Same visibility swap as after an upload: the preview and clear
                                // button are shown and the add prompt is hidden.
                                ivPicture.setVisibility(View.VISIBLE);
                                ivClearImg.setVisibility(View.VISIBLE);
                                tvAddImg.setVisibility(View.GONE);
                                rfq_image = askGoodsDetailInfo.rfq.rfq_image;
                            } else {
                                showToast(jsonObject.getString("message"));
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
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 100 is the spec screen started from tvAddGoodSpec. Its result is ignored
        // unless it returned RESULT_OK with extras.
        if (requestCode == 100 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // Only a non-empty size_type replaces the stored one, so a blank value keeps the
            // earlier choice.
            if (!TextUtils.isEmpty(data.getExtras().getString("size_type")))
                size_type = data.getExtras().getString("size_type");
            // A non-null list replaces attrs entirely, and the label shows the count: for example,
            // three specs show "3个规格".
            if (data.getExtras().getSerializable("selectResultList") != null) {
                attrs.clear();
                List<SpecInfo> list = (List<SpecInfo>) data.getExtras().getSerializable("selectResultList");
                attrs.addAll(list);
                tvGoodsSpec.setText(attrs.size() + "个规格");
            }
        }

        //  选择照片回调
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && selectList.size() != 0) {
                LocalMedia imageBean = selectList.get(0);
                // 如果开启裁剪功能，则返回的是裁剪的图片
                String path = (imageBean.isCut() && !imageBean.isCompressed()) ? imageBean.getCutPath() :
                        ((!imageBean.isCompressed() && !(imageBean.isCut() && imageBean.isCompressed()))
                                ? imageBean.getPath() : imageBean.getCompressPath());

                // The upload runs asynchronously; the preview and rfq_image change only after the
                // server accepts the file.
                upDataImg(new File(path));
            }

        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * One handler serves every listed view, and the switch on the view id picks the action.
     */
    @OnClick({R.id.ivClearImg, R.id.tvType, R.id.tvBrand, R.id.tvSubmit, R.id.iv_back, R.id.tvAddImg, R.id.tvAddGoodSpec})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                // Back asks for confirmation first; the popup's confirm button finishes the
                // activity without saving anything.
                new XPopup.Builder(this)
                        .asCustom(new ShowFinishPopupView(this))
                        .show();
                break;
            case R.id.ivClearImg:
                // Clearing resets only the local path and the views. A brand and category
                // prefilled by a picture match stay as they are.
                rfq_image = "";
                tvAddImg.setVisibility(View.VISIBLE);
                ivPicture.setVisibility(View.GONE);
                ivClearImg.setVisibility(View.GONE);
                break;
            case R.id.tvAddImg:
                // Single-image selection with the camera allowed and compression on; the result
                // arrives in onActivityResult under PictureConfig.CHOOSE_REQUEST.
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
                        .forResult(PictureConfig.CHOOSE_REQUEST);
                break;
            case R.id.tvBrand:
                // A new popup is created on each click, so its brand lists are rebuilt from
                // filterCatBeans every time. The field is assigned before show so that brand row
                // clicks can dismiss this instance.
                mShowBottomPopupView = new ShowBottomPopupView(this);
                new XPopup.Builder(this).asCustom(mShowBottomPopupView).show();
                break;
            case R.id.tvType:
                // Also created anew on each click; setCat_id dismisses it through this field.
                mShowBottomTypePopupView = new ShowBottomTypePopupView(this);
                new XPopup.Builder(this).asCustom(mShowBottomTypePopupView).show();
                break;
            case R.id.tvAddGoodSpec:
                // Sends the current selection, size_type and the full size list so the spec screen
                // can show what was picked. Its answer comes back under request code 100.
                Intent intent = new Intent(this, ShoperGoodSpecActivity.class);
                if (attrs != null) {
                    intent.putExtra("selectResultList", (Serializable) attrs);
                }
                if (attrs != null) {
                    intent.putExtra("size_type", size_type);
                }
                intent.putExtra("sizeList", (Serializable) size_list);
                intent.putExtra("from", "1");
                startActivityForResult(intent, 100);
                break;
            case R.id.tvSubmit:

                // The checks run in this order and stop at the first failure with a toast: name,
                // image, brand, category, specs.
                rfq_name = etContent.getText().toString();

                if (TextUtils.isEmpty(rfq_name)) {
                    showToast("请描述您所需求的商品");
                    return;
                }

                if (TextUtils.isEmpty(rfq_image)) {
                    showToast("请添加您所需要的商品图片");
                    return;
                }

                if (TextUtils.isEmpty(brand_id)) {
                    showToast("请选择品牌");
                    return;
                }
                if (TextUtils.isEmpty(cat_id)) {
                    showToast("请选择分类");
                    return;
                }
                if (attrs == null || attrs.size() == 0) {
                    showToast("请选择商品规格");
                    return;
                } else {
                    boolean isSub = false;
                    // Any spec whose qty is the string "0" blocks submit with the same toast as an
                    // empty list.
                    for (int i = 0; i < attrs.size(); i++) {
                        if (attrs.get(i).qty.equals("0")) {
                            isSub = true;
                        }
                    }
                    if (isSub) {
                        showToast("请选择商品规格");
                        return;
                    }
                    submit();
                }
                break;
        }
    }

    // 提交求货，rfq_id为空时新增，否则编辑
    private void submit() {
        // Reads the name from the edit box again, so the text present at submit time is what gets
        // sent.
        rfq_name = etContent.getText().toString();

        Map<String, String> parameters = Api.getParameters();
        // An empty rfq_id means add; otherwise the request is an edit and carries the id.
        if (TextUtils.isEmpty(rfq_id)) {
            parameters.put("action", "rfq_add");
        } else {
            parameters.put("action", "rfq_edit");
            parameters.put("rfq_id", rfq_id);
        }
        parameters.put("size_type", size_type);
        parameters.put("rfq_name", rfq_name);
        parameters.put("brand_id", brand_id);
        parameters.put("cat_id", cat_id);
        parameters.put("rfq_image", rfq_image);
        // Flattens the spec list into indexed form keys. For example, two specs give
        // attrs[0][size], attrs[0][qty], attrs[1][size] and attrs[1][qty].
        for (int i = 0; i < attrs.size(); i++) {
            parameters.put("attrs[" + i + "][size]", attrs.get(i).size);
            parameters.put("attrs[" + i + "][qty]", attrs.get(i).qty);
        }
        RequestManager.getInstance().mServiceStore.apiRfq(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Only a response whose error field is 0 shows the success toast and
                        // closes the screen; otherwise the server message is shown.
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                showToast("上架成功，等待审核");
                                finish();
                            } else {
                                showToast(jsonObject.getString("message"));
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
    }

    private void upDataImg(File file) {
        // token and user_id are read from the stored login preferences and sent with the upload,
        // together with the "goods_img" value.
        String token = PrefLoginUtils.getString(MyApplication.getAppContext(), "token", "");
        String user_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The file is sent as a multipart part named "file" and carries its own file name.
        MultipartBody.Part photo = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
        // This observer is built without the activity and flag arguments that the form's other
        // requests pass.
        RequestManager.getInstance().mServiceStore.apiUp(photo, "goods_img", user_id, token).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String result) {
                LogUtils.e("图片返回结果" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getInt("error") == 0) {
                        showToast("图片上传成功");
                        UpLoadImgResult upLoadImgResult = new Gson().fromJson(result, UpLoadImgResult.class);
                        // submit sends this server path; the thumb URL is used only for the
                        // preview.
                        rfq_image = upLoadImgResult.data.src;
                        ivPicture.setVisibility(View.VISIBLE);
                        ivClearImg.setVisibility(View.VISIBLE);
                        tvAddImg.setVisibility(View.GONE);
                        Glide.with(AskGoodsPublishActivity.this).load(upLoadImgResult.data.thumb).transform(new CenterCrop(), new RoundedCorners(DisplayUtils.dp2px(5))).into(ivPicture);

                        // After a successful upload, the stored path is sent for picture matching,
                        // which can prefill brand and category.
                        getData1(rfq_image);
                    } else {
                        showToast(jsonObject.getString("message"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                LogUtils.e(error);
                // Unlike the form's other requests, an upload error is also shown to the user as a
                // toast.
                showToast(error);
            }
        }));
    }


    // 图片匹配
    private void getData1(String imageUrl) {
        // Sends the uploaded image path with action pipei. On success the returned goods data
        // overwrite brand_id, cat_id and their labels, replacing any brand or category chosen
        // before the upload. rfq_name is set too, but submit reads the name from etContent again.
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "pipei");
        parameters.put("image", imageUrl);
        RequestManager.getInstance().mServiceStore.rfq_image(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {

                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                PictureResultBean data = new Gson().fromJson(result, PictureResultBean.class);
                                tvBrand.setText(data.goods.brand_name);
                                brand_id = data.goods.brand_id;
                                tvType.setText(data.goods.cat_hree);
                                cat_id = data.goods.cat_id;
                                rfq_name = data.goods.goods_name;
                            } else {
                                showToast(jsonObject.getString("message"));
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
    }


    // 品牌筛选弹框
    class ShowBottomPopupView extends BottomPopupView implements SideBar.OnTouchingLetterChangedListener {

        /**
         * Brand picker. loadData flattens filterCatBeans into a full list of headers and rows and
         * into a favorites-only list, each with its own side-bar letters, and the adapter shows
         * one of them depending on isShow.
         */
        private FilterBrandAdapter filterBrandAdapter;
        private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
        /**
         * Favorites-only list; getLikeList rebuilds it from the full list whenever favorites mode
         * is turned on.
         */
        private List<FilterBrand2Bean> filterBrand2LikeList = new ArrayList<>();
        /**
         * Side-bar letters for the full list, one per letter group in server order. sbBarLikelist
         * holds only letters that have at least one liked brand.
         */
        private List<String> sbBarlist = new ArrayList<>();
        private List<String> sbBarLikelist = new ArrayList<>();
        private SideBar sbBar = null;
        private RecyclerView rvData = null;
        private CheckBox cbCollect = null;
        /**
         * Created in loadData and used by onTouchingLetterChanged to scroll, so letter touches
         * depend on loadData having run.
         */
        private LinearLayoutManager linearLayoutManager;

        public ShowBottomPopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_brand;
        }

        @Override
        protected void onCreate() {
            // Views are looked up first, then loadData builds the lists and the adapter, and only
            // after that is the list chosen by isShow, because filterBrandAdapter is null before
            // loadData.
            super.onCreate();
            sbBar = (SideBar) findViewById(R.id.sb_bar);
            cbCollect = (CheckBox) findViewById(R.id.cbCollect);
            rvData = (RecyclerView) findViewById(R.id.rv_data);
            findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            sbBar.setOnTouchingLetterChangedListener(AskGoodsPublishActivity.ShowBottomPopupView.this);
            // The checkbox is set before its listener is attached, so this initial state does not
            // trigger a rebuild.
            cbCollect.setChecked(isShow);

            cbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Turning favorites on rebuilds the favorites list before showing it. Turning
                    // it off shows the full list that loadData built.
                    if (b) {
                        isShow = true;
                        getLikeList();
                        filterBrandAdapter.setList(filterBrand2LikeList);
                        sbBar.setLetter(sbBarLikelist.toArray(new String[sbBarLikelist.size()]));
                    } else {
                        isShow = false;
                        filterBrandAdapter.setList(filterBrand2BeanList);
                        sbBar.setLetter(sbBarlist.toArray(new String[sbBarlist.size()]));
                    }

                }
            });

            loadData();
            if (isShow) {
                getLikeList();
                filterBrandAdapter.setList(filterBrand2LikeList);
                sbBar.setLetter(sbBarLikelist.toArray(new String[sbBarLikelist.size()]));
            } else {
                filterBrandAdapter.setList(filterBrand2BeanList);
                sbBar.setLetter(sbBarlist.toArray(new String[sbBarlist.size()]));
            }

        }

        /**
         * Section adapter. Header items use the layout passed to the constructor and are bound in
         * convertHeader. Other items are registered as type 0 for brand rows and type 1 for a row
         * holding the favorites-only switch.
         */
        public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
            private Context context;

            public FilterBrandAdapter(Context context, int layoutResId, List<FilterBrand2Bean> data) {
                super(layoutResId, data);
                this.context = context;
                addItemType(0, R.layout.item_filter_brand);
                addItemType(1, R.layout.item_filter_banner_recy);
            }

            @Override
            protected void convert(BaseViewHolder holder, FilterBrand2Bean item) {
                // Brand row: tapping it stores attr_value as brand_id, shows attr_name and closes
                // the popup through mShowBottomPopupView.
                if (holder.getItemViewType() == 0) {
                    StockAreaBean stockAreaBean = item.getStockAreaBean();
                    holder.setText(R.id.tv_name, stockAreaBean.getAttr_name());
                    holder.itemView.setOnClickListener(v -> {
                        tvBrand.setText(stockAreaBean.getAttr_name());
                        brand_id = stockAreaBean.getAttr_value();
                        mShowBottomPopupView.dismiss();
                    });
                    // The heart icon is hidden, but its drawable still follows itemType, which
                    // loadData sets from is_like; 1 gives the selected heart.
                    ImageView iv_favorite = holder.getView(R.id.iv_favorite);
                    iv_favorite.setVisibility(View.GONE);
                    if (stockAreaBean.getItemType() == 1) {
                        iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.aixin_sel));
                    } else {
                        iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.aixin_nor));
                    }

                } else {

                    // The switch row mirrors the checkbox: it writes isShow, swaps the adapter
                    // list and the side-bar letters, then sets the switch to the new state.
                    SwitchView switch_only = holder.getView(R.id.switch_only);
                    switch_only.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                        @Override
                        public void toggleToOn(SwitchView view) {
                            isShow = true;
                            getLikeList();
                            setList(filterBrand2LikeList);
                            sbBar.setLetter(sbBarLikelist.toArray(new String[sbBarLikelist.size()]));
                            view.toggleSwitch(true);
                        }

                        @Override
                        public void toggleToOff(SwitchView view) {
                            isShow = false;
                            setList(filterBrand2BeanList);
                            sbBar.setLetter(sbBarlist.toArray(new String[sbBarlist.size()]));
                            view.toggleSwitch(false);
                        }
                    });
                }

            }

            @Override
            protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
                // Header rows show the letter group name.
                helper.setText(R.id.tv_name, item.getName());
            }
        }

        @Override
        public void onTouchingLetterChanged(String s) {
            // Searches the list currently shown, chosen by isShow, for items whose name equals the
            // touched letter; any name containing 热 counts as 热. Each match scrolls, so with
            // several matches the last one decides the position, and no match leaves the list
            // where it is.
            if (isShow) {
                for (int i = 0; i < filterBrand2LikeList.size(); i++) {
                    String letter = filterBrand2LikeList.get(i).getName();
                    if (!TextUtils.isEmpty(letter)) {
                        if (letter.contains("热")) {
                            letter = "热";
                        }
                        if (letter.equals(s)) {
                            linearLayoutManager.scrollToPositionWithOffset(i, 0);
                        }
                    }
                }
            } else {
                for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                    String letter = filterBrand2BeanList.get(i).getName();
                    if (!TextUtils.isEmpty(letter)) {
                        if (letter.contains("热")) {
                            letter = "热";
                        }
                        if (letter.equals(s)) {
                            linearLayoutManager.scrollToPositionWithOffset(i, 0);

                        }
                    }
                }
            }

        }

        protected void loadData() {
            // For each letter group, the letter goes to the side bar, a header carrying the letter
            // is added, and then one row per brand with its name, id, letter and is_like as item
            // type. Liked brands are also added to the favorites list after their letter's header.
            // Whether that header is added only once per letter depends on how FilterBrand2Bean
            // compares in contains.
            for (int i = 0; i < filterCatBeans.size(); i++) {
                FilterBrandBean item = filterCatBeans.get(i);
                String letter = item.getLetter();
                sbBarlist.add(letter);
                FilterBrand2Bean headerBean = new FilterBrand2Bean();
                headerBean.setName(letter);
                filterBrand2BeanList.add(headerBean);

                List<FilterBrandBean.ListBean> childrenList = item.getList();
                // getList must not return null. A group with an empty list still adds its header
                // and side-bar letter.
                for (int j = 0; j < childrenList.size(); j++) {
                    StockAreaBean stockAreaBean = new StockAreaBean();
                    FilterBrandBean.ListBean sub = childrenList.get(j);
                    stockAreaBean.setSelect(false);
                    stockAreaBean.setLetter(letter);
                    stockAreaBean.setAttr_name(sub.getBrand_name());
                    stockAreaBean.setAttr_value(sub.getBrand_id());
                    int is_like = sub.getIs_like();
                    stockAreaBean.setItemType(is_like);
                    stockAreaBean.setName("品牌");
                    filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
                    if (is_like == 1) {
                        if (!sbBarLikelist.contains(letter)) {
                            sbBarLikelist.add(letter);
                        }
                        if (!filterBrand2LikeList.contains(headerBean)) {
                            filterBrand2LikeList.add(headerBean);

                        }
                        filterBrand2LikeList.add(new FilterBrand2Bean(stockAreaBean));

                    }

                }

            }

            // The adapter starts with no data and receives the full list right after. onCreate may
            // then swap in the favorites list.
            linearLayoutManager = new LinearLayoutManager(AskGoodsPublishActivity.this);
            rvData.setLayoutManager(linearLayoutManager);
            filterBrandAdapter = new FilterBrandAdapter(AskGoodsPublishActivity.this, R.layout.item_header_filter_brand, null);
            rvData.setAdapter(filterBrandAdapter);

            filterBrandAdapter.setList(filterBrand2BeanList);
            sbBar.setLetter(sbBarlist.toArray(new String[sbBarlist.size()]));

            sbBar.setOnTouchingLetterChangedListener(AskGoodsPublishActivity.ShowBottomPopupView.this);
            filterBrandAdapter.addChildClickViewIds(R.id.iv_favorite);
            filterBrandAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.iv_favorite:
                        int itemType = filterBrandAdapter.getData().get(position).getStockAreaBean().getItemType();
                        break;
                }
            });
        }

        private void getLikeList() {
            // Rebuilds the favorites list and its letters from the full list. Items whose
            // getType() is 1 are copied as they are. Any other item whose StockAreaBean has item
            // type 1 is added after a header for its letter, and the header and letter are added
            // only if contains does not already find them.
            filterBrand2LikeList.clear();
            sbBarLikelist.clear();
            for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                FilterBrand2Bean item = filterBrand2BeanList.get(i);
                if (item.getType() == 1) {
                    filterBrand2LikeList.add(item);
                } else {
                    StockAreaBean stockAreaBean = item.getStockAreaBean();
                    if (stockAreaBean != null) {
                        String letter = stockAreaBean.getLetter();
                        if (stockAreaBean.getItemType() == 1) {
                            if (!sbBarLikelist.contains(letter)) {
                                sbBarLikelist.add(letter);
                            }
                            FilterBrand2Bean headerBean = new FilterBrand2Bean();
                            headerBean.setName(letter);
                            if (!filterBrand2LikeList.contains(headerBean)) {
                                filterBrand2LikeList.add(headerBean);
                            }
                            filterBrand2LikeList.add(new FilterBrand2Bean(stockAreaBean));
                        }
                    }
                }
            }
        }
    }

    // 商品一二级分类选择
    class ShowBottomTypePopupView extends BottomPopupView {

        /**
         * Category picker: one ViewPager2 page and one tab per catList entry, each tab titled with
         * the entry's label; the tabs use fixed mode.
         */
        private ViewPager2 vpHome;
        private TabLayout tab;
        private Viewpager2Adapter mViewpager2Adapter;

        public ShowBottomTypePopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_type;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            vpHome = (ViewPager2) findViewById(R.id.vpHome);
            tab = (TabLayout) findViewById(R.id.typeTab);
            findViewById(R.id.ivClose).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The adapter must be set before TabLayoutMediator.attach, which needs an adapter on
            // the ViewPager2 to create the tabs.
            initLocalData();
            new TabLayoutMediator(tab, vpHome,
                    new TabLayoutMediator.TabConfigurationStrategy() {
                        @Override
                        public void onConfigureTab(TabLayout.Tab tab, int position) {
                            tab.setText(catList.get(position).label);
                        }
                    }).attach();
        }

        protected void initLocalData() {
            mViewpager2Adapter = new Viewpager2Adapter(catList);
            vpHome.setAdapter(mViewpager2Adapter);
            tab.setTabMode(TabLayout.MODE_FIXED);
        }


    }

    // 通知弹框
    class ShowFinishPopupView extends BottomPopupView {
        /**
         * Confirmation popup shown from the back button. Its tvTitle field shadows the activity's
         * tvTitle, so inside this class that name means the popup's own title view.
         */
        private TextView tvCancel = null;

        private TextView tvSure = null;

        private TextView tvTitle = null;

        private TextView tvContent = null;


        public ShowFinishPopupView(Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_finish_publish_goods;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tvSure = (TextView) findViewById(R.id.tvSure);
            tvCancel = (TextView) findViewById(R.id.tvCancel);
            tvTitle = (TextView) findViewById(R.id.tvTitle);
            tvContent = (TextView) findViewById(R.id.tvContent);

            tvCancel.setText("取消");
            tvSure.setText("确定");
            tvTitle.setText("要退出求货商品吗？");
            tvContent.setText("退出后将不保存所填写信息，确认是否退出？");

            tvSure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the popup and then the activity, dropping everything entered on the
                    // form.
                    dismiss();
                    finish();
                }
            });

            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the popup; the form stays as it was.
                    dismiss();
                }
            });

        }


    }
}
