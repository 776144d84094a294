/*
 * Lets a shop user fill in a product (code, name, images, brand, category, specs, price and stock
 * area) and either save it as a draft or publish it. initData wires the views and starts
 * getFilterData, whose response fills the category, brand, size and area lists that the popups
 * read; when a Goods arrived as the "goods_info" extra, that response also prefills the form
 * through setGoodsInfo. Child screens for specs and price, and the image picker, report back
 * through onActivityResult with request codes 100, 1000 and 188. Both save paths call save(),
 * which uploads local images one by one through upDataImg before submit() sends every stored field
 * in a single request.
 */
package com.qualelix.one.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.github.iielse.switchbutton.SwitchView;
import com.qualelix.one.R;
import com.qualelix.one.adapter.AddGoodsImgAdapter;
import com.qualelix.one.adapter.GoodsAddressAdapter;
import com.qualelix.one.adapter.MatchGoodsAdapter;
import com.qualelix.one.adapter.Viewpager2Adapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.FilterAllModel;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.FilterShoperGoodsBean;
import com.qualelix.one.bean.Goods;
import com.qualelix.one.bean.GoodsImgsModel;
import com.qualelix.one.bean.GoodsInfoModel;
import com.qualelix.one.bean.SizeListModel;
import com.qualelix.one.bean.SpecInfo;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.bean.StockAreaModel;
import com.qualelix.one.bean.UpLoadImgResult;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.SideBar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * 店铺-发布商品
 */

