/*
 * Drives a keyword search screen: history and hot keywords load on start, suggestions load as the
 * user types, and results fill a paged two-column grid. Every search sets textSearch and then
 * calls onRefresh(), which makes the SmartRefreshLayout fire its refresh callback. That callback
 * resets mPage and goods_list and calls getSearchData, while onLoadMore advances mPage up to
 * maxPage. Four panels (llSearch, llAutoData, llResult, flGoods) are toggled so one screen state
 * shows at a time. Filter choices made in a pop-up panel are held in the shared stockAreaBeanList;
 * isVis rebuilds comma-joined id strings from it, and getDataNum fetches the matching count.
 */
package com.qualelix.one.activity.askgoods;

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
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.activity.NewFilterActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.adapter.AutoDataAdapter;
import com.qualelix.one.adapter.HisFlowAdapter;
import com.qualelix.one.adapter.HomeAskGoodsAdapter;
import com.qualelix.one.adapter.HotFlowAdapter;
import com.qualelix.one.adapter.PlaceOfDeliveryAdapter;
import com.qualelix.one.bean.AskGoodsInfo;
import com.qualelix.one.bean.AskGoodsModel;
import com.qualelix.one.bean.AutoDataBean;
import com.qualelix.one.bean.FilterBean;
import com.qualelix.one.bean.FilterBrand2Bean;
import com.qualelix.one.bean.FilterBrandBean;
import com.qualelix.one.bean.FilterCatBean;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.SearchBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.BadgeHelper;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.FlowLayoutManager;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnRefreshLoadMoreListener so srlSrl calls back into onRefresh(RefreshLayout) and
 * onLoadMore. The no-argument onRefresh() overload only triggers that callback and does not load
 * anything itself.
 */
public class SearchAskGoodsActivity extends BaseActivity implements OnRefreshLoadMoreListener {

    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;

    /**
     * Holds the suggestion strings from getAutoData. An item click uses getData().get(position)
     * directly as the new search text.
     */
    private AutoDataAdapter autoDataAdapter;

    @BindView(R.id.rv_auto_data)
    RecyclerView rvAutoData;
    @BindView(R.id.ll_auto_data)
    LinearLayout llAutoData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    //热门搜索
    @BindView(R.id.rv_data2)
    RecyclerView rvData2;
    //历史记录搜索
    @BindView(R.id.rv_data)
    RecyclerView rvData1;
    /**
     * Both flow adapters are built in initData over history_keywords and hot_keywords, which are
     * still null at that moment. getData later hands them the loaded lists through setNewData.
     */
    private HisFlowAdapter hisFlowAdapter;
    private HotFlowAdapter hotFlowAdapter;
    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;
    @BindView(R.id.ll_result)
    LinearLayout llResult;

