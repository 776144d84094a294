/*
 * Runs a product search screen in one of two modes picked by the "from" extra. Mode 1 shows a
 * two-column goods grid fed by paged "goods_list" requests, which carry the sort code and the
 * filter ids. Mode 2 shows a single-column list fed by paged "list" requests. A keyword comes from
 * the edit box, a history or hot tag, or a suggestion row, and each path ends in onRefresh(),
 * which lets SmartRefreshLayout call back into onRefresh(RefreshLayout) and onLoadMore to fetch
 * pages. Four panels (llSearch, llResult, llAutoData, flGoods) are shown and hidden together to
 * mark each state. Filters come back from NewFilterActivity, or from a popup whose selected chips
 * isVis joins into comma-separated ids.
 */
package com.qualelix.one.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.askgoods.BuyGoodsActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.adapter.AutoDataAdapter;
import com.qualelix.one.adapter.HisFlowAdapter;
import com.qualelix.one.adapter.HotFlowAdapter;
import com.qualelix.one.adapter.PlaceOfDeliveryAdapter;
import com.qualelix.one.adapter.PurchasingRingAdapter;
import com.qualelix.one.adapter.RecommendAdapter;
import com.qualelix.one.bean.AutoDataBean;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.FilterBean;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.PurchasingRingBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.SearchBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.BadgeHelper;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.FlowLayoutManager;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives the whole search flow from one activity. It shares the page counters, the result list,
 * the sort code and the filter ids across many callbacks, so most methods read or write the same
 * fields instead of passing values along.
 */
