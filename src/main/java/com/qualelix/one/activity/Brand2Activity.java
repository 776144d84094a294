/*
 * Shows one brand's goods as a paged two-column grid with a brand header, sort tabs and filters.
 * initData reads the brand extras, loads the header through getBrandData and starts the first
 * refresh. Every refresh or load-more goes through getData, which sends the current page,
 * sort_order and filter fields, then replaces or appends rows while keeping goods_list equal to
 * the adapter's data. Filter values come either from NewFilterActivity through onActivityResult or
 * from the pop-up panel, where chips in stockAreaBeanList are turned by isVis into comma-joined
 * ids and counted by getDataNum. RxBus follow and favorite events update the header and matching
 * rows until onDestroy clears the subscription.
 */
package com.qualelix.one.activity;

import com.qualelix.one.activity.SameParagraphActivity.CustomBubbleAttachPopup;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.adapter.PlaceOfDeliveryAdapter;
import com.qualelix.one.adapter.RecommendAdapter;
import com.qualelix.one.bean.BrandXbean;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.FilterBean;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.BadgeHelper;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.FlowLayoutManager;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import de.hdodenhof.circleimageview.CircleImageView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 品牌2
 * */
public class Brand2Activity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.civ_avatar)
    CircleImageView civAvatar;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.ll_attention)
    LinearLayout llAttention;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_brand)
    LinearLayout llBrand;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.rv_data)
    RecyclerView rvMData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    @BindView(R.id.tv_count)
    TextView tvCount;
    @BindView(R.id.tv_right2)
    TextView tvRight2;
    @BindView(R.id.iv_mode)
    ImageView ivMode;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand2;
    }

    /**
     * Number of the last requested page, counted from 1; onRefresh(RefreshLayout) resets it to 1,
     * and onLoadMore raises it only while it is below maxPage.
     */
    private int mPage = 1;
    /**
     * Fixed page size sent with every goods_list request.
     */
    private int mPageSize = 20;
    /**
     * Mirror of the adapter's rows: getData clears it on page 1 and appends every page to it, so
     * item clicks can index it with the adapter position.
     */
    private List<RecommendBean.GoodsListBean> goods_list = new ArrayList<>();
    private String brand_id;
    private String name;
    private String logo;
    /**
     * Follow state of this brand, 0 or 1, set from brand_info and from like_add/like_delete
     * events; onViewClicked uses it to choose between the bubble popup and attention.
     */
    private int isLike = 0;
    /**
     * Page count from the server's pager; it stays 1 until the first goods_list answer arrives.
     */
    private int maxPage = 1;
    /**
     * Optional extra request key: getData sends it with value 1 when it is non-empty, and isVis
     * empties it on every recount.
     */
    private String mKey = "";
    /**
     * True from the start of a pull-to-refresh until getData's callback ends in any branch; the
     * list's touch listener reads it.
     */
    private boolean mIsRefreshing = false;
    private GridLayoutManager gridLayoutManager;
    private RecommendAdapter adapter;
    private int temp;

    private CatAdapter catAdapter;

    //筛选
    private String mAllCount = "0";
    /**
     * Chip adapter over stockAreaBeanList, created once in handleLogicFilter and reused each time
     * the panel opens.
     */
    private FilterAdapter filterAdapter;
    private FilterNameAdapter filterNameAdapter;
    /**
     * Filter groups for the panel's left column; setData appends to it and marks element 0
     * selected.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    /**
     * Kept as raw JSON so a group's attrs can be looked up by index when that group is chosen.
     */
    private JSONArray filterArray;//筛选数据
    /**
     * Index of the selected filter group; it starts at 0 to match setData selecting the first
     * group, and a tap on the same index changes no selection.
     */
    private int tempPosition = 0;
    private LinearLayoutManager filterBrandManager;

    /**
     * Place-of-delivery chips are the same objects as rows in placeOfDeliveryList, so changing
     * isSelect on a chip also changes that row.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();//已选筛选项集合

    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    /**
     * Rows of the place-of-delivery list, filled by initPlaceOfDeliveryView.
     */
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    private List<StockAreaBean> sortList = new ArrayList<>();
    private List<StockAreaBean> typeList = new ArrayList<>();//分类

    /**
     * Comma-joined stock area ids, rebuilt by isVis or taken from a filter result; sent as
     * stock_area.
     */
    private String stockAreaId = "";//发货地

    /**
     * Comma-joined category ids, rebuilt by isVis or taken from a filter result; sent as cat.
     */
    private String catId = "";//类别

    /**
     * Sort code sent unchanged: 11 is set by selectNew and is the starting value, 12 by
     * selectZhekou, and selectPrice alternates 1 and 2.
     */
    private String sort_order = "11";

    private String brandId = "";//品牌

    /**
     * Price bounds kept as typed text, where empty means no bound; sent as min_price and max_price
     * and cleared by the reset button.
     */
    private String minPrice = "";
    private String maxPrice = "";

    /**
     * Raw filter response cached after a successful filter request or a filter result; while it is
     * non-empty, the filter tab reopens NewFilterActivity with it instead of requesting again.
     */
    private String filterMsg = "";


    private CustomPopWindow mCustomPopWindow;
    /**
     * Container in the panel that holds the place-of-delivery, category and price views; the
     * dismiss listener empties it.
     */
    private FrameLayout flContent;
    private RecyclerView rvData;
    /**
     * Panel views are inflated once and reused, so each must leave flContent before it is added to
     * the next panel.
     */
    private View catView, priceView, placeOfDeliveryView;
    private TextView tvShow;
    private EditText etMin;//最小价格
    private EditText etMax;//最大价格

    @Override
    protected void initData() {
        // Expects the launching intent to carry an extras bundle; missing keys fall back to empty
        // strings, and getBrandData later fills in an empty name or logo.
        Bundle bundle = getIntent().getExtras();
        brand_id = bundle.getString("id", "");
        name = bundle.getString("name", "");
        logo = bundle.getString("logo", "");
        Glide.with(getApplicationContext()).load(logo).into(civAvatar);

        tvName.setText(name);
        // The badge is a point drawn on tvNum; the panel's reset and show buttons switch it on or
        // off.
        badgeHelperC = new BadgeHelper(this);
        badgeHelperC.setBadgeType(BadgeHelper.TYPE_POINT).setBadgeMargins(0, 0, 15, 15).setBadgeOverlap(false);
        badgeHelperC.bindToTargetView(tvNum);
        // The header request runs alongside the first page request started below.
        getBrandData();
        gridLayoutManager = new GridLayoutManager(this, 2);
        rvMData.setLayoutManager(gridLayoutManager);
        adapter = new RecommendAdapter(this, R.layout.item_grid, null, 1);
        rvMData.setAdapter(adapter);

        srlSrl.setOnRefreshLoadMoreListener(this);
        // autoRefresh makes SmartRefreshLayout call onRefresh(RefreshLayout), which loads page 1.
        srlSrl.autoRefresh();
        srlSrl.setEnableAutoLoadMore(true);

        adapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Ignores taps while goods_list is empty, for example after onRefresh(RefreshLayout)
            // has cleared it and before page 1 arrives.
            if (goods_list.size() == 0) {
                return;
            }
            Bundle bundle1 = new Bundle();
            // goods_list mirrors the adapter, so position i picks the tapped row's goods id.
            bundle1.putSerializable("id", goods_list.get(i).getGoods_id());
            startActivity(SameParagraphActivity.class, bundle1, false);
        });

        // Only these three child views report child clicks.
        adapter.addChildClickViewIds(R.id.iv_favorite, R.id.iv_buy, R.id.tv_name);//设置点击事件
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, i) -> {
            RecommendBean.GoodsListBean bean = adapter.getData().get(i);
            // iv_buy and iv_favorite go to helpers not defined in this class; tv_name opens a new
            // Brand2Activity for the row's brand and passes its logo and name, so that header is
            // filled before brand_info answers.
            switch (view.getId()) {
                case R.id.iv_buy:
                    getGoodInfo(bean);
                    break;
                case R.id.iv_favorite:
                    ImageView iv = view.findViewById(R.id.iv_favorite);
                    favorite(bean, iv);
                    break;
                case R.id.tv_name:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", bean.getBrand_id());
                    bundle1.putString("name", bean.getBrand_name());
                    bundle1.putString("logo", bean.getBrand_logo());
                    startActivity(Brand2Activity.class, bundle1, false);
                    break;
            }
        });
        // While a refresh is in flight every touch on the list is consumed, so taps cannot hit
        // rows that page 1 is about to replace; getData clears the flag once the request ends.
        rvMData.setOnTouchListener((view12, event) -> {
            if (mIsRefreshing) {
                return true;
            }
            return false;
        });
        initRxbus();
    }


    private CompositeDisposable mCompositeDisposable;

    /**
     * Subscribes to the shared RxBus instance; the subscription is kept in mCompositeDisposable
     * until onDestroy.
     */
    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();
        // Events are delivered on the main thread because the handlers change views and notify the
        // adapter.
        Disposable mRxSubscription = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxBusEntityObject -> {
                    // Only EventEntity objects are handled; the key selects the action, and the
                    // value holds a brand id for like events or a goods id for favorite events.
                    if (rxBusEntityObject instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) rxBusEntityObject;
                        String key = eventEntity.getKey();
                        //添加关注
                        if (key.equals("like_add")) {
                            ivTips.setImageDrawable(Utils.getDrawable(R.drawable.detail_more));
                            tvRight2.setVisibility(View.GONE);
                            isLike = 1;
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsBean = goods_list.get(i);
                                if ((goodsBean.getIs_topic() != 1) && goodsBean.getBrand_id().equals(eventEntity.getValue())) {
                                    goodsBean.setIs_like(1);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                        //取消关注
                        else if (key.equals("like_delete")) {
                            ivTips.setImageDrawable(Utils.getDrawable(R.drawable.detail_guanzhu));
                            tvRight2.setVisibility(View.GONE);
                            isLike = 0;
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsBean = goods_list.get(i);
                                if ((goodsBean.getIs_topic() != 1) && goodsBean.getBrand_id().equals(eventEntity.getValue())) {
                                    goodsBean.setIs_like(0);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                        //收藏
                        else if (key.equals("favorite_add")) {
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsBean = goods_list.get(i);
                                if ((goodsBean.getIs_topic() != 1) && goodsBean.getGoods_id().equals(eventEntity.getValue())) {
                                    goodsBean.setIs_favorite(1);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                        //取消收藏
                        else if (key.equals("favorite_del")) {
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsBean = goods_list.get(i);
                                if ((goodsBean.getIs_topic() != 1) && goodsBean.getGoods_id().equals(eventEntity.getValue())) {
                                    goodsBean.setIs_favorite(0);
                                    adapter.notifyItemChanged(i);
                                }
                            }
                        }
                    }
                });
        mCompositeDisposable.add(mRxSubscription);
    }

    /**
     * Loads the header: a missing logo or name is taken from the response, and the goods count is
     * shown. is_like 0 sets isLike to 0, and any other value sets it to 1, each with its icon. A
     * non-zero error shows the server message, and parse failures are only printed.
     */
    private void getBrandData() {
        Map<String, String> hashMap = Api.getParameters();
        hashMap.put("action", "brand_info");
        hashMap.put("brand_id", brand_id);
        RequestManager.getInstance().mServiceStore.brand_info(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String str) {
                        LogUtils.e(str);
                        try {
                            JSONObject object = new JSONObject(str);
                            if (object.getInt("error") == 0) {
                                BrandXbean bean = new Gson().fromJson(str, BrandXbean.class);
                                BrandXbean.BrandBean brand = bean.getBrand();

                                if (TextUtils.isEmpty(logo)) {
                                    logo = brand.getBrand_logo();
                                    Glide.with(getApplicationContext()).load(logo).into(civAvatar);
                                }
                                if (TextUtils.isEmpty(name)) {
                                    name = brand.getBrand_name();
                                    tvName.setText(name);
                                }
                                tvCount.setText(brand.getGoods_num() + "个商品");
                                if (brand.getIs_like() == 0) {
                                    isLike = 0;
                                    ivTips.setImageDrawable(Utils.getDrawable(R.drawable.detail_guanzhu));
                                } else {
                                    isLike = 1;
                                    ivTips.setImageDrawable(Utils.getDrawable(R.drawable.detail_more));
                                }

                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String str) {
                        LogUtils.e(str);
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.ll_attention, R.id.ll_zhekou, R.id.ll_price, R.id.ll_filter, R.id.tv_new, R.id.tv_right2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_attention:
                // A followed brand shows CustomBubbleAttachPopup, given the brand id and anchored
                // at llAttention; a brand not yet followed is followed directly through attention.
                if (isLike == 1) {
                    new XPopup.Builder(this)
                            .atView(llAttention)
                            .hasShadowBg(false)
                            .asCustom(new CustomBubbleAttachPopup(this, brand_id))
                            .show();
                } else {
                    attention(brand_id);
                }
                break;
            case R.id.tv_new:
                selectNew(view);
                break;
            case R.id.ll_zhekou:
                selectZhekou(view);
                break;
            case R.id.ll_price:
                selectPrice(view);
                break;
            case R.id.ll_filter:
                // The first tap requests filter data and opens NewFilterActivity from the
                // callback; later taps reuse the cached filterMsg and pass flag, which becomes 1
                // once a filter result has been applied.
                if (TextUtils.isEmpty(filterMsg)) {
                    getFilterData();//筛选
                } else {
                    Intent intent = new Intent(this, NewFilterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10012);
                }
                break;
            case R.id.tv_right2:
                attention(brand_id);
                break;
        }
    }

    /**
     * Switches to sort 12. A tap on the tab that is already active returns early, so no request is
     * sent; otherwise the tab is highlighted, the other tabs are reset and onRefresh reloads from
     * page 1.
     */
    private void selectZhekou(View view) {
        if (sort_order.equals("12")) {
            return;
        }
        sort_order = "12";
        ivZhekou.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_sel));
        tvZhekou.setTextColor(Utils.getColor(R.color.color_D68B40));

        tvNew.setTextColor(Utils.getColor(R.color.color_333333));

        ivPrice.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        tvPrice.setTextColor(Utils.getColor(R.color.color_333333));

        ivFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        tvFilter.setTextColor(Utils.getColor(R.color.color_333333));
        // mPage is reset here as well, although the refresh callback sets it again before
        // requesting.
        mPage = 1;
        onRefresh();
    }

    /**
     * Toggles price order: from 1 it goes to 2 with the arrow at 0 degrees, and from any other
     * value to 1 with the arrow turned 180 degrees. Starting from 11, taps give 1, 2, 1, and
     * unlike the other tabs every tap reloads.
     */
    private void selectPrice(View view) {
        if (sort_order.equals("1")) {
            sort_order = "2";
            ivPrice.setRotation(0);
        } else {
            sort_order = "1";
            ivPrice.setRotation(180);
        }
        ivPrice.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_sel));
        tvPrice.setTextColor(Utils.getColor(R.color.color_D68B40));

        tvNew.setTextColor(Utils.getColor(R.color.color_333333));

        ivZhekou.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        tvZhekou.setTextColor(Utils.getColor(R.color.color_333333));

        ivFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        tvFilter.setTextColor(Utils.getColor(R.color.color_333333));
        mPage = 1;
        onRefresh();
    }

    /**
     * Returns to sort 11 and does nothing if it is already active.
     */
    private void selectNew(View view) {
        if (sort_order.equals("11")) {
            return;
        }
        sort_order = "11";
        tvNew.setTextColor(Utils.getColor(R.color.color_D68B40));

        ivZhekou.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        tvZhekou.setTextColor(Utils.getColor(R.color.color_333333));

        ivPrice.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        tvPrice.setTextColor(Utils.getColor(R.color.color_333333));

        ivFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        tvFilter.setTextColor(Utils.getColor(R.color.color_333333));
        mPage = 1;
        onRefresh();
    }

    /**
     * Builds the goods_list request from the page, page size, brand, sort and filter fields; empty
     * filter strings are sent as they are.
     */
    private void getData() {
        Map<String, String> hashMap = Api.getParameters();
        hashMap.put("action", "goods_list");
        hashMap.put("page", mPage + "");
        hashMap.put("page_size", mPageSize + "");
        hashMap.put("brand_id", brand_id);
        hashMap.put("stock_area", stockAreaId);
        hashMap.put("cat", catId);
        hashMap.put("min_price", minPrice);
        hashMap.put("max_price", maxPrice);//筛选参数
        hashMap.put("sort_order", sort_order);
        if (!TextUtils.isEmpty(mKey)) {
            hashMap.put(mKey, "1");
        }
        RequestManager.getInstance().mServiceStore.goods_v4(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String response) {
                        LogUtils.e(response);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            int code = jsonObject.getInt("error");
                            if (code == 0) {
                                RecommendBean bean = new Gson().fromJson(response, RecommendBean.class);
                                RecommendBean.PagerBean pager = bean.getPager();
                                // maxPage is refreshed from every answer, so onLoadMore stops at
                                // the latest page count.
                                maxPage = pager.getMax_page();
                                List<RecommendBean.GoodsListBean> goodsList = bean.getGoods_list();
                                // Page 1 replaces the adapter list, and goods_list is emptied
                                // before the page is appended, so both hold the same rows; later
                                // pages are appended to both.
                                if (mPage == 1) {
                                    adapter.setList(goodsList);
                                    goods_list.clear();
                                } else {
                                    adapter.addData(goodsList);
                                }
                                goods_list.addAll(goodsList);
                                // The empty state depends on all rows loaded so far, not on this
                                // page alone, so an empty later page leaves the list visible.
                                if (goods_list.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_search);
                                    tvEmpty.setText("没有相关商品");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                // The base-class helper gets both page numbers to decide how to
                                // end the refresh or load-more.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                // Every branch clears mIsRefreshing; otherwise the touch listener
                                // would go on swallowing touches.
                                mIsRefreshing = false;
                            } else {
                                // A server error ends both refresh and load-more as failed and
                                // shows the server message; a parse failure below ends them the
                                // same way.
                                showToast(jsonObject.getString("message"));
                                srlSrl.finishRefresh(false);
                                srlSrl.finishLoadMore(false);
                                mIsRefreshing = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            srlSrl.finishRefresh(false);
                            srlSrl.finishLoadMore(false);
                            mIsRefreshing = false;
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtils.e(errorMsg);
                        // Network errors go to the base-class error display together with the
                        // empty views and the refresh layout.
                        setError(errorMsg, llEmpty, ivEmpty, tvEmpty, srlSrl);
                        mIsRefreshing = false;
                    }
                }));
    }

    /**
     * 0 until a filter result arrives, then 1; passed to NewFilterActivity when it is reopened
     * from the cached filterMsg.
     */
    int flag = 0;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with result code 10012 and an intent are applied. An empty msg leaves all
        // current filters as they are; otherwise the message is cached, and the category, brand,
        // stock area and price values replace the current ones before the list reloads.
        if (resultCode == 10012 && data != null) {
            String str = data.getStringExtra("msg");
            if (TextUtils.isEmpty(str)) {
                return;
            }
            filterMsg = str;
            catId = data.getStringExtra("catId");
            brandId = data.getStringExtra("brandId");
            stockAreaId = data.getStringExtra("stockAreaId");
            minPrice = data.getStringExtra("minPrice");
            maxPrice = data.getStringExtra("maxPrice");

            flag = 1;
            onRefresh();
        }
    }

    /**
     * Reload used by the tabs and filters: scrolling to 0 first shows the new page from the top,
     * and autoRefresh ends in onRefresh(RefreshLayout).
     */
    public void onRefresh() {
        rvMData.scrollToPosition(0);
        srlSrl.autoRefresh();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Loads the next page only while pages remain; with maxPage 3 and mPage 3, for example, it
        // reports no more data instead of requesting page 4.
        if (maxPage > mPage) {
            ++mPage;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // The flag is set before the request so touches are blocked until the request ends.
        mIsRefreshing = true;
        // Clearing goods_list here makes item taps do nothing until page 1 arrives.
        goods_list.clear();
        mPage = 1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // clear disposes the RxBus subscription, so events stop reaching this finished screen.
            mCompositeDisposable.clear();//取消注册
        }
    }

    /**
     * Opens the filter panel from the end edge at full height after handleLogicFilter has wired
     * its content. Dismissing removes the reused views from flContent, because a View that still
     * has a parent cannot be added to the next panel's container.
     */
    private void showFilterPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
        handleLogicFilter(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setOnDissmissListener(() -> {
                    if (flContent != null) {
                        flContent.removeAllViews();
                    }
                })
                .setAnimationStyle(R.style.popfilter_anim_style)
                .setBgDarkAlpha(5.0f)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.END, 0, 0);
    }


    /**
     * Chip list of chosen values in the panel; isVis shows it only while chips exist.
     */
    private RecyclerView popRvData;//已经选中

    /**
     * Wires a newly inflated panel to the shared state: it adds the reused filter views back,
     * attaches the shared adapters and sets up the reset and show buttons.
     */
    private void handleLogicFilter(View contentView) {
        View line = contentView.findViewById(R.id.line);
        flContent = contentView.findViewById(R.id.fl_content2);

        // The spacer line is made as tall as the status bar.
        ViewGroup.LayoutParams lp = line.getLayoutParams();
        lp.height = Utils.getStatusBarHeight(this); //设置高度
        line.setLayoutParams(lp);

        // Adds the group views back and shows the view of the selected group; on the first opening
        // filterBeanXList is empty and nothing is added here.
        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX bean = filterBeanXList.get(i);
                if (bean.isSelect()) {
                    String fieldName = bean.getInput_name();
                    switch (fieldName) {
                        case "stock_area":
                            addAllView(placeOfDeliveryView);
                            break;
                        case "cat":
                            addAllView(catView);
                            break;
                        case "price":
                            addAllView(priceView);
                            break;
                    }
                }
            }
        }

        RecyclerView rvData2 = contentView.findViewById(R.id.rv_data2);
        popRvData = contentView.findViewById(R.id.rv_data);
        // catView is inflated and bound to catAdapter only once, then reused.
        if (catView == null) {
            catView = View.inflate(this, R.layout.fragment_cat, null);
            initCatView();
        }

        rvData2.setLayoutManager(new LinearLayoutManager(this));
        // filterAdapter wraps stockAreaBeanList itself, so after each notify the chips show the
        // list's current content.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(R.layout.item_flow_filter, stockAreaBeanList);
        }
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
        } else {
            popRvData.setVisibility(View.GONE);
        }
        popRvData.setLayoutManager(new FlowLayoutManager());
        popRvData.setAdapter(filterAdapter);
        // A chip tap first clears the selection through removeItem, which still needs the bean at
        // index i, and only then removes the bean from the list and recounts.
        filterAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            removeItem(i);
            stockAreaBeanList.remove(i);
            isVis();
        });
        // Created only on the first opening, together with the filter request and the first count
        // request.
        if (filterNameAdapter == null) {
            filterNameAdapter = new FilterNameAdapter(R.layout.item_filter_name, filterBeanXList);
            getFilterData();//筛选
            // getDataNum's answer reaches the main thread after this method returns, and by then
            // tvShow below has been assigned.
            getDataNum();//获取数据数量
        }
        rvData2.setAdapter(filterNameAdapter);
        filterNameAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            // Choosing a new group clears all other groups, marks this one and shows its view; the
            // category grid is rebuilt from the attrs array at the same index in filterArray, and
            // chips already chosen stay selected there.
            if (i != tempPosition) {
                for (int j = 0; j < filterBeanXList.size(); j++) {
                    filterBeanXList.get(j).setSelect(false);
                }
                tempPosition = i;
                FilterBean.FilterBeanX bean = filterBeanXList.get(tempPosition);
                bean.setSelect(true);
                String fieldName = bean.getInput_name();
                switch (fieldName) {
                    case "stock_area":
                        setViewGone(placeOfDeliveryView);
                        break;
                    case "cat":
                        try {
                            JSONArray jsonArray = filterArray.getJSONObject(tempPosition).getJSONArray("attrs");
                            String json = jsonArray.toString();
                            setViewGone(catView);
                            setData(json, bean.getLabel(), fieldName, stockAreaBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "price":
                        setViewGone(priceView);
                        break;
                }
            }
            // Redraws the group list even when the same group is tapped again.
            baseQuickAdapter.notifyDataSetChanged();
        });

        // Reset: clears every chip's selection and the price and stock area values, empties the
        // price fields, and recomputes the ids, so catId, brandId and mKey become empty. It then
        // reloads, closes the panel and hides the badge.
        contentView.findViewById(R.id.tv_res).setOnClickListener(v -> {
            // removeItem runs for each index before the list is cleared, because it reads the bean
            // at that index.
            for (int a = 0; a < stockAreaBeanList.size(); a++) {
                removeItem(a);
            }
            stockAreaBeanList.clear();
            maxPrice = "";
            minPrice = "";
            stockAreaId = "";
            setEtIsEmpty();
            isVis();
            onRefresh();
            mCustomPopWindow.dissmiss();
            badgeHelperC.setBadgeEnable(false);
        });
        // The label keeps this generic text until getDataNum writes the count.
        tvShow = contentView.findViewById(R.id.tv_show);
        tvShow.setText("全部商品");
        // Applies the current filters: sets the badge, refreshes the list and closes the panel.
        tvShow.setOnClickListener(v -> {
            if (TextUtils.isEmpty(catId) && TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) && TextUtils.isEmpty(stockAreaId)) {
                badgeHelperC.setBadgeEnable(false);
            } else {
                badgeHelperC.setBadgeEnable(true);
            }
            if (TextUtils.isEmpty(mKey)) {
                badgeHelperC.setBadgeEnable(false);
            } else {
                badgeHelperC.setBadgeEnable(true);
            }
            onRefresh();
            mCustomPopWindow.dissmiss();
        });
    }


    public BadgeHelper badgeHelperC;

    /**
     * Needs initPriceView to have run, since etMin and etMax are assigned only there.
     */
    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * 移除子项
     *
     * @param position
     */
    private void removeItem(int position) {
        // Deselects the chip at position and passes the change to the list it came from; the
        // caller removes the chip afterwards.
        StockAreaBean bean = stockAreaBeanList.get(position);
        bean.setSelect(false);
        String type = bean.getType();
        switch (type) {
            // Stock area chips are the same objects as the delivery rows, so this loop only syncs
            // other chips with the same attr_name before the delivery list is redrawn.
            case "stock_area":
                for (int j = 0; j < stockAreaBeanList.size(); j++) {
                    StockAreaBean bean1 = stockAreaBeanList.get(j);
                    String attrName = bean1.getAttr_name();
                    if (attrName.equals(bean.getAttr_name())) {
                        bean1.setSelect(bean.isSelect());
                    }
                }
                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            // setData builds new category beans each time, so grid entries are matched by
            // attr_name rather than by object; header entries carry no bean and are skipped.
            case "cat":
                for (int j = 0; j < catBeanList.size(); j++) {
                    StockAreaBean bean1 = catBeanList.get(j).getStockAreaBean();
                    if (bean1 != null)
                        if (bean1.getAttr_name().equals(bean.getAttr_name())) {
                            bean1.setSelect(bean.isSelect());
                        }
                }
                catAdapter.notifyDataSetChanged();
                break;
        }

    }


    /**
     * 隐藏其他
     *
     * @param view
     */
    private void setViewGone(View view) {
        // Hides the category and price views and shows the given one, leaving placeOfDeliveryView
        // as it is; both catView and priceView must already be inflated.
        catView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Shows a loading state through ResultObserver, caches the raw response as filterMsg when its
     * error code is 0 and opens the filter screen with it.
     */
    private void getFilterData() {
        Map<String, String> hashMap = Api.getParameters();
        hashMap.put("action", "filter");
        hashMap.put("brand_id", brand_id);

        RequestManager.getInstance().mServiceStore.search(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String str) {
                        LogUtils.e(str);
                        try {
                            if (new JSONObject(str).getInt("error") == 0) {
                                filterMsg = str;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // NewFilterActivity is opened with the raw response whether or not its
                        // error code was 0 or it parsed; this path puts no flag extra.
                        Intent intent = new Intent(Brand2Activity.this, NewFilterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", str);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10012);
                    }

                    @Override
                    public void onError(String str) {
                        LogUtils.e(str);
                    }
                }));
    }

    /**
     * Parses a filter response: it keeps the raw filter array, builds the group list without the
     * sort_order group, marks the first group selected and inflates the stock area and price views
     * the first time they are needed. Removing sort_order depends on FilterBeanX equality, and
     * groups are appended, not replaced. Any failure, including an empty group list, is caught and
     * printed.
     */
    private void setData(String filterMsg) {
        try {
            JSONObject jsonObject = new JSONObject(filterMsg);
            int code = jsonObject.getInt("error");
            if (code == 0) {
                filterArray = jsonObject.getJSONArray("filter");
                FilterBean filterBean = new Gson().fromJson(filterMsg, FilterBean.class);
                List<FilterBean.FilterBeanX> filterBeanList = filterBean.getFilter();
                filterBeanList.remove(new FilterBean.FilterBeanX("sort_order"));
                filterBeanXList.addAll(filterBeanList);
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();
                    String fieldName = filterBeanXList.get(i).getInput_name();
                    switch (fieldName) {
                        case "stock_area":
                            // Each view is built only once, and later calls keep the rows it
                            // already has.
                            if (placeOfDeliveryView == null) {
                                placeOfDeliveryView = View.inflate(this, R.layout.fragment_place_of_delivery, null);
                                JSONArray stockJsonArray = filterArray.getJSONObject(i).getJSONArray("attrs");
                                String json = stockJsonArray.toString();//发货地json
                                initPlaceOfDeliveryView(json, fieldName);
                            }
                            break;
                        case "price":
                            if (priceView == null) {
                                priceView = View.inflate(this, R.layout.fragmnet_price, null);
                                initPriceView();
                            }
                            break;
                    }
                }
                addAllView(placeOfDeliveryView);
            } else {
                showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Price fields commit on focus loss: Done clears focus, which fires the focus listener, and
     * returning false leaves the action to its default handling.
     */
    private void initPriceView() {
        etMin = priceView.findViewById(R.id.et_min);
        etMax = priceView.findViewById(R.id.et_max);
        etMin.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    etMin.clearFocus();
                    break;
            }
            return false;
        });
        etMax.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId) {
                case EditorInfo.IME_ACTION_DONE:
                    etMax.clearFocus();
                    break;
            }
            return false;
        });
        etMax.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                // Trimmed text is passed on, so blank input clears the bound; onMaxChange then
                // recounts through isVis.
                String prise = etMax.getText().toString().trim();
                if (TextUtils.isEmpty(prise)) {
                    onMaxChange("");
                } else {
                    onMaxChange(prise);
                }
            }
        });
        etMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String pris = etMin.getText().toString().trim();
                if (TextUtils.isEmpty(pris)) {
                    onMinChange("");
                } else {
                    onMinChange(pris);
                }
            }
        });
    }


    /**
     * Gives catView's list a three-column grid backed by catBeanList, with section headers using
     * header_place_of_delivery.
     */
    private void initCatView() {
        rvData = catView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        catAdapter = new CatAdapter(this,
                R.layout.item_filter,
                R.layout.header_place_of_delivery,
                catBeanList);
        rvData.setAdapter(catAdapter);
    }

    private List<String> list = new ArrayList<>();

    /**
     * Rebuilds catBeanList from a category attrs array. Each category adds a header entry with its
     * name, then one entry per sub-category whose attr_name is the sub name, attr_value its
     * cat_id, name the group label and type the group field. An entry starts selected when
     * userList holds a bean with the same attr_value; a chip with value 7, for example, marks the
     * sub-category with cat_id 7.
     */
    private void setData(String json, String name, String type, List<StockAreaBean> userList) {
        catBeanList.clear();
        List<FilterCatBean> filterCatBeanList = new Gson().fromJson(json, new TypeToken<List<FilterCatBean>>() {
        }.getType());
        for (int i = 0; i < filterCatBeanList.size(); i++) {
            FilterCatBean filterCatBean = filterCatBeanList.get(i);
            catBeanList.add(new FilterBrand2Bean(filterCatBean.getCat_name()));
            List<FilterCatBean.SubListBean> subListBeanList = filterCatBean.getSub_list();
            for (int j = 0; j < subListBeanList.size(); j++) {
                FilterCatBean.SubListBean subListBean = subListBeanList.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean.getCat_name());
                stockAreaBean.setAttr_value(subListBean.getCat_id());
                stockAreaBean.setName(name);
                stockAreaBean.setType(type);
                stockAreaBean.setSelect(false);
                for (int u = 0; u < userList.size(); u++) {
                    StockAreaBean bean = userList.get(u);
                    if (bean.getAttr_value().equals(subListBean.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }
                catBeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        catAdapter.setList(catBeanList);
        // Scrolling to 0 shows the new category set from the top; catAdapter must already be
        // attached to its list, as initCatView does.
        catAdapter.getRecyclerView().scrollToPosition(0);
    }

    /**
     * Shows the given view, when there is one, through setViewGone, then adds each inflated panel
     * view to flContent in the order delivery, category, price. addView throws for a view that
     * already has a parent, so flContent must be emptied first, as the dismiss listener does.
     */
    private void addAllView(View view) {
        if (view != null) {
            setViewGone(view);
        }
        if (placeOfDeliveryView != null)
            flContent.addView(placeOfDeliveryView);
        if (catView != null)
            flContent.addView(catView);
        if (priceView != null)
            flContent.addView(priceView);
    }

    /**
     * 初始化发货地View
     *
     * @param stockJsonArray
     * @param fieldName
     */
    private void initPlaceOfDeliveryView(String stockJsonArray, String fieldName) {
        JSONObject jsonObject;
        try {
            // Each attr becomes an unselected StockAreaBean whose attr_value is read as an int and
            // stored as its string; a bad entry stops parsing and keeps the rows read so far.
            JSONArray jsonArray = new JSONArray(stockJsonArray);
            for (int i = 0; i < jsonArray.length(); i++) {
                jsonObject = jsonArray.getJSONObject(i);
                StockAreaBean areaBean = new StockAreaBean();
                areaBean.setAttr_name(jsonObject.getString("attr_name"));
                areaBean.setAttr_value(jsonObject.getInt("attr_value") + "");
                areaBean.setName("发货地");
                areaBean.setType(fieldName);
                areaBean.setSelect(false);
                placeOfDeliveryList.add(areaBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView rvData1 = placeOfDeliveryView.findViewById(R.id.rv_data);
        rvData1.setLayoutManager(new LinearLayoutManager(this));

        // The header is inflated and labelled here, before the adapter is attached to the list.
        View header_place_of_delivery = View.inflate(this, R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(header_place_of_delivery);

        TextView tv_name = header_place_of_delivery.findViewById(R.id.tv_name);
        tv_name.setText("选择发货地");
        rvData1.setAdapter(placeOfDeliveryAdapter);

        // A row tap flips its selection and passes the same bean to onSelect, so the chip and the
        // row share one object.
        placeOfDeliveryAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            StockAreaBean bean = placeOfDeliveryList.get(i);
            if (bean.isSelect()) {
                bean.setSelect(false);
            } else {
                bean.setSelect(true);
            }
            onSelect(bean);
            baseQuickAdapter.notifyDataSetChanged();
        });

    }

    /**
     * Adds a newly selected bean to the chips or removes a deselected one by equals, then rebuilds
     * the ids and recounts through isVis.
     */
    private void onSelect(StockAreaBean bean) {
        if (bean.isSelect()) {
            stockAreaBeanList.add(bean);
        } else {
            stockAreaBeanList.remove(bean);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    /**
     * Single-choice variant: the chip list is emptied and then holds this bean only if it is
     * selected.
     */
    public void onSimpSelect(StockAreaBean bean) {
        stockAreaBeanList.clear();
        if (bean.isSelect()) {
            stockAreaBeanList.add(bean);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    /**
     * Rebuilds stockAreaId, catId and brandId from the chips, empties mKey and keeps the prices.
     * Values of one type are joined in chip order: stock_area chips 3 and 5 plus a cat chip 12
     * give stockAreaId "3,5" and catId "12". The chips are then redrawn and the count is requested
     * again. popRvData must exist, so the panel must have been opened.
     */
    private void isVis() {
        stockAreaId = "";
        catId = "";
        brandId = "";
        mKey = "";
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                StockAreaBean bean = stockAreaBeanList.get(i);
                String type = bean.getType();
                String dataId = bean.getAttr_value();
                switch (type) {
                    case "stock_area":
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = dataId;
                        } else {
                            stockAreaId = stockAreaId + "," + dataId;
                        }
                        break;
                    case "cat":
                        if (TextUtils.isEmpty(catId)) {
                            catId = dataId;
                        } else {
                            catId = catId + "," + dataId;
                        }
                        break;
                    case "brand":
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = dataId;
                        } else {
                            brandId = brandId + "," + dataId;
                        }
                        break;
                }
            }
        } else {
            popRvData.setVisibility(View.GONE);
        }
        filterAdapter.notifyDataSetChanged();
        getDataNum();
    }

    /**
     * Stores the typed minimum and recounts; the list itself reloads only when the panel's buttons
     * call onRefresh.
     */
    private void onMinChange(String min) {
        minPrice = min;
        isVis();
    }

    /**
     * Same as onMinChange, for the upper bound.
     */
    private void onMaxChange(String max) {
        maxPrice = max;
        isVis();
    }

    /**
     * Asks filter_number how many goods match the current stock area, category and price values,
     * and writes the count into tvShow's label; a non-zero error shows the server message.
     */
    private void getDataNum() {
        Map<String, String> hashMap = Api.getParameters();
        hashMap.put("action", "filter_number");
        hashMap.put("stock_area", stockAreaId);
        hashMap.put("cat", catId);
        hashMap.put("min_price", minPrice);
        hashMap.put("max_price", maxPrice);
        RequestManager.getInstance().mServiceStore.search(hashMap).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String str) {
                        LogUtils.e("========" + str);
                        try {
                            JSONObject jsonObject = new JSONObject(str);
                            if (jsonObject.getInt("error") == 0) {
                                // count is kept as the server's string, so no number parsing
                                // happens.
                                mAllCount = jsonObject.getString("count");
                                tvShow.setText("显示" + mAllCount + "件商品");
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String str) {
                        LogUtils.e("========" + str);
                    }
                }));
    }


    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    /**
     * Mixed list for the category grid: header entries built from a name, and item entries that
     * wrap a StockAreaBean.
     */
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();

    private void onTouchingLetterChanged(String s) {
        for (int position = 0; position < filterBrand2BeanList.size(); position++) {
            String name = filterBrand2BeanList.get(position).getName();
            if (!TextUtils.isEmpty(name) && name.equals(s)) {
                filterBrandManager.scrollToPositionWithOffset(position, 0);
            }
        }
    }

    /**
     * Draws each chosen value as a chip; category chips show group name and value, and other chips
     * only the value.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

        public FilterAdapter(int layoutResId, @Nullable List<StockAreaBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, StockAreaBean item) {
            TextView textView = helper.getView(R.id.tv_flow);
            String type = item.getType();
            if (type.equals("cat")) {
                textView.setText(item.getName() + "  >  " + item.getAttr_name());
            } else
                textView.setText(item.getAttr_name());
        }
    }

    /**
     * Section adapter for the category grid: headers show the category name, and items show a
     * sub-category and toggle it through onSelect; the constructor registers item_filter as item
     * type 0.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        public CatAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(@NonNull BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FilterBrand2Bean item) {
            TextView tvName = helper.getView(R.id.tv_name);
            StockAreaBean areaBean = item.getStockAreaBean();
            if (areaBean != null) {
                tvName.setText(areaBean.getAttr_name());
                // Selected entries use color_333333 and others color_666666.
                if (areaBean.isSelect()) {
                    tvName.setTextColor(Utils.getColor(R.color.color_333333));
                } else {
                    tvName.setTextColor(Utils.getColor(R.color.color_666666));
                }
            }
            // A tap flips the entry, updates chips and ids through onSelect and redraws the grid.
            tvName.setOnClickListener(v -> {
                if (areaBean.isSelect()) {
                    areaBean.setSelect(false);
                } else {
                    areaBean.setSelect(true);
                }
                onSelect(areaBean);
                notifyDataSetChanged();
            });
        }
    }

    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        public FilterBrandAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(@NonNull BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FilterBrand2Bean item) {
            TextView tvName = helper.getView(R.id.tv_name);
            StockAreaBean areaBean = item.getStockAreaBean();
            tvName.setText(areaBean.getAttr_name());
            if (areaBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            tvName.setOnClickListener(v -> {
                if (areaBean.isSelect()) {
                    areaBean.setSelect(false);
                } else {
                    areaBean.setSelect(true);
                }
                onSelect(areaBean);
                notifyDataSetChanged();
            });
        }
    }

    /**
     * 筛选适配器
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {
        public FilterNameAdapter(int layoutResId, @Nullable List<FilterBean.FilterBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, FilterBean.FilterBeanX item) {
            // The selected group shows the indicator and darker text. Unselected rows hide the
            // indicator with INVISIBLE, which keeps its space so labels stay aligned, and
            // setSelected lets state-based backgrounds follow the flag.
            ImageView imageView = helper.getView(R.id.iv_img);
            TextView textView = helper.getView(R.id.tv_name);
            textView.setText(item.getLabel());
            helper.itemView.setSelected(item.isSelect());
            if (item.isSelect()) {
                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                imageView.setVisibility(View.INVISIBLE);
                textView.setTextColor(Utils.getColor(R.color.color_717171));
            }
        }
    }
}
