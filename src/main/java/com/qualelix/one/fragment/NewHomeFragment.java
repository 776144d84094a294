/*
 * Shows the home screen: a header block list loaded once, above a paged, pull-to-refresh goods
 * list whose query is built from the sort tabs and from filter id fields. Tapping a sort tab or
 * returning from NewFilterActivity changes those fields and calls onRefresh, whose auto refresh
 * reaches onRefresh(RefreshLayout), resets mPage to 1 and lets getData reload. A slide-in filter
 * popup keeps its picks as chips in stockAreaBeanList, and isVis joins those into comma-separated
 * id strings and asks getDataNum for a live match count. RxBus events, including those favorite
 * sends, update the like and favorite flags of loaded items in place.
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
import com.qualelix.one.MainActivity;
import com.qualelix.one.R;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.NewFilterActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.activity.SameParagraphActivity;
import com.qualelix.one.activity.SearchActivity;
import com.qualelix.one.activity.askgoods.FilterActivity;
import com.qualelix.one.adapter.HotRecommendAdapter;
import com.qualelix.one.adapter.NewHomeAdapter;
import com.qualelix.one.adapter.PlaceOfDeliveryAdapter;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.FilterBean;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.bean.NewHomeBean;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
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
 * 主页
 */
public class NewHomeFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    /**
     * Sent as is_new on every goods_list request; nothing in this class changes it from "1".
     */
    private String is_new = "1";
    /**
     * Sort code sent with goods_list. The tab handlers set "11" or "12", or alternate between "1"
     * and "2". The new and discount handlers skip their refresh when their own code is already
     * set, while the price handler flips the code instead.
     */
    private String sort_order = "0";
    @BindView(R.id.rv_auto_data)
    RecyclerView rvAutoData;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    /**
     * Page currently requested. A refresh resets it to 1, onLoadMore raises it, and onDataFailed
     * steps it back when a later page fails.
     */
    private int mPage = 1;
    /**
     * Starts at 0 and becomes 1 once a filter result has been applied in onActivityResult. It is
     * passed as "flag" to NewFilterActivity only on the path where cached filter data already
     * exists.
     */
    int flag = 0;
    /**
     * Adapter of the goods list in rvData. getData replaces its items on page 1 and appends on
     * later pages, and the RxBus handler edits its items in place and redraws changed rows.
     */
    private HotRecommendAdapter mAdapter;
    /**
     * Holds the RxBus subscription made in initRxBus so onDestroy can dispose of it.
     */
    private CompositeDisposable mCompositeDisposable;
    @BindView(R.id.tvType)
    TextView tvType;
    @BindView(R.id.collapsing)
    CollapsingToolbarLayout collapsing;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    /**
     * Collapsing header height minus the status bar height, measured after layout; the app bar
     * offset listener compares the scrolled distance against it.
     */
    private int offHeight;
    /**
     * Match count from the last filter_number reply, kept as text so a newly built popup can show
     * it on its button before a fresh count arrives.
     */
    private String mAllCount = "0";
    /**
     * Categories shown in the popup's left list, appended by setData(String) from the filter reply
     * after removing an entry equal to a FilterBeanX built from "sort_order". The click handler
     * keeps one entry flagged as selected.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    private FilterNameAdapter filterNameAdapter;
    private FilterAdapter filterAdapter;
    private TextView tvShow;
    private FrameLayout flContent;
    private View priceView;
    private View sortView;
    private View catView;
    private RecyclerView popRvData;
    /**
     * Index of the category selected in the popup's left list. It starts at 0 to match
     * setData(String), which selects entry 0.
     */
    private int tempPosition = 0;
    /**
     * Chips for every option picked in the popup, across all categories. FilterAdapter shows them
     * as removable chips, and isVis turns them into the id strings below.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();
    /**
     * Options of the stock_area category, filled once by initPlaceOfDeliveryView and shared with
     * placeOfDeliveryAdapter.
     */
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    /**
     * Options of the sort_order category, filled once by initSortView.
     */
    private List<StockAreaBean> sortList = new ArrayList<>();
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    private View placeOfDeliveryView;
    private EditText etMin;
    private EditText etMax;
    /**
     * Comma-joined option ids for each filter kind. isVis rebuilds them from stockAreaBeanList, or
     * onActivityResult overwrites them from NewFilterActivity's result. getData and getDataNum
     * send them, and an empty string is passed as an empty value.
     */
    private String stockAreaId = "";
    private String catId = "";
    private String sortOrderId = "";
    private String brandId = "";
    /**
     * Price bounds as text. They are set from the price fields when a field loses focus, or from
     * the filter result, and the popup's reset button clears them.
     */
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * Raw JSON of the last filter reply whose error was 0, or the msg returned by
     * NewFilterActivity. While it is empty, the filter button fetches the data first.
     */
    private String filterMsg = "";
    private View filterBrandView;
    private FilterBrandAdapter filterBrandAdapter;
    private LinearLayoutManager filterBrandManager;
    /**
     * Sectioned list for the category panel: a header entry for each top-level category, followed
     * by one option entry for each of its sub-categories. Every category click rebuilds it.
     */
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();
    /**
     * Index letters for the brand side bar, one for each brand group in reply order.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Sectioned brand list: a letter header followed by that letter's brands.
     * onTouchingLetterChanged scrolls to the header whose name equals a touched letter.
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    /**
     * Raw filter array from the reply, kept so a category click can read that category's attrs by
     * list position.
     */
    private JSONArray filterArray;
    private CatAdapter catAdapter;
    private boolean isVisible;
    NewHomeAdapter newHomeAdapter;
    public BadgeHelper badgeHelperC;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_home;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
    }


    /**
     * Wires both lists, starts the first refresh, measures the header after layout, loads the
     * header blocks and subscribes to the bus. srlSrl.autoRefresh starts a refresh that calls
     * onRefresh(RefreshLayout), which fetches page 1. getData is also called directly at the end.
     */
    @Override
    protected void initDate() {
        rvAutoData.setLayoutManager(new LinearLayoutManager(getActivity()));
        newHomeAdapter = new NewHomeAdapter();
        rvAutoData.setAdapter(newHomeAdapter);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The listener must be set before autoRefresh on the next line, so the refresh that call
        // starts reaches onRefresh(RefreshLayout).
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        // The goods adapter starts with no data; getData fills it once the first page arrives.
        mAdapter = new HotRecommendAdapter(getActivity(), null);
        rvData.setAdapter(mAdapter);
        // Only child views registered here reach the child click listener below. Each id maps to
        // one case of its switch.
        mAdapter.addChildClickViewIds(R.id.ll_favorite, R.id.ll_buy, R.id.civ_avatar, R.id.ll_kefu, R.id.ll_down, R.id.ll_attention);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendBean.GoodsListBean listBean = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.ll_favorite:
                    //收藏
                    ImageView ivFavorite = (ImageView) view.findViewById(R.id.iv_favorite);
                    //0 未收藏，1 已收藏
                    favorite(listBean, ivFavorite);
                    break;
                case R.id.ll_buy:
                    //购买
                    getGoodInfo(listBean);
                    break;
                case R.id.ll_kefu:
                    //联系客服
                    sendGoods(listBean);
                    break;
                case R.id.ll_down:
                    //下载
                    downFile(listBean);
                    break;
                case R.id.civ_avatar:
                    //头像点击
                    Bundle bundle = new Bundle();
                    bundle.putString("id", listBean.getBrand_id());
                    bundle.putString("name", listBean.getBrand_name());
                    bundle.putString("logo", listBean.getBrand_logo());
                    startActivity(Brand2Activity.class, bundle);
                    break;
                case R.id.ll_attention:
                    LinearLayout ll_attention = (LinearLayout) view.findViewById(R.id.ll_attention);
                    // When is_like is 1, a bubble popup anchored to the tapped button offers
                    // cancelAttention for the brand. Otherwise attention is called at once with
                    // the brand id.
                    if (listBean.getIs_like() == 1) {
                        //弹出popuwindown 取消关注
                        new XPopup.Builder(getContext())
                                .atView(ll_attention)
                                .hasShadowBg(false)
                                .asCustom(new CustomBubbleAttachPopup(getActivity(), listBean.getBrand_id()))
                                .show();
                    } else {
                        //关注
                        attention(listBean.getBrand_id());
                    }
                    break;
                default:
                    break;
            }
        });
        // A tap elsewhere on a row opens SameParagraphActivity with the goods id under "id".
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendBean.GoodsListBean listBean = mAdapter.getData().get(position);
            Bundle bundle = new Bundle();
            bundle.putString("id", listBean.getGoods_id());
            startActivity(SameParagraphActivity.class, bundle);
        });

        // post defers the measurement until the collapsing header has been laid out; reading its
        // height before layout would give 0.
        collapsing.post(() -> {
            int headHeght = collapsing.getHeight();
            int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
            // Worked example: a 600 px header and a 60 px status bar give an offHeight of 540, so
            // the switch happens once the app bar has scrolled up 540 px.
            offHeight = headHeght - statusBarHeight;
            appbar.addOnOffsetChangedListener((AppBarLayout.OnOffsetChangedListener) (appBarLayout, i) -> {
                // The offset i is 0 when the bar is fully expanded and negative as it collapses,
                // hence Math.abs. The host must be a MainActivity or the casts throw
                // ClassCastException. isTop and setHomeTop or setHome are applied on every offset
                // change, not only when the threshold is crossed.
                if (Math.abs(i) >= offHeight) {
                    ((MainActivity) (getActivity())).isTop = false;
                    ((MainActivity) (getActivity())).setHomeTop();
                } else {
                    ((MainActivity) (getActivity())).isTop = true;
                    ((MainActivity) (getActivity())).setHome();
                }
            });
        });

        // Header blocks load independently of the goods list, and no refresh path in this class
        // reloads them.
        getHeadData();

        // The subscription starts before the first page arrives, so each event is applied to
        // whatever items the adapter holds when that event comes.
        initRxBus();
        getData();
    }

    /**
     * Toggles one goods item's favorite state on the server: is_favorite 0 sends action add, and
     * any other value sends delete. The list changes through the bus: on success it posts
     * favorite_add or favorite_del with the goods id, and initRxBus's handler updates every
     * matching row.
     */
    public void favorite(RecommendBean.GoodsListBean listBean, ImageView ivFavorite) {
        // is_favorite is read before the request, so the reply is interpreted against the state at
        // tap time even if an event changes the item while the request runs.
        int is_favorite = listBean.getIs_favorite();
        String goods_id = listBean.getGoods_id();
        Map<String, String> map = Api.getParameters();
        if (is_favorite == 0) {
            map.put("action", "add");
        } else {
            map.put("action", "delete");
        }
        map.put("goods_ids", goods_id);
        RequestManager.getInstance().mServiceStore.favorite(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // error 0 means success. Any other value shows the server's message
                            // and posts no event.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                if (is_favorite == 0) {
                                    //收藏成功
                                    showToast("收藏成功");
                                    EventEntity eventEntity = new EventEntity("favorite_add", goods_id);
                                    RxBus.getInstance().send(eventEntity);
                                } else {
                                    //取消收藏
                                    showToast("取消收藏");
                                    EventEntity eventEntity = new EventEntity("favorite_del", goods_id);
                                    RxBus.getInstance().send(eventEntity);
                                }
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            // A reply that is not JSON or has no error field is only logged here.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtils.e(errorMsg);
                    }
                }));
    }

    /**
     * Requests one page of goods_list using the current page, sort code and filter fields.
     * maxPage, taken from the reply's pager, is what onLoadMore compares mPage against.
     */
    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "goods_list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        map.put("is_new", is_new);
        map.put("sort_order", sort_order);//排序
        map.put("cat", catId);//分类
        map.put("brand", brandId); //品牌
        map.put("stock_area", stockAreaId);
        map.put("min_price", minPrice);//最小价格
        map.put("max_price", maxPrice);//最大价格
        RequestManager.getInstance().mServiceStore.goods_v4(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                RecommendBean recommendBean = new Gson().fromJson(data, RecommendBean.class);
                                RecommendBean.PagerBean pager = recommendBean.getPager();
                                maxPage = pager.getMax_page();
                                List<RecommendBean.GoodsListBean> goods_list = recommendBean.getGoods_list();
                                // Page 1 replaces the list and later pages append. Example: with
                                // max_page 3, page 1 replaces the items, pages 2 and 3 are added,
                                // and a further load-more ends with the no-more-data state.
                                if (mPage == 1) {
                                    mAdapter.setList(goods_list);
                                } else {
                                    mAdapter.addData(goods_list);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                // A server error is handled like a network error: the page step is
                                // rolled back and both indicators stop.
                                onDataFailed();
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtils.e(errorMsg);
                        onDataFailed();
                    }
                }));
    }

    /**
     * Undoes the page step taken by onLoadMore, so the next load-more asks for the same page
     * again, and stops both indicators. Page 1 is never lowered. Example: if page 3 fails, mPage
     * returns to 2 and the next load-more requests page 3 again.
     */
    private void onDataFailed() {
        if (mPage > 1) {
            mPage--;
        }
        srlSrl.finishRefresh();
        srlSrl.finishLoadMore();
    }

    /**
     * Fetches the header blocks with action block_1 and hands block_list to newHomeAdapter. A
     * server error shows its message, and a transport error is only logged.
     */
    private void getHeadData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "block_1");
        RequestManager.getInstance().mServiceStore.home(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                NewHomeBean newHomeBean = new Gson().fromJson(data, NewHomeBean.class);
                                newHomeAdapter.setList(newHomeBean.getBlock_list());
                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtils.e(errorMsg);
                    }
                }));
    }

    /**
     * Bubble popup attached to a row's follow button. It holds the brand id and passes it to
     * cancelAttention when its tv view is tapped, then dismisses itself.
     */
    public class CustomBubbleAttachPopup extends AttachPopupView {
        private String brand_id;

        public CustomBubbleAttachPopup(@NonNull Context context, String brand_id) {
            super(context);
            this.brand_id = brand_id;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_bubble_attach_popup;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // The listener is set in onCreate, after super.onCreate, so the view with id tv can be
            // found in the popup's content.
            findViewById(R.id.tv).setOnClickListener(v -> {
                //取消关注
                cancelAttention(brand_id);
                dismiss();
            });
        }
    }


    /**
     * Subscribes to every object on RxBus but reacts only to EventEntity keys like_add,
     * like_delete, favorite_add and favorite_del; any other key is ignored. Each branch scans all
     * loaded items, skips topic rows, and sets is_like by brand id or is_favorite by goods id,
     * redrawing only the matched positions.
     */
    private void initRxBus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object -> {
                    if (object instanceof EventEntity) {
                        EventEntity entity = (EventEntity) object;
                        String key = entity.getKey();
                        if (key.equals("like_add")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean listBean = data.get(i);
                                // Rows with is_topic 1 are skipped before brand_id or goods_id is
                                // read, so only ordinary goods rows are matched.
                                if (listBean.getIs_topic() != 1) {
                                    String brand_id = listBean.getBrand_id();
                                    // Every row of the same brand is updated. Example: if three
                                    // loaded items share brand 7, a like_add with value 7 sets
                                    // is_like to 1 on all three and notifies each of their
                                    // positions.
                                    if (brand_id.equals(entity.getValue())) {
                                        listBean.setIs_like(1);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (key.equals("like_delete")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean listBean = data.get(i);
                                if (listBean.getIs_topic() != 1) {
                                    String brand_id = listBean.getBrand_id();
                                    if (brand_id.equals(entity.getValue())) {
                                        listBean.setIs_like(0);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (key.equals("favorite_add")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean listBean = data.get(i);
                                if (listBean.getIs_topic() != 1) {
                                    String goods_id = listBean.getGoods_id();
                                    if (goods_id.equals(entity.getValue())) {
                                        listBean.setIs_favorite(1);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (key.equals("favorite_del")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean listBean = data.get(i);
                                if (listBean.getIs_topic() != 1) {
                                    String goods_id = listBean.getGoods_id();
                                    if (goods_id.equals(entity.getValue())) {
                                        listBean.setIs_favorite(0);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }
                    }
                });
        // Added to the composite so onDestroy can dispose of it with the other subscriptions.
        mCompositeDisposable.add(disposable);
    }

    @Override
    public void onDestroy() {
        // Clearing disposes the bus subscription, so later events stop reaching this fragment's
        // adapter. The field is set to null so a repeated destroy skips the block.
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
            mCompositeDisposable = null;
        }
    }

    /**
     * Handles the header bar taps bound through Butter Knife: sort tabs, category, search, filter
     * and camera.
     */
    @OnClick({R.id.tv_new, R.id.ll_price, R.id.ll_zhekou, R.id.tvType, R.id.tv_search,
            R.id.ll_filter, R.id.iv_camera})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_filter:
                // With no cached filter data, the button fetches it first, and getFilterData opens
                // NewFilterActivity itself on success. With cached data the activity opens at
                // once, and flag is passed as well.
                if (TextUtils.isEmpty(filterMsg)) {
                    getFilterData();
                } else {
                    Intent intent = new Intent(getActivity(), NewFilterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent.putExtras(bundle);
                    // Request code 10012. onActivityResult compares the returned result code
                    // against the same number.
                    startActivityForResult(intent, 10012);
                }
                break;
            case R.id.tv_new:
                //筛选新货
                selectNew(view);
                break;
            case R.id.ll_price:
                //筛选价格
                selectPrice(view);
                break;
            case R.id.ll_zhekou:
                //筛选折扣
                selectZhekou(view);
                break;
            case R.id.tvType:
                //跳转分类
                startActivity(FilterActivity.class);
                break;
            case R.id.tv_search:
                //跳转搜索
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            case R.id.iv_camera:
                //跳转照片列表
                if (!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                Intent mainIntent = new Intent(getActivity(), PhotoListActivity.class);
                mainIntent.putExtra("from", 0);
                startActivity(mainIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Switches the sort to code "12", styles the discount tab as active and the other tabs as
     * inactive, resets the filter button's look, and refreshes from page 1. A second tap while
     * "12" is active returns early without a refresh. Only the filter button's look is reset:
     * catId, brandId and the other filter fields keep their values and go into the next request.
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

        //重置筛选
        ivFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        tvFilter.setTextColor(Utils.getColor(R.color.color_333333));

        // onRefresh(RefreshLayout) also sets mPage to 1 when the auto refresh fires.
        mPage = 1;
        onRefresh();
    }

    /**
     * Unlike the other tabs, repeated taps flip the code. From any other code the first tap gives
     * "1" with the arrow turned 180 degrees, the next tap gives "2" with the arrow upright, and
     * the one after gives "1" again. Each tap refreshes.
     */
    private void selectPrice(View view) {
        if (!sort_order.equals("1")) {
            sort_order = "1";
            ivPrice.setRotation(180);
        } else {
            sort_order = "2";
            ivPrice.setRotation(0);
        }
        ivPrice.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_sel));
        tvPrice.setTextColor(Utils.getColor(R.color.color_D68B40));

        tvNew.setTextColor(Utils.getColor(R.color.color_333333));
        ivZhekou.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_sanjiao_xia_nor));
        tvZhekou.setTextColor(Utils.getColor(R.color.color_333333));

        //重置筛选
        ivFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        tvFilter.setTextColor(Utils.getColor(R.color.color_333333));

        mPage = 1;
        onRefresh();
    }

    /**
     * Same pattern as selectZhekou with code "11". The new tab has only a text colour and no arrow
     * image.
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

        //重置筛选
        ivFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        tvFilter.setTextColor(Utils.getColor(R.color.color_333333));

        mPage = 1;
        onRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Loads the next page only while maxPage is greater than mPage. Example: with maxPage 3
        // and mPage 3 it ends with the no-more-data state instead of requesting page 4.
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Both pull-to-refresh and autoRefresh land here, and page 1 then replaces the list in
        // getData.
        mPage = 1;
        getData();
    }

    /**
     * Refresh started from code by the tabs, the popup and the filter result. It scrolls rvData to
     * the top and starts an animated refresh, which calls onRefresh(RefreshLayout) to load page 1.
     */
    public void onRefresh() {
        rvData.scrollToPosition(0);
        srlSrl.autoRefresh();
    }

    public void onTopRefresh() {
        // Expands the app bar with animation before refreshing, so the list reloads with the
        // header shown.
        appbar.offsetTopAndBottom(0);
        appbar.setExpanded(true, true);
        onRefresh();
    }

    //筛选弹出框
    private void showFilterPop() {
        // Builds fresh popup content from pop_filter each time and shows it at the end edge of the
        // window. The cached panel views are reused across popups, so the dismiss listener removes
        // them from flContent; otherwise the next popup could not add them to its own container.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_filter, null);
        //处理popWindow 显示内容
        handleLogicFilter(contentView);

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(-2, -1)//显示大小
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setOnDissmissListener(() -> {
                    if (flContent != null) {
                        flContent.removeAllViews();
                    }
                })
                .setAnimationStyle(R.style.popfilter_anim_style)
                .setBgDarkAlpha(5f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.END, 0, 0);
    }

    /**
     * Clears both price fields. etMin and etMax exist only after initPriceView has run, so this
     * needs the price panel to have been built.
     */
    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * Fills one popup instance. It sizes the top spacer to the status bar, re-attaches the cached
     * panels, and wires the chip list, the category list, the reset button and the show button.
     * Views and adapters are created on first use and kept in fields, so picks survive closing and
     * reopening the popup.
     */
    private void handleLogicFilter(View contentView) {

        View line = contentView.findViewById(R.id.line);
        flContent = (FrameLayout) contentView.findViewById(R.id.fl_content2);

        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
        // The spacer's height equals the status bar height, so the popup content starts below the
        // status bar.
        layoutParams.height = Utils.getStatusBarHeight(getActivity());
        line.setLayoutParams(layoutParams);
        //把当前选中类型的视图加到内容区
        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                if (filterBeanX.isSelect()) {
                    String inputName = filterBeanX.getInput_name();
                    switch (inputName) {
                        case "stock_area":
                            addAllView(placeOfDeliveryView);
                            break;
                        case "cat":
                            addAllView(catView);
                            break;
                        case "price":
                            addAllView(priceView);
                            break;
                        case "sort_order":
                            addAllView(sortView);
                            break;
                        case "brand":
                            addAllView(filterBrandView);
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        RecyclerView rvData2 = (RecyclerView) contentView.findViewById(R.id.rv_data2);
        popRvData = (RecyclerView) contentView.findViewById(R.id.rv_data);
        // catView is created here rather than in setData(String), so the category grid and
        // catAdapter exist before any category click fills them.
        if (catView == null) {
            catView = View.inflate(getActivity(), R.layout.fragment_cat, null);
            initCatView();
        }
        rvData2.setLayoutManager(new LinearLayoutManager(getActivity()));
        // filterAdapter is created once over stockAreaBeanList itself, so changing that list and
        // notifying the adapter updates the chips.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(R.layout.item_flow_filter, stockAreaBeanList);
        }
        // The chip row is hidden while nothing is picked.
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
        } else {
            popRvData.setVisibility(View.GONE);
        }
        //初始化流式布局对象
        FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
        //设置布局管理器
        popRvData.setLayoutManager(flowLayoutManager);
        popRvData.setAdapter(filterAdapter);

        // Tapping a chip first deselects the matching option in its source panel, then removes the
        // chip and rebuilds ids and count. removeItem must run before the removal because it reads
        // the entry at this position.
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            //移除掉自己的
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });

        // On the first popup only, creates the category adapter, loads the categories from the
        // cached reply or from the server, and requests an initial count.
        if (filterNameAdapter == null) {
            filterNameAdapter = new FilterNameAdapter(R.layout.item_filter_name, filterBeanXList);
            if (TextUtils.isEmpty(filterMsg)) {
                getFilterData();
            } else {
                setData(filterMsg);
            }
            getDataNum();
        }
        rvData2.setAdapter(filterNameAdapter);
        filterNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Tapping the category that is already selected only triggers the redraw at the end.
            if (position == tempPosition) {
                //点中是自己 （不起作用）
            } else {
                //先把之前的置为false
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    FilterBean.FilterBeanX filterBeanX1 = filterBeanXList.get(i);
                    filterBeanX1.setSelect(false);
                }

                tempPosition = position;
                FilterBean.FilterBeanX filterBeanX1 = filterBeanXList.get(position);
                filterBeanX1.setSelect(true);
                String inputName = filterBeanX1.getInput_name();
                // Every kind except cat only switches the visible panel, because their option
                // lists were built once in setData(String).
                switch (inputName) {
                    case "stock_area":
                        //先隐藏掉其他所有的 在显示他自己的
                        setViewGone(placeOfDeliveryView);
                        break;
                    case "cat":
                        try {
                            // Category options are rebuilt from filterArray at the clicked
                            // position on every click. stockAreaBeanList is passed in so
                            // sub-categories already picked show as selected again.
                            JSONObject jsonObject = filterArray.getJSONObject(position);
                            String s = jsonObject.getJSONArray("attrs").toString();
                            setViewGone(catView);
                            setData(s, filterBeanX1.getLabel(), inputName, stockAreaBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "price":
                        setViewGone(priceView);
                        break;
                    case "sort_order":
                        setViewGone(sortView);
                        break;
                    case "brand":
                        setViewGone(filterBrandView);
                        break;
                    default:
                        break;
                }
            }
            adapter.notifyDataSetChanged();
        });


        //重置
        contentView.findViewById(R.id.tv_res).setOnClickListener(v -> {
            //重置 清除所有选中相
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                // Reset deselects every picked option in its source panel, empties the chips and
                // price bounds, rebuilds ids and count through isVis, refreshes the goods and
                // closes the popup.
                removeItem(i);
            }
            // Cleared only after the loop, because removeItem reads chips by index.
            stockAreaBeanList.clear();
            maxPrice = "";
            minPrice = "";
            setEtIsEmpty();
            isVis();
            onRefresh();
            mCustomPopWindow.dissmiss();
        });

        // Kept in a field so getDataNum can write the count into the popup that is open.
        tvShow = (TextView) contentView.findViewById(R.id.tv_show);
        tvShow.setText("显示" + mAllCount + "件商品");
        // The ids were already rebuilt by isVis at each pick, so applying them only needs a
        // refresh from page 1 before closing.
        tvShow.setOnClickListener(v -> {
            onRefresh();
            mCustomPopWindow.dissmiss();
        });

    }

    /**
     * Deselects the chip at position and mirrors that onto options with the same attr_name in its
     * source panel, then redraws that panel. Chips added by onSelect are the option objects
     * themselves. The loops matter for cat, whose options are rebuilt as new objects on every
     * category click, so a chip may no longer be the object on screen. Sort chips are the sortList
     * objects, so no mirroring is done for them.
     */
    private void removeItem(int position) {
        StockAreaBean stockAreaBean = stockAreaBeanList.get(position);
        //这个时候没有了  相当于点击了这个选项一次 让所有的关联的选项都置为默认值
        String type = stockAreaBean.getType();
        stockAreaBean.setSelect(false);
        switch (type) {
            case "stock_area":
                for (int i = 0; i < stockAreaBeanList.size(); i++) {
                    StockAreaBean areaBean = stockAreaBeanList.get(i);
                    if (areaBean.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        areaBean.setSelect(stockAreaBean.isSelect());
                    }
                }
                // placeOfDeliveryAdapter is created only by initPlaceOfDeliveryView, so a
                // stock_area chip needs that panel to have been built.
                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            case "cat":
                for (int i = 0; i < catBeanList.size(); i++) {
                    StockAreaBean stockAreaBean1 = catBeanList.get(i).getStockAreaBean();
                    if (stockAreaBean1 != null) {
                        if (stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                            //进行修改数据
                            stockAreaBean1.setSelect(stockAreaBean.isSelect());
                        }
                    }
                }
                catAdapter.notifyDataSetChanged();
                break;
            case "sort_order":
                break;
            case "brand":
                for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                    FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
                    StockAreaBean stockAreaBean1 = filterBrand2Bean.getStockAreaBean();
                    if (stockAreaBean1 != null) {
                        if (stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                            stockAreaBean1.setSelect(stockAreaBean.isSelect());
                        }
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();
                break;
        }
    }

    private void setViewGone(View view) {
        // Shows only the given panel by hiding the category, price, brand and place panels and
        // then showing view. All four fields must already be inflated, or this throws
        // NullPointerException.
        catView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        filterBrandView.setVisibility(View.GONE);
        placeOfDeliveryView.setVisibility(View.GONE);
        //显示选中的
        view.setVisibility(View.VISIBLE);
    }

    //获取筛选的所有数据
    private void getFilterData() {
        // Fetches the filter definitions with action filter and opens NewFilterActivity with the
        // raw reply under msg.
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter");
        RequestManager.getInstance().mServiceStore.search(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e(data);
                        // The raw response is cached only when its "error" value is 0.
                        // NewFilterActivity receives it as-is under "msg" either way.
                        try {
                            if (new JSONObject(data).getInt("error") == 0) {
                                filterMsg = data;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getActivity(), NewFilterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", data);
                        intent.putExtras(bundle);
                        // Uses the same request code as the button path, so onActivityResult
                        // handles both the same way.
                        startActivityForResult(intent, 10012);
                    }

                    @Override
                    public void onError(String errorMsg) {
                        LogUtils.e(errorMsg);
                    }
                }));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Applies a filter chosen in NewFilterActivity. It acts only when the result code is
        // 10012, an Intent is present and its msg is non-empty. The returned msg replaces the
        // cached reply, and the five filter fields are overwritten; a missing extra becomes null
        // through getStringExtra. flag becomes 1 and the list reloads from page 1. The popup's
        // chips are left as they were.
        if (resultCode == 10012) {
            if (data != null) {
                String msg = data.getStringExtra("msg");
                if (TextUtils.isEmpty(msg)) {
                    return;
                }
                filterMsg = msg;
                //赋值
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
     * Parses the cached filter reply. It keeps the raw array in filterArray, fills
     * filterBeanXList, selects the first category, and inflates each kind's panel once, chosen by
     * input_name. At the end it attaches every created panel, with the stock_area panel shown.
     */
    private void setData(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            int error = jsonObject.getInt("error");
            if (error == 0) {
                //赋值
                filterArray = jsonObject.getJSONArray("filter");
                FilterBean filterBean = new Gson().fromJson(data, FilterBean.class);
                List<FilterBean.FilterBeanX> filter = filterBean.getFilter();
                FilterBean.FilterBeanX filterBeanX = new FilterBean.FilterBeanX("sort_order");
                filter.remove(filterBeanX);
                // Categories are appended, not replaced; the only caller runs this while
                // filterNameAdapter is first being created.
                filterBeanXList.addAll(filter);
                // An empty filter list throws IndexOutOfBoundsException here, and the catch below
                // logs it.
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();
                    FilterBean.FilterBeanX filterBeanX1 = filterBeanXList.get(i);
                    String inputName = filterBeanX1.getInput_name();

                    if (inputName.equals("stock_area")) {
                        //发货地
                        if (placeOfDeliveryView == null) {
                            placeOfDeliveryView = View.inflate(getActivity(), R.layout.fragment_place_of_delivery, null);
                            //解析我的数据
                            JSONObject jsonObject1 = filterArray.getJSONObject(i);
                            JSONArray jsonArray = jsonObject1.getJSONArray("attrs");
                            String s = jsonArray.toString();
                            initPlaceOfDeliveryView(s, inputName);
                        }
                    } else if (inputName.equals("sort_order")) {
                        if (sortView == null) {
                            sortView = View.inflate(getActivity(), R.layout.fragment_cat, null);
                            JSONObject jsonObject1 = filterArray.getJSONObject(i);
                            JSONArray jsonArray = jsonObject1.getJSONArray("attrs");
                            String s = jsonArray.toString();
                            initSortView(s, inputName);
                        }
                    } else if (inputName.equals("price")) {
                        if (priceView == null) {
                            // The price panel needs no attrs; initPriceView only wires its two
                            // fields.
                            priceView = View.inflate(getActivity(), R.layout.fragmnet_price, null);
                            initPriceView();
                        }
                    } else if (inputName.equals("brand")) {
                        if (filterBrandView == null) {
                            filterBrandView = View.inflate(getActivity(), R.layout.fragment_fiter_brand, null);
                            JSONObject jsonObject1 = filterArray.getJSONObject(i);
                            JSONArray jsonArray = jsonObject1.getJSONArray("attrs");
                            String s = jsonArray.toString();
                            initFilterBrandView(s, inputName);
                        }
                    }
                }
                // Attaching happens here because, on the first popup, handleLogicFilter ran its
                // attach loop before any panel existed.
                addAllView(placeOfDeliveryView);
            } else {
                showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPriceView() {
        // A price is stored only when its field loses focus. Done on the keyboard just clears
        // focus, which triggers that. Returning false leaves the editor's default Done handling in
        // place.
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


        etMax.setOnFocusChangeListener(this::onFocusChange);

        etMin.setOnFocusChangeListener(this::onFocusChange2);
    }

    private void onFocusChange(View v, boolean hasFocus) {

        // When the max field loses focus, stores its trimmed text through onMaxChange, which also
        // rebuilds ids and count. Example: " 200 " becomes "200", and a blank or spaces-only entry
        // becomes "" and clears the bound.
        if (!hasFocus) {
            String str = etMax.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                onMaxChange("");

            } else {
                onMaxChange(str);
            }
        }
    }

    private void onFocusChange2(View v, boolean hasFocus) {
        // Same as onFocusChange for the min field, through onMinChange.
        if (!hasFocus) {
            String str = etMin.getText().toString().trim();
            if (TextUtils.isEmpty(str)) {
                onMinChange("");
            } else {
                onMinChange(str);
            }

        }
    }


    //初始化cat 分类
    private void initCatView() {
        // Reassigns the rvData field to catView's 3-column grid and attaches a sectioned
        // CatAdapter over catBeanList.
        rvData = (RecyclerView) catView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        catAdapter = new CatAdapter(getActivity(), R.layout.item_filter, R.layout.header_place_of_delivery, catBeanList);
        rvData.setAdapter(catAdapter);
    }

    //填充分类列表，已选中的分类保持选中
    private void setData(String data, String name, String type, List<StockAreaBean> stockAreaBeans) {
        // Cleared first because this runs on every category click and the list is rebuilt from
        // scratch.
        catBeanList.clear();
        List<FilterCatBean> cat = new Gson().fromJson(data, new TypeToken<List<FilterCatBean>>() {
        }.getType());
        // Flattens the attrs into one header entry per category followed by its sub-categories as
        // options. Example: a category with two sub-categories yields three entries, one header
        // and two options.
        for (int i = 0; i < cat.size(); i++) {
            FilterCatBean bean = cat.get(i);
            String catName = bean.getCat_name();
            FilterBrand2Bean filterBrand2Bean1 = new FilterBrand2Bean(catName);
            catBeanList.add(filterBrand2Bean1);

            List<FilterCatBean.SubListBean> subListBeans = bean.getSub_list();
            for (int j = 0; j < subListBeans.size(); j++) {
                FilterCatBean.SubListBean subListBean = subListBeans.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean.getCat_name());
                stockAreaBean.setAttr_value(subListBean.getCat_id());
                // name holds the category label, which FilterAdapter places before the option name
                // on cat chips.
                stockAreaBean.setName(name);
                stockAreaBean.setType(type);
                stockAreaBean.setSelect(false);
                //去集合中比较是否需要选中   对比 ID
                for (int k = 0; k < stockAreaBeans.size(); k++) {
                    StockAreaBean stockAreaBean1 = stockAreaBeans.get(k);
                    if (stockAreaBean1.getAttr_value().equals(subListBean.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }
                FilterBrand2Bean filterBrand2Bean2 = new FilterBrand2Bean(stockAreaBean);
                catBeanList.add(filterBrand2Bean2);
            }
        }
        catAdapter.setList(catBeanList);
        // Scrolls the grid that initCatView assigned to rvData back to its first row.
        rvData.scrollToPosition(0);
    }

    /**
     * Builds the brand panel once. For each letter group it adds the letter to the side bar's list
     * and a header entry, then one option per brand with type brand. Touching a side bar letter
     * scrolls to that header.
     */
    private void initFilterBrandView(String data, String type) {
        List<FilterBrandBean> filterBrandBeanList = new Gson().fromJson(data, new TypeToken<List<FilterBrandBean>>() {
        }.getType());
        for (int i = 0; i < filterBrandBeanList.size(); i++) {
            FilterBrandBean filterBrandBean = filterBrandBeanList.get(i);
            String letter = filterBrandBean.getLetter();

            list.add(letter);
            FilterBrand2Bean filterBrand2Bean = new FilterBrand2Bean(letter);
            filterBrand2BeanList.add(filterBrand2Bean);

            // Within the loop this local list shadows the letters field. The group's letter was
            // already added to the field above.
            List<FilterBrandBean.ListBean> list = filterBrandBean.getList();
            for (int j = 0; j < list.size(); j++) {
                StockAreaBean stockAreaBean = new StockAreaBean();
                FilterBrandBean.ListBean listBean = list.get(j);
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(listBean.getBrand_name());
                stockAreaBean.setAttr_value(listBean.getBrand_id());
                stockAreaBean.setType(type);
                stockAreaBean.setName("品牌");
                FilterBrand2Bean filterBrand2Bean2 = new FilterBrand2Bean(stockAreaBean);
                filterBrand2BeanList.add(filterBrand2Bean2);
            }
        }
        SideBar sbBar = (SideBar) filterBrandView.findViewById(R.id.sb_bar);
        RecyclerView rvData = (RecyclerView) filterBrandView.findViewById(R.id.rv_data);
        //快速索引条
        sbBar.setLetter(list.toArray(new String[list.size()]));
        // filterBrandManager is kept in a field so onTouchingLetterChanged can scroll with an
        // offset.
        filterBrandManager = new LinearLayoutManager(getActivity());
        rvData.setLayoutManager(filterBrandManager);
        filterBrandAdapter = new FilterBrandAdapter(getActivity(), R.layout.item_filter, R.layout.header_place_of_delivery, filterBrand2BeanList);
        rvData.setAdapter(filterBrandAdapter);

        sbBar.setOnTouchingLetterChangedListener(s -> onTouchingLetterChanged(s));

    }

    //初始化排序view
    private void initSortView(String data, String type) {
        try {
            // Builds the sort panel once from attrs. Each attr becomes an option whose numeric
            // attr_value is stored as text. A malformed entry stops parsing, and the panel is
            // still built from the entries read so far.
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(object.getString("attr_name"));
                stockAreaBean.setAttr_value(object.getInt("attr_value") + "");
                stockAreaBean.setName("排序");
                stockAreaBean.setType(type);
                stockAreaBean.setSelect(false);
                sortList.add(stockAreaBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView rvSort = (RecyclerView) sortView.findViewById(R.id.rv_data);
        rvSort.setLayoutManager(new LinearLayoutManager(getActivity()));
        View headerView = View.inflate(getActivity(), R.layout.header_place_of_delivery, null);
        PlaceOfDeliveryAdapter placeOfDeliveryAdapter
                = new PlaceOfDeliveryAdapter(R.layout.item_filter, sortList);
        placeOfDeliveryAdapter.addHeaderView(headerView);
        TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
        tvName.setText("价格排序");
        rvSort.setAdapter(placeOfDeliveryAdapter);
        // A click toggles the option and passes it to onSimpSelect, which removes sort chips
        // before adding the clicked option if it is now selected.
        placeOfDeliveryAdapter.setOnItemClickListener((adapter, view, position) -> {
            StockAreaBean stockAreaBean = sortList.get(position);
            if (stockAreaBean.isSelect()) {
                stockAreaBean.setSelect(false);
            } else {
                stockAreaBean.setSelect(true);
            }
            adapter.notifyDataSetChanged();
            onSimpSelect(stockAreaBean);
        });
    }


    //将所有已创建的筛选view加到内容区
    private void addAllView(View view) {
        //隐藏掉其他的View 只显示传入的view
        if (view != null) {
            setViewGone(view);
        }
        // Each created panel is added to the current flContent. A panel still attached to an
        // earlier popup's container would make addView throw, which is why the popup's dismiss
        // listener empties flContent.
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

    //初始化发货地view
    private void initPlaceOfDeliveryView(String data, String type) {
        // Same build as initSortView, for stock_area. The adapter goes into the
        // placeOfDeliveryAdapter field because removeItem redraws it later.
        try {
            JSONArray jsonArray = new JSONArray(data);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(object.getString("attr_name"));
                stockAreaBean.setAttr_value(object.getInt("attr_value") + "");
                stockAreaBean.setName("发货地");
                stockAreaBean.setType(type);
                stockAreaBean.setSelect(false);
                placeOfDeliveryList.add(stockAreaBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView rvData = (RecyclerView) placeOfDeliveryView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        View headerView = View.inflate(getActivity(), R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter
                = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(headerView);
        TextView tvName = (TextView) headerView.findViewById(R.id.tv_name);
        tvName.setText("选择发货地");
        rvData.setAdapter(placeOfDeliveryAdapter);
        // A click toggles the option and passes it to onSelect, so several places of delivery can
        // be picked together.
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


    //多选 点击了这一项
    private void onSelect(StockAreaBean stockAreaBean) {
        // Adds a picked option as a chip or removes its chip when unpicked, then rebuilds ids and
        // count. An unpick finds its chip because the chip is the same option object.
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        } else {
            stockAreaBeanList.remove(stockAreaBean);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    //单选排序
    public void onSimpSelect(StockAreaBean stockAreaBean) {
        //如果已经存在排序项 那么删除
        for (int i = 0; i < stockAreaBeanList.size(); i++) {
            StockAreaBean stockAreaBean1 = stockAreaBeanList.get(i);
            if (stockAreaBean1.getType().equals("sort_order")) {
                stockAreaBeanList.remove(i);
            }
        }
        // Only a selected sort option becomes a chip; an unselect leaves just the removal above in
        // effect.
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    //popList RecyclerView 是否显示
    private void isVis() {
        // Rebuilds the id strings from scratch after every pick, unpick, price change or reset,
        // shows or hides the chip row, and asks the server for a new count. Example: chips
        // stock_area 3, brand 12 and stock_area 5 give stockAreaId "3,5", brandId "12" and catId
        // "".
        stockAreaId = "";
        catId = "";
        brandId = "";
        //参数中有多个id 时候
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                //根据list 中的类型拼接id
                StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
                String type = stockAreaBean.getType();
                String attr_value = stockAreaBean.getAttr_value();
                switch (type) {
                    case "stock_area": //发货地
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = attr_value;
                        } else {
                            stockAreaId = stockAreaId + "," + attr_value;
                        }
                        break;
                    case "brand": //品牌
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = attr_value;
                        } else {
                            brandId = brandId + "," + attr_value;
                        }
                        break;
                    case "cat": //分类
                        if (TextUtils.isEmpty(catId)) {
                            catId = attr_value;
                        } else {
                            catId = catId + "," + attr_value;
                        }
                        break;
                    case "sort_order": //排序
                        if (TextUtils.isEmpty(sortOrderId)) {
                            sortOrderId = attr_value;
                        } else {
                            sortOrderId = sortOrderId + "," + attr_value;
                        }
                        break;
                }
            }
        } else {
            // Hidden when no chip is left; the ids stay empty after the reset at the top.
            popRvData.setVisibility(View.GONE);
        }
        //刷新数据
        filterAdapter.notifyDataSetChanged();
        // Prices are not chips, so minPrice and maxPrice reach getDataNum as they are.
        getDataNum();
    }

    private void onMinChange(String data) {
        // Stores the bound, then rebuilds ids and count so the popup's count reflects the new
        // price.
        minPrice = data;
        isVis();
    }


    private void onMaxChange(String data) {
        // Same as onMinChange for the upper bound.
        maxPrice = data;
        isVis();
    }

    /**
     * Asks filter_number for the number of goods matching the current ids and prices; the sort is
     * not sent. On error 0 the count is stored in mAllCount and written into tvShow. The first
     * call, from handleLogicFilter, is made before tvShow is assigned; its reply arrives later on
     * the main thread.
     */
    private void getDataNum() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter_number");
        map.put("stock_area", stockAreaId);
        map.put("brand", brandId); //品牌
        map.put("cat", catId);//分类
        map.put("min_price", minPrice);
        map.put("max_price", maxPrice);
        RequestManager.getInstance().mServiceStore.search(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String data) {
                        LogUtils.e("========" + data);
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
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
                    public void onError(String errorMsg) {
                        LogUtils.e("========" + errorMsg);
                    }
                }));
    }

    //点击了索引侧边栏的某个字母
    private void onTouchingLetterChanged(String s) {
        // Scrolls the brand list so the entry whose name equals the touched letter sits at the
        // top. Entries with an empty name are skipped, and because the loop never stops early, the
        // last matching entry wins.
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
            String name = filterBrand2Bean.getName();
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(s)) {
                    filterBrandManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }


    /**
     * Left category list of the popup. It shows the label, and only the selected category gets the
     * marker image and darker text; itemView's selected state follows the same flag.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {

        public FilterNameAdapter(int layoutResId, @Nullable List<FilterBean.FilterBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, FilterBean.FilterBeanX filterBeanX) {
            ImageView ivImg = (ImageView) holder.getView(R.id.iv_img);
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            tvName.setText(filterBeanX.getLabel());
            holder.itemView.setSelected(filterBeanX.isSelect());
            if (filterBeanX.isSelect()) {
                ivImg.setVisibility(View.VISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                ivImg.setVisibility(View.INVISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_717171));
            }
        }
    }


    /**
     * Chip list. A cat chip shows the category label, a separator and the option, for example
     * "Shoes  >  Boots"; other kinds show only the option name.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

        public FilterAdapter(int layoutResId, @Nullable List<StockAreaBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, StockAreaBean stockAreaBean) {
            TextView tvFlow = (TextView) holder.getView(R.id.tv_flow);
            if (stockAreaBean.getType().equals("cat")) {
                tvFlow.setText(stockAreaBean.getName() + "  >  " + stockAreaBean.getAttr_name());
            } else {
                tvFlow.setText(stockAreaBean.getAttr_name());
            }
        }
    }


    /**
     * Sectioned brand list: headers show the letter, and options, item type 0 with layout
     * item_filter, show the brand name with darker text when picked.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
        public FilterBrandAdapter(Context context, int layoutResId, int headerLayoutId, List<FilterBrand2Bean> datas) {
            super(headerLayoutId, datas);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(BaseViewHolder holder, FilterBrand2Bean filterBrand2Bean) {
            TextView tvName = holder.getView(R.id.tv_name);
            StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());
            if (stockAreaBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // The listener is set in convert, so each rebind replaces it and a tap always toggles
            // the bean bound to that row before passing it to onSelect.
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
     * Same sectioned layout as FilterBrandAdapter, for the category panel over catBeanList.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
        public CatAdapter(Context context, int layoutResId, int headerLayoutId, List<FilterBrand2Bean> datas) {
            super(headerLayoutId, datas);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(BaseViewHolder holder, FilterBrand2Bean filterBrand2Bean) {
            TextView tvName = holder.getView(R.id.tv_name);

            StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());
            if (stockAreaBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // Category picks go through onSelect like brands, so several sub-categories can be
            // combined into catId.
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
}
