/*
 * Shows a paged two-column product grid with sort buttons, favorite toggling, a block header and a
 * side filter popup that narrows the list. initDate wires the grid, inflates two list headers and
 * starts the first loads: getHeadData fills the block header and getData fetches pages whose
 * parameters come from the sort and filter fields. Both the sticky bar bound from the layout and
 * the ceiling header inside the list share one set of sort handlers, which restyle both copies and
 * call onRefresh. Favorite requests report success through RxBus events, and the subscription made
 * in initRxBus updates the grid and header items. In the popup, panels built once from the
 * "filter" response add and remove chips in stockAreaBeanList, and isVis turns those chips into
 * the comma-joined ids that getData and getDataNum send.
 */
package com.qualelix.one.fragment;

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
import com.qualelix.one.activity.PhotoSearchResultActivity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.adapter.PlaceOfDeliveryAdapter;
import com.qualelix.one.adapter.RecommendAdapter;
import com.qualelix.one.adapter.SpeciaTopic2Adapter;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.EventHomeBannerEntity;
import com.qualelix.one.bean.FilterBean;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.bean.HomeBlockBean;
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
 * 商品列表
 */
public class RecommendFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    public BadgeHelper badgeHelperC;

    /**
     * Page most recently requested by getData; reset to 1 before every refresh, raised by
     * onLoadMore and lowered again by onLoadFailed when that page fails.
     */
    private int mPage = 1;
    private RecommendAdapter mAdapter;
    /**
     * Sent unchanged as the is_new parameter of every list request; nothing in this class
     * reassigns it.
     */
    private String is_new = "1";
    /**
     * Current sort code sent to the server, set by the three header buttons: "12" from
     * selectZhekou, "11" from selectNew, and "1" or "2" alternating from selectPrice; "0" until
     * one of them is tapped.
     */
    private String sort_order = "0";
    /**
     * Product count last returned by the "filter_number" request, kept as text so the popup's show
     * button can display it again when reopened.
     */
    private String mAllCount = "0";

    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    /**
     * Sticky sort bar from the fragment layout, shown only once the list has scrolled past the
     * block header (see the scroll listener in initDate).
     */
    @BindView(R.id.ll_head)
    LinearLayout llHeader;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Views of the second list header, a copy of the sticky sort bar that scrolls with the list;
     * every sort handler styles these alongside the bound views so both copies always agree.
     */
    private ImageView               mHeaderIvZheKou;
    private TextView                mHeaderTvZheKou;
    private LinearLayout            mHeaderLLZheKou;
    private LinearLayout            mHeaderLlFilter;
    private TextView                mHeaderTvFilter;
    private ImageView               mHeaderIvFilter;
    private LinearLayout            mHeaderLlPrice;
    private TextView                mHeaderTvNew;
    private TextView                mHeaderTvPrice;
    private ImageView               mHeaderIvPrice;
    /**
     * Adapter of the block list inside the first list header; its first block's items are also
     * updated by the favorite events in initRxBus.
     */
    private SpeciaTopic2Adapter     headerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend;
    }

    /**
     * Running sum of vertical scroll deltas since the last onRefresh, compared against the header
     * height to decide whether the sticky bar shows.
     */
    private int allDy;

    /**
     * Builds the grid and its two headers, registers click and scroll handling, then starts the
     * header, list and event subscriptions; the header views must be inflated and added before
     * initHeaderView and initCeilHeader look up views inside them.
     */
    @Override
    protected void initDate() {
        // Starts hidden because the list opens at its top, where the in-list copy of the sort bar
        // is visible.
        llHeader.setVisibility(View.GONE);
        rvData.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        srlSrl.setOnRefreshLoadMoreListener(this);
        // autoRefresh makes SmartRefreshLayout invoke onRefresh on this listener, which resets
        // mPage and calls getData.
        srlSrl.autoRefresh();
        mAdapter = new RecommendAdapter(getActivity(), R.layout.item_grid, null, 0);
        rvData.setAdapter(mAdapter);

        // headView holds the block list and ceilingView the in-list sort bar; they are added in
        // this order, so the sort bar sits directly above the products.
        View headView = View.inflate(getActivity(), R.layout.header_recommend, null);
        View ceilingView = View.inflate(getActivity(), R.layout.header_recommend_ceiling, null);
        mAdapter.addHeaderView(headView);
        mAdapter.addHeaderView(ceilingView);

        //收藏点击
        mAdapter.addChildClickViewIds(R.id.iv_favorite);
        // Only the favorite icon is registered as a child click target, so this handler always
        // receives the icon view; the position indexes mAdapter's data list.
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            final RecommendBean.GoodsListBean goodsListBean = mAdapter.getData().get(position);
            if (view.getId() == R.id.iv_favorite) {
                //收藏
                ImageView ivFavorite = view.findViewById(R.id.iv_favorite);
                favorite(goodsListBean, ivFavorite);
            }
        });

        // Opens SameParagraphActivity with the tapped product's goods_id under the key "id".
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            bundle.putString("id", mAdapter.getData().get(position).getGoods_id());
            startActivity(SameParagraphActivity.class, bundle);
        });
        initHeaderView(headView);
        initCeilHeader(ceilingView);
        // Accumulates dy because RecyclerView reports only deltas; for example, with a 600px
        // header, scrolls of 250, 250 and 150 give 650 and show the sticky bar, while a later
        // scroll of -100 drops to 550 and hides it again.
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                allDy += dy;
                if (allDy >= headView.getMeasuredHeight()) {
                    llHeader.setVisibility(View.VISIBLE);
                } else {
                    llHeader.setVisibility(View.GONE);
                }
            }
        });
        // These requests run independently of the autoRefresh above; responses arrive later on the
        // main thread through the schedulers set in each method.
        getHeadData();
        getData();
        initRxBus();
    }

    /**
     * Holds the RxBus subscription so onDestroy can clear it.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Subscribes to the app-wide RxBus and mirrors favorite changes into the grid and the header's
     * first block, delivering on the main thread because the handlers touch adapters.
     */
    private void initRxBus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.getInstance()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Events of other types and EventEntity keys other than the two handled below
                    // pass through without effect.
                    if (o instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) o;
                        String key = eventEntity.getKey();
                        // Marks every non-topic product whose goods_id equals the event value as a
                        // favorite; items with is_topic 1 are skipped because their ids are not
                        // compared.
                        if (key.equals("favorite_add")) {
                            List<RecommendBean.GoodsListBean> goodsListBeanList = mAdapter.getData();
                            for (int i = 0; i < goodsListBeanList.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = goodsListBeanList.get(i);
                                if (goodsListBean.getIs_topic() != 1) {
                                    if (goodsListBean.getGoods_id().equals(eventEntity.getValue())) {
                                        goodsListBean.setIs_favorite(1);
                                        mAdapter.notifyItemChanged(i + 1);
                                    }
                                }
                            }
                            // The header check needs at least two blocks, yet only the first
                            // block's item list is scanned, matching items by modelParam against
                            // the event value.
                            if (headerAdapter.getData().size() >= 2) {
                                List<HomeBlockBean.BlockListBean.ItemListBean> itemList = headerAdapter.getData().get(0).getItemList();
                                for (int k = 0; k < itemList.size(); k++) {
                                    HomeBlockBean.BlockListBean.ItemListBean itemListBean = itemList.get(k);
                                    if (itemListBean.getModelParam().equals(eventEntity.getValue())) {
                                        itemListBean.setIsFavorite(1);
                                        if (headerAdapter.specialTopic54Adapter != null) {
                                            headerAdapter.specialTopic54Adapter.notifyItemChanged(k);
                                        }
                                    }
                                }
                            }
                        } else if (key.equals("favorite_del")) {
                            // Same scan as the add branch, clearing the favorite flag instead of
                            // setting it.
                            List<RecommendBean.GoodsListBean> goodsListBeanList = mAdapter.getData();
                            for (int i = 0; i < goodsListBeanList.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = goodsListBeanList.get(i);
                                if (goodsListBean.getIs_topic() != 1) {
                                    if (goodsListBean.getGoods_id().equals(eventEntity.getValue())) {
                                        goodsListBean.setIs_favorite(0);
                                        mAdapter.notifyItemChanged(i + 1);
                                    }
                                }
                            }
                            if (headerAdapter.getData().size() >= 2) {
                                List<HomeBlockBean.BlockListBean.ItemListBean> itemList = headerAdapter.getData().get(0).getItemList();
                                for (int k = 0; k < itemList.size(); k++) {
                                    HomeBlockBean.BlockListBean.ItemListBean itemListBean = itemList.get(k);
                                    if (itemListBean.getModelParam().equals(eventEntity.getValue())) {
                                        itemListBean.setIsFavorite(0);
                                        if (headerAdapter.specialTopic54Adapter != null) {
                                            headerAdapter.specialTopic54Adapter.notifyItemChanged(k);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
        // Kept in the composite so the subscription ends when onDestroy clears it.
        mCompositeDisposable.add(disposable);
    }

    /**
     * Sends an add or delete request depending on the bean's current is_favorite flag; the bean is
     * not changed here, and on success the RxBus event is what flips the flag through initRxBus.
     */
    public void favorite(RecommendBean.GoodsListBean bean, ImageView ivFavorite) {
        int is_favorite = bean.getIs_favorite();
        String goods_id = bean.getGoods_id();
        Map<String, String> map = Api.getParameters();
        // Any non-zero flag is treated as favorited and sends "delete".
        if (is_favorite == 0) {
            map.put("action", "add");
        } else {
            map.put("action", "delete");
        }
        map.put("goods_ids", goods_id);

        // The request runs on the io scheduler and its callback on the main thread, so showToast
        // and the RxBus send happen on the UI thread.
        RequestManager.getInstance()
                .mServiceStore.favorite(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // A response with error 0 counts as success; any other value shows the
                            // server's message and sends no event, leaving all favorite flags
                            // unchanged.
                            if (jsonObject.getInt("error") == 0) {
                                if (is_favorite == 0) {
                                    showToast("收藏成功");
                                    // The captured is_favorite value from before the request
                                    // decides which event is sent, so the event always states the
                                    // new state.
                                    RxBus.getInstance().send(new EventEntity("favorite_add", goods_id));
                                } else {
                                    showToast("取消收藏");
                                    RxBus.getInstance().send(new EventEntity("favorite_del", goods_id));
                                }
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

    /**
     * Same request and events as favorite, but takes the goods id and current flag directly
     * instead of reading them from a grid bean.
     */
    public void favorite2(String goods_id, int is_favorite) {
        Map<String, String> map = Api.getParameters();
        if (is_favorite == 0) {
            map.put("action", "add");
        } else {
            map.put("action", "delete");
        }
        map.put("goods_ids", goods_id);

        RequestManager.getInstance()
                .mServiceStore.favorite(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                if (is_favorite == 0) {
                                    showToast("收藏成功");
                                    RxBus.getInstance().send(new EventEntity("favorite_add", goods_id));
                                } else {
                                    showToast("取消收藏");
                                    RxBus.getInstance().send(new EventEntity("favorite_del", goods_id));
                                }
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

    /**
     * Requests one page of the product list with the current sort code and the filter ids built by
     * isVis; page 1 replaces the grid, later pages append to it.
     */
    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "goods_list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        map.put("is_new", is_new);
        map.put("sort_order", sort_order);
        // catId, stockAreaId and brandId are comma-joined ids from the popup chips and minPrice
        // and maxPrice are the typed bounds; each is an empty string when unset.
        map.put("cat", catId);
        map.put("stock_area", stockAreaId);
        map.put("brand", brandId);
        map.put("min_price", minPrice);
        map.put("max_price", maxPrice);
        RequestManager.getInstance()
                .mServiceStore.goods_v4(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                RecommendBean bean = new Gson().fromJson(result, RecommendBean.class);
                                RecommendBean.PagerBean pager = bean.getPager();
                                maxPage = pager.getMax_page();
                                List<RecommendBean.GoodsListBean> posterProductList = bean.getGoods_list();
                                // mPage is read when the response arrives, so a reset to 1 made
                                // while an earlier load was running decides whether this response
                                // replaces or appends.
                                if (mPage == 1) {
                                    mAdapter.setList(posterProductList);
                                } else {
                                    mAdapter.addData(posterProductList);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(jsonObject.getString("message"));
                                // Rolls the page back so the next load-more asks for the same page
                                // again; the catch block below stops neither refresh indicator.
                                onLoadFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                        onLoadFailed();
                    }
                }));
    }

    /**
     * Undoes the increment made in onLoadMore and stops both refresh indicators; for example, a
     * failure while loading page 3 leaves mPage at 2, and on page 1 it stays at 1.
     */
    private void onLoadFailed() {
        if (mPage > 1) {
            mPage--;
        }
        srlSrl.finishRefresh();
        srlSrl.finishLoadMore();
    }

    /**
     * Loads the home blocks: the first block goes out on RxBus as the "homeBanner" event and the
     * rest fill headerAdapter.
     */
    private void getHeadData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "block");
        RequestManager.getInstance()
                .mServiceStore.home(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                HomeBlockBean bean = new Gson().fromJson(result, HomeBlockBean.class);
                                List<HomeBlockBean.BlockListBean> blockList = bean.getBlockList();
                                // With an empty list no banner event is sent, and subList(1, 0)
                                // below then throws; the catch swallows it, leaving the header
                                // list as it was.
                                if (blockList.size() > 0) {
                                    HomeBlockBean.BlockListBean blockListBean = blockList.get(0);
                                    RxBus.getInstance().send(new EventHomeBannerEntity("homeBanner", blockListBean));//首页广告
                                }
                                // Drops the first block, already sent as the banner; three blocks,
                                // for example, leave two in the header.
                                headerAdapter.setList(blockList.subList(1, blockList.size()));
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

    /**
     * Looks up the sort bar views inside the in-list header and routes their taps to the same
     * handlers the sticky bar uses in onViewClicked.
     */
    private void initCeilHeader(View headView) {
        mHeaderTvNew = headView.findViewById(R.id.tv_new);
        mHeaderLlPrice = headView.findViewById(R.id.ll_price);
        mHeaderTvPrice = headView.findViewById(R.id.tv_price);
        mHeaderIvPrice = headView.findViewById(R.id.iv_price);
        mHeaderLlFilter = headView.findViewById(R.id.ll_filter);
        mHeaderTvFilter = headView.findViewById(R.id.tv_filter);
        mHeaderIvFilter = headView.findViewById(R.id.iv_filter);
        mHeaderLLZheKou = headView.findViewById(R.id.ll_zhekou);
        mHeaderTvZheKou = headView.findViewById(R.id.tv_zhekou);
        mHeaderIvZheKou = headView.findViewById(R.id.iv_zhekou);

        mHeaderTvNew.setOnClickListener(v -> selectNew(v));
        mHeaderLlFilter.setOnClickListener(v -> showFilterPop());
        mHeaderLlPrice.setOnClickListener(v -> selectPrice(v));
        mHeaderLLZheKou.setOnClickListener(v -> selectZhekou(v));
    }

    /**
     * Sets up the block list inside the first list header; a tap on an item's tv_num opens
     * PhotoSearchResultActivity with the block's modelParam as "id" and its name as "subject".
     */
    private void initHeaderView(View headView) {
        RecyclerView recyclerView = headView.findViewById(R.id.rv_data);
        // Removing focus from the nested list keeps it from taking focus inside the outer grid.
        recyclerView.setFocusable(false);
        recyclerView.setFocusableInTouchMode(false);
        recyclerView.clearFocus();

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter receives this fragment; data arrives later in getHeadData.
        headerAdapter = new SpeciaTopic2Adapter(this,null);
        recyclerView.setAdapter(headerAdapter);
        headerAdapter.addChildClickViewIds(R.id.tv_num);
        headerAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            HomeBlockBean.BlockListBean blockListBean = headerAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            if (view.getId() == R.id.tv_num) {
                Intent intent = new Intent(getActivity(), PhotoSearchResultActivity.class);
                bundle.putString("id", blockListBean.getModelParam());
                bundle.putString("subject", blockListBean.getBlockName());
                intent.putExtras(bundle);
                startActivity(intent);
            }

        });
    }

    /**
     * ButterKnife binds these ids in the fragment's own layout, which is the sticky sort bar; the
     * in-list copy is wired by hand in initCeilHeader.
     */
    @OnClick({R.id.ll_filter, R.id.ll_price, R.id.ll_zhekou, R.id.tv_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_filter:
                showFilterPop();
                break;
            case R.id.ll_price:
                selectPrice(view);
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
     * Selects sort code "12": tapping it again while already selected returns early, so no
     * repeated reload starts.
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

        // The same highlight is applied to the in-list copy so both bars show the same selection.
        mHeaderIvZheKou.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_sel));
        mHeaderTvZheKou.setTextColor(Utils.getColor(R.color.color_D68B40));
        mHeaderTvNew.setTextColor(Utils.getColor(R.color.color_333333));
        mHeaderIvPrice.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        mHeaderTvPrice.setTextColor(Utils.getColor(R.color.color_333333));
        mHeaderIvFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        mHeaderTvFilter.setTextColor(Utils.getColor(R.color.color_333333));
        // onRefresh scrolls to the top, resets allDy and starts a refresh whose listener reloads
        // page 1 with the new code.
        mPage = 1;
        onRefresh();
    }

    /**
     * Alternates between "1" and "2" on each tap; coming from any other code always yields "1"
     * with the arrow rotated 180 degrees, and a second tap gives "2" with the arrow at 0.
     */
    private void selectPrice(View view) {
        if (!sort_order.equals("1")) {
            sort_order = "1";
            ivPrice.setRotation(180f);
            mHeaderIvPrice.setRotation(180f);
        } else {
            sort_order = "2";
            ivPrice.setRotation(0f);
            mHeaderIvPrice.setRotation(0f);
        }
        // Unlike the other two buttons there is no early return, because every tap changes the
        // code and must reload.
        ivPrice.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_sel));
        tvPrice.setTextColor(Utils.getColor(R.color.color_D68B40));
        tvNew.setTextColor(Utils.getColor(R.color.color_333333));
        ivZhekou.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        tvZhekou.setTextColor(Utils.getColor(R.color.color_333333));
        ivFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        tvFilter.setTextColor(Utils.getColor(R.color.color_333333));

        mHeaderIvPrice.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_sel));
        mHeaderTvPrice.setTextColor(Utils.getColor(R.color.color_D68B40));
        mHeaderTvNew.setTextColor(Utils.getColor(R.color.color_333333));
        mHeaderIvZheKou.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        mHeaderTvZheKou.setTextColor(Utils.getColor(R.color.color_333333));
        mHeaderIvFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        mHeaderTvFilter.setTextColor(Utils.getColor(R.color.color_333333));
        mPage = 1;
        onRefresh();
    }

    /**
     * Selects sort code "11", returning early when it is already active; otherwise restyles both
     * bars like selectZhekou and reloads.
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

        mHeaderTvNew.setTextColor(Utils.getColor(R.color.color_D68B40));
        mHeaderIvZheKou.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        mHeaderTvZheKou.setTextColor(Utils.getColor(R.color.color_333333));
        mHeaderIvPrice.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        mHeaderTvPrice.setTextColor(Utils.getColor(R.color.color_333333));
        mHeaderIvFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        mHeaderTvFilter.setTextColor(Utils.getColor(R.color.color_333333));
        mPage = 1;
        onRefresh();
    }

    /**
     * Requests the next page only while the server's maxPage exceeds the current page; with
     * maxPage 5 and mPage 5 the footer is marked as having no more data.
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
     * Pull-to-refresh and autoRefresh both arrive here, always restarting at page 1.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mPage = 1;
        getData();
    }

    /**
     * Clears the RxBus subscription so events no longer reach this fragment's adapters after it is
     * destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Used after any sort or filter change: scrolls to the top first and zeroes allDy so the
     * sticky bar logic starts from the top position.
     */
    public void onRefresh() {
        rvData.scrollToPosition(0);
        srlSrl.autoRefresh();
        allDy = 0;
    }

    /**
     * Inflates a fresh popup layout each time and fills it through handleLogicFilter before
     * showing it full-height at the window's end edge.
     */
    private void showFilterPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_filter, null);
        // Must run before the builder so flContent and the panels are attached to contentView when
        // the window is created.
        handleLogicFilter(contentView);

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)//显示的布局，还可以通过设置一个View
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)//设置显示的大小，不设置就默认包裹内容
                .setClippingEnable(false)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setOnDissmissListener(() -> {
                    // Detaches the reused panels from this popup's container; a view can have only
                    // one parent, so without this the addView calls on the next opening would
                    // throw.
                    if (flContent != null) {
                        flContent.removeAllViews();
                    }
                })
                .setAnimationStyle(R.style.popfilter_anim_style)
                .setBgDarkAlpha(5.0f) // 控制亮度
                .create()//创建PopupWindow
                //弹出PopWindow
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.END, 0, 0);
    }

    /**
     * Popup state below lives as long as the fragment, so panels, selections and chips survive
     * between openings of the filter.
     */
    private FilterAdapter      filterAdapter;
    private RecyclerView       popRvData;
    private FilterNameAdapter  filterNameAdapter;
    /**
     * Filter tabs from the server, without sort_order; the same list object backs
     * filterNameAdapter.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    /**
     * Raw "filter" array whose indices match filterBeanXList once setData has removed sort_order
     * from both.
     */
    private JSONArray filterArray;
    /**
     * Content container of the currently open popup; replaced on each handleLogicFilter call.
     */
    private FrameLayout flContent;
    private View       placeOfDeliveryView;
    private View       catView;
    private View       filterBrandView;
    private View       priceView;
    private View       sortView;
    /**
     * Index of the selected filter tab; 0 matches the first tab that setData marks selected.
     */
    private int tempPosition = 0;
    private EditText etMin;
    private EditText etMax;
    private TextView tvShow;

    /**
     * Currently chosen filter values shown as chips; the same objects also sit in their panels'
     * lists, so flags set on one are seen by both.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();
    /**
     * Values of the stock_area panel, built once in initPlaceOfDeliveryView.
     */
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    private List<StockAreaBean> sortList = new ArrayList<>();
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    //成员属性
    private String stockAreaId = "";
    /**
     * Comma-joined ids rebuilt by isVis from the chips; sent by getData and getDataNum.
     */
    private String catId       = "";
    private String sortOrderId = "";
    private String brandId     = "";
    private String minPrice    = "";
    private String maxPrice    = "";
    /**
     * Raw response of the "filter" request, kept so setData can run again without a new request.
     */
    private String filterMsg = "";



    /**
     * Wires a freshly inflated popup: sizes the status-bar spacer, re-attaches panels already
     * built, sets up the chip and tab lists, and handles the reset and show buttons.
     */
    private void handleLogicFilter(View contentWindow) {
        View lineView = contentWindow.findViewById(R.id.line);
        flContent = contentWindow.findViewById(R.id.fl_content2);
        ViewGroup.LayoutParams lp = lineView.getLayoutParams();
        // The spacer line takes the status bar's height so the popup content starts below it.
        lp.height = Utils.getStatusBarHeight(getActivity());
        lineView.setLayoutParams(lp);

        // On later openings the tabs already exist, so the selected tab's panel is shown again and
        // every built panel is re-attached; on the first opening this happens instead at the end
        // of setData.
        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                boolean select = filterBeanX.isSelect();
                if (select) {
                    String type_id = filterBeanX.getInput_name();
                    switch (type_id) {
                        case "stock_area":
                            addAllView(placeOfDeliveryView);
                            break;
                        case "cat":
                            addAllView(catView);
                            break;
                        case "sort_order":
                            addAllView(sortView);
                            break;
                        case "price":
                            addAllView(priceView);
                            break;
                        case "brand":
                            addAllView(filterBrandView);
                            break;
                    }
                }
            }
        }
        RecyclerView rvTopData = contentWindow.findViewById(R.id.rv_data2);
        popRvData = contentWindow.findViewById(R.id.rv_data);
        // The category panel is inflated on first use only; its contents are filled when the cat
        // tab is tapped.
        if (catView == null) {
            catView = View.inflate(getActivity(), R.layout.fragment_cat, null);
            initCatView();

        }
        rvTopData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created once over stockAreaBeanList, so chips persist across popups; only the layout
        // manager and adapter binding are redone for each new RecyclerView.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(R.layout.item_flow_filter, stockAreaBeanList);
        }
        // Chip row is hidden when nothing is selected; isVis keeps this in sync afterwards.
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
        } else {
            popRvData.setVisibility(View.GONE);
        }
        popRvData.setLayoutManager(new FlowLayoutManager());
        popRvData.setAdapter(filterAdapter);
        // Tapping a chip deselects it in its panel, removes it and recomputes ids and the count.
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            // removeItem reads the chip at this position, so it must run before the list removal
            // below.
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });

        // First opening only: tab data comes from the cached response if present, otherwise from
        // getFilterData, and getDataNum fetches the initial count.
        if (filterNameAdapter == null) {
            filterNameAdapter = new FilterNameAdapter(R.layout.item_filter_name, filterBeanXList);
            if (TextUtils.isEmpty(filterMsg)){
                getFilterData();
            }else{
                setData(filterMsg);
            }
            getDataNum();
        }
        rvTopData.setAdapter(filterNameAdapter);
        // Switching to another tab clears every selection flag, selects the tapped tab and shows
        // its panel; tapping the current tab only redraws.
        filterNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != tempPosition) {
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    filterBeanXList.get(i).setSelect(false);
                }
                tempPosition = position;
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(position);
                filterBeanX.setSelect(true);
                String type_id = filterBeanX.getInput_name();
                switch (type_id) {
                    case "stock_area":
                        setViewGone(placeOfDeliveryView);
                        break;
                    case "cat":
                        try {
                            // Uses tempPosition as an index into filterArray, which works because
                            // setData removed sort_order from both lists and kept their indices
                            // aligned.
                            String jsonObject = filterArray.getJSONObject(tempPosition).getJSONArray("attrs").toString();
                            setViewGone(catView);
                            setData(jsonObject, filterBeanX.getLabel(), type_id, stockAreaBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "sort_order":
                        setViewGone(sortView);
                        break;
                    case "brand":
                        setViewGone(filterBrandView);
                        break;
                    case "price":
                        setViewGone(priceView);
                        break;
                }
            }
            // Redraws every tab so the old and new selection styles both update.
            adapter.notifyDataSetChanged();
        });

        // Reset: deselects every chip in its panel, clears chips and prices, recomputes the empty
        // ids, reloads the list and closes the popup.
        contentWindow.findViewById(R.id.tv_res).setOnClickListener(v -> {
            // Chips are deselected before the clear because removeItem looks each one up by index
            // in the list.
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                removeItem(i);
            }
            stockAreaBeanList.clear();
            //清空数据
            minPrice = "";
            maxPrice = "";
            // Requires etMin and etMax, which exist only after initPriceView has run for a price
            // tab.
            setEtIsEmpty();
            isVis();
            onRefresh();
            mCustomPopWindow.dissmiss();
        });

        // Shows the last known count at once; getDataNum updates it when a new count arrives.
        tvShow = contentWindow.findViewById(R.id.tv_show);
        tvShow.setText("显示" + mAllCount + "件商品");
        // Filters are already applied to the id fields by isVis, so this only reloads the list and
        // closes the popup.
        tvShow.setOnClickListener(v -> {
            onRefresh();
            mCustomPopWindow.dissmiss();
        });
    }

    /**
     * Empties both price boxes; the price fields themselves are cleared by the caller.
     */
    public void setEtIsEmpty(){
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * Clears the chip's selection and propagates it by attr_name to the matching entries in its
     * panel, then redraws that panel; entries sharing the same name are all deselected.
     */
    private void removeItem(int position) {
        StockAreaBean stockAreaBean = stockAreaBeanList.get(position);
        stockAreaBean.setSelect(false);
        String type_id = stockAreaBean.getType();
        // Types without a case here, such as sort_order, rely on the chip being the same object as
        // the panel entry, so the setSelect above already updates it.
        switch (type_id) {
            // This loop walks the chip list itself; the chip is the same object held in
            // placeOfDeliveryList, so redrawing placeOfDeliveryAdapter shows the change.
            case "stock_area":
                for (int j = 0; j < stockAreaBeanList.size(); j++) {
                    StockAreaBean areaBean = stockAreaBeanList.get(j);
                    if (areaBean.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        areaBean.setSelect(stockAreaBean.isSelect());
                    }
                }
                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            // Category entries are rebuilt objects inside FilterBrand2Bean wrappers, hence the
            // match by name; header wrappers carry no StockAreaBean and are skipped.
            case "cat":
                for (int j = 0; j < catBeanList.size(); j++) {
                    StockAreaBean areaBean = catBeanList.get(j).getStockAreaBean();
                    if (areaBean != null) {
                        if (areaBean.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                            areaBean.setSelect(stockAreaBean.isSelect());
                        }
                    }
                }
                catAdapter.notifyDataSetChanged();
                break;
            case "brand":
                for (int j = 0; j < filterBrand2BeanList.size(); j++) {
                    StockAreaBean areaBean = filterBrand2BeanList.get(j).getStockAreaBean();
                    if (areaBean != null) {
                        if (areaBean.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                            areaBean.setSelect(stockAreaBean.isSelect());
                        }
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Hides the category, price, brand and delivery panels, then shows the one passed in; all four
     * must already be built or this throws.
     */
    private void setViewGone(View needVis) {
        catView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        filterBrandView.setVisibility(View.GONE);
        placeOfDeliveryView.setVisibility(View.GONE);
        needVis.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the filter definitions with a loading dialog and caches the raw text in filterMsg
     * before parsing it.
     */
    private void getFilterData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter");
        RequestManager.getInstance()
                .mServiceStore.search(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        filterMsg = result;
                        setData(result);
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                    }
                }));
    }

    /**
     * Parses the filter definitions: removes sort_order, selects the first tab, builds each panel
     * once, then attaches all panels to the open popup.
     */
    private void setData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int error = jsonObject.getInt("error");
            if (error == 0) {
                filterArray = jsonObject.getJSONArray("filter");
                // Only the first sort_order entry is removed from the JSON array; the break
                // prevents index shifts within this loop.
                for (int i = 0; i < filterArray.length(); i++) {
                    if ("sort_order".equals(filterArray.getJSONObject(i).optString("input_name"))) {
                        filterArray.remove(i);
                        break;
                    }
                }
                FilterBean filterBean = new Gson().fromJson(result, FilterBean.class);
                List<FilterBean.FilterBeanX> filter = filterBean.getFilter();
                // Removes the bean equal to one built from the name "sort_order", the same entry
                // dropped from filterArray, so both lists keep matching indices.
                filter.remove(new FilterBean.FilterBeanX("sort_order"));
                filterBeanXList.addAll(filter);
                // Selects the first tab; with an empty filter list this get throws and the catch
                // below ends setData.
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);
                // Uses index i in both filterBeanXList and filterArray, relying on their
                // alignment; each panel is built only while its view is still null.
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();
                    String type_id = filterBeanXList.get(i).getInput_name();
                    if (type_id.equals("stock_area")) {
                        if (placeOfDeliveryView == null) {
                            placeOfDeliveryView = View.inflate(getActivity(), R.layout.fragment_place_of_delivery, null);
                            initPlaceOfDeliveryView(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), type_id);
                        }
                    } else if (type_id.equals("sort_order")) {
                        if (sortView == null) {
                            sortView = View.inflate(getActivity(), R.layout.fragment_cat, null);
                            initSortView(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), type_id);
                        }
                    } else if (type_id.equals("price")) {
                        if (priceView == null) {
                            priceView = View.inflate(getActivity(), R.layout.fragmnet_price, null);
                            initPriceView();
                        }
                    } else if (type_id.equals("brand")) {
                        if (filterBrandView == null) {
                            filterBrandView = View.inflate(getActivity(), R.layout.fragment_fiter_brand, null);
                            initFilterBrandView(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), type_id);
                        }
                    }
                }
                // Shows the delivery panel and attaches every built panel to the current popup
                // container.
                addAllView(placeOfDeliveryView);
            } else {
                showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies typed prices when a box loses focus; the IME done action clears focus, which
     * triggers that path.
     */
    private void initPriceView() {
        etMin = priceView.findViewById(R.id.et_min);
        etMax = priceView.findViewById(R.id.et_max);
        // Returning false leaves the default IME done handling in place after focus is cleared.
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
        // etMax feeds onFocusChange and the max price, and etMin feeds onFocusChange2 and the min
        // price.
        etMax.setOnFocusChangeListener((v, hasFocus) -> {
            onFocusChange(v, hasFocus);
        });
        etMin.setOnFocusChangeListener((v, hasFocus) -> {
            onFocusChange2(v, hasFocus);
        });
    }

    /**
     * When etMax loses focus its trimmed text becomes maxPrice, for example "  50 " becomes "50",
     * and blank input clears it; isVis then refreshes the count.
     */
    private void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String trim = etMax.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                onMaxChange("");
            }else {
                onMaxChange(trim);
            }
        }
    }

    /**
     * Same as onFocusChange for the minimum price box.
     */
    private void onFocusChange2(View view, boolean hasFocus) {
        if (!hasFocus) {
            String string = etMin.getText().toString().trim();
            if (TextUtils.isEmpty(string)) {
                onMinChange("");
            }else{
                onMinChange(string);
            }
        }
    }

    /**
     * Category panel state: catBeanList holds section headers and category entries and is rebuilt
     * on each cat tab tap.
     */
    private CatAdapter              catAdapter;
    private RecyclerView            rvCatData;
    private List<FilterBrand2Bean>  catBeanList = new ArrayList<>();

    /**
     * Sets up a three-column grid over catBeanList; entries are filled later by the four-argument
     * setData.
     */
    private void initCatView() {

        rvCatData = catView.findViewById(R.id.rv_data);
        rvCatData.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        catAdapter = new CatAdapter(getActivity(),R.layout.item_filter,R.layout.header_place_of_delivery,catBeanList);
        rvCatData.setAdapter(catAdapter);
    }

    /**
     * Rebuilds the category panel from the tab's attrs JSON: each top category becomes a section
     * header followed by its sub-categories, marked selected when a current chip has the same
     * cat_id.
     */
    private void setData(String result, String label, String type_id, List<StockAreaBean> stockAreaBeans) {
        catBeanList.clear();
        List<FilterCatBean> filterCatBeans = new Gson().fromJson(result, new TypeToken<List<FilterCatBean>>() {
        }.getType());
        for (int i = 0; i < filterCatBeans.size(); i++) {
            FilterCatBean filterCatBean = filterCatBeans.get(i);
            // For example, a category with two subs produces three entries: its header, then two
            // selectable items.
            catBeanList.add(new FilterBrand2Bean(filterCatBean.getCat_name()));
            List<FilterCatBean.SubListBean> subList = filterCatBean.getSub_list();
            for (int j = 0; j < subList.size(); j++) {
                FilterCatBean.SubListBean subListBean = subList.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean.getCat_name());
                stockAreaBean.setAttr_value(subListBean.getCat_id());
                stockAreaBean.setName(label);
                stockAreaBean.setType(type_id);
                stockAreaBean.setSelect(false);
                // Matching on attr_value keeps chips and rebuilt entries in step, since these
                // StockAreaBean objects are new on every rebuild.
                for (int k = 0; k < stockAreaBeans.size(); k++) {
                    StockAreaBean stockAreaBean1 = stockAreaBeans.get(k);
                    if (stockAreaBean1.getAttr_value().equals(subListBean.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }
                catBeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        // Scrolls back to the top because the same panel shows new data on each tab tap.
        catAdapter.setList(catBeanList);
        rvCatData.scrollToPosition(0);
    }


    /**
     * Chip list adapter over stockAreaBeanList; tapping a chip removes it (see handleLogicFilter).
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean,BaseViewHolder>{

        public FilterAdapter(int layoutResId, @Nullable List<StockAreaBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockAreaBean item) {
            TextView tvFlow = helper.getView(R.id.tv_flow);
            String type = item.getType();
            // Category chips prefix the tab label before the name so the choice shows its origin;
            // other types show only the value name.
            if (type.equals("cat")){
                tvFlow.setText(item.getName()+"  >  "+item.getAttr_name());
            }else{
                tvFlow.setText(item.getAttr_name());
            }
        }
    }

    /**
     * Tab list adapter; the selection flags set in handleLogicFilter decide how each tab is drawn.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {

        public FilterNameAdapter(int layoutResId, @Nullable List<FilterBean.FilterBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBean.FilterBeanX item) {
            ImageView ivImg = helper.getView(R.id.iv_img);
            TextView tvTopName = helper.getView(R.id.tv_name);
            tvTopName.setText(item.getLabel());
            // The selected state on the row view lets its background selector reflect the active
            // tab.
            helper.itemView.setSelected(item.isSelect());
            boolean select = item.isSelect();
            // INVISIBLE keeps the indicator's space so labels do not shift between states.
            if (select) {
                ivImg.setVisibility(View.VISIBLE);
                tvTopName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                ivImg.setVisibility(View.INVISIBLE);
                tvTopName.setTextColor(Utils.getColor(R.color.color_717171));
            }
        }
    }

    /**
     * Brand panel state: list holds the group letters for the side bar and filterBrand2BeanList
     * holds letter headers followed by brand entries.
     */
    private FilterBrandAdapter filterBrandAdapter;
    private List<String>                list = new ArrayList<>();
    private List<FilterBrand2Bean>      filterBrand2BeanList = new ArrayList<>();
    private LinearLayoutManager         filterBrandManager;

    /**
     * Sectioned brand list: headers show a letter and items are brands that toggle their selection
     * and chip when tapped.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        public FilterBrandAdapter(Context context,int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            // The super constructor receives the header layout and addItemType registers
            // item_filter for type 0; the constructor's context and layoutResId are not used.
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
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
            // The tap toggles this entry, adds or removes it as a chip via onSelect, then redraws
            // the whole list so colours update.
            helper.getView(R.id.tv_name).setOnClickListener(v -> {
                if (stockAreaBean.isSelect()) {
                    stockAreaBean.setSelect(false);
                } else {
                    stockAreaBean.setSelect(true);
                }
                onSelect(stockAreaBean);
                notifyDataSetChanged();
            });
        }

        /**
         * Header entries carry only a name, the group letter.
         */
        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }
    }


    /**
     * Category panel adapter with the same section layout and toggle behaviour as
     * FilterBrandAdapter, over catBeanList.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        public CatAdapter(Context context,int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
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
            // Toggles the entry, updates the chips through onSelect and redraws; the entry's type
            // is "cat", so isVis adds its value to catId.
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
     * Builds the brand panel once: each letter group adds a header and its brands as entries typed
     * with type_id, fills the side bar with the letters and links letter touches to scrolling.
     */
    private void initFilterBrandView(String result, String type_id) {
        List<FilterBrandBean> filterBrandBeans = new Gson().fromJson(result, new TypeToken<List<FilterBrandBean>>() {
        }.getType());
        for (int i = 0; i < filterBrandBeans.size(); i++) {
            FilterBrandBean filterBrandBean =  filterBrandBeans.get(i);
            String letter = filterBrandBean.getLetter();
            // Letters are collected in response order, which is the order the side bar shows.
            list.add(letter);
            filterBrand2BeanList.add(new FilterBrand2Bean(letter));
            List<FilterBrandBean.ListBean> listBeans = filterBrandBean.getList();
            for (int j = 0; j < listBeans.size(); j++) {
                StockAreaBean stockAreaBean = new StockAreaBean();
                FilterBrandBean.ListBean listBean = listBeans.get(j);
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(listBean.getBrand_name());
                stockAreaBean.setAttr_value(listBean.getBrand_id());
                stockAreaBean.setType(type_id);
                stockAreaBean.setName("品牌");
                filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        RecyclerView rv = filterBrandView.findViewById(R.id.rv_data);
        SideBar sbBar = filterBrandView.findViewById(R.id.sb_bar);
        // The side bar receives the letters as an array built from the list.
        sbBar.setLetter(list.toArray(new String[list.size()]));
        filterBrandManager = new LinearLayoutManager(getActivity());
        rv.setLayoutManager(filterBrandManager);
        filterBrandAdapter = new FilterBrandAdapter(getActivity(),R.layout.item_filter,R.layout.header_place_of_delivery, filterBrand2BeanList);
        rv.setAdapter(filterBrandAdapter);
        // A touched letter scrolls the brand list to that letter's header.
        sbBar.setOnTouchingLetterChangedListener(s -> onTouchingLetterChanged(s));
    }

    /**
     * Builds a single-choice sort panel from the attrs JSON with a "价格排序" header; selections go
     * through onSimpSelect, which keeps at most one sort chip.
     */
    private void initSortView(String result, String type_id) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(jsonObject.getString("attr_name"));
                // attr_value is read as an int and kept as text; a non-integer value throws,
                // ending the loop with only the earlier entries kept.
                stockAreaBean.setAttr_value(jsonObject.getInt("attr_value") + "");
                stockAreaBean.setName("排序");
                stockAreaBean.setType(type_id);
                stockAreaBean.setSelect(false);
                sortList.add(stockAreaBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView rv = sortView.findViewById(R.id.rv_data);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        View headView = View.inflate(getActivity(), R.layout.header_place_of_delivery, null);
        // The header makes the adapter position one higher than the sortList index, yet the click
        // handler below reads sortList at the given position.
        PlaceOfDeliveryAdapter adapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, sortList);
        adapter.addHeaderView(headView);
        TextView tvName = headView.findViewById(R.id.tv_name);
        tvName.setText("价格排序");
        rv.setAdapter(adapter);
        // Toggles the tapped entry and redraws before passing it to onSimpSelect, which replaces
        // any earlier sort chip.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            StockAreaBean stockAreaBean = sortList.get(position);
            if (stockAreaBean.isSelect()) {
                stockAreaBean.setSelect(false);
            } else {
                stockAreaBean.setSelect(true);
            }
            adapter1.notifyDataSetChanged();
            onSimpSelect(stockAreaBean);
        });
    }

    /**
     * Shows the requested panel, then attaches every panel built so far to the open popup's
     * container; the container must be empty, which the dismiss listener ensures.
     */
    private void addAllView(View view) {
        if (view != null) {
            setViewGone(view);
        }
        // Order of addView sets stacking only; just one panel is visible at a time.
        if (placeOfDeliveryView != null) {
            flContent.addView(placeOfDeliveryView);
        }
        if (filterBrandView != null) {
            flContent.addView(filterBrandView);
        }
        if (catView != null) {
            flContent.addView(catView);
        }
        if (sortView != null) {
            flContent.addView(sortView);
        }
        if (priceView != null) {
            flContent.addView(priceView);
        }
    }


    /**
     * Builds the delivery panel once from the attrs JSON: entries typed with type_id, a "选择发货地"
     * header and multi-select toggling through onSelect.
     */
    private void initPlaceOfDeliveryView(String result, String type_id) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(jsonObject.getString("attr_name"));
                // attr_value must be an integer in the JSON; the text form is what isVis later
                // joins into stockAreaId.
                stockAreaBean.setAttr_value(jsonObject.getInt("attr_value") + "");
                stockAreaBean.setName("发货地");
                stockAreaBean.setType(type_id);
                stockAreaBean.setSelect(false);
                placeOfDeliveryList.add(stockAreaBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView rv = placeOfDeliveryView.findViewById(R.id.rv_data);
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        View headView = View.inflate(getActivity(), R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(headView);
        TextView tvName = headView.findViewById(R.id.tv_name);
        tvName.setText("选择发货地");
        rv.setAdapter(placeOfDeliveryAdapter);
        // Toggles the entry and adds or removes the same object as a chip, so removeItem and this
        // list share its selection flag.
        placeOfDeliveryAdapter.setOnItemClickListener((adapter1, view, position) -> {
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
     * Adds a newly selected value to the chips or removes a deselected one by equality, then
     * refreshes the chip list and recomputes ids and the count.
     */
    private void onSelect(StockAreaBean stockAreaBean) {
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        } else {
            stockAreaBeanList.remove(stockAreaBean);
        }
        // Passes the same list object the adapter already holds, so the adapter keeps sharing
        // stockAreaBeanList.
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    /**
     * Single-choice variant of onSelect for sort values: drops existing sort chips first, then
     * adds the new one if selected, leaving at most one.
     */
    public void onSimpSelect(StockAreaBean stockAreaBean) {
        // Index-based removal here relies on there being at most one sort chip, which this method
        // itself keeps true.
        for (int i = 0; i < stockAreaBeanList.size(); i++) {
            StockAreaBean areaBean = stockAreaBeanList.get(i);
            if (areaBean.getType().equals("sort_order")) {
                stockAreaBeanList.remove(i);
            }
        }
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    /**
     * Rebuilds stockAreaId, catId and brandId from scratch from the chips, updates chip
     * visibility, then asks the server for the matching count; every change in the popup ends
     * here.
     */
    private void isVis(){
        // The three ids are reset first so removed chips disappear from them; sortOrderId is not
        // reset here.
        stockAreaId = "";
        catId = "";
        brandId = "";
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                StockAreaBean stockAreaBean1 = stockAreaBeanList.get(i);
                String type_id = stockAreaBean1.getType();
                String attr_value = stockAreaBean1.getAttr_value();
                // Values of one type are joined with commas in chip order; for example, two
                // stock_area chips with values "3" and "7" give stockAreaId "3,7".
                switch (type_id) {
                    case "stock_area":
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = attr_value;
                        } else {
                            stockAreaId += ("," + attr_value);
                        }
                        break;
                    case "cat":
                        if (TextUtils.isEmpty(catId)) {
                            catId = attr_value;
                        } else {
                            catId += ("," + attr_value);
                        }
                        break;
                    case "brand":
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = attr_value;
                        } else {
                            brandId += ("," + attr_value);
                        }
                        break;
                    case "sort_order":
                        if (TextUtils.isEmpty(sortOrderId)) {
                            sortOrderId = attr_value;
                        } else {
                            sortOrderId += ("," + attr_value);
                        }
                        break;
                }
            }
        } else {
            // With no chips the three ids stay empty, so requests send empty strings for them.
            popRvData.setVisibility(View.GONE);
        }
        filterAdapter.notifyDataSetChanged();
        // Prices are not recomputed here; they come from the edit boxes through onMinChange and
        // onMaxChange.
        getDataNum();

    }

    /**
     * Stores the typed minimum and reuses isVis to refresh ids and the count.
     */
    private void onMinChange(String s){
        minPrice = s;
        isVis();
    }

    private void onMaxChange(String s){
        maxPrice = s;
        isVis();
    }

    /**
     * Asks for the number of products matching the current filters, without sort or page, and
     * shows it on the popup's show button.
     */
    private void getDataNum() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter_number");
        map.put("stock_area", stockAreaId);
        map.put("brand", brandId);
        map.put("cat", catId);
        map.put("min_price", minPrice);
        map.put("max_price", maxPrice);
        RequestManager.getInstance()
                .mServiceStore.search(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("========" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                // Stored so a reopened popup shows the last count before a new one
                                // arrives.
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
                    public void onError(String error) {
                        LogUtils.e("========" + error);
                    }
                }));
    }

    /**
     * 滚动到所选字母对应的品牌分组
     */
    private void onTouchingLetterChanged(String letter) {
        // Headers carry the letter as their name while brand entries are skipped by the empty
        // check; without a break, the last matching entry decides the scroll position.
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            String name = filterBrand2BeanList.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(letter)) {
                    /** 置顶 */
                    filterBrandManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }

}
