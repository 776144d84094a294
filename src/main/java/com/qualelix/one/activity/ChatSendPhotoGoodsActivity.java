/*
 * Shows the goods an image search returns, keyed by the image_id extra, in a two-column list with
 * pull-to-refresh and paged load-more. Tapping send on a row posts that item's id, thumbnail, name
 * and formatted price as JSON on RxBus under "sendChat" and closes the screen. The sort tabs
 * change sort_order and restart from page 1. The filter button fetches the filter description
 * once, caches it in filterMsg and opens NewFilterActivity, whose result sets the category, brand,
 * stock area and price fields before a refresh. A side popup, built by handleLogicFilter, keeps
 * chosen options in stockAreaBeanList; isVis turns that list into the comma-joined ids that
 * getData and getDataNum send. An RxBus subscription keeps favorite flags in step, and onDestroy
 * ends it.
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
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.qualelix.one.adapter.chat.ChatSendGoodsAdapter;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.FilterBean;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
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

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 图片搜索
 */
public class ChatSendPhotoGoodsActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.rv_data)
    RecyclerView rvMData;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    /**
     * The price, category and brand panels are inflated lazily when first needed and then kept, so
     * later popup openings reuse the same views and their selection state.
     */
    private View priceView;
    private View catView;
    /**
     * The two price boxes exist only after initPriceView has run on priceView; setEtIsEmpty writes
     * into both.
     */
    private EditText etMin;
    private EditText etMax;
    private RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;

    /**
     * Mirrors the adapter's rows in the same order, because getData adds each page to both. The
     * favorite handlers rely on that to turn an index here into an adapter position.
     */
    private List<RecommendBean.GoodsListBean> goods_list = new ArrayList<>();

    private ChatSendGoodsAdapter adapter;
    private GridLayoutManager gridLayoutManager;
    private boolean isGrid = true;

    /**
     * Holds the count string from the filter_number response; getDataNum puts it into tvShow's
     * label.
     */
    private String mAllCount = "0";            //商品总数
    /**
     * Taken from the pager of the latest goods response. onLoadMore compares it with mPage to
     * decide whether another page exists.
     */
    private int maxPage = 1;                   //当前总页数
    private int mPage = 1;                     //当前页数
    private boolean mIsRefreshing = false;     //是否正在刷新，刷新时屏蔽列表触摸
    private int tempPos = -1;
    private Long lastExit = 0L;
    /**
     * Holds the RxBus subscription so onDestroy can end it and stop events from reaching a
     * finished screen.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Sent with every goods and filter request. It stays empty if the intent carries no image_id.
     */
    private String imageId = "";
    /**
     * Raw "filter" array from the last filter response that setData parsed. The category click
     * reads an entry's "attrs" from it by index.
     */
    private JSONArray filterArray;

    @Override
    protected int getLayoutId() {
        // Layout that holds the ButterKnife-bound views above.
        return R.layout.activity_photo_search_result;
    }

    @Override
    protected void initData() {
        // The image id is read before any request can start, since getData sends it as a
        // parameter.
        Bundle bundle = getIntent().getExtras();
        imageId = bundle.getString("image_id", "");

        tvTitle.setText("图片搜索结果");
        // Two columns, matching the grid item layout handed to the adapter below.
        gridLayoutManager = new GridLayoutManager(this, 2);
        rvMData.setLayoutManager(gridLayoutManager);

        // The adapter starts with no data; getData replaces it on page 1 and appends on later
        // pages.
        adapter = new ChatSendGoodsAdapter(this, R.layout.item_send_grid, null);

        //自动刷新
        srlSrl.autoRefresh();
        // The refresh started above reaches the network only through this listener:
        // onRefresh(RefreshLayout) resets to page 1 and calls getData.
        srlSrl.setOnRefreshLoadMoreListener(this);
        rvMData.setAdapter(adapter);

        // A point badge on the filter label. tvShow turns it on when any filter value is set, and
        // the reset button turns it off.
        badgeHelperC = new BadgeHelper(this)
                .setBadgeType(BadgeHelper.TYPE_POINT)
                .setBadgeOverlap(false);
        badgeHelperC.bindToTargetView(tvFilter);


        // The clicked position indexes the adapter's own data, which is what the row shows.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendBean.GoodsListBean goodsListBean = (RecommendBean.GoodsListBean) adapter.getItem(position);
            switch (view.getId()) {
                // Only the send button is handled. It copies the row's id, thumbnail, name and
                // formatted price into a ChatGoodsBean, serializes it with Gson and posts it under
                // "sendChat" for whichever RxBus subscriber handles that key, then closes this
                // screen.
                case R.id.tv_send:
                    ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                    chatGoodsBean.setGoods_id(goodsListBean.getGoods_id());
                    chatGoodsBean.setGoods_thumb(goodsListBean.getGoods_thumb());
                    chatGoodsBean.setGoods_name(goodsListBean.getGoods_name());
                    chatGoodsBean.setGoods_price(goodsListBean.getShop_price_format());
                    Gson gson = new Gson();
                    String json = gson.toJson(chatGoodsBean);
                    RxBus.getInstance().send(new EventEntity("sendChat", json));
                    finish();
                    break;
                default:
                    break;
            }
        });

        // Returning true consumes the touch, so the list ignores scrolling and taps while a
        // refresh is in flight. onRefresh(RefreshLayout) sets the flag, and both getData callbacks
        // clear it.
        rvMData.setOnTouchListener((view, event) -> {
            return mIsRefreshing;
        });
        initRxbus();
    }

    /**
     * Events are observed on the main thread because the handlers change row data and notify the
     * adapter.
     */
    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) o;
                        switch (eventEntity.getKey()) {
                            // Marks every non-topic row whose goods_id equals the event value as a
                            // favorite. Index i is also the adapter position, because goods_list
                            // and the adapter hold the same rows in the same order.
                            case "favorite_add":
                                for (int i = 0; i < goods_list.size(); i++) {
                                    RecommendBean.GoodsListBean goodsBean = goods_list.get(i);
                                    // Rows with is_topic 1 are skipped before goods_id is
                                    // compared.
                                    if (goodsBean.getIs_topic() == 1) {
                                        continue;
                                    }
                                    if (goodsBean.getGoods_id().equals(eventEntity.getValue())) {
                                        goodsBean.setIs_favorite(1);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                                break;
                            // Same scan as favorite_add, but it clears the favorite flag on
                            // matching rows.
                            case "favorite_del":
                                for (int i = 0; i < goods_list.size(); i++) {
                                    RecommendBean.GoodsListBean goodsBean = goods_list.get(i);
                                    if (goodsBean.getIs_topic() == 1) {
                                        continue;
                                    }
                                    if (goodsBean.getGoods_id().equals(eventEntity.getValue())) {
                                        goodsBean.setIs_favorite(0);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                                break;
                            default:
                                break;
                        }
                    }
                });
        // Added to the composite so that the clear() in onDestroy disposes it.
        mCompositeDisposable.add(disposable);
    }

    //图片搜索商品列表
    private void getData() {
        // Builds the goods_list request from the current page, the image id and every filter
        // field. Empty fields are sent as empty strings. The cat, brand and stock_area values are
        // comma-joined ids from isVis or the filter screen: with brands 5 and 9 chosen, brand is
        // "5,9".
        Map<String, String> map = Api.getParameters();
        map.put("action", "goods_list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        map.put("image_id", imageId);
        map.put("stock_area", stockAreaId);
        map.put("cat", catId);
        map.put("brand", brandId);
        map.put("min_price", minPrice);
        map.put("max_price", maxPrice);
        map.put("sort_order", sort_order);

        RequestManager.getInstance().mServiceStore.goods_v4(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // The touch block is lifted as soon as any successful response arrives,
                        // before it is parsed. A failed request goes to onError, which also
                        // lifts it.
                        mIsRefreshing = false;
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // Only an error code of 0 counts as success; any other code shows the
                            // server message.
                            if (jsonObject.getInt("error") == 0) {
                                RecommendBean recommendBean = new Gson().fromJson(result, RecommendBean.class);
                                RecommendBean.PagerBean pagerBean = recommendBean.getPager();
                                maxPage = pagerBean.getMax_page();
                                List<RecommendBean.GoodsListBean> list = recommendBean.getGoods_list();
                                // Page 1 replaces the adapter's rows and clears goods_list before
                                // the new rows are added, so both restart from the same list.
                                // Later pages append to both.
                                if (mPage == 1) {
                                    adapter.setList(list);
                                    goods_list.clear();
                                } else {
                                    adapter.addData(list);
                                }
                                goods_list.addAll(list);
                                // Ends the refresh or load-more spinner according to how the
                                // current page compares with maxPage.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);

                                // The empty view is driven by the total loaded so far, not by this
                                // page alone, so an empty later page keeps the rows already shown.
                                if (goods_list.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_search);
                                    tvEmpty.setText("没有搜索到商品 换个词试试～");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }

                            } else {
                                showToast(jsonObject.getString("message"));
                                // Both indicators are stopped because this branch skips
                                // finishRefreshLoadMore, and the request may have come from either
                                // gesture.
                                srlSrl.finishRefresh();
                                srlSrl.finishLoadMore();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String result) {
                        // Passing false marks the refresh and load-more as failed, and lifting the
                        // touch block lets the user try again.
                        mIsRefreshing = false;
                        srlSrl.finishRefresh(false);
                        srlSrl.finishLoadMore(false);
                        LogUtils.e(result);
                    }
                }));
    }

    @OnClick({R.id.iv_back, R.id.tv_new, R.id.ll_zhekou, R.id.ll_price, R.id.ll_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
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
                // With no cached filter response, getFilterData fetches it and opens the filter
                // screen itself. Otherwise the cached text and flag go straight to
                // NewFilterActivity under request code 10012.
                if (TextUtils.isEmpty(filterMsg)) {
                    //初次search
                    getFilterData();
                } else {
                    Intent intent = new Intent(this, NewFilterActivity.class);
                    Bundle bundle = new Bundle();
                    // flag stays 0 until a filter result has been applied in onActivityResult,
                    // which sets it to 1.
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, 10012);
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose result code is 10012 is applied, and an empty "msg" extra leaves
        // every filter untouched. Otherwise the returned text replaces the cached filter
        // description, the ids and prices are copied in, and a refresh reloads from page 1.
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

    private void selectZhekou(View view) {
        // Already on "12" means nothing changes, so a repeated tap causes no reload.
        if (sort_order.equals("12")) {

        } else {
            // Highlights this tab, resets the new, price and filter tabs to their normal look, and
            // reloads from the top.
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

    }

    private void selectPrice(View view) {
        // Toggles between "1" and "2" and flips the arrow to match. From any other order the first
        // tap gives "1" with the arrow turned 180 degrees, and the next tap gives "2" with it back
        // at 0. Unlike the other tabs, every tap reloads.
        if (!sort_order.equals("1")) {
            sort_order = "1";
            ivPrice.setRotation(180f);
        } else {
            sort_order = "2";
            ivPrice.setRotation(0f);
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

    private void selectNew(View view) {
        // sort_order starts at "11", so tapping this tab before choosing another sort leaves the
        // list and colors as they are.
        if (sort_order.equals("11")) {

        } else {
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
    }

    private FilterNameAdapter filterNameAdapter;
    private RecyclerView popRvData;
    private LinearLayoutManager filterBrandManager;

    /**
     * Left-hand list of filter categories in the popup. The selected row shows its marker image
     * and the darker text color, and other rows hide the marker but keep its space.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {

        public FilterNameAdapter(int layoutResId, List<FilterBean.FilterBeanX> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, FilterBean.FilterBeanX bean) {
            ImageView ivImg = helper.getView(R.id.iv_img);
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(bean.getLabel());
            // The row's selected state is set as well, so any state-based background in
            // item_filter_name follows the same flag.
            helper.itemView.setSelected(bean.isSelect());
            if (bean.isSelect()) {
                ivImg.setVisibility(View.VISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                ivImg.setVisibility(View.INVISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_717171));
            }
        }
    }

    /**
     * Chip row of the options currently chosen in the popup. Category chips show the category
     * label and the option name joined by " > "; other types show only the option name.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

        public FilterAdapter(int layoutResId, List<StockAreaBean> list) {
            super(layoutResId, list);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, StockAreaBean bean) {
            TextView tvName = helper.getView(R.id.tv_flow);
            if (bean.getType().equals("cat")) {
                tvName.setText(bean.getName() + "  >  " + bean.getAttr_name());
            } else {
                tvName.setText(bean.getAttr_name());
            }

        }
    }

    /**
     * Frame that holds every panel view at once; setViewGone decides which one is visible.
     */
    private FrameLayout flContent;
    /**
     * Filter categories from setData with the sort_order entry removed. The popup's name list
     * reads this list directly.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    private FilterAdapter filterAdapter;
    private FilterBrandAdapter filterBrandAdapter;

    private CustomPopWindow mCustomPopWindow;
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    private View placeOfDeliveryView;
    private LinearLayoutManager linearLayoutManager;

    /**
     * Index of the category last chosen in the name list. It starts at 0, which matches setData
     * selecting the first category, so tapping that row first does nothing.
     */
    private int temp;
    private TextView tvShow;

    int flag = 0;
    private CatAdapter catAdapter;

    /**
     * The popup's content is wired by handleLogicFilter before it is shown full height against the
     * window's end edge.
     */
    private void showFilterPop() {

        View contentView1 = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
        handleLogicFilter(contentView1);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView1)
                .size(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.MATCH_PARENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setOnDissmissListener(() -> {
                    // The kept panel views must leave flContent when the popup closes. A view that
                    // still has a parent cannot be added to the next popup's frame, and addAllView
                    // re-adds them on every opening.
                    if (flContent != null) {
                        flContent.removeAllViews();
                    }


                })
                .setAnimationStyle(R.style.popfilter_anim_style)
                .setBgDarkAlpha(5f)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.END, 0, 0);
    }

    /**
     * Wires a freshly inflated popup: re-adds the panels, builds the chip row and the category
     * list, and sets the reset and show buttons. The name list, chip adapter and category panel
     * are created once and reused on later openings.
     */
    private void handleLogicFilter(View contentView) {
        View lineView = contentView.findViewById(R.id.line);
        flContent = contentView.findViewById(R.id.fl_content2);
        //顶部占位高度设为状态栏高度
        ViewGroup.LayoutParams linearParams = lineView.getLayoutParams();
        linearParams.height = Utils.getStatusBarHeight(this);
        lineView.setLayoutParams(linearParams);


        // On a reopening, finds the selected category and shows its panel while addAllView adds
        // the rest hidden. On the first opening the list is still empty, and setData adds the
        // panels later.
        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                if (filterBeanX.isSelect()) {
                    int tempPosition = -1;
                    String name = filterBeanX.getInput_name();
                    switch (name) {
                        case "stock_area":
                            tempPosition = 0;
                            break;
                        case "cat":
                            tempPosition = 1;
                            break;
                        case "price":
                            tempPosition = 2;
                            break;
                        case "brand":
                            tempPosition = 3;
                            break;
                    }

                    switch (tempPosition) {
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

        RecyclerView rvName = contentView.findViewById(R.id.rv_data2);
        popRvData = contentView.findViewById(R.id.rv_data);

        // The category panel is inflated here, not in setData, so its adapter exists before any
        // category click calls the four-argument setData.
        if (catView == null) {
            catView = View.inflate(this, R.layout.fragment_cat, null);
            initCatView();
        }

        rvName.setLayoutManager(new LinearLayoutManager(this));

        // The chip adapter wraps stockAreaBeanList itself. Additions and removals elsewhere appear
        // once the adapter is notified.
        if (filterAdapter == null) {
            filterAdapter = new FilterAdapter(R.layout.item_flow_filter, stockAreaBeanList);
        }


        // The chip row is hidden while nothing is chosen; isVis keeps this visibility current
        // afterwards.
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
        } else {
            popRvData.setVisibility(View.GONE);
        }

        popRvData.setLayoutManager(new FlowLayoutManager());

        popRvData.setAdapter(filterAdapter);
        // removeItem reads the chip at this position, so it has to run before the chip is removed
        // from the list; isVis then rebuilds the ids without it.
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });

        // Runs only on the first opening. It either fetches the filter description, which also
        // caches it and opens the filter screen, or parses the cached one with setData, and then
        // asks for the matching goods count.
        if (filterNameAdapter == null) {
            filterNameAdapter = new FilterNameAdapter(R.layout.item_filter_name, filterBeanXList);
            if (TextUtils.isEmpty(filterMsg)) {
                getFilterData();
            } else {
                //下次打开pop
                setData(filterMsg);
            }
            //设置商品总数
            getDataNum();
        }
        rvName.setAdapter(filterNameAdapter);
        filterNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Ignores a tap on the category already shown. Otherwise it moves the selection to the
            // tapped row and shows the panel mapped from its input_name; unknown names map to -1
            // and change no panel.
            if (position != temp) {
                //设置所有item的属性为不被选中
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    FilterBean.FilterBeanX filterBeanX3 = filterBeanXList.get(i);
                    filterBeanX3.setSelect(false);
                }
                temp = position;
                FilterBean.FilterBeanX filterBeanX2 = filterBeanXList.get(position);
                filterBeanX2.setSelect(true);

                int tempPosition = 0;
                String name = filterBeanX2.getInput_name();
                switch (name) {
                    case "stock_area":
                        tempPosition = 0;
                        break;
                    case "cat":
                        tempPosition = 1;
                        break;
                    case "price":
                        tempPosition = 2;
                        break;
                    case "brand":
                        tempPosition = 4;
                        break;
                    case "sort_order":
                        tempPosition = 3;
                        break;
                    default:
                        tempPosition = -1;
                        break;
                }

                switch (tempPosition) {
                    case 0:
                        setViewGone(placeOfDeliveryView);
                        break;
                    case 1:
                        // The category options come from the "attrs" of the filterArray entry at
                        // the tapped index and are rebuilt into catBeanList on every such tap. A
                        // parse failure is only logged, after the category panel has already been
                        // made visible.
                        try {
                            String msg = filterArray.getJSONObject(temp).getJSONArray("attrs").toString();
                            //cat分类
                            setViewGone(catView);
                            setData(msg, filterBeanX2.getLabel(), name, stockAreaBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case 2:
                        setViewGone(priceView);
                        break;
                    case 3:
                        setViewGone(sortView);
                        break;
                    case 4:
                        setViewGone(filterBrandView);
                        break;
                }


            }
            // adapter here is the lambda's parameter, the category list's adapter, so this redraws
            // the selection marks, not the goods list.
            adapter.notifyDataSetChanged();
        });
        // Reset: every chosen option is unmarked in its panel before the chip list is emptied. The
        // price fields and boxes are cleared, isVis empties the ids, the goods list reloads, the
        // popup closes and the badge goes off.
        contentView.findViewById(R.id.tv_res).setOnClickListener(view -> {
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

        tvShow = contentView.findViewById(R.id.tv_show);
        tvShow.setText("全部商品");
        tvShow.setOnClickListener(view -> {
            // The badge shows whether any category, price, brand or stock-area value is set;
            // sort_order plays no part. The goods list then reloads with the current values.
            if (TextUtils.isEmpty(catId) &&
                    TextUtils.isEmpty(minPrice) &&
                    TextUtils.isEmpty(maxPrice) &&
                    TextUtils.isEmpty(brandId) &&
                    TextUtils.isEmpty(stockAreaId)) {
                badgeHelperC.setBadgeEnable(false);
            } else {
                badgeHelperC.setBadgeEnable(true);
            }
            onRefresh();
            mCustomPopWindow.dissmiss();
        });
    }

    /**
     * Emptying the text does not fire the focus listeners, so callers clear minPrice and maxPrice
     * themselves.
     */
    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * Unmarks the chosen option at this chip position in the panel it came from. Options are
     * matched by attr_name, because the category panel rebuilds its option objects on each
     * category tap and may hold copies rather than the chip's own object.
     */
    private void removeItem(int position) {
        StockAreaBean stockAreaBean = stockAreaBeanList.get(position);
        stockAreaBean.setSelect(false);
        String type = stockAreaBean.getType();
        //查看当前是由哪个筛选条件添加的，那么就把这个条件下重置为false
        int postion;
        // Only the stock_area, cat and brand types refresh a panel; sort_order maps to 3, which
        // has no case below, so like any other type it only clears the chip's flag.
        switch (type) {
            case "stock_area":
                postion = 0;
                break;
            case "cat":
                postion = 1;
                break;
            case "brand":
                postion = 2;
                break;
            case "sort_order":
                postion = 3;
                break;
            default:
                postion = -1;
                break;
        }
        switch (postion) {
            case 0:
                for (int i = 0; i < stockAreaBeanList.size(); i++) {
                    StockAreaBean stockAreaBean1 = stockAreaBeanList.get(i);
                    if (stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        stockAreaBean1.setSelect(stockAreaBean.isSelect());
                    }
                }
                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            case 1:
                for (int i = 0; i < catBeanList.size(); i++) {
                    FilterBrand2Bean filterBrand2Bean = catBeanList.get(i);
                    StockAreaBean stockAreaBean1 = filterBrand2Bean.getStockAreaBean();
                    if (stockAreaBean1 != null && stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        stockAreaBean1.setSelect(stockAreaBean.isSelect());
                    }
                }
                catAdapter.notifyDataSetChanged();
                break;
            case 2:
                for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                    FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
                    StockAreaBean stockAreaBean1 = filterBrand2Bean.getStockAreaBean();
                    if (stockAreaBean1 != null && stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        stockAreaBean1.setSelect(stockAreaBean.isSelect());
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * Hides the category, price, brand and delivery panels and then shows the given one, so all
     * four must already be inflated. sortView is not touched here.
     */
    private void setViewGone(View view) {
        catView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        filterBrandView.setVisibility(View.GONE);
        placeOfDeliveryView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so no favorite event reaches this screen's views after it is
        // destroyed.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    //刷新
    public void onRefresh() {
        //回到顶部后自动刷新
        rvMData.scrollToPosition(0);
        // Scrolling to the top comes first so the pull header can show. autoRefresh then goes
        // through the refresh listener, which resets the page and calls getData.
        srlSrl.autoRefresh();
    }

    /**
     * Fetches the filter description for this image, caches the raw response in filterMsg for
     * later openings when its error code is 0, and opens the filter screen with it.
     */
    private void getFilterData() {
        // Asks for the filter description of this image only; no current filter values are sent.
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter");
        map.put("image_id", imageId);
        RequestManager.getInstance().mServiceStore.search(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            // A body that does not parse as JSON, or has a non-zero error code, is
                            // not cached, so the next tap on the filter button fetches again.
                            if (new JSONObject(result).getInt("error") == 0) {
                                filterMsg = result;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The filter screen opens with the raw response whatever its error code.
                        // Unlike the cached path, no flag extra is added.
                        Intent intent = new Intent(ChatSendPhotoGoodsActivity.this, NewFilterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", result);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10012);
                    }

                    @Override
                    public void onError(String result) {
                        // On failure nothing opens and filterMsg stays empty, so tapping filter
                        // again retries the request.
                        LogUtils.e(result);
                    }
                }));
    }

    /**
     * Parses a cached or fresh filter description into the category list and selects its first
     * entry. It inflates and fills the delivery, price and brand panels that the response names,
     * each at most once, and finally adds all existing panels to flContent. An empty list makes
     * get(0) throw, and the catch below only logs it.
     */
    private void setData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getInt("error") == 0) {
                filterArray = jsonObject.getJSONArray("filter");
                FilterBean filterBean = new Gson().fromJson(result, FilterBean.class);
                List<FilterBean.FilterBeanX> filter = filterBean.getFilter();
                //去掉排序
                filter.remove(new FilterBean.FilterBeanX("sort_order"));
                // Appends rather than replaces; the caller runs this only while the category
                // list's adapter is still being created.
                filterBeanXList.addAll(filter);
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();
                    String input_name = filterBeanXList.get(i).getInput_name();
                    // Each panel is built from the "attrs" of the filterArray entry at the same
                    // index i, and only when its view is still null.
                    if (input_name.equals("stock_area")) {
                        if (placeOfDeliveryView == null) {
                            placeOfDeliveryView = View.inflate(this, R.layout.fragment_place_of_delivery, null);
                            initPlaceOfDeliveryView(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), input_name);
                        }
                    }
                    else if (input_name.equals("price")) {
                        if (priceView == null) {
                            priceView = View.inflate(this, R.layout.fragmnet_price, null);
                            initPriceView();
                        }
                    } else if (input_name.equals("brand")) {
                        if (filterBrandView == null) {
                            filterBrandView = View.inflate(this, R.layout.fragment_fiter_brand, null);
                            initFilterBrandView(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), input_name);
                        }
                    }
                }

                // The delivery panel is passed as the one to show; addAllView then adds every
                // panel that exists.
                addAllView(placeOfDeliveryView);

            } else {
                showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 最低价 最高价
     */
    private void initPriceView() {
        // Pressing done in either box clears its focus, and losing focus commits the typed value.
        // Returning false leaves the keyboard's default done handling in place.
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

        etMax.setOnFocusChangeListener(this::onFocusChange);

        etMin.setOnFocusChangeListener(this::onFocusChange2);

    }

    /**
     * On losing focus, the trimmed max box text becomes maxPrice: " 120 " gives "120", and a blank
     * box gives "" so no upper bound is sent.
     */
    private void onFocusChange(View view, boolean hasFocus) {
        if (!hasFocus) {
            String max = etMax.getText().toString().trim();
            if (TextUtils.isEmpty(max)) {
                //为空时 为传空值
                onMaxChange("");
            } else {
                onMaxChange(max);
            }
        }
    }

    /**
     * Same as onFocusChange but for the minimum box and minPrice.
     */
    private void onFocusChange2(View view, boolean hasFocus) {
        if (!hasFocus) {
            String min = etMin.getText().toString().trim();
            if (TextUtils.isEmpty(min)) {
                //为空时 为传空值
                onMinChange("");
            } else {
                onMinChange(min);
            }
        }
    }

    /**
     * Three-column grid whose adapter wraps catBeanList, the list that the four-argument setData
     * rebuilds in place.
     */
    private void initCatView() {
        rvData = catView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        catAdapter = new CatAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, catBeanList);
        rvData.setAdapter(catAdapter);
    }

    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();

    //商品目录
    private void setData(String msg, String name, String type, List<StockAreaBean> stockAreaBeanList) {
        catBeanList.clear();
        List<FilterCatBean> listBeanX = new Gson().fromJson(msg, new TypeToken<List<FilterCatBean>>() {
        }.getType());
        for (int i = 0; i < listBeanX.size(); i++) {
            FilterCatBean filterCatBean = listBeanX.get(i);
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
                for (int n = 0; n < stockAreaBeanList.size(); n++) {
                    StockAreaBean stockAreaBeanN = stockAreaBeanList.get(n);
                    if (stockAreaBeanN.getAttr_value().equals(subListBean.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }
                catBeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }

        // catBeanList is the adapter's own list, so setList refreshes the grid with the rebuilt
        // contents; scrolling resets the view for the new category.
        catAdapter.setList(catBeanList);
        catAdapter.getRecyclerView().scrollToPosition(0);
    }

    /**
     * 品牌
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    /**
     * Group letters in response order, handed to the side bar; it is only appended to, since the
     * brand panel is built once.
     */
    private List<String> list = new ArrayList<>();
    private View filterBrandView;

    /**
     * Builds the brand panel once: a header entry per letter group followed by each brand as a
     * StockAreaBean whose attr_value is the brand id. The side bar gets the letters, and touching
     * one scrolls the list through onTouchingLetterChanged.
     */
    private void initFilterBrandView(String msg, String type) {
        List<FilterBrandBean> filterBrandBeans = new Gson().fromJson(msg, new TypeToken<List<FilterBrandBean>>() {
        }.getType());
        for (int i = 0; i < filterBrandBeans.size(); i++) {
            FilterBrandBean filterBrandBean = filterBrandBeans.get(i);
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
                stockAreaBean.setType(type);
                stockAreaBean.setName("品牌");
                filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        RecyclerView rvData = filterBrandView.findViewById(R.id.rv_data);
        SideBar sbBar = filterBrandView.findViewById(R.id.sb_bar);
        sbBar.setLetter(list.toArray(new String[list.size()]));
        filterBrandManager = new LinearLayoutManager(this);
        rvData.setLayoutManager(filterBrandManager);
        filterBrandAdapter = new FilterBrandAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, filterBrand2BeanList);
        rvData.setAdapter(filterBrandAdapter);
        sbBar.setOnTouchingLetterChangedListener(this::onTouchingLetterChanged);

    }

    private View sortView;

    //排序
    private List<StockAreaBean> sortList = new ArrayList<>();

    /**
     * Parses sort options from a JSON array into sortList. A malformed entry stops the loop but
     * keeps the options parsed before it, and the panel is still built. sortView must already be
     * inflated.
     */
    private void initSortView(String msg, String type) {
        int i;

        try {
            JSONArray jsonArray = new JSONArray(msg);
            for (i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(object.getString("attr_name"));
                // attr_value is read as an int and stored as text, so a non-numeric value ends
                // parsing at that entry.
                stockAreaBean.setAttr_value(object.getInt("attr_value") + "");
                stockAreaBean.setName("排序");
                stockAreaBean.setType(type);
                stockAreaBean.setSelect(false);
                sortList.add(stockAreaBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView rvData = sortView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        View header = View.inflate(this, R.layout.header_place_of_delivery, null);
        PlaceOfDeliveryAdapter sortAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, sortList);
        sortAdapter.addHeaderView(header);
        TextView tvName = header.findViewById(R.id.tv_name);
        tvName.setText("价格排序");
        rvData.setAdapter(sortAdapter);

    }

    /**
     * Sectioned brand list: headers bind the group letter, options bind the brand name and turn
     * darker when chosen.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        public FilterBrandAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> list) {
            // Headers use the given section layout and options use item_filter as item type 0; the
            // context and layoutResId arguments are not used.
            super(sectionHeadResId, list);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(@NotNull BaseViewHolder baseViewHolder, FilterBrand2Bean bean) {
            TextView tvName = baseViewHolder.getView(R.id.tv_name);
            StockAreaBean stockAreaBean = bean.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());
            if (stockAreaBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // A tap flips the option's flag, adds or removes the matching chip through onSelect,
            // and redraws the whole list to show the new color.
            tvName.setOnClickListener(view -> {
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
     * Shows the given panel when it is not null, then adds every panel that exists to flContent in
     * a fixed order. flContent must not already hold them, which the popup's dismiss listener
     * ensures by emptying it.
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
        if (sortView != null) {
            flContent.addView(sortView);
        }
        if (priceView != null) {
            flContent.addView(priceView);
        }

    }

    /**
     * Sectioned category grid that behaves like FilterBrandAdapter, with headers showing the group
     * name and options the sub-category name.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {


        public CatAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> list) {
            super(sectionHeadResId, list);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(@NotNull BaseViewHolder baseViewHolder, FilterBrand2Bean bean) {
            TextView tvName = baseViewHolder.getView(R.id.tv_name);
            StockAreaBean stockAreaBean = bean.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());
            if (stockAreaBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // Tapping an option toggles it and syncs the chip row through onSelect, the same way
            // as in the brand list.
            tvName.setOnClickListener(view -> {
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
     * Builds the delivery panel from the given attrs: each entry becomes an unselected
     * StockAreaBean with its attr_value as text and the given type. The panel shows these under a
     * header, and tapping one toggles it and updates the chip row.
     */
    private void initPlaceOfDeliveryView(String msg, String type) {
        int i;
        try {
            JSONArray jsonArray = new JSONArray(msg);
            for (i = 0; i < jsonArray.length(); i++) {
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
        RecyclerView rvData = placeOfDeliveryView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        View header = View.inflate(this, R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(header);
        TextView tvName = header.findViewById(R.id.tv_name);
        tvName.setText("选择发货地");
        rvData.setAdapter(placeOfDeliveryAdapter);
        placeOfDeliveryAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The option object taken from placeOfDeliveryList is the same one added to the chip
            // list, so unmarking its chip later also unmarks it here.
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
     * Keeps stockAreaBeanList in step with a toggled option: a chosen one is added and an unchosen
     * one removed by equals. The chip adapter then gets the same list and isVis recomputes the
     * ids.
     */
    private void onSelect(StockAreaBean stockAreaBean) {
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        } else {
            stockAreaBeanList.remove(stockAreaBean);
        }
        //添加或者去除什么直接setNewData
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    /**
     * Rebuilds stockAreaId, catId and brandId by joining the chips' attr_values per type, in chip
     * order, with commas. Chips brand 5, cat 37 and brand 9 give brandId "5,9", catId "37" and
     * stockAreaId "". Price chips add nothing, and the price fields are left as they are. Both
     * popRvData and filterAdapter must exist already.
     */
    private void isVis() {
        stockAreaId = "";
        catId = "";
        brandId = "";
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                StockAreaBean stockAreaBean1 = stockAreaBeanList.get(i);
                String type = stockAreaBean1.getType();
                String attr_value = stockAreaBean1.getAttr_value();
                int postion;
                switch (type) {
                    case "brand":
                        postion = 0;
                        break;
                    case "price":
                        postion = 1;
                        break;
                    case "sort_order":
                        postion = 2;
                        break;
                    case "cat":
                        postion = 3;
                        break;
                    case "stock_area":
                        postion = 4;
                        break;
                    default:
                        postion = -1;
                        break;
                }
                switch (postion) {
                    case 0:
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = attr_value;
                        } else {
                            brandId = brandId + "," + attr_value;
                        }
                        break;
                    case 1:

                        break;
                    case 2:
                        if (TextUtils.isEmpty(sort_order)) {
                            sort_order = attr_value;
                        } else {
                            sort_order = sort_order + "," + attr_value;
                        }
                        break;
                    case 3:
                        if (TextUtils.isEmpty(catId)) {
                            catId = attr_value;
                        } else {
                            catId = catId + "," + attr_value;
                        }
                        break;
                    case 4:
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = attr_value;
                        } else {
                            stockAreaId = stockAreaId + "," + attr_value;
                        }
                        break;
                }

            }

        } else {
            popRvData.setVisibility(View.GONE);
        }
        filterAdapter.notifyDataSetChanged();
    }

    /**
     * Options currently chosen in the popup, in the order chosen; the chip adapter shows this list
     * itself.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();
    //发货地
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    /**
     * Raw filter response cached after a successful fetch or a filter screen result; empty means
     * the next filter tap must fetch it.
     */
    private String filterMsg = "";
    public BadgeHelper badgeHelperC;
    //分类ID
    private String catId = "";
    //排序
    private String sort_order = "11";
    private String brandId = "";
    private String minPrice = "";
    private String maxPrice = "";
    private String stockAreaId = "";

    /**
     * Both price setters go through isVis, which rebuilds the id strings but leaves the price
     * values as set here.
     */
    private void onMinChange(String min) {
        minPrice = min;
        isVis();
    }

    private void onMaxChange(String max) {
        maxPrice = max;
        isVis();
    }

    /**
     * Asks for the number of goods matching the current stock area, brand, category and prices,
     * and shows it on tvShow. A non-zero error code shows the server message and leaves the label
     * as it was.
     */
    private void getDataNum() {
        //filter_number
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter_number");
        map.put("stock_area", stockAreaId);
        map.put("brand", brandId);
        map.put("cat", catId);
        map.put("min_price", minPrice);
        map.put("max_price", maxPrice);
        RequestManager.getInstance().mServiceStore.search(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("========" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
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
                    public void onError(String result) {
                        LogUtils.e("========" + result);
                    }
                }));
    }

    // 定位
    private void onTouchingLetterChanged(String s) {
        // 滚动到该字母所在的位置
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

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // Loads the next page only while pages remain: with maxPage 3 and mPage 2 it fetches page
        // 3, and with mPage 3 it marks the list as having no more data.
        if (maxPage > mPage) {
            mPage = mPage + 1;
            getData();

        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // Blocks list touches and clears goods_list at once. The adapter still shows the old rows
        // until page 1 replaces them, and favorite events that arrive in between find no rows.
        mIsRefreshing = true;
        goods_list.clear();

        mPage = 1;
        getData();
    }
}
