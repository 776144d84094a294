/*
 * Shows a paged list of goods the server flags as best, with a horizontal brand strip, a
 * letter-grouped brand picker, sort tabs and two filter paths: the NewFilterActivity screen and a
 * right-side filter panel. Brand, sort and filter choices write into shared query fields (brandId,
 * catId, stockAreaId, sort_order, minPrice, maxPrice), and a reload through getData, direct or via
 * the refresh layout, then sends them with mPage 1 so the list is replaced. Brand data comes from
 * getBrandData into brandList and allBrandList, whose isCheck flags keep the strip and the picker
 * in step through setBrandState. Like and favorite events arriving on RxBus update matching rows
 * in place. In the side panel, chosen options collect as chips in stockAreaBeanList, isVis turns
 * them into the query fields and getDataNum fetches the match count.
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
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.NewFilterActivity;
import com.qualelix.one.adapter.BrandAdapter;
import com.qualelix.one.adapter.HotRecommendAdapter;
import com.qualelix.one.adapter.LetterAdapter;
import com.qualelix.one.adapter.LetterFilterAdapter;
import com.qualelix.one.adapter.PlaceOfDeliveryAdapter;
import com.qualelix.one.bean.BrandAttrData;
import com.qualelix.one.bean.BrandData;
import com.qualelix.one.bean.BrandResposeData;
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
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.SideBar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.lxj.xpopup.interfaces.XPopupCallback;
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
 * Acts as the refresh layout's listener: pulling down calls onRefresh(RefreshLayout) and scrolling
 * to the end calls onLoadMore, both ending in getData, so any path that wants a fresh first page
 * can call srlSrl.autoRefresh().
 */
