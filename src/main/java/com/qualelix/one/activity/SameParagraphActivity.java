/*
 * Shows one product's detail page: it fetches the product by the "id" extra, fills a banner and
 * header texts, offers a size filter over the product's series goods, and lists similar goods in a
 * footer grid. initData builds every view, adapter and listener, and getData fills them once the
 * response arrives. Until then, goodsDetailBean and goodsDetailBeanGoods are null and sizeBeans is
 * empty. Choosing a size rebuilds serList, the list shared with recommendAdapter. Follow and
 * unfollow requests update the follow icon and is_like, and an RxBus subscription, cleared in
 * onDestroy, keeps favorite flags in the footer grid in step with favorite events.
 */
package com.qualelix.one.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qualelix.one.R;
import com.qualelix.one.adapter.DetailSimilarAdapter;
import com.qualelix.one.adapter.RecommendAdapter;
import com.qualelix.one.adapter.StringSizeAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.AreaSizeBean;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.GoodsDetailBean;
import com.qualelix.one.bean.ImgBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.MyOnLoadPhotoBeforeShowBigImageListener;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.widget.AutoScaleTextView;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.AttachPopupView;
import com.stx.xhb.androidx.XBanner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.moyokoo.diooto.Diooto;
import net.moyokoo.diooto.config.DiootoConfig;

import org.json.JSONObject;

/**
 * Helpers called here but not declared in this class, such as showToast, favorite, getGoodInfo,
 * sendGoods, downFile, showCopyPop and startActivity(Class, Bundle, boolean), are inherited.
 */
