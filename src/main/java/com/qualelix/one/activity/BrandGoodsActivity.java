/*
 * Shows a paged goods list in one of two modes: a topic, from the id and subject extras, or an
 * image search, from the image_id extra. It adds sort tabs and a side filter. Pull-to-refresh and
 * load-more both go through getData, which sends the current sort_order and the filter fields
 * stockAreaId, catId, brandId, minPrice and maxPrice. Those fields come either from
 * NewFilterActivity's result or from isVis, which rebuilds them from the chip list
 * stockAreaBeanList. The in-screen filter popup builds its panels lazily from the cached filter
 * response filterMsg and keeps the chips, the panel rows and the live count from getDataNum in
 * step. RxBus events patch the like and favorite flags of rows already on screen.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.adapter.HotRecommendAdapter;
import com.qualelix.one.adapter.PlaceOfDeliveryAdapter;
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
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 品牌商品
 */
public class BrandGoodsActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;

    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.rv_data)
    RecyclerView rvMData;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    /**
     * Mirrors the rows the adapter shows: cleared on page 1 and extended with every page. The
     * favorite events use its indexes as adapter positions, so it must keep the same order as the
     * adapter data.
     */
    private List<RecommendBean.GoodsListBean> goods_list = new ArrayList<>();
    private HotRecommendAdapter adapter;
    private boolean isGrid = true;

    /**
     * Last count returned by the filter_number request, kept as text for the popup's confirm
     * button.
     */
    private String mAllCount = "0";
    /**
     * Highest page reported by the last goods_list response; onLoadMore stops asking once mPage
     * reaches it.
     */
    private int maxPage = 1;
    private int mPage = 1;
    /**
     * Set by onRefresh(RefreshLayout) and cleared by either getData callback; while it is true the
     * list's touch listener swallows every touch.
     */
    private boolean mIsRefreshing = false;
    private RecommendBean.GoodsListBean goodsListBean;
    private int tempPos = -1;
    private Long lastExit = 0L;
    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    /**
     * imageId is set only in search mode, topicId and subject only in topic mode; the unused one
     * stays "" and is still sent by getData.
     */
    private String imageId = "";
    private String subject = "";
    private String topicId = "";
    /**
     * Holds the RxBus subscription so onDestroy can dispose of it.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Chooses search or topic mode from the extras, wires the list adapter and its click handlers,
     * starts the first load and subscribes to RxBus. With image_id the title is fixed. Otherwise
     * it shows the subject extra, and getData may replace it from the response.
     */
    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        if (getIntent().hasExtra("image_id")) {
            imageId = bundle.getString("image_id", "");
            tvTitle.setText("搜索结果");
        } else {
            topicId = bundle.getString("id", "");
            subject = bundle.getString("subject", "");
            tvTitle.setText(subject);
        }
        gridLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager = new LinearLayoutManager(this);
        rvMData.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HotRecommendAdapter(this, null);
        // autoRefresh drives the first load through onRefresh(RefreshLayout), which resets to page
        // 1 and calls getData.
        srlSrl.autoRefresh();
        srlSrl.setOnRefreshLoadMoreListener(this);
        rvMData.setAdapter(adapter);
        // The dot badge on the filter label marks that filters are active; the popup's reset and
        // confirm buttons switch it off or on.
        badgeHelperC = new BadgeHelper(this).setBadgeType(BadgeHelper.TYPE_POINT).setBadgeOverlap(false);
        badgeHelperC.bindToTargetView(tvFilter);

        // A row tap opens SameParagraphActivity with that row's goods_id under the key id.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Bundle bundle2 = new Bundle();
            bundle2.putString("id", adapter.getData().get(position).getGoods_id());
            startActivity(SameParagraphActivity.class, bundle2, false);
        });
        // Only these child ids are passed to the child click listener below.
        adapter.addChildClickViewIds(R.id.ll_favorite, R.id.ll_buy, R.id.civ_avatar, R.id.ll_attention, R.id.ll_kefu, R.id.ll_down);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // position indexes adapter.getData(), the list the adapter draws from, not goods_list.
            RecommendBean.GoodsListBean listBean = adapter.getData().get(position);
            switch (view.getId()) {
                case R.id.ll_down:
                    downFile(listBean);
                    break;
                case R.id.ll_favorite:
                    ImageView ivCollection = (ImageView) view.findViewById(R.id.iv_favorite);
                    favorite(listBean, ivCollection);
                    break;
                case R.id.ll_buy:
                    getGoodInfo(listBean);
                    break;
                case R.id.ll_kefu:
                    sendGoods(listBean);
                    break;
                // The avatar opens Brand2Activity with the row's brand id, name and logo.
                case R.id.civ_avatar:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", listBean.getBrand_id());
                    bundle1.putString("name", listBean.getBrand_name());
                    bundle1.putString("logo", listBean.getBrand_logo());
                    startActivity(Brand2Activity.class, bundle1, false);
                    break;

                case R.id.ll_attention:
                    LinearLayout ll_attention = (LinearLayout) view.findViewById(R.id.ll_attention);
                    // If the brand is already liked (is_like 1), a bubble popup built with the
                    // brand id is shown, anchored at the button. Otherwise attention is called
                    // directly with the brand id.
                    if (listBean.getIs_like() == 1) {
                        new XPopup.Builder(this)
                                .atView(ll_attention)
                                .hasShadowBg(false)
                                .asCustom(new CustomBubbleAttachPopup(this, listBean.getBrand_id()))
                                .show();
                    } else {
                        attention(listBean.getBrand_id());
                    }

                    break;
            }
        });

        // While a refresh is in flight the list consumes every touch, so rows that are about to be
        // replaced cannot be tapped or scrolled. Returning false lets normal touch handling run
        // the rest of the time.
        rvMData.setOnTouchListener((view, motionEvent) -> {
            if (mIsRefreshing) {
                return true;
            }
            return false;
        });
        initRxbus();
    }

    /**
     * Listens on the app-wide RxBus on the main thread and patches flags in rows already loaded,
     * so changes made elsewhere appear without a reload. Like events match rows by brand_id and
     * favorite events by goods_id; rows with is_topic 1 are skipped for both. Every matching row
     * is updated, so a brand shown in three rows gets three notifyItemChanged calls. Events that
     * are not EventEntity, or have other keys, are ignored.
     */
    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable mDisposable = RxBus.getInstance().toObservable().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(o -> {
                    if (o instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) o;
                        String key = eventEntity.getKey();
                        // The like events walk adapter.getData(); the favorite events below walk
                        // goods_list and use its index i as the adapter position.
                        if (key.equals("like_add")) {
                            List<RecommendBean.GoodsListBean> data = adapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = data.get(i);
                                int is_topic = goodsListBean.getIs_topic();
                                if (is_topic == 1) {
                                    continue;
                                } else {
                                    if (goodsListBean.getBrand_id().equals(eventEntity.getValue())) {
                                        goodsListBean.setIs_like(1);
                                        adapter.notifyItemChanged(i);
                                    }
                                }

                            }
                        } else if (key.equals("like_delete")) {
                            List<RecommendBean.GoodsListBean> data = adapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = data.get(i);
                                int is_topic = goodsListBean.getIs_topic();
                                if (is_topic == 1) {
                                    continue;
                                } else {
                                    if (goodsListBean.getBrand_id().equals(eventEntity.getValue())) {
                                        goodsListBean.setIs_like(0);
                                        adapter.notifyItemChanged(i);
                                    }
                                }

                            }
                        } else if (key.equals("favorite_add")) {
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = goods_list.get(i);
                                int is_topic = goodsListBean.getIs_topic();
                                if (is_topic == 1) {
                                    continue;
                                } else {
                                    if (goodsListBean.getGoods_id().equals(eventEntity.getValue())) {
                                        goodsListBean.setIs_favorite(1);
                                        adapter.notifyItemChanged(i);
                                    }
                                }

                            }
                        } else if (key.equals("favorite_del")) {
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = goods_list.get(i);
                                int is_topic = goodsListBean.getIs_topic();
                                if (is_topic == 1) {
                                    continue;
                                } else {
                                    if (goodsListBean.getGoods_id().equals(eventEntity.getValue())) {
                                        goodsListBean.setIs_favorite(0);
                                        adapter.notifyItemChanged(i);
                                    }
                                }

                            }
                        }
                    }
                });
        // Adding it to the composite lets onDestroy's clear() dispose of it.
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * Requests one page of goods for the current mode, sort and filters, and merges it into the
     * list. mPage must be set before the call: 1 replaces the rows, any higher page appends. Every
     * filter key is put on each call, so an unset filter goes out with whatever the field holds,
     * "" by default.
     */
    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "goods_list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        map.put("topicId", topicId);
        map.put("image_id", imageId);
        //发货地
        map.put("stock_area", stockAreaId);
        //分类id
        map.put("cat", catId);
        //品牌id
        map.put("brand", brandId);
        //最小价格
        map.put("min_price", minPrice);
        //最大价格
        map.put("max_price", maxPrice);
        //搜索规则
        map.put("sort_order", sort_order);

        RequestManager.getInstance().mServiceStore.goods_v4(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Cleared first so the list takes touches again whatever the outcome
                        // below.
                        mIsRefreshing = false;
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // error 0 means a usable page; any other value comes with a message to
                            // show.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                Gson gson = new Gson();
                                RecommendBean recommendBean = gson.fromJson(result, RecommendBean.class);
                                // The response's subject becomes the title only in topic mode, and
                                // only when no subject extra arrived.
                                if (!TextUtils.isEmpty(topicId) && TextUtils.isEmpty(subject)) {
                                    tvTitle.setText(recommendBean.getSubject());
                                }
                                RecommendBean.PagerBean pager = recommendBean.getPager();
                                // For example, with max_page 3, onLoadMore allows pages 2 and 3
                                // and then reports that there is no more data.
                                maxPage = pager.getMax_page();
                                List<RecommendBean.GoodsListBean> goodsList = recommendBean.getGoods_list();
                                // Page 1 replaces both the adapter rows and goods_list. Later
                                // pages append to both, so the two stay index for index the same.
                                if (mPage == 1) {
                                    adapter.setList(goodsList);
                                    goods_list.clear();
                                } else {
                                    adapter.addData(goodsList);
                                }
                                goods_list.addAll(goodsList);
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                // The empty state depends on the whole accumulated list, so a
                                // later page that comes back empty does not show it.
                                if (goods_list.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_search);
                                    tvEmpty.setText("没有搜索到商品 换个词试试～");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }

                            } else {
                                // A non-zero error still ends both the refresh and the load-more
                                // animation before the server message is toasted.
                                srlSrl.finishRefresh();
                                srlSrl.finishLoadMore();
                                String message = jsonObject.getString("message");
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        mIsRefreshing = false;
                        // Passing false marks the refresh and the load-more as failed.
                        srlSrl.finishRefresh(false);
                        srlSrl.finishLoadMore(false);
                        LogUtils.e(error);
                    }
                }));
    }

    /**
     * Handles the back arrow, the three sort tabs and the filter entry. The filter entry reuses
     * the cached filterMsg when there is one, so the filter request goes out only until one
     * succeeds. Both paths open NewFilterActivity with request code 10012.
     */
    @OnClick({R.id.iv_back, R.id.tv_new, R.id.ll_price, R.id.ll_zhekou, R.id.ll_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_new:
                selectNew(view);
                break;
            case R.id.ll_price:
                selectPrice(view);
                break;
            case R.id.ll_zhekou:
                selectZhekou(view);
                break;
            case R.id.ll_filter:
                if (TextUtils.isEmpty(filterMsg)) {
                    getFilterData();
                } else {
                    Intent intent = new Intent(BrandGoodsActivity.this, NewFilterActivity.class);
                    Bundle bundle = new Bundle();
                    // flag tells the filter screen whether a filter result has been applied
                    // before: 0 at first, 1 after onActivityResult.
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10012);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sort key sent as sort_order. It starts at "11", which selectNew also sets. selectPrice sets
     * "1" or "2" and selectZhekou sets "12".
     */
    private String sort_order = "11";

    /**
     * Comma-joined value lists, either built by isVis from the chips or copied from the filter
     * screen's result. minPrice and maxPrice hold raw text.
     */
    private String stockAreaId = "";
    private String catId = "";
    private String brandId = "";
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * 0 until a filter result has been applied, then 1; passed to NewFilterActivity as flag.
     */
    int flag = 0;

    /**
     * Applies the filter screen's result. Only a result with data is handled, and one whose msg is
     * empty is ignored, which leaves the current filters as they were. Otherwise msg replaces the
     * cached filter response, the five filter fields are overwritten from the extras, flag becomes
     * 1 and the list reloads from page 1.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The test is on resultCode, not requestCode, so the filter screen must finish with result
        // code 10012 for its choice to be applied.
        if (resultCode == 10012 && data != null) {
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

    /**
     * Switches to sort "12"; tapping it again while it is active does nothing. It highlights its
     * own label and arrow, resets the other tabs and the filter label, and reloads from the top.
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
        //折扣
        //获取折扣
        //最新  11
        //价格 正 1 逆 2
        //折扣 12
        mPage = 1;
        onRefresh();
    }

    /**
     * Toggles between "1" and "2". From any other sort the first tap gives "1" with the arrow
     * turned 180°, the next gives "2" with the arrow at 0°, then "1" again, and so on. Unlike the
     * other two tabs it reloads on every tap, since every tap changes the order.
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
        //折扣
        //获取折扣
        //最新  11
        //价格 正 1 逆 2
        //折扣 12
        mPage = 1;
        onRefresh();
    }

    /**
     * Returns to the default sort "11"; if that sort is already active, it returns without
     * reloading.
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
        //折扣

        //获取折扣
        //最新  11
        //价格 正 1 逆 2
        //折扣 12
        mPage = 1;
        onRefresh();
    }

    /**
     * The side filter popup; its dismiss listener empties flContent.
     */
    private CustomPopWindow mCustomPopWindow;

    private RecyclerView popRvData;
    private FrameLayout flContent;
    private FilterAdapter filterAdapter;

    /**
     * Builds the side filter popup from pop_filter, wires it through handleLogicFilter before the
     * window is created, and shows it against the decor view's end edge at full height with a
     * dimmed background.
     */
    private void showFilterPop() {
        View showView = LayoutInflater.from(BrandGoodsActivity.this).inflate(R.layout.pop_filter, null);
        handleLogicFilter(showView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(showView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setOnDissmissListener(() -> {
                    // The panels live on in fields between openings, and a View can have only one
                    // parent. They are detached here so addAllView can attach them to the next
                    // popup's container.
                    if (flContent != null) {
                        flContent.removeAllViews();
                    }
                })
                .setAnimationStyle(R.style.popfilter_anim_style)
                .setBgDarkAlpha(5.0f)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.END, 0, 0); //显示PopupWindow
    }

    private FilterNameAdapter filterNameAdapter;
    private int temp;

    /**
     * Wires a freshly inflated popup. It re-adds the panel of the currently selected filter name,
     * creates the category panel and the chip and name adapters if they do not exist yet, and
     * hooks up the chip, name, reset and confirm clicks. On the first opening filterNameAdapter is
     * null, so the filter definition is fetched then, or parsed from filterMsg. Later openings
     * reuse filterBeanXList and the panel views.
     */
    private void handleLogicFilter(View contentView) {
        View line = contentView.findViewById(R.id.line);
        // 处理逻辑
        flContent = (FrameLayout) contentView.findViewById(R.id.fl_content2);
        RecyclerView recyclerView2 = contentView.findViewById(R.id.rv_data2);
        // The spacer is given the status-bar height so the popup content starts below the status
        // bar.
        ViewGroup.LayoutParams params = line.getLayoutParams();
        params.height = Utils.getStatusBarHeight(this);
        line.setLayoutParams(params);
        // On later openings the remembered selection decides which panel is visible. On the first
        // opening the list is still empty, and setData further down attaches the panels.
        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                if (filterBeanX.isSelect()) {
                    String select = filterBeanX.getInput_name();
                    int colorType = -1;
                    // Maps input_name to a panel: stock_area 0, cat 1, price 2, brand 3. Any other
                    // name gives -1, and nothing is attached for it.
                    switch (select) {
                        case "stock_area":
                            colorType = 0;
                            break;
                        case "cat":
                            colorType = 1;
                            break;
                        case "price":
                            colorType = 2;
                            break;
                        case "brand":
                            colorType = 3;
                            break;
                    }

                    switch (colorType) {
                        case 0:
                            addAllView(this.placeOfDeliveryView);
                            break;
                        case 1:
                            addAllView(this.catView);
                            break;
                        case 2:
                            addAllView(this.priceView);
                            break;
                        case 3:
                            addAllView(this.filterBrandView);
                            break;
                    }
                }
            }
        }
        popRvData = (RecyclerView) contentView.findViewById(R.id.rv_data);
        // The category panel is created here rather than in setData, because its rows are rebuilt
        // for each selection from filterArray.
        if (catView == null) {
            catView = View.inflate(this, R.layout.fragment_cat, null);
            initCatView();
        }
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        if (filterAdapter == null) {
            // The chip adapter draws stockAreaBeanList itself, so changes to that list show up
            // after a notify.
            filterAdapter = new FilterAdapter(R.layout.item_flow_filter, stockAreaBeanList);
        }
        // The chip row stays hidden while no chip is chosen.
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
        } else {
            popRvData.setVisibility(View.GONE);
        }
        popRvData.setLayoutManager(new FlowLayoutManager());
        popRvData.setAdapter(filterAdapter);
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            // removeItem reads the bean at this position, so it must run before the list removal.
            // isVis then rebuilds the id strings and asks for a new count.
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });
        if (filterNameAdapter == null) {
            filterNameAdapter = new FilterNameAdapter(R.layout.item_filter_name, filterBeanXList);
            if (TextUtils.isEmpty(filterMsg)) {
                getFilterData();
            } else {
                setData(filterMsg);
            }
            getDataNum();
        }
        recyclerView2.setAdapter(filterNameAdapter);
        filterNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A tap on the name that is already selected only redraws the list. Otherwise every
            // name is deselected, the tapped one is selected and its panel is made the only
            // visible one.
            if (position != tempPosition) {
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                    filterBeanX.setSelect(false);
                }
                tempPosition = position;
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(tempPosition);
                filterBeanX.setSelect(true);
                String select = filterBeanX.getInput_name();
                int colorType = -1;
                switch (select) {
                    case "stock_area":
                        colorType = 0;
                        break;
                    case "cat":
                        colorType = 1;
                        break;
                    case "price":
                        colorType = 2;
                        break;
                    case "brand":
                        colorType = 3;
                        break;
                }

                switch (colorType) {
                    case 0:
                        setViewGone(this.placeOfDeliveryView);
                        break;
                    case 1:
                        try {
                            // Category rows are read from the raw filter array at the tapped
                            // index. The current chips are passed in so that categories already
                            // chosen come back selected.
                            String jsonArray = filterArray.getJSONObject(tempPosition).getJSONArray("attrs").toString();
                            setViewGone(this.catView);
                            setData(jsonArray, filterBeanX.getLabel(), select, stockAreaBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        setViewGone(this.priceView);
                        break;
                    case 3:
                        setViewGone(this.filterBrandView);
                        break;
                }
            }
            filterNameAdapter.notifyDataSetChanged();
        });
        TextView tvRes = contentView.findViewById(R.id.tv_res);
        tvRes.setOnClickListener(v -> {
            // Reset: each chip's panel row is unselected before the chip list is cleared. The
            // prices and their inputs are emptied, isVis turns the ids into "", and then the list
            // reloads, the popup closes and the badge goes off.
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
            badgeHelperC.setBadgeEnable(false);
        });
        // The label starts as the all-goods text until getDataNum's response replaces it with the
        // count.
        tvShow = (TextView) contentView.findViewById(R.id.tv_show);
        tvShow.setText("全部商品");
        tvShow.setOnClickListener(v -> {
            // The badge is on when any of the five filter fields is non-empty. The list then
            // reloads with the filters as they stand.
            if (TextUtils.isEmpty(catId) && TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice)
                    && TextUtils.isEmpty(brandId) && TextUtils.isEmpty(stockAreaId)) {
                badgeHelperC.setBadgeEnable(false);
            } else {
                badgeHelperC.setBadgeEnable(true);
            }
            onRefresh();
            mCustomPopWindow.dissmiss();

        });
    }

    /**
     * etMin and etMax exist only after initPriceView has run, that is, once a price entry has been
     * parsed from a filter response.
     */
    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * Unselects the chip at position and the matching row in that chip's panel, matching by
     * attr_name. The type mapping here is stock_area 0, cat 1, brand 2, sort_order 3. For
     * sort_order or an unknown type, only the chip's own flag changes.
     */
    private void removeItem(int position) {
        StockAreaBean stockAreaBean2 = stockAreaBeanList.get(position);
        stockAreaBean2.setSelect(false);
        String type = stockAreaBean2.getType();
        int colorType = -1;
        switch (type) {
            case "stock_area":
                colorType = 0;
                break;
            case "cat":
                colorType = 1;
                break;
            case "sort_order":
                colorType = 3;
                break;
            case "brand":
                colorType = 2;
                break;
        }
        switch (colorType) {
            case 0:
                // Delivery rows are the same objects that onSelect put into the chip list, so the
                // setSelect(false) above already reaches the row. The loop copies the flag to any
                // chip with the same name before the panel redraws.
                for (int i = 0; i < stockAreaBeanList.size(); i++) {
                    StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
                    if (stockAreaBean.getAttr_name().equals(stockAreaBean2.getAttr_name())) {
                        stockAreaBean.setSelect(stockAreaBean2.isSelect());
                    }
                }

                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            case 1:
                // Category rows are rebuilt as new objects in setData, so they are found by name.
                // Header rows carry no StockAreaBean and are skipped by the null check.
                for (int i = 0; i < catBeanList.size(); i++) {
                    StockAreaBean stockAreaBean = catBeanList.get(i).getStockAreaBean();
                    if (stockAreaBean != null && stockAreaBean.getAttr_name().equals(stockAreaBean2.getAttr_name())) {
                        stockAreaBean.setSelect(stockAreaBean2.isSelect());
                    }
                }


                catAdapter.notifyDataSetChanged();

                break;
            case 2:
                // Brand rows are matched by name the same way, then the brand panel redraws.
                for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                    StockAreaBean stockAreaBean = filterBrand2BeanList.get(i).getStockAreaBean();
                    if (stockAreaBean != null && stockAreaBean.getAttr_name().equals(stockAreaBean2.getAttr_name())) {
                        stockAreaBean.setSelect(stockAreaBean2.isSelect());
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();
                break;
            case 3:

                break;
        }
    }

    /**
     * Hides all four panels and shows the given one. Every panel field is dereferenced, so all
     * four must already be inflated before this is called.
     */
    private void setViewGone(View view) {
        catView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        filterBrandView.setVisibility(View.GONE);
        placeOfDeliveryView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_brand_goods;
    }

    @Override
    protected void onDestroy() {
        // Clearing the composite stops the RxBus subscription, so events no longer reach this
        // screen's adapter after destruction.
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    public BadgeHelper badgeHelperC;

    /**
     * Public restart used by sorts and filters: it scrolls to the first row, then autoRefresh
     * triggers onRefresh(RefreshLayout), which reloads page 1.
     */
    public void onRefresh() {
        rvMData.scrollToPosition(0);
        srlSrl.autoRefresh();
    }

    /**
     * On success this caches the raw response when its error code is 0 and opens the filter screen
     * with request code 10012.
     * On error it only logs, so the tap appears to do nothing.
     */
    private void getFilterData() {
        // Only image_id and topic_id go with action filter; the current filter fields are not part
        // of this request.
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter");
        map.put("image_id", imageId);
        map.put("topic_id", topicId);
        RequestManager.getInstance().mServiceStore.search(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            // Only an error-0 response is cached, so after a failed one filterMsg
                            // stays empty and the next tap fetches again. The filter screen is
                            // opened with the raw result in both cases, without the flag extra.
                            if (new JSONObject(result).getInt("error") == 0) {
                                filterMsg = result;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(BrandGoodsActivity.this, NewFilterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", result);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10012);

                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));
    }

    /**
     * Parses a filter response into the name list and the panels. On error 0 it keeps the raw
     * filter array in filterArray, drops the sort_order entry, appends the rest to filterBeanXList
     * and selects the first. It then inflates each of the delivery, price and brand panels the
     * first time its name appears, and shows the delivery panel. A non-zero error toasts the
     * server message; parse errors are only printed.
     */
    private void setData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int error = jsonObject.getInt("error");
            if (error == 0) {
                filterArray = jsonObject.getJSONArray("filter");
                Gson gson = new Gson();

                FilterBean filterBean = gson.fromJson(result, FilterBean.class);
                List<FilterBean.FilterBeanX> filterBeanXList2 = filterBean.getFilter();
                // The removal relies on FilterBeanX's equals with an instance built from
                // "sort_order", so only an entry it counts as equal is dropped.
                filterBeanXList2.remove(new FilterBean.FilterBeanX("sort_order"));
                filterBeanXList.addAll(filterBeanXList2);
                // Selecting index 0 needs at least one entry left. On an empty list this throws,
                // and the catch below swallows it, so nothing after this line runs.
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();
                    FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                    String select = filterBeanX.getInput_name();
                    if (select.equals("stock_area")) {
                        // The null checks make each panel inflate and parse its attrs only once
                        // for the life of the screen.
                        if (placeOfDeliveryView == null) {
                            placeOfDeliveryView = View.inflate(this, R.layout.fragment_place_of_delivery, null);
                            String jsonArray = filterArray.getJSONObject(i).getJSONArray("attrs").toString();
                            initPlaceOfDeliveryView(jsonArray, select);
                        }
                    } else if (select.equals("price")) {
                        if (priceView == null) {
                            priceView = View.inflate(this, R.layout.fragmnet_price, null);
                            initPriceView();
                        }
                    } else if (select.equals("brand")) {
                        if (filterBrandView == null) {
                            filterBrandView = View.inflate(this, R.layout.fragment_fiter_brand, null);
                            String jsonArray = filterArray.getJSONObject(i).getJSONArray("attrs").toString();
                            initFilterBrandView(jsonArray, select);
                        }
                    }
                }
                // Attaches every inflated panel to flContent and leaves the delivery panel as the
                // only visible one. With no delivery panel, the argument is null, so no panel is
                // hidden.
                addAllView(placeOfDeliveryView);
            } else {
                String message = jsonObject.getString("message");
                showToast(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private EditText etMin, etMax;
    private TextView tvShow;

    /**
     * Price inputs commit on focus loss. Done clears the field's focus, and losing focus passes
     * the trimmed text to onMinChange or onMaxChange ("" when blank), which refresh the count.
     * Returning false lets the framework's default handling of Done run as well.
     */
    private void initPriceView() {
        etMin = (EditText) priceView.findViewById(R.id.et_min);
        etMax = (EditText) priceView.findViewById(R.id.et_max);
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

        etMax.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String s = etMax.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    onMaxChange("");
                } else {
                    onMaxChange(s);
                }
            }
        });
        etMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String s = etMin.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    onMinChange("");
                } else {
                    onMinChange(s);
                }
            }
        });
    }

    /**
     * The category panel uses a three-column grid over catBeanList, which setData refills for each
     * selected category name.
     */
    private void initCatView() {
        rvData = (RecyclerView) catView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        catAdapter = new CatAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, catBeanList);
        rvData.setAdapter(catAdapter);
    }

    private RecyclerView rvData;
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();
    private CatAdapter catAdapter;

    /**
     * Rebuilds the category panel from one attrs array. Each category adds a header row with its
     * cat_name, then one row per sub-category whose StockAreaBean holds the sub-category's
     * cat_name and cat_id, the filter label and the type. A row starts selected when any chip has
     * the same attr_value; for example, a chip with value "7" marks the sub-category whose cat_id
     * is "7". The panel then scrolls back to the top.
     */
    private void setData(String jsonArray, String name, String select, List<StockAreaBean> stockAreaList) {
        // Clearing first stops rows from an earlier name tap from piling up.
        catBeanList.clear();
        Gson gson = new Gson();
        Type typeToken = new TypeToken<List<FilterCatBean>>() {
        }.getType();
        List<FilterCatBean> filterCatBeanList = gson.fromJson(jsonArray, typeToken);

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
                stockAreaBean.setType(select);
                stockAreaBean.setSelect(false);
                for (int k = 0; k < stockAreaList.size(); k++) {
                    if (stockAreaList.get(k).getAttr_value().equals(subListBean.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }

                catBeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        catAdapter.setList(catBeanList);
        catAdapter.getRecyclerView().scrollToPosition(0);

    }

    /**
     * The brand adapter and its layout manager are kept in fields so letter touches can scroll the
     * list.
     */
    private FilterBrandAdapter filterBrandAdapter;
    private LinearLayoutManager filterBrandManager;

    /**
     * Builds the brand panel once. Each letter group adds its letter to list, for the side bar,
     * and a header row, then one row per brand with its name, id, the type and the fixed group
     * name. Touching a letter on the side bar calls onTouchingLetterChanged2, which scrolls to
     * that letter's header.
     */
    private void initFilterBrandView(String jsonArray, String select) {
        Gson gson = new Gson();
        Type typeToken = new TypeToken<List<FilterBrandBean>>() {
        }.getType();
        List<FilterBrandBean> filterBrandBeanList = gson.fromJson(jsonArray, typeToken);
        for (int i = 0; i < filterBrandBeanList.size(); i++) {
            FilterBrandBean filterBrandBean = filterBrandBeanList.get(i);
            String letter = filterBrandBean.getLetter();
            list.add(letter);
            filterBrand2BeanList.add(new FilterBrand2Bean(letter));
            List<FilterBrandBean.ListBean> listBeans = filterBrandBean.getList();
            for (int j = 0; j < listBeans.size(); j++) {
                StockAreaBean stockAreaBean = new StockAreaBean();
                FilterBrandBean.ListBean listBean = listBeans.get(j);
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(listBean.getBrand_name());
                stockAreaBean.setAttr_value(listBean.getBrand_id());
                stockAreaBean.setType(select);
                stockAreaBean.setName("品牌");
                filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        RecyclerView recyclerView = (RecyclerView) filterBrandView.findViewById(R.id.rv_data);
        SideBar sbBar = (SideBar) filterBrandView.findViewById(R.id.sb_bar);
        sbBar.setLetter(list.toArray(new String[list.size()]));
        recyclerView.setLayoutManager(filterBrandManager = new LinearLayoutManager(this));
        recyclerView.setAdapter(filterBrandAdapter = new FilterBrandAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, filterBrand2BeanList));
        sbBar.setOnTouchingLetterChangedListener(this::onTouchingLetterChanged2);
    }

    /**
     * Draws the chosen-filter chips from stockAreaBeanList. Category chips read "group label  >
     * name"; every other type shows just the value name.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

        public FilterAdapter(int layoutResId, @Nullable List<StockAreaBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, StockAreaBean item) {
            TextView tvFlow = (TextView) holder.getView(R.id.tv_flow);
            if (item.getType().equals("cat")) {
                tvFlow.setText(item.getName() + "  >  " + item.getAttr_name());
            } else {
                tvFlow.setText(item.getAttr_name());
            }
        }
    }

    /**
     * Draws the popup's left column of filter names. The selected row gets the selected state, a
     * visible indicator and darker text. Other rows hide the indicator with INVISIBLE, so it still
     * takes up its space.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {

        public FilterNameAdapter(int layoutResId, @Nullable List<FilterBean.FilterBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, FilterBean.FilterBeanX item) {
            ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(item.getLabel());
            holder.itemView.setSelected(item.isSelect());
            if (item.isSelect()) {
                ivImg.setVisibility(View.VISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_333333));

            } else {
                ivImg.setVisibility(View.INVISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_717171));
            }
        }
    }

    /**
     * Filter names for the left column; the entry whose isSelect is true decides which panel is
     * visible when the popup opens again.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    /**
     * Index of the selected name. It starts at 0 to match the default selection in setData.
     */
    private int tempPosition = 0;
    /**
     * Raw "filter" array of the parsed response, read by index to get each entry's attrs.
     */
    private JSONArray filterArray;
    private View placeOfDeliveryView, priceView, filterBrandView;

    /**
     * Chips currently chosen in the popup; isVis derives stockAreaId, catId and brandId from it.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();


    /**
     * Shows view when it is non-null, then attaches every inflated panel to flContent in a fixed
     * order: delivery, brand, category, price. flContent must be empty first, which the popup's
     * dismiss listener ensures, because a view that already has a parent cannot be added again.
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

    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    private View catView;

    /**
     * Fills placeOfDeliveryList from the attrs array and shows it under a header. attr_value is
     * read as an int and stored as text. A malformed entry stops parsing at that point and keeps
     * the rows read so far.
     */
    private void initPlaceOfDeliveryView(String jsonArray, String select) {
        try {
            JSONArray jsonArray1 = new JSONArray(jsonArray);
            for (int i = 0; i < jsonArray1.length(); i++) {
                JSONObject jsonObject = jsonArray1.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(jsonObject.getString("attr_name"));
                stockAreaBean.setAttr_value(jsonObject.getInt("attr_value") + "");
                stockAreaBean.setName("发货地");
                stockAreaBean.setType(select);
                stockAreaBean.setSelect(false);
                placeOfDeliveryList.add(stockAreaBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecyclerView recyclerView = (RecyclerView) placeOfDeliveryView.findViewById(R.id.rv_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        View header = View.inflate(this, R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(header);
        TextView tvName = (TextView) header.findViewById(R.id.tv_name);
        tvName.setText("选择发货地");
        recyclerView.setAdapter(placeOfDeliveryAdapter);

        // A tap flips the row's selection and passes the same object to onSelect, so the chip and
        // the row share one flag.
        placeOfDeliveryAdapter.setOnItemClickListener((adapter, view, position) -> {
            StockAreaBean stockAreaBean = placeOfDeliveryList.get(position);
            if (stockAreaBean.isSelect()) {
                stockAreaBean.setSelect(false);
            } else {
                stockAreaBean.setSelect(true);
            }
            onSelect(stockAreaBean);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Adds a newly selected bean to the chips or removes an unselected one (removal goes by
     * equals). It then hands the list to the chip adapter and recomputes the ids and the count.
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
     * Recomputes stockAreaId, catId and brandId from the chips and asks for the matching count.
     * The three are cleared first, then rebuilt by joining attr_value per type with commas. For
     * example, chips stock_area 3, cat 12 and stock_area 5 give stockAreaId "3,5", catId "12" and
     * brandId "". Prices are not derived here; onMinChange and onMaxChange set them.
     */
    private void isVis() {
        stockAreaId = "";
        catId = "";
        brandId = "";
        // The chip row is shown exactly when at least one chip exists.
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
                String type = stockAreaBean.getType();
                String attr_value = stockAreaBean.getAttr_value();
                int colorType = -1;
                switch (type) {
                    case "stock_area":
                        colorType = 0;
                        break;
                    case "cat":
                        colorType = 1;
                        break;
                    case "sort_order":
                        colorType = 3;
                        break;
                    case "brand":
                        colorType = 2;
                        break;
                }
                switch (colorType) {
                    case 0:
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = attr_value;
                        } else {
                            stockAreaId = stockAreaId + "," + attr_value;
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(catId)) {
                            catId = attr_value;
                        } else {
                            catId = catId + "," + attr_value;
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = attr_value;
                        } else {
                            brandId = brandId + "," + attr_value;
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(sort_order)) {
                            sort_order = attr_value;
                        } else {
                            sort_order = sort_order + "," + attr_value;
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
     * Stores the raw text without checking that it is a number, then refreshes the count through
     * isVis.
     */
    private void onMinChange(String s) {
        //最小 最大金额
        this.minPrice = s;
        isVis();
    }

    /**
     * Section adapter for the category panel. Header rows use sectionHeadResId and show the group
     * name; item rows use item_filter and show one sub-category with darker text when selected.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        public CatAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(@NonNull BaseViewHolder holder, FilterBrand2Bean item) {
            holder.setText(R.id.tv_name, item.getName());

        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, FilterBrand2Bean item) {
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            StockAreaBean filterBrandBean = item.getStockAreaBean();
            tvName.setText(filterBrandBean.getAttr_name());
            if (filterBrandBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // Each tap flips the bean, syncs the chip list through onSelect and redraws the whole
            // panel.
            tvName.setOnClickListener(v -> {
                if (filterBrandBean.isSelect()) {
                    filterBrandBean.setSelect(false);
                } else {
                    filterBrandBean.setSelect(true);
                }
                onSelect(filterBrandBean);
                this.notifyDataSetChanged();
            });
        }
    }

    /**
     * Same as onMinChange for the upper bound.
     */
    private void onMaxChange(String s) {
        //最小 最大金额
        this.maxPrice = s;

        isVis();
    }

    /**
     * Side bar letters, one per brand group, in response order.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Brand panel rows: a header row per letter, whose name is the letter, followed by that
     * letter's brands.
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    /**
     * Raw filter response; empty until a filter request succeeds or a result returns from the
     * filter screen.
     */
    private String filterMsg = "";

    /**
     * Asks for the number of goods that match the current filter fields and writes it on the
     * confirm button. It runs on every chip or price change. On a non-zero error the server
     * message is toasted and the label keeps its previous text.
     */
    private void getDataNum() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter_number");
        //发货地
        map.put("stock_area", stockAreaId);
        //品牌id
        map.put("brand", brandId);
        //分类id
        map.put("cat", catId);
        //最小价格
        map.put("min_price", minPrice);
        //最大价格
        map.put("max_price", maxPrice);
        RequestManager.getInstance().mServiceStore.search(map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("========" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                mAllCount = jsonObject.getString("count");
                                tvShow.setText("显示" + mAllCount + "件商品");

                            } else {
                                String message = jsonObject.getString("message");
                                showToast(message);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e("========" + error);
                    }
                }));
    }

    /**
     * Scrolls the brand list so that the row whose name equals the touched letter sits at the top.
     * Rows with an empty name are skipped. The loop does not stop at a match, so if several rows
     * match, the last one wins.
     */
    private void onTouchingLetterChanged2(String s) {
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            String letter = filterBrand2BeanList.get(i).getName();
            if (!TextUtils.isEmpty(letter) && letter.equals(s)) {
                filterBrandManager.scrollToPositionWithOffset(i, 0);
            }
        }
    }

    /**
     * Loads the next page while pages remain. For example, with maxPage 3, pulls fetch pages 2 and
     * 3; the next pull finds mPage equal to maxPage and reports that there is no more data.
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

    /**
     * Page 1 is reloaded on every pull or programmatic refresh. mIsRefreshing stays true until a
     * response or error arrives, and while it is true the list ignores touches.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // goods_list is emptied here as well as in getData's page-1 branch.
        mIsRefreshing = true;
        mPage = 1;
        goods_list.clear();
        //重新请求数据
        getData();
    }

    /**
     * Section adapter for the brand panel, built like CatAdapter: letter headers, then brand rows
     * that toggle their StockAreaBean through onSelect. removeItem finds these rows by name when a
     * brand chip is removed.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        public FilterBrandAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(@NonNull BaseViewHolder holder, FilterBrand2Bean item) {
            holder.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, FilterBrand2Bean item) {
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            StockAreaBean filterBrandBean = item.getStockAreaBean();
            tvName.setText(filterBrandBean.getAttr_name());
            if (filterBrandBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // Each tap flips the bean, syncs the chip list through onSelect and redraws the whole
            // brand panel.
            tvName.setOnClickListener(v -> {
                if (filterBrandBean.isSelect()) {
                    filterBrandBean.setSelect(false);
                } else {
                    filterBrandBean.setSelect(true);
                }
                onSelect(filterBrandBean);
                this.notifyDataSetChanged();
            });
        }

    }


}