    @BindView(R.id.ll_price)
    LinearLayout llPrice;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    @BindView(R.id.tv_clear)
    TextView tvClear;

    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    /**
     * Replaced by getData only when the server returns a non-null history list. Chip clicks read
     * from this list and clearHistory empties it.
     */
    private List<SearchBean.HistoryKeywordsBean> history_keywords;
    private List<SearchBean.HotKeywordsBean> hot_keywords;
    /**
     * onDestroy clears this only when it is non-null.
     */
    private CompositeDisposable mCompositeDisposable;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.rv_data3)
    RecyclerView rvMdata;
    @BindView(R.id.fl_goods)
    FrameLayout flGoods;

    /**
     * One-based page index sent as "page". Every refresh resets it to 1, and each load-more raises
     * it by one while it is below maxPage.
     */
    private int mPage = 1;
    /**
     * Sent as "page_size", so each request asks for 20 items.
     */
    private int mPageSize = 20;
    private GridLayoutManager gridLayoutManager;
    /**
     * Accumulates every page loaded so far and is passed to the grid adapter with setList. The
     * refresh callback empties it before page 1 is requested.
     */
    private List<AskGoodsInfo> goods_list = new ArrayList<>();
    /**
     * Set true when a refresh starts, and set false once a search response with a readable error
     * code has been handled.
     */
    private boolean mIsRefreshing = false;
    /**
     * Chooses the panels shown after a search: 0 also shows flGoods, any other value hides it. The
     * local variables named type in removeItem and isVis shadow this field.
     */
    private int type = 0;
    /**
     * Keyword read by getSearchData and getFilterData. It is set from the edit box, a history or
     * hot chip, or a suggestion before onRefresh() runs, and it stays null until the first of
     * these.
     */
    private String textSearch;
    private int tempPos = -1;
    private Long lastExit = Long.valueOf(0);
    /**
     * Sort code set by the sort buttons: "11" for tvNew, "12" for the zhekou button, and "1" and
     * "2" alternating for price. "0" means no button has been chosen yet.
     */
    private String sort_order = "0";
    /**
     * Sent to NewFilterActivity under the key "flag". It becomes 1 once a filter result has been
     * applied in onActivityResult.
     */
    int flag = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    @Override
    protected void initData() {
        ll_head.setVisibility(View.GONE);

        // Handles the keyboard's Search key. It hides the keyboard, takes the trimmed text as the
        // keyword, starts a refresh and switches to the result panels. Returning true consumes the
        // action; any other action returns false and gets default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //点击搜索的时候隐藏软键盘
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                textSearch = etSearch.getText().toString().trim();
                onRefresh();
                // With type 0 the goods container is shown under the result header; with any other
                // type only the header area shows.
                if (type == 0){
                    llSearch.setVisibility(View.GONE);
                    llResult.setVisibility(View.VISIBLE);
                    llAutoData.setVisibility(View.GONE);
                    flGoods.setVisibility(View.VISIBLE);
                }else {
                    llSearch.setVisibility(View.GONE);
                    llResult.setVisibility(View.VISIBLE);
                    llAutoData.setVisibility(View.GONE);
                    flGoods.setVisibility(View.GONE);
                }

                return true;
            }
            return false;
        });

        // Each edit re-evaluates the panels. Empty text clears the results and returns to the
        // history/hot panel, while non-empty text moves to the suggestion panel and queries
        // suggestions.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (TextUtils.isEmpty(s)) {
                    goods_list.clear();
                    mHomeAskGoodsAdapter.notifyDataSetChanged();
                    llSearch.setVisibility(View.VISIBLE);
                    llResult.setVisibility(View.GONE);
                    llAutoData.setVisibility(View.GONE);
                    flGoods.setVisibility(View.GONE);

                } else {
                    // Only the first non-empty change made while suggestions are hidden clears the
                    // old results and swaps panels. Later keystrokes only re-query suggestions.
                    if (llAutoData.getVisibility() != View.VISIBLE) {
                        goods_list.clear();
                        mHomeAskGoodsAdapter.notifyDataSetChanged();
                        llSearch.setVisibility(View.GONE);
                        llResult.setVisibility(View.GONE);
                        llAutoData.setVisibility(View.VISIBLE);
                        flGoods.setVisibility(View.GONE);
                    }
                    String s1 = s.toString();
                    // One request is sent per change. Each response replaces the suggestion list,
                    // so whichever response arrives last decides what is shown.
                    getAutoData(s1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // When the box regains focus with text already in it, the cursor moves to the end and
        // suggestions for that text are reloaded. With empty text, only the keyboard is shown and
        // the panels stay as they are.
        etSearch.setOnFocusChangeListener((view, hasfocus) -> {
            //如果有焦点
            if (hasfocus) {
                String s = etSearch.getText().toString().trim();
                InputMethodManager im = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                //弹出软件盘
                im.showSoftInput(etSearch, 0);
                //默认光标在最后
                if (!TextUtils.isEmpty(s)) {
                    etSearch.setSelection(s.length());
                    llSearch.setVisibility(View.GONE);
                    llResult.setVisibility(View.GONE);
                    llAutoData.setVisibility(View.VISIBLE);
                    flGoods.setVisibility(View.VISIBLE);
                    getAutoData(s);
                }
            }
        });
        // Point-style badge bound to tvFilter with overlap turned off. In this code it is only
        // created and bound.
        badgeHelperC = new BadgeHelper(this).setBadgeType(BadgeHelper.TYPE_POINT).setBadgeOverlap(false);
        badgeHelperC.bindToTargetView(tvFilter);
        rvData1.setLayoutManager(new FlowLayoutManager());
        hisFlowAdapter = new HisFlowAdapter(R.layout.item_flow, history_keywords);
        rvData1.setAdapter(hisFlowAdapter);
        rvData2.setLayoutManager(new FlowLayoutManager());
        hotFlowAdapter = new HotFlowAdapter(R.layout.item_flow, hot_keywords);
        rvData2.setAdapter(hotFlowAdapter);

        // A history chip runs the same search path as the Search key. onRefresh() runs before
        // setText, and setText then fires the TextWatcher, which may clear goods_list, show the
        // suggestion panel and request suggestions. The visibility calls after it put the result
        // panels back.
        hisFlowAdapter.setOnItemClickListener((adapter, view, position) -> {
            textSearch = history_keywords.get(position).getKeyword();
            onRefresh();

            etSearch.setText(textSearch);
            if (type == 0){
                llSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                flGoods.setVisibility(View.VISIBLE);
                llAutoData.setVisibility(View.GONE);
            }else {
                llSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                flGoods.setVisibility(View.GONE);
                llAutoData.setVisibility(View.GONE);
            }
        });

        // Behaves the same as a history chip click, except that the keyword is read from
        // hot_keywords.
        hotFlowAdapter.setOnItemClickListener((adapter, view, position) -> {
            textSearch = hot_keywords.get(position).getKeyword();
            onRefresh();

            etSearch.setText(textSearch);
            if (type == 0){
                llSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                flGoods.setVisibility(View.VISIBLE);
                llAutoData.setVisibility(View.GONE);
            }else {
                llSearch.setVisibility(View.GONE);
                llResult.setVisibility(View.VISIBLE);
                flGoods.setVisibility(View.GONE);
                llAutoData.setVisibility(View.GONE);
            }
        });

        gridLayoutManager = new GridLayoutManager(this, 2);
        rvMdata.setLayoutManager(gridLayoutManager);
        mHomeAskGoodsAdapter = new HomeAskGoodsAdapter();
        rvMdata.setAdapter(mHomeAskGoodsAdapter);

        // Both refresh and load-more are routed to this activity. With auto load-more enabled,
        // onLoadMore also fires when the grid is scrolled to its end.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.setEnableAutoLoadMore(true);

        rvAutoData.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data; getAutoData fills it through setList.
        autoDataAdapter = new AutoDataAdapter(R.layout.item_auto_data, null);
        rvAutoData.setAdapter(autoDataAdapter);

        // Here setText runs first, so the TextWatcher fires before the panels switch to results.
        // After that, onRefresh() starts page 1 for the chosen suggestion.
        autoDataAdapter.setOnItemClickListener((adapter, view, position) -> {

            textSearch = autoDataAdapter.getData().get(position);
            etSearch.setText(textSearch);
            clearFocus();
            llSearch.setVisibility(View.GONE);
            llResult.setVisibility(View.VISIBLE);
            llAutoData.setVisibility(View.GONE);
            flGoods.setVisibility(View.VISIBLE );
            onRefresh();
        });
        getData();
    }

    private void clearFocus() {
        // 清空输入框焦点
        etSearch.clearFocus();
    }

    /**
     * Public trigger for a new search: it scrolls the grid to the top and asks srlSrl to
     * auto-refresh, which leads to onRefresh(RefreshLayout). Set textSearch before calling,
     * because the callback reads it.
     */
    public void onRefresh() {
        rvMdata.scrollToPosition(0);
        srlSrl.autoRefresh();
    }

    /**
     * Requests keywords that match s using action "like". With error 0 the body is parsed into
     * AutoDataBean and replaces the suggestion list. A non-zero error shows the server's "msg"
     * field, and a parse failure is only printed.
     */
    private void getAutoData(String s) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "like");
        parameters.put("keywords", s);
        RequestManager.getInstance().mServiceStore.search_keywords(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(SearchAskGoodsActivity.this, false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject json = new JSONObject(result);
                            int error = json.getInt("error");
                            if (error == 0) {

                                AutoDataBean autoDataBean = new Gson().fromJson(result, AutoDataBean.class);
                                autoDataAdapter.setList(autoDataBean.getKeywrod_list());
                                finishRefreshLoadMore(srlSrl);
                            } else {
                                showToast(json.getString("msg"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e(message);
                    }
                }));
    }

    /**
     * Loads hot and history keywords (view_num "20"); initData calls it once. The server's isOpen
     * value is stored in preferences under "search_isopen". When history is null, the history
     * block is hidden and history_keywords keeps its previous value, which the adapter then
     * receives.
     */
    private void getData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "keyword");
        parameters.put("view_num", "20");
        RequestManager.getInstance().mServiceStore.search(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(SearchAskGoodsActivity.this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject json = new JSONObject(result);
                            int error = json.getInt("error");
                            if (error == 0) {
                                SearchBean searchBean = new Gson().fromJson(result, SearchBean.class);
                                hot_keywords = searchBean.getHot_keywords();
                                int isOpen = searchBean.getIsOpen();
                                PrefLoginUtils.putInt(SearchAskGoodsActivity.this, "search_isopen", isOpen);
                                if (searchBean.getHistory_keywords() == null) {
                                    llHistory.setVisibility(View.GONE);
                                } else {
                                    history_keywords = searchBean.getHistory_keywords();
                                    llHistory.setVisibility(View.VISIBLE);
                                }
                                hisFlowAdapter.setNewData(history_keywords);
                                hotFlowAdapter.setNewData(hot_keywords);
                            } else {
                                showToast(json.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e(message);
                    }
                }));
    }


    /**
     * Dispatches the bound clicks. The camera case continues only if reqStorage reports that the
     * storage permission is available; otherwise the method returns before PhotoListActivity is
     * opened.
     */
    @OnClick({R.id.iv_back, R.id.tv_clear, R.id.iv_camera, R.id.tv_new, R.id.ll_zhekou, R.id.ll_price})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opens the filter screen with the cached filter JSON and the current flag. When
            // nothing is cached yet, getFilterData fetches the JSON and opens the screen once the
            // reply arrives.
            case R.id.ll_filter:
                if (TextUtils.isEmpty(filterMsg)) {
                    getFilterData();
                } else {
                    Intent intent = new Intent(this, NewFilterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent.putExtras(bundle);
                    // 10012 is used as the request code here and as the result code checked in
                    // onActivityResult.
                    startActivityForResult(intent, 10012);
                }
                break;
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
            case R.id.tv_clear:
                clearHistory();
                break;
            case R.id.iv_camera:

                if (!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                startActivity(PhotoListActivity.class, false);
                break;
        }
    }

    /**
     * Raw JSON of the last filter response. It is cached so the filter screen and setData can
     * reuse it without another request; an empty value means it has not been fetched yet.
     */
    private String filterMsg = "";
    /**
     * These filter values hold comma-joined ids (built in isVis) or raw price text. They are
     * filled either from the filter screen's result or from the pop-up panel.
     */
    private String catId = "";
    private String brandId = "";
    private String stockAreaId = "";
    private String minPrice = "";
    private String maxPrice = "";

    /**
     * Accepts a reply from the filter screen when its result code is 10012 and a non-empty "msg"
     * comes back. It then takes every id and price from the extras, sets flag to 1 and restarts
     * the search. An empty msg leaves all filter fields unchanged.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10012 && data != null) {
            String msg = data.getStringExtra("msg");
            if (TextUtils.isEmpty(msg)){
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
     * Tapping this button while "12" is already active does nothing. Otherwise the button is
     * highlighted, the price and filter icons and the other labels go back to their normal look,
     * and the search restarts from page 1.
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
     * Toggles the price order. From any other code it sets "1" and turns the arrow 180°; from "1"
     * it sets "2" and turns the arrow back. Example: from "0" a tap gives "1", the next tap "2",
     * and the third "1" again. It never returns early, so every tap restarts the search.
     */
    private void selectPrice(View view) {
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

    /**
     * Works like the zhekou button, but for code "11". No icon is tinted here because tvNew has
     * only text.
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
     * Page count from the last response's pager, which onLoadMore compares against. It is 0 before
     * the first response, so an early load-more ends with no more data.
     */
    private int maxPage;

    /**
     * Example: with maxPage 3 and mPage 2, mPage becomes 3 and page 3 is requested. With mPage at
     * 3, the layout is told there is no more data.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

        if (maxPage > mPage) {
            mPage++;
            getSearchData(textSearch);
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    /**
     * The list is cleared before the request goes out, so the response's addAll starts from empty
     * and page 1 never lands after results from an older keyword.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mIsRefreshing = true;
        mPage = 1;
        goods_list.clear();
        getSearchData(textSearch);
    }

    /**
     * Asks the server to clear the search history. The block is hidden and the local list emptied
     * only after error 0 comes back. history_keywords must be non-null by then, which holds once
     * getData has received a history list.
     */
    private void clearHistory() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "clear_history");
        RequestManager.getInstance().mServiceStore.search(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(SearchAskGoodsActivity.this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject json = new JSONObject(result);
                            int error = json.getInt("error");
                            if (error == 0) {
                                llHistory.setVisibility(View.GONE);
                                history_keywords.clear();
                                hisFlowAdapter.notifyDataSetChanged();
                            } else {
                                showToast(json.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e(message);
                    }
                }));
    }

    /**
     * Latest match count from getDataNum, kept as the server's string and shown on tvShow as
     * "显示<count>件商品".
     */
    private String mAllCount = "0";

    private HomeAskGoodsAdapter mHomeAskGoodsAdapter;

    /**
     * Requests one page of results for keyword s with action "list", an empty price_type, mPage
     * and mPageSize. With error 0 the page's items are appended and maxPage is updated. A non-zero
     * error shows the server message; parse failures and network errors go to setError with the
     * placeholder views.
     */
    private void getSearchData(String s) {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "list");
        parameters.put("keyword", s);
        parameters.put("price_type", "");
        parameters.put("page", "" + mPage);
        parameters.put("page_size", "" + mPageSize);
        RequestManager.getInstance().mServiceStore.apiRfq(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject json = new JSONObject(result);
                            int error = json.getInt("error");
                            if (error == 0) {
                                AskGoodsModel askGoodsModel = new Gson().fromJson(result, AskGoodsModel.class);
                                List<AskGoodsInfo> item_list = askGoodsModel.item_list;
                                PagerModel pager = askGoodsModel.pager;
                                maxPage = pager.max_page;
                                // Pages stack in order: with 20 items per page the list holds 20
                                // items, then 40 after one load-more.
                                goods_list.addAll(item_list);
                                // This check runs after the append, so the placeholder appears
                                // only when no page so far has returned an item.
                                if (goods_list.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_search);
                                    tvEmpty.setText("没有搜索到商品 换个词试试～");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }

                                mHomeAskGoodsAdapter.setList(goods_list);


                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                mIsRefreshing = false;


                            } else {
                                showToast(json.getString("message"));
                                finishRefreshLoadMore(srlSrl);
                                mIsRefreshing = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            setError("数据错误", llEmpty, ivEmpty, tvEmpty, srlSrl);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e(message);
                        setError(message, llEmpty, ivEmpty, tvEmpty, srlSrl);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    public BadgeHelper badgeHelperC;

    /**
     * Count button in the pop-up. It is assigned when the pop-up content is built and rewritten by
     * each getDataNum reply.
     */
    private TextView tvShow;


    private CustomPopWindow mCustomPopWindow;
    /**
     * Filter pages are inflated once and kept across pop-up openings. Each stays null until
     * setData or handleLogicFilter creates it.
     */
    private View catView, filterBrandView, placeOfDeliveryView, priceView;
    private RecyclerView popRvData;

    /**
     * Builds the slide-in filter panel, anchored to the right side of the whole window.
     * handleLogicFilter fills the content before the window is shown. On dismiss, flContent drops
     * its children so the cached page views can join the container of the next pop-up.
     */
    private void showFilterPop() {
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

    private FrameLayout flContent;

    /**
     * Fills the pop-up. It sizes the top spacer to the status bar height, re-adds the cached
     * pages, wires the chip row of current choices and the filter-name list, and hooks up the
     * reset and show-count buttons. The first call creates filterNameAdapter and loads the filter
     * data; later calls reuse the same adapters and lists.
     */
    private void handleLogicFilter(View contentView) {
        View line = contentView.findViewById(R.id.line);
        flContent = contentView.findViewById(R.id.fl_content2);
        ViewGroup.LayoutParams params = line.getLayoutParams();
        params.height = Utils.getStatusBarHeight(this);
        line.setLayoutParams(params);
        // On a later opening, this shows again the page for the name that was selected last time.
        // addAllView adds every cached page in any case.
        if(filterBeanXList.size()>0){
            for (int i = 0; i <filterBeanXList.size() ; i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                if(filterBeanX.isSelect()){
                    String input_name = filterBeanX.getInput_name();
                    switch (input_name){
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

                    }
                }

            }
        }
        RecyclerView rvData2 = contentView.findViewById(R.id.rv_data2);
        popRvData = contentView.findViewById(R.id.rv_data);
        // The category page is created here, not in setData, and its rows are only built when the
        // category name is clicked.
        if (catView == null) {
            catView = View.inflate(this, R.layout.fragment_cat, null);
            initCatView();
        }
        rvData2.setLayoutManager(new LinearLayoutManager(this));

        // Created once over the shared stockAreaBeanList, so chips persist across pop-up openings.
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
        // removeItem is called before remove so it can still read the chip at that position and
        // clear the mark in the chip's source page. isVis then rebuilds the ids and the count.
        filterAdapter.setOnItemClickListener((adapter, view, position) -> {
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });

        // Only the first opening loads data. With a cached filterMsg the JSON is parsed locally by
        // setData; otherwise getFilterData requests it. In both cases the count for the current
        // choices is fetched.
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

        // Clicking a different name clears every select flag, marks the new name and shows its
        // page. Clicking the current name only redraws the list.
        filterNameAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (position != tempPosition) {
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                    filterBeanX.setSelect(false);
                }
                tempPosition = position;
                FilterBean.FilterBeanX bean = filterBeanXList.get(position);
                bean.setSelect(true);
                String input_name = bean.getInput_name();
                switch (input_name) {
                    case "stock_area":
                        setViewGone(placeOfDeliveryView);
                        break;
                    case "price":
                        setViewGone(priceView);
                        break;
                    // Category rows are rebuilt from the "attrs" array of the filterArray entry at
                    // tempPosition. Sub-categories already in stockAreaBeanList start marked.
                    case "cat":
                        JSONArray jsonArray = null;
                        try {
                            jsonArray = filterArray.getJSONObject(tempPosition).getJSONArray("attrs");

                            String s = jsonArray.toString();

                            setViewGone(catView);
                            setData(s, bean.getLabel(), input_name, stockAreaBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "brand":
                        setViewGone(filterBrandView);
                        break;
                }
            }

            //刷新列表，适配适配器中notify相关方式的刷新
            adapter.notifyDataSetChanged();

        });

        // Reset clears every chosen chip, both prices and the price fields, recomputes the ids and
        // count, restarts the search and closes the pop-up. removeItem runs for each index before
        // the list is emptied, so the source pages drop their marks first.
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
        });
        tvShow = contentView.findViewById(R.id.tv_show);
        tvShow.setText("显示" + mAllCount + "件商品");
        tvShow.setOnClickListener(v -> {
            onRefresh();
            mCustomPopWindow.dissmiss();
        });

    }

    /**
     * Requires initPriceView to have run, because etMin and etMax are only found there.
     */
    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * Unmarks the chip at index i and mirrors the change, matched by attr_name, into the page the
     * chip came from: delivery-place, category or brand rows. That page's adapter is then redrawn.
     * Because the chip's flag is set to false first, every row with the same name becomes false as
     * well. "sort_order" chips have no page to update.
     */
    private void removeItem(int i) {
        StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
        String type = stockAreaBean.getType();
        stockAreaBean.setSelect(false);
        switch (type) {
            case "stock_area":
                for (int j = 0; j < stockAreaBeanList.size(); j++) {
                    StockAreaBean stockAreaBean1 = stockAreaBeanList.get(j);
                    if (stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        stockAreaBean1.setSelect(stockAreaBean.isSelect());
                    }
                }
                placeOfDeliveryAdapter.notifyDataSetChanged();

                break;
            case "cat":
                for (int j = 0; j < catBeanList.size(); j++) {
                    FilterBrand2Bean filterBrand2Bean = catBeanList.get(j);
                    StockAreaBean stockAreaBean1 = filterBrand2Bean.getStockAreaBean();
                    if (stockAreaBean1 != null && stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        stockAreaBean1.setSelect(stockAreaBean.isSelect());
                    }
                }
                catAdapter.notifyDataSetChanged();
                break;
            case "sort_order":
                break;
            case "brand":

                for (int j = 0; j < filterBrand2BeanList.size(); j++) {
                    FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(j);
                    StockAreaBean stockAreaBean1 = filterBrand2Bean.getStockAreaBean();
                    if (stockAreaBean1 != null && stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        stockAreaBean1.setSelect(stockAreaBean.isSelect());
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();

                break;
        }


    }

    /**
     * Hides each of the four pages that exist, then shows view, so at most one page is visible.
     * Passing null leaves all of them hidden.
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
        if (placeOfDeliveryView != null) {
            placeOfDeliveryView.setVisibility(View.GONE);
        }
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

    }


    private FilterNameAdapter filterNameAdapter;
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    /**
     * Filter names shown in the pop-up, with the "sort_order" entry removed. setData fills it and
     * filterNameAdapter shares it; the select flag marks the name whose page is open.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();

    /**
     * Raw "filter" array, kept so each entry's "attrs" JSON can be read again when a page needs
     * it.
     */
    private JSONArray filterArray;

    /**
     * Fetches the filter options for the current keyword, caches the raw reply in filterMsg and
     * opens NewFilterActivity with it under request code 10012.
     */
    private void getFilterData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "filter");
        parameters.put("keyword", textSearch);
        RequestManager.getInstance().mServiceStore.search(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(SearchAskGoodsActivity.this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        filterMsg = result;
                        Intent intent = new Intent(SearchAskGoodsActivity.this, NewFilterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", filterMsg);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10012);
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e(message);
                    }
                }));
    }

    /**
     * Parses the cached filter reply. It keeps the raw "filter" array, removes the entry equal to
     * a new FilterBeanX("sort_order") through List.remove, appends the rest and marks the first
     * entry as selected. It then builds the delivery-place, price and brand pages once each and
     * adds all pages to flContent, with delivery place showing.
     */
    private void setData(String result) {
        try {
            JSONObject json = new JSONObject(result);
            int error = json.getInt("error");
            if (error == 0) {
                filterArray = json.getJSONArray("filter");
                FilterBean filterBean = new Gson().fromJson(result, FilterBean.class);
                List<FilterBean.FilterBeanX> filter = filterBean.getFilter();
                FilterBean.FilterBeanX filterBeanX = new FilterBean.FilterBeanX("sort_order");
                filter.remove(filterBeanX);
                filterBeanXList.addAll(filter);
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();
                    FilterBean.FilterBeanX filterBeanX1 = filterBeanXList.get(i);
                    String input_name = filterBeanX1.getInput_name();
                    // A page is built only while its view is still null, so parsing again does not
                    // rebuild it. "cat" gets no page here because handleLogicFilter builds catView
                    // and fills its rows when that name is clicked.
                    if (input_name.equals("stock_area")) {
                        if (placeOfDeliveryView == null) {
                            placeOfDeliveryView = View.inflate(this, R.layout.fragment_place_of_delivery, null);
                            initPlaceOfDeliveryView(filterArray.getJSONObject(i).getJSONArray("attrs").toString(), input_name);
                        }
                    } else if (input_name.equals("price")) {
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
                addAllView(placeOfDeliveryView);
            } else {
                showToast(json.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Price inputs found inside priceView; they stay null until initPriceView runs.
     */
    private EditText etMin, etMax;

    /**
     * Prices are committed when a field loses focus, not on each keystroke. The Done action only
     * clears focus to trigger that commit, and returns false so the keyboard's default handling
     * still runs.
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

    /**
     * When the max field loses focus, its trimmed text becomes maxPrice (empty text stays empty)
     * and isVis refreshes the count.
     */
    private void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String s = etMax.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                onMaxChange("");
            } else {
                onMaxChange(s);
            }

        }
    }

    /**
     * Does the same for the min field: the trimmed text becomes minPrice, then the count
     * refreshes.
     */
    private void onFocusChange2(View v, boolean hasFocus) {
        if (!hasFocus) {
            String s = etMin.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                onMinChange("");
            } else {
                onMinChange(s);
            }
        }
    }

    /**
     * Categories are laid out three per row. The adapter registers the section-header layout for
     * group names.
     */
    private void initCatView() {
        RecyclerView fragmentRv = catView.findViewById(R.id.rv_data);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        fragmentRv.setLayoutManager(layoutManager);
        catAdapter = new CatAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, catBeanList);
        fragmentRv.setAdapter(catAdapter);
    }

    /**
     * Flattened category page: one header entry for each parent category, followed by one item
     * entry for each of its sub-categories. It is rebuilt each time the category name is clicked.
     */
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();
    private CatAdapter catAdapter;

    /**
     * Rebuilds catBeanList from the category JSON. Each parent adds a header, and each
     * sub-category adds an item whose attr_value is its cat_id and whose name is the filter label.
     * An item starts selected when list already holds an entry with the same attr_value. Example:
     * if list holds value "7", the sub-category with cat_id "7" shows selected.
     */
    private void setData(String text, String name, String type, List<StockAreaBean> list) {
        catBeanList.clear();
        List<FilterCatBean> filterCatBeans = new Gson().fromJson(text, new TypeToken<List<FilterCatBean>>() {
        }.getType());

        for (int i = 0; i < filterCatBeans.size(); i++) {
            FilterCatBean filterCatBean = filterCatBeans.get(i);

            FilterBrand2Bean filterBrand2Bean1 = new FilterBrand2Bean(filterCatBean.getCat_name());
            catBeanList.add(filterBrand2Bean1);
            List<FilterCatBean.SubListBean> subListBeans = filterCatBean.getSub_list();
            for (int j = 0; j < subListBeans.size(); j++) {
                FilterCatBean.SubListBean subListBean = subListBeans.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean.getCat_name());
                stockAreaBean.setAttr_value(subListBean.getCat_id());
                stockAreaBean.setName(name);
                stockAreaBean.setType(type);
                stockAreaBean.setSelect(false);
                for (int k = 0; k < list.size(); k++) {
                    StockAreaBean stockAreaBean1 = list.get(k);
                    if (stockAreaBean1.getAttr_value().equals(subListBean.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }
                FilterBrand2Bean filterBrand2Bean = new FilterBrand2Bean(stockAreaBean);
                catBeanList.add(filterBrand2Bean);
            }
        }
        catAdapter.setList(catBeanList);
        // Each rebuilt category list starts at its top row.
        catAdapter.getRecyclerView().scrollToPosition(0);
    }

    private LinearLayoutManager filterBrandManager;
    /**
     * Section letters in server order, handed to the brand page's side bar.
     */
    private List<String> list = new ArrayList<>();
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    private FilterBrandAdapter filterBrandAdapter;

    /**
     * Flattens the brand groups into a letter header followed by brand items (attr_value is
     * brand_id, name is "品牌"). It also collects the letters for the side bar and wires letter
     * touches to scroll the list. Unlike category items, brand items always start unselected.
     */
    private void initFilterBrandView(String text, String type) {
        List<FilterBrandBean> filterBrandBeans = new Gson().fromJson(text, new TypeToken<List<FilterBrandBean>>() {
        }.getType());

        for (int i = 0; i < filterBrandBeans.size(); i++) {
            FilterBrandBean filterBrandBean = filterBrandBeans.get(i);
            String letter = filterBrandBean.getLetter();
            list.add(letter);
            FilterBrand2Bean filterBrand2Bean1 = new FilterBrand2Bean(letter);
            filterBrand2BeanList.add(filterBrand2Bean1);
            // This local list shadows the letters field inside the loop body only, so the side bar
            // below still reads the field.
            List<FilterBrandBean.ListBean> list = filterBrandBean.getList();
            for (int j = 0; j < list.size(); j++) {
                StockAreaBean stockAreaBean = new StockAreaBean();
                FilterBrandBean.ListBean listBean = list.get(j);
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(listBean.getBrand_name());
                stockAreaBean.setAttr_value(listBean.getBrand_id());
                stockAreaBean.setType(type);
                stockAreaBean.setName("品牌");
                FilterBrand2Bean filterBrand2Bean = new FilterBrand2Bean(stockAreaBean);
                filterBrand2BeanList.add(filterBrand2Bean);
            }
        }


        RecyclerView fragmentRv = filterBrandView.findViewById(R.id.rv_data);
        SideBar sideBar = filterBrandView.findViewById(R.id.sb_bar);
        sideBar.setLetter(list.toArray(new String[list.size()]));
        filterBrandManager = new LinearLayoutManager(this);
        fragmentRv.setLayoutManager(filterBrandManager);
        filterBrandAdapter = new FilterBrandAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, filterBrand2BeanList);
        fragmentRv.setAdapter(filterBrandAdapter);

        sideBar.setOnTouchingLetterChangedListener(s -> this.onTouchingLetterChanged(s));
    }

    /**
     * Makes view the visible page, then adds every existing page to flContent. Android refuses to
     * add a view that already has a parent, so flContent must be emptied first; the pop-up's
     * dismiss listener does that.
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

    private FilterAdapter filterAdapter;
    /**
     * Every current choice across all pages, shown as chips by filterAdapter and turned into id
     * strings by isVis. The entries are the same objects the pages display, so a flag change shows
     * in both places.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();

    /**
     * Parses delivery places into placeOfDeliveryList, storing the integer attr_value as text. A
     * malformed entry stops the parsing but keeps the entries read before it. The list gets a
     * header titled "选择发货地", and a row click toggles that row's flag and passes the row to
     * onSelect.
     */
    private void initPlaceOfDeliveryView(String text, String name) {  //发货地
        try {
            JSONArray jsonArray = new JSONArray(text);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(jsonObject.getString("attr_name"));
                stockAreaBean.setAttr_value(jsonObject.getInt("attr_value") + "");
                stockAreaBean.setName("发货地");
                stockAreaBean.setType(name);
                stockAreaBean.setSelect(false);
                placeOfDeliveryList.add(stockAreaBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView fragmentRv = placeOfDeliveryView.findViewById(R.id.rv_data);
        fragmentRv.setLayoutManager(new LinearLayoutManager(this));
        View headerView = View.inflate(this, R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(headerView);
        TextView tvName = headerView.findViewById(R.id.tv_name);
        tvName.setText("选择发货地");
        fragmentRv.setAdapter(placeOfDeliveryAdapter);
        placeOfDeliveryAdapter.setOnItemClickListener((adapter, view, position) -> {
            StockAreaBean stockAreaBean = placeOfDeliveryList.get(position);
            if (stockAreaBean.isSelect()) {
                stockAreaBean.setSelect(false);
            } else {
                stockAreaBean.setSelect(true);
            }
            onSelect(stockAreaBean);
            //刷新列表，适配适配器中notify相关方式的刷新
            adapter.notifyDataSetChanged();

        });
    }

    /**
     * Adds a newly selected item to the chip list or removes a deselected one, then refreshes the
     * chips, ids and count. remove(Object) matches with equals, so an item toggled on and then off
     * leaves the list as it was.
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
     * Removes "sort_order" chips, then adds the given item only if it is selected, so passing a
     * deselected item just clears the sort choice.
     */
    public void onSimpSelect(StockAreaBean stockAreaBean) {
        for (int i = 0; i < stockAreaBeanList.size(); i++) {
            if (stockAreaBeanList.get(i).getType().equals("sort_order")) {
                stockAreaBeanList.remove(i);
            }
        }
        if (stockAreaBean.isSelect()) {
            stockAreaBeanList.add(stockAreaBean);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();

    }

    private String sortOrderId = "";

    /**
     * Clears the stock area, category and brand strings and rebuilds them from stockAreaBeanList
     * as comma-joined attr_values grouped by type; for example, places "3" and "5" give
     * stockAreaId "3,5". It also shows or hides and redraws the chip row, then requests the new
     * count. Prices are not touched here, so callers set them first.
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
                String attr_value = stockAreaBean.getAttr_value();
                switch (type) {
                    case "stock_area":
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = attr_value;
                        } else {
                            stockAreaId = stockAreaId + "," + attr_value;
                        }
                        break;
                    case "cat":
                        if (TextUtils.isEmpty(catId)) {
                            catId = attr_value;
                        } else {
                            catId = catId + "," + attr_value;
                        }
                        break;
                    case "sort_order":
                        if (TextUtils.isEmpty(sortOrderId)) {
                            sortOrderId = attr_value;
                        } else {
                            sortOrderId = sortOrderId + "," + attr_value;
                        }
                        break;
                    case "brand":
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = attr_value;
                        } else {
                            brandId = brandId + "," + attr_value;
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


    /**
     * Stores the min price, then recounts through isVis.
     */
    private void onMinChange(String s) {
        minPrice = s;
        isVis();
    }

    private void onMaxChange(String s) {
        maxPrice = s;
        isVis();
    }

    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();

    /**
     * Chip row of current choices. Category chips show "label  >  name" so the parent filter stays
     * visible; all other chips show just the name.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

        public FilterAdapter(int layoutId, @Nullable List<StockAreaBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder holder, StockAreaBean item) {
            TextView tvName = holder.getView(R.id.tv_flow);
            if (item.getType().equals("cat")) {
                tvName.setText(item.getName() + "  >  " + item.getAttr_name());
            } else {
                tvName.setText(item.getAttr_name());
            }
        }

    }

    /**
     * Asks how many goods match the current stock area, brand, category and price values using
     * action "filter_number". With error 0 it stores the count and rewrites tvShow.
     */
    private void getDataNum() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "filter_number");
        parameters.put("stock_area", stockAreaId);
        parameters.put("brand", brandId);
        parameters.put("cat", catId);
        parameters.put("min_price", minPrice);
        parameters.put("max_price", maxPrice);
        RequestManager.getInstance().mServiceStore.search(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(SearchAskGoodsActivity.this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("========" + result);
                        try {
                            JSONObject json = new JSONObject(result);
                            int error = json.getInt("error");
                            if (error == 0) {
                                mAllCount = json.getString("count");
                                tvShow.setText("显示" + mAllCount + "件商品");

                            } else {
                                showToast(json.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e("========" + message);
                    }
                }));

    }

    /**
     * Left-hand column of filter names. The select flag drives the item's selected state, the
     * marker icon and the text colour; INVISIBLE keeps the icon's space so the labels stay
     * aligned.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {

        public FilterNameAdapter(int layoutId, @Nullable List<FilterBean.FilterBeanX> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(@NotNull BaseViewHolder holder, FilterBean.FilterBeanX item) {
            ImageView ivImg = holder.getView(R.id.iv_img);
            TextView tvName = holder.getView(R.id.tv_name);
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
     * Index of the open filter name. It starts at 0 to match setData marking the first name, so
     * clicking the first name again changes nothing.
     */
    private int tempPosition = 0;

    /**
     * Section adapter over catBeanList, where headers show a group name and items show a single
     * choice. The constructor ignores its context and layoutResId arguments and registers
     * item_filter for item type 0 itself.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {


        public CatAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(@NonNull BaseViewHolder holder, @NonNull FilterBrand2Bean item) {
            holder.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, @NonNull FilterBrand2Bean item) {
            TextView tvName = holder.getView(R.id.tv_name);
            StockAreaBean s = item.getStockAreaBean();

            tvName.setText(s.getAttr_name());
            if (s.isSelect()) {

                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // Each click flips the item's flag and passes it to onSelect, which adds or removes
            // the same object in stockAreaBeanList. notifyDataSetChanged then redraws the text
            // colours.
            tvName.setOnClickListener(view -> {

                if (s.isSelect()) {
                    s.setSelect(false);
                } else {
                    s.setSelect(true);
                }
                onSelect(s);
                //刷新列表，适配适配器中notify相关方式的刷新
                notifyDataSetChanged();

            });


        }
    }

    /**
     * Same row layout and click behaviour as CatAdapter, applied to filterBrand2BeanList.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {


        public FilterBrandAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(@NonNull BaseViewHolder holder, @NonNull FilterBrand2Bean item) {
            holder.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, @NonNull FilterBrand2Bean item) {
            TextView tvName = holder.getView(R.id.tv_name);
            StockAreaBean s = item.getStockAreaBean();

            tvName.setText(s.getAttr_name());
            if (s.isSelect()) {

                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            tvName.setOnClickListener(view -> {

                if (s.isSelect()) {
                    s.setSelect(false);
                } else {
                    s.setSelect(true);
                }
                onSelect(s);
                //刷新列表，适配适配器中notify相关方式的刷新
                notifyDataSetChanged();

            });


        }
    }

    /**
     * Scrolls the brand list so the entry whose name equals the touched letter sits at the top.
     * The loop keeps going after a match, so if several entries carry that letter, the last one
     * decides the position.
     */
    private void onTouchingLetterChanged(String s) {
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(i);
            String name = filterBrand2Bean.getName();
            if (!TextUtils.isEmpty(name) && name.equals(s)) {
                filterBrandManager.scrollToPositionWithOffset(i, 0);
            }

        }


    }
}
