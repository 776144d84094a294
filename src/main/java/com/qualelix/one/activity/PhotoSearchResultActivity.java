/*
 * Shows a paged, sortable product list opened either for an image-search id or for a topic id, and
 * lets the user narrow it with filters. initData reads the intent extras, wires the list adapter
 * and starts an automatic refresh. The refresh and load-more callbacks call getData, which sends
 * the current sort and filter fields to the goods_list action and then replaces or appends rows
 * according to mPage. The filter button reuses cached filter JSON or fetches it, hands it to
 * NewFilterActivity, and applies the returned ids through onActivityResult. A popup filter path
 * (showFilterPop, handleLogicFilter and the inner adapters) collects chosen options in
 * stockAreaBeanList, and isVis turns them into the same comma-joined id fields. An RxBus
 * subscription keeps the favorite flags in goods_list in step with add and remove events.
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
 * The activity is also the SmartRefreshLayout listener: onRefresh(RefreshLayout) reloads page 1
 * and onLoadMore asks for the next page. It overrides the getLayoutId and initData hooks of
 * BaseActivity.
 */
public class PhotoSearchResultActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.rv_data)
    RecyclerView rvMData;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private GridLayoutManager gridLayoutManager;
    private LinearLayoutManager linearLayoutManager;

    private RecommendAdapter adapter;
    //存放返回的数据
    private List<RecommendBean.GoodsListBean> goods_list = new ArrayList<>();

    private boolean isGrid = true;

    /**
     * The match count from the filter_number reply, shown on tvShow.
     */
    private String mAllCount = "0";
    // 最大页数
    private int maxPage = 1;

    /**
     * The 1-based page that was last requested. Refresh resets it to 1, and onLoadMore raises it
     * only while maxPage is larger. A failed request rolls it back so the next load-more asks for
     * the same page again.
     */
    private int mPage = 1;
    /**
     * True from the start of a pull or auto refresh until getData gets a reply or an error. While
     * it is true, the list's touch listener swallows every touch.
     */
    private boolean mIsRefreshing = false;

    private RecommendBean.GoodsListBean goodsListBean;
    private int tempPos = -1;
    private Long lastExit = 0L;

    /**
     * Only one source is filled from the intent, either imageId or topicId and subject. getData
     * sends both ids anyway, so the unused one goes out as an empty string.
     */
    private String imageId = "";//识图id
    private String subject = "";//专题名称
    private String topicId = "";//专题id
    //传给筛选页的标记，收到筛选结果后置为1
    int flag = 0;

    /***********************************************筛选条件相关数据源***********************************************************/
    //筛选主页面

    private CustomPopWindow mCustomPopWindow;
    /**
     * The filter panels are inflated lazily and kept for the life of the activity. addAllView
     * attaches them to the current popup's flContent, and setViewGone chooses which one is
     * visible.
     */
    private View placeOfDeliveryView;
    private View catView;//分类
    private View priceView;
    private View filterBrandView;

    /**
     * Shows the chips for stockAreaBeanList. It is bound to that list object itself, so the list's
     * changes appear after a notify.
     */
    private FilterAdapter filterAdapter;//已选的筛选条件
    private RecyclerView popRvData;//存放筛选条件的view

    /**
     * The panel container of the popup that is showing. Its children are removed when the popup is
     * dismissed, because a view with a parent cannot be added to another container.
     */
    private FrameLayout flContent;
    private RecyclerView rvData;//分类列表

    /**
     * The left-hand list of filter groups. setData(String) marks one entry as selected, and the
     * group click listener moves that mark.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    private FilterNameAdapter filterNameAdapter;
    private CatAdapter catAdapter;

    /**
     * The index of the selected group. It starts at 0 to match setData(String), which pre-selects
     * the first group.
     */
    private int tempPosition = 0;

    private TextView tvShow;
    /**
     * Every option chosen in the popup, across all groups. The chip adapter, removeItem and isVis
     * all read this one list, and isVis builds the request id fields from it.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();


    /**
     * These exist only after initPriceView has run on a freshly inflated priceView.
     */
    private EditText etMax;
    private EditText etMin;

    /**
     * The raw filter array with its sort_order entries removed. The cat branch of the group click
     * listener indexes it by the position of the group in filterBeanXList.
     */
    private JSONArray filterArray;

    /***********************************************筛选各种数据集合实体类相关********************************************/
    //发货地
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    //排序
    private List<StockAreaBean> sortList = new ArrayList<>();
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;

    /**
     * Comma-joined ids sent to goods_list and filter_number; an empty string means no filter. The
     * default sort_order "11" is the value selectNew checks, so tapping that tab first does
     * nothing.
     */
    private String stockAreaId = "";
    private String catId = "";
    private String sort_order = "11";
    private String brandId = "";
    private String minPrice = "";
    private String maxPrice = "";

    private FilterBrandAdapter filterBrandAdapter;
    private LinearLayoutManager filterBrandManager;

    /**
     * Cached filter JSON. getFilterData sets it only for a reply with error 0, and
     * onActivityResult replaces it with the msg extra returned by the filter screen.
     */
    private String filterMsg = "";

    /**
     * A flattened section list for the category panel: one header entry per category, followed by
     * one row per sub-category.
     */
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();

    //筛选品牌字母
    private List<String> list = new ArrayList<>();
    /**
     * A flattened list of letter headers, each followed by its brand rows. The letters themselves
     * also go into list for the SideBar.
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();


    @Override
    protected int getLayoutId() {
        return R.layout.activity_photo_search_result;
    }

    /**
     * The image_id extra selects image-search mode with a fixed title. Otherwise the id and
     * subject extras fill topicId and subject, and subject becomes the title; if it is empty,
     * getData later takes the title from the reply.
     */
    @Override
    protected void initData() {
        //获取专题传递过来的id
        Bundle bundle = this.getIntent().getExtras();

        if (getIntent().hasExtra("image_id")) {
            imageId = bundle.getString("image_id", "");
            tvTitle.setText("搜索结果");
        } else {
            topicId = bundle.getString("id", "");
            subject = bundle.getString("subject", "");
            tvTitle.setText(subject);
        }


        // The results show as a two-column grid.
        gridLayoutManager = new GridLayoutManager(this, 2);
        linearLayoutManager = new LinearLayoutManager(this);
        rvMData.setLayoutManager(gridLayoutManager);

        // The adapter starts with no rows. The first getData reply fills it through setList.
        adapter = new RecommendAdapter(this, R.layout.item_grid, null, 1);
        // Requests the first load. SmartRefreshLayout's auto refresh ends in
        // onRefresh(RefreshLayout), which resets paging and calls getData.
        srlSrl.autoRefresh();

        srlSrl.setOnRefreshLoadMoreListener(this);
        rvMData.setAdapter(adapter);

        // A dot badge on the filter label. The popup's show and reset buttons turn it on or off
        // depending on whether any filter field is set.
        badgeHelperC = new BadgeHelper(this)
                .setBadgeType(BadgeHelper.TYPE_POINT)
                .setBadgeOverlap(false);
        badgeHelperC.bindToTargetView(tvFilter);

        // The lambda parameter named adapter shadows the field, so this.adapter is used to read
        // the tapped row. The row's goods_id is passed to SameParagraphActivity.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            RecommendBean.GoodsListBean goodsListBean = this.adapter.getData().get(position);
            Bundle bundle1 = new Bundle();
            bundle1.putString("id", goodsListBean.getGoods_id());
            startActivity(SameParagraphActivity.class, bundle1, false);
        });

        // Only the view ids registered here reach the child-click listener below.
        adapter.addChildClickViewIds(R.id.iv_favorite, R.id.iv_buy, R.id.tv_name);
        // The buy icon goes to getGoodInfo. The favorite icon goes to favorite together with the
        // icon view, so that call has the view to redraw. The name label opens Brand2Activity with
        // the row's brand id, name and logo.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendBean.GoodsListBean goodsListBean = this.adapter.getData().get(position);

            switch (view.getId()) {
                case R.id.iv_buy:
                    getGoodInfo(goodsListBean);
                    break;
                case R.id.iv_favorite:
                    ImageView iv_favorite = view.findViewById(R.id.iv_favorite);
                    favorite(goodsListBean, iv_favorite);
                    break;
                case R.id.tv_name:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", goodsListBean.getBrand_id());
                    bundle1.putString("name", goodsListBean.getBrand_name());
                    bundle1.putString("logo", goodsListBean.getBrand_logo());
                    startActivity(Brand2Activity.class, bundle1, false);
                    break;
            }
        });

        //刷新期间拦截列表的触摸事件
        rvMData.setOnTouchListener((v, event) -> {
            // Returning true consumes the touch, so the user cannot scroll or tap rows while page
            // 1 is loading and the rows are about to be replaced.
            if (mIsRefreshing) {
                return true;
            } else {
                return false;
            }
        });


        initRxbus();
    }

    public BadgeHelper badgeHelperC;

    /**
     * Holds the RxBus subscription so that onDestroy can clear it.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Listens to every bus event but reacts only to EventEntity with the key favorite_add or
     * favorite_del. Each non-topic row whose goods_id equals the event value gets its favorite
     * flag set to 1 or 0 and is redrawn. For example, favorite_del with value "42" clears the flag
     * on every non-topic row with goods_id "42". Topic rows (is_topic 1) are left as they are.
     */
    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable mDisposable = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(value -> {
                    if (value instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) value;
                        if (eventEntity.getKey().equals("favorite_add")) {
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = goods_list.get(i);
                                //非专题商品才更新收藏状态
                                if (goodsListBean.getIs_topic() != 1) {
                                    if (goodsListBean.getGoods_id().equals(eventEntity.getValue())) {
                                        goodsListBean.setIs_favorite(1);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (eventEntity.getKey().equals("favorite_del")) {
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = goods_list.get(i);
                                //非专题商品才更新收藏状态
                                if (goodsListBean.getIs_topic() != 1) {
                                    if (goodsListBean.getGoods_id().equals(eventEntity.getValue())) {
                                        goodsListBean.setIs_favorite(0);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }
                    }
                });
        mCompositeDisposable.add(mDisposable);
    }

    /**
     * 商品列表
     */
    private void getData() {
        // Every filter field is sent even when it is empty, on top of the base map from
        // Api.getParameters. Page size comes from mPageSize.
        Map<String, String> map = Api.getParameters();
        map.put("action", "goods_list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        map.put("topicId", topicId);
        map.put("image_id", imageId);//识图id
        map.put("stock_area", stockAreaId);//发货地
        map.put("cat", catId);//分类
        map.put("brand", brandId);//品牌
        map.put("min_price", minPrice);//起始价格
        map.put("max_price", maxPrice);//结束价格
        map.put("sort_order", sort_order);//排序
        RequestManager.getInstance().mServiceStore
                .goods_v4(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The touch block is lifted for any reply, before the reply is checked.
                        mIsRefreshing = false;
                        LogUtils.e(result);
                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            // A reply that is not JSON or has no error field throws. The catch
                            // below then only stops the refresh and load-more animations.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {

                                final Gson gson = new Gson();
                                final RecommendBean recommendBean = gson.fromJson(result, RecommendBean.class);

                                // The reply's subject becomes the title only when the screen was
                                // opened by topic id without a subject extra.
                                if (!TextUtils.isEmpty(topicId) && TextUtils.isEmpty(subject)) {
                                    tvTitle.setText(recommendBean.getSubject());
                                }
                                RecommendBean.PagerBean pagerBean = recommendBean.getPager();
                                maxPage = pagerBean.getMax_page();

                                List<RecommendBean.GoodsListBean> goodsListBeanList = recommendBean.getGoods_list();
                                // Page 1 replaces the adapter rows, and goods_list is emptied
                                // before the addAll below, so both end up holding just this page.
                                // Later pages are appended to both, which keeps their indexes
                                // aligned.
                                if (mPage == 1) {
                                    adapter.setList(goodsListBeanList);
                                    goods_list.clear();
                                } else {
                                    adapter.addData(goodsListBeanList);
                                }
                                goods_list.addAll(goodsListBeanList);

                                // Passes the current and the last page to the shared helper that
                                // ends the refresh or load-more state.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                // The empty-state panel appears only when the whole list is empty,
                                // not when a later page comes back empty.
                                if (goods_list.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_search);
                                    tvEmpty.setText("没有搜索到商品 换个词试试～");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }


                            } else {
                                // On a server-side error the message is shown and the page is
                                // rolled back. For example, if loading page 3 fails, mPage returns
                                // to 2, so the next load-more requests page 3 again. Page 1 is not
                                // lowered.
                                showToast(jsonObject.getString("message"));
                                if (mPage > 1) {
                                    mPage--;
                                }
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
                    public void onError(String msg) {
                        LogUtils.e(msg);
                        // Same rollback as for a server error, so a failed page can be retried by
                        // scrolling again.
                        if (mPage > 1) {
                            mPage--;
                        }
                        mIsRefreshing = false;
                        srlSrl.finishRefresh();
                        srlSrl.finishLoadMore();
                    }
                }));
    }



    /**
     * Handles the back button, the filter button and the three sort tabs. Each sort tab restyles
     * the tabs and reloads from page 1.
     */
    @OnClick({R.id.iv_back, R.id.ll_filter, R.id.ll_price, R.id.ll_zhekou, R.id.tv_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_filter://筛选
                // The filter JSON is fetched until a reply with error 0 is cached in filterMsg.
                // Later taps reopen the filter screen from the cache. flag becomes 1 after the
                // first result comes back and is passed along with the cached JSON.
                if (!TextUtils.isEmpty(filterMsg)) {
                    Intent intent = new Intent(this, NewFilterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10012);
                } else {
                    getFilterData();
                }
                break;
            // Each tap on price toggles the price sort value.
            case R.id.ll_price://价格排序
                selectPrice(view);
                break;
            case R.id.ll_zhekou://折扣排序
                selectZhekou(view);
                break;
            case R.id.tv_new://最新排序
                selectNew(view);
                break;

        }
    }

    /**
     * Only a result code of 10012 is handled. An empty or missing msg extra leaves every filter
     * unchanged. Otherwise all five filter fields are replaced by the returned extras, flag
     * becomes 1 for the next launch of the filter screen, and the list reloads from the top.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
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
     * 设置折扣的样式
     *
     * @param view
     */
    private void selectZhekou(View view) {
        // Returns early when this sort is already active, so a repeated tap causes no reload.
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
     * 设置价格的样式
     *
     * @param view
     */
    private void selectPrice(View view) {

        // Toggles between two values. "1" becomes "2" with the arrow at rotation 0; any other
        // value, including "11", "12" and "2", becomes "1" with the arrow turned 180 degrees. So
        // the first tap coming from another tab always gives "1".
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
     * 设置最新的样式
     *
     * @param view
     */
    private void selectNew(View view) {
        // Returns early when this sort is already active. Because "11" is the starting value, the
        // first tap on this tab does nothing.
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
     * 弹出筛选的view
     */
    private void showFilterPop() {
        // handleLogicFilter wires the inflated content before the window is built. The dismiss
        // listener empties flContent, so the kept panels have no parent and can be added to the
        // next popup.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
        handleLogicFilter(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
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
     * 处理弹出的筛选条件
     */
    private void handleLogicFilter(View contentView) {
        // The spacer view is given the height of the status bar.
        View line = contentView.findViewById(R.id.line);
        flContent = (FrameLayout) contentView.findViewById(R.id.fl_content2);
        ViewGroup.LayoutParams params = line.getLayoutParams();
        params.height = Utils.getStatusBarHeight(this);
        line.setLayoutParams(params);

        // When the popup is reopened, the panels are re-attached and the panel of the selected
        // group is shown. On the first open this list is still empty, and setData(String) attaches
        // the panels instead.
        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                if (filterBeanX.isSelect()) {
                    String inputName = filterBeanX.getInput_name();
                    int type = -1;
                    switch (inputName) {
                        case "stock_area"://发货地
                            type = 0;
                            break;
                        case "cat"://分类
                            type = 1;
                            break;
                        case "price"://价格
                            type = 2;
                            break;
                        case "brand"://品牌
                            type = 3;
                            break;
                    }
                    switch (type) {
                        case 0:
                            addAllView(placeOfDeliveryView);
                            break;
                        case 1:
                            addAllView(catView);
                            break;
                        case 2:
                            addAllView(priceView);
                            break;
                        case 3:
                            addAllView(filterBrandView);
                            break;
                    }
                }
            }
        }


        RecyclerView rvData2 = (RecyclerView) contentView.findViewById(R.id.rv_data2);
        popRvData = (RecyclerView) contentView.findViewById(R.id.rv_data);

        // The category panel is created once and kept. Its rows are filled only when the category
        // group is picked.
        if (catView == null) {
            catView = View.inflate(this, R.layout.fragment_cat, null);
            initCatView();
        }

        rvData2.setLayoutManager(new LinearLayoutManager(this));

        // Created once and bound to stockAreaBeanList, so the chips survive between popups.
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

        //删除筛选条件
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });

        // On the first popup, the groups come from a request when nothing is cached, or from
        // parsing filterMsg. getDataNum fills in the count for the show button.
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

        // Switching to another group clears every selected flag, marks the tapped group, and shows
        // its panel. For categories, the attrs array is taken from filterArray at the same index
        // and parsed into rows, and options already in stockAreaBeanList are marked as selected.
        // Tapping the current group only redraws.
        filterNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != tempPosition) {
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    filterBeanXList.get(i).setSelect(false);
                }
                tempPosition = position;
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(position);
                filterBeanX.setSelect(true);
                String inputName = filterBeanX.getInput_name();

                int type = -1;
                switch (inputName) {
                    case "stock_area"://发货地
                        type = 0;
                        break;
                    case "cat"://分类
                        type = 1;
                        break;
                    case "price"://价格
                        type = 2;
                        break;
                    case "brand"://品牌
                        type = 3;
                        break;
                }
                switch (type) {
                    case 0:
                        setViewGone(placeOfDeliveryView);
                        break;
                    case 1:
                        try {
                            JSONObject object = filterArray.getJSONObject(tempPosition);
                            JSONArray attrs = object.getJSONArray("attrs");
                            String s = attrs.toString();
                            setViewGone(catView);
                            setData(s, filterBeanX.getLabel(), inputName, stockAreaBeanList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        setViewGone(priceView);
                        break;
                    case 3:
                        setViewGone(filterBrandView);
                        break;
                }
            }
            adapter.notifyDataSetChanged();
        });

        //清空数据
        contentView.findViewById(R.id.tv_res).setOnClickListener(v -> {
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

        // Starts with a generic label; the getDataNum reply replaces it with the match count.
        tvShow = (TextView) contentView.findViewById(R.id.tv_show);
        tvShow.setText("全部商品");
        tvShow.setOnClickListener(v -> {
            // The badge reflects whether any of the five filter fields is non-empty when the user
            // confirms.
            if (TextUtils.isEmpty(catId) && TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) && TextUtils.isEmpty(brandId) && TextUtils.isEmpty(stockAreaId)) {
                badgeHelperC.setBadgeEnable(false);
            } else {
                badgeHelperC.setBadgeEnable(true);
            }
            onRefresh();
            mCustomPopWindow.dissmiss();
        });
    }

    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * 删除筛选条件
     *
     * @param position
     */
    private void removeItem(int position) {
        // Clears the option's flag and copies that state to the entry with the same attr_name in
        // the list behind the option's panel, so the panel redraws it as unselected. Category and
        // brand lists contain header entries with no StockAreaBean, and those are skipped. Price
        // and sort_order entries mirror nothing.
        StockAreaBean stockAreaBean = stockAreaBeanList.get(position);
        stockAreaBean.setSelect(false);
        int type = -1;
        String inputName = stockAreaBean.getType();
        switch (inputName) {
            case "stock_area"://发货地
                type = 0;
                break;
            case "cat"://分类
                type = 1;
                break;
            case "price"://价格
                break;
            case "brand"://品牌
                type = 2;
                break;
            case "sort_order"://排序
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                for (int i = 0; i < stockAreaBeanList.size(); i++) {
                    StockAreaBean stockAreaBean2 = stockAreaBeanList.get(i);
                    if (stockAreaBean2.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        stockAreaBean2.setSelect(stockAreaBean.isSelect());
                    }
                }
                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            case 1:
                for (int i = 0; i < catBeanList.size(); i++) {
                    StockAreaBean stockAreaBean2 = catBeanList.get(i).getStockAreaBean();
                    if (stockAreaBean2 != null) {
                        if (stockAreaBean2.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                            stockAreaBean2.setSelect(stockAreaBean.isSelect());
                        }
                    }
                }
                catAdapter.notifyDataSetChanged();
                break;
            case 2:
                for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                    StockAreaBean stockAreaBean2 = filterBrand2BeanList.get(i).getStockAreaBean();
                    if (stockAreaBean2 != null) {
                        if (stockAreaBean2.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                            stockAreaBean2.setSelect(stockAreaBean.isSelect());
                        }
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();
                break;
            case 3:
                break;
        }
    }

    /**
     * 设置其他View隐藏
     */
    private void setViewGone(View view) {

        // Hides all four panels and then shows the one given. All four views must already exist.
        catView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);

        filterBrandView.setVisibility(View.GONE);
        placeOfDeliveryView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes the RxBus subscription so that events no longer reach this finished activity.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Clears only the mirror list; the adapter keeps its rows until page 1 arrives and setList
     * replaces them. mIsRefreshing blocks touches in the meantime.
     */
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        mIsRefreshing = true;
        goods_list.clear();
        mPage = 1;
        getData();
    }

    /**
     * Used after a sort or filter change. Scrolling to the top first means the refresh header is
     * visible, and autoRefresh then goes through onRefresh(RefreshLayout).
     */
    public void onRefresh() {
        rvMData.scrollToPosition(0);
        srlSrl.autoRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, with maxPage 3 and mPage 3, no request is sent and the footer shows that
        // there is no more data. With mPage 2, page 3 is requested.
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * 获取筛选的数据
     */
    private void getFilterData() {
        // Asks for the filter definition of the current image or topic. The reply is passed to
        // NewFilterActivity without the flag extra.
        Map<String, String> params = Api.getParameters();
        params.put("action", "filter");
        params.put("image_id", imageId);
        params.put("topic_id", topicId);

        RequestManager.getInstance().mServiceStore
                .search(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);

                        // The reply is cached only when its error code is 0. The filter screen
                        // receives it either way.
                        try {
                            if (new JSONObject(result).getInt("error") == 0) {
                                filterMsg = result;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        Intent intent = new Intent(PhotoSearchResultActivity.this, NewFilterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", result);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10012);
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                    }
                }));

    }

    /**
     * @param result
     */
    private void setData(String result) {
        // Parses the group list and builds the panels the first time. sort_order entries are
        // removed from the raw array by walking backwards, so each removal leaves the unvisited
        // lower indexes unchanged. For example, with [stock_area, sort_order, cat], index 1 is
        // removed and [stock_area, cat] remains. A non-zero error shows the server message. Any
        // parse failure is caught and leaves the rest undone.
        try {
            JSONObject jsonObject = new JSONObject(result);
            int error = jsonObject.getInt("error");
            if (error == 0) {
                filterArray = jsonObject.getJSONArray("filter");
                for (int i = filterArray.length() - 1; i >= 0; i--) {
                    if ("sort_order".equals(filterArray.getJSONObject(i).optString("input_name"))) {
                        filterArray.remove(i);
                    }
                }
                final Gson gson = new Gson();
                FilterBean filterBean = gson.fromJson(result, FilterBean.class);
                List<FilterBean.FilterBeanX> filter = filterBean.getFilter();
                FilterBean.FilterBeanX beanX = new FilterBean.FilterBeanX("sort_order");
                filter.remove(beanX);
                filterBeanXList.addAll(filter);
                // Pre-selects the first group to match tempPosition 0. An empty list throws here
                // and is caught below.
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);

                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();
                    String inputName = filterBeanXList.get(i).getInput_name();

                    // The null checks make the panels get built once, so calling this again does
                    // not add duplicate shipping-place or brand rows.
                    if (inputName.equals("stock_area")) {
                        if (placeOfDeliveryView == null) {
                            placeOfDeliveryView = View.inflate(PhotoSearchResultActivity.this, R.layout.fragment_place_of_delivery, null);
                            // Here i indexes filterArray, but i runs over the filtered list. The
                            // two line up because the "sort_order" entry is removed from both.
                            initPlaceOfDeliveryView(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), inputName);
                        }
                    } else if (inputName.equals("price")) {
                        if (priceView == null) {
                            priceView = View.inflate(PhotoSearchResultActivity.this, R.layout.fragmnet_price, null);
                            initPriceView();
                        }
                    } else if (inputName.equals("brand")) {
                        if (filterBrandView == null) {
                            filterBrandView = View.inflate(PhotoSearchResultActivity.this, R.layout.fragment_fiter_brand, null);
                            initFilterBrandView(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), inputName);
                        }
                    }
                }

                // Attaches every panel that exists and shows the shipping-place panel. If that
                // panel was not built, the panels are added without any change of visibility.
                addAllView(placeOfDeliveryView);
            } else {
                showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pressing done clears the field's focus, and losing focus triggers the focus listeners below.
     * They store the price and, through isVis, ask for a new count. Returning false leaves the
     * editor action to its default handling.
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

        etMax.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v, hasFocus));

        etMin.setOnFocusChangeListener((v, hasFocus) -> onFocusChange2(v, hasFocus));
    }

    /**
     * 最大价格输入框失去焦点时，更新最大价格
     */
    private void onFocusChange(View v, boolean hasFocus) {
        // Acts only when focus is lost. The trimmed text is stored as it is, so an empty field
        // clears the limit and the text is not checked as a number.
        if (!hasFocus) {
            String trim = etMax.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                onMaxChange("");
            } else {
                onMaxChange(trim);
            }

        }
    }

    /**
     * 最小价格输入框失去焦点时，更新最小价格
     */
    private void onFocusChange2(View v, boolean hasFocus) {
        if (!hasFocus) {
            String trim = etMin.getText().toString().trim();
            if (TextUtils.isEmpty(trim)) {
                onMinChange("");
            } else {
                onMinChange(trim);
            }
        }
    }

    /**
     * 分类
     */
    private void initCatView() {
        // The category panel uses a three-column grid.
        rvData = (RecyclerView) catView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        catAdapter = new CatAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, catBeanList);
        rvData.setAdapter(catAdapter);
    }

    /**
     * 设置分类数据
     *
     * @param result
     */
    private void setData(String result, String objectName, String attrName, List<StockAreaBean> selectList) {
        // Rebuilds the category rows from the attrs JSON: one header per category and one row per
        // sub-category, named after the group and typed with the group's input_name. A row is
        // pre-selected when some chosen option has an attr_value equal to its cat_id. For example,
        // a chosen "7" marks the sub-category whose cat_id is "7".
        catBeanList.clear();

        final Gson gson = new Gson();
        List<FilterCatBean> brandBeanList = gson.fromJson(result, new TypeToken<List<FilterCatBean>>() {
        }.getType());


        for (int i = 0; i < brandBeanList.size(); i++) {
            FilterCatBean brandBean = brandBeanList.get(i);
            String cat_name = brandBean.getCat_name();
            catBeanList.add(new FilterBrand2Bean(cat_name));
            List<FilterCatBean.SubListBean> subListBeanList = brandBean.getSub_list();
            for (int j = 0; j < subListBeanList.size(); j++) {
                FilterCatBean.SubListBean subListBean = subListBeanList.get(j);
                StockAreaBean stockAreaBean2 = new StockAreaBean();
                stockAreaBean2.setAttr_name(subListBean.getCat_name());
                stockAreaBean2.setAttr_value(subListBean.getCat_id());
                stockAreaBean2.setName(objectName);
                stockAreaBean2.setType(attrName);
                stockAreaBean2.setSelect(false);
                for (int k = 0; k < selectList.size(); k++) {
                    StockAreaBean stockAreaBean = selectList.get(k);
                    if (stockAreaBean.getAttr_value().equals(subListBean.getCat_id())) {//判断是否选中
                        stockAreaBean2.setSelect(true);
                        break;
                    }
                }
                catBeanList.add(new FilterBrand2Bean(stockAreaBean2));
            }
        }

        catAdapter.setList(catBeanList);
        // Scrolls back to the first header, so that switching groups does not keep an old scroll
        // offset.
        catAdapter.getRecyclerView().scrollToPosition(0);
    }

    /**
     * 初始化品牌筛选
     */
    private void initFilterBrandView(String result, String inputName) {
        // Builds a letter header followed by its brand rows for each group. Each brand row carries
        // the brand id as attr_value and the group's input_name as type. The letters are handed to
        // the SideBar, and touching a letter scrolls to its header.
        final Gson gson = new Gson();
        List<FilterBrandBean> brandBeanList = gson.fromJson(result, new TypeToken<List<FilterBrandBean>>() {
        }.getType());


        for (int i = 0; i < brandBeanList.size(); i++) {
            FilterBrandBean brandBean = brandBeanList.get(i);
            String letter = brandBean.getLetter();
            list.add(letter);
            filterBrand2BeanList.add(new FilterBrand2Bean(letter));
            List<FilterBrandBean.ListBean> brandBeanList2 = brandBean.getList();
            for (int j = 0; j < brandBeanList2.size(); j++) {
                StockAreaBean stockAreaBean = new StockAreaBean();
                FilterBrandBean.ListBean listBean = brandBeanList2.get(j);
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(listBean.getBrand_name());
                stockAreaBean.setAttr_value(listBean.getBrand_id());
                stockAreaBean.setType(inputName);
                stockAreaBean.setName("品牌");
                filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }


        RecyclerView inflate = (RecyclerView) filterBrandView.findViewById(R.id.rv_data);
        SideBar sbBar = (SideBar) filterBrandView.findViewById(R.id.sb_bar);
        sbBar.setLetter(list.toArray(new String[list.size()]));
        filterBrandManager = new LinearLayoutManager(this);
        inflate.setLayoutManager(filterBrandManager);
        filterBrandAdapter = new FilterBrandAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, filterBrand2BeanList);
        inflate.setAdapter(filterBrandAdapter);

        sbBar.setOnTouchingLetterChangedListener(s -> onTouchingLetterChanged(s));


    }

    /**
     * 控制弹出的view显示
     *
     * @param view
     */
    private void addAllView(View view) {
        // Adds every panel that exists to flContent, where they overlap; the visibility set by
        // setViewGone decides which one is seen. The container must not already hold these views,
        // since a view can have only one parent.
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
     * 初始化发货地
     */
    private void initPlaceOfDeliveryView(String json, String type) {
        // Each attrs entry becomes an unselected option whose attr_value is the integer attr_value
        // turned into a string. A JSON error stops the loop but keeps the entries read so far.
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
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
        RecyclerView inflate = (RecyclerView) placeOfDeliveryView.findViewById(R.id.rv_data);
        inflate.setLayoutManager(new LinearLayoutManager(this));
        View headerView = View.inflate(this, R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(headerView);

        TextView tvName = headerView.findViewById(R.id.tv_name);
        tvName.setText("选择发货地");

        inflate.setAdapter(placeOfDeliveryAdapter);

        // Toggles the tapped option, records it in stockAreaBeanList through onSelect, and redraws
        // the list.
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
     * 判断选择筛选条件
     *
     * @param stockAreaBean
     */
    private void onSelect(StockAreaBean stockAreaBean) {
        // Adds or removes the option in the shared list, rebinds the chips to it, and recomputes
        // the ids and the count.
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        } else {
            stockAreaBeanList.remove(stockAreaBean);
        }

        filterAdapter.setNewData(stockAreaBeanList);

        isVis();
    }

    /**
     * 判断popRvData是否显示
     */
    private void isVis() {
        // Starts the three id fields empty and rebuilds them from the chips, so removing a chip
        // also removes its id. For example, chips stock_area "3", stock_area "5" and brand "9"
        // give stockAreaId "3,5", brandId "9" and an empty catId. Price chips add nothing, because
        // prices come from minPrice and maxPrice.
        stockAreaId = "";
        catId = "";
        brandId = "";

        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
                String type = stockAreaBean.getType();
                String attr_value = stockAreaBean.getAttr_value();
                int typeInt = -1;
                switch (type) {
                    case "sort_order"://排序
                        typeInt = 3;
                        break;
                    case "cat"://分类
                        typeInt = 1;
                        break;
                    case "price"://价格
                        break;
                    case "brand"://品牌
                        typeInt = 2;
                        break;
                    case "stock_area"://发货地
                        typeInt = 0;
                        break;
                }
                switch (typeInt) {
                    case 0:
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = attr_value;
                        } else {
                            stockAreaId += "," + attr_value;
                        }
                        break;
                    case 1:
                        if (TextUtils.isEmpty(catId)) {
                            catId = attr_value;
                        } else {
                            catId += "," + attr_value;
                        }
                        break;
                    case 2:
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = attr_value;
                        } else {
                            brandId += "," + attr_value;
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(sort_order)) {
                            sort_order = attr_value;
                        } else {
                            sort_order += "," + attr_value;
                        }
                        break;
                }
            }
        } else {
            popRvData.setVisibility(View.GONE);
        }


        // Redraws the chips and then asks the server how many goods match.
        filterAdapter.notifyDataSetChanged();

        getDataNum();
    }

    /**
     * 筛选条件中选择价格中最小值，获取判断条件是否符合
     */
    private void onMinChange(String min) {
        // Stores the new minimum, then recomputes the ids and the count.
        minPrice = min;
        isVis();
    }

    /**
     * 筛选条件中选择价格中最大值，判断条件是否符合
     */
    private void onMaxChange(String max) {

        // Stores the new maximum, then recomputes the ids and the count.
        maxPrice = max;
        isVis();
    }

    /**
     * 筛选条件中获取符合的数据条目
     */
    private void getDataNum() {
        // Sends the action plus the five filter fields on top of the base map from
        // Api.getParameters. A reply with error 0 puts the count on the show button; otherwise the
        // server message is shown.
        Map<String, String> params = Api.getParameters();
        params.put("action", "filter_number");
        params.put("stock_area", stockAreaId);//发货地
        params.put("brand", brandId);//品牌
        params.put("cat", catId);//分类
        params.put("min_price", minPrice);//起始价格
        params.put("max_price", maxPrice);//结束价格

        RequestManager.getInstance().mServiceStore
                .search(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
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
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e("========" + msg);
                    }
                }));
    }

    /**
     * 点击侧边字母时滚动到对应的品牌分组
     *
     * @param s
     */
    private void onTouchingLetterChanged(String s) {
        // Looks for entries whose non-empty name equals the touched letter and scrolls the match
        // to the top with no offset. The loop does not stop at the first match, so if several
        // entries match, the last one wins.
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {

            String name = filterBrand2BeanList.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(s)) {
                    filterBrandManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }

    /**
     * 品牌的adapter
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {


        /**
         * Header entries are drawn from the section header layout and brand rows from item_filter.
         */
        public FilterBrandAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);

        }

        @Override
        protected void convertHeader(BaseViewHolder baseViewHolder, FilterBrand2Bean stockSearchBeanShow) {
            baseViewHolder.setText(R.id.tv_name, stockSearchBeanShow.getName());
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, FilterBrand2Bean stockSearchBeanShow) {
            TextView tvName = baseViewHolder.getView(R.id.tv_name);
            StockAreaBean stockAreaBean = stockSearchBeanShow.getStockAreaBean();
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
     * 分类的adapter
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {


        /**
         * Header entries are drawn from the section header layout and sub-category rows from
         * item_filter.
         */
        public CatAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);

        }

        @Override
        protected void convertHeader(BaseViewHolder baseViewHolder, FilterBrand2Bean stockSearchBeanShow) {
            baseViewHolder.setText(R.id.tv_name, stockSearchBeanShow.getName());
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, FilterBrand2Bean stockSearchBeanShow) {
            TextView tvName = baseViewHolder.getView(R.id.tv_name);
            StockAreaBean stockAreaBean = stockSearchBeanShow.getStockAreaBean();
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
     * 筛选多种类条件用的
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {

        /**
         * Draws the left-hand list of filter groups.
         */
        public FilterNameAdapter(int layoutResId, @Nullable List<FilterBean.FilterBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBean.FilterBeanX filterBeanX) {
            ImageView ivImg = helper.getView(R.id.iv_img);
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(filterBeanX.getLabel());
            // The selected group gets the selected state, a visible marker and the darker text.
            // The others keep their layout space with a hidden marker.
            helper.itemView.setSelected(filterBeanX.isSelect());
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
     * Draws one chip for each chosen option.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {


        public FilterAdapter(int layoutResId, List<StockAreaBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockAreaBean item) {
            TextView tvName = helper.getView(R.id.tv_flow);
            // Category chips show their group name followed by the option name. Other chips show
            // only the option name.
            if (item.getType().equals("cat")) {
                tvName.setText(item.getName() + "  >  " + item.getAttr_name());
            } else {
                tvName.setText(item.getAttr_name());
            }


        }
    }
}