public class DomesticClearanceFragment extends BaseFragment implements OnRefreshLoadMoreListener{

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    /**
     * Goods list adapter; getData replaces or appends its data, and the RxBus handlers edit its
     * rows in place and redraw only the changed positions.
     */
    private HotRecommendAdapter mAdapter;
    @BindView(R.id.ivShowAllBrand)
    ImageView ivShowAllBrand;
    @BindView(R.id.tvAll)
    TextView tvAll;
    @BindView(R.id.brandRecycleView)
    RecyclerView brandRecycleView;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.ll_zhekou)
    LinearLayout llZheKou;//折扣
    @BindView(R.id.ll_price)
    LinearLayout llPrice;//价格
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;//筛选
    @BindView(R.id.ll_head)
    LinearLayout ll_head;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_zhekou)
    ImageView ivZhekou;
    @BindView(R.id.iv_price)
    ImageView ivPrice;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    public BadgeHelper badgeHelperC;


    /**
     * Backs the horizontal strip: first the best brands from getBrandData, later replaced by every
     * brand of the letter group picked in the popup.
     */
    private List<BrandData> brandList = new ArrayList<>();
    /**
     * Letter groups for the brand popup; each group has an isCheck flag for the active letter and
     * a list of brands with their own isCheck flags.
     */
    private List<BrandAttrData> allBrandList = new ArrayList<>();
    private boolean isVisible;
    /**
     * Page last requested; 1 means the response replaces the list, and onLoadMore raises it only
     * while it is below maxPage.
     */
    private int mPage = 1;
    private CompositeDisposable mCompositeDisposable;
    private BrandAdapter mBrandAdapter = null;
    /**
     * Sort code sent to the server, starting at 11 so the new tab is active; the select methods
     * compare against it to skip repeat taps.
     */
    private String sort_order = "11";
    /**
     * Starts at 0 and becomes 1 once a filter result is accepted; it is passed to
     * NewFilterActivity with the cached filter text.
     */
    int flag = 0;
    /**
     * Raw filter JSON, first from getFilterData and later from the filter screen's result; while
     * empty, the filter button fetches it before opening the screen.
     */
    private String filterMsg ="";
    /**
     * Match count shown on the panel's show button, kept as the server's text.
     */
    private String mAllCount = "0";
    /**
     * Filter categories from the cached JSON, in server order without sort_order; the one entry
     * with isSelect set marks which option view is showing.
     */
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    /**
     * Index of the category row last chosen; starts at 0 because setData selects entry 0, so
     * tapping that row first only redraws.
     */
    private int tempPosition = 0;
    /**
     * Chips chosen in the side panel, of every type; each is the same StockAreaBean object its
     * option list holds, and isVis rebuilds the query IDs from this list.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    private FrameLayout flContent;
    private List<StockAreaBean> sortList = new ArrayList<>();
    private EditText etMax;
    private EditText etMin;
    private FilterNameAdapter filterNameAdapter;
    private FilterAdapter filterAdapter;
    private RecyclerView popRvData;
    /**
     * Query values sent by getData and getDataNum; an empty string is still put into the request,
     * and isVis joins several IDs with commas.
     */
    private String stockAreaId = "";
    private String catId = "";
    private String sortOrderId = "";
    private String brandId = "";
    private String minPrice = "";
    private String maxPrice = "";
    private View placeOfDeliveryView;
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    private TextView tvShow;
    private View catView;
    /**
     * Raw filter array kept by setData so a category's attrs can be read by its position.
     */
    private JSONArray filterArray;
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();
    private View sortView;
    private FilterBrandAdapter filterBrandAdapter;
    /**
     * Letters for the SideBar, in the same order as their header rows in filterBrand2BeanList.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Flat list for the section adapter: one header bean per letter, followed by one bean per
     * brand of that letter.
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    private LinearLayoutManager filterBrandManager;
    private View priceView;
    private View filterBrandView;
    private CatAdapter catAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_hot_recommend;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
    }


    /**
     * Runs once the views are bound: sets up the goods list and brand strip, wires row actions,
     * subscribes to RxBus and starts the goods and brand loads, which run independently.
     */
    @Override
    protected void initDate() {
        ll_head.setVisibility(View.GONE);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new HotRecommendAdapter(getActivity(),null);
        srlSrl.setOnRefreshLoadMoreListener(this);
        // autoRefresh leads to onRefresh(RefreshLayout), which resets mPage and calls getData;
        // mAdapter must exist by then because the response writes into it.
        srlSrl.autoRefresh();
        rvData.setAdapter(mAdapter);


        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandRecycleView.setLayoutManager(manager);
        mBrandAdapter = new BrandAdapter(brandList);
        brandRecycleView.setAdapter(mBrandAdapter);
        mBrandAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                tvAll.setBackgroundResource(R.drawable.bg_hot_sel);
                for (int i = 0; i < mBrandAdapter.getData().size(); i++) {
                    mBrandAdapter.getData().get(i).isCheck = false;
                }
                // Exactly one strip entry stays checked; brandId takes its id and setBrandState
                // mirrors the choice into the popup's groups so both pickers agree.
                mBrandAdapter.getData().get(position).isCheck = true;
                brandId = mBrandAdapter.getData().get(position).brand_id;
                setBrandState();
                // Page 1 makes the response replace the current goods instead of appending to
                // them.
                mPage = 1;
                getData();
                mBrandAdapter.notifyDataSetChanged();
            }
        });



        // Registers which child views report clicks; the listener switches on the clicked view's
        // id and reads the row at the given position.
        mAdapter.addChildClickViewIds(R.id.ll_kefu,R.id.civ_avatar,R.id.ll_attention,R.id.ll_favorite,R.id.ll_down,R.id.ll_buy);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendBean.GoodsListBean listBean = mAdapter.getData().get(position);
            switch (view.getId()){
                case R.id.ll_kefu:
                    sendGoods(listBean);
                    break;
                case R.id.ll_buy:
                    getGoodInfo(listBean);
                    break;
                case R.id.civ_avatar:
                    Bundle bundle = new Bundle();
                    bundle.putString("id",listBean.getBrand_id());
                    bundle.putString("name",listBean.getBrand_name());
                    bundle.putString("logo",listBean.getBrand_logo());
                    startActivity(Brand2Activity.class,bundle);
                    break;
                case R.id.ll_attention:
                    LinearLayout linearLayout = view.findViewById(R.id.ll_attention);
                    int is_like = listBean.getIs_like();
                    // is_like 1 means the brand is already followed, so a bubble anchored to the
                    // button offers to cancel; otherwise attention is called at once with the
                    // brand id.
                    if(is_like == 1){
                        new XPopup.Builder(getContext())
                                .atView(linearLayout)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                                .hasShadowBg(false)
                                .asCustom(new CustomBubbleAttachPopup(getActivity(),listBean.getBrand_id()))
                                .show();
                    }else{
                        attention(listBean.getBrand_id());
                    }
                    break;
                case R.id.ll_favorite:
                    ImageView ivfavorite = (ImageView) view.findViewById(R.id.iv_favorite);
                    favorite(listBean,ivfavorite);
                    break;
                case R.id.ll_down:
                    downFile(listBean);
                    break;
            }
        });
        mAdapter.addChildLongClickViewIds(R.id.tv_goods_name);
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            // Guards against an empty adapter before reading the row; returning false leaves the
            // long press unhandled.
            if (mAdapter.getData().size() == 0) {
                return false;
            }
            RecommendBean.GoodsListBean listBean = mAdapter.getData().get(position);
            if (view.getId() == R.id.tv_goods_name) {
                TextView editText = view.findViewById(R.id.tv_goods_name);
                showCopyPop(editText, listBean);
            }
            return false;
        });
        initRxBus();
        // Brand data loads separately from the goods list and fills both brandList and
        // allBrandList.
        getBrandData();
    }

    /**
     * Small bubble anchored to a follow button; it keeps the brand id given at construction.
     */
    public class CustomBubbleAttachPopup extends AttachPopupView {
        private String brand_id;

        public CustomBubbleAttachPopup(Context context,String brand_id) {
            super(context);
            this.brand_id = brand_id;
        }

        //内置气泡布局
        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_bubble_attach_popup;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            // The bubble's tv view calls cancelAttention for the stored brand and then closes the
            // bubble.
            findViewById(R.id.tv).setOnClickListener(v -> {
                cancelAttention(brand_id);
                dismiss();
            });
        }

    }

    /**
     * Drop-down brand picker: letters on the left, brands of the checked letter on the right;
     * picking a brand filters the goods and fills the strip.
     */
    public class FilterBrandAttachPopup extends PartShadowPopupView {

        private List<BrandAttrData> allBrandList;

        public FilterBrandAttachPopup(Context context,List<BrandAttrData> allBrandList) {
            super(context);
            // Keeps the fragment's own list, not a copy, so isCheck changes made here remain for
            // the next opening and for tvAll and setBrandState.
            this.allBrandList = allBrandList;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_all_brand_attach_popup;
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            RecyclerView letterRecyclerView = findViewById(R.id.letterRecyclerView);
            RecyclerView brandRecyclerView = findViewById(R.id.brandRecyclerView);
            letterRecyclerView.setLayoutManager(new LinearLayoutManager(DomesticClearanceFragment.this.getActivity()));
            LetterAdapter mLetterAdapter = new LetterAdapter(allBrandList);
            letterRecyclerView.setAdapter(mLetterAdapter);
            brandRecyclerView.setLayoutManager(new LinearLayoutManager(DomesticClearanceFragment.this.getActivity()));
            LetterFilterAdapter mLetterFilterAdapter = new LetterFilterAdapter(null);
            brandRecyclerView.setAdapter(mLetterFilterAdapter);

            // Opens on the group whose isCheck is set; getBrandData and tvAll check group 0, so a
            // fresh popup shows the first group. With no group checked the brand column stays
            // empty.
            if(allBrandList != null && allBrandList.size() != 0){
                for (int i = 0; i < allBrandList.size(); i++) {
                    if(allBrandList.get(i).isCheck){
                        mLetterFilterAdapter.setList(allBrandList.get(i).list);
                        break;
                    }
                }
            }

            mLetterAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    // Moves the single checked flag to the tapped letter and swaps the right
                    // column to that group's brands; both adapters redraw so highlight and content
                    // match.
                    for (int i = 0; i < allBrandList.size(); i++) {
                        allBrandList.get(i).isCheck = false;
                    }
                    allBrandList.get(position).isCheck = true;
                    mLetterFilterAdapter.setList(allBrandList.get(position).list);
                    mLetterFilterAdapter.notifyDataSetChanged();
                    mLetterAdapter.notifyDataSetChanged();
                }
            });

            mLetterFilterAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                    for (int i = 0; i < mLetterFilterAdapter.getData().size(); i++) {
                        // brandId takes the id of the tapped brand, which then drives
                        // setBrandState and a page-1 reload.
                        brandId = mLetterFilterAdapter.getData().get(position).brand_id;
                    }
                    setBrandState();
                    mPage = 1;
                    getData();
                    // The strip is replaced with every brand of the current letter group, so the
                    // chosen brand appears beside its neighbours, and tvAll loses its highlighted
                    // background.
                    brandList.clear();
                    brandList.addAll(mLetterFilterAdapter.getData());
                    mBrandAdapter.notifyDataSetChanged();
                    tvAll.setBackgroundResource(R.drawable.bg_hot_sel);
                    dismiss();
                }
            });
        }
    }


    /**
     * 刷新
     */
    public void onTopRefresh() {
        // Scrolls smoothly to the top before refreshing; onRefresh() below does the same with an
        // instant jump.
        rvData.smoothScrollToPosition(0);
        srlSrl.autoRefresh();
    }

    /**
     * Loads one page of goods using mPage, sort_order, catId, brandId, stockAreaId and the price
     * range. Page 1 replaces the list, and later pages are appended.
     */
    private void getData() {
        Map parameters = Api.getParameters();
        parameters.put("action","goods_list");
        parameters.put("page",mPage+"");
        parameters.put("page_size",mPageSize+"");
        // Only best goods are requested; every other filter comes from the fields, with empty
        // strings still sent.
        parameters.put("is_best","1");
        parameters.put("sort_order",sort_order);
        parameters.put("cat_id",catId);
        parameters.put("brand",brandId);
        parameters.put("stock_area",stockAreaId);
        parameters.put("min_price",minPrice);
        parameters.put("max_price",maxPrice);
        RequestManager.getInstance().mServiceStore.goods_v4(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if(error == 0){
                                RecommendBean recommendBeans = new Gson().fromJson(result, RecommendBean.class);
                                RecommendBean.PagerBean pager = recommendBeans.getPager();
                                // maxPage is kept for onLoadMore, which compares it with mPage
                                // before asking for another page.
                                maxPage = pager.getMax_page();
                                List<RecommendBean.GoodsListBean> goodsList = recommendBeans.getGoods_list();
                                // Example: after a refresh mPage is 1 and the goods are replaced;
                                // after two load-mores mPage is 3 and the third page is appended.
                                if(mPage == 1){
                                    mAdapter.setList(goodsList);
                                }else{
                                    mAdapter.addData(goodsList);
                                }
                                finishRefreshLoadMore(srlSrl,mPage,maxPage);
                            }else{
                                // On a server error only a toast is shown; the list and mPage keep
                                // their old values.
                                showToast(jsonObject.getString("message"));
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
     * Sets each brand's isCheck in every group to whether its id equals brandId. Example: brandId
     * 7 checks only brand 7 wherever it appears; an empty brandId, or a joined value such as 3,5
     * from isVis, checks none. Expects every group's list and brand_id to be non-null.
     */
    private void setBrandState() {
        for (int i = 0; i < allBrandList.size(); i++) {
            for (int j = 0; j < allBrandList.get(i).list.size(); j++) {
                if (allBrandList.get(i).list.get(j).brand_id.equals(brandId)) {
                    allBrandList.get(i).list.get(j).isCheck = true;
                } else {
                    allBrandList.get(i).list.get(j).isCheck = false;
                }
            }
        }
    }


    @OnClick({R.id.ivShowAllBrand, R.id.tvAll, R.id.tv_new, R.id.ll_filter, R.id.ll_price,
            R.id.ll_zhekou})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivShowAllBrand:
                // Opens the letter-and-brand picker at the arrow; the callback turns the arrow up
                // while the popup shows and back down on dismiss.
                new XPopup.Builder(getContext())
                        .atView(ivShowAllBrand)  // 依附于所点击的View，内部会自动判断在上方或者下方显示
                        .maxWidth(-1)
                        .hasShadowBg(false)
                        .setPopupCallback(new XPopupCallback() {
                            @Override
                            public void onCreated(BasePopupView basePopupView) {

                            }

                            @Override
                            public void beforeShow(BasePopupView popupView) {
                                ivShowAllBrand.setImageResource(R.drawable.ic_hot_up);
                            }

                            @Override
                            public void onShow(BasePopupView basePopupView) {
                                ivShowAllBrand.setImageResource(R.drawable.ic_hot_up);
                            }

                            @Override
                            public void onDismiss(BasePopupView basePopupView) {
                                ivShowAllBrand.setImageResource(R.drawable.ic_hot_down);
                            }

                            @Override
                            public boolean onBackPressed(BasePopupView basePopupView) {
                                return false;
                            }

                            @Override
                            public void beforeDismiss(BasePopupView basePopupView) {

                            }
                        })
                        .asCustom(new FilterBrandAttachPopup(getActivity(),allBrandList))
                        .show();
                break;
            case R.id.tvAll:
                // Clears the brand choice: brandId becomes empty so setBrandState unchecks every
                // brand, the letter selection returns to group 0, and page 1 reloads.
                tvAll.setBackgroundResource(R.drawable.bg_hot_nor);
                brandId = "";
                mPage = 1;
                setBrandState();
                for (int i = 0; i < allBrandList.size(); i++) {
                    allBrandList.get(i).isCheck = false;
                }
                if(allBrandList != null && allBrandList.size() != 0){
                    allBrandList.get(0).isCheck = true;
                }
                getData();
                mBrandAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_new:
                selectNew(view);
                break;
            case R.id.ll_filter:
                // The first tap has no filter JSON yet, so getFilterData fetches it and opens the
                // screen itself; later taps reuse the cached text and pass flag with it.
                if(TextUtils.isEmpty(filterMsg)){
                    getFilterData();
                }else{
                    Intent intent = new Intent(getActivity(), NewFilterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag",flag);
                    bundle.putString("msg",filterMsg);
                    intent.putExtras(bundle);
                    startActivityForResult(intent,10012);
                }
                break;
            case R.id.ll_price:
                selectPrice(view);
                break;
            case R.id.ll_zhekou:
                selectZhekou(view);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result is accepted when resultCode is 10012 and the returned msg is non-empty; then
        // filterMsg and the five query fields are replaced from the extras, flag becomes 1, and
        // the list reloads from page 1.
        if(resultCode == 10012){
            if(data != null){
                String msg = data.getStringExtra("msg");
                // An empty msg leaves every filter field and flag unchanged.
                if(TextUtils.isEmpty(msg)){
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
        // A repeat tap on the active tab returns early without reloading.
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

    // sort_order  11-新品 12-折扣 1/2-价格
    private void selectPrice(View view) {
        // Each tap toggles between 1 and 2: from any other sort the first tap gives 1 with the
        // arrow turned 180 degrees, the next gives 2 with it upright, then 1 again.
        if (!sort_order.equals("1")) {
            sort_order = "1";
            ivPrice.setRotation(180);
        } else {
            sort_order = "2";
            ivPrice.setRotation(0);
        }
        // Highlights the price tab and resets the other tabs' icons and colours, the same set
        // selectNew and selectZhekou reset for their own tabs.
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
        // Same early return as selectZhekou, so tapping the active new tab does nothing.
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
     * Listens on the app-wide RxBus on the main thread. Like events match rows by brand id and set
     * is_like, so every goods row of that brand changes; favorite events match by goods id and set
     * is_favorite. The subscription joins mCompositeDisposable, which onDestroy clears.
     */
    private void initRxBus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    // Objects that are not EventEntity, and unknown keys, are ignored.
                    if (o instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) o;
                        String key = eventEntity.getKey();
                        if(key.equals("like_add")){
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for(int i=0;i<data.size();i++){
                                RecommendBean.GoodsListBean listBean = data.get(i);
                                // Rows with is_topic 1 are skipped and keep their flags.
                                if(listBean.getIs_topic() == 1) continue;
                                String brand_id = listBean.getBrand_id();
                                if(brand_id.equals(eventEntity.getValue())){
                                    listBean.setIs_like(1);
                                    mAdapter.notifyItemChanged(i);
                                }
                            }

                        }else if(key.equals("like_delete")){
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for(int i=0;i<data.size();i++){
                                RecommendBean.GoodsListBean listBean = data.get(i);
                                if(listBean.getIs_topic() == 1) continue;
                                String brand_id = listBean.getBrand_id();
                                if(brand_id.equals(eventEntity.getValue())){
                                    listBean.setIs_like(0);
                                    mAdapter.notifyItemChanged(i);
                                }
                            }

                        }else if(key.equals("favorite_add")){
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for(int i=0;i<data.size();i++){
                                RecommendBean.GoodsListBean listBean = data.get(i);
                                if(listBean.getIs_topic() == 1) continue;
                                String brand_id = listBean.getGoods_id();
                                if(brand_id.equals(eventEntity.getValue())){
                                    listBean.setIs_favorite(1);
                                    mAdapter.notifyItemChanged(i);
                                }
                            }

                        }else if(key.equals("favorite_del")){
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for(int i=0;i<data.size();i++){
                                RecommendBean.GoodsListBean listBean = data.get(i);
                                if(listBean.getIs_topic() == 1) continue;
                                String brand_id = listBean.getGoods_id();
                                if(brand_id.equals(eventEntity.getValue())){
                                    listBean.setIs_favorite(0);
                                    mAdapter.notifyItemChanged(i);
                                }
                            }

                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Adds the goods to favorites when is_favorite is 0 and removes it otherwise. Only the add
     * case sets the flag before the request; for delete the row changes when the favorite_del
     * event comes back through RxBus.
     */
    private void favorite(RecommendBean.GoodsListBean listBean,ImageView ivFavorite) {
        // isFavorite holds the value from before any change, so the callback can tell which action
        // was sent.
        int isFavorite = listBean.getIs_favorite();
        String goods_id = listBean.getGoods_id();
        Map parameters = Api.getParameters();
        if(isFavorite == 0){
            listBean.setIs_favorite(1);
            parameters.put("action","add");
        }else{
            parameters.put("action","delete");
        }
        parameters.put("goods_ids",goods_id);
        RequestManager.getInstance().mServiceStore.favorite(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if(error == 0){
                                if(isFavorite == 0){
                                    showToast("收藏成功");
                                    // Broadcasting instead of touching the row lets initRxBus
                                    // update every row with this goods id, as well as any other
                                    // subscriber.
                                    RxBus.getInstance().send(new EventEntity("favorite_add",goods_id));
                                }else{
                                    showToast("取消收藏");
                                    RxBus.getInstance().send(new EventEntity("favorite_del",goods_id));
                                }
                            }else{
                                showToast(jsonObject.getString("message"));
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


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with maxPage 3 and mPage 2 the third page is requested; at mPage 3 the footer
        // shows no more data instead.
        if (maxPage > mPage) {
            mPage++;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Refresh always starts over from page 1, so getData replaces the list.
        mPage = 1;
        getData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes the RxBus subscription so events stop reaching this fragment's views.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    public void onRefresh() {
        // Jumps to the top, then autoRefresh leads to onRefresh(RefreshLayout) and a page-1 load;
        // the sort tabs, the filter result and the panel buttons use this path.
        rvData.scrollToPosition(0);
        srlSrl.autoRefresh();
    }



    // 显示右侧筛选弹窗
    private void showFilterPop() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_filter, null);
        handleLogicFilter(contentView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)//显示大小
                .setClippingEnable(false)//是否挡住虚拟键   true:挡住   false:不挡住
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setOnDissmissListener(() -> {
                    // The option views are cached in fields and re-added on the next opening;
                    // Android lets a view have one parent only, so they are detached from this
                    // panel's flContent when it closes.
                    if(flContent != null){
                        flContent.removeAllViews();
                    }
                })

                .setAnimationStyle(R.style.popfilter_anim_style)
                .setBgDarkAlpha(5.0f) // 控制亮度
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.END, 0, 0);



    }

    //设置条目状态
    private void handleLogicFilter(View contentView) {
        // A spacer is sized to the status bar height so the panel content starts below it.
        View lineHeight = contentView.findViewById(R.id.line);
        flContent = contentView.findViewById(R.id.fl_content2);
        ViewGroup.LayoutParams layoutParams = lineHeight.getLayoutParams();
        layoutParams.height = Utils.getStatusBarHeight(getActivity());
        lineHeight.setLayoutParams(layoutParams);

        // On later openings the cached views go back into the new flContent with the chosen
        // category's view shown; on the first opening the list is still empty and setData adds
        // them instead.
        if(filterBeanXList.size() > 0){
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                boolean select = filterBeanX.isSelect();
                if(select){
                    String input_name = filterBeanX.getInput_name();
                    switch (input_name) {
                        case "stock_area":
                            addAllView(placeOfDeliveryView);
                            break;
                        case "cat":
                            addAllView(catView);
                            break;
                        case "price":
                            addAllView(priceView);
                            break;
                        case "brand":
                            addAllView(filterBrandView);
                            break;
                        case "sort_order":
                            addAllView(sortView);
                            break;
                    }
                }
            }

        }


        RecyclerView rvData2 = contentView.findViewById(R.id.rv_data2);
        popRvData = contentView.findViewById(R.id.rv_data);

        // The category grid is inflated once and reused; it must exist before setData(String)
        // runs, because addAllView and setViewGone touch catView.
        if(catView == null){
            catView = View.inflate(getActivity(), R.layout.fragment_cat, null);
            initCatView();
        }

        rvData2.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The chip adapter is built once over stockAreaBeanList itself, so chip changes need only
        // a notify; the chip row is hidden while nothing is chosen.
        if(filterAdapter == null){
            filterAdapter = new FilterAdapter(R.layout.item_flow_filter,stockAreaBeanList);
        }
        if(stockAreaBeanList.size()>0){
            popRvData.setVisibility(View.VISIBLE);
        }else{
            popRvData.setVisibility(View.GONE);
        }
        popRvData.setLayoutManager(new FlowLayoutManager());
        popRvData.setAdapter(filterAdapter);
        // removeItem reads the chip at position before it is removed and clears its isSelect in
        // the option list; isVis then rebuilds the IDs and count.
        filterAdapter.setOnItemClickListener((adapter,v,position)->{
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });

        // First opening only: build the category adapter and fill it from the filter JSON stored
        // under filter, or fetch it when nothing is stored, then ask for the match count.
        if(filterNameAdapter == null){
            filterNameAdapter = new FilterNameAdapter(R.layout.item_filter_name,filterBeanXList);
            String filter = PrefLoginUtils.getString(getActivity(), "filter","");
            if(TextUtils.isEmpty(filter)){
                getFilterData();
            }else{
                setData(filter);
            }

            getDataNum();
        }

        rvData2.setAdapter(filterNameAdapter);
        filterNameAdapter.setOnItemClickListener((adapter, v, position) -> {

            // Tapping the category already showing only redraws. Otherwise the single isSelect
            // moves to the tapped row, tempPosition follows, and that category's view is made
            // visible.
            if(position != tempPosition){

                for (int i = 0; i < filterBeanXList.size(); i++) {
                    FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                    filterBeanX.setSelect(false);
                }
                tempPosition = position;

                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(position);
                filterBeanX.setSelect(true);
                String name = filterBeanX.getInput_name();


                switch (name) {
                    case "stock_area":
                        setViewGone(placeOfDeliveryView);
                        break;
                    case "cat":

                        try {
                            // The category grid is rebuilt each time from the attrs at this index
                            // of filterArray, with entries already chosen as chips marked
                            // selected.
                            JSONObject jsonObject = filterArray.getJSONObject(tempPosition);
                            JSONArray jsonArray = jsonObject.getJSONArray("attrs");
                            String jsonArrayStr = jsonArray.toString();
                            setViewGone(catView);
                            setData(jsonArrayStr,filterBeanX.getLabel(),name,stockAreaBeanList);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                    case "price":

                        setViewGone(priceView);

                        break;
                    case "brand":

                        setViewGone(filterBrandView);
                        break;
                    case "sort_order":

                        setViewGone(sortView);
                        break;
                }
            }

            adapter.notifyDataSetChanged();
        });


        TextView tvRes = contentView.findViewById(R.id.tv_res);
        tvRes.setOnClickListener(v -> {
            // Reset unselects every chip, clears the chips and both prices, empties the price
            // fields, recomputes the IDs, reloads page 1 and closes the panel.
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
        // Shows the last known count at once; getDataNum updates it when its response arrives.
        tvShow.setText("显示"+mAllCount+"件商品");
        tvShow.setOnClickListener(v -> {
            onRefresh();
            mCustomPopWindow.dissmiss();
        });

    }

    /**
     * Expects initPriceView to have run, since etMax and etMin are assigned only there.
     */
    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * Clears the chosen flag of the chip at position, which must be a valid index, and syncs it to
     * its option list. Place-of-delivery and brand chips are the very objects those lists hold, so
     * the flag reaches them directly; the loops copy it to beans with the same attr_name.
     */
    private void removeItem(int position) {
        StockAreaBean bean = stockAreaBeanList.get(position);
        bean.setSelect(false);
        String type = bean.getType();
        switch (type) {
            case "stock_area":
                for (int i = 0; i < stockAreaBeanList.size(); i++) {
                    StockAreaBean bean2 = stockAreaBeanList.get(i);
                    if (bean2.getAttr_name().equals(bean.getAttr_name())) {
                        bean2.setSelect(bean.isSelect());
                    }
                }
                placeOfDeliveryAdapter.notifyDataSetChanged();

                break;
            // Category beans are rebuilt by setData each time the tab opens, so they are separate
            // objects from the chips and are matched by attr_name.
            case "cat":
                for (int i = 0; i < catBeanList.size(); i++) {
                    StockAreaBean stockAreaBean = catBeanList.get(i).getStockAreaBean();
                    if (stockAreaBean != null) {
                        if (stockAreaBean.getAttr_name().equals(bean.getAttr_name())) {
                            stockAreaBean.setSelect(bean.isSelect());
                        }
                    }
                }
                catAdapter.notifyDataSetChanged();

                break;
            case "brand":
                for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                    StockAreaBean stockAreaBean = filterBrand2BeanList.get(i).getStockAreaBean();
                    if (stockAreaBean != null) {
                        if (stockAreaBean.getAttr_name().equals(bean.getAttr_name())) {
                            stockAreaBean.setSelect(bean.isSelect());
                        }
                    }
                }
                filterBrandAdapter.notifyDataSetChanged();
                break;
            // Sort chips need nothing beyond the cleared flag.
            case "sort_order":

                break;
        }
    }

    /**
     * Hides the category and brand views and shows the given one; catView and filterBrandView must
     * both be non-null.
     */
    private void setViewGone(View view) {
        catView.setVisibility(View.GONE);
        filterBrandView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Requests the brand lists once: filter.best fills the strip and filter.all.attrs fills the
     * popup's letter groups.
     */
    private void getBrandData() {
        Map parameters = Api.getParameters();
        parameters.put("action", "brand");
        RequestManager.getInstance().mServiceStore.search(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(),true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {

                        BrandResposeData brandRespose = new Gson().fromJson(result, BrandResposeData.class);
                        if (brandRespose.error == 0) {
                            brandList.clear();
                            brandList.addAll(brandRespose.filter.best);
                            mBrandAdapter.setList(brandList);
                            // allBrandList is appended to, not cleared, before this.
                            allBrandList.addAll(brandRespose.filter.all.attrs);
                            if (allBrandList != null && allBrandList.size() != 0) {
                                // Group 0 is checked so the popup opens on it, and setBrandState
                                // aligns the brand flags with brandId, which is empty until a
                                // brand is chosen.
                                allBrandList.get(0).isCheck = true;
                            }
                            setBrandState();


                        } else {
                            showToast(brandRespose.message);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e(message);
                    }
                }));
    }

    /**
     * Fetches the filter JSON, stores the raw response in filterMsg without checking its error
     * field, and opens NewFilterActivity with it; unlike onViewClicked it puts no flag into the
     * bundle.
     */
    private void getFilterData() {
        Map parameters = Api.getParameters();
        parameters.put("action","filter");
        RequestManager.getInstance().mServiceStore.search(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(),true,new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);

                        filterMsg=  result;
                        Intent intent = new Intent(getActivity(), NewFilterActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("msg",filterMsg);
                        intent.putExtras(bundle);
                        startActivityForResult(intent,10012);
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e(message);
                    }
                }));
    }



    /**
     * Parses cached filter JSON into category tabs and builds each category's option view once,
     * then attaches them to flContent. Any parse failure is caught and only printed.
     */
    private void setData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int error = jsonObject.getInt("error");
            if(error == 0){
                filterArray = jsonObject.getJSONArray("filter");
                FilterBean filterBean = new Gson().fromJson(result, FilterBean.class);

                List<FilterBean.FilterBeanX> filter = filterBean.getFilter();
                FilterBean.FilterBeanX sortorder = new FilterBean.FilterBeanX("sort_order");
                // Removal relies on FilterBeanX equality with a bean built only from sort_order,
                // so that category gets no tab of its own.
                filter.remove(sortorder);

                filterBeanXList.addAll(filter);
                // Entry 0 starts selected, matching tempPosition 0; an empty list throws here and
                // the catch only prints the trace.
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);

                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();
                    FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                    String input_name = filterBeanX.getInput_name();

                    // Each option view is inflated and filled once, from the attrs at the same
                    // index of filterArray; later calls find the field set and skip it.
                    if(input_name.equals("stock_area")){
                        if(placeOfDeliveryView == null){
                            placeOfDeliveryView = View.inflate(getActivity(), R.layout.fragment_place_of_delivery, null);

                            String jsonArrayStr = filterArray.getJSONObject(i).getJSONArray("attrs").toString();
                            initPlaceOfDeliveryView(jsonArrayStr,input_name);
                        }

                    }else if(input_name.equals("sort_order")){
                        if(sortView == null){
                            sortView = View.inflate(getActivity(), R.layout.fragment_cat, null);
                            String jsonArrayStr= filterArray.getJSONObject(i).getJSONArray("attrs").toString();
                            initSortView(jsonArrayStr,input_name);
                        }

                    }else if(input_name.equals("price")){

                        if(priceView == null){
                            priceView = View.inflate(getActivity(), R.layout.fragmnet_price, null);
                            initPriceView();
                        }

                    }else if(input_name.equals("brand")){
                        if(filterBrandView == null){
                            filterBrandView = View.inflate(getActivity(), R.layout.fragment_fiter_brand, null);
                            String jsonArrayStr= filterArray.getJSONObject(i).getJSONArray("attrs").toString();
                            initFilterBrandView(jsonArrayStr,input_name);
                        }

                    }
                }

                // Attaches every built view to flContent with the brand view shown.
                addAllView(filterBrandView);

            }else{
                showToast(jsonObject.getString("message"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Wires the price fields: each clears its focus on editor action id 6 and returns false so
     * default handling still runs; losing focus is what stores the value.
     */
    private void initPriceView() {
        etMin = priceView.findViewById(R.id.et_min);
        etMax = priceView.findViewById(R.id.et_max);

        etMin.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == 6){
                etMin.clearFocus();
            }
            return false;
        });

        etMax.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == 6){
                etMax.clearFocus();
            }
            return false;
        });

        etMax.setOnFocusChangeListener((v, hasFocus) -> onFocusChange(v,hasFocus));
        etMin.setOnFocusChangeListener((v, hasFocus) -> onFocusChange2(v,hasFocus));

    }

    /**
     * On focus loss the trimmed text of etMax becomes maxPrice through onMaxChange. Example: text
     * " 200 " gives 200 and blank text gives an empty string; isVis then refreshes the count.
     */
    private void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus == false){
            String max = etMax.getText().toString().trim();
            if(TextUtils.isEmpty(max)){
                onMaxChange("");
            }else{
                onMaxChange(max);
            }

        }
    }

    /**
     * Same as onFocusChange, for etMin and minPrice.
     */
    private void onFocusChange2(View v, boolean hasFocus) {
        if(hasFocus == false){
            String min = etMin.getText().toString().trim();
            if(TextUtils.isEmpty(min)){
                onMinChange("");
            }else{
                onMinChange(min);
            }
        }
    }


    /**
     * Sets a three-column grid over catBeanList in catView; the grid is assigned to the rvData
     * field, which setData with four arguments later scrolls to the top.
     */
    private void initCatView() {
        rvData = catView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(getActivity(),3));
        catAdapter = new CatAdapter(getActivity(), R.layout.item_filter, R.layout.header_place_of_delivery, catBeanList);
        rvData.setAdapter(catAdapter);
    }


    /**
     * Rebuilds catBeanList as one header per category followed by its sub-categories, each as a
     * cat-type bean titled with the category label, then shows the result from the top.
     */
    private void setData(String jsonArrayStr,String title,String name,List<StockAreaBean> stockAreaBeanList) {
        catBeanList.clear();

        // This local list shadows the field, so the field is reached through this.catBeanList
        // below.
        List<FilterCatBean> catBeanList = new Gson().fromJson(jsonArrayStr, new TypeToken<List<FilterCatBean>>() {}.getType());
        for (int i = 0; i < catBeanList.size(); i++) {
            FilterCatBean filterCatBean = catBeanList.get(i);
            this.catBeanList.add(new FilterBrand2Bean(filterCatBean.getCat_name()));


            List<FilterCatBean.SubListBean> sub_list = filterCatBean.getSub_list();
            for (int j = 0; j < sub_list.size(); j++) {
                FilterCatBean.SubListBean subListBean = sub_list.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean.getCat_name());
                stockAreaBean.setAttr_value(subListBean.getCat_id());
                stockAreaBean.setName(title);
                stockAreaBean.setType(name);
                stockAreaBean.setSelect(false);
                // An entry starts selected when any chip has the same attr_value as its cat_id,
                // whatever the chip's type; example: a chip with value 12 marks the sub-category
                // whose cat_id is 12.
                for (int k = 0; k < stockAreaBeanList.size(); k++) {
                    String attr_value = stockAreaBeanList.get(k).getAttr_value();
                    if(attr_value.equals(subListBean.getCat_id())){
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }

                this.catBeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }

        catAdapter.setList(this.catBeanList);
        rvData.scrollToPosition(0);

    }



    /**
     * Flattens letter groups into headers and brand beans, feeds the letters to the SideBar and
     * sets up the section adapter; beans start unselected.
     */
    private void initFilterBrandView(String jsonArrayStr, String name) {

        List<FilterBrandBean> filterBrandBeanList = new Gson().fromJson(jsonArrayStr, new TypeToken<List<FilterBrandBean>>() {}.getType());
        for (int i = 0; i < filterBrandBeanList.size(); i++) {
            FilterBrandBean filterBrandBean = filterBrandBeanList.get(i);
            String letter = filterBrandBean.getLetter();
            // This list.add reaches the letters field, because the local list of brands is
            // declared only below.
            list.add(letter);
            filterBrand2BeanList.add(new FilterBrand2Bean(letter));

            List<FilterBrandBean.ListBean> list = filterBrandBean.getList();

            for (int j = 0; j < list.size(); j++) {
                StockAreaBean stockAreaBean = new StockAreaBean();
                FilterBrandBean.ListBean listBean = list.get(j);
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(listBean.getBrand_name());
                stockAreaBean.setAttr_value(listBean.getBrand_id());
                stockAreaBean.setType(name);
                stockAreaBean.setName("品牌");
                filterBrand2BeanList.add(new FilterBrand2Bean(stockAreaBean));
            }
        }

        RecyclerView rvData = filterBrandView.findViewById(R.id.rv_data);
        SideBar sbBar = filterBrandView.findViewById(R.id.sb_bar);
        sbBar.setLetter(list.toArray(new String[list.size()]));
        filterBrandManager = new LinearLayoutManager(getActivity());
        rvData.setLayoutManager(filterBrandManager);
        filterBrandAdapter = new FilterBrandAdapter(getActivity(), R.layout.item_filter, R.layout.header_place_of_delivery, filterBrand2BeanList);
        rvData.setAdapter(filterBrandAdapter);
        // Touching a letter on the SideBar scrolls the brand list to that letter's header row.
        sbBar.setOnTouchingLetterChangedListener(letter -> onTouchingLetterChanged(letter));
    }


    /**
     * Builds the sort options from the attrs JSON and shows them under a header in sortView.
     */
    private void initSortView(String jsonArrayStr,String name) {
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(jsonObject.getString("attr_name"));
                // attr_value is read as an integer and stored as text; a non-numeric value throws,
                // the catch ends the loop, and only the options parsed before it remain.
                stockAreaBean.setAttr_value(jsonObject.getInt("attr_value") + "");
                stockAreaBean.setName("排序");
                stockAreaBean.setType(name);
                stockAreaBean.setSelect(false);
                sortList.add(stockAreaBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecyclerView rvData = sortView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        View inflate = View.inflate(getActivity(), R.layout.header_place_of_delivery, null);
        PlaceOfDeliveryAdapter placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, sortList);
        placeOfDeliveryAdapter.addHeaderView(inflate);
        TextView tvName = inflate.findViewById(R.id.tv_name);
        tvName.setText("价格排序");
        rvData.setAdapter(placeOfDeliveryAdapter);
        // Tapping toggles the option, then onSimpSelect drops sort chips found in the list and
        // adds this one if it is now selected.
        placeOfDeliveryAdapter.setOnItemClickListener((adapter, v, position) -> {

            StockAreaBean item = sortList.get(position);

            if (item.isSelect()) {
                item.setSelect(false);
            } else {
                item.setSelect(true);
            }

            adapter.notifyDataSetChanged();
            onSimpSelect(item);

        });
    }



    /**
     * Shows the given view through setViewGone when it is non-null, then attaches every cached
     * view that exists to flContent.
     */
    private void addAllView(View view) {
        if(view != null){
            setViewGone(view);
        }

        // flContent must already be this panel's container and the views must have no parent,
        // which the dismiss listener in showFilterPop ensures.
        if(placeOfDeliveryView != null){
            flContent.addView(placeOfDeliveryView);
        }

        if(filterBrandView != null){
            flContent.addView(filterBrandView);
        }

        if(catView != null){
            flContent.addView(catView);
        }

        if(sortView != null){
            flContent.addView(sortView);
        }

        if(priceView != null){
            flContent.addView(priceView);
        }

    }



    /**
     * Builds the place-of-delivery options from the attrs JSON and shows them under a header; taps
     * add or remove them as chips.
     */
    private void initPlaceOfDeliveryView(String jsonArrayStr,String name) {
        try {
            JSONArray jsonArray = new JSONArray(jsonArrayStr);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(jsonObject.getString("attr_name"));
                // A non-numeric attr_value throws, and the catch keeps only the options parsed
                // before it.
                stockAreaBean.setAttr_value(jsonObject.getInt("attr_value") + "");
                stockAreaBean.setName("发货地");
                stockAreaBean.setType(name);
                stockAreaBean.setSelect(false);
                placeOfDeliveryList.add(stockAreaBean);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        RecyclerView rvData = placeOfDeliveryView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        View inflate = View.inflate(getActivity(), R.layout.header_place_of_delivery, null);
        // Kept in a field because removeItem needs it to redraw after a chip is removed.
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(inflate);
        TextView tvName = inflate.findViewById(R.id.tv_name);
        tvName.setText("选择发货地");
        rvData.setAdapter(placeOfDeliveryAdapter);
        placeOfDeliveryAdapter.setOnItemClickListener((adapter, v, position) -> {

            StockAreaBean item = placeOfDeliveryList.get(position);

            if (item.isSelect()) {
                item.setSelect(false);
            } else {
                item.setSelect(true);
            }
            // onSelect receives the same object this list holds, so the chip and the option share
            // one isSelect flag.
            onSelect(item);

            adapter.notifyDataSetChanged();

        });
    }

    /**
     * Adds the bean to the chips when it is selected and removes it when not, then hands the list
     * to the chip adapter and recomputes IDs and count. Each tap flips the flag, so adds and
     * removes alternate for one bean.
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
     * Meant for sort options: sort_order chips found by the loop are removed, the bean is added if
     * selected, and the chip adapter and IDs are refreshed.
     */
    public void onSimpSelect(StockAreaBean bean) {
        for(int i=0;i<stockAreaBeanList.size();i++){
            StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
            String type = stockAreaBean.getType();
            if(type.equals("sort_order")){
                stockAreaBeanList.remove(i);
            }
        }

        if (bean.isSelect()) {
            stockAreaBeanList.add(bean);
        }

        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }


    /**
     * Rebuilds stockAreaId, catId and brandId from the chips, then toggles the chip row and
     * refreshes the count. Because brandId is reset, a brand picked from the strip is replaced by
     * the brand chips, or by an empty value. popRvData must already be set by handleLogicFilter.
     */
    private void isVis() {
        stockAreaId = "";
        catId = "";
        brandId = "";
        if(stockAreaBeanList.size()>0){
            popRvData.setVisibility(View.VISIBLE);
            for (int i = 0; i < stockAreaBeanList.size(); i++) {
                StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
                String type = stockAreaBean.getType();
                String attr_value = stockAreaBean.getAttr_value();
                // Values of one type are comma-joined in chip order. Example: chips stock_area 3,
                // cat 12, stock_area 5 give stockAreaId 3,5, catId 12 and brandId empty.
                switch (type) {
                    case "stock_area":
                        if(TextUtils.isEmpty(stockAreaId)){
                            stockAreaId = attr_value;
                        }else{
                            stockAreaId += "," + attr_value;
                        }
                        break;
                    case "cat":
                        if(TextUtils.isEmpty(catId)){
                            catId = attr_value;
                        }else{
                            catId += "," + attr_value;
                        }
                        break;
                    case "sort_order":
                        if(TextUtils.isEmpty(sortOrderId)){
                            sortOrderId = attr_value;
                        }else{
                            sortOrderId += "," + attr_value;
                        }
                        break;
                    case "brand":
                        if(TextUtils.isEmpty(brandId)){
                            brandId = attr_value;
                        }else{
                            brandId += "," + attr_value;
                        }
                        break;
                }
            }
        }else{
            popRvData.setVisibility(View.GONE);
        }
        filterAdapter.notifyDataSetChanged();
        getDataNum();
    }




    /**
     * Category rows of the panel's left column; the selected row shows its marker image, darker
     * text and the selected view state.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {

        public FilterNameAdapter(int layoutResId, List<FilterBean.FilterBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBean.FilterBeanX item) {
            ImageView ivImg = helper.getView(R.id.iv_img);
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.getLabel());
            helper.itemView.setSelected(item.isSelect());

            if(item.isSelect()){
                ivImg.setVisibility(View.VISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_333333));

            }else{
                ivImg.setVisibility(View.INVISIBLE);
                tvName.setTextColor(Utils.getColor(R.color.color_717171));

            }

        }
    }



    /**
     * Chip adapter over stockAreaBeanList.
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {
        public FilterAdapter(int item, List<StockAreaBean> stockAreaBeans) {
            super(item, stockAreaBeans);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockAreaBean item) {
            TextView tvFlow = helper.getView(R.id.tv_flow);
            // Category chips show the panel title before the choice, joined by a spaced arrow;
            // other chips show only the option name.
            if (item.getType().equals("cat")) {
                tvFlow.setText(item.getName() + "  >  " + item.getAttr_name());
            } else {
                tvFlow.setText(item.getAttr_name());
            }
        }
    }


    //品牌
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
        /**
         * 同时设置Item布局和HeaderView布局
         *
         * @param layoutResId       布局id
         * @param sectionHeadResId  sectionHead布局id
         * @param data
         */
        public FilterBrandAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            // Section headers use sectionHeadResId through the super constructor, and brand rows
            // are registered as item type 0 with layoutResId.
            super(sectionHeadResId, data);
            addItemType(0,layoutResId);
        }

        /**
         * Header rows show only their letter name.
         */
        @Override
        protected void convertHeader(BaseViewHolder viewHolder, FilterBrand2Bean item) {
            TextView tvName = viewHolder.getView(R.id.tv_name);
            tvName.setText(item.getName());
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, FilterBrand2Bean item) {
            TextView tvName = viewHolder.getView(R.id.tv_name);
            StockAreaBean stockAreaBean = item.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());
            if(stockAreaBean.isSelect()){
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            }else{
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }

            // A tap flips the bean's own flag and passes it to onSelect, which adds or removes the
            // chip; the whole list redraws to repaint colours.
            tvName.setOnClickListener(v -> {
                if(stockAreaBean.isSelect()){
                    stockAreaBean.setSelect(false);
                }else{
                    stockAreaBean.setSelect(true);
                }
                onSelect(stockAreaBean);
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Same section layout and toggle behaviour as FilterBrandAdapter, fed catBeanList, where
     * headers are category names and rows are sub-categories.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
        /**
         * 同时设置Item布局和HeaderView布局
         *
         * @param layoutResId       布局id
         * @param sectionHeadResId  sectionHead布局id
         * @param data
         */
        public CatAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0,layoutResId);
        }

        @Override
        protected void convertHeader(BaseViewHolder viewHolder, FilterBrand2Bean item) {
            TextView tvName = viewHolder.getView(R.id.tv_name);
            tvName.setText(item.getName());
        }

        @Override
        protected void convert(BaseViewHolder viewHolder, FilterBrand2Bean item) {
            TextView tvName = viewHolder.getView(R.id.tv_name);
            StockAreaBean stockAreaBean = item.getStockAreaBean();
            tvName.setText(stockAreaBean.getAttr_name());
            if(stockAreaBean.isSelect()){
                tvName.setTextColor(Utils.getColor(R.color.color_333333));
            }else{
                tvName.setTextColor(Utils.getColor(R.color.color_666666));
            }
            tvName.setOnClickListener(v -> {
                if(stockAreaBean.isSelect()){
                    stockAreaBean.setSelect(false);
                }else{
                    stockAreaBean.setSelect(true);
                }
                onSelect(stockAreaBean);
                notifyDataSetChanged();
            });
        }
    }

    /**
     * Stores the bound and recomputes IDs and count; the goods list reloads only from the panel's
     * show or reset buttons.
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
     * Asks the server how many goods match the current filter fields and shows that count on the
     * panel's button.
     */
    private void getDataNum() {
        Map parameters = Api.getParameters();
        parameters.put("action","filter_number");
        parameters.put("stock_area",stockAreaId);
        parameters.put("brand",brandId);
        // The category is sent under cat here, while getData sends it as cat_id.
        parameters.put("cat",catId);
        parameters.put("min_price",minPrice);
        parameters.put("max_price",maxPrice);
        RequestManager.getInstance().mServiceStore.search(parameters).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(),true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("========"+result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if(error == 0){
                                mAllCount = jsonObject.getString("count");
                                // tvShow is assigned in handleLogicFilter after the first
                                // getDataNum call there, but this callback runs later on the main
                                // thread, when it is already set.
                                tvShow.setText("显示"+mAllCount+"件商品");
                            }else{
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String message) {
                        LogUtils.e("========"+message);
                    }
                }));
    }




    /**
     * Scrolls the brand list so the header whose name equals the touched letter sits at the top.
     * Rows with an empty or null name are skipped, and the loop does not stop early, so with
     * duplicate letters the last match wins.
     */
    private void onTouchingLetterChanged(String letter) {
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            String name = filterBrand2BeanList.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(letter)) {
                    filterBrandManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }

}
