/*
 * Shows a two-column, paged grid of goods and returns the one the user sends as a JSON activity
 * result. The list request is built from the search keyword, the sort code and the filter ids, and
 * it always restarts at page 1 on refresh. The filter button fetches the filter definition once,
 * caches it, and opens NewFilterActivity; that screen's result replaces the filter ids and reloads
 * the list. A side-popup filter path keeps its own state. It uses panel views built once from the
 * filter JSON, and one list of selected option beans (stockAreaBeanList). The panels write into
 * this list, the chips read from it, and isVis turns it into comma-joined id parameters and a live
 * match count.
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
import android.view.inputmethod.InputMethodManager;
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
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the refresh and load-more callbacks itself, so the no-arg onRefresh() only needs to
 * start the SmartRefreshLayout animation to reach onRefresh(RefreshLayout) and reload page 1.
 */
public class ChatSendGoodsActivity extends BaseActivity implements OnRefreshLoadMoreListener {
    /**
     * Point-style badge attached to the filter label. The popup's confirm button turns it on when
     * any filter id or price bound is non-empty. The reset button turns it off.
     */
    public BadgeHelper badgeHelperC;

    /**
     * Left column of the filter popup, one row per filter category. A row's look comes only from
     * the bean's select flag, so a click handler must clear the other rows' flags and notify
     * before the change shows.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {


        public FilterNameAdapter(int layoutId, List<FilterBean.FilterBeanX> data) {
            super(layoutId, data);
        }

        /**
         * Binds one category row. The selected row shows the indicator image and darker text.
         * Every other row hides the image and uses the lighter grey.
         */
        @Override
        protected void convert(BaseViewHolder helper, FilterBean.FilterBeanX item) {
            ImageView imageView = helper.getView(R.id.iv_img);
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.getLabel());
            helper.itemView.setSelected(item.isSelect());
            if (item.isSelect()) {
                imageView.setVisibility(View.VISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                // INVISIBLE, not GONE, keeps the image's space, so labels line up whether or not
                // their row is selected.
                imageView.setVisibility(View.INVISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_717171));
            }
        }
    }

    /**
     * Chip strip of the options currently picked across all categories. It is bound to
     * stockAreaBeanList, so adding to or removing from that list and notifying is enough to update
     * it.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {

        public FilterAdapter(int layoutId, List<StockAreaBean> data) {
            super(layoutId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockAreaBean item) {
            TextView tvFlow = helper.getView(R.id.tv_flow);
            // Category chips carry their parent label as a prefix. For example, name "Shoes" and
            // attr_name "Boots" give "Shoes  >  Boots". Other types show only the option name.
            if (item.getType().equals("cat")) {
                tvFlow.setText(item.getName() + "  >  " + item.getAttr_name());
            } else {
                tvFlow.setText(item.getAttr_name());
            }
        }
    }

    /**
     * Created in initPlaceOfDeliveryView. removeItem notifies it for stock_area chips, so that
     * panel must exist before such a chip can be removed.
     */
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    /**
     * Inflated by setData only when the filter list has a "price" entry. setViewGone hides it on
     * every call, so it must be built before any panel switch.
     */
    private View priceView;
    /**
     * Confirm button of the popup. getDataNum writes the live match count into it, and its click
     * applies the filters.
     */
    private TextView tvShow;
    /**
     * Both price fields are bound in initPriceView. Losing focus commits their text to minPrice or
     * maxPrice, and setEtIsEmpty clears them on reset.
     */
    private EditText etMin;
    private EditText etMax;

    /**
     * Sectioned grid for the category panel. Rows built with FilterBrand2Bean(String) are headers
     * showing that name. Rows built with a StockAreaBean are selectable options drawn with
     * item_filter.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {


        /**
         * The header layout goes to the section adapter. Option rows are registered as item type 0
         * with item_filter.
         */
        public CatAdapter(Context context, int layoutId, int headerId, List<FilterBrand2Bean> data) {
            super(headerId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(@NotNull BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, FilterBrand2Bean userItem) {
            TextView tvName = helper.getView(R.id.tv_name);
            final StockAreaBean stockAreaBean = userItem.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());
            if (stockAreaBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // Toggles the option's flag first, because onSelect reads it to decide between adding
            // and removing the bean in stockAreaBeanList. Notifying afterwards recolours the row.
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
     * Brand panel adapter. It has the same row model and toggle logic as CatAdapter, with letter
     * headers the SideBar scrolls to.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {


        public FilterBrandAdapter(Context context, int layoutId, int headerId, List<FilterBrand2Bean> data) {
            super(headerId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(@NotNull BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
        }

        @Override
        protected void convert(@NotNull BaseViewHolder helper, FilterBrand2Bean userItem) {
            TextView tvName = helper.getView(R.id.tv_name);
            final StockAreaBean stockAreaBean = userItem.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());
            if (stockAreaBean.isSelect()) {
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            // Same order as the category panel: flip the flag, let onSelect update the chip list
            // and ids, then redraw.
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


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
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
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;

    /**
     * Goods grid. Its touch listener swallows input while mIsRefreshing is set.
     */
    @BindView(R.id.rv_data)
    RecyclerView rvMData;

    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    /**
     * Backing list of the goods adapter. It is cleared when a refresh starts and refilled or
     * appended in getData. The item click handlers read it by adapter position.
     */
    private List<RecommendBean.GoodsListBean> goods_list = new ArrayList<>();
    private ChatSendGoodsAdapter adapter;
    private boolean isGrid = true;
    /**
     * Last match count from the filter_number request, kept as the server's string.
     */
    private String mAllCount = "0";
    /**
     * Highest page the server reported. It starts at 1, so a load-more before the first response
     * stops with "no more data".
     */
    private int maxPage = 1;
    /**
     * 1-based page index sent with each list request. Refresh resets it to 1, and onLoadMore
     * increments it before requesting.
     */
    private int mPage = 1;
    /**
     * True from the start of a refresh until that request succeeds or fails. While it is true the
     * grid ignores touches.
     */
    private boolean mIsRefreshing = false;
    //搜索内容
    private String textSearch = "";
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    private RecommendBean.GoodsListBean goodsListBean;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_chat_send_goods;
    }

    /**
     * Wires the screen once: the two-column grid with its adapter, the item and send-button
     * clicks, keyboard search and the filter badge. It also starts the first load through
     * autoRefresh.
     */
    @Override
    protected void initData() {
        tvTitle.setText("所有商品");
        rvMData.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ChatSendGoodsAdapter(ChatSendGoodsActivity.this, R.layout.item_send_grid, goods_list);
        srlSrl.autoRefresh();
        srlSrl.setOnRefreshLoadMoreListener(this);
        rvMData.setAdapter(adapter);
        // A plain item click opens the goods detail screen with the goods id under "id". It does
        // not return a result.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // goods_list is cleared the moment a refresh starts, so a click that lands before the
            // response would otherwise index an empty list.
            if (goods_list.size() == 0) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putSerializable("id", goods_list.get(position).getGoods_id());
            startActivity(SameParagraphActivity.class, bundle, false);
        });
        // Only registered child ids reach the child click listener, so without this line the send
        // button would do nothing.
        adapter.addChildClickViewIds(R.id.tv_send);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            // Guards against a position past the list, for example while goods_list is cleared
            // during a refresh.
            if (position >= goods_list.size()) {
                return;
            }
            RecommendBean.GoodsListBean bean = goods_list.get(position);
            if (view.getId() == R.id.tv_send) {
                // Copies id, thumbnail, name and the formatted shop price into a ChatGoodsBean and
                // serializes it with Gson. The caller gets this JSON string as the "content"
                // extra.
                ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                chatGoodsBean.setGoods_id(bean.getGoods_id());
                chatGoodsBean.setGoods_thumb(bean.getGoods_thumb());
                chatGoodsBean.setGoods_name(bean.getGoods_name());
                chatGoodsBean.setGoods_price(bean.getShop_price_format());
                String content = new Gson().toJson(chatGoodsBean);
                Intent intent = new Intent();
                intent.putExtra("content", content);
                // The result uses CommunicationActivity's goods result code. finish() then
                // delivers it to the activity that started this screen for a result.
                setResult(CommunicationActivity.COMMUN_GOODS_RESULTCODE, intent);
                finish();
            }
        });
        // On the keyboard's search action, hides the keyboard, stores the trimmed text as the
        // keyword and reloads from page 1. Other actions return false so the default handling
        // still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏键盘
                InputMethodManager imm = (InputMethodManager) etSearch.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                textSearch = etSearch.getText().toString().trim();
                onRefresh();
                return true;
            }
            return false;
        });

        // The badge is a small point beside the filter label, not on top of it. It stays hidden
        // until the popup's confirm button enables it.
        badgeHelperC = new BadgeHelper(this).setBadgeType(BadgeHelper.TYPE_POINT).setBadgeOverlap(false);
        badgeHelperC.bindToTargetView(tvFilter);
        // Swallows every touch while a refresh is in flight. mIsRefreshing is set when a refresh
        // starts and cleared in the request's success and error callbacks.
        rvMData.setOnTouchListener((v, motionEvent) -> {
            if (mIsRefreshing) {
                return true;
            }
            return false;
        });
    }

    /**
     * Requests one page of goods with every current constraint: keyword, stock area, category,
     * brand, price bounds and sort code. Page 1 replaces the list and later pages append. The
     * empty-state view follows the resulting list size.
     */
    private void getData() {
        Map<String, String> params = Api.getParameters();
        params.put("action", "goods_list");
        params.put("page", mPage + "");
        params.put("page_size", mPageSize + "");
        params.put("keyword", textSearch);
        params.put("stock_area", stockAreaId);
        params.put("cat", catId);
        params.put("brand", brandId);
        params.put("min_price", minPrice);
        params.put("max_price", maxPrice);
        params.put("sort_order", sortOrderId);
        // The request runs on the IO scheduler, and the callbacks run on the main thread, where
        // touching the adapter and views is allowed.
        RequestManager.getInstance().mServiceStore
                .goods_v4(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        // Cleared before parsing, so the grid accepts touches again even if the
                        // JSON below throws.
                        mIsRefreshing = false;
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                // Only responses with error 0 are mapped to RecommendBean. The
                                // pager's max_page then limits how far onLoadMore goes.
                                RecommendBean recommendBean = new Gson().fromJson(result, RecommendBean.class);
                                RecommendBean.PagerBean pager = recommendBean.getPager();
                                maxPage = pager.getMax_page();
                                // This local shadows the field of the same name, so the field is
                                // reached through ChatSendGoodsActivity.this below.
                                List<RecommendBean.GoodsListBean> goods_list = recommendBean.getGoods_list();
                                // Page 1 replaces both the adapter's rows and the local mirror
                                // list. Later pages append through the adapter, whose backing list
                                // is goods_list. goods_list must stay
                                // index-aligned with the adapter, because the item click handlers
                                // read it by adapter position.
                                if (mPage == 1) {
                                    adapter.setList(goods_list);
                                    ChatSendGoodsActivity.this.goods_list.clear();
                                    ChatSendGoodsActivity.this.goods_list.addAll(goods_list);
                                } else {
                                    adapter.addData(goods_list);
                                }
                                // Checked after the replace or append, so the empty-search message
                                // shows only when nothing at all is loaded.
                                if (ChatSendGoodsActivity.this.goods_list.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_search);
                                    tvEmpty.setText("没有搜索到商品 换个词试试");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                // Ends the refresh or load-more state based on the current page
                                // and maxPage.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                // A non-zero error shows the server's message and stops both
                                // spinners, so neither stays stuck on a rejected request.
                                showToast(jsonObject.getString("message"));
                                srlSrl.finishRefresh();
                                srlSrl.finishLoadMore();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String e) {
                        // finishRefresh(false) and finishLoadMore(false) end the spinners in their
                        // failed state. mPage keeps whatever value it had when the request was
                        // sent.
                        mIsRefreshing = false;
                        srlSrl.finishRefresh(false);
                        srlSrl.finishLoadMore(false);
                        LogUtils.e(e);
                    }
                }));
    }

    /**
     * Routes the top-bar and sort-bar clicks. The three sort buttons each set sortOrderId and
     * reload. The filter button either fetches the filter definition or reuses the cached one.
     */
    @OnClick({R.id.iv_back, R.id.iv_camera, R.id.ll_filter, R.id.ll_price, R.id.ll_zhekou, R.id.tv_new})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_new:
                selectNew(view);
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_camera:
                Bundle bundle = new Bundle();
                bundle.putInt("flag", 4);
                // The photo picker opens with flag 4, and only when reqStorage reports that
                // storage access is available.
                if (reqStorage("存储权限:获取本地图片")) {
                    startActivity(PhotoListActivity.class, bundle, false);
                }
                break;
            case R.id.ll_filter:
                // With no cached filter JSON, getFilterData fetches it and opens NewFilterActivity
                // from its success callback. Otherwise the cached JSON and the current flag go
                // straight to that screen.
                if (TextUtils.isEmpty(filterMsg)) {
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

            case R.id.ll_price:
                selectPrice(view);
                break;
            case R.id.ll_zhekou:
                selectZhekou(view);
                break;
            default:
                break;
        }
    }

    /**
     * 0 until NewFilterActivity first returns a usable result, then 1. It is passed back to that
     * screen each time it opens.
     */
    int flag = 0;
    /**
     * Raw filter JSON handed to NewFilterActivity. getFilterData stores the server response when
     * its error is 0, and onActivityResult replaces it with the "msg" the filter screen returns.
     */
    private String filterMsg = "";

    /**
     * Applies the filter screen's result. It matches on resultCode 10012, not requestCode. An
     * empty or missing "msg" leaves every previous filter in place.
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
                //接受数据重新请求
                filterMsg = msg;
                catId = data.getStringExtra("catId");
                brandId = data.getStringExtra("brandId");
                stockAreaId = data.getStringExtra("stockAreaId");
                minPrice = data.getStringExtra("minPrice");
                maxPrice = data.getStringExtra("maxPrice");
                // After the new ids and price bounds are stored, onRefresh reloads from page 1
                // with them.
                flag = 1;
                onRefresh();
            }
        }
    }


    //折扣
    private void selectZhekou(View view) {
        // Discount sort, code "12". A repeat tap returns early so the same request isn't sent
        // twice. Otherwise it highlights this button, resets the other sort and filter styles and
        // reloads.
        if (sortOrderId.equals("12")) {
            //避免多次请求
            return;
        }
        sortOrderId = "12";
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

    //价格
    private void selectPrice(View view) {
        // Price sort flips between "1" and "2" on each tap. Starting from "11": first tap gives
        // "1" with the arrow rotated 180°, the next gives "2" at 0°, and the next gives "1" again.
        if (!sortOrderId.equals("1")) {
            sortOrderId = "1";
            ivPrice.setRotation(180);
        } else {
            sortOrderId = "2";
            ivPrice.setRotation(0);
        }
        //价格一直选中不需要避免多次请求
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


    private CustomPopWindow mCustomPopWindow;


    /**
     * Sort code "11", which is also the initial sortOrderId. A tap on this button before any other
     * sort is chosen therefore returns at once.
     */
    private void selectNew(View view) {
        if (sortOrderId.equals("11")) {
            //避免多次请求
            return;
        }
        sortOrderId = "11";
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
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            int cameraPermission = grantResults[0];
        }
    }

    /**
     * Stock-area panel, inflated once by setData and reused by every popup after that.
     */
    private View placeOfDeliveryView;
    /**
     * Filter categories from the filter response with the "sort_order" entry removed. It is shared
     * with FilterNameAdapter, and the bean with select set marks the panel on show.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    /**
     * Index of the active category. It starts at 0 to match setData, which selects the first
     * entry.
     */
    private int tempPosition = 0;


    /**
     * Opens the filter popup on the right edge at full height. On dismiss, the container is
     * emptied so the cached panel views can be added to the next popup's container, because a view
     * can only have one parent.
     */
    private void showFilterPop() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_filter, null);
        handleLogicFilter(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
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
     * Category list adapter, created on first popup. Its non-null state also marks that the filter
     * data was already loaded.
     */
    private FilterNameAdapter filterNameAdapter;
    private RecyclerView popRvData;
    private FilterAdapter filterAdapter;
    private LinearLayoutManager filterBrandManager;
    /**
     * The "filter" array of the response. setData and the category click read an entry's "attrs"
     * by its position in filterBeanXList.
     */
    private JSONArray filterArray;
    /**
     * Every option selected in any panel, in selection order. It backs the chip strip, and isVis
     * turns it into stockAreaId, brandId and catId.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();
    private FilterBrandAdapter filterBrandAdapter;
    private FrameLayout flContent;

    /**
     * Builds one popup's contents. The spacer is sized to the status bar. Panels built earlier are
     * re-added, with the selected category's panel shown. Adapters are reused. The reset and
     * confirm buttons are wired here. The filter data is loaded and parsed only on the first
     * opening.
     */
    private void handleLogicFilter(View contentView) {
        View view = contentView.findViewById(R.id.line);
        flContent = contentView.findViewById(R.id.fl_content2);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = Utils.getStatusBarHeight(this);
        view.setLayoutParams(params);
        // Reopening shows the panel of the category that was selected last time. Each addAllView
        // call also attaches every panel built so far.
        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                boolean select = filterBeanX.isSelect();
                if (select) {
                    String input_name = filterBeanX.getInput_name();
                    switch (input_name) {
                        case "stock_area":
                            addAllView(placeOfDeliveryView);
                            break;
                        case "brand":
                            addAllView(filterBrandView);
                            break;
                        case "price":
                            addAllView(priceView);
                            break;
                        case "cat":
                            addAllView(catView);
                            break;
                    }
                }
            }
        }
        RecyclerView recyclerView2 = contentView.findViewById(R.id.rv_data2);
        popRvData = contentView.findViewById(R.id.rv_data);
        // The category panel is inflated eagerly here, since its rows are rebuilt only when a
        // "cat" category is clicked.
        if (catView == null) {
            catView = View.inflate(this, R.layout.fragment_cat, null);
            initCatView();
        }
        //创建布局管理
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        // Created once and bound to stockAreaBeanList, so chips chosen in an earlier popup still
        // appear.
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

        // removeItem must run before the list removal, because it reads the bean at that position
        // to clear its flag and sync its panel. isVis then rebuilds the ids and the count.
        filterAdapter.setOnItemClickListener((adapter1, view1, position) -> {
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });

        // First opening only. With no cached JSON, getFilterData runs, and on success it opens
        // NewFilterActivity instead of filling this list. With cached JSON, setData builds the
        // categories and panels.
        if (filterNameAdapter == null) {
            filterNameAdapter = new FilterNameAdapter(R.layout.item_filter_name, filterBeanXList);
            if (TextUtils.isEmpty(filterMsg)) {
                getFilterData();
            } else {
                setData(filterMsg);
            }
            // The count arrives asynchronously on the main thread after this method returns, by
            // which time tvShow below is bound.
            getDataNum();
        }
        recyclerView2.setAdapter(filterNameAdapter);
        // Tapping the active row only re-notifies. Any other row clears all flags, marks the
        // tapped one and shows its panel. A "cat" row first rebuilds the category grid from that
        // entry's "attrs", pre-selecting options already chosen.
        filterNameAdapter.setOnItemClickListener((adapter12, view12, position) -> {
            if (position != tempPosition) {
                String input_name;
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                    filterBeanX.setSelect(false);
                }
                tempPosition = position;
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(position);
                filterBeanX.setSelect(true);
                input_name = filterBeanX.getInput_name();
                switch (input_name) {
                    case "stock_area":
                        setViewGone(placeOfDeliveryView);
                        break;
                    case "brand":
                        setViewGone(filterBrandView);
                        break;
                    case "cat":
                        try {
                            String attr = filterArray.getJSONObject(tempPosition).getJSONArray("attrs").toString();
                            setViewGone(catView);
                            setData(attr, filterBeanX.getLabel(), input_name, stockAreaBeanList);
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
                }
            }
            adapter12.notifyDataSetChanged();
        });
        // Reset deselects each chip's source option, clears the chips and price bounds, and
        // recomputes the ids. Because the chip list is now empty, all three ids become empty. It
        // then reloads, closes the popup and hides the badge.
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
        tvShow = contentView.findViewById(R.id.tv_show);
        tvShow.setText("全部商品");
        // Confirm shows the badge when any of the five constraints is set. For example, only
        // minPrice "100" gives a badge, while all empty hides it. It then reloads and closes the
        // popup.
        tvShow.setOnClickListener(v -> {
            if (TextUtils.isEmpty(catId) && TextUtils.isEmpty(minPrice) && TextUtils.isEmpty(maxPrice) && TextUtils.isEmpty(brandId) && TextUtils.isEmpty(stockAreaId)) {
                badgeHelperC.setBadgeEnable(false);
            } else {
                badgeHelperC.setBadgeEnable(true);
            }
            onRefresh();
            mCustomPopWindow.dissmiss();
        });
    }

    /**
     * Needs initPriceView to have run. Clearing the text does not move focus, so it does not go
     * through the focus listeners that commit prices.
     */
    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * Clears the flag of the chip at index i and syncs the matching panel row. Stock-area chips
     * are the same bean instances the stock-area panel shows, so clearing the flag updates that
     * row directly. Brand and category rows are matched by attr_name. For example, removing "Nike"
     * unselects every brand row named "Nike".
     */
    private void removeItem(int i) {
        StockAreaBean stockAreaBean2 = stockAreaBeanList.get(i);
        stockAreaBean2.setSelect(false);
        String input_name = stockAreaBean2.getType();
        switch (input_name) {
            case "stock_area":
                for (int j = 0; j < stockAreaBeanList.size(); j++) {
                    StockAreaBean stockAreaBean1 = stockAreaBeanList.get(j);
                    if (stockAreaBean1.getAttr_name().equals(stockAreaBean2.getAttr_name())) {
                        stockAreaBean1.setSelect(stockAreaBean2.isSelect());
                    }
                }
                // Only the redraw is needed here: the flag was already cleared on the shared bean
                // above.
                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            case "brand":
                for (int k = 0; k < filterBrand2BeanList.size(); k++) {
                    FilterBrand2Bean filterBrand2Bean = filterBrand2BeanList.get(k);
                    StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
                    // Header rows carry no StockAreaBean, so they are skipped.
                    if (stockAreaBean != null) {
                        if (stockAreaBean.getAttr_name().equals(stockAreaBean2.getAttr_name())) {
                            stockAreaBean.setSelect(stockAreaBean2.isSelect());
                        }
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();
                break;

            case "cat":
                // catBeanList is rebuilt with new bean instances on each "cat" click, so a chip is
                // matched to its row by name, not by identity.
                for (int k = 0; k < catBeanList.size(); k++) {
                    FilterBrand2Bean filterBrand2Bean = catBeanList.get(k);
                    StockAreaBean stockAreaBean = filterBrand2Bean.getStockAreaBean();
                    if (stockAreaBean != null) {
                        if (stockAreaBean.getAttr_name().equals(stockAreaBean2.getAttr_name())) {
                            stockAreaBean.setSelect(stockAreaBean2.isSelect());
                        }
                    }
                }
                catAdapter.notifyDataSetChanged();
                break;
            // Price bounds and sort options have no panel rows to sync.
            case "price":
                break;
            case "sort_order":
                break;
        }
    }

    /**
     * Shows exactly one panel. It hides the other three, so catView, priceView, filterBrandView
     * and placeOfDeliveryView must all be built before this is called. sortView is not hidden
     * here.
     */
    private void setViewGone(View view) {
        catView.setVisibility(View.GONE);
        priceView.setVisibility(View.GONE);
        filterBrandView.setVisibility(View.GONE);
        placeOfDeliveryView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Scrolls the grid to the top and starts the refresh animation. SmartRefreshLayout then calls
     * onRefresh(RefreshLayout), which resets to page 1 and reloads.
     */
    public void onRefresh() {
        rvMData.scrollToPosition(0);
        srlSrl.autoRefresh();
    }

    /**
     * Fetches the filter definition with action "filter". The response goes to NewFilterActivity
     * under "msg" for request 10012, even when its error code is non-zero.
     */
    private void getFilterData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter");
        RequestManager.getInstance().mServiceStore
                .search(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    // Caches the raw filter response only when its error code is 0, so the next
                    // tap skips the request. The filter screen receives it either way.
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            if (new JSONObject(result).getInt("error") == 0) {
                                filterMsg = result;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(ChatSendGoodsActivity.this, NewFilterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg", result);
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 10012);
                    }

                    @Override
                    public void onError(String e) {
                        LogUtils.e(e);
                    }
                }));
    }

    /**
     * 初始化筛选的view
     *
     * @param result
     */
    private void setData(String result) {

        // Parses the filter response once; a second call would append duplicate categories. With
        // error 0, it keeps the raw array, builds the category list without "sort_order" and
        // selects the first entry. It then builds each missing panel from its "attrs" and shows
        // the stock-area panel. An empty filter list fails at get(0), and the catch skips building
        // the panels.
        try {
            JSONObject jsonObject1 = new JSONObject(result);
            int error = jsonObject1.getInt("error");
            if (error == 0) {
                filterArray = jsonObject1.getJSONArray("filter");
                List<FilterBean.FilterBeanX> filterBeanXS = new Gson().fromJson(result, FilterBean.class).getFilter();
                // Removal relies on FilterBeanX equality. When no entry matches, List.remove
                // returns false and the list is unchanged.
                filterBeanXS.remove(new FilterBean.FilterBeanX("sort_order"));
                filterBeanXList.addAll(filterBeanXS);
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                    Bundle bundle = new Bundle();
                    String input_name = filterBeanX.getInput_name();
                    if (input_name.equals("stock_area")) {
                        // The null checks make each panel inflate and initialize at most once, so
                        // reopening the popup reuses the same views and selections.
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
                // Attaches every built panel to the popup container and leaves only the stock-area
                // panel visible.
                addAllView(placeOfDeliveryView);
            } else {
                showToast(jsonObject1.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds the price fields. The keyboard's done action clears focus, which fires the focus
     * listener that commits the value. Returning false leaves the default action handling in
     * place.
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
        etMax.setOnFocusChangeListener(this::onFocusChange);
        etMin.setOnFocusChangeListener(this::onFocusChange2);

    }

    /**
     * On losing focus, commits the trimmed max text. A blank field passes "", which drops that
     * bound, and onMaxChange then refreshes the count.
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
     * Same commit rule for the min field, through onMinChange.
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
     * Rows of the category panel: a header for each top category followed by its sub-categories.
     * The whole list is replaced on each "cat" click.
     */
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();
    private CatAdapter catAdapter;
    private RecyclerView rvData;

    /**
     * Sets up a three-column grid whose adapter reads catBeanList, so setData only has to refill
     * that list.
     */
    private void initCatView() {
        rvData = catView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        catAdapter = new CatAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, catBeanList);
        rvData.setAdapter(catAdapter);
    }

    /**
     * Rebuilds the category grid from an "attrs" JSON array. Each top category becomes a header
     * and each sub-category an option: its name as attr_name, its id as attr_value, the category
     * label as name, and input_name as type. An option starts selected when its id equals the
     * attr_value of any bean in the passed list. For example, a chosen id "42" marks sub-category
     * 42.
     */
    private void setData(String attr, String label, String input_name, List<StockAreaBean> stockAreaBeanList) {
        catBeanList.clear();
        List<FilterCatBean> filterCatBeans = new Gson().fromJson(attr, new TypeToken<List<FilterCatBean>>() {
        }.getType());
        for (int i = 0; i < filterCatBeans.size(); i++) {
            FilterCatBean filterCatBean = filterCatBeans.get(i);
            String cat_name = filterCatBean.getCat_name();
            catBeanList.add(new FilterBrand2Bean(cat_name));
            List<FilterCatBean.SubListBean> sub_list = filterCatBean.getSub_list();
            for (int j = 0; j < sub_list.size(); j++) {
                FilterCatBean.SubListBean subListBean = sub_list.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean.getCat_name());
                stockAreaBean.setAttr_value(subListBean.getCat_id());
                stockAreaBean.setName(label);
                stockAreaBean.setType(input_name);
                stockAreaBean.setSelect(false);
                for (int i2 = 0; i2 < stockAreaBeanList.size(); i2++) {
                    StockAreaBean stockAreaBean2 = stockAreaBeanList.get(i2);
                    if (stockAreaBean2.getAttr_value().equals(subListBean.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }
                catBeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        catAdapter.setList(catBeanList);
        // Scrolls back to the top, since the grid now holds a different category's rows.
        catAdapter.getRecyclerView().scrollToPosition(0);
    }

    /**
     * Brand rows: a header per letter, followed by that letter's brands. onTouchingLetterChanged
     * finds headers in it by name.
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    /**
     * Letters in response order, used as the SideBar's index.
     */
    private List<String> list = new ArrayList<>();

    /**
     * Builds the brand panel from an "attrs" array of letter groups. Each brand becomes a
     * StockAreaBean with its name, its id as attr_value, type input_name and a fixed label. Inside
     * the loop a local list shadows the field, so the letters are read back through this.list.
     */
    private void initFilterBrandView(String attr, String input_name) {
        List<FilterBrandBean> filterBrandBeans = new Gson().fromJson(attr, new TypeToken<List<FilterBrandBean>>() {
        }.getType());
        for (int i = 0; i < filterBrandBeans.size(); i++) {
            FilterBrandBean filterBrandBean = filterBrandBeans.get(i);
            String letter = filterBrandBean.getLetter();
            list.add(letter);
            filterBrand2BeanList.add(new FilterBrand2Bean(letter));
            List<FilterBrandBean.ListBean> list = filterBrandBean.getList();
            for (int j = 0; j < list.size(); j++) {
                StockAreaBean stockAreaBean = new StockAreaBean();
                FilterBrandBean.ListBean listBean = list.get(j);
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(listBean.getBrand_name());
                stockAreaBean.setAttr_value(listBean.getBrand_id());
                stockAreaBean.setType(input_name);
                stockAreaBean.setName("品牌");
                filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }
        RecyclerView rv = filterBrandView.findViewById(R.id.rv_data);
        SideBar sideBar = filterBrandView.findViewById(R.id.sb_bar);
        sideBar.setLetter(this.list.toArray(new String[this.list.size()]));
        filterBrandManager = new LinearLayoutManager(this);
        rv.setLayoutManager(filterBrandManager);
        filterBrandAdapter = new FilterBrandAdapter(this, R.layout.item_filter, R.layout.header_place_of_delivery, filterBrand2BeanList);
        rv.setAdapter(filterBrandAdapter);
        sideBar.setOnTouchingLetterChangedListener(this::onTouchingLetterChanged);
    }

    private View sortView;
    private List<StockAreaBean> sortList = new ArrayList<>();

    /**
     * Builds a sort panel from an "attrs" array of attr_name and numeric attr_value pairs. A parse
     * error stops the loop and keeps the rows read so far. The adapter here has no click listener,
     * so its rows are display-only.
     */
    private void initSortView(String attr, String input_name) {
        try {
            JSONArray jsonArray = new JSONArray(attr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(jsonObject.getString("attr_name"));
                stockAreaBean.setAttr_value(jsonObject.getInt("attr_value") + "");
                stockAreaBean.setName("排序");
                stockAreaBean.setType(input_name);
                stockAreaBean.setSelect(false);
                sortList.add(stockAreaBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView2 = sortView.findViewById(R.id.rv_data);
        //创建布局管理
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        View header = View.inflate(this, R.layout.header_place_of_delivery, null);
        PlaceOfDeliveryAdapter placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, sortList);
        placeOfDeliveryAdapter.addHeaderView(header);
        TextView tvHeader = header.findViewById(R.id.tv_name);
        tvHeader.setText("价格排序");
        recyclerView2.setAdapter(placeOfDeliveryAdapter);
    }

    private View filterBrandView;

    /**
     * Shows the given panel, when there is one, then adds each built panel to the popup container
     * in a fixed order. They are stacked in a FrameLayout, so visibility alone decides which one
     * is seen. Adding a panel that still has a parent throws, which is why the popup's dismiss
     * listener empties the container first.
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

    private View catView;

    /**
     * Builds the stock-area panel from an "attrs" array of attr_name and numeric attr_value pairs.
     * Rows get a "choose" header and toggle on click. The beans in placeOfDeliveryList are the
     * same instances that go into the chip list, which lets removeItem clear a chip's row by its
     * flag alone.
     */
    private void initPlaceOfDeliveryView(String attr, String input_name) {
        try {
            JSONArray jsonArray = new JSONArray(attr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(jsonObject.getString("attr_name"));
                stockAreaBean.setAttr_value(jsonObject.getInt("attr_value") + "");
                stockAreaBean.setName("发货地");
                stockAreaBean.setType(input_name);
                stockAreaBean.setSelect(false);
                placeOfDeliveryList.add(stockAreaBean);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        RecyclerView recyclerView2 = placeOfDeliveryView.findViewById(R.id.rv_data);
        //创建布局管理
        recyclerView2.setLayoutManager(new LinearLayoutManager(this));
        View header = View.inflate(this, R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(header);
        TextView tvHeader = header.findViewById(R.id.tv_name);
        tvHeader.setText("选择发货地");
        recyclerView2.setAdapter(placeOfDeliveryAdapter);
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
     * Keeps the chip list in step with a toggled option: selected beans are appended and
     * deselected ones removed. The chip strip is then refreshed, and isVis recomputes the ids and
     * the count.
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
     * Stock-area options, filled once by initPlaceOfDeliveryView and shown by
     * placeOfDeliveryAdapter.
     */
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();

    //筛选发货地
    private String stockAreaId = "";
    /**
     * stockAreaId, catId and brandId are comma-joined attr_values sent as request parameters.
     * isVis rebuilds them from stockAreaBeanList, and onActivityResult sets them from the filter
     * screen.
     */
    private String catId = "";
    /**
     * Sort code sent as sort_order: "11" from the tv_new button and at start, "12" from discount,
     * and "1" or "2" from the price toggle.
     */
    private String sortOrderId = "11";
    private String brandId = "";
    private String minPrice = "";
    private String maxPrice = "";


    /**
     * Recomputes the filter ids from the chips after every change. The three ids are reset, then
     * each chip's attr_value is appended to the id of its type, in chip order. For example, chips
     * stock_area 3, brand 7 and stock_area 5 give stockAreaId "3,5", brandId "7" and catId "". It
     * finishes by toggling the chip strip and requesting a new count.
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
                switch (type) {
                    case "stock_area":
                        if (TextUtils.isEmpty(stockAreaId)) {
                            stockAreaId = attr_value;
                        } else {
                            stockAreaId = stockAreaId + "," + attr_value;
                        }
                        break;
                    case "brand":
                        if (TextUtils.isEmpty(brandId)) {
                            brandId = attr_value;
                        } else {
                            brandId = brandId + "," + attr_value;
                        }
                        break;
                    case "cat":
                        if (TextUtils.isEmpty(catId)) {
                            catId = attr_value;
                        } else {
                            catId = catId + "," + attr_value;
                        }
                        break;
                    case "price":
                        break;
                    case "sort_order":
                        if (TextUtils.isEmpty(sortOrderId)) {
                            sortOrderId = attr_value;
                        } else {
                            sortOrderId = sortOrderId + "," + attr_value;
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
     * Stores the new lower bound, then goes through isVis so the shown count reflects it.
     */
    private void onMinChange(String s) {
        minPrice = s;
        isVis();
    }

    /**
     * Stores the new upper bound and refreshes the count the same way.
     */
    private void onMaxChange(String s) {
        maxPrice = s;
        isVis();
    }

    /**
     * Asks the server how many goods match the current stock area, brand, category and price
     * bounds. The keyword and sort are not sent. On error 0, tvShow shows the count; for example,
     * "25" gives "显示25件商品". Otherwise the server's message is shown.
     */
    private void getDataNum() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "filter_number");
        map.put("stock_area", stockAreaId);
        map.put("brand", brandId);
        map.put("cat", catId);
        map.put("min_price", minPrice);
        map.put("max_price", maxPrice);
        RequestManager.getInstance().mServiceStore
                .search(map)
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
                    public void onError(String e) {
                        LogUtils.e("========" + e);
                    }
                }));
    }

    /**
     * Scrolls the brand list so the header whose name equals the touched letter sits at the top.
     * Rows with an empty name are skipped. The loop does not stop at a match, so if a letter
     * appears twice the last header wins.
     */
    private void onTouchingLetterChanged(String s) {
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
     * Loads the next page only while mPage is below maxPage. With maxPage 3, pages 2 and 3 load,
     * and the next pull shows "no more data".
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
     * Starts a reload from page 1. It sets the touch lock and empties goods_list, which is also
     * the adapter's data, without notifying. The old rows stay drawn until the response, and the
     * lock keeps taps from reaching positions the emptied list no longer holds.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        mIsRefreshing = true;
        goods_list.clear();
        mPage = 1;
        getData();
    }
}