public class SearchActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.rv_data)
    RecyclerView rvData1;
    @BindView(R.id.rv_data2)
    RecyclerView rvData2;
    @BindView(R.id.rv_data3)
    RecyclerView rvMdata;
    @BindView(R.id.rv_auto_data)
    RecyclerView rvAutoData;

    @BindView(R.id.tv_clear)
    TextView tvClear;

    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;

    @BindView(R.id.ll_result)
    LinearLayout llResult;
    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_auto_data)
    LinearLayout llAutoData;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;

    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.fl_goods)
    FrameLayout flGoods;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    private HisFlowAdapter hisFlowAdapter;
    private HotFlowAdapter hotFlowAdapter;
    private AutoDataAdapter autoDataAdapter;
    private List<SearchBean.HotKeywordsBean> hot_keywords;
    private List<SearchBean.HistoryKeywordsBean> history_keywords;
    /**
     * One-based page index. It is reset to 1 on refresh and by the sort buttons, raised by
     * onLoadMore before a request, and lowered again when that request fails while it is above 1.
     */
    private int mPage = 1;
    /**
     * Sent as page_size on both paged requests.
     */
    private int mPageSize = 20;
    /**
     * Holds every page loaded so far in mode 1. It is cleared on refresh and when the box is
     * emptied, and after each page the whole list is handed back to the adapter. Mode 2 never adds
     * to it, so it stays empty there.
     */
    private List<RecommendBean.GoodsListBean> goods_list = new ArrayList<>();
    private RecommendBean.GoodsListBean goodsListBean;
    /**
     * The keyword the paged and filter requests send. It is set from the edit box, from a tapped
     * tag, or from a tapped suggestion.
     */
    private String textSearch;
    private RecommendAdapter adapter;
    private boolean mIsRefreshing = false;
    /**
     * Picks the panel layout after a search: 0 shows flGoods, any other value hides it.
     */
    private int type = 0;
    private GridLayoutManager gridLayoutManager;
    private int tempPos = -1;
    private Long lastExit = 0l;
    /**
     * Sort code sent as sort_order. It starts at "0". selectPrice sets "1" and "2", selectNew sets
     * "11", and selectZhekou sets "12".
     */
    private String sort_order = "0";
    /**
     * Mode from the starting intent, default 1. Adapter setup, request actions and the camera
     * extras all branch on it.
     */
    private int from = 1;
    /**
     * Only filled in mode 2, from the "keyword" extra. It is shown as the box hint and searched
     * when the user submits an empty box.
     */
    private String hintString = "";
    /**
     * Sent to NewFilterActivity with the cached filterMsg. It is 1 after a returned selection was
     * stored, and reset to 0 when fresh server filter JSON replaces the cache.
     */
    int flag = 0;
    /**
     * Matching-goods count from the last "filter_number" reply, shown on the popup's show button.
     */
    private String mAllCount = "0";
    /**
     * Popup category column. The one entry marked selected decides which panel is visible.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    /**
     * Index of the selected category. It starts at 0 because setData(String) selects entry 0, and
     * a tap on the same index does not rebuild anything.
     */
    private int tempPosition = 0;
    /**
     * Raw "filter" array of the last parsed filter reply. Its attrs are read by index when panels
     * are built.
     */
    private JSONArray filterArray;
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    /**
     * Chips the user picked across all popup panels. These are the same bean objects the panel
     * rows hold, and isVis derives the id strings from this list.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();
    /**
     * Every option of the delivery-area panel, built once from the stock_area attrs.
     */
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    private CustomPopWindow mCustomPopWindow;
    private FilterAdapter filterAdapter;
    private RecyclerView rvData;
    private FilterNameAdapter filterNameAdapter;
    private boolean isVisible;
    private View priceView;
    private View catView;
    private TextView tvShow;
    private View placeOfDeliveryView;
    private FrameLayout flContent;
    private List<StockAreaBean> sortList = new ArrayList<>();
    /**
     * Comma-joined stock_area values. isVis rebuilds it from the chips, or onActivityResult
     * overwrites it with the returned id.
     */
    private String stockAreaId = "";
    private String sortOrderId = "";
    private CompositeDisposable mCompositeDisposable;
    PurchasingRingAdapter mPurchasingRingAdapter;
    private EditText etMin, etMax;
    private RecyclerView popRvData;
    private View filterBrandView;
    /**
     * Price bounds sent with search and count requests, as text; "" means no bound. filterMsg
     * caches the filter JSON reused by the filter button and the popup.
     */
    private String minPrice = "", maxPrice = "", filterMsg = "";
    /**
     * Keyword that filterMsg was fetched for. When it differs from textSearch, the cache is stale
     * for the filter button.
     */
    private String filterKeyword;
    /**
     * Rows of the category panel: a header entry per top category, followed by its subcategory
     * items.
     */
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();
    private CatAdapter catAdapter;
    /**
     * Section letters for the brand SideBar, in the same order as their headers in
     * filterBrand2BeanList.
     */
    private List<String> list = new ArrayList<>();
    private LinearLayoutManager filterBrandManager;
    /**
     * Rows of the brand panel: a letter header entry, then that letter's brands, repeated for each
     * letter.
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    private FilterBrandAdapter filterBrandAdapter;
    /**
     * Dot badge bound to the filter label in initData.
     */
    public BadgeHelper badgeHelperC;
    /**
     * Comma-joined cat and brand values, rebuilt by isVis or replaced by onActivityResult.
     */
    private String catId = "", brandId = "";
    /**
     * Last page number reported by the server pager. onLoadMore compares it with mPage.
     */
    private int maxPage;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        // The starting intent must carry extras, since getExtras() is dereferenced directly. The
        // mode is read first because every later setup branch depends on it.
        from = getIntent().getExtras().getInt("from", 1);
        // Mode 2 hides the header row and shows the passed keyword as the hint, so an empty submit
        // can fall back to it.
        if (from == 2) {
            hintString = getIntent().getExtras().getString("keyword", "");
            etSearch.setHint(hintString);
            ll_head.setVisibility(View.GONE);
        }
        // Keyboard search action: hide the keyboard, take the trimmed text, and fall back to
        // hintString when empty. For example, mode 2 opened with keyword "bag" and an empty box
        // writes "bag" into the box and searches it. In mode 1 the hint is "", so the search runs
        // with an empty keyword. Returning true consumes the action.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) etSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Assumes a view has focus; the edit box does while its action fires.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                textSearch = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(textSearch)){
                    // setText runs the text watcher, which may switch to the suggestion panel. The
                    // panel switch below runs afterwards, so the result panel wins.
                    etSearch.setText(hintString);
                    textSearch = etSearch.getText().toString().trim();
                    etSearch.setSelection(textSearch.length());
                }

                // Starts the refresh animation, which calls onRefresh(RefreshLayout) to fetch page
                // 1. The panels are switched right after.
                onRefresh();
                if (type == 0) {
                    llSearch.setVisibility(View.GONE);
                    llResult.setVisibility(View.VISIBLE);
                    llAutoData.setVisibility(View.GONE);
                    flGoods.setVisibility(View.VISIBLE);
                } else {
                    llSearch.setVisibility(View.GONE);
                    llResult.setVisibility(View.VISIBLE);
                    llAutoData.setVisibility(View.GONE);
                    flGoods.setVisibility(View.GONE);
                }
                return true;
            }
            return false;
        });
        // An empty box returns to the history/hot panel. Non-empty text switches to the suggestion
        // panel once, then asks for suggestions on every change. The grid is cleared only in mode
        // 1, because the grid adapter exists only there.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    if (from == 1) {
                        goods_list.clear();
                        adapter.notifyDataSetChanged();
                    }
                    llSearch.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.GONE);
                    llAutoData.setVisibility(View.GONE);
                    flGoods.setVisibility(View.GONE);
                } else {
                    // Only the first character typed after leaving the suggestion panel clears the
                    // grid and switches panels. Later keystrokes just refresh the suggestions.
                    if (llAutoData.getVisibility() != View.VISIBLE) {
                        if (from == 1) {
                            goods_list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        llSearch.setVisibility(View.GONE);
                        llResult.setVisibility(View.GONE);
                        llAutoData.setVisibility(View.VISIBLE);
                        flGoods.setVisibility(View.GONE);
                    }
                    String s1 = s.toString();
                    getAutoData(s1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Regaining focus with text in the box reopens suggestions, places the cursor at the end
        // and shows the keyboard. An empty box changes nothing.
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus){
                String s1 = etSearch.getText().toString().trim();
                InputMethodManager inputMethodManager = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etSearch,0);

                if (!TextUtils.isEmpty(s1)) {
                    etSearch.setSelection(s1.length());
                    llSearch.setVisibility(View.GONE);
                    llResult.setVisibility(View.GONE);
                    llAutoData.setVisibility(View.VISIBLE);
                    flGoods.setVisibility(View.VISIBLE);
                    getAutoData(s1);
                }
            }
        });
        // Point badge that does not overlap the filter label.
        badgeHelperC = new BadgeHelper(this)
                .setBadgeType(BadgeHelper.TYPE_POINT)
                .setBadgeOverlap(false);
        badgeHelperC.bindToTargetView(tvFilter);

        // History and hot tags wrap in a flow layout. Both adapters start on fields that stay null
        // until getData(0) replaces them through setNewData.
        rvData1.setLayoutManager(new FlowLayoutManager());
        hisFlowAdapter = new HisFlowAdapter(R.layout.item_flow, history_keywords);
        rvData1.setAdapter(hisFlowAdapter);

        rvData2.setLayoutManager(new FlowLayoutManager());
        hotFlowAdapter = new HotFlowAdapter(R.layout.item_flow, hot_keywords);
        rvData2.setAdapter(hotFlowAdapter);

        hisFlowAdapter.setOnItemClickListener((adapter, view, position) -> {
            // history_keywords is the same list setNewData gave the adapter, so the position
            // indexes it directly. setText after onRefresh fires the watcher, and the visibility
            // calls below must stay after it to restore the result panel.
            textSearch = history_keywords.get(position).getKeyword();
            onRefresh();
            etSearch.setText(textSearch);
            if (type == 0) {
                llSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                flGoods.setVisibility(View.VISIBLE);
                llAutoData.setVisibility(View.GONE);
            } else {
                llSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                flGoods.setVisibility(View.GONE);
                llAutoData.setVisibility(View.GONE);
            }
        });

        hotFlowAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Same flow as a history tag, reading from hot_keywords.
            textSearch = hot_keywords.get(position).getKeyword();
            onRefresh();
            etSearch.setText(textSearch);
            if (type == 0) {
                llSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                flGoods.setVisibility(View.VISIBLE);
                llAutoData.setVisibility(View.GONE);
            } else {
                llSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                flGoods.setVisibility(View.GONE);
                llAutoData.setVisibility(View.GONE);
            }
        });
        // Pull-down and load-more events of the refresh layout land in onRefresh(RefreshLayout)
        // and onLoadMore.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.setEnableAutoLoadMore(true);

        if (from == 1) {
            // Mode 1 only: two-column grid starting with no data; each page fills it through
            // setList(goods_list).
            gridLayoutManager = new GridLayoutManager(this, 2);
            rvMdata.setLayoutManager(gridLayoutManager);
            adapter = new RecommendAdapter(this, R.layout.item_grid, null, 1);
            rvMdata.setAdapter(adapter);
            adapter.setOnItemClickListener((adapter, view, position) -> {
                // Ignores taps while the backing list is empty; otherwise opens the goods detail
                // screen with the goods id.
                if (goods_list.size() == 0) {
                    return;
                }
                Bundle b = new Bundle();
                b.putSerializable("id", goods_list.get(position).getGoods_id());
                startActivity(SameParagraphActivity.class, b, false);
            });
            // Child clicks only arrive for the ids registered here, which must match the cases
            // below.
            adapter.addChildClickViewIds(R.id.iv_favorite, R.id.iv_buy, R.id.tv_name);
            adapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Reads from the adapter's data, which is the list last passed to setList, so the
                // position matches the tapped row.
                RecommendBean.GoodsListBean itemBean = (RecommendBean.GoodsListBean) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_favorite:
                        // The tapped favorite icon is passed with the item so its look can change.
                        favorite(itemBean, (ImageView) view.findViewById(R.id.iv_favorite));
                        break;
                    case R.id.iv_buy:
                        getGoodInfo(itemBean);
                        break;
                    case R.id.tv_name:
                        // Tapping the name opens the brand page with the item's brand id, name and
                        // logo.
                        Bundle bd = new Bundle();
                        bd.putString("id", itemBean.getBrand_id());
                        bd.putString("name", itemBean.getBrand_name());
                        bd.putString("logo", itemBean.getBrand_logo());
                        startActivity(Brand2Activity.class, bd, false);
                        break;
                    default:
                        break;
                }
            });
        } else if (from == 2) {
            // Mode 2 only: vertical list whose rows expose avatar, buy, want and share buttons.
            rvMdata.setLayoutManager(new LinearLayoutManager(this));
            mPurchasingRingAdapter = new PurchasingRingAdapter(this, null);
            rvMdata.setAdapter(mPurchasingRingAdapter);
            mPurchasingRingAdapter.addChildClickViewIds(R.id.civ_avatar, R.id.ll_buy,R.id.tvWant, R.id.llShare);
            mPurchasingRingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                switch (view.getId()) {
                    case R.id.civ_avatar:
                        // The avatar opens the seller's home page and the buy button opens the
                        // purchase screen, each keyed by an id from the row.
                        Intent intent = new Intent(this, PersonHomePageActivity.class);
                        intent.putExtra("sale_user_id", mPurchasingRingAdapter.getData().get(position).sale_user_id);
                        startActivity(intent);
                        break;
                    case R.id.ll_buy:
                        Intent intent2 = new Intent(this, BuyGoodsActivity.class);
                        intent2.putExtra("goods_id", mPurchasingRingAdapter.getData().get(position).goods_id);
                        startActivity(intent2);
                        break;
                    case R.id.tvWant:
                        // Sends an "im_send" request to the row's seller. Error 0 opens the chat
                        // screen with the seller's IM id, name and avatar, plus a JSON
                        // ChatGoodsBean describing the item. Error 1 opens the VIP popup. Any
                        // other code shows the server message.
                        Map map = Api.getParameters();
                        map.put("action", "im_send");
                        map.put("to_user_id", mPurchasingRingAdapter.getData().get(position).sale_user_id);

                        RequestManager.getInstance().mServiceStore.apiClub(map)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(
                                        new ResultObserver(new RequestManager.onRequestCallBack() {
                                            @Override
                                            public void onSuccess(String json) {
                                                LogUtils.e(json);

                                                try {
                                                    JSONObject jsonObject = new JSONObject(json);
                                                    int error = jsonObject.getInt("error");
                                                    if (error == 0) {
                                                        Intent intent = new Intent(SearchActivity.this, CommunicationActivity.class);
                                                        intent.putExtra("received_im_id", mPurchasingRingAdapter.getData().get(position).sale_im_id);
                                                        intent.putExtra("received_im_name", mPurchasingRingAdapter.getData().get(position).sale_name);
                                                        intent.putExtra("received_im_head", mPurchasingRingAdapter.getData().get(position).sale_face);

                                                        ChatGoodsBean goodsBean = new ChatGoodsBean();
                                                        goodsBean.setGoods_id(mPurchasingRingAdapter.getData().get(position).goods_id);
                                                        // The first gallery image becomes the thumbnail only
                                                        // when a gallery exists and has entries; otherwise
                                                        // no thumbnail is set.
                                                        if (mPurchasingRingAdapter.getData().get(position).gallery != null
                                                                &&
                                                                mPurchasingRingAdapter.getData().get(position).gallery.size() != 0) {
                                                            goodsBean.setGoods_thumb(mPurchasingRingAdapter.getData().get(position).gallery.get(0).getThumb_url());

                                                        }
                                                        goodsBean.setGoods_name(mPurchasingRingAdapter.getData().get(position).goods_desc);
                                                        goodsBean.setGoods_price(mPurchasingRingAdapter.getData().get(position).shop_price_format);
                                                        goodsBean.setGoods_type(1);
                                                        intent.putExtra("purchasingContent", new Gson().toJson(goodsBean));
                                                        startActivity(intent);
                                                    } else if (error == 1) {
                                                        new XPopup.Builder(SearchActivity.this).asCustom(new ShowBuyVipPopupView(SearchActivity.this)).show();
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
                                        })
                                );
                        break;
                    case R.id.llShare:
                        // Share wraps the row's description, gallery and id in a GoodsListBean,
                        // the shape downFile takes.
                        RecommendBean.GoodsListBean bean = new RecommendBean.GoodsListBean();
                        bean.setCopy_str(mPurchasingRingAdapter.getData().get(position).goods_desc);
                        bean.setGallery(mPurchasingRingAdapter.getData().get(position).gallery);
                        bean.setGoods_id(mPurchasingRingAdapter.getData().get(position).goods_id);
                        downFile(bean);
                        break;
                    default:
                        break;
                }

            });
        }

        // Suggestion rows start empty and are filled by getAutoData.
        rvAutoData.setLayoutManager(new LinearLayoutManager(this));
        autoDataAdapter = new AutoDataAdapter(R.layout.item_auto_data, null);
        rvAutoData.setAdapter(autoDataAdapter);
        autoDataAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Suggestion data are plain strings.
            textSearch = autoDataAdapter.getData().get(position);
            etSearch.setText(textSearch);
            // Dropping focus means the next tap on the box regains focus, which reopens
            // suggestions through the focus listener.
            clearFocus();
            llSearch.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            llAutoData.setVisibility(View.GONE);
            flGoods.setVisibility(View.VISIBLE);
            onRefresh();
        });
        // Loads the hot and history tags without the "change" parameter. initRxbus then starts
        // listening for favorite events.
        getData(0);
        initRxbus();
    }

    private void clearFocus(){
        etSearch.clearFocus();
    }

    public void onRefresh() {
        // Scrolls to the top before refreshing, so the first page is not shown scrolled down after
        // the list is cleared.
        rvMdata.scrollToPosition(0);
        srlSrl.autoRefresh();
    }

    /**
     * Asks for keyword suggestions with the "like" action and replaces the suggestion list with
     * the reply. A non-zero error shows the "msg" field; failures are only logged.
     */
    private void getAutoData(String s) {
        HashMap<String, String> parameters = Api.getParameters();
        parameters.put("action", "like");
        parameters.put("keywords", s);

        RequestManager.getInstance().mServiceStore.search_keywords(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e(json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        AutoDataBean autoDataBean = new Gson().fromJson(json, AutoDataBean.class);
                                        autoDataAdapter.setList(autoDataBean.getKeywrod_list());
                                        finishRefreshLoadMore(srlSrl);
                                    } else {
                                        showToast(jsonObject.getString("msg"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String errorMsg) {
                                LogUtils.e(errorMsg);
                            }
                        })
                );
    }

    private void initRxbus() {
        // Listens on the app-wide RxBus for "favorite_add" and "favorite_del" events and copies
        // the new favorite state onto every grid item with the same goods id. Topic items are
        // skipped. The subscription is kept in mCompositeDisposable so onDestroy can end it.
        mCompositeDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.getInstance()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof EventEntity) {
                        EventEntity entity = (EventEntity) o;
                        String key = entity.getKey();
                        if (key.equals("favorite_add")) {
                            // Only grid items change. In mode 2 goods_list stays empty, so the
                            // null grid adapter is never reached.
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = goods_list.get(i);
                                if (goodsListBean.getIs_topic() != 1) {
                                    if (goodsListBean.getGoods_id().equals(entity.getValue())) {
                                        goodsListBean.setIs_favorite(1);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (key.equals("favorite_del")) {
                            for (int i = 0; i < goods_list.size(); i++) {
                                RecommendBean.GoodsListBean goodsListBean = goods_list.get(i);
                                if (goodsListBean.getIs_topic() != 1) {
                                    if (goodsListBean.getGoods_id().equals(entity.getValue())) {
                                        goodsListBean.setIs_favorite(0);
                                        adapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * The parameter shadows the flag field. In mode 1 it is ignored; in mode 2 a value of 1 adds
     * change=1, which the "tv_again" button uses to get another set of hot keywords. view_num asks
     * for 20 keywords.
     */
    private void getData(int flag) {
        Map parameters = Api.getParameters();
        if (from == 1) {
            parameters.put("action", "keyword");
        } else if (from == 2) {
            parameters.put("action", "keyword_club");
            if (flag == 1) {
                parameters.put("change", "1");
            }
        }
        parameters.put("view_num", "20");
        RequestManager.getInstance().mServiceStore.search(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e(json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        SearchBean searchBean = new Gson().fromJson(json, SearchBean.class);
                                        // Hot keywords are always replaced. The isOpen value is
                                        // saved under "search_isopen" for other screens to read.
                                        hot_keywords = searchBean.getHot_keywords();
                                        int isOpen = searchBean.getIsOpen();
                                        PrefLoginUtils.putInt(SearchActivity.this, "search_isopen", isOpen);
                                        // A null history hides the history section and keeps the
                                        // previous list, which is null on the first load.
                                        if (searchBean.getHistory_keywords() != null) {
                                            history_keywords = searchBean.getHistory_keywords();
                                            llHistory.setVisibility(View.VISIBLE);
                                        } else {
                                            llHistory.setVisibility(View.GONE);
                                        }
                                        hisFlowAdapter.setNewData(history_keywords);
                                        hotFlowAdapter.setNewData(hot_keywords);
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
                        })
                );
    }

    /**
     * The cases for ll_zhekou and ll_price below receive clicks through their entries in this list.
     */
    @OnClick({R.id.iv_back, R.id.iv_camera, R.id.tv_clear, R.id.ll_zhekou, R.id.ll_price, R.id.tv_new, R.id.tv_again, R.id.ll_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                // Opens the photo picker only when reqStorage returns true. Mode 2 passes flag 5
                // so the picker can tell the caller apart.
                if (reqStorage("存储权限:获取本地图片")) {
                    if (from == 1) {
                        startActivity(PhotoListActivity.class, false);
                    } else if (from == 2) {
                        Bundle b = new Bundle();
                        b.putInt("flag", 5);
                        startActivity(PhotoListActivity.class, b, false);
                    }
                }
                break;
            case R.id.tv_clear:
                // Clears history on the server; the local list is emptied only after it succeeds.
                clearHistory();
                break;
            case R.id.ll_zhekou:
                selectZhekou(view);
                break;
            case R.id.ll_price:
                selectPrice(view);
                break;
            case R.id.tv_new:
                selectNew(view);
                break;
            case R.id.tv_again:
                // Only mode 2 reloads keywords on this button; in mode 1 it does nothing.
                if (from == 2) {
                    getData(1);
                }
                break;
            case R.id.ll_filter:
                // The filter JSON is fetched again when none is cached or the keyword changed
                // since it was fetched. Otherwise the cached filterMsg is passed along with the
                // current flag, so the filter screen can restore its state.
                if (TextUtils.isEmpty(filterMsg) || !TextUtils.equals(filterKeyword, textSearch)) {
                    getFilterData();
                } else {
                    Intent intent = new Intent(this, NewFilterActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("flag", flag);
                    bundle1.putString("msg", filterMsg);
                    intent.putExtras(bundle1);
                    startActivityForResult(intent, 10012);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply is matched by result code 10012, not by request code. A result with an empty
        // "msg" changes nothing.
        if (resultCode == 10012) {
            if (data != null) {
                String msg = data.getStringExtra("msg");
                if (!TextUtils.isEmpty(msg)) {
                    // The returned msg replaces the cached filter JSON and each id replaces its
                    // field as returned. flag 1 then tells the next cached open of
                    // NewFilterActivity to restore this selection. The refresh runs page 1 with
                    // the new ids.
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
    }

    private void selectZhekou(View view) {
        // A repeated tap on the active sort is ignored, so it does not trigger another request.
        if (sort_order.equals("12"))
            return;
        sort_order = "12";
        // The active sort's label and arrow use the highlight color; the other sort buttons are
        // reset to normal.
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

    private void selectPrice(View view) {
        // The price button toggles direction. From any other sort it starts at "1" with the arrow
        // rotated 180°. Tracing three taps from "0": "1" at 180°, "2" at 0°, "1" at 180°. Unlike
        // the other sorts, every tap sends a request.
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
        ivFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        tvFilter.setTextColor(Utils.getColor(R.color.color_333333));
        mPage = 1;
        onRefresh();
    }

    private void selectNew(View view) {
        if (sort_order.equals("11"))
            return;
        // "New" sort: same early return and highlighting pattern as selectZhekou, with code "11".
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

    @Override
    public void onLoadMore(RefreshLayout refreshlayout) {
        // More pages are fetched only while the server's max page is above the current page. For
        // example, maxPage 3 with mPage 3 ends loading with no more data.
        if (maxPage > mPage) {
            if (from == 1) {
                // The page is increased before the request. A failed request rolls mPage back.
                mPage++;
                getSearchData(textSearch);
            } else if (from == 2) {
                mPage++;
                getData();
            }
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Page 1 restarts the list. Mode 1 empties goods_list first, because getSearchData appends
        // each reply to it; mode 2's page-1 reply replaces the adapter data instead.
        mIsRefreshing = true;
        mPage = 1;
        if (from == 1) {
            goods_list.clear();
            getSearchData(textSearch);
        } else if (from == 2) {
            getData();
        }
    }

    private void getData() {
        // Mode 2 page request with the "list" action and an empty image_id. Page 1 replaces the
        // rows and later pages append. The empty view follows the total row count after the merge.
        Map map = Api.getParameters();
        map.put("action", "list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        map.put("keyword", textSearch + "");
        map.put("image_id", "");

        RequestManager.getInstance().mServiceStore.apiClub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e(json);

                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        PurchasingRingBean purchasingRingBean = new Gson().fromJson(json, PurchasingRingBean.class);
                                        PagerModel pagerModel = purchasingRingBean.pager;
                                        // maxPage comes from the pager and is passed to
                                        // finishRefreshLoadMore together with mPage, so the layout
                                        // can tell whether more pages remain.
                                        maxPage = pagerModel.max_page;
                                        List<GoodsItemBean> item_list = purchasingRingBean.item_list;
                                        if (mPage == 1) {
                                            mPurchasingRingAdapter.setList(item_list);
                                        } else {
                                            mPurchasingRingAdapter.addData(item_list);
                                        }

                                        if (mPurchasingRingAdapter.getData().size() == 0) {
                                            llEmpty.setVisibility(View.VISIBLE);
                                            ivEmpty.setImageResource(R.drawable.empty_search);
                                            tvEmpty.setText("没有搜索到商品 换个词试试～");
                                        } else {
                                            llEmpty.setVisibility(View.GONE);
                                        }
                                        finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                    } else {
                                        showToast(jsonObject.getString("message"));
                                        // Rolls back the page raised by onLoadMore, so the next
                                        // load-more asks for the same page again. Page 1 is never
                                        // lowered.
                                        if (mPage > 1) {
                                            mPage--;
                                        }
                                        finishRefreshLoadMore(srlSrl);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    if (mPage > 1) {
                                        mPage--;
                                    }
                                    finishRefreshLoadMore(srlSrl);
                                }

                            }

                            @Override
                            public void onError(String errorMsg) {
                                LogUtils.e(errorMsg);
                                if (mPage > 1) {
                                    mPage--;
                                }
                                finishRefreshLoadMore(srlSrl);
                            }
                        })
                );
    }

    private void clearHistory() {
        // On success it hides the history section and empties the shared list so the tag adapter
        // redraws empty.
        Map parameters = Api.getParameters();
        parameters.put("action", "clear_history");
        RequestManager.getInstance().mServiceStore.search(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e(json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        llHistory.setVisibility(View.GONE);
                                        history_keywords.clear();
                                        hisFlowAdapter.notifyDataSetChanged();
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
                        })
                );
    }

    private void getSearchData(String keywords) {
        // Mode 1 page request. It sends the keyword, the sort code, the price bounds and the
        // comma-joined stock_area, cat and brand ids; empty strings mean that filter is off.
        Map parameters = Api.getParameters();
        parameters.put("action", "goods_list");
        parameters.put("page", mPage + "");
        parameters.put("page_size", mPageSize + "");
        parameters.put("keyword", keywords);
        parameters.put("stock_area", stockAreaId);
        parameters.put("cat_id", catId);
        parameters.put("brand_id", brandId);
        parameters.put("min_price", minPrice);
        parameters.put("max_price", maxPrice);
        parameters.put("sort_order", sort_order);

        RequestManager.getInstance().mServiceStore.goods_v4(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e(json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        RecommendBean recommendBean = new Gson().fromJson(json, RecommendBean.class);
                                        maxPage = recommendBean.getPager().getMax_page();
                                        // This local list shadows the field. The reply is appended
                                        // to the field, and the whole field is handed to the
                                        // adapter, so the grid shows every page loaded since the
                                        // last refresh.
                                        List<RecommendBean.GoodsListBean> goods_list = recommendBean.getGoods_list();
                                        SearchActivity.this.goods_list.addAll(goods_list);
                                        if (SearchActivity.this.goods_list.size() == 0) {
                                            llEmpty.setVisibility(View.VISIBLE);
                                            ivEmpty.setImageResource(R.drawable.empty_search);
                                            tvEmpty.setText("没有搜索到商品 换个词试试～");
                                        } else {
                                            llEmpty.setVisibility(View.GONE);
                                        }
                                        adapter.setList(SearchActivity.this.goods_list);
                                        finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                        // Cleared only after a successful page; failure paths
                                        // leave it set.
                                        mIsRefreshing = false;
                                    } else {
                                        showToast(jsonObject.getString("message"));
                                        if (mPage > 1) {
                                            mPage--;
                                        }
                                        finishRefreshLoadMore(srlSrl);
                                    }
                                } catch (Exception e) {
                                    // An unparsable reply rolls the page back like a failed
                                    // request, then shows the error state.
                                    e.printStackTrace();
                                    if (mPage > 1) {
                                        mPage--;
                                    }
                                    setError("数据错误", llEmpty, ivEmpty, tvEmpty, srlSrl);
                                }

                            }

                            @Override
                            public void onError(String errorMsg) {
                                LogUtils.e(errorMsg);
                                if (mPage > 1) {
                                    mPage--;
                                }
                                setError(errorMsg, llEmpty, ivEmpty, tvEmpty, srlSrl);
                            }
                        })
                );
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the RxBus subscription so events stop reaching this finished screen.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    private void showFilterPop() {
        // Inflates the filter popup and wires it in handleLogicFilter before showing it at full
        // height from the right edge. On dismiss the cached panel views are removed from the
        // container, because a view with a parent cannot be added to the next popup's container.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
        handleLogicFilter(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
                .setClippingEnable(false)
                .enableBackgroundDark(true)//弹出popWindow时，背景是否变暗
                .setOnDissmissListener(() -> {
                    if (flContent != null) {
                        flContent.removeAllViews();
                    }
                })
                .setAnimationStyle(R.style.popfilter_anim_style)
                .setBgDarkAlpha(5f)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.END, 0, 0);
    }

    private void handleLogicFilter(View contentView) {
        // The top spacer is sized to the status bar height, so the popup content starts below it.
        View lineView = contentView.findViewById(R.id.line);
        flContent = (FrameLayout) contentView.findViewById(R.id.fl_content2);
        ViewGroup.LayoutParams lp = lineView.getLayoutParams();
        lp.height = Utils.getStatusBarHeight(this);
        lineView.setLayoutParams(lp);
        // On a repeat open the categories already exist, so each cached panel is re-added and the
        // selected category's panel shown. On the first open the list is empty and this is
        // skipped.
        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                if (filterBeanX.isSelect()) {
                    String inputName = filterBeanX.getInput_name();
                    switch (inputName) {
                        case "stock_area":
                            addAllView(placeOfDeliveryView);
                            break;
                        case "price":
                            addAllView(priceView);
                            break;
                        case "cat":
                            addAllView(catView);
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
        // The category panel is inflated once and kept for later popups.
        if (catView == null) {
            catView = View.inflate(this, R.layout.fragment_cat, null);
            initCatView();
        }
        rvData2.setLayoutManager(new LinearLayoutManager(this));
        // The chip adapter is created once over stockAreaBeanList, so chips picked in earlier
        // popups still show. The chip row is shown only while chips exist.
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
        // removeItem must run before the list removal, because it reads the chip at this position.
        // isVis then rebuilds the ids and the count.
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });
        // First open only: build the category adapter, load the filter data (from the server when
        // nothing is cached, else from filterMsg), and fetch the starting count.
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
        // Single selection: a tap on a different category clears every flag, marks the tapped one
        // and shows its panel. The category panel is rebuilt from that index's attrs, with current
        // chips pre-checked. A tap on the selected category just redraws.
        filterNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != tempPosition) {
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    filterBeanXList.get(i).setSelect(false);
                }
                tempPosition = position;
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(position);
                filterBeanX.setSelect(true);
                String inputName = filterBeanX.getInput_name();
                switch (inputName) {
                    case "stock_area":
                        setViewGone(placeOfDeliveryView);
                        break;
                    case "price":
                        setViewGone(priceView);
                        break;
                    case "cat":
                        try {
                            String json = filterArray.getJSONObject(tempPosition).getJSONArray("attrs").toString();
                            setViewGone(catView);
                            setData(json, filterBeanX.getLabel(), inputName, stockAreaBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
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
        View tvRes = contentView.findViewById(R.id.tv_res);
        // Reset unchecks every chip in its panel, empties the chip list and the price fields,
        // recomputes the ids, then searches and closes. setEtIsEmpty needs the price panel to have
        // been built.
        tvRes.setOnClickListener(view -> {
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
        tvShow = (TextView) contentView.findViewById(R.id.tv_show);
        // Shows the count cached from the last "filter_number" reply until a new one arrives.
        tvShow.setText("显示" + mAllCount + "件商品");
        // Applies the ids already computed by isVis: refresh page 1 and close.
        tvShow.setOnClickListener(view -> {
            onRefresh();
            mCustomPopWindow.dissmiss();
        });
    }

    public void setEtIsEmpty() {
        // Needs initPriceView to have run, since both fields come from the price panel.
        etMax.setText("");
        etMin.setText("");
    }

    private void removeItem(int position) {
        // The chip is the same bean its panel row holds, because onSelect stores the bean itself,
        // so clearing its flag already unchecks the row. Each case then copies the flag to entries
        // with the same attr_name and redraws that panel. Chips of type sort_order have no panel
        // here.
        StockAreaBean stockAreaBean = stockAreaBeanList.get(position);
        stockAreaBean.setSelect(false);
        String type = stockAreaBean.getType();
        String attrName = stockAreaBean.getAttr_name();
        switch (type) {
            case "stock_area":
                for (int j = 0; j < stockAreaBeanList.size(); j++) {
                    StockAreaBean bean1 = stockAreaBeanList.get(j);
                    if (bean1.getAttr_name().equals(attrName)) {
                        bean1.setSelect(stockAreaBean.isSelect());
                    }
                }
                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            case "cat":
                for (int j = 0; j < catBeanList.size(); j++) {
                    FilterBrand2Bean filterBrand2Bean = catBeanList.get(j);
                    StockAreaBean bean1 = filterBrand2Bean.getStockAreaBean();
                    if (bean1 != null) {
                        if (bean1.getAttr_name().equals(attrName)) {
                            bean1.setSelect(stockAreaBean.isSelect());
                        }
                    }
                }
                catAdapter.notifyDataSetChanged();
                break;
            case "brand":
                for (int j = 0; j < filterBrand2BeanList.size(); j++) {
                    FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(j);
                    StockAreaBean bean1 = filterBrand2Bean.getStockAreaBean();
                    if (bean1 != null) {
                        if (bean1.getAttr_name().equals(attrName)) {
                            bean1.setSelect(stockAreaBean.isSelect());
                        }
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();
                break;
            case "sort_order":
                break;
            default:
                break;
        }
    }

    private void setViewGone(View view) {
        // Hides all four panels and then shows the given one. Panels not built yet are skipped,
        // and a null argument leaves all hidden.
        if (catView != null) {
            catView.setVisibility(View.GONE);
        }
        if (priceView != null) {
            priceView.setVisibility(View.GONE);
        }
        if (filterBrandView != null) {
            filterBrandView.setVisibility(View.GONE);
        }
        if (placeOfDeliveryView != null) {
            placeOfDeliveryView.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    private void getFilterData() {
        Map parameters = Api.getParameters();
        parameters.put("action", "filter");
        parameters.put("keyword", textSearch);
        RequestManager.getInstance().mServiceStore.search(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e(json);
                                // The raw response is cached only when its error code is 0,
                                // together with its keyword. The filter screen receives it either way.
                                try {
                                    // Checks the error code only to decide whether to cache the
                                    // reply; a parse failure here is caught and the screen still
                                    // opens.
                                    if (new JSONObject(json).getInt("error") == 0) {
                                        filterMsg = json;
                                        filterKeyword = textSearch;
                                        // filterMsg holds raw server data again, not a saved
                                        // selection, so the next cached open must use flag 0.
                                        SearchActivity.this.flag = 0;
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Intent intent = new Intent(SearchActivity.this, NewFilterActivity.class);
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("msg", json);
                                intent.putExtras(bundle1);
                                startActivityForResult(intent, 10012);

                            }

                            @Override
                            public void onError(String errorMsg) {
                                LogUtils.e(errorMsg);
                            }
                        })
                );
    }

    private void setData(String msg) {
        // Parses the filter reply, drops the sort_order category and appends the rest to the
        // category list with the first one selected. It then lazily builds the delivery, price and
        // brand panels. A non-zero error shows the message; any parse error, including an empty
        // filter list at get(0), is caught and logged.
        try {
            JSONObject jsonObject = new JSONObject(msg);
            int error = jsonObject.getInt("error");
            if (error == 0) {
                filterArray = jsonObject.getJSONArray("filter");
                FilterBean filterBean = new Gson().fromJson(msg, FilterBean.class);
                List<FilterBean.FilterBeanX> filter = filterBean.getFilter();
                // List.remove(Object) relies on FilterBeanX.equals to match the entry built from
                // "sort_order"; when none matches, the list is unchanged.
                filter.remove(new FilterBean.FilterBeanX("sort_order"));
                filterBeanXList.addAll(filter);
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);
                for (int j = 0; j < filterBeanXList.size(); j++) {
                    Bundle bundle = new Bundle();
                    String inputName = filterBeanXList.get(j).getInput_name();
                    // Delivery and brand panels are filled from the attrs at this index, and the
                    // price panel needs no data. The category panel is filled later, when its
                    // category is tapped.
                    if (inputName.equals("stock_area")) {
                        if (placeOfDeliveryView == null) {
                            placeOfDeliveryView = View.inflate(this, R.layout.fragment_place_of_delivery, null);
                            initPlaceOfDeliveryView(filterArray.getJSONObject(j).getJSONArray("attrs").toString(), inputName);
                        }
                    } else if (inputName.equals("price")) {
                        if (priceView == null) {
                            priceView = View.inflate(this, R.layout.fragmnet_price, null);
                            initPriceView();
                        }
                    } else if (inputName.equals("brand")) {
                        if (filterBrandView == null) {
                            filterBrandView = View.inflate(this, R.layout.fragment_fiter_brand, null);
                            initFilterBrandView(filterArray.getJSONObject(j).getJSONArray("attrs").toString(), inputName);
                        }
                    }
                }
                // Adds every built panel to the container and leaves the delivery panel visible,
                // matching the first category being selected.
                addAllView(placeOfDeliveryView);
            } else {
                showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPriceView() {
        etMin = priceView.findViewById(R.id.et_min);
        etMax = priceView.findViewById(R.id.et_max);
        // Returning false keeps default action handling. Clearing focus on Done fires the
        // focus-lost listener, which commits the typed bound.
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

        // Losing focus commits the trimmed text as the bound, "" when empty. The ids and the count
        // are recomputed each time.
        etMax.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String s1 = etMax.getText().toString().trim();
                if (TextUtils.isEmpty(s1)) {
                    onMaxChange("");
                } else {
                    onMaxChange(s1);
                }
            }
        });
        etMin.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String s2 = etMin.getText().toString().trim();
                if (TextUtils.isEmpty(s2)) {
                    onMinChange("");
                } else {
                    onMinChange(s2);
                }
            }
        });
    }

    private void initCatView() {
        RecyclerView rvData = catView.findViewById(R.id.rv_data);
        // Three-column grid whose header entries use the delivery header layout.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        rvData.setLayoutManager(layoutManager);
        catAdapter = new CatAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, catBeanList);
        rvData.setAdapter(catAdapter);
    }

    private void setData(String msg, String name, String input_name, List<StockAreaBean> selectedListJson) {
        // Rebuilds the category rows from the attrs JSON: one header per top category, then one
        // item per subcategory. An item starts checked when any chip has an attr_value equal to
        // its cat_id. For example, a chip with value "12" checks subcategory 12 however many times
        // the panel is rebuilt. It ends by scrolling to the top.
        catBeanList.clear();
        List<FilterCatBean> catBeans = (List) new Gson().fromJson(msg, new TypeToken<List<FilterCatBean>>() {
        }.getType());
        for (int i = 0; i < catBeans.size(); i++) {
            FilterCatBean filterCatBean = catBeans.get(i);
            catBeanList.add(new FilterBrand2Bean(filterCatBean.getCat_name()));
            List<FilterCatBean.SubListBean> subListBeans = filterCatBean.getSub_list();
            for (int j = 0; j < subListBeans.size(); j++) {
                FilterCatBean.SubListBean subListBean = subListBeans.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean.getCat_name());
                stockAreaBean.setAttr_value(subListBean.getCat_id());
                stockAreaBean.setName(name);
                stockAreaBean.setType(input_name);
                stockAreaBean.setSelect(false);
                for (int k = 0; k < selectedListJson.size(); k++) {
                    StockAreaBean stockAreaBean1 = selectedListJson.get(k);
                    if (stockAreaBean1.getAttr_value().equals(subListBean.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }

                catBeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        catAdapter.setList(catBeanList);
        // Needs catAdapter to be attached to its RecyclerView, which initCatView does when the
        // popup is first built.
        catAdapter.getRecyclerView().scrollToPosition(0);
    }

    private void initFilterBrandView(String msg, String input_name) {
        // Builds one letter header followed by that letter's brands, each as an unchecked bean
        // tagged with the brand input name and a fixed label. Letters go to the SideBar in the
        // same order, so a touched letter maps to its header.
        List<FilterBrandBean> catBeans = (List) new Gson().fromJson(msg, new TypeToken<List<FilterBrandBean>>() {
        }.getType());
        for (int i = 0; i < catBeans.size(); i++) {
            FilterBrandBean filterBrandBean = catBeans.get(i);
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
                stockAreaBean.setType(input_name);
                stockAreaBean.setName("品牌");
                filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        RecyclerView rvBrand = filterBrandView.findViewById(R.id.rv_data);
        SideBar sideBar = (SideBar) filterBrandView.findViewById(R.id.sb_bar);
        sideBar.setLetter(list.toArray(new String[list.size()]));
        filterBrandManager = new LinearLayoutManager(SearchActivity.this);
        rvBrand.setLayoutManager(filterBrandManager);
        filterBrandAdapter = new FilterBrandAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, filterBrand2BeanList
        );
        rvBrand.setAdapter(filterBrandAdapter);
        sideBar.setOnTouchingLetterChangedListener(this::onTouchingLetterChanged);
    }

    private void addAllView(View view) {
        // Shows the given panel and then adds every built panel to the container. This must only
        // run on an empty container, which showFilterPop's dismiss step ensures. Later additions
        // sit on top in the frame, but only the visible one shows.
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

    private void initPlaceOfDeliveryView(String msg, String input_name) {
        // Each attr becomes an unchecked bean with a fixed label, its attr_value read as an
        // integer and stored as text. A bad entry stops parsing and keeps the entries before it.
        try {
            JSONArray jsonArray = new JSONArray(msg);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(jsonObject1.getString("attr_name"));
                stockAreaBean.setAttr_value(jsonObject1.getInt("attr_value") + "");
                stockAreaBean.setName("发货地");
                stockAreaBean.setType(input_name);
                stockAreaBean.setSelect(false);
                placeOfDeliveryList.add(stockAreaBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView rvData = placeOfDeliveryView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(SearchActivity.this));
        View headView = View.inflate(SearchActivity.this, R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(headView);
        TextView tvName = headView.findViewById(R.id.tv_name);
        tvName.setText("选择发货地");
        rvData.setAdapter(placeOfDeliveryAdapter);
        // Tapping a row flips its checked flag, then onSelect adds or removes the same bean as a
        // chip.
        placeOfDeliveryAdapter.setOnItemClickListener((adapter, view2, position) -> {
            StockAreaBean adapterData = placeOfDeliveryList.get(position);
            if (adapterData.isSelect()) {
                adapterData.setSelect(false);
            } else {
                adapterData.setSelect(true);
            }
            onSelect(adapterData);
            adapter.notifyDataSetChanged();
        });
    }

    private void onSelect(StockAreaBean stockAreaBean) {
        // Adds a newly checked bean or removes an unchecked one, then refreshes the chips, ids and
        // count. Removal relies on the bean's equals; the panels pass the identical object, so it
        // matches.
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        } else {
            stockAreaBeanList.remove(stockAreaBean);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    public void onSimpSelect(StockAreaBean stockAreaBean) {
        // Keeps at most one sort_order chip: existing ones are dropped, and the given bean is
        // added only when it is checked.
        for (int i = 0; i < stockAreaBeanList.size(); i++) {
            StockAreaBean bean = stockAreaBeanList.get(i);
            if (bean.getType().equals("sort_order")) {
                stockAreaBeanList.remove(i);
            }
        }
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }

    private void isVis() {
        // Rebuilds each id string by joining chip values of its type with commas, in chip order.
        // For example, chips stock_area 3, cat 12 and stock_area 5 give stockAreaId "3,5", catId
        // "12" and brandId "". Needs the popup's chip row and adapter to exist, and ends with a
        // count request.
        stockAreaId = "";
        catId = "";
        brandId = "";
        if (stockAreaBeanList.size() > 0) {
            popRvData.setVisibility(View.VISIBLE);
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
                String type = stockAreaBean.getType();
                String attr_value = stockAreaBean.getAttr_value();
                switch (type) {
                    case "stock_area":
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = attr_value;
                        } else {
                            stockAreaId += "," + attr_value;
                        }
                        break;
                    case "sort_order":
                        if (TextUtils.isEmpty(sortOrderId)) {
                            sortOrderId = attr_value;
                        } else {
                            sortOrderId += "," + attr_value;
                        }
                        break;
                    case "cat":
                        if (TextUtils.isEmpty(catId)) {
                            catId = attr_value;
                        } else {
                            catId += "," + attr_value;
                        }
                        break;
                    case "brand":
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = attr_value;
                        } else {
                            brandId += "," + attr_value;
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

    private void getDataNum() {
        // Asks how many goods match the current filter ids and price bounds, then writes the count
        // to the popup button. tvShow must already be set by handleLogicFilter.
        Map parameters = Api.getParameters();
        parameters.put("action", "filter_number");
        parameters.put("stock_area", stockAreaId);
        parameters.put("brand", brandId);
        parameters.put("cat", catId);
        parameters.put("min_price", minPrice);
        parameters.put("max_price", maxPrice);
        RequestManager.getInstance().mServiceStore.search(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String json) {
                                LogUtils.e("========" + json);
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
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
                        })
                );
    }

    private void onTouchingLetterChanged(String letter) {
        // Scrolls the brand list so the header named by the touched letter sits at the top. Rows
        // with an empty name are skipped, and without a break the last matching header wins.
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
            String name = filterBrand2Bean.getName();
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(letter)) {
                    filterBrandManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }

    }

    /**
     * Category column rows: the selected category shows its indicator and the darker text color.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {


        public FilterNameAdapter(int layoutId, List<FilterBean.FilterBeanX> list) {
            super(layoutId, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBean.FilterBeanX listBean) {
            ImageView ivImg = (ImageView) helper.getView(R.id.iv_img);
            TextView tvName = (TextView) helper.getView(R.id.tv_name);
            tvName.setText(listBean.getLabel());
            helper.itemView.setSelected(listBean.isSelect());
            if (listBean.isSelect()) {
                ivImg.setVisibility(View.VISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                ivImg.setVisibility(View.INVISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_717171));
            }
        }
    }

    /**
     * Chip rows: category chips are prefixed with their panel name, as "name  >  attr"; other
     * chips show only the option name.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {
        public FilterAdapter(int layoutId, List<StockAreaBean> list) {
            super(layoutId, list);
        }

        @Override
        protected void convert(BaseViewHolder vh, StockAreaBean listBean) {
            TextView tvFlow = (TextView) vh.getView(R.id.tv_flow);
            if (listBean.getType().equals("cat")) {
                tvFlow.setText(listBean.getName() + "  >  " + listBean.getAttr_name());
            } else {
                tvFlow.setText(listBean.getAttr_name());
            }
        }
    }

    /**
     * Sectioned brand rows. Headers use the section layout passed in, and item type 0 uses
     * item_filter.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        public FilterBrandAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder holder, FilterBrand2Bean item) {
            holder.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(BaseViewHolder holder, FilterBrand2Bean localBean) {
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            StockAreaBean bean = localBean.getStockAreaBean();
            tvName.setText(bean.getAttr_name());
            if (bean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // Tapping a brand flips its flag, syncs the chip list through onSelect, and redraws
            // the whole panel.
            tvName.setOnClickListener(view -> {
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    bean.setSelect(true);
                }
                onSelect(bean);
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Sectioned category rows with the same header and item layouts as the brand panel.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {

        public CatAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder holder, FilterBrand2Bean item) {
            holder.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(BaseViewHolder holder, FilterBrand2Bean localBean) {
            TextView tvName = (TextView) holder.getView(R.id.tv_name);
            StockAreaBean bean = localBean.getStockAreaBean();
            tvName.setText(bean.getAttr_name());
            if (bean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // Tapping a subcategory flips its flag, syncs the chip list through onSelect, and
            // redraws the whole grid.
            tvName.setOnClickListener(view -> {
                if (bean.isSelect()) {
                    bean.setSelect(false);
                } else {
                    bean.setSelect(true);
                }
                onSelect(bean);
                notifyDataSetChanged();
            });
        }
    }

}