public class ShoperPublishGoodsActivity extends Base2Activity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etContent)
    EditText etContent;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.imgRecycleView)
    RecyclerView imgRecycleView;
    @BindView(R.id.tvBrand)
    TextView tvBrand;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.tvContentCount)
    TextView tvContentCount;
    @BindView(R.id.llMatchResult)
    LinearLayout llMatchResult;
    @BindView(R.id.tvData)
    TextView tvData;
    @BindView(R.id.tvEmpty)
    TextView tvEmpty;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvGoodsSpec)
    TextView tvGoodsSpec;
    @BindView(R.id.tvAddGoodSpec)
    TextView tvAddGoodSpec;
    @BindView(R.id.tvChooseAddress)
    TextView tvChooseAddress;
    @BindView(R.id.tvSave)
    TextView tvSave;

    /**
     * True when the brand popup shows only liked brands. It lives on the activity, not the popup,
     * so a newly created popup reopens in the last chosen mode.
     */
    private boolean isShow = false;
    private AddGoodsImgAdapter mAddGoodsImgAdapter = null;
    /**
     * Holds only the filter groups whose input_name is "cat", each with its first attr
     * preselected. The category popup builds one tab per entry from it.
     */
    List<FilterAllModel> catList = new ArrayList<>();
    /**
     * Brand groups as the server sends them, one per index letter. The brand popup flattens them
     * into header and brand rows.
     */
    List<FilterBrandBean> filterCatBeans = new ArrayList<>();
    /**
     * Size options from the filter response. They are passed as they are to the spec screen.
     */
    List<SizeListModel> size_list = new ArrayList<>();
    /**
     * Stock areas from the filter response. setGoodsInfo looks up the area name here, and the
     * address popup edits the isSelect flags of these same objects.
     */
    List<StockAreaModel> stockAreaList = new ArrayList<>();
    private ItemTouchHelper itemTouchHelper = null;
    private String goods_code = "";//国际公码
    private String goods_name = "";//商品名称
    private String brand_id = "";//品牌ID
    private String cat_id = "";//分类ID
    private String price = "";//商品价格
    private String stock_area = "";//供货地区
    private String color = "";
    private String imgs = "";
    /**
     * Chosen specs. submit() sends each one as a size and qty pair, and the publish check rejects
     * the list when it is empty or when any qty is "0".
     */
    private List<SpecInfo> attrs = new ArrayList<>();
    /**
     * Kept as fields so that code outside each popup can dismiss it after a choice. The brand row
     * click and setCat_id rely on this.
     */
    private ShowBottomPopupView mShowBottomPopupView = null;
    private ShowBottomTypePopupView mShowBottomTypePopupView = null;
    /**
     * Non-null only when the screen was started with a "goods_info" extra. A non-empty goods_id on
     * it turns submit() into an edit instead of an add.
     */
    private  Goods goodsInfo = null;
    /**
     * Every image in grid order, both server images and newly picked local ones. Picked images are
     * added here and to localPathList as the same objects, so a src set during upload also shows
     * up in this list.
     */
    private List<GoodsImgsModel> listImgs = new ArrayList<>();
    /**
     * The picked images that still need uploading. save() checks it to decide between uploading
     * first and submitting at once.
     */
    private List<GoodsImgsModel> localPathList = new ArrayList<>();
    private  MatchGoodsAdapter mMatchGoodsAdapter = null;
    /**
     * True only while etCode has focus. Because setGoodsInfo clears focus before calling setText,
     * filling the form does not start a match search.
     */
    private boolean isFoucus = false;
    /**
     * Index of the next local image to upload. It is reset when save() starts and increases as uploads succeed.
     */
    private int indexLocalPath = 0;
    /**
     * Set just before each save(): "1" from the save button or the exit prompt, and "2" from
     * submit after validation. submit() sends it and chooses its success toast from it.
     */
    private String status = "0";//1=保存 2=发布
    /**
     * Taken from a loaded or matched Goods and handed to the price screen. It stays "0" when no
     * goods have been loaded.
     */
    private String min_price = "0";
    private String size_type = "";//尺码ID

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shoper_publish_goods;
    }


    /**
     * Stores the chosen category and closes the category popup. It dereferences
     * mShowBottomTypePopupView, so it can run only after the tvType click has created that popup.
     */
    public void setCat_id(String cat_id, String typeName) {
        this.cat_id = cat_id;
        tvType.setText(typeName);
        mShowBottomTypePopupView.dismiss();
    }


    /**
     * 设置商品信息
     */
    private void setGoodsInfo(Goods info, boolean isE) {
        // Focus is cleared first so that the setText calls below do not trigger loadMatchGoods
        // through the code field's watcher.
        etCode.clearFocus();
        this.isFoucus = false;
        this.color = info.color;
        this.min_price = info.min_price;
        etCode.setText(info.goods_code);
        etContent.setText(info.goods_name);
        tvBrand.setText(info.brand_name);
        this.brand_id = info.brand_id;
        this.cat_id = info.cat_id;
        tvPrice.setText(info.price);
        // The area is looked up by value in stockAreaList, so it can only be set once the filter
        // data has loaded. If no area matches, stock_area and the label keep their earlier values.
        for (int i = 0; i < stockAreaList.size(); i++) {
            if (info.stock_area.equals(stockAreaList.get(i).attr_value)) {
                this.stock_area = stockAreaList.get(i).attr_value;
                tvChooseAddress.setText(stockAreaList.get(i).attr_name);
                break;
            }
        }
        // isE is true when editing a record, which copies its specs. A matched product (false)
        // keeps the user's current specs but locks the brand and category fields, so the values
        // copied above cannot be changed.
        if(isE){
            if (info.attrs == null || info.attrs.size() == 0) {
                tvGoodsSpec.setText("");
            } else {
                attrs.clear();
                attrs.addAll(info.attrs);
                tvGoodsSpec.setText(info.attrs.size() + "个规格");
            }
        }else{
            tvBrand.setEnabled(false);
            tvType.setEnabled(false);
        }
        // An empty size_type on the incoming goods clears any value picked earlier rather than
        // keeping it.
        if(!TextUtils.isEmpty(info.size_type)){
            size_type = info.size_type;
        }else{
            size_type = "";
        }
        tvType.setText(info.cat_hree);
        // listImgs and localPathList are rebuilt from scratch. Server images from the record
        // go into the grid's list, which save() turns into imgs.
        listImgs.clear();
        localPathList.clear();
        if(info.imgs != null && info.imgs.size() != 0){
            listImgs.addAll(info.imgs);
        }
        mAddGoodsImgAdapter.setList(listImgs);
        mAddGoodsImgAdapter.notifyDataSetChanged();
    }

    /**
     * 获取筛选数据
     */
    private void getFilterData() {
        // Loads the lists that the popups and the prefill depend on. Until the response arrives,
        // the brand, category and address popups open with empty lists.
        Map<String, String> params = Api.getParameters();
        params.put("action", "filter");
        RequestManager.getInstance().mServiceStore.sup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            // A non-zero "error" shows the server message and loads nothing. Parse
                            // errors are only printed, which also leaves the lists empty.
                            if (object.getInt("error") == 0) {
                                FilterShoperGoodsBean filterShoperGoodsBean = new Gson().fromJson(result, FilterShoperGoodsBean.class);
                                List<FilterAllModel> cat_list = filterShoperGoodsBean.filter.cat_list;
                                for (int i = 0; i < cat_list.size(); i++) {
                                    if (cat_list.get(i).input_name.equals("cat")) {
                                        // Marks the first attr of each category group as selected.
                                        // This throws for a "cat" group with an empty attrs list,
                                        // and the catch below would then skip the remaining lists.
                                        cat_list.get(i).attrs.get(0).isSelect = true;
                                        catList.add(cat_list.get(i));
                                    }
                                }
                                filterCatBeans.addAll(filterShoperGoodsBean.filter.brand_list);
                                size_list.addAll(filterShoperGoodsBean.filter.size_list);
                                stockAreaList.addAll(filterShoperGoodsBean.filter.stock_area);
                                // The prefill runs here, after stockAreaList is filled, so the
                                // area lookup in setGoodsInfo can succeed. The callback is
                                // delivered on the main thread after initData returns, so
                                // mAddGoodsImgAdapter already exists by then.
                                if(goodsInfo != null){
                                    setGoodsInfo(goodsInfo,true);
                                }

                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errmsg) {
                        LogUtils.e(errmsg);
                    }
                }));
    }

    @Override
    protected void initData() {
        tvTitle.setText("发布商品");
        // The extra is optional. Without it the screen starts empty and submit() sends goods_add.
        if (getIntent()!= null && getIntent().getExtras() != null) {
            if(getIntent().getExtras().getSerializable("goods_info") != null){
                goodsInfo = (Goods) getIntent().getExtras().getSerializable("goods_info");
            }
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mMatchGoodsAdapter = new MatchGoodsAdapter();
        recyclerView.setAdapter(mMatchGoodsAdapter);
        // Choosing a match asks for confirmation in a popup and hides the result panel. The form
        // is only filled if the user confirms.
        mMatchGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                XPopup.Builder builder = new XPopup.Builder(ShoperPublishGoodsActivity.this);
                Goods goods = mMatchGoodsAdapter.getData().get(position);
                builder.asCustom(new MatchGoodsPopupView(ShoperPublishGoodsActivity.this,goods)).show();
                llMatchResult.setVisibility(View.GONE);
            }
        });
        etCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // 获得焦点
                    isFoucus = true;
                } else {
                    // 失去焦点
                    isFoucus = false;
                }
            }
        });
        //输入时匹配商品
        etCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Each text change made while the field has focus sends one search. Typing a
            // 6-character code therefore sends 6 goods_search requests.
            @Override
            public void afterTextChanged(Editable editable) {
                if(isFoucus){
                    loadMatchGoods();
                }
            }
        });
        getFilterData();
        // Five images per row.
        imgRecycleView.setLayoutManager(new GridLayoutManager(this, 5));
        //创建item的滑动的帮助类对象并实现其 drag滑动 swipe滑动 回调方法
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                // Items of view type 0 get no movement flags, so they can never be dragged. All
                // other items can move in the four grid directions, and swiping is turned off
                // because no swipe flags are given.
                if (viewHolder.getItemViewType() != 0) {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    return makeMovementFlags(dragFlags, 0);
                }
                return 0;
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                // Stops parent views from taking the touch while a drag is in progress.
                recyclerView.getParent().requestDisallowInterceptTouchEvent(true);
                int fromPosition = source.getAdapterPosition();
                int toPosition = target.getAdapterPosition();

                // A position equal to the list size lies past the last image, so moves to or from
                // it are refused and the list is left unchanged.
                if (toPosition == mAddGoodsImgAdapter.getList().size() || mAddGoodsImgAdapter.getList().size() == fromPosition) {
                    return false;
                }

                // The item is moved by swapping neighbours one at a time. For example, from 1 to 3
                // swaps (1,2) and then (2,3): the dragged item ends at 3 and the two it passed
                // each shift back by one. The list order is the order save() uses for imgs.
                if (fromPosition < toPosition) {
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(mAddGoodsImgAdapter.getList(), i, i + 1);
                    }
                } else {
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(mAddGoodsImgAdapter.getList(), i, i - 1);
                    }
                }
                mAddGoodsImgAdapter.notifyItemMoved(fromPosition, toPosition);
                Log.d("dddd", " fromPosition = " + fromPosition + " toPosition" + toPosition);
                return true;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

            }

            @Override
            public boolean isLongPressDragEnabled() {
                // Long press does not start a drag, so drags start only through an explicit
                // startDrag call. The helper is passed to AddGoodsImgAdapter for that purpose.
                return false;
            }
        });
        //绑定rcyclerview
        itemTouchHelper.attachToRecyclerView(imgRecycleView);
        mAddGoodsImgAdapter = new AddGoodsImgAdapter(this, itemTouchHelper, new AddGoodsImgAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick(int pos, int maxLen) {
                // Only position 0 opens the gallery. The result returns under request code 188,
                // which onActivityResult turns into local images.
                if (pos == 0) {
                    PictureSelector.create(ShoperPublishGoodsActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .minSelectNum(1)// 最小选择数量
                            .imageSpanCount(3)// 每行显示个数
                            .selectionMode(2)// 多选
                            .previewImage(true)// 是否可预览图片
                            .isCamera(true)// 是否显示拍照按钮
                            .isZoomAnim(false)// 图片列表点击 缩放效果
                            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                            .compress(true)// 是否压缩
                            .synOrAsy(true)//同步true或异步false 压缩
                            .forResult(188);
                }

            }
        });
        imgRecycleView.setAdapter(mAddGoodsImgAdapter);

        // Keeps the "n/60" counter in step with the name length. An empty field shows 0.
        etContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (TextUtils.isEmpty(editable)) {
                    tvContentCount.setText("0/60");
                } else {
                    tvContentCount.setText(editable.length() + "/60");
                }
            }
        });

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 is the spec screen. Color and size_type are replaced only by non-empty values,
        // and the spec list is replaced only when a list comes back.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            //颜色
            if (data != null && data.getExtras() != null) {
                if (!TextUtils.isEmpty(data.getExtras().getString("color"))) {
                    this.color = data.getExtras().getString("color");
                }
                if (!TextUtils.isEmpty(data.getExtras().getString("size_type"))) {
                    this.size_type = data.getExtras().getString("size_type");
                }
                //规格
                if (data.getExtras().getSerializable("selectResultList") != null) {
                    attrs.clear();
                    attrs.addAll((List<SpecInfo>) data.getExtras().getSerializable("selectResultList"));
                    tvGoodsSpec.setText(attrs.size() + "个规格");
                }
            }
        }
        // Code 1000 is the price screen. An empty price leaves both the field and the label as
        // they were.
        if (requestCode == 1000 && resultCode == RESULT_OK) {
            if (data != null && data.getExtras() != null && !TextUtils.isEmpty(data.getExtras().getString("price"))) {
                this.price = data.getExtras().getString("price");
                tvPrice.setText(price);
            }
        }


        if (resultCode == RESULT_OK && requestCode == 188) {

            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            String path = null;
            for (int i = 0; i < selectList.size(); i++) {

                LocalMedia media = selectList.get(i);

                // Chooses which file to use. A cropped but uncompressed image uses its crop path,
                // any compressed image uses its compressed path, and anything else uses the
                // original path.
                if (media.isCut() && !media.isCompressed()) {
                    path = media.getCutPath();
                } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
                    path = media.getCompressPath();
                } else {
                    path = media.getPath();
                }
                // Each picked file is added to both lists as the same object and appended after
                // the existing images, so it goes to the end of the grid.
                GoodsImgsModel goodsImgsModel = new GoodsImgsModel();
                goodsImgsModel.thumb = path;
                goodsImgsModel.isLoacalPath = true;
                listImgs.add(goodsImgsModel);
                localPathList.add(goodsImgsModel);
            }
            mAddGoodsImgAdapter.setList(listImgs);
            mAddGoodsImgAdapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_back, R.id.tvType, R.id.tvSubmit, R.id.tvBrand, R.id.tvMatch, R.id.llMatchResult, R.id.tvAddGoodSpec, R.id.tvPrice, R.id.tvChooseAddress, R.id.tvSave})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Back does not close the screen directly. It asks whether to save a draft first.
            case R.id.iv_back:
                XPopup.Builder builder = new XPopup.Builder(ShoperPublishGoodsActivity.this);
                builder.asCustom(new ShowFinishPopupView(ShoperPublishGoodsActivity.this)).show();
                break;
            case R.id.tvSave:
                // A draft save skips every check that submit performs.
                this.status = "1";
                save();
                break;
            case R.id.tvChooseAddress:
                XPopup.Builder builder2 = new XPopup.Builder(ShoperPublishGoodsActivity.this);
                builder2.asCustom(new ShowBottomAddressPopupView(ShoperPublishGoodsActivity.this,stockAreaList)).show();
                break;
            case R.id.tvPrice:
                // Passes the current images, the name and min_price to the price screen. Its
                // result returns under code 1000 and fills tvPrice and price.
                Goods goods = new Goods();
                if(listImgs != null && listImgs.size()!=0){
                    goods.imgs = listImgs;
                }
                if(!TextUtils.isEmpty(etContent.getText().toString())){
                    goods.goods_name = etContent.getText().toString();
                }
                goods.min_price = min_price;
                Intent intent2 = new Intent(this, ShoperGoodsPriceActivity.class);
                intent2.putExtra("info", goods);
                startActivityForResult(intent2, 1000);
                break;
            case R.id.tvAddGoodSpec:
                // Passes the current specs, size_type, color and the size list to the spec screen.
                // The chosen values return under code 100.
                Intent intent = new Intent(this, ShoperGoodSpecActivity.class);
                if (this.attrs != null) {
                    intent.putExtra("selectResultList", (Serializable) this.attrs);
                }
                intent.putExtra("size_type", size_type);
                intent.putExtra("color", this.color);
                if (this.attrs != null) {
                    intent.putExtra("size_type", size_type);
                }
                intent.putExtra("sizeList", (Serializable) this.size_list);
                intent.putExtra("from","0");
                startActivityForResult(intent, 100);
                break;
            case R.id.llMatchResult:
                llMatchResult.setVisibility(View.GONE);
                break;
            case R.id.tvMatch:
                loadMatchGoods();
                break;
            case R.id.tvType:
                // A new popup is built on each click, so it always reads the current catList.
                mShowBottomTypePopupView = new ShowBottomTypePopupView(this);
                XPopup.Builder builder1 = new XPopup.Builder(ShoperPublishGoodsActivity.this);
                builder1.asCustom(mShowBottomTypePopupView).show();
                break;
            case R.id.tvBrand:
                mShowBottomPopupView = new ShowBottomPopupView(this);
                XPopup.Builder builder3 = new XPopup.Builder(ShoperPublishGoodsActivity.this);
                builder3.asCustom(mShowBottomPopupView).show();
                break;
            case R.id.tvSubmit:
                // The checks run in the order below, and the first failure shows its message and
                // stops. Nothing is uploaded or sent until every check passes.
                goods_code = etCode.getText().toString();
                goods_name = etContent.getText().toString();
                price = tvPrice.getText().toString();
                if (TextUtils.isEmpty(goods_code)) {
                    showToast("请输入国际公码");
                    return;
                }
                if (TextUtils.isEmpty(goods_name)) {
                    showToast("请输入产品名称");
                    return;
                }
                if (listImgs == null || listImgs.size() == 0) {
                    showToast("请选择产品名图");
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
                if(attrs == null || attrs.size() == 0){
                    showToast("请选择商品规格");
                    return;
                }
                boolean ishas = false;
                // Any spec with qty "0" blocks publishing. The loop keeps going after the first
                // hit but cannot change the result.
                for(int i = 0; i< attrs.size(); i ++){
                    if(attrs.get(i).qty.equals("0")){
                        ishas = true;
                    }
                }
                if(ishas){
                    showToast("请选择商品规格");
                    return;
                }
                // Double.valueOf throws for text that is not a number. "0.00" equals 0 and is
                // rejected, while "12.5" passes.
                if (TextUtils.isEmpty(price) || Double.valueOf(price) == 0) {
                    showToast("请输入供货价格");
                    return;
                }
                if (TextUtils.isEmpty(stock_area)) {
                    showToast("请选择供货地区");
                    return;
                }
                this.status = "2";
                save();
                break;
        }
    }

    /**
     * Builds the comma-separated "imgs" value, in the order the grid shows, and then submits.
     * Local images must be uploaded first, one at a time, starting at indexLocalPath; the last
     * upload callback then calls save() again, when every image has its src.
     * Example: with two server images "a" and "b" and no local ones, imgs becomes "a,b," and the
     * trailing comma is cut to "a,b" before submit().
     */
    private  void save(){
        // Both values are reset on each call, so a retry after a failed upload starts again from
        // the first entry still in localPathList.
        this.imgs = "";
        indexLocalPath = 0;
        // When images still need uploading, this call only starts the upload chain and returns.
        // The final upload callback calls save() again, and that call takes the else branch.
        if(localPathList != null && localPathList.size() != 0){
            LogUtils.e(localPathList.get(indexLocalPath).thumb);
            upDataImg(new File(localPathList.get(indexLocalPath).thumb));
        }else{
            for(int i = 0; i < listImgs.size(); i++){
                // Local images have their src by this point because each upload wrote into the
                // object that listImgs also holds.
                this.imgs = this.imgs + listImgs.get(i).src +",";
            }
            if(!TextUtils.isEmpty(imgs)){
                imgs = imgs.substring(0,imgs.length()-1);
            }
            submit();
        }
    }


    private void loadMatchGoods() {
        Map<String, String> params = Api.getParameters();
        params.put("action", "goods_search");
        // Searches with the code exactly as typed, including a partial or empty value.
        params.put("goods_code", etCode.getText().toString());
        RequestManager.getInstance().mServiceStore.sup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("error") == 0) {
                                GoodsInfoModel model = new Gson().fromJson(result, GoodsInfoModel.class);
                                // The panel opens for any successful reply. An empty goods list
                                // shows the empty text instead of the list.
                                llMatchResult.setVisibility(View.VISIBLE);
                                if(model.goods_list == null || model.goods_list.size() == 0){
                                    tvData.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.GONE);
                                    tvEmpty.setVisibility(View.VISIBLE);
                                }else{
                                    mMatchGoodsAdapter.setList(model.goods_list);
                                    mMatchGoodsAdapter.notifyDataSetChanged();
                                    tvData.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                    tvEmpty.setVisibility(View.GONE);
                                }
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errmsg) {
                    }
                }));
    }

    /**
     * 发布商品
     */
    private void submit() {
        // Code, name and price are read again from the views, so submit() sends what is on screen
        // even when it was not reached through the publish checks.
        goods_code = etCode.getText().toString();
        goods_name = etContent.getText().toString();
        price = tvPrice.getText().toString();
        Map<String, String> params = Api.getParameters();
        // An edit is sent only when goodsInfo carries a goods_id. Otherwise the record is added as
        // new.
        if(goodsInfo != null && !TextUtils.isEmpty(goodsInfo.goods_id)){
            params.put("action", "goods_edit");
            params.put("goods_id",goodsInfo.goods_id);
        }else{
            params.put("action", "goods_add");
        }
        params.put("goods_code", goods_code);  //商品编码
        params.put("status", status);//1=保存 2=发布
        params.put("size_type", size_type);//尺码信息
        params.put("goods_name", goods_name);//商品名称
        params.put("brand_id", brand_id);//品牌ID
        params.put("cat_id", cat_id);//分类ID
        params.put("price", price);//商品价格
        params.put("stock_area", stock_area);//供货地区
        params.put("imgs", imgs);//多张图片
        params.put("color", color);//颜色
        // Specs are sent as indexed form keys. Two specs produce attrs[0][size], attrs[0][qty],
        // attrs[1][size] and attrs[1][qty].
        for (int i = 0; i < attrs.size(); i++) {
            params.put("attrs[" + i + "][size]", attrs.get(i).size);//规格信息
            params.put("attrs[" + i + "][qty]", attrs.get(i).qty);//数量
        }
        RequestManager.getInstance().mServiceStore.sup(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(ShoperPublishGoodsActivity.this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        // The toast text depends on status: "1" is a draft save and "2" is a
                        // publish that waits for review. The screen closes unless the server
                        // returns a non-zero error code.
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("error") != 0) {
                                showToast(object.getString("message"));
                                return;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if(status.equals("1")){
                            showToast("保存成功");
                        }else if(status.equals("2")){
                            showToast("发布成功，请耐心等待审核");
                        }
                        finish();

                    }

                    @Override
                    public void onError(String errmsg) {
                        LogUtils.e(errmsg);
                    }
                }));
    }


    //上传图片
    private void upDataImg(File file) {
        // The upload sends the stored login token and user_id from preferences along with a
        // multipart "file" part of type "goods_img".
        String token = PrefLoginUtils.getString(MyApplication.getAppContext(), "token", "");
        String user_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), fileBody);
        RequestManager.getInstance()
                .mServiceStore
                .apiUp(part, "goods_img", user_id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("图片返回结果"+result);
                        try {
                            JSONObject object = new JSONObject(result);
                            if (object.getInt("error") == 0) {
                                showToast("图片上传成功");
                                UpLoadImgResult upLoadImgResult = new Gson().fromJson(result, UpLoadImgResult.class);
                                // Each upload response gives its image its src. When the counter
                                // reaches the size of localPathList, every image is uploaded and
                                // save() builds imgs and submits. Otherwise the next local
                                // file is uploaded from inside this callback, so uploads run
                                // strictly in order and never in parallel.
                                localPathList.get(indexLocalPath).src = upLoadImgResult.data.src;
                                indexLocalPath = indexLocalPath + 1;
                                // This is equality, not greater-or-equal, so indexLocalPath must
                                // start at or below the list size for submit() to ever be reached.
                                // Example: with three local images, the uploads run at indexes 0,
                                // 1 and 2, and save() submits when the counter becomes 3.
                                if(indexLocalPath == localPathList.size()){
                                    localPathList.clear();
                                    save();
                                }else{
                                    LogUtils.e(localPathList.get(indexLocalPath).thumb);
                                    upDataImg(new File(localPathList.get(indexLocalPath).thumb));
                                }
                            } else {
                                // A rejected upload, or onError below, ends the chain with no
                                // submit. The entries already uploaded stay in localPathList, so
                                // the next save() uploads them again starting at index 0.
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errmsg) {
                        LogUtils.e(errmsg);
                        showToast(errmsg);
                    }
                }));
    }

    //分类选择弹窗
    class ShowBottomTypePopupView extends BottomPopupView {

        /**
         * Category picker with one ViewPager2 page and one tab per catList entry. A choice comes
         * back through setCat_id.
         */
        private ViewPager2 vpHome = null;
        private TabLayout tab = null;
        private Viewpager2Adapter mViewpager2Adapter = null;

        public ShowBottomTypePopupView(Context context) {
            super(context);

        }

        @Override
        protected void onCreate() {
            super.onCreate();
            vpHome = (ViewPager2) findViewById(R.id.vpHome);
            tab = (TabLayout) findViewById(R.id.typeTab);
            findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            // The adapter has to be set before TabLayoutMediator.attach(), which fails on a pager
            // that has no adapter.
            initLocalData();
            new TabLayoutMediator(tab, vpHome, new TabLayoutMediator.TabConfigurationStrategy() {
                @Override
                public void onConfigureTab(TabLayout.Tab tab, int position) {
                    // Each tab's text is the label of the catList entry at the same position.
                    tab.setText(catList.get(position).label);
                }
            }).attach();
        }


        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_type;
        }

        protected void initLocalData() {
            mViewpager2Adapter = new Viewpager2Adapter(catList);
            vpHome.setAdapter(mViewpager2Adapter);
            tab.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    //品牌选择
    class ShowBottomPopupView extends BottomPopupView implements SideBar.OnTouchingLetterChangedListener {

        /**
         * The full list interleaves one header row per index letter with the brand rows of that
         * letter.
         */
        private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
        /**
         * Liked brands only, with a header for each letter that has at least one liked brand.
         */
        private List<FilterBrand2Bean> filterBrand2LikeList = new ArrayList<>();
        /**
         * Sidebar letters in the order of the full list.
         */
        private List<String> sbBarlist = new ArrayList<>();
        /**
         * Sidebar letters that have liked brands, each listed once.
         */
        private List<String> sbBarLikelist = new ArrayList<>();
        private SideBar sbBar = null;
        private RecyclerView rvData = null;
        private CheckBox cbCollect = null;
        private LinearLayoutManager linearLayoutManager;
        private FilterBrandAdapter filterBrandAdapter;

        public ShowBottomPopupView(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            sbBar = (SideBar) findViewById(R.id.sb_bar);
            cbCollect = (CheckBox) findViewById(R.id.cbCollect);
            rvData = (RecyclerView) findViewById(R.id.rv_data);
            findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            sbBar.setOnTouchingLetterChangedListener(this);
            // The checkbox starts in the last saved mode. This runs before the listener is
            // attached, so the initial setChecked does not fire it.
            cbCollect.setChecked(isShow);
            cbCollect.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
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

            // loadData creates filterBrandAdapter and fills the lists, so it must run before the
            // mode-specific setList calls below.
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

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_brand;
        }

        @Override
        public void onTouchingLetterChanged(String s) {
            // Scrolls the row whose name matches the touched letter to the top. Names containing
            // "热" are treated as that single character, so they match one sidebar entry.
            if (isShow) {
                for (int i = 0; i < filterBrand2LikeList.size(); i++) {
                    String letter = filterBrand2LikeList.get(i).getName();
                    if (!TextUtils.isEmpty(letter)) {
                        if(letter.contains("热")){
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
                        if(letter.contains("热")){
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

            // Example: group "A" with brand X liked and brand Y not liked gives a full list of
            // [header A, X, Y], a liked list of [header A, X] and the liked letters [A].
            for (int i = 0; i < filterCatBeans.size(); i++) {
                FilterBrandBean filterBrandData = filterCatBeans.get(i);
                String letter = filterBrandData.getLetter();
                sbBarlist.add(letter);
                FilterBrand2Bean filterBrand2 = new FilterBrand2Bean();
                filterBrand2.setName(letter);
                filterBrand2BeanList.add(filterBrand2);
                List<FilterBrandBean.ListBean> list = filterBrandData.getList();
                for (int j = 0; j < list.size(); j++) {
                    StockAreaBean stockAreaBean = new StockAreaBean();
                    FilterBrandBean.ListBean bean = list.get(j);
                    stockAreaBean.setSelect(false);
                    stockAreaBean.setLetter(letter);
                    stockAreaBean.setAttr_name(bean.getBrand_name());
                    stockAreaBean.setAttr_value(bean.getBrand_id());
                    int is_like = bean.getIs_like();
                    // The item type carries is_like, which getLikeList later reads to decide
                    // whether a brand counts as liked.
                    stockAreaBean.setItemType(is_like);
                    stockAreaBean.setName("品牌");
                    filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
                    if (is_like == 1) {
                        if(!sbBarLikelist.contains(letter)) {
                            sbBarLikelist.add(letter);
                        }
                        // This is the same header object created for this group, so a group with
                        // several liked brands adds its header only once.
                        if(!filterBrand2LikeList.contains(filterBrand2)) {
                            filterBrand2LikeList.add(filterBrand2);
                        }
                        filterBrand2LikeList.add(new FilterBrand2Bean(stockAreaBean));
                    }
                }
            }

            linearLayoutManager = new LinearLayoutManager(ShoperPublishGoodsActivity.this);
            rvData.setLayoutManager(linearLayoutManager);
            filterBrandAdapter = new FilterBrandAdapter(ShoperPublishGoodsActivity.this, R.layout.item_header_filter_brand, null);
            rvData.setAdapter(filterBrandAdapter);
            filterBrandAdapter.setList(filterBrand2BeanList);
            sbBar.setLetter(sbBarlist.toArray(new String[sbBarlist.size()]));
            sbBar.setOnTouchingLetterChangedListener(this);

            filterBrandAdapter.addChildClickViewIds(R.id.iv_favorite);
            filterBrandAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                if (view.getId() == R.id.iv_favorite) {
                    filterBrandAdapter.getData().get(position).getStockAreaBean().getItemType();
                }
            });
        }


        /**
         * Section adapter: headers use item_header_filter_brand, type 0 rows are brands and type 1
         * rows hold the "liked only" switch.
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
            protected void convert(BaseViewHolder holder, FilterBrand2Bean filterBrand2Bean) {
                if (holder.getItemViewType() == 0) {
                    StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
                    holder.setText(R.id.tv_name, stockAreaBean.getAttr_name());
                    // Picking a brand sets the label and brand_id and closes the popup through the
                    // activity's field.
                    holder.itemView.setOnClickListener(view1 -> {
                        tvBrand.setText(stockAreaBean.getAttr_name());
                        brand_id = stockAreaBean.getAttr_value();//品牌ID
                        mShowBottomPopupView.dismiss();
                    });
                    ImageView iv_favorite = (ImageView) holder.getView(R.id.iv_favorite);
                    iv_favorite.setVisibility(View.GONE);
                    if (stockAreaBean.getItemType() == 1) {
                        iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.aixin_sel));
                    } else {
                        iv_favorite.setImageDrawable(Utils.getDrawable(R.drawable.aixin_nor));
                    }
                } else {
                    SwitchView switchView = (SwitchView) holder.getView(R.id.switch_only);
                    // The switch does the same as the checkbox. It flips isShow, swaps the list
                    // and the sidebar letters, and then sets the switch to its new state.
                    switchView.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
                        @Override
                        public void toggleToOn(SwitchView view) {
                            isShow = true;
                            getLikeList();
                            setList(filterBrand2LikeList);
                            sbBar.setLetter(sbBarLikelist.toArray(new String[sbBarLikelist.size()]));
                            view.toggleSwitch(true);  //反馈给开关状态
                        }

                        @Override
                        public void toggleToOff(SwitchView view) {
                            isShow = false;
                            setList(filterBrand2BeanList);
                            sbBar.setLetter(sbBarlist.toArray(new String[sbBarlist.size()]));
                            view.toggleSwitch(false);  //反馈给开关状态
                        }
                    });
                }
            }

            @Override
            protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
                helper.setText(R.id.tv_name, item.getName());
            }
        }

        /**
         * Rebuilds the liked list and the liked letters from the full list each time. Rows whose
         * type is 1 are copied as they are. A liked brand row adds a new header for its letter and
         * a new row that wraps the same StockAreaBean.
         */
        private void getLikeList() {
            filterBrand2LikeList.clear();
            sbBarLikelist.clear();
            for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
                if(filterBrand2Bean.getType() ==1){
                    filterBrand2LikeList.add(filterBrand2Bean);
                }else{
                    StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
                    if (stockAreaBean != null) {
                        String letter = stockAreaBean.getLetter();
                        if (stockAreaBean.getItemType() == 1) {
                            if(!sbBarLikelist.contains(letter)) {
                                sbBarLikelist.add(letter);
                            }
                            FilterBrand2Bean filterBrand2 = new FilterBrand2Bean();
                            filterBrand2.setName(letter);
                            // The header here is a new object, so contains finds an earlier one
                            // only if FilterBrand2Bean's equals treats two headers with the same
                            // name as equal.
                            if(!filterBrand2LikeList.contains(filterBrand2)) {
                                filterBrand2LikeList.add(filterBrand2);
                            }
                            filterBrand2LikeList.add(new FilterBrand2Bean(stockAreaBean));
                        }
                    }
                }
            }
        }
    }



    //退出时保存提示弹窗
    class ShowFinishPopupView extends BottomPopupView {

        private TextView tvCancel = null;
        private TextView tvSure = null;

        public ShowFinishPopupView(Context context) {
            super(context);
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tvSure = (TextView) findViewById(R.id.tvSure);
            tvCancel = (TextView) findViewById(R.id.tvCancel);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving from the exit prompt stores a draft and skips the publish checks. The
                    // screen closes later, in submit()'s success callback.
                    status = "1";
                    save();
                    dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaves without saving. Unsent images and fields are dropped.
                    dismiss();
                    finish();
                }
            });

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_finish_publish_goods;
        }

    }

    //匹配商品确认弹窗
    class MatchGoodsPopupView extends CenterPopupView {

        private TextView tvCancel = null;
        private TextView tvSure = null;
        private TextView tvCode = null;
        private Goods good = null;

        public MatchGoodsPopupView(Context context,Goods good) {
            super(context);
            this.good = good;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tvSure = (TextView) findViewById(R.id.tvSure);
            tvCancel = (TextView) findViewById(R.id.tvCancel);
            tvCode = (TextView) findViewById(R.id.tvCode);
            // Shows the code of the matched product so the user can confirm it before the form is
            // filled.
            tvCode.setText(good.goods_code);
            tvSure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming fills the form from the match with isE false, which locks the
                    // brand and category fields.
                    setGoodsInfo(good, false);
                    dismiss();
                }
            });
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_match_goods;
        }

    }

    //出货地点选择弹窗
    class ShowBottomAddressPopupView extends BottomPopupView {

        private RecyclerView addressRecyclerView = null;
        /**
         * This is the activity's own list passed in, so isSelect changes made here persist and are
         * seen by the next popup.
         */
        List<StockAreaModel> stockAreaList = null;
        public ShowBottomAddressPopupView(Context context, List<StockAreaModel> stockAreaList) {
            super(context);
            this.stockAreaList = stockAreaList;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            addressRecyclerView = (RecyclerView) findViewById(R.id.addressRecyclerView);
            addressRecyclerView.setLayoutManager(new LinearLayoutManager(ShoperPublishGoodsActivity.this));
            GoodsAddressAdapter goodsAddressAdapter = new GoodsAddressAdapter();
            addressRecyclerView.setAdapter(goodsAddressAdapter);
            goodsAddressAdapter.setNewInstance(stockAreaList);
            goodsAddressAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Single select: every flag is cleared before the tapped row is marked.
                    for(int i = 0 ; i < stockAreaList.size(); i++){
                        stockAreaList.get(i).isSelect = false;
                    }
                    stockAreaList.get(position).isSelect = true;
                    goodsAddressAdapter.notifyDataSetChanged();
                }
            });

            findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

            findViewById(R.id.tvSure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the first selected area. With nothing selected, stock_area and the
                    // label stay as they were.
                    for(int i = 0; i < stockAreaList.size(); i++){
                        if(stockAreaList.get(i).isSelect){
                            tvChooseAddress.setText(stockAreaList.get(i).attr_name);
                            stock_area = stockAreaList.get(i).attr_value;
                            break;
                        }
                    }
                    dismiss();
                }
            });

        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_shoper_address;
        }

    }


}
