/*
 * Shows a paged goods list loaded with action goods_list, is_best=1 and the tab's own key/value
 * pair, driven by SmartRefreshLayout refresh and load-more callbacks. Sort buttons, the brand
 * strip, the all-brands popup, the filter activity result and the side filter popup all write the
 * same fields (sort_order, catId, brandId, stockAreaId, minPrice, maxPrice), which every getData
 * call reads. For the is_best tab a brand strip and a letter-grouped brand popup are loaded; other
 * tabs get a draggable floating button that opens a contact popup. RxBus events keep like and
 * favorite flags of loaded rows in step.
 */
package com.qualelix.one.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.Brand2Activity;
import com.qualelix.one.activity.NewFilterActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.activity.SearchActivity;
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
import com.qualelix.one.bean.KeFuBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.RegistBean;
import com.qualelix.one.bean.StockAreaBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.BadgeHelper;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.FlowLayoutManager;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Tools;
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

import io.reactivex.Observable;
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
 * SmartRefreshLayout calls onRefresh(RefreshLayout) and onLoadMore(RefreshLayout) here because
 * this fragment is registered as its listener in initDate. Helpers such as showToast, reqStorage,
 * finishRefreshLoadMore, mPageSize, maxPage and mCustomPopWindow are inherited, since they are
 * used without a declaration in this class.
 */
public class HotRecommendFragment extends BaseFragment implements OnRefreshLoadMoreListener {


    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;

    //热卖推荐的数据
    private HotRecommendAdapter mAdapter;
    /**
     * Filled by getMemberInfo; showKfPop only builds its popup once this is non-null, and
     * otherwise asks the server again and returns.
     */
    KeFuBean.ServiceBean service;
    public BadgeHelper badgeHelperC;


    /**
     * Read from the arguments in initDate with "" as default. getData sends it as an extra
     * parameter name, and initDate compares it with "is_best" to choose between the brand strip
     * and the floating button.
     */
    private String tab_key;

    private boolean isChangePos = true;
    /**
     * Brands shown in the horizontal strip. getBrandData fills it with the best brands, and a
     * brand pick in FilterBrandAttachPopup replaces it with every brand of the chosen letter group
     * before notifying mBrandAdapter.
     */
    private List<BrandData> brandList = new ArrayList<>();
    /**
     * Letter groups for the all-brands popup. A group's isCheck marks the letter whose brands are
     * listed; each brand's isCheck is recomputed by setBrandState from brandId.
     */
    private List<BrandAttrData> allBrandList = new ArrayList<>();
    /**
     * Page to request next, starting at 1. onLoadMore increments it, every refresh and every sort
     * or brand change sets it back to 1, and a failed request steps it back by one.
     */
    private int mPage = 1;
    private BrandAdapter mBrandAdapter = null;
    /**
     * Holds the RxBus subscription made in initRxBus; onDestroy clears it so events stop reaching
     * this fragment.
     */
    private CompositeDisposable mCompositeDisposable;

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private String tab_val = "";
    /**
     * Bounds the floating button may be dragged within, and the width used to decide which edge it
     * snaps to.
     */
    @BindView(R.id.rlDrag)
    RelativeLayout rl_container;

