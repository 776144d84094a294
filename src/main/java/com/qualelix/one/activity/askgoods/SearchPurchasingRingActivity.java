/*
 * Shows a searchable, paged list of goods posts, filtered by a keyword and an image id taken from
 * the launching intent. Each search change resets mPage to 1 and calls getData, which posts the
 * page, keyword and image id and then replaces or extends the adapter's list. The
 * SmartRefreshLayout callbacks onRefresh and onLoadMore share the mPage and maxPage counters with
 * getData, and a failed response rolls mPage back. Item buttons open a seller profile, a buy
 * screen, a share step, or an im_send request that leads either to a chat screen or to a VIP
 * purchase popup paid through WeChat or Alipay. A second bottom popup shows an inquiry's sizes
 * with a live countdown.
 */
package com.qualelix.one.activity.askgoods;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.adapter.AskGoodsSizeAdapter;
import com.qualelix.one.adapter.PurchasingRingAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.AskGoodsDetailInfo;
import com.qualelix.one.bean.AskGoodsSizeInfo;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.PurchasingRingBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Registers itself as the refresh and load-more listener of srlSrl, so pull-to-refresh lands in
 * onRefresh and reaching the bottom lands in onLoadMore; both go through getData.
 */
public class SearchPurchasingRingActivity extends BaseActivity implements OnRefreshLoadMoreListener{


    @BindView(R.id.iv_back)
     ImageView iv_back;
    @BindView(R.id.tv_title)
     TextView  tv_title;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    /**
     * Search term sent as the "keyword" parameter. It changes only on an IME search action or a
     * clear tap, not while the user is typing.
     */
    private String keyword = "";
    /**
     * Read once from the intent extras and sent with every list request. Nothing in this class
     * reassigns it, so clearing the keyword still keeps the image filter.
     */
    private String image_id = "";

    PurchasingRingAdapter mPurchasingRingAdapter;
    /**
     * One-based page index. It is reset to 1 for every new search, raised by onLoadMore and
     * lowered again when a request above page 1 fails.
     */
    private int mPage = 1;
    /**
     * Holds 20 until the first successful response overwrites it with pager.max_page. Until then
     * onLoadMore may ask for pages up to 20.
     */
    private int maxPage = 20;
    /**
     * Sent unchanged as page_size "0" with every list request.
     */
    private int mPageSize = 0;
    private boolean isFirst = false;
    private boolean toUserVisible;
    /**
     * Static, so its value is shared by every instance of this activity. initData sets it to true,
     * and onResume reads it together with toUserVisible.
     */
    public static boolean isOrderRefre = false;
    /**
     * Read by thirdShare for the shared description, link and thumbnail.
     */
    private GoodsItemBean mGoodsItemBean = null;