public class SameParagraphActivity extends BaseActivity {
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    XBanner xBanner;
    TextView tvBrandName;
    TextView tvName,tvChengfen;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.ll_title2)
    LinearLayout llTitle;

    private RecommendAdapter mFooterAdapter;
    private DetailSimilarAdapter recommendAdapter;
    /**
     * The same list object is passed to recommendAdapter at construction and again through
     * setList. It holds the series goods now shown: either all of them, or only those that match
     * the selected size.
     */
    private List<RecommendBean.GoodsListBean> serList = new ArrayList<>();

    /**
     * The product object from the detail response. It is null until getData succeeds.
     */
    private RecommendBean.GoodsListBean goodsDetailBeanGoods;
    private ImageView ivShouqin2,ivActivity;
    @BindView(R.id.tv_shoucang)
    TextView tvShoucang;
    @BindView(R.id.tv_kefu)
    TextView tvKefu;
    @BindView(R.id.tv_sure)
    TextView tvSure;
    @BindView(R.id.tv_shop_tips)
    TextView tvShopTips;

    private LinearLayout llAttention;
    private ImageView ivTips;
    private FrameLayout flActivity;
    private AutoScaleTextView tvActiivtyMoney,tvText2;
    private GoodsDetailBean goodsDetailBean;
    /**
     * Set from the response and placed on the clipboard by the header copy icon. It stays null
     * before load, which the isEmpty check in that listener covers.
     */
    private String goodsCode;
    /**
     * Goods id from the "id" intent extra, defaulting to an empty string, and sent to the server
     * as goods_id.
     */
    private String id;
    private StringSizeAdapter stringSizeAdapter;
    /**
     * One entry per size from the detail response, backing stringSizeAdapter. It is empty until
     * getData succeeds, so no size can be tapped before then.
     */
    private ArrayList<AreaSizeBean> sizeBeans = new ArrayList<>();
    /**
     * Index in sizeBeans of the selected size, or -1 when no size filter is active.
     */
    private int lostPos=-1;
    private RecommendBean.GoodsListBean goodsListBean;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Running sum of rvData's vertical scroll deltas, used to fade the title bar.
     */
    int mDistanceY;
    /**
     * Scratch list, reused on each banner click to collect the gallery URLs.
     */
    private List<String> arrayList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_same_paragraph;
    }

    @Override
    protected void initData() {
        // Uses vLine as the status bar placeholder view and asks for dark status bar icons.
        ImmersionBar.with(this).statusBarView(vLine).statusBarDarkFont(true).init();

        Bundle bundle = getIntent().getExtras();
        id = bundle.getString("id", "");

        // getData runs before the adapters and header views exist. This works because its result
        // comes through observeOn(AndroidSchedulers.mainThread()), which posts to the main
        // thread's queue, so the callback can run only after initData has returned.
        getData();
        rvData.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The header height is read again on every scroll event, from the title bar's
                // current bottom edge.
                int headerHeight = llTitle.getBottom();
                mDistanceY += dy;

                // fade the title bar in while scrolling past it
                if (mDistanceY <= headerHeight) {
                    // Example: headerHeight 200 and mDistanceY 50 give scale 0.25 and alpha 255 *
                    // 0.25 = 63.75, cast to 63. At 200 the alpha is 255, and past it the bar is
                    // set to solid white. When scrolling up, dy is negative, so the sum falls and
                    // the bar fades back.
                    float scale = (float) mDistanceY / headerHeight;
                    float scale1 = 255 * scale;
                    llTitle.setBackgroundColor(Color.argb((int) scale1, 255, 255, 255));
                } else {
                    llTitle.setBackgroundResource(R.color.white);
                }
            }
        });
        rvData.setLayoutManager(new LinearLayoutManager(this));
        recommendAdapter = new DetailSimilarAdapter(this, R.layout.item_shop3, serList);
        rvData.setAdapter(recommendAdapter);
        // Two headers and one footer wrap the series rows: the product header, then the size
        // strip, then, after the rows, a grid of similar goods. The order of the addHeaderView
        // calls sets their order on screen.
        View headerView = View.inflate(this, R.layout.head_same_paragragh_header, null);
        View headerSize = View.inflate(this, R.layout.item_all_shop_size, null);
        View footerView = View.inflate(this, R.layout.footer_same_paragraph, null);

        recommendAdapter.addHeaderView(headerView);
        recommendAdapter.addHeaderView(headerSize);
        recommendAdapter.addFooterView(footerView);
        xBanner = headerView.findViewById(R.id.x_banner);
        xBanner.loadImage(new XBanner.XBannerAdapter() {
            @Override
            public void loadBanner(XBanner banner, Object model, View view, int position) {
                ImageView imageView = (ImageView) view;
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Each banner model is an ImgBean, matching the gallery list passed to
                // setBannerData in getData.
                GlideUtils.loadImg(SameParagraphActivity.this, ((ImgBean) model).getImg_original(), imageView);
            }
        });
        xBanner.setOnItemClickListener(new XBanner.OnItemClickListener() {
            @Override
            public void onItemClick(XBanner banner, Object model, View view, int position) {
                // Banner items exist only after getData has set goodsDetailBean, so it is non-null
                // here. arrayList is cleared first so that repeated clicks do not pile up URLs
                // from earlier opens.
                List<ImgBean> imgBeans = goodsDetailBean.getGallery();
                arrayList.clear();
                for (int i = 0; i < imgBeans.size(); i++) {
                    arrayList.add(imgBeans.get(i).getImg_original());
                }
                String[] urls = arrayList.toArray(new String[arrayList.size()]);
                Diooto diooto = new Diooto(SameParagraphActivity.this);
                // Opens the image viewer over all gallery URLs, starting at the clicked index, and
                // passes the clicked view together with the URL count.
                diooto.indicatorVisibility(0)
                        .urls(urls)
                        .type(DiootoConfig.PHOTO)
                        .immersive(false)
                        .position(position, 0)
                        .views(view, urls.length)
                        .loadPhotoBeforeShowBigImage(new MyOnLoadPhotoBeforeShowBigImageListener(SameParagraphActivity.this))
                        .start();
            }
        });

        tvBrandName = headerView.findViewById(R.id.tv_brand_name);
        tvName = headerView.findViewById(R.id.tv_name);
        tvChengfen = headerView.findViewById(R.id.tv_chengfen);
        llAttention = headerView.findViewById(R.id.ll_attention);
        ivTips = headerView.findViewById(R.id.iv_tips);
        ivShouqin2 = headerView.findViewById(R.id.iv_shouqin);
        flActivity = headerView.findViewById(R.id.fl_actiivty);
        ivActivity = headerView.findViewById(R.id.iv_actiivty);
        tvActiivtyMoney = headerView.findViewById(R.id.tv_actiivty_money);
        tvText2 = headerView.findViewById(R.id.tv_text2);

        // The copy icon puts goodsCode on the clipboard as plain text and shows a toast. Before
        // load it does nothing.
        headerView.findViewById(R.id.iv_copy).setOnClickListener(v -> {
            if(!TextUtils.isEmpty(goodsCode)){
                ClipboardManager cmb = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", goodsCode);
                cmb.setPrimaryClip(mClipData);
                showToast("复制成功");
            }
        });
        // Opens the brand page, passing the brand's id, name and logo from the loaded product.
        tvBrandName.setOnClickListener(v -> {
            if (goodsDetailBeanGoods == null) return;
            Bundle bundle1 = new Bundle();
            // These listeners read goodsDetailBeanGoods at click time, not at setup time, so each
            // returns early while the detail has not loaded.
            bundle1.putString("id", goodsDetailBeanGoods.getBrand_id());
            bundle1.putString("name", goodsDetailBeanGoods.getBrand_name());
            bundle1.putString("logo",goodsDetailBeanGoods.getBrand_logo());
            startActivity(Brand2Activity.class, bundle1,false);
        });

        // Returning false leaves the long click unconsumed after the copy popup is shown.
        tvName.setOnLongClickListener(v -> {
            if (goodsDetailBeanGoods == null) return false;
            showCopyPop(tvName,goodsDetailBeanGoods);
            return false;
        });

        tvShoucang.setOnClickListener(v -> {
            if (goodsDetailBeanGoods == null) return;
            // favorite() gets null for its view argument. The local flag and the icon are toggled
            // right away here, not from a response. For example, an is_favorite of 0 becomes 1 and
            // shoucang_sel is shown.
            favorite(goodsDetailBeanGoods,null);
            if (goodsDetailBeanGoods.getIs_favorite() == 0) {
                goodsDetailBeanGoods.setIs_favorite(1);
                tvShoucang.setCompoundDrawablesWithIntrinsicBounds(null, Utils.getDrawable(R.drawable.shoucang_sel), null, null);
            } else {
                goodsDetailBeanGoods.setIs_favorite(0);
                tvShoucang.setCompoundDrawablesWithIntrinsicBounds(null, Utils.getDrawable(R.drawable.shoucang_nor), null, null);
            }
        });


        tvKefu.setOnClickListener(v -> {
            if (goodsDetailBeanGoods == null) return;
            sendGoods(goodsDetailBeanGoods);
        });

        // The stored user_id is compared only once, at setup. On a match the buy button becomes
        // INVISIBLE, which keeps its space, and the listener below is still attached.
        if(PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id","").equals("10004")){
            tvSure.setVisibility(View.INVISIBLE);
        }
        tvSure.setOnClickListener(v -> {
            if (goodsDetailBeanGoods == null) return;
            downFile(goodsDetailBeanGoods);
        });

        llAttention.setOnClickListener(v -> {
            if (goodsDetailBeanGoods == null) return;
            // If the brand is already followed (is_like 1), the tap opens a bubble anchored to
            // llAttention whose button unfollows. Otherwise it follows at once through
            // attentionId.
            if (goodsDetailBeanGoods.getIs_like() == 1) {
                new XPopup.Builder(this).atView(llAttention).hasShadowBg(false)
                        .asCustom(new CustomBubbleAttachPopup(this, goodsDetailBeanGoods.getBrand_id()))
                        .show();
            } else {
                attentionId(goodsDetailBeanGoods.getBrand_id());
            }
        });

        // The footer and the size header each contain a RecyclerView with the same id, rv_data, so
        // each one is looked up in its own inflated view rather than through the activity.
        RecyclerView footerRv = footerView.findViewById(R.id.rv_data);
        RecyclerView sizeRv = headerSize.findViewById(R.id.rv_data);

        sizeRv.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.HORIZONTAL,false));
        // The sizes scroll in one horizontal row.
        stringSizeAdapter = new StringSizeAdapter(R.layout.item_size_filter2,sizeBeans);
        sizeRv.setAdapter(stringSizeAdapter);
        stringSizeAdapter.setOnItemClickListener((adapter, view, position) -> {
            // A size whose isEnabled() returns true is ignored. Because sizeBeans is filled only
            // by getData, goodsDetailBean is already set by the time any size can be tapped.
            // serList is emptied here for both branches and refilled below.
            if(sizeBeans.get(position).isEnabled()) return;
            serList.clear();

            List<RecommendBean.GoodsListBean> seriesList = goodsDetailBean.getSeries_list();
            // tapping the selected size again clears the filter
            if(lostPos == position){
                // Tapping the selected size again deselects it and resets lostPos to -1. serList
                // is refilled with the whole series list, and every item's selectSize is set to an
                // empty string, so no row shows a chosen size.
                sizeBeans.get(position).setSelect(false);
                lostPos = -1;
                serList.addAll(seriesList);
                for (int i = 0; i < serList.size(); i++) {
                    serList.get(i).setSelectSize("");
                }
                stringSizeAdapter.notifyDataSetChanged();
                recommendAdapter.setList(serList);
            }else{
                // For a newly chosen size, every size is deselected and then only this one is
                // selected, so at most one is selected at a time. lostPos records it for the
                // tap-again check.
                AreaSizeBean areaBean = sizeBeans.get(position);
                for (int i = 0; i < sizeBeans.size(); i++) {
                    AreaSizeBean areaSizeBean = sizeBeans.get(i);
                    areaSizeBean.setSelect(false);
                }
                areaBean.setSelect(true);

                String sizeStr = areaBean.getSize();
                stringSizeAdapter.notifyDataSetChanged();

                lostPos = position;
                // Keeps each series item whose goods_sizes contains the chosen size string
                // exactly. The contains check stops an item that lists the size twice from being
                // added twice. Example: item A has [S, M] and item B has [M]; choosing M gives
                // serList [A, B], and choosing S gives [A].
                for (int i = 0; i < seriesList.size(); i++) {
                    RecommendBean.GoodsListBean listBean = seriesList.get(i);
                    List<String> sizes = listBean.getGoods_sizes();
                    for (int j = 0; j <sizes.size() ; j++) {
                        String s = sizes.get(j);
                        if(s.equals(sizeStr)){
                            if(!serList.contains(listBean)){
                                serList.add(listBean);
                            }
                        }
                    }
                }
                // Each kept item gets selectSize set to the chosen size, so every row shown
                // carries it.
                for (int i = 0; i < serList.size(); i++) {
                    serList.get(i).setSelectSize(sizeStr);
                }
                recommendAdapter.setList(serList);
            }



        });
        // ll_buy is registered for child clicks. The listener looks up the tapped item in serList
        // by the position it is given.
        recommendAdapter.addChildClickViewIds(R.id.ll_buy);
        recommendAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            goodsListBean = serList.get(position);
            if(view.getId()== R.id.ll_buy){
                getGoodInfo(goodsListBean);
            }
        });


        // Similar goods appear in a two-column grid. The adapter starts with no data and is filled
        // by getData from like_list.
        footerRv.setLayoutManager(new GridLayoutManager(this, 2));
        mFooterAdapter = new RecommendAdapter(this, R.layout.item_grid, null, 1);
        footerRv.setAdapter(mFooterAdapter);

        // Tapping a similar item starts a new SameParagraphActivity with that item's goods_id as
        // its id extra.
        mFooterAdapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle2 = new Bundle();
            RecommendBean.GoodsListBean goodsListBean = mFooterAdapter.getData().get(position);
            bundle2.putString("id", goodsListBean.getGoods_id());
            startActivity(SameParagraphActivity.class, bundle2, false);
        });

        // Child taps in the grid: the buy icon goes to getGoodInfo, the heart calls favorite with
        // the tapped icon, and the name opens the brand page with id, name and logo.
        mFooterAdapter.addChildClickViewIds(R.id.iv_favorite, R.id.iv_buy,R.id.tv_name);
        mFooterAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            RecommendBean.GoodsListBean goodsListBean = mFooterAdapter.getData().get(position);
            switch (view.getId()) {
                case R.id.iv_buy:
                    getGoodInfo(goodsListBean);
                    break;
                case R.id.iv_favorite:
                    ImageView favoriteV = (ImageView)view.findViewById(R.id.iv_favorite);
                    favorite(goodsListBean,favoriteV);
                    break;
                case R.id.tv_name:
                    Bundle bundle1 = new Bundle();
                    bundle1.putString("id", goodsListBean.getBrand_id());
                    bundle1.putString("name", goodsListBean.getBrand_name());
                    bundle1.putString("logo",goodsListBean.getBrand_logo());
                    startActivity(Brand2Activity.class, bundle1,false);
                    break;
            }
        });

        // Subscribed last, after mFooterAdapter exists, because the event handler reads its data.
        initRxBus();
    }


    /**
     * Subscribes to the app-wide RxBus and handles events on the main thread. For a favorite_add
     * or favorite_del event, it sets is_favorite to 1 or 0 on each footer item whose goods_id
     * equals the event value and rebinds only that row. Items with is_topic 1 are skipped. Other
     * keys are ignored, including the like_add and like_delete events this class sends. The
     * subscription is kept in mCompositeDisposable.
     */
    private void initRxBus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.getInstance()
                .toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> {
                    if (rxEvent instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) rxEvent;
                        if (eventEntity.getKey().equals("favorite_add")) {
                            List<RecommendBean.GoodsListBean> mBeanList = mFooterAdapter.getData();
                            for (int i = 0; i < mBeanList.size(); i++) {
                                RecommendBean.GoodsListBean bean = mBeanList.get(i);
                                if (bean.getIs_topic()!=1) {
                                    if (bean.getGoods_id().equals(eventEntity.getValue())) {
                                        bean.setIs_favorite(1);
                                        mFooterAdapter.notifyItemChanged(i);
                                    }
                                }
                            }
                        }else if (eventEntity.getKey().equals("favorite_del")) {
                            List<RecommendBean.GoodsListBean> mBeanList = mFooterAdapter.getData();
                            for (int i = 0; i < mBeanList.size(); i++) {
                                RecommendBean.GoodsListBean bean = mBeanList.get(i);
                                if (bean.getIs_topic()!=1) {
                                    if (bean.getGoods_id().equals(eventEntity.getValue())) {
                                        bean.setIs_favorite(0);
                                        mFooterAdapter.notifyItemChanged(i);
                                    }
                                }
                            }

                        }

                    }
                });
        mCompositeDisposable.add(disposable);
    }


    /**
     * Bubble popup with one button that unfollows the given brand. It casts its context to
     * BaseActivity to call cancelAttention, so it must be built with a BaseActivity context. On
     * this page, that override reaches cancelAttentionId.
     */
    public static class CustomBubbleAttachPopup extends AttachPopupView {
        /**
         * The brand to unfollow, fixed at construction.
         */
        private String brand_id;
        public CustomBubbleAttachPopup(Context context, String brand_id) {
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
            findViewById(R.id.tv).setOnClickListener(v -> {
                ((BaseActivity) getContext()).cancelAttention(brand_id);
                // The popup closes as soon as the request is started, without waiting for its
                // response.
                dismiss();
            });
        }
    }

    /**
     * Requests the goods detail with action goods_info and goods_id, then handles the response on
     * the main thread. An error field of 0 means success; any other value shows the server's
     * message. Only the success path sets goodsDetailBean and goodsDetailBeanGoods, and the
     * listeners in initData wait on those.
     */
    private void getData() {
        Map parameters = Api.getParameters();
        parameters.put("action", "goods_info");
        parameters.put("goods_id", id);
        RequestManager.getInstance().mServiceStore.goods(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("error");
                    if (code == 0) {
                        Gson gson = new Gson();
                        // Gson maps the whole response onto GoodsDetailBean. Its goods, gallery,
                        // like_list, series_list and goods_sizes parts are read below.
                        goodsDetailBean = gson.fromJson(response, GoodsDetailBean.class);
                        goodsDetailBeanGoods = goodsDetailBean.getGoods();
                        List<ImgBean> imgBeans = goodsDetailBean.getGallery();
                        xBanner.setBannerData(imgBeans);
                        // The gallery list is also set on the product object, which is the object
                        // handed to the inherited helpers.
                        goodsDetailBeanGoods.setGallery(imgBeans);

                        tvBrandName.setText(goodsDetailBeanGoods.getBrand_name());
                        tvName.setText(goodsDetailBeanGoods.getGoods_name());
                        goodsCode = goodsDetailBeanGoods.getGoods_code();
                        tvChengfen.setText("国际公码 :  "+goodsCode);
                        mFooterAdapter.setList(goodsDetailBean.getLike_list());

                        // The sold-out image shows when goods_number is null, empty or "0". For
                        // example, "3" hides it, while "" shows it.
                        String goodsNumber = goodsDetailBeanGoods.getGoods_number();
                        if(!TextUtils.isEmpty(goodsNumber)){
                            if(goodsNumber.equals("0")){
                                ivShouqin2.setVisibility(View.VISIBLE);
                            }else{
                                ivShouqin2.setVisibility(View.GONE);
                            }
                        }else{
                            ivShouqin2.setVisibility(View.VISIBLE);
                        }


                        // The stock tip is hidden when stock_desc is empty and shown with its text
                        // otherwise.
                        String stock_desc = goodsDetailBeanGoods.getStock_desc();
                        if(TextUtils.isEmpty(stock_desc)){
                            tvShopTips.setVisibility(View.GONE);
                        }else{
                            tvShopTips.setText(stock_desc);
                            tvShopTips.setVisibility(View.VISIBLE);
                        }

                        // The favorite icon starts from the server's is_favorite. After that, the
                        // bottom-bar listener flips it locally.
                        if (goodsDetailBeanGoods.getIs_favorite() == 1) {
                            tvShoucang.setCompoundDrawablesWithIntrinsicBounds(null, Utils.getDrawable(R.drawable.shoucang_sel), null, null);
                        } else {
                            tvShoucang.setCompoundDrawablesWithIntrinsicBounds(null, Utils.getDrawable(R.drawable.shoucang_nor), null, null);
                        }


                        // The follow icon starts from is_like. attentionId and cancelAttentionId
                        // switch it afterwards.
                        if (goodsDetailBeanGoods.getIs_like() == 1) {
                            ivTips.setImageDrawable(Utils.getDrawable(R.drawable.detail_more));
                        } else {
                            ivTips.setImageDrawable(Utils.getDrawable(R.drawable.detail_guanzhu));
                        }
                        List<RecommendBean.GoodsListBean> seriesList = goodsDetailBean.getSeries_list();

                        // serList and sizeBeans are appended to, not replaced. They start empty
                        // because getData runs only once, from initData.
                        serList.addAll(seriesList);
                        recommendAdapter.setList(serList);

                        List<String> sizes = goodsDetailBean.getGoods_sizes();
                        for (int i = 0; i <sizes.size() ; i++) {
                            sizeBeans.add(new AreaSizeBean(sizes.get(i)));
                        }
                        stringSizeAdapter.setList(sizeBeans);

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
     * Follows the brand with action like_add, sending the id as brand_ids. When error is 0, it
     * posts a like_add RxBus event with the brand id, switches ivTips to the followed icon and
     * sets is_like to 1, so the next tap on llAttention opens the unfollow bubble.
     */
    private void attentionId(String brand_id) {
        Map parameters = Api.getParameters();
        parameters.put("action", "like_add");
        parameters.put("brand_ids", brand_id);
        RequestManager.getInstance().mServiceStore.like(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("error");
                    if (code == 0) {
                        RxBus.getInstance().send(new EventEntity("like_add", brand_id));
                        ivTips.setImageDrawable(Utils.getDrawable(R.drawable.detail_more));
                        goodsDetailBeanGoods.setIs_like(1);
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

    /** The popup's unfollow: on this page it also resets the follow icon and is_like. */
    @Override
    protected void cancelAttention(String brand_id) {
        cancelAttentionId(brand_id);
    }

    /**
     * Unfollows the brand with action like_delete, sending the id as brand_id. When error is 0, it
     * posts a like_delete RxBus event, restores the follow icon and sets is_like to 0, so the next
     * tap on llAttention follows again. Any other error code shows the server's message.
     */
    private void cancelAttentionId(String brand_id) {
        Map parameters = Api.getParameters();
        parameters.put("action", "like_delete");
        parameters.put("brand_id", brand_id);
        RequestManager.getInstance().mServiceStore.like(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
            @Override
            public void onSuccess(String response) {
                LogUtils.e(response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    int code = jsonObject.getInt("error");
                    if (code == 0) {
                        RxBus.getInstance().send(new EventEntity("like_delete", brand_id));
                        ivTips.setImageDrawable(Utils.getDrawable(R.drawable.detail_guanzhu));
                        goodsDetailBeanGoods.setIs_like(0);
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
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before initData reached initRxBus. clear()
        // disposes the RxBus subscription, so later events no longer touch this activity's
        // adapter.
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
    }

    /**
     * ButterKnife binds this to the close and bag icons in the activity layout. Close goes back,
     * and the bag icon opens ShoppingBagActivity.
     */
    @OnClick({R.id.iv_close, R.id.iv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_close:
                onBackPressed();
                break;
            case R.id.iv_right:
                startActivity(ShoppingBagActivity.class,false);
                break;
        }
    }

}