    /**
     * Raw screen position of the previous touch event; each ACTION_MOVE moves the button by the
     * difference from it and then overwrites it.
     */
    private int lastMoveX;
    private int lastMoveY;
    /**
     * Raw position at ACTION_DOWN, compared at ACTION_UP to tell a tap from a drag.
     */
    private int startDownX;
    private int startDownY;
    /**
     * Set at ACTION_UP and returned by onTouch for every event, so events of a new gesture see the
     * value set by the previous release until the next ACTION_UP.
     */
    private boolean isIntercept = false;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;

    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    @BindView(R.id.ivShowPop)
    ImageView ivShowPop;
    @BindView(R.id.ivShowAllBrand)
    ImageView ivShowAllBrand;
    @BindView(R.id.tvAll)
    TextView tvAll;
    @BindView(R.id.brandRecycleView)
    RecyclerView brandRecycleView;
    @BindView(R.id.llTop)
    LinearLayout llTop;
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
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.tv_filter)
    TextView tvFilter;
    @BindView(R.id.ll_filter)
    LinearLayout llFilter;
    @BindView(R.id.ll_accept)
    LinearLayout ll_accept;
    @BindView(R.id.ll_head)
    LinearLayout ll_head;

    /**
     * Sent as sort_order on each goods request. Starts at "11"; selectNew sets "11", selectZhekou
     * sets "12", and selectPrice alternates between "1" and "2".
     */
    private String sort_order = "11";
    /**
     * Becomes 1 once a filter result has been applied and is passed to NewFilterActivity when it
     * is reopened with the cached filterMsg.
     */
    int flag = 0;

    /**
     * 筛选辅助的 视图
     */
    //地区
    private View placeOfDeliveryView;
    private PlaceOfDeliveryAdapter placeOfDeliveryAdapter;
    //品牌
    private View filterBrandView;
    private FilterBrandAdapter filterBrandAdapter;
    /**
     * Raw filter array from the filter response, kept so the "cat" group click can read the attrs
     * of the entry at the clicked position.
     */
    private JSONArray filterArray;
    /**
     * Layout manager of the brand panel, used by onTouchingLetterChanged to scroll to a letter
     * header.
     */
    private LinearLayoutManager filterBrandManager;
    //类别
    private CatAdapter catAdapter;
    private View catView;
    //排序
    private View sortView;
    private RecyclerView popRvData;
    private FilterNameAdapter filterNameAdapter;
    private FrameLayout flContent;
    //价格
    private View priceView;
    //筛选 对应文本
    private String filterMsg = "";
    /**
     * Count text from the filter_number response, shown on tvShow as the number of matching goods.
     */
    private String mAllCount = "0";
    private TextView tvShow;
    //筛选  筛选条件的 集合
    private List<FilterBean.FilterBeanX> filterBeanXList = new ArrayList<>();
    private FilterAdapter filterAdapter;
    /**
     * Index of the selected group; starts at 0 because setData(String) selects the first group.
     */
    private int tempPosition = 0;
    /**
     * Every condition chosen in the side popup, of any type, shown as chips in popRvData. isVis
     * rebuilds stockAreaId, catId and brandId from it, so the ids always follow this list.
     */
    private List<StockAreaBean> stockAreaBeanList = new ArrayList<>();
    private EditText etMax;
    private EditText etMin;
    private String minPrice = "";
    private String maxPrice = "";
    /**
     * Options of the stock_area panel; onSelect adds these same objects to stockAreaBeanList, so a
     * chip and its panel row share one select flag.
     */
    private List<StockAreaBean> placeOfDeliveryList = new ArrayList<>();
    private List<StockAreaBean> sortList = new ArrayList<>();
    private String stockAreaId = "";
    //类别的 id
    private String catId = "";
    //排序的id
    private String sortOrderId = "";
    //品牌的 id
    private String brandId = "";

    /**
     * Rows of the category panel: a header bean built from a name per category, followed by one
     * bean wrapping a StockAreaBean per sub-category.
     */
    private List<FilterBrand2Bean> catBeanList = new ArrayList<>();
    /**
     * Letters handed to the SideBar of the brand panel, in the order of the server's groups.
     */
    private List<String> list = new ArrayList<>();
    /**
     * Sectioned rows of the brand panel, letter header followed by its brands, also scanned by
     * onTouchingLetterChanged to find a letter's header.
     */
    private List<FilterBrand2Bean> filterBrand2BeanList = new ArrayList<>();
    private boolean isVisible;

    public HotRecommendFragment() {
    }


    /**
     * A tap on ivShowPop opens the contact popup, while dragging moves the button inside
     * rl_container and snaps it to the nearer side edge on release.
     */
    private void initListener() {
        ivShowPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showKfPop();
            }
        });

        ivShowPop.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Both the previous position and the gesture start are set to the same raw
                        // coordinates, so the first ACTION_MOVE measures from the touch-down
                        // point.
                        lastMoveX = startDownX = (int) event.getRawX();
                        lastMoveY = startDownY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        int moveX = (int) event.getRawX();
                        int moveY = (int) event.getRawY();

                        //位移偏移量
                        int offsetX = moveX - lastMoveX;
                        int offsetY = moveY - lastMoveY;

                        //计算当前的坐标
                        int left = view.getLeft() + offsetX;
                        int top = view.getTop() + offsetY;
                        int right = view.getRight() + offsetX;
                        int bottom = view.getBottom() + offsetY;

                        //到达左右边界的时候, 退回位移偏移量
                        if (left < 0) {
                            left = 0;
                            right = left + view.getWidth();
                        }
                        if (right > rl_container.getWidth()) {
                            right = rl_container.getWidth();
                            left = right - view.getWidth();
                        }

                        //到达上下边界的时候, 退回位移偏移量
                        if (top < 0) {
                            top = 0;
                            bottom = top + view.getHeight();
                        }
                        if (bottom > rl_container.getHeight()) {
                            bottom = rl_container.getHeight();
                            top = bottom - view.getHeight();
                        }

                        //确定子View的新位置
                        view.layout(left, top, right, bottom);

                        //重置初始位置
                        lastMoveX = (int) event.getRawX();
                        lastMoveY = (int) event.getRawY();
                        break;

                    case MotionEvent.ACTION_UP:
                        int finalLeft;

                        int currentLeft = view.getLeft();
                        int currentRight = view.getRight();

                        //判断需要移动到哪个位置，注意参数是点击View本身的宽度的一半
                        if (view.getLeft() + view.getWidth() / 2 >= rl_container.getWidth() / 2) {
                            finalLeft = rl_container.getWidth() - view.getWidth();
                        } else if (view.getLeft() + view.getWidth() / 2 < rl_container.getWidth() / 2) {
                            finalLeft = 0;
                        } else {
                            finalLeft = currentLeft;
                        }


                        // Any movement at all, even one pixel between down and up, counts as a
                        // drag.
                        int upOffsetX = Math.abs((int) event.getRawX() - startDownX);
                        int upOffsetY = Math.abs((int) event.getRawY() - startDownY);

                        if (upOffsetX == 0 && upOffsetY == 0) {
                            isIntercept = false;
                        } else {
                            isIntercept = true;
                        }

                        // The snap animation runs for taps as well; with no movement it just
                        // slides from the current left to the nearer edge.
                        startFloatAnim(view, finalLeft);
                        break;
                }

                // return true，表示拖拽的时候响应，点击事件不响应
                // return false，拖拽和单击事件都响应
                return isIntercept;
            }
        });
    }

    /**
     * 贴边动画
     *
     * @param v
     * @param Left
     */
    private void startFloatAnim(View v, int Left) {
        ValueAnimator animator = ValueAnimator.ofInt(v.getLeft(), Left);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int animLeft = (int) valueAnimator.getAnimatedValue();
                //确定子View的新位置
                v.layout(animLeft, v.getTop(), animLeft + v.getWidth(), v.getBottom());
            }

        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(v.getWidth(), v.getHeight());
                params.leftMargin = v.getLeft();
                params.topMargin = v.getTop();
                v.setLayoutParams(params);
            }

        });
        animator.start();
    }

    /**
     * Stores both values in the arguments bundle, which initDate reads back; getArguments() is
     * null for a fragment not created through here.
     */
    public static HotRecommendFragment newInstance(String tab_key, String tab__val) {
        Bundle b = new Bundle();
        b.putString("tab_key", tab_key);
        b.putString("tab_val", tab__val);
        HotRecommendFragment fragment = new HotRecommendFragment();
        fragment.setArguments(b);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_domestic_clearance;
    }

    @Override
    protected void initDate() {
        initListener();
        tab_key = getArguments().getString("tab_key", "");
        tab_val = getArguments().getString("tab_val", "");

        ll_head.setVisibility(View.GONE);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Created with no data; the first response fills it through setList.
        mAdapter = new HotRecommendAdapter(getActivity(), null);
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        rvData.setAdapter(mAdapter);

        //品牌列表
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        brandRecycleView.setLayoutManager(linearLayoutManager);
        mBrandAdapter = new BrandAdapter(brandList);
        brandRecycleView.setAdapter(mBrandAdapter);

        // Child views must be registered by id before the adapter reports their clicks to the
        // listener below.
        mAdapter.addChildClickViewIds(R.id.ll_kefu, R.id.civ_avatar, R.id.ll_attention, R.id.ll_favorite,
                R.id.ll_down, R.id.ll_buy);
        mAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // The row behind the clicked child; every case below acts on that row's brand or
            // goods.
            RecommendBean.GoodsListBean item = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.ll_kefu:
                    sendGoods(item);
                    break;
                case R.id.civ_avatar:
                    Bundle bundle = new Bundle();
                    bundle.putString("id", item.getBrand_id());
                    bundle.putString("name", item.getBrand_name());
                    bundle.putString("logo", item.getBrand_logo());
                    startActivity(Brand2Activity.class, bundle);
                    break;
                case R.id.ll_attention:
                    // findViewById on the clicked view returns the view itself when its own id
                    // matches, so the popup is anchored to the tapped button.
                    LinearLayout ll_attention = view.findViewById(R.id.ll_attention);
                    // A brand already liked (is_like 1) gets a confirmation bubble whose tap
                    // cancels it; otherwise the like is requested straight away.
                    if (item.getIs_like() == 1) {
                        //弹窗取消关注
                        new XPopup.Builder(getContext())
                                .atView(ll_attention)
                                .hasShadowBg(false) // 去掉半透明背景
                                .asCustom(new CustomBubbleAttachPopup(getActivity(), item.getBrand_id()))
                                .show();
                    } else {
                        attention(item.getBrand_id());
                    }
                    break;
                case R.id.ll_favorite:
                    ImageView iv_favorite = view.findViewById(R.id.iv_favorite);
                    favorite(item, iv_favorite);
                    break;
                case R.id.ll_down:
                    downFile(item);
                    break;
                case R.id.ll_buy:
                    getGoodInfo(item);
                    break;
            }
        });
        mAdapter.addChildLongClickViewIds(R.id.tv_goods_name);
        mAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            // Guards the lookup below against an empty list.
            if (mAdapter.getData().size() == 0) {
                return false;
            }


            RecommendBean.GoodsListBean item = mAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.tv_goods_name:
                    TextView tvGoodName = view.findViewById(R.id.tv_goods_name);
                    showCopyPop(tvGoodName, item);
                    break;
            }
            return false;
        });
        // Fetched early so the contact popup can open on the first tap instead of triggering the
        // fetch itself.
        getMemberInfo();
        initRxBus();

        // Only the is_best tab shows the brand strip and loads brands; every other tab instead
        // shows the draggable contact button.
        if (tab_key.equals("is_best")) {
            llTop.setVisibility(View.VISIBLE);
            ivShowPop.setVisibility(View.GONE);
            getBrandData();
        } else {
            llTop.setVisibility(View.GONE);
            ivShowPop.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 顶部按 钮刷新
     */
    public void onTopRefresh() {
        rvData.smoothScrollToPosition(0);
        srlSrl.autoRefresh();
    }

    /**
     * 得到 热门推荐的 数据
     */
    private void getData() {
        // On the first page the parent is asked to refresh its tabs, so this fragment must be
        // hosted by a HomeBaseFragment, or the cast fails.
        if (mPage == 1) {
            ((HomeBaseFragment) getParentFragment()).getTab();
        }

        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "goods_list");
        parameters.put("page", mPage + "");
        parameters.put("page_size", mPageSize + "");
        // tab_key is put last, so it replaces any earlier entry with the same name. Example:
        // tab_key "is_best" and tab_val "0" send is_best=0, not 1.
        parameters.put("is_best", "1");
        parameters.put("sort_order", sort_order);
        parameters.put("cat_id", catId);
        parameters.put("brand", brandId);
        parameters.put("stock_area", stockAreaId);
        parameters.put("min_price", minPrice);
        parameters.put("max_price", maxPrice);
        parameters.put(tab_key, tab_val);

        Observable<String> observable = RequestManager.getInstance().mServiceStore.goods_v4(parameters);
        // The request runs on the IO scheduler and both callbacks run on the main thread, which
        // lets them touch views and adapter data directly.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            // The error code is read before the full Gson parse; only error 0 is
                            // treated as a page of goods.
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                //解析
                                RecommendBean infoBean = new Gson().fromJson(result, RecommendBean.class);
                                RecommendBean.PagerBean pager = infoBean.getPager();
                                maxPage = pager.getMax_page();

                                List<RecommendBean.GoodsListBean> goods_list = infoBean.getGoods_list();
                                // Page 1 replaces the rows, so a sort or filter change never mixes
                                // with results from earlier conditions.
                                if (mPage == 1) {
                                    mAdapter.setList(goods_list);
                                } else {
                                    mAdapter.addData(goods_list);
                                }

                                finishRefreshLoadMore(srlSrl, mPage, maxPage);

                            } else {
                                // A non-zero error shows the server message, steps mPage back and
                                // ends the refresh/load-more.
                                showToast(jsonObject.getString("message"));
                                if (mPage > 1) {
                                    mPage--;
                                }
                                srlSrl.finishRefresh();
                                srlSrl.finishLoadMore();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                        if (mPage > 1) {
                            mPage--;
                        }
                        srlSrl.finishRefresh();
                        srlSrl.finishLoadMore();
                    }
                }));
    }

    @OnClick({R.id.ivShowPop, R.id.iv_camera, R.id.tv_search, R.id.ivShowAllBrand, R.id.tvAll, R.id.tv_new,
            R.id.ll_price, R.id.ll_zhekou, R.id.ll_filter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivShowPop:
                showKfPop();
                break;
            case R.id.iv_camera:
                // The photo list opens only when reqStorage returns true for the storage request.
                if (reqStorage("存储权限:获取本地图片")) {
                    Intent intent = new Intent(getActivity(), PhotoListActivity.class);
                    intent.putExtra("from", 0);
                    startActivity(intent);
                }
                break;
            case R.id.tv_search:
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("from", 1);
                startActivity(intent);
                break;
            // Drops the brand condition: brandId becomes "" so setBrandState unchecks every brand,
            // the popup goes back to its first letter group, and page 1 is reloaded directly
            // through getData, without scrolling to the top.
            case R.id.tvAll:
                tvAll.setBackgroundResource(R.drawable.bg_hot_nor);
                brandId = "";
                mPage = 1;
                setBrandState();
                for (int i = 0; i < allBrandList.size(); i++) {
                    allBrandList.get(i).isCheck = false;
                }
                if (allBrandList != null && allBrandList.size() != 0) {
                    allBrandList.get(0).isCheck = true;
                }
                getData();
                mBrandAdapter.notifyDataSetChanged();
                break;
            // Opens the letter-grouped brand popup under the arrow; the callbacks flip the arrow
            // icon up while shown and down after dismissal.
            case R.id.ivShowAllBrand:
                new XPopup.Builder(getContext())
                        .atView(ivShowAllBrand)
                        .maxWidth(-1)
                        .hasShadowBg(false) // 去掉半透明背景
                        .setPopupCallback(new XPopupCallback() {
                                              @Override
                                              public void beforeShow(BasePopupView popupView) {
                                                  ivShowAllBrand.setImageResource(R.drawable.ic_hot_up);
                                              }

                                              @Override
                                              public void onShow(BasePopupView popupView) {
                                                  ivShowAllBrand.setImageResource(R.drawable.ic_hot_up);

                                              }

                                              @Override
                                              public void onDismiss(BasePopupView popupView) {
                                                  ivShowAllBrand.setImageResource(R.drawable.ic_hot_down);
                                              }

                                              @Override
                                              public void beforeDismiss(BasePopupView popupView) {

                                              }

                                              @Override
                                              public boolean onBackPressed(BasePopupView popupView) {
                                                  return false;
                                              }

                                              @Override
                                              public void onCreated(BasePopupView popupView) {

                                              }
                                          }
                        )
                        .asCustom(new FilterBrandAttachPopup(getActivity(), allBrandList))
                        .show();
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
            // The first tap loads the filter JSON, and getFilterData opens NewFilterActivity
            // itself; later taps reopen it with the cached JSON and flag. Both use request code
            // 10012.
            case R.id.ll_filter:
                if (TextUtils.isEmpty(filterMsg)) {
                    getFilterData();
                } else {
                    Intent intent1 = new Intent(getActivity(), NewFilterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("flag", flag);
                    bundle.putString("msg", filterMsg);
                    intent1.putExtras(bundle);
                    startActivityForResult(intent1, 10012);
                }
                break;
        }
    }

    /**
     * A repeated tap while sort_order is already "12" does nothing, so the list is not reloaded.
     * Otherwise this control is highlighted, the others are reset, and the list is refreshed from
     * the top.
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
     * Alternates on each tap: any sort other than "1" becomes "1" with the arrow rotated 180
     * degrees, and "1" becomes "2" with the arrow at 0. Example: "11" then two taps gives "1" and
     * then "2".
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
        // The filter control loses its highlight, but the filter fields themselves are left as
        // they are.
        ivFilter.setImageDrawable(Utils.getDrawable(R.mipmap.shouye_shaixuan_nor));
        tvFilter.setTextColor(Utils.getColor(R.color.color_333333));
        mPage = 1;
        onRefresh();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 10012 && data != null) {
            String msg = data.getStringExtra("msg");
            if (TextUtils.isEmpty(msg)) {
                return;
            }
            // The returned JSON becomes the new cache, so reopening the filter starts from it, and
            // flag tells NewFilterActivity that a result was already applied.
            filterMsg = msg;
            catId = data.getStringExtra("catId");
            brandId = data.getStringExtra("brandId");
            stockAreaId = data.getStringExtra("stockAreaId");
            minPrice = data.getStringExtra("minPrice");
            maxPrice = data.getStringExtra("maxPrice");
            flag = 1;
            // Each id is replaced by its extra as returned, then the list reloads from the top
            // with the new conditions.
            onRefresh();
        }
    }

    /**
     * Same pattern as selectZhekou: a repeated tap is ignored, otherwise "11" is set, only tvNew
     * is highlighted, and the list refreshes.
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
     * Keeps loaded rows in step with like and favorite changes sent through RxBus. Like events
     * match rows by brand id, so every row of that brand changes; favorite events match by goods
     * id. Rows with is_topic 1 are skipped, and each changed row is redrawn on its own.
     */
    private void initRxBus() {
        mCompositeDisposable = new CompositeDisposable();

        Disposable disposable = RxBus.getInstance()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) o;
                        // favorite() in this fragment sends favorite_add and favorite_del through
                        // the same RxBus instance, so its own changes also arrive here.
                        if (eventEntity.getKey().equals("like_add")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean o1 = data.get(i);
                                if (o1.getIs_topic() != 1) {
                                    if (o1.getBrand_id().equals(eventEntity.getValue())) {
                                        o1.setIs_like(1);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (eventEntity.getKey().equals("like_delete")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean o1 = data.get(i);
                                if (o1.getIs_topic() != 1) {
                                    if (o1.getBrand_id().equals(eventEntity.getValue())) {
                                        o1.setIs_like(0);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (eventEntity.getKey().equals("favorite_add")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean o1 = data.get(i);
                                if (o1.getIs_topic() != 1) {
                                    if (o1.getGoods_id().equals(eventEntity.getValue())) {
                                        o1.setIs_favorite(1);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        } else if (eventEntity.getKey().equals("favorite_del")) {
                            List<RecommendBean.GoodsListBean> data = mAdapter.getData();
                            for (int i = 0; i < data.size(); i++) {
                                RecommendBean.GoodsListBean o1 = data.get(i);
                                if (o1.getIs_topic() != 1) {
                                    if (o1.getGoods_id().equals(eventEntity.getValue())) {
                                        o1.setIs_favorite(0);
                                        mAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }
                    }
                });
        mCompositeDisposable.add(disposable);
    }


    /**
     * Chooses add or delete from the row's current flag, read before any change; that saved value
     * also picks the toast and the RxBus key once the server answers. Adding sets the flag on the
     * row at once, while removal clears it only when the favorite_del event comes back through
     * initRxBus.
     */
    private void favorite(RecommendBean.GoodsListBean item, ImageView iv_favorite) {
        int is_favorite = item.getIs_favorite();
        String goods_id = item.getGoods_id();

        Map<String, String> parameters = Api.getParameters();
        if (is_favorite == 0) {
            item.setIs_favorite(1);
            parameters.put("action", "add");
        } else {
            parameters.put("action", "delete");
        }
        parameters.put("goods_ids", goods_id);

        Observable<String> observable = RequestManager.getInstance().mServiceStore.favorite(parameters);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {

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
                    public void onError(String msg) {
                        LogUtils.e(msg);
                    }
                }));
    }


    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (maxPage > mPage) {
            mPage++;
            getData();

        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        getData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() disposes the RxBus subscription, so events after destruction no longer touch the
        // adapter.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * Unlike onRefresh(RefreshLayout), this starts the refresh animation, which in turn calls that
     * overload to load page 1.
     */
    public void onRefresh() {
        rvData.scrollToPosition(0);
        srlSrl.autoRefresh();
    }

    /**
     * Builds the side filter popup at the right edge, full height. On dismissal the panels are
     * removed from flContent because a view can only have one parent, and handleLogicFilter adds
     * them again on the next opening.
     */
    private void showFilterPop() {
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_filter, null);
        handleLogicFilter(inflate);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setOnDissmissListener(() -> {
                    //处理其它逻辑
                    if (flContent != null) {
                        flContent.removeAllViews();
                    }
                })
                .setAnimationStyle(R.style.popfilter_anim_style)//设置动画
                .setBgDarkAlpha(5.0f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.END, 0, 0);
    }

    /**
     * Binds the popup's group list, panel area, chips row and buttons. On the first opening
     * filterBeanXList is still empty, so the panels are created and attached later by
     * setData(String); on later openings the selected group's panels are attached here.
     */
    private void handleLogicFilter(View view) {
        View line = view.findViewById(R.id.line);
        flContent = view.findViewById(R.id.fl_content2);
        ViewGroup.LayoutParams layoutParams = line.getLayoutParams();
        // The spacer line is sized to the status bar height so the popup's content starts below
        // it.
        layoutParams.height = Utils.getStatusBarHeight(getActivity());
        line.setLayoutParams(layoutParams);
        // Only one group is selected at a time, so addAllView runs once, attaching every panel
        // with the selected group's panel shown.
        if (filterBeanXList.size() > 0) {
            for (int i = 0; i < filterBeanXList.size(); i++) {
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                if (filterBeanX.isSelect()) {
                    String input_name = filterBeanX.getInput_name();
                    switch (input_name) {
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
        RecyclerView rvData2 = view.findViewById(R.id.rv_data2);
        popRvData = view.findViewById(R.id.rv_data);

        //类别
        if (catView == null) {
            catView = View.inflate(getActivity(), R.layout.fragment_cat, null);
            initCatView();
        }

        rvData2.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The chips adapter is created once over stockAreaBeanList and reused, so chosen
        // conditions persist between openings.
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
        // removeItem looks the chip up by position, so it must run before the entry is removed;
        // isVis then rebuilds the ids and the count.
        filterAdapter.setOnItemClickListener((adapter, view1, position) -> {
            removeItem(position);
            stockAreaBeanList.remove(position);
            isVis();
        });


        // The group adapter is created once; filter data comes from the "filter" preference when
        // present, otherwise from the server.
        if (filterNameAdapter == null) {
            filterNameAdapter = new FilterNameAdapter(R.layout.item_filter_name, filterBeanXList);
            //先去拿 filter的数据，再来设置这里
            String filter = PrefLoginUtils.getString(getActivity(), "filter", "");
            if (TextUtils.isEmpty(filter)) {
                getFilterData();
            } else {
                setData(filter);
            }

            getDataNum();
        }

        rvData2.setAdapter(filterNameAdapter);
        // A click on the group already selected only redraws; another group moves the selection
        // and shows its panel. A "cat" click rebuilds the category rows from that position's attrs
        // and marks those already chosen.
        filterNameAdapter.setOnItemClickListener((adapter, view1, position) -> {
            if (position != tempPosition) {
                for (int i = 0; i < filterBeanXList.size(); i++) {
                    filterBeanXList.get(i).setSelect(false);
                }
                tempPosition = position;
                FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(tempPosition);
                filterBeanX.setSelect(true);
                String input_name = filterBeanX.getInput_name();
                switch (input_name) {
                    case "stock_area":
                        setViewGone(placeOfDeliveryView);
                        break;
                    case "cat":
                        //类别
                        try {
                            JSONObject jsonObject = filterArray.getJSONObject(tempPosition);
                            JSONArray attrs = jsonObject.getJSONArray("attrs");
                            String s = attrs.toString();
                            setViewGone(catView);
                            setData(s, filterBeanX.getLabel(), input_name, stockAreaBeanList);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case "sort_order":
                        setViewGone(sortView);
                        break;
                    case "price":
                        setViewGone(priceView);
                        break;
                    case "brand":
                        setViewGone(filterBrandView);
                        break;
                }
            }
            adapter.notifyDataSetChanged();
        });

        // Resets every condition: each chip's option is unselected in its panel, the chips and
        // price bounds are cleared, ids and count are rebuilt, and the list reloads. setEtIsEmpty
        // needs the price inputs, so the price panel must already exist.
        view.findViewById(R.id.tv_res).setOnClickListener(v -> {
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
        tvShow = view.findViewById(R.id.tv_show);
        // Shows the last known count; getDataNum updates the text when its response arrives.
        tvShow.setText("显示" + mAllCount + "件商品");
        tvShow.setOnClickListener(v -> {
            onRefresh();
            mCustomPopWindow.dissmiss();
        });
    }

    /**
     * Only clears the inputs; the price fields themselves are reset by the caller.
     */
    public void setEtIsEmpty() {
        etMax.setText("");
        etMin.setText("");
    }

    /**
     * Unselects the chip's bean, then copies that flag to every option of the same type with the
     * same attr_name and redraws that panel. Example: two brand rows named alike are both
     * unselected. For stock_area the chip list itself is scanned, since those chips are the
     * panel's own objects.
     */
    private void removeItem(int position) {
        StockAreaBean stockAreaBean = stockAreaBeanList.get(position);
        stockAreaBean.setSelect(false);
        String type = stockAreaBean.getType();
        switch (type) {
            case "stock_area":
                for (int i = 0; i < stockAreaBeanList.size(); i++) {
                    StockAreaBean stockAreaBean1 = stockAreaBeanList.get(i);
                    if (stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                        stockAreaBean1.setSelect(stockAreaBean.isSelect());
                    }
                }
                placeOfDeliveryAdapter.notifyDataSetChanged();
                break;
            case "cat":
                for (int i = 0; i < catBeanList.size(); i++) {
                    StockAreaBean stockAreaBean1 = catBeanList.get(i).getStockAreaBean();
                    if (stockAreaBean1 != null) {
                        if (stockAreaBean1.getAttr_name().equals(stockAreaBean.getAttr_name())) {
                            stockAreaBean1.setSelect(stockAreaBean.isSelect());
                        }
                    }
                }
                catAdapter.notifyDataSetChanged();
                break;
            case "brand":
                for (int i = 0; i < filterBrand2BeanList.size(); i++) {
                    StockAreaBean stockAreaBean1 = filterBrand2BeanList.get(i).getStockAreaBean();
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

    /**
     * Only the category and brand panels are hidden before the given one is shown; both must
     * already exist.
     */
    private void setViewGone(View view) {
        catView.setVisibility(View.GONE);
        filterBrandView.setVisibility(View.GONE);
        view.setVisibility(View.VISIBLE);
    }

    /**
     * Loads the brand strip and the letter groups. The first letter group is checked, and
     * setBrandState marks the brand equal to the current brandId.
     */
    private void getBrandData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "brand");

        Observable<String> observable = RequestManager.getInstance().mServiceStore.search(parameters);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        BrandResposeData baseDataBack = new Gson().fromJson(result, BrandResposeData.class);
                        if (baseDataBack.error == 0) {
                            brandList.clear();
                            brandList.addAll(baseDataBack.filter.best);
                            mBrandAdapter.setList(brandList);
                            // Appended to whatever allBrandList already holds, so the popup lists
                            // the groups in server order after any existing ones.
                            allBrandList.addAll(baseDataBack.filter.all.attrs);
                            if (allBrandList != null && allBrandList.size() != 0) {
                                allBrandList.get(0).isCheck = true;
                            }
                            setBrandState();
                        } else {
                            showToast(baseDataBack.message);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                    }
                }));
    }


    /**
     * Caches the JSON only when its error code is 0, but opens NewFilterActivity with the response
     * in either case.
     */
    private void getFilterData() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "filter");

        Observable<String> observable = RequestManager.getInstance().mServiceStore.search(parameters);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            if (new JSONObject(result).getInt("error") == 0) {
                                filterMsg = result;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(getActivity(), NewFilterActivity.class);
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
     * Builds the group list and lazily creates one panel per known group type from the matching
     * entry of the raw filter array. Any failure, including an empty group list at get(0), is
     * caught and printed.
     */
    private void setData(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            int error = jsonObject.getInt("error");
            if (error == 0) {
                //说明成功
                filterArray = jsonObject.getJSONArray("filter");
                FilterBean baseBean = new Gson().fromJson(result, FilterBean.class);
                List<FilterBean.FilterBeanX> filterList = baseBean.getFilter();
                //去掉排序
                filterList.remove(new FilterBean.FilterBeanX("sort_order"));
                filterBeanXList.addAll(filterList);


                // The first group starts selected, matching tempPosition 0.
                filterBeanXList.get(0).setSelect(true);
                filterNameAdapter.setList(filterBeanXList);


                for (int i = 0; i < filterBeanXList.size(); i++) {
                    Bundle bundle = new Bundle();


                    FilterBean.FilterBeanX filterBeanX = filterBeanXList.get(i);
                    String input_name = filterBeanX.getInput_name();
                    //发货地
                    if (input_name.equals("stock_area")) {
                        // Each panel is built only while its view is still null, so a second load
                        // leaves existing panels and their option lists as they are.
                        if (placeOfDeliveryView == null) {
                            placeOfDeliveryView = View.inflate(getActivity(), R.layout.fragment_place_of_delivery, null);
                            JSONObject jsonObject1 = filterArray.getJSONObject(i);
                            JSONArray attrs = jsonObject1.getJSONArray("attrs");
                            String s = attrs.toString();
                            initPlaceOfDeliveryView(s, input_name);
                        }
                    } else if (input_name.equals("sort_order")) {
                        //排序的 视图
                        if (sortView == null) {
                            sortView = View.inflate(getActivity(), R.layout.fragment_cat, null);
                            JSONObject jsonObject1 = filterArray.getJSONObject(i);
                            JSONArray attrs = jsonObject1.getJSONArray("attrs");
                            String s = attrs.toString();
                            initSortView(s, input_name);
                        }
                    } else if (input_name.equals("price")) {
                        //价格的 视图
                        if (priceView == null) {
                            priceView = View.inflate(getActivity(), R.layout.fragmnet_price, null);
                            initPriceView();
                        }
                    } else if (input_name.equals("brand")) {
                        //品牌的 视图
                        if (filterBrandView == null) {
                            filterBrandView = View.inflate(getActivity(), R.layout.fragment_fiter_brand, null);
                            JSONObject jsonObject1 = filterArray.getJSONObject(i);
                            JSONArray attrs = jsonObject1.getJSONArray("attrs");
                            String s = attrs.toString();
                            initFilterBrandView(s, input_name);

                        }
                    }
                }
                // Attaches every built panel to flContent with the category and brand panels
                // hidden except brand.
                addAllView(filterBrandView);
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
        // Done on the keyboard clears focus, which triggers the focus listeners that commit the
        // price; returning false leaves the default action handling in place.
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
     * When the max input loses focus its trimmed text becomes maxPrice and the ids and count are
     * rebuilt. Example: " 200 " gives "200", and blank input gives "".
     */
    private void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            String s1 = etMax.getText().toString().trim();
            if (TextUtils.isEmpty(s1)) {
                onMaxChange("");
            } else {
                onMaxChange(s1);
            }
        }
    }


    /**
     * Same as onFocusChange, for the min input and minPrice.
     */
    private void onFocusChange2(View v, boolean hasFocus) {
        if (!hasFocus) {
            String s1 = etMin.getText().toString().trim();
            if (TextUtils.isEmpty(s1)) {
                onMinChange("");
            } else {
                onMinChange(s1);
            }
        }

    }

    /**
     * 类别的 视图
     */
    private void initCatView() {
        // Three-column grid; CatAdapter draws catBeanList, which setData(s, label, input_name,
        // list) rebuilds in place.
        rvData = catView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        catAdapter = new CatAdapter(getActivity(), R.layout.item_filter, R.layout.header_place_of_delivery, catBeanList);
        rvData.setAdapter(catAdapter);
    }

    /**
     * Rebuilds the category rows: one header per category, then one option per sub-category,
     * preselected when any chosen condition of any type has the same attr_value. Example: category
     * A with subs x (5) and y (6) and a chosen value "6" gives header A, x unselected, y selected.
     */
    private void setData(String s, String label, String input_name, List<StockAreaBean> stockAreaBeanList) {
        catBeanList.clear();

        List<FilterCatBean> catBeans = new Gson().fromJson(s, new TypeToken<List<FilterCatBean>>() {
        }.getType());

        for (int i = 0; i < catBeans.size(); i++) {
            FilterCatBean filterCatBean = catBeans.get(i);
            FilterBrand2Bean filterBrand2Bean = new FilterBrand2Bean(filterCatBean.getCat_name());
            catBeanList.add(filterBrand2Bean);
            List<FilterCatBean.SubListBean> sub_list = filterCatBean.getSub_list();
            for (int j = 0; j < sub_list.size(); j++) {
                FilterCatBean.SubListBean subListBean1 = sub_list.get(j);
                StockAreaBean stockAreaBean = new StockAreaBean();
                stockAreaBean.setAttr_name(subListBean1.getCat_name());
                stockAreaBean.setAttr_value(subListBean1.getCat_id());
                stockAreaBean.setName(label);
                stockAreaBean.setType(input_name);
                stockAreaBean.setSelect(false);
                for (int k = 0; k < stockAreaBeanList.size(); k++) {
                    StockAreaBean stockAreaBean1 = stockAreaBeanList.get(k);
                    if (stockAreaBean1.getAttr_value().equals(subListBean1.getCat_id())) {
                        stockAreaBean.setSelect(true);
                        break;
                    }
                }
                FilterBrand2Bean filterBrand2Bean1 = new FilterBrand2Bean(stockAreaBean);
                catBeanList.add(filterBrand2Bean1);
            }
        }
        catAdapter.setList(catBeanList);
        rvData.scrollToPosition(0);
    }

    /**
     * 品牌 的视图
     *
     * @param s1
     * @param input_name
     */
    private void initFilterBrandView(String s1, String input_name) {
        // Turns each letter group into a header row followed by its brands, every brand tagged
        // with the group type and the same display name; the letters also feed the side bar. Both
        // lists are appended to, and the null check in setData(String) means this runs once.
        List<FilterBrandBean> filterBrandBeanList = new Gson().fromJson(s1, new TypeToken<List<FilterBrandBean>>() {
        }.getType());
        for (int i = 0; i < filterBrandBeanList.size(); i++) {
            FilterBrandBean filterBrandBean = filterBrandBeanList.get(i);
            String letter = filterBrandBean.getLetter();
            list.add(letter);
            FilterBrand2Bean filterBrand2Bean = new FilterBrand2Bean(letter);
            filterBrand2BeanList.add(filterBrand2Bean);
            List<FilterBrandBean.ListBean> list1 = filterBrandBean.getList();
            for (int j = 0; j < list1.size(); j++) {
                StockAreaBean stockAreaBean = new StockAreaBean();
                FilterBrandBean.ListBean listBean = list1.get(j);
                stockAreaBean.setSelect(false);
                stockAreaBean.setAttr_name(listBean.getBrand_name());
                stockAreaBean.setAttr_value(listBean.getBrand_id());
                stockAreaBean.setType(input_name);
                stockAreaBean.setName("品牌");
                FilterBrand2Bean filterBrand2Bean1 = new FilterBrand2Bean(stockAreaBean);
                filterBrand2BeanList.add(filterBrand2Bean1);
            }
        }

        RecyclerView rvData = filterBrandView.findViewById(R.id.rv_data);
        SideBar sbBar = filterBrandView.findViewById(R.id.sb_bar);
        sbBar.setLetter(list.toArray(new String[list.size()]));
        filterBrandManager = new LinearLayoutManager(getActivity());
        rvData.setLayoutManager(filterBrandManager);
        filterBrandAdapter = new FilterBrandAdapter(getActivity(), R.layout.item_filter, R.layout.header_place_of_delivery, filterBrand2BeanList);
        rvData.setAdapter(filterBrandAdapter);


        // Touching a letter on the side bar scrolls the brand list to that letter's header.
        sbBar.setOnTouchingLetterChangedListener(letter -> onTouchingLetterChanged(letter));
    }


    /**
     * 排序的 视图
     *
     * @param s
     * @param input_name
     */
    private void initSortView(String s, String input_name) {
        // attr_value is read as an int and stored as text; a non-numeric value throws, the loop
        // stops, and the options parsed so far are kept.
        try {
            JSONArray jsonArray = new JSONArray(s);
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


        RecyclerView rvData = sortView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        View inflate = View.inflate(getActivity(), R.layout.header_place_of_delivery, null);
        PlaceOfDeliveryAdapter placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, sortList);
        placeOfDeliveryAdapter.addHeaderView(inflate);
        TextView textView = inflate.findViewById(R.id.tv_name);
        textView.setText("价格排序");
        rvData.setAdapter(placeOfDeliveryAdapter);

        // Toggles the tapped option and lets onSimpSelect keep at most one sort_order chip.
        placeOfDeliveryAdapter.setOnItemClickListener((adapter, view, position) -> {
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
     * Shows the given panel first, then adds every existing panel to flContent; the FrameLayout
     * draws later children over earlier ones. Adding a panel that still has a parent throws, which
     * is why dismissal empties flContent.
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
     * 发货地的 视图
     *
     * @param s
     * @param input_name
     */
    private void initPlaceOfDeliveryView(String s, String input_name) {
        // Builds the stock_area options the same way as initSortView and keeps its adapter in a
        // field, so removeItem can redraw the panel.
        try {
            JSONArray jsonArray = new JSONArray(s);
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
        RecyclerView rvData = placeOfDeliveryView.findViewById(R.id.rv_data);
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        View inflate = View.inflate(getActivity(), R.layout.header_place_of_delivery, null);
        placeOfDeliveryAdapter = new PlaceOfDeliveryAdapter(R.layout.item_filter, placeOfDeliveryList);
        placeOfDeliveryAdapter.addHeaderView(inflate);
        TextView textView = inflate.findViewById(R.id.tv_name);
        textView.setText("选择发货地");
        rvData.setAdapter(placeOfDeliveryAdapter);

        placeOfDeliveryAdapter.setOnItemClickListener((adapter, view, position) -> {
            StockAreaBean item = placeOfDeliveryList.get(position);
            if (item.isSelect()) {
                item.setSelect(false);
            } else {
                item.setSelect(true);
            }
            // The chip list is updated before the panel redraws, so both show the same selection.
            onSelect(item);
            adapter.notifyDataSetChanged();
        });
    }

    /**
     * Adds or removes the very object shown in the panel, then rebuilds the ids and the count.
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
     * 这里处理  需要传给 后台接口 的 id
     *
     * @param item
     */
    public void onSimpSelect(StockAreaBean item) {
        for (int i = 0; i < stockAreaBeanList.size(); i++) {
            StockAreaBean stockAreaBean = stockAreaBeanList.get(i);
            if (stockAreaBean.getType().equals("sort_order")) {
                stockAreaBeanList.remove(i);
            }
        }
        if (item.isSelect()) {
            stockAreaBeanList.add(item);
        }
        filterAdapter.setNewData(stockAreaBeanList);
        isVis();
    }


    /**
     * Rebuilds the three id strings from the chips as comma-joined attr_value lists, then asks for
     * the new count. Example: stock_area chips 3 and 7 plus cat chip 12 give stockAreaId "3,7",
     * catId "12", brandId "". brandId is the same field the brand strip uses, so this replaces a
     * strip pick. Needs the popup's chips row.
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
                }
            }
        } else {
            popRvData.setVisibility(View.GONE);
        }
        filterAdapter.notifyDataSetChanged();
        getDataNum();

    }

    private void onMinChange(String s) {
        minPrice = s;
        isVis();
    }

    private void onMaxChange(String s) {
        maxPrice = s;
        isVis();
    }

    /**
     * Asks the server how many goods match the current conditions. When called during
     * handleLogicFilter, tvShow is assigned before the response arrives, because the callback runs
     * on the main thread after that method returns.
     */
    private void getDataNum() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "filter_number");
        parameters.put("stock_area", stockAreaId);
        parameters.put("brand", brandId);
        parameters.put("cat", catId);
        parameters.put("min_price", minPrice);
        parameters.put("max_price", maxPrice);

        Observable<String> observable = RequestManager.getInstance().mServiceStore.search(parameters);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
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
     * Scrolls to every row whose name equals the letter; the loop does not stop, so the last match
     * wins.
     */
    private void onTouchingLetterChanged(String letter) {
        //该字母首次出现的位置
        for (int i = 0; i < filterBrand2BeanList.size(); i++) {
            String name = filterBrand2BeanList.get(i).getName();
            if (!TextUtils.isEmpty(name)) {
                if (name.equals(letter)) {
                    filterBrandManager.scrollToPositionWithOffset(i, 0);
                }
            }
        }
    }

    /**
     * Marks exactly the brands whose brand_id equals brandId. With brandId "" no brand matches
     * unless one has an empty id, and a comma-joined value such as "3,7" matches no single brand.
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


    /**
     * Draws the chosen-condition chips; category chips are prefixed with their group label, for
     * example "label  >  option".
     */
    public class FilterAdapter extends BaseQuickAdapter<StockAreaBean, BaseViewHolder> {
        public FilterAdapter(int layoutResId, @Nullable List<StockAreaBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StockAreaBean item) {
            TextView tvFlow = helper.getView(R.id.tv_flow);
            String attr_name = item.getAttr_name();
            if (item.getType().equals("cat")) {
                attr_name = item.getName() + "  >  " + attr_name;
                tvFlow.setText(attr_name);
            } else {
                tvFlow.setText(attr_name);
            }

        }
    }

    /**
     * While member info has not arrived, a tap only re-requests it; a later tap shows the popup,
     * which does not close on outside touches.
     */
    private void showKfPop() {
        if (service == null) {
            getMemberInfo();
            return;
        }
        View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.pop_account_manager, null);
        handleLogicKf(inflate);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(inflate)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(5.0f)
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Fills the popup from service; copy puts the WeChat id on the clipboard, and saving the QR
     * code first needs the storage permission request to return true.
     */
    private void handleLogicKf(View inflate) {
        TextView tvName = inflate.findViewById(R.id.tv_name);
        tvName.setText(service.getNickname());
        ImageView ivImg = inflate.findViewById(R.id.iv_img);
        GlideUtils.loadImg(getActivity(), service.getQrcode(), ivImg);
        ImageView ivAvatar = inflate.findViewById(R.id.iv_avatar);
        Glide.with(this)
                .load(service.getFace())
                .circleCrop()
                .into(ivAvatar);
        TextView tvNum = inflate.findViewById(R.id.tv_num);
        tvNum.setText("微信号: " + service.getWechat());
        inflate.findViewById(R.id.iv_close).setOnClickListener(v -> mCustomPopWindow.dissmiss());
        inflate.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData mClipData = ClipData.newPlainText("Label", service.getWechat());
            clipboardManager.setPrimaryClip(mClipData);
            showToast("复制成功");
            mCustomPopWindow.dissmiss();
        });
        inflate.findViewById(R.id.tv_down).setOnClickListener(v -> {
            if (reqStorage("存储权限:保存二维码")) {
                downloadImage(service.getQrcode());
                mCustomPopWindow.dissmiss();
            }
        });
    }


    /**
     * Keeps only the service part of the member info; other fields of the response are not stored
     * here.
     */
    private void getMemberInfo() {
        Map<String, String> parameters = Api.getParameters();
        parameters.put("action", "member_info");

        Observable<String> observable = RequestManager.getInstance().mServiceStore.member(parameters);
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                RegistBean registBean = new Gson().fromJson(result, RegistBean.class);
                                RegistBean.MemberInfoBean member_info = registBean.getMember_info();
                                service = member_info.getService();

                            } else {
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                    }
                }));
    }

    /**
     * Loads the image as a full-size bitmap and saves it to the gallery once ready; a failed load
     * is silent. Returning false lets Glide deliver the result to its target as usual.
     */
    public void downloadImage(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Bitmap>() {

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        Tools.saveImageToGallery3(getActivity(), resource);
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target,
                                                boolean isFirstResource) {
                        return false;
                    }
                }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Header rows use the layout passed to the super constructor and option rows use item view
     * type 0. Tapping an option toggles its shared select flag, updates the chips through
     * onSelect, and redraws.
     */
    public class FilterBrandAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
        public FilterBrandAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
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
     * Same structure and click handling as FilterBrandAdapter, for the category panel's rows.
     */
    public class CatAdapter extends BaseSectionQuickAdapter<FilterBrand2Bean, BaseViewHolder> {
        public CatAdapter(Context context, int layoutResId, int sectionHeadResId, List<FilterBrand2Bean> data) {
            super(sectionHeadResId, data);
            addItemType(0, R.layout.item_filter);
        }

        @Override
        protected void convertHeader(BaseViewHolder helper, FilterBrand2Bean item) {
            helper.setText(R.id.tv_name, item.getName());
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
     * Left column of the side popup; the selected group shows its marker image and the darker text
     * color.
     */
    public class FilterNameAdapter extends BaseQuickAdapter<FilterBean.FilterBeanX, BaseViewHolder> {
        public FilterNameAdapter(int layoutResId, @Nullable List<FilterBean.FilterBeanX> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FilterBean.FilterBeanX item) {
            ImageView imageView = helper.getView(R.id.iv_img);
            TextView textView = helper.getView(R.id.tv_name);
            textView.setText(item.getLabel());
            helper.itemView.setSelected(item.isSelect());
            if (item.isSelect()) {
                imageView.setVisibility(View.VISIBLE);
                textView.setTextColor(Utils.getColor(R.color.color_333333));
            } else {
                imageView.setVisibility(View.INVISIBLE);
                textView.setTextColor(Utils.getColor(R.color.color_717171));
            }

        }
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
    }


    /**
     * Letter column on the left, that letter's brands on the right. The list it receives is the
     * fragment's own allBrandList, so check flags set here persist between openings.
     */
    public class FilterBrandAttachPopup extends PartShadowPopupView {
        private List<BrandAttrData> allBrandList;

        public FilterBrandAttachPopup(@NonNull Context context, List<BrandAttrData> allBrandList) {
            super(context);
            this.allBrandList = allBrandList;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            RecyclerView letterRecycler = findViewById(R.id.letterRecyclerView);
            RecyclerView brandRecycler = findViewById(R.id.brandRecyclerView);
            letterRecycler.setLayoutManager(new LinearLayoutManager(HotRecommendFragment.this.getActivity()));
            LetterAdapter mLetterAdapter = new LetterAdapter(allBrandList);
            letterRecycler.setAdapter(mLetterAdapter);

            brandRecycler.setLayoutManager(new LinearLayoutManager(HotRecommendFragment.this.getActivity()));
            LetterFilterAdapter mLetterFilterAdapter = new LetterFilterAdapter(null);
            brandRecycler.setAdapter(mLetterFilterAdapter);

            // Opens on the first checked letter group; with none checked the brand column stays
            // empty.
            if (allBrandList != null && allBrandList.size() != 0) {
                for (int i = 0; i < allBrandList.size(); i++) {
                    if (allBrandList.get(i).isCheck) {
                        mLetterFilterAdapter.setList(allBrandList.get(i).list);
                        break;
                    }
                }
            }
            mLetterAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                    // Moves the check to the tapped letter and shows its brands.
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
                public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                    // brandId ends up as the tapped row's brand_id, since every pass assigns the
                    // same value.
                    for (int i = 0; i < mLetterFilterAdapter.getData().size(); i++) {
                        brandId = mLetterFilterAdapter.getData().get(position).brand_id;
                    }
                    // Marks the chosen brand, reloads page 1 with it, replaces the strip with the
                    // whole letter group, highlights tvAll and closes the popup.
                    setBrandState();
                    mPage = 1;
                    getData();
                    brandList.clear();
                    brandList.addAll(mLetterFilterAdapter.getData());
                    mBrandAdapter.notifyDataSetChanged();
                    tvAll.setBackgroundResource(R.drawable.bg_hot_sel);
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_all_brand_attach_popup;
        }
    }

    /**
     * Bubble shown next to a liked brand's button; tapping its text cancels the like for that
     * brand and closes the bubble.
     */
    public class CustomBubbleAttachPopup extends AttachPopupView {
        private String brand_id;

        public CustomBubbleAttachPopup(@NonNull Context context, String brand_id) {
            super(context);
            this.brand_id = brand_id;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            TextView tv = findViewById(R.id.tv);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    cancelAttention(brand_id);
                    dismiss();
                }
            });
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.custom_bubble_attach_popup;
        }

    }
}
