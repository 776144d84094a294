/*
 * Shows goods matching a category and/or brand passed in the intent, as a two-column grid with
 * pull-to-refresh and paging, and re-queries them when the sort or filters change. Each reload
 * goes through getData, which builds a "goods_list" request from the shared fields catId, brandId,
 * stockAreaId, sort_order and the price bounds. The filter button sends the "filter" response to
 * NewFilterActivity and applies what it returns. A side popup builds panels from the same
 * response; each pick becomes a chip, and isVis turns the chips into comma-joined ids and asks
 * "filter_number" for a match count. RxBus favorite events keep the heart icons in sync.
 */
package com.qualelix.one.activity;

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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.adapter.PlaceOfDeliveryAdapter;
import com.qualelix.one.adapter.RecommendAdapter;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.FilterBean;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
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
import com.qualelix.one.widget.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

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

/**
 * 筛选结果
 */
public class FilterResultActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    public BadgeHelper badgeHelperC;

    @BindView(R.id.tv_title)
    TextView tvTitle;

    //新品 折扣 价格 筛选
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.rv_data)
    RecyclerView rvData;


    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilter;

    /**
     * Page number sent with each goods_list request; a refresh resets it to 1 and load-more raises
     * it only while it is below maxPage.
     */
    private int mPage = 1;
    /**
     * catId is the active category filter and may be a comma-joined list built by isVis. lastCatId
     * keeps the category from the intent, and getData and getDataNum send it whenever catId is
     * empty, so clearing every category chip falls back to the opening category.
     */
    private String catId = "", lastCatId = "";
    /**
     * Starts as the intent's brand id; a filter result replaces it, and isVis rebuilds it, as a
     * comma-joined list or empty, from the brand chips.
     */
    private String brandId = "";
    private RecommendAdapter mAdapter;
    /**
     * Both extras are read in order and brand is checked second, so an intent that carries both
     * ends with 0. In setData, 1 opens the popup on the brand panel and anything else on the
     * category panel.
     */
    private int mflagType = 0;//1: 按分类进入 0: 按品牌进入
    /**
     * "11" is the new-goods sort (the default and selectNew's value) and "12" the discount sort.
     * Price taps alternate between "1" and "2", and the price icon is rotated 180 degrees for "1".
     */
    private String sort_order = "11";
    /**
     * Set to 1 once a filter result has been applied; it is handed to NewFilterActivity with the
     * cached options on later filter taps.
     */
    int flag = 0;// 判断是否筛选 了
    /**
     * Count string from the last filter_number reply, shown on the popup's confirm button as
     * "显示N件商品"; it starts as "0" until a reply arrives.
     */
    private String mAllCount = "0";

    private CompositeDisposable mCompositeDisposable;
    /**
     * Navigation entries of the side filter panel, taken from the filter response with the
     * sort_order entry removed. The one flagged select decides which panel is shown.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    private RecyclerView popRvData;
    private FilterAdapter filterAdapter;
    private FilterNameAdapter filterNameAdapter;
    /**
     * Index of the selected navigation entry. The same index is used to read filterArray, so an
     * entry in filterBeanXList is taken to sit at the same position as its raw JSON entry.
     */
    private int tempPosition = 0;
    /**
     * Raw "filter" array from the response, kept so each panel can pull the "attrs" array at a
     * given index as a JSON string.
     */
    private JSONArray filterArray;
    /**
     * Chips currently picked in any panel (stock area, category or brand, told apart by getType).
     * FilterAdapter displays this same list instance, and onSelect, removeItem, isVis and the
     * reset button all edit it.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();
    /**
     * Options of the stock-area panel; the same bean objects are added to the chip list when
     * picked, so their select flag is shared.
     */
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    /**
     * Panel views, inflated at most once and reused across popups; each popup re-adds them into
     * its own flContent.
     */
    private View placeOfDeliveryView, priceView, catView, filterBrandView;
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    private List<StockAreaBean> sortList = new ArrayList<>();
    private EditText etMin, etMax;
    /**
     * Comma-joined ids of the picked stock areas, rebuilt by isVis; an empty string sends no
     * stock-area filter.
     */
    private String stockAreaId = "";
    private String sortOrderId = "";
    private CatAdapter catAdapter;
    /**
     * Price bounds exactly as typed (trimmed) into the price panel; an empty string means no
     * bound, and both are sent as text.
     */
    private String minPrice = "", maxPrice = "";
    private TextView tvShow;
    private FilterBrandAdapter filterBrandAdapter;
    /**
     * Cached raw filter response. While it is empty, a filter tap fetches the options first;
     * afterwards the cached text is reused without a new request.
     */
    private String filterMsg = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_filter_result;
    }


    /**
     * Reads the intent extras before the first load, then autoRefresh triggers
     * onRefresh(RefreshLayout), which loads page 1. The adapter is attached right after, before
     * any reply can arrive.
     */
    @Override
    protected void initData() {
        tvTitle.setText("筛选结果");
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (intent.hasExtra("catId")) {
            catId = lastCatId = bundle.getString("catId", "");
            mflagType = 1;
        }
        if (intent.hasExtra("brandId")) {
            brandId = bundle.getString("brandId", "");
            mflagType = 0;
        }

        rvData.setLayoutManager(new GridLayoutManager(this, 2));
        // Starts with no data; getData later replaces the list on page 1 and appends on later
        // pages.
        mAdapter = new RecommendAdapter(this, R.layout.item_grid, null, 1);
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        rvData.setAdapter(mAdapter);

        // 关注 添加到购物车 品牌
        mAdapter.addChildClickViewIds(R.id.iv_favorite, R.id.iv_buy, R.id.tv_name);
        // The name, cart and heart views of a grid cell are routed here. The tapped item is read
        // by position from the adapter's current data, so the position must still match that list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendBean.GoodsListBean goodsListBean = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.tv_name:
                    //通过品牌Id查找品牌营销区
                    Bundle mBundle = new Bundle();
                    // The brand page receives the goods item's brand id, name and logo, not the
                    // current filter.
                    mBundle.putString("id", goodsListBean.getBrand_id());
                    mBundle.putString("name", goodsListBean.getBrand_name());
                    mBundle.putString("logo", goodsListBean.getBrand_logo());
                    startActivity(Brand2Activity.class, mBundle, false);
                    break;
                case R.id.iv_buy:
                    //添加到购物车
                    getGoodInfo(goodsListBean);
                    break;
                case R.id.iv_favorite:
                    //收藏
                    ImageView imageView = view.findViewById(R.id.iv_favorite);
                    favorite(goodsListBean, imageView);
                    break;
            }
        });
        // A tap on the cell body opens SameParagraphActivity for that goods id.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle mbundle = new Bundle();
            RecommendBean.GoodsListBean model = mAdapter.getData().get(position);
            mbundle.putString("id", model.getGoods_id());
            startActivity(SameParagraphActivity.class, mbundle, false);
        });
        //收藏 通知
        initRxBus();

    }
    //收藏 通知
    private void initRxBus() {
        // The subscription lives in mCompositeDisposable and is cleared in onDestroy. Only
        // EventEntity events with the keys favorite_add and favorite_del are handled. The event
        // value holds a goods id, and every matching entry with is_topic other than 1 gets its
        // favorite flag set and only its own cell redrawn.
        mCompositeDisposable = new CompositeDisposable();
        Disposable mDisposable = RxBus.getInstance()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) o;
                        String key = eventEntity.getKey();
                        if (key.equals("favorite_add")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean bean = data.get(i);
                                if (bean.getIs_topic() != 1) {
                                    if (bean.getGoods_id().equals(eventEntity.getValue())) {
                                        bean.setIs_favorite(1);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (key.equals("favorite_del")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean bean = data.get(i);
                                if (bean.getIs_topic() != 1) {
                                    if (bean.getGoods_id().equals(eventEntity.getValue())) {
                                        bean.setIs_favorite(0);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }

                        }
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            // Clearing disposes the bus subscription, so later favorite events no longer reach the
            // adapter of a destroyed screen.
            mCompositeDisposable.clear();
        }
    }

    /**
     * Sends the current sort, filters and page. A reply with error 0 updates maxPage from the
     * pager, then replaces the list on page 1 or appends otherwise. A non-zero error code, a parse
     * exception or a failed request stops both spinners without touching the list.
     */
    private void getData() {
        Map map = Api.getParameters();
        map.put("action", "goods_list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        // Example: with catId "" and lastCatId "5" the request carries "5"; once chips give catId
        // "7,9" it carries "7,9".
        map.put("cat_id", TextUtils.isEmpty(catId) ? lastCatId : catId);
        map.put("brand_id", brandId);
        map.put("stock_area", stockAreaId);
        map.put("sort_order", sort_order);
        map.put("min_price", minPrice);
        map.put("max_price", maxPrice);

        RequestManager.getInstance().mServiceStore.goods_v4(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String json) {
                        LogUtils.e(json);
                        try {
                            JSONObject object = new JSONObject(json);
                            if (object.getInt("error") == 0) {
                                Gson gson = new Gson();
                                RecommendBean mRecommendBean = gson.fromJson(json, RecommendBean.class);
                                RecommendBean.PagerBean pager = mRecommendBean.getPager();
                                maxPage = pager.getMax_page();
                                List<RecommendBean.GoodsListBean> goods_list = mRecommendBean.getGoods_list();
                                if (mPage == 1) {
                                    mAdapter.setList(goods_list);
                                } else {
                                    mAdapter.addData(goods_list);
                                }
                                // The base class receives the current page and the newly read
                                // maxPage to finish the spinner.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(object.getString("message"));
                                srlSrl.finishRefresh();
                                srlSrl.finishLoadMore();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            srlSrl.finishRefresh();
                            srlSrl.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(String json) {
                        LogUtils.e(json);
                        srlSrl.finishRefresh();
                        srlSrl.finishLoadMore();
                    }
                }));
    }

    /**
     * The three sort buttons each switch the sort and reload. The filter button either fetches the
     * options or opens NewFilterActivity straight away with the cached response and flag.
     */
    @OnClick({R.id.iv_back, R.id.ll_price, R.id.ll_filter, R.id.ll_zhekou, R.id.tv_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_price:
                selectPrice(view);
                break;
            case R.id.ll_filter:
                if (TextUtils.isEmpty(filterMsg)) {
                    getFilterData();
                } else {
                    Intent intent = new Intent(this, NewFilterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10012);
                }

                break;
            case R.id.ll_zhekou:
                selectZhekou(view);
                break;
            case R.id.tv_new:
                selectNew(view);
                break;
        }
    }

    /**
     * Checks the result code, not the request code, so NewFilterActivity must return 10012 for the
     * filters to apply. An empty or missing "msg" leaves every filter unchanged. Otherwise all
     * five filter fields are replaced, an absent extra becoming null, which getData treats like
     * empty for the category and falls back to lastCatId. The sort order is kept.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10012) {
            if (data != null) {
                String msg = data.getStringExtra("msg");
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                filterMsg = msg;
                catId = data.getStringExtra("catId");
                brandId = data.getStringExtra("brandId");
                stockAreaId = data.getStringExtra("stockAreaId");
                minPrice = data.getStringExtra("minPrice");
                maxPrice = data.getStringExtra("maxPrice");
                flag = 1;
                onRefresh();
            }
        }
    }

    /**
     * A tap on the already active discount sort returns early, so it causes no reload. Otherwise
     * it highlights discount, resets the other three buttons and reloads from the top.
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


        mPage = 1;
        onRefresh();
    }

    /**
     * Each tap flips the price sort: from "1" it becomes "2" with the icon unrotated, and from any
     * other value, including "11" or "12", it becomes "1" with the icon turned 180 degrees. A
     * first tap after the new sort therefore always gives "1".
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
     * Like selectZhekou, a tap on the already active new sort does nothing; otherwise it
     * highlights "new" and reloads from page 1.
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
     * Example: maxPage 3 and mPage 2 loads page 3; at mPage 3 the layout is told there is no more
     * data and no request is sent.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        getData();
    }

    /**
     * Overload used after a sort or filter change: it scrolls to the top and starts the refresh
     * animation, and the layout then calls onRefresh(RefreshLayout), which loads page 1.
     */
    public void onRefresh() {
        rvData.scrollToPosition(0);
        srlSrl.autoRefresh();
    }


    /**
     * The popup is filled by handleLogicFilter and shown full height at the end side of the
     * window. On dismiss the panels are taken out of flContent, because a view can have only one
     * parent and the reused panels are added again to the next popup.
     */
    private void showFilterPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
        handleLogicFilter(contentView);
        mCustomPopWindow = new CustomPopWindow
                .PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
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
     * The price fields exist only after initPriceView has run for a price entry.
     */
    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * Panel container of the popup now open; handleLogicFilter replaces it on each popup and
     * addAllView adds the panels into it.
     */
    private FrameLayout flContent;

    /**
     * The spacer line is sized to the status bar so the popup content starts below it. If the
     * navigation entries are already loaded, the panels are re-added with the selected entry's
     * panel visible. On the first opening the entries are still empty, so the panels are added
     * later by setData.
     */
    private void handleLogicFilter(View contentView) {
        View line1 = contentView.findViewById(R.id.line);
        flContent = contentView.findViewById(R.id.fl_content2);
        ViewGroup.LayoutParams layoutParams = line1.getLayoutParams();
        layoutParams.height = Utils.getStatusBarHeight(this);
        line1.setLayoutParams(layoutParams);

        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                boolean isSelected = filterBeanX.isSelect();
                if (isSelected) {
                    String input_name = filterBeanX.getInput_name();
                    switch (input_name) {
                        case "stock_area":
                            addAllView(placeOfDeliveryView);
                            break;
                        case "price":
                            addAllView(priceView);
                            break;
                        case "brand":
                            addAllView(filterBrandView);
                            break;
                        case "cat":
                            addAllView(catView);
                            break;
                    }
                }
            }
        }
        //导航 筛选内容
        RecyclerView rvData2 = contentView.findViewById(R.id.rv_data2);
        //已选中的筛选条件
        popRvData = contentView.findViewById(R.id.rv_data);
        //分类的数据列表
        if (catView == null) {
            catView = View.inflate(this, R.layout.fragment_cat, null);
            initCatView();
        }
        //筛选项名称列表
        rvData2.setLayoutManager(new LinearLayoutManager(this));
        if (filterAdapter == null) {
            // Created once over the chip list itself, so later changes to stockAreaBeanList appear
            // after a notify.
            filterAdapter = new FilterAdapter(R.layout.item_flow_filter, stockAreaBeanList);
        }

        // The chip row is shown only while at least one chip exists.
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
        } else {
            popRvData.setVisibility(View.GONE);
        }
        popRvData.setLayoutManager(new FlowLayoutManager());
        popRvData.setAdapter(filterAdapter);
        // removeItem reads the chip by position, so it must run before the chip leaves the list.
        // isVis then rebuilds the id strings and asks for a new count.
        filterAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            //点击删除列表中的条目 销毁这个条目
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });

        // Runs only for the first popup: it loads the navigation entries, from cache or from the
        // server, and asks for the initial match count.
        if (filterNameAdapter == null) {
            filterNameAdapter = new FilterNameAdapter(R.layout.item_filter_name, filterBeanXList);
            //筛选的 inputName
            if (TextUtils.isEmpty(filterMsg)) {
                getFilterData();
            } else {
                setData(filterMsg);
            }

            getDataNum();

        }

        rvData2.setAdapter(filterNameAdapter);
        // A tap on a different entry clears every select flag, marks the tapped one and shows its
        // panel. The category panel is rebuilt from that entry's attrs, with rows already picked
        // as chips preselected. The list is redrawn even when the tapped entry was already
        // selected.
        filterNameAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            if (position != tempPosition) {
                //处理标签的切换
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    FilterBean.FilterBeanX filterBeanX1 = filterBeanXList.get(i);
                    filterBeanX1.setSelect(false);
                }
                tempPosition = position;
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(position);
                filterBeanX.setSelect(true);
                String input_name = filterBeanX.getInput_name();
                switch (input_name) {
                    case "stock_area":
                        setViewGone(placeOfDeliveryView);
                        break;
                    case "price":
                        setViewGone(priceView);
                        break;
                    case "brand":
                        setViewGone(filterBrandView);
                        break;
                    case "cat":
                        try {
                            JSONObject object = filterArray.getJSONObject(tempPosition);
                            JSONArray array1 = object.getJSONArray("attrs");
                            String string1 = array1.toString();
                            setViewGone(catView);
                            setData(string1, filterBeanX.getLabel(), input_name, stockAreaBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
            adapter1.notifyDataSetChanged();
        });
        //重置
        TextView tv_res = contentView.findViewById(R.id.tv_res);
        // Reset clears the panels' select flags for every chip, empties the chips and price
        // bounds, and rebuilds the ids, which leaves brandId empty even when a brand came from the
        // intent. It then reloads and closes the popup. Index-based removeItem is fine here
        // because the list is cleared only after the loop.
        tv_res.setOnClickListener(v -> {
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                removeItem(i);
            }
            stockAreaBeanList.clear();
            maxPrice = "";
            minPrice = "";
            setEtIsEmpty();
            isVis();
            onRefresh();
            mCustomPopWindow.dissmiss();
        });
        // 筛选结果的商品数量
        tvShow = contentView.findViewById(R.id.tv_show);
        // Shows the last known count at once; a reply from getDataNum later overwrites it.
        tvShow.setText("显示" + mAllCount + "件商品");
        //完成
        tvShow.setOnClickListener(v1 -> {
            onRefresh();
            mCustomPopWindow.dissmiss();
        });

    }

    /**
     * Chips are the same bean objects the panels added through onSelect, so the first
     * setSelect(false) already clears that panel row. The loops also clear any row whose attr_name
     * matches, which covers category rows rebuilt as new objects by setData. Header rows have no
     * StockAreaBean, hence the null checks. Only the panel matching the chip's type is redrawn.
     */
    private void removeItem(int position) {
        String type1;
        StockAreaBean stockAreaBean1 = stockAreaBeanList.get(position);
        stockAreaBean1.setSelect(false);
        type1 = stockAreaBean1.getType();
        //同步取消对应列表中的选中状态
        switch (type1) {
            case "stock_area":
                for (int j = 0; j < stockAreaBeanList.size(); j++) {
                    StockAreaBean stockAreaBean2 = stockAreaBeanList.get(j);
                    if (stockAreaBean2.getAttr_name().equals(stockAreaBean1.getAttr_name())) {
                        stockAreaBean2.setSelect(stockAreaBean1.isSelect());
                    }
                }
                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            case "cat":
                for (int j = 0; j < catBeanList.size(); j++) {
                    StockAreaBean stockAreaBean3 = catBeanList.get(j).getStockAreaBean();
                    if (stockAreaBean3 != null) {
                        if (stockAreaBean3.getAttr_name().equals(stockAreaBean1.getAttr_name())) {
                            stockAreaBean3.setSelect(stockAreaBean1.isSelect());
                        }
                    }
                }
                catAdapter.notifyDataSetChanged();
                break;
            case "brand":
                for (int j = 0; j < filterBrand2BeanList.size(); j++) {
                    StockAreaBean stockAreaBean4 = filterBrand2BeanList.get(j).getStockAreaBean();
                    if (stockAreaBean4 != null) {
                        if (stockAreaBean4.getAttr_name().equals(stockAreaBean1.getAttr_name())) {
                            stockAreaBean4.setSelect(stockAreaBean1.isSelect());
                        }
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();
                break;
        }
    }


    /**
     * Category chips read "label  >  category", where the label is the navigation entry's name;
     * stock-area and brand chips show only their option name.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

        public FilterAdapter(int layoutResId, @Nullable List<StockAreaBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockAreaBean item) {
            TextView tvFlow = helper.getView(R.id.tv_flow);
            String type = item.getType();
            if (type.equals("cat")) {
                tvFlow.setText(item.getName() + "  >  " + item.getAttr_name());
            } else {
                tvFlow.setText(item.getAttr_name());
            }
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the indicator's space, so labels stay aligned whether
     * selected or not.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {

        public FilterNameAdapter(int layoutResId, @Nullable List<FilterBean.FilterBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBean.FilterBeanX item) {
            ImageView ivImg = helper.getView(R.id.iv_img);
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.getLabel());
            helper.itemView.setSelected(item.isSelect());
            boolean select = item.isSelect();
            if (select) {
                ivImg.setVisibility(View.VISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                ivImg.setVisibility(View.INVISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_717171));
            }
        }
    }

    /**
     * Hides the category, price and brand panels, then shows the given view; a null view leaves
     * them all hidden.
     */
    private void setViewGone(View view) {
        if (catView != null) {
            catView.setVisibility(View.GONE);
        }
        if (priceView != null) {
            priceView.setVisibility(View.GONE);
        }
        if (filterBrandView != null) {
            filterBrandView.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Requests the filter options for the opening category and brand, then opens the filter screen
     * with the raw response. The response is cached in filterMsg for later taps only when its
     * error code is 0.
     */
    private void getFilterData() {
        // Only the opening category and brand are sent, not the ids picked later.
        Map map = Api.getParameters();
        map.put("action", "filter");
        map.put("cat_id", lastCatId);
        map.put("brand_id", brandId);
        RequestManager
                .getInstance()
                .mServiceStore
                .search(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String str) {
                        LogUtils.e(str);
                        //开启筛选 页面
                        try {
                            // A reply with a non-zero error code, or one that is not JSON, is not
                            // cached, but the filter screen still opens with it.
                            if (new JSONObject(str).getInt("error") == 0) {
                                filterMsg = str;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(FilterResultActivity.this, NewFilterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", str);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10012);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        // A failed request is only logged, and no screen opens.
                        LogUtils.e(errorMsg);
                    }
                }));
    }

    /**
     * Parses the filter response into the navigation entries and marks the first one selected. It
     * inflates each panel type once, feeding it the attrs found at the same index. It then opens
     * on the brand panel for category entry (mflagType 1) or on the category panel built from the
     * entry at tempPosition. An empty entry list makes get(0) throw, which the outer catch
     * swallows.
     */
    private void setData(String json) {
        try {
            JSONObject object = new JSONObject(json);
            if (object.getInt("error") == 0) {
                filterArray = object.getJSONArray("filter");
                Gson gson = new Gson();
                FilterBean filterBean = gson.fromJson(json, FilterBean.class);
                List<FilterBean.FilterBeanX> filter = filterBean.getFilter();
                // List.remove uses equals, so dropping the sort entry depends on FilterBeanX
                // treating a bean built from "sort_order" as equal to the parsed one.
                filter.remove(new FilterBean.FilterBeanX("sort_order"));
                filterBeanXList.addAll(filter);
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();
                    FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                    String input_name = filterBeanX.getInput_name();
                    if (input_name.equals("stock_area")) {
                        if (placeOfDeliveryView == null) {
                            placeOfDeliveryView = View.inflate(this,R.layout.fragment_place_of_delivery, null);
                            JSONObject object1 = filterArray.getJSONObject(i);
                            JSONArray array1 = object1.getJSONArray("attrs");
                            String json1 = array1.toString();
                            initPlaceOfDeliveryView(json1,input_name);
                        }
                    } else if (input_name.equals("price")) {
                        if (priceView == null) {
                            priceView = View.inflate(this, R.layout.fragmnet_price, null);
                            initPriceView();
                        }
                    } else if (input_name.equals("brand")) {
                        if (filterBrandView == null) {
                            filterBrandView = View.inflate(this,R.layout.fragment_fiter_brand, null);
                            JSONObject object1 = filterArray.getJSONObject(i);
                            JSONArray array1 = object1.getJSONArray("attrs");
                            String json1 = array1.toString();
                            initFilterBrandView(json1,input_name);
                        }
                    }
                }
                // 通过默认值设置  根据来源页面决定
                if (mflagType == 1) {
                    //直接展示 品牌
                    addAllView(filterBrandView);
                } else {
                    //展示分类
                    addAllView(catView);
                    try {
                        FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(0);
                        JSONObject object1 = filterArray.getJSONObject(tempPosition);
                        JSONArray array1 = object1.getJSONArray("attrs");
                        String string1 = array1.toString();
                        setViewGone(catView);
                       setData(string1, filterBeanX.getLabel(), filterBeanX.getInput_name(), stockAreaBeanList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            } else {
                showToast(object.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Section adapter whose headers are letter rows and whose items wrap a StockAreaBean. The
     * context and layoutResId arguments are not used; items always use item_filter. Tapping a
     * brand flips its flag and routes it through onSelect, so the chip list stays in step.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
        public FilterBrandAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0,R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name,item.getName());
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBrand2Bean item) {
            TextView tvName = helper.getView(R.id.tv_name);
            StockAreaBean stockAreaBean = item.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());
            if (stockAreaBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            tvName.setOnClickListener(v -> {
                if (stockAreaBean.isSelect()) {
                    stockAreaBean.setSelect(false);
                } else {
                    stockAreaBean.setSelect(true);
                }
                onSelect(stockAreaBean);
                notifyDataSetChanged();
            });

        }
    }
    /**
     * Kept so that a letter touched on the side bar can scroll its header to the top.
     */
    private LinearLayoutManager filterBrandManager;
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    /**
     * Index letters for the side bar, in the order the response lists them.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Flattens the letter groups into one list: a header for each letter followed by its brands,
     * each as a StockAreaBean typed by inputName with the brand id as value. Example: A with two
     * brands and B with one gives positions 0 A, 1 and 2 brands, 3 B, 4 brand.
     */
    private void initFilterBrandView(String json, String inputName) {
        Gson gson = new Gson();
        List<FilterBrandBean> filterBrandBeanList = gson.fromJson(json, new TypeToken<List<FilterBrandBean>>() {}.getType());
        for (int i = 0; i < filterBrandBeanList.size(); i++) {
            FilterBrandBean filterBrandBean = filterBrandBeanList.get(i);
            String letter = filterBrandBean.getLetter();
            list.add(letter);
            filterBrand2BeanList.add(new FilterBrand2Bean(letter));
            List<FilterBrandBean.ListBean> list1 = filterBrandBean.getList();
            for (int j = 0; j < list1.size(); j++) {
                StockAreaBean stockAreaBean = new StockAreaBean();
                FilterBrandBean.ListBean listBean = list1.get(j);
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(listBean.getBrand_name());
                stockAreaBean.setAttr_value(listBean.getBrand_id());
                stockAreaBean.setType(inputName);
                stockAreaBean.setName("品牌");
                filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
            }

        }
        RecyclerView rvData = filterBrandView.findViewById(R.id.rv_data);
        SideBar sbBar = filterBrandView.findViewById(R.id.sb_bar);
            //侧边索引
        sbBar.setLetter(list.toArray(new String[list.size()]));

            //渲染列表绑定adapter
            rvData.setLayoutManager(filterBrandManager = new LinearLayoutManager(this));
            filterBrandAdapter = new FilterBrandAdapter(this,R.layout.item_filter,R.layout.header_place_of_delivery,filterBrand2BeanList);
            rvData.setAdapter(filterBrandAdapter);
            //滚动到点击的字母 对应的位置
            sbBar.setOnTouchingLetterChangedListener(s -> {
                onTouchingLetterChanged(s);
            });

    }

    /**
     * Scrolls the header whose name equals the touched letter to the top; rows with an empty name
     * are skipped. The loop does not stop at a match, so with repeated letters the last header
     * wins.
     */
    private void onTouchingLetterChanged(String s) {
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            String name = filterBrand2BeanList.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(s)) {
                   filterBrandManager.scrollToPositionWithOffset(i,0);
                }
            }
        }

    }


    /**
     * Flattened category rows (parent headers and their sub-categories), cleared and rebuilt each
     * time a category entry is shown.
     */
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();
    private void initCatView() {
        RecyclerView rvData = catView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(FilterResultActivity.this,3));
        catAdapter = new CatAdapter(FilterResultActivity.this,R.layout.item_filter,R.layout.header_place_of_delivery, catBeanList);
        rvData.setAdapter(catAdapter);


    }
    /**
     * Same layout and toggling rules as FilterBrandAdapter, for category rows shown in a
     * three-column grid.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
        public CatAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0,R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name,item.getName());
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBrand2Bean item) {
            TextView tvName = helper.getView(R.id.tv_name);
            StockAreaBean stockAreaBean = item.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());

            if (stockAreaBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            tvName.setOnClickListener(v -> {
                if (stockAreaBean.isSelect()) {
                    stockAreaBean.setSelect(false);
                } else {
                    stockAreaBean.setSelect(true);
                }
                onSelect(stockAreaBean);
                notifyDataSetChanged();
            });
        }
    }


    /**
     * Each parent category becomes a header and each sub-category a selectable row named with the
     * entry label and typed by type. A row starts selected when any chip in list, of whatever
     * type, has the same attr_value as the sub-category id. The rows are new objects on every
     * call.
     */
    private void setData(String json,String name,String type,List<StockAreaBean> list) {
        catBeanList.clear();
        Gson gson = new Gson();
        List<FilterCatBean> filterCatBeanList = gson.fromJson(json,new TypeToken<List<FilterCatBean>>(){}.getType());
        for (int i = 0; i < filterCatBeanList.size(); i++) {
            FilterCatBean filterCatBean = filterCatBeanList.get(i);
            catBeanList.add(new FilterBrand2Bean(filterCatBean.getCat_name()));
            List<FilterCatBean.SubListBean> subList = filterCatBean.getSub_list();
            for (int j = 0; j < subList.size(); j++) {
                FilterCatBean.SubListBean subListBean = subList.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean.getCat_name());
                stockAreaBean.setAttr_value(subListBean.getCat_id());
                stockAreaBean.setName(name);
                stockAreaBean.setType(type);
                stockAreaBean.setSelect(false);
                for (int k = 0; k < list.size(); k++) {
                    StockAreaBean stockAreaBean1 = list.get(k);
                    String attrValue = stockAreaBean1.getAttr_value();
                    if (attrValue.equals(subListBean.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }
                catBeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        catAdapter.setList(catBeanList);
        // Scrolls back to the top so a newly chosen entry starts at its first section.
        catAdapter.getRecyclerView().scrollToPosition(0);
    }
    /**
     * The visible panel is chosen first; a null view changes no visibility. Every panel inflated
     * so far is then added to the FrameLayout, where they overlap and visibility decides which one
     * shows. A panel still attached to a previous popup would make addView throw, hence the
     * clearing on dismiss.
     */
    private void addAllView(View view) {
        if (view != null) {
            setViewGone(view);
        }
        if (placeOfDeliveryView != null) {
            flContent.addView(placeOfDeliveryView);
        }
        if (filterBrandView != null) {
            flContent.addView(filterBrandView);
        }
        if (catView != null) {
            flContent.addView(catView);
        }
        if (priceView != null) {
            flContent.addView(priceView);
        }
    }

    /**
     * Pressing Done clears focus, which fires the focus listeners that store the price. Returning
     * false leaves the action to the default handling. The max field commits through onFocusChange
     * and the min field through onFocusChange2.
     */
    private void initPriceView() {
        etMin = priceView.findViewById(R.id.et_min);
        etMax = priceView.findViewById(R.id.et_max);
        etMin.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etMin.clearFocus();
            }
            return false;
        });
        etMax.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                etMax.clearFocus();
            }
            return false;
        });
        etMax.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));
        etMin.setOnFocusChangeListener((v, hasFocus) -> onFocusChange2(v, hasFocus));
    }

    //失去焦点时更新最高价
    private void onFocusChange(View view, boolean hasFocus) {
        // A bound is stored only when its field loses focus, trimmed; blank text clears the bound.
        // Each change also triggers a new count request through isVis.
        if (!hasFocus) {
            String max1 = etMax.getText().toString().trim();
            if (TextUtils.isEmpty(max1)) {
                onMaxChange("");
            } else {
                onMaxChange(max1);
            }
        }
    }

    //失去焦点时更新最低价
    private void onFocusChange2(View view, boolean hasFocus) {
        if (!hasFocus) {
            String min1 = etMin.getText().toString().trim();
            if (TextUtils.isEmpty(min1)) {
                onMinChange("");
            } else {
                onMinChange(min1);
            }
        }
    }

    //发货地筛选列表
    private void initPlaceOfDeliveryView(String json,String inputName) {
        try {
            JSONArray mArray = new JSONArray(json);
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject object = mArray.getJSONObject(i);
                StockAreaBean bean = new StockAreaBean();
                bean.setAttr_name(object.getString("attr_name"));
                bean.setAttr_value(object.getInt("attr_value") + "");
                bean.setName("发货地");
                bean.setType(inputName);
                bean.setSelect(false);//初始化时设置默认选中false
                placeOfDeliveryList.add(bean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        //变成多选形式
        RecyclerView rvData = placeOfDeliveryView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        View headerView = View.inflate(this,R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(headerView);
        TextView tv_name = headerView.findViewById(R.id.tv_name);
        tv_name.setText("选择发货地");
        rvData.setAdapter(placeOfDeliveryAdapter);
        // Tapping flips the option's flag, and onSelect adds or removes the same object in the
        // chip list.
        placeOfDeliveryAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            StockAreaBean stockAreaBean = placeOfDeliveryList.get(position);
            if (stockAreaBean.isSelect()) {
                stockAreaBean.setSelect(false);
            } else {
                stockAreaBean.setSelect(true);
            }
            onSelect(stockAreaBean);
            adapter1.notifyDataSetChanged();
        });

    }

    /**
     * Called after the flag has been flipped: a selected bean is appended to the chips and a
     * cleared one removed, so one toggle cannot add a bean twice. The adapter is handed the same
     * list again, then the ids and the count are rebuilt.
     */
    private void onSelect(StockAreaBean stockAreaBean) {
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        } else {
            stockAreaBeanList.remove(stockAreaBean);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    /**
     * Rebuilds the three id filters from scratch out of the chips, in chip order. Example: chips
     * cat 12, stock_area 3, cat 15 give catId "12,15", stockAreaId "3" and brandId "". Chips of
     * any other type are ignored. It also toggles the chip row and asks for a new count, which the
     * price handlers rely on.
     */
    private void isVis() {
        stockAreaId = "";
        catId = "";
        brandId = "";
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
                String type = stockAreaBean.getType();
                String attrValue = stockAreaBean.getAttr_value();
                switch (type) {
                    case "cat":
                        if (TextUtils.isEmpty(catId)) {
                            catId = attrValue;
                        } else {
                            catId = catId + "," + attrValue;
                        }
                        break;
                    case "brand":
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = attrValue;
                        } else {
                            brandId = brandId + "," + attrValue;
                        }
                        break;
                    case "stock_area":
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = attrValue;
                        } else {
                            stockAreaId = stockAreaId + "," + attrValue;
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            popRvData.setVisibility(View.GONE);
        }

        filterAdapter.notifyDataSetChanged();

        getDataNum();
    }

    private void onMinChange(String min) {
        minPrice = min;
        isVis();
    }

    private void onMaxChange(String max) {

        maxPrice = max;
        isVis();

    }

    /**
     * Asks for the number of matching goods with the same filters as getData, but under the keys
     * "brand" and "cat", and with the same fallback to lastCatId. Only a reply with error 0
     * updates mAllCount and the confirm button text.
     */
    private void getDataNum() {
        Map map = Api.getParameters();
        map.put("action", "filter_number");
        map.put("brand", brandId);
        map.put("cat", TextUtils.isEmpty(catId) ? lastCatId : catId);
        map.put("stock_area", stockAreaId);
        map.put("min_price", minPrice);
        map.put("max_price", maxPrice);

        RequestManager
                .getInstance()
                .mServiceStore
                .search(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String str) {
                        LogUtils.e("========" + str);
                        try {
                            JSONObject object = new JSONObject(str);
                            if (object.getInt("error") == 0) {
                                mAllCount = object.getString("count");
                                tvShow.setText("显示" + mAllCount + "件商品");
                            } else {
                                showToast(object.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtils.e("========" + errorMsg);
                    }
                }));

    }
}