    @BindView(R.id.etKeyWork)
    EditText etKeyWork;
    @BindView(R.id.ivClear)
    ImageView ivClear;
    @BindView(R.id.ibFinish)
    ImageButton ibFinish;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100 && resultCode == 100) {
            mPage = 1;
            getData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_purchasing_ring;
    }


    @Override
    public void onResume() {
        super.onResume();
        if (toUserVisible) {
            if (isOrderRefre) {
                onRefresh(srlSrl);
            }
        }
    }

    @Override
    protected void initData() {

        ibFinish.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tv_title.setText("搜索结果");
        // getExtras() must not be null here, so the launching intent has to carry extras. Missing
        // keys fall back to empty strings.
        keyword = getIntent().getExtras().getString("keyword","");
        image_id = getIntent().getExtras().getString("image_id","");
        // The text is set before the TextWatcher is attached, so the watcher does not fire for it.
        // That is why ivClear's visibility is set by hand just below.
        etKeyWork.setText(keyword);
        mPage = 1;
        getData();


        if(TextUtils.isEmpty(keyword)){
            ivClear.setVisibility(View.GONE);
        }else{
            ivClear.setVisibility(View.VISIBLE);
        }

        etKeyWork.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button only mirrors whether the field is empty. Typing alone neither
                // updates keyword nor sends a request.
                if(TextUtils.isEmpty(s)){
                    ivClear.setVisibility(View.GONE);
                }else{
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View view) {
                // Emptying the field fires afterTextChanged, which hides ivClear. The stored
                // keyword is then cleared and page 1 is reloaded with image_id still applied.
                etKeyWork.setText("");
                keyword = "";
                mPage = 1;
                getData();
            }
        });
        etKeyWork.setOnEditorActionListener((v, actionId, event) -> {
            // Only the search action is consumed. Returning false for any other action leaves the
            // default editor handling in place.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) etKeyWork.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus() is expected to return the focused view (the edit field while
                // typing), because its window token is needed to hide the keyboard.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // Surrounding whitespace is removed before the keyword is sent.
                keyword = etKeyWork.getText().toString().trim();
                mPage = 1;
                getData();
                return true;
            }
            return false;
        });

        rvData.setLayoutManager(new LinearLayoutManager(this));
        srlSrl.setOnRefreshLoadMoreListener(this);
        // autoRefresh shows the spinner, and through the listener registered above it calls
        // onRefresh, which requests page 1.
        srlSrl.autoRefresh();
        isOrderRefre = true;
        // Starts with no data. The first successful getData fills the list through setList.
        mPurchasingRingAdapter =  new PurchasingRingAdapter(this,null);
        rvData.setAdapter(mPurchasingRingAdapter);

        // Only taps on these four child views reach the listener below. Other taps inside an item
        // are ignored here.
        mPurchasingRingAdapter.addChildClickViewIds(R.id.civ_avatar, R.id.ll_buy, R.id.tvWant, R.id.llShare);
        mPurchasingRingAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            // position indexes the adapter's current data list, and each case reads the tapped
            // item's fields from there.
            switch (view.getId()){

                case R.id.civ_avatar:
                    Intent intent = new Intent(SearchPurchasingRingActivity.this, PersonHomePageActivity.class);
                    intent.putExtra("sale_user_id",mPurchasingRingAdapter.getData().get(position).sale_user_id);
                    startActivity(intent);
                    break;

                case R.id.llShare:
                    // Copies the item's description, gallery and goods id into a
                    // RecommendBean.GoodsListBean, the type that downFile takes.
                    RecommendBean.GoodsListBean goodsListBean = new RecommendBean.GoodsListBean();
                    goodsListBean.setCopy_str(mPurchasingRingAdapter.getData().get(position).goods_desc);
                    goodsListBean.setGallery(mPurchasingRingAdapter.getData().get(position).gallery);
                    goodsListBean.setGoods_id(mPurchasingRingAdapter.getData().get(position).goods_id);
                    downFile(goodsListBean);
                    break;

                case R.id.ll_buy:
                    // Opens the purchase screen for this item. Only goods_id is passed along.
                    Intent buyIntent = new Intent(SearchPurchasingRingActivity.this, BuyGoodsActivity.class);
                    buyIntent.putExtra("goods_id", mPurchasingRingAdapter.getData().get(position).goods_id);
                    startActivity(buyIntent);
                    break;

                case R.id.tvWant:
                    //我想要
                    Map<String, String> mapIm = Api.getParameters();
                    // Asks the server to open a conversation with the item's seller. An error code
                    // of 0 opens the chat, 1 shows the VIP purchase popup, and any other code
                    // shows the server's message.
                    mapIm.put("action", "im_send");
                    mapIm.put("to_user_id", mPurchasingRingAdapter.getData().get(position).sale_user_id);
                    RequestManager.getInstance().mServiceStore.apiClub(mapIm)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver<>(new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int code = jsonObject.getInt("error");
                                        if (code == 0) {
                                            // The item is looked up again by position when the
                                            // response arrives, so the fields read here are
                                            // whatever the adapter holds at that index at that
                                            // moment.
                                            Intent intent = new Intent(SearchPurchasingRingActivity.this, CommunicationActivity.class);
                                            intent.putExtra("received_im_id", mPurchasingRingAdapter.getData().get(position).sale_im_id);
                                            intent.putExtra("received_im_name", mPurchasingRingAdapter.getData().get(position).sale_name);
                                            intent.putExtra("received_im_head", mPurchasingRingAdapter.getData().get(position).sale_face);

                                            ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                                            chatGoodsBean.setGoods_id(mPurchasingRingAdapter.getData().get(position).goods_id);
                                            // The thumbnail is taken only when the gallery is
                                            // non-null and non-empty. Otherwise the chat goods
                                            // card is sent without one.
                                            if(mPurchasingRingAdapter.getData().get(position).gallery != null && mPurchasingRingAdapter.getData().get(position).gallery.size() !=0){
                                                chatGoodsBean.setGoods_thumb(mPurchasingRingAdapter.getData().get(position).gallery.get(0).getThumb_url());
                                            }
                                            chatGoodsBean.setGoods_name(mPurchasingRingAdapter.getData().get(position).goods_desc);
                                            chatGoodsBean.setGoods_price(mPurchasingRingAdapter.getData().get(position).shop_price_format);

                                            chatGoodsBean.setGoods_type(1);

                                            // The goods card reaches the chat screen as a JSON
                                            // string extra, not as a parcelable object.
                                            intent.putExtra("purchasingContent", new Gson().toJson(chatGoodsBean));
                                            startActivity(intent);

                                        } else if(code == 1){
                                            //表示非VIP  需要充值VIP
                                            new XPopup.Builder(SearchPurchasingRingActivity.this)
                                                    .asCustom(new ShowBuyVipPopupView(SearchPurchasingRingActivity.this))
                                                    .show();
                                        }else {
                                            showToast(jsonObject.getString("message"));
                                        }
                                    } catch (Exception ex) {
                                        // A malformed response is only printed to the log, and the
                                        // user sees nothing.
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    LogUtils.e(result);
                                }
                            }));
                    break;

            }

        });


    }


    //显示底部分享弹框
    private CustomPopWindow mCustomPopWindow;
    /**
     * Builds a bottom share popup over a dimmed background. handleLogic wires the buttons before
     * mCustomPopWindow is assigned, which is fine because those listeners read the field only when
     * clicked.
     */
    private void showPop() {
        View inflate = LayoutInflater.from(this)
                .inflate(R.layout.pop_share, null);

        handleLogic(inflate);

        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(inflate)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) //控制亮度
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

    }

    private void handleLogic(View contentView) {
        TextView tvWx = contentView.findViewById(R.id.tv_wx);
        // The close icon and both share targets act on the current mCustomPopWindow, so showPop
        // must have run before any of them is clicked.
        contentView.findViewById(R.id.iv_close).setOnClickListener(l -> {
            mCustomPopWindow.dissmiss();
        });
        TextView tvWxFriend = contentView.findViewById(R.id.tv_wx_friend);
        tvWx.setOnClickListener(l -> {
            thirdShare(SHARE_MEDIA.WEIXIN);
        });
        tvWxFriend.setOnClickListener(l -> {
            thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE);
        });

    }



    /**
     * Shares mGoodsItemBean as a web card. Its description becomes the card text and share_url the
     * link. The thumbnail is the first gallery thumbnail, or the app logo when the gallery is
     * empty. The popup is dismissed right after the share is started, and the outcome arrives
     * later through shareListener.
     */
    private void thirdShare(SHARE_MEDIA weixin) {
        String desc = mGoodsItemBean.goods_desc;
        String target_url = mGoodsItemBean.share_url;
        UMImage thumb;
        if (mGoodsItemBean != null && mGoodsItemBean.gallery.size() != 0) {
            thumb = new UMImage(SearchPurchasingRingActivity.this, mGoodsItemBean.gallery.get(0).getThumb_url());
        } else {
            thumb = new UMImage(SearchPurchasingRingActivity.this, R.drawable.app_logo);
        }

        UMWeb web = new UMWeb(target_url, "DaiGo-奢侈品交易平台", desc, thumb);
        new ShareAction(SearchPurchasingRingActivity.this).setPlatform(weixin)//传入平台
                .withText("DaiGo-奢侈品交易平台").withMedia(web).setCallback(shareListener)//回调监听器
                .share();
        mCustomPopWindow.dissmiss();
    }

    /**
     * Reports each share outcome (success, failure or cancel) as a toast. onStart is intentionally
     * empty.
     */
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消");
        }
    };



    /**
     * Loads one page of search results for the current mPage, keyword and image_id. On error code
     * 0, page 1 replaces the list and any later page is appended. A non-zero code or a network
     * error stops both spinners as failed and rolls mPage back. For example, a failed load of page
     * 3 returns mPage to 2, so the next load-more asks for page 3 again.
     */
    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        map.put("keyword", keyword + "");
        map.put("image_id", image_id + "");

        RequestManager.getInstance().mServiceStore.apiClub(map).subscribeOn(Schedulers.io())
                .observeOn(
                        AndroidSchedulers.mainThread())
                .subscribe(
                        new ResultObserver<>(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                JSONObject jsonObject = null;

                                try {
                                    jsonObject = new JSONObject(result);
                                    int code = jsonObject.getInt("error");
                                    if (code == 0) {

                                        // The whole response is parsed a second time into
                                        // PurchasingRingBean. The JSONObject above is used only to
                                        // read the error code and message.
                                        PurchasingRingBean bean = new Gson().fromJson(result, PurchasingRingBean.class);
                                        PagerModel pager = bean.pager;
                                        // The server's max_page replaces the starting value of 20
                                        // and controls when onLoadMore stops asking.
                                        maxPage = pager.max_page;
                                        List<GoodsItemBean> item_list = bean.item_list;
                                        if (mPage == 1) {
                                            mPurchasingRingAdapter.setList(item_list);
                                        } else {
                                            mPurchasingRingAdapter.addData(item_list);
                                        }

                                        // The empty state depends on the adapter's total size, not
                                        // on this page. An empty later page leaves earlier results
                                        // showing.
                                        if (mPurchasingRingAdapter.getData().size() == 0) {
                                            llEmpty.setVisibility(View.VISIBLE);
                                            ivEmpty.setImageResource(R.drawable.empty_search);
                                            tvEmpty.setText("没有搜索到商品 换个词试试～");
                                        } else {
                                            llEmpty.setVisibility(View.GONE);
                                        }
                                        // Ends the refresh or load-more spinner for the current
                                        // page against maxPage. It is reached only on error code
                                        // 0; a non-zero code is finished in the else branch, and
                                        // a parse exception leaves the spinner to the layout.
                                        finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                    } else {
                                        // Page 1 is never rolled back below 1. A higher page is
                                        // returned to the last page that loaded successfully.
                                        if (mPage > 1) {
                                            mPage--;
                                        }
                                        // Both spinners are finished because this callback does
                                        // not know whether a refresh or a load-more started the
                                        // request.
                                        srlSrl.finishRefresh(false);
                                        srlSrl.finishLoadMore(false);
                                        showToast(jsonObject.getString("message"));
                                    }
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String result) {
                                LogUtils.e(result);
                                // The rollback matches the non-zero-code branch, so transport
                                // errors and server errors leave mPage in the same state.
                                if (mPage > 1) {
                                    mPage--;
                                }
                                srlSrl.finishRefresh(false);
                                srlSrl.finishLoadMore(false);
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

    @OnClick({R.id.iv_camera, R.id.ibPublishPurchasingRing})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.ibPublishPurchasingRing:
                Intent intent1 = new Intent(SearchPurchasingRingActivity.this, PurchasingRingPublishActivity.class);
                startActivityForResult(intent1, 100);
                break;

            case R.id.iv_camera:
                boolean is = reqStorage("存储权限:获取本地图片");
                if (!is) {
                    return;
                }
                Intent intent = new Intent(SearchPurchasingRingActivity.this, PhotoListActivity.class);
                intent.putExtra("from", 0);
                startActivity(intent);
                break;
            default:
                break;
        }
    }


    /**
     * Bottom popup built from an AskGoodsDetailInfo. It shows the inquiry's brand, name and
     * thumbnail, a list of sizes with offer buttons, and a countdown to the inquiry's expire_time.
     */
    class ShowPayPopupView extends BottomPopupView {

        private TextView tvBrand = null;
        private TextView tvContent = null;
        private ImageView ivCancel = null;
        private ImageView ivHead = null;
        private RecyclerView recyclerView = null;
        private TextView tvTime = null; // 倒计时

        private AskGoodsDetailInfo askGoodsDetailInfo = null;
        /**
         * Stays null when the inquiry has already expired, which is why onDestroy checks it before
         * cancelling.
         */
        private MyCountdownTimer myCountdownTimer = null;

        public ShowPayPopupView(@NonNull Context context, AskGoodsDetailInfo askGoodsDetailInfo) {
            super(context);
            this.askGoodsDetailInfo = askGoodsDetailInfo;
        }


        // 这些是每个组件的初始化
        @Override
        protected void onCreate() {
            super.onCreate();

            // The views belong to pop_ask_goods_price, and this lookup only works after
            // super.onCreate() has inflated that layout.
            tvBrand = (TextView) findViewById(R.id.tvBrand);
            tvTime = (TextView) findViewById(R.id.tvTime);
            tvContent = (TextView) findViewById(R.id.tvContent);
            ivHead = (ImageView) findViewById(R.id.ivHead);
            ivCancel = (ImageView) findViewById(R.id.ivCancel);
            recyclerView = findViewById(R.id.recyclerView);


            recyclerView.setLayoutManager(new LinearLayoutManager(SearchPurchasingRingActivity.this));
            AskGoodsSizeAdapter askGoodsSizeAdapter = new AskGoodsSizeAdapter();
            recyclerView.setAdapter(askGoodsSizeAdapter);

            // The size rows come straight from size_list. Each row carries the rfq_number_id that
            // the offer screen needs and, when present, an order_sn.
            askGoodsSizeAdapter.setList(askGoodsDetailInfo.size_list);

            askGoodsSizeAdapter.addChildClickViewIds(R.id.tvOffer);
            askGoodsSizeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {

                    switch (view.getId()) {
                        case R.id.tvOffer:

                            // 已有订单号的尺码不再报价
                            if (TextUtils.isEmpty(askGoodsSizeAdapter.getData().get(position).order_sn)) {
                                Intent intent = new Intent(SearchPurchasingRingActivity.this, OfferGoodsPriceActivity.class);
                                intent.putExtra("rfq_number_id", askGoodsSizeAdapter.getData().get(position).rfq_number_id);
                                // The request is started from the activity, so a result code of
                                // 100 from the offer screen reloads the list through
                                // onActivityResult. The popup is dismissed at the same time.
                                startActivityForResult(intent, 100);
                                dismiss();
                            }

                            break;
                    }

                }
            });

            Glide.with(SearchPurchasingRingActivity.this).load(askGoodsDetailInfo.rfq.rfq_image_thumb).centerCrop().into(ivHead);

            tvBrand.setText(askGoodsDetailInfo.rfq.brand_name);
            tvContent.setText(askGoodsDetailInfo.rfq.rfq_name);
            //originalEndTime便是距离结束时间的毫秒数
            long originalEndTime = (askGoodsDetailInfo.rfq.expire_time * 1000L) - System.currentTimeMillis();
            // An inquiry at or past its end shows the ended text immediately and starts no timer.
            if (originalEndTime <= 0) {
                tvTime.setText("已结束");
            } else {
                // Ticks once per second, and each tick rewrites tvTime with the remaining days,
                // hours, minutes and seconds.
                myCountdownTimer = new MyCountdownTimer(originalEndTime, 1000);
                myCountdownTimer.start();
            }


            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });


        }


        @Override
        public void onDestroy() {
            // Cancelling the timer stops further onTick calls from writing into a popup that has
            // been destroyed.
            super.onDestroy();
            if (myCountdownTimer != null) {
                myCountdownTimer.cancel();
            }
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_ask_goods_price;
        }


        // 自定义一个倒计时对象类
        protected class MyCountdownTimer extends CountDownTimer {
            /**
             * @param millisInFuture    The number of millis in the future from the call
             *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
             *                          is called.
             * @param countDownInterval The interval along the way to receive
             *                          {@link #onTick(long)} callbacks.
             */
            public MyCountdownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining milliseconds into whole days, hours, minutes and seconds.
                // For example, 90,061,000 ms gives 1 day (86,400,000), leaving 3,661,000 for 1
                // hour (3,600,000), leaving 61,000 for 1 minute, and 1 second remains. The int
                // constant products are promoted to long when multiplied by the long day, hour and
                // min values.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000))
                        / (60 * 60 * 1000);
                long min = ((millisUntilFinished - day * (24 * 60 * 60 * 1000)) - hour
                        * (60 * 60 * 1000))
                        / (60 * 1000);
                long s = (millisUntilFinished
                        - day * (24 * 60 * 60 * 1000)
                        - hour * (60 * 60 * 1000)
                        - min * (60 * 1000))
                        / 1000;
                // Guarded because the timer may still fire after the view fields are gone.
                if (tvTime != null) {
                    tvTime.setText("距求货结束时间：" + "" + day + "天" + hour + "小时" + min + "分钟" + s + "秒");
                }
            }

            @Override
            public void onFinish() {
                // Replaces the countdown with the ended text once the timer runs out.
                if (tvTime != null) {
                    tvTime.setText("已结束");
                }
            }
        }


    }


    /**
     * Fetches one inquiry's details through apiRfq and, on error code 0, opens ShowPayPopupView
     * with the parsed AskGoodsDetailInfo. A non-zero code shows the server's message, and a
     * transport error is ignored.
     */
    private void getDetailData(String rfq_id) {
        Map<String, String> map = Api.getParameters();
        map.put("action", "info");
        map.put("rfq_id", rfq_id);

        RequestManager.getInstance().mServiceStore.apiRfq(map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver<>(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("error");
                            if (code == 0) {
                                AskGoodsDetailInfo detailBean = new Gson().fromJson(result, AskGoodsDetailInfo.class);

                                new XPopup.Builder(SearchPurchasingRingActivity.this)
                                        .asCustom(new ShowPayPopupView(SearchPurchasingRingActivity.this, detailBean))
                                        .show();

                            } else {
                                showToast(jsonObject.getString("message"));
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }

                    @Override
                    public void onError(String result) {

                    }
                }));
    }



    /**
     * Bottom popup for buying a VIP membership. It shows the user's name and avatar from saved
     * login preferences, lets the user pick WeChat or Alipay, and on pay requests a buy_vip order
     * and hands the returned payment data to the chosen client.
     */
    class ShowBuyVipPopupView extends BottomPopupView {

        // 几个UI组件
        private ImageView ivClose = null;
        private ImageView ivUserHead = null;
        private TextView tvPay = null;
        private TextView tvUserName = null;
        private RadioGroup radioGroup = null;
        private LinearLayout llAgree = null;
        private CheckBox cbAgree = null;


        public ShowBuyVipPopupView(@NonNull Context context) {
            super(context);
        }

        // 这些是每个组件的初始化
        @Override
        protected void onCreate() {
            super.onCreate();

            ivClose = (ImageView) findViewById(R.id.ivClose);
            ivUserHead = (ImageView) findViewById(R.id.ivHead);
            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            cbAgree = (CheckBox) findViewById(R.id.cbAgree);
            llAgree = (LinearLayout) findViewById(R.id.llAgree);
            tvPay = (TextView) findViewById(R.id.tvPay);
            tvUserName = (TextView) findViewById(R.id.tvName);


            // Cleared every time the popup is created, so the user must pick a payment method
            // again before paying.
            pay_name = "";

            // The display name is the saved WeChat nickname, falling back to the saved phone
            // number when the nickname is empty.
            String weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");

            if (TextUtils.isEmpty(weixin_nickname)) {
                weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "");
            }

            tvUserName.setText(weixin_nickname);

            String user_img = PrefLoginUtils.getString(SearchPurchasingRingActivity.this, "user_img", "");
            Glide.with(SearchPurchasingRingActivity.this).load(user_img).circleCrop().into(ivUserHead);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, int i) {
                    // Only the two payment radio buttons set a method. The strings "weixin" and
                    // "alipay" are both sent to the server and used afterwards to choose the
                    // payment path.
                    switch (i) {
                        case R.id.rbWePay:
                            pay_name = "weixin";
                            break;
                        case R.id.rbAliPay:
                            pay_name = "alipay";
                            break;
                    }

                }
            });


            tvPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Paying without a selection stops here with a prompt, and no request is sent.
                    if (TextUtils.isEmpty(pay_name)) {
                        ToastUtils.show("请选择支付方式");
                        return;
                    }
                    HashMap<String, String> map = Api.getParameters();
                    map.put("action", "buy_vip");
                    map.put("pay_name", pay_name);
                    RequestManager.getInstance().mServiceStore.apiClub(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver<>(SearchPurchasingRingActivity.this, true, new RequestManager.onRequestCallBack() {

                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    JSONObject jsonObject = null;
                                    try {
                                        jsonObject = new JSONObject(result);
                                        int code = jsonObject.getInt("error");

                                        // The popup is dismissed before payment starts. For
                                        // WeChat, pay_info is itself a JSON string parsed into
                                        // WxPayBean. For Alipay, it is passed unchanged as the
                                        // order string.
                                        if (code == 0) {
                                            dismiss();
                                            Gson gson = new Gson();
                                            Pay2Bean bean = gson.fromJson(result, Pay2Bean.class);
                                            Pay2Bean.PaymentBean payment = bean.getPayment();
                                            if (pay_name.equals("weixin")) {
                                                WxPayBean wxPayBean = gson.fromJson(payment.getPay_info(), WxPayBean.class);
                                                wxPay(wxPayBean);
                                            } else if (pay_name.equals("alipay")) {
                                                String pay_info = payment.getPay_info();
                                                alipay(pay_info);
                                            }
                                        } else {
                                            showToast(jsonObject.getString("message"));
                                        }

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String result) {
                                    LogUtils.e(result);

                                }
                            }));


                }
            });


            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    dismiss();
                }
            });


        }


        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_buy_vip;
        }




        /**
         * Holds the selected payment method, read both when building the buy_vip request and when
         * choosing the payment path for the response.
         */
        private String pay_name = "";
        /**
         * payV2 blocks until the Alipay flow ends, so it runs on a new thread. Its result map is
         * posted to mHandler and read back on the thread that created the handler.
         */
        private void alipay(final String orderInfo) {
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(SearchPurchasingRingActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                // 必须异步调用
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * Tags the message carrying the Alipay result, so handleMessage can tell it apart from any
         * other message.
         */
        private static final int SDK_PAY_FLAG = 1;

        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        // Only the status string "9000" shows the success toast. Any other status,
                        // including a cancelled payment, shows the failure toast.
                        String resultStatus = payResult.getResultStatus();
                        // 判断resultStatus 为9000则代表支付成功
                        if (TextUtils.equals(resultStatus, "9000")) {
                            // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                            showToast("支付成功");
                        } else {
                            // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                            showToast("支付失败");
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        };


        /**
         * Fills a PayReq from the server's prepay fields, registers the app id with the WeChat API
         * and sends the request to the WeChat client. The payment outcome is not handled in this
         * method.
         */
        public void wxPay(WxPayBean bean) {

            IWXAPI api = WXAPIFactory.createWXAPI(SearchPurchasingRingActivity.this, null);

            PayReq request = new PayReq();
            request.appId = "YOUR_WX_APP_ID";

            request.nonceStr = bean.getNoncestr();
            request.packageValue = bean.getPackageX();
            request.sign = bean.getSign();
            request.partnerId = bean.getPartnerid();
            request.prepayId = bean.getPrepayid();
            request.timeStamp = bean.getTimestamp();

            // The app must be registered before sendReq, and the id used here matches
            // request.appId set above.
            api.registerApp("YOUR_WX_APP_ID");
            api.sendReq(request);
        }

    }


}
