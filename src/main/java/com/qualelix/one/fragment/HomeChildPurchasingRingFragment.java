package com.qualelix.one.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.askgoods.BuyGoodsActivity;
import com.qualelix.one.activity.askgoods.OfferGoodsPriceActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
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
 * 求货
 */
public class HomeChildPurchasingRingFragment extends BaseFragment implements OnRefreshLoadMoreListener {

    /**
     * Search text sent as the "keyword" parameter of every list request; it starts empty.
     */
    private String keyword = "";

    /**
     * 1-based page number of the most recent list request. onRefresh resets it to 1, onLoadMore
     * raises it only while it is below maxPage, and a failed request steps it back so the next
     * load-more asks for the same page again.
     */
    private int mPage = 1;

    /**
     * Filter sent with every list request. initDate reads it from the "sub_type" argument,
     * defaulting to "0", and onActivityResult switches it to "2" after the offer screen returns
     * result code 100.
     */
    private String sub_type = "";

    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    /**
     * Holds every row loaded so far. Click positions index straight into its getData() list, so
     * each handler reads its row from the adapter at the moment of the click.
     */
    PurchasingRingAdapter mPurchasingRingAdapter;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.tvBindWechat)
    TextView tvBindWechat;
    /**
     * Stores the latest value passed to setUserVisibleHint. onResume refreshes only while this is
     * true, so a fragment that is not the visible pager page does not reload on resume.
     */
    private boolean toUserVisible;//fragment是否对用户可见

    /**
     * The filter goes into the arguments Bundle so it survives fragment recreation. initDate reads
     * it back under the same "sub_type" key.
     */
    public static HomeChildPurchasingRingFragment newInstance(String pSub_type) {
        Bundle args = new Bundle();
        args.putString("sub_type", pSub_type);
        HomeChildPurchasingRingFragment f = new HomeChildPurchasingRingFragment();
        f.setArguments(args);
        return f;
    }

    /**
     * When true, each time the fragment becomes visible it reloads page 1 and clears isOrderRefre.
     */
    private boolean isFirst = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        this.toUserVisible = isVisibleToUser;

        // Clearing isOrderRefre after this refresh means a following onResume does not issue a
        // second load for the same appearance.
        if (isVisibleToUser) {
            if (isFirst) {
                onRefresh(srlSrl);
                isOrderRefre = false;
            }
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //请求码,返回码,意图
        if (requestCode == 100 && resultCode == 100) {
            sub_type = "2";
            mPage = 1;
            getData();
        }
    }

    /**
     * Static, so one flag is shared by every instance of this fragment and can be set from other
     * classes. initDate sets it, a visibility refresh clears it, and while it is true onResume
     * reloads a visible fragment.
     */
    public static  boolean isOrderRefre;

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are needed: a hidden page ignores the flag, and a visible page reloads
        // only while the flag is set.
        if (toUserVisible && isOrderRefre) {
            onRefresh(srlSrl);
        }

    }

    @Override
    protected void initDate() {
        Log.e("wfxtest", "生命周期");
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance. A missing key falls back to "0".
        sub_type = getArguments().getString("sub_type", "0");

        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The listener is registered before autoRefresh so that the automatic refresh reaches
        // onRefresh and loads page 1.
        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        isOrderRefre = true;
        mPurchasingRingAdapter = new PurchasingRingAdapter(getActivity(), null);
        rvData.setAdapter(mPurchasingRingAdapter);
        // Only these four child views report clicks. The switch below handles exactly these ids.
        mPurchasingRingAdapter.addChildClickViewIds(R.id.civ_avatar, R.id.ll_buy, R.id.tvWant, R.id.llShare);
        mPurchasingRingAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.civ_avatar:
                    //点击求购用户，进入用户主页
                    Bundle bundle = new Bundle();
                    bundle.putString("sale_user_id", mPurchasingRingAdapter.getData().get(position).sale_user_id);
                    startActivity(PersonHomePageActivity.class, bundle);
                    break;
                case R.id.llShare:
                    // Sharing copies the row's description, gallery and goods id into a
                    // RecommendBean.GoodsListBean, the type that downFile takes.
                    RecommendBean.GoodsListBean goodsListBean = new RecommendBean.GoodsListBean();
                    goodsListBean.setCopy_str(mPurchasingRingAdapter.getData().get(position).goods_desc);
                    goodsListBean.setGallery(mPurchasingRingAdapter.getData().get(position).gallery);
                    goodsListBean.setGoods_id(mPurchasingRingAdapter.getData().get(position).goods_id);
                    downFile(goodsListBean);
                    break;
                case R.id.ll_buy:
                    Intent intent = new Intent(getActivity(), BuyGoodsActivity.class);
                    intent.putExtra("goods_id", mPurchasingRingAdapter.getData().get(position).goods_id);
                    startActivity(intent);
                    break;
                case R.id.tvWant:
                    //进入聊天咨询页面
                    Map<String, String> parameters = Api.getParameters();
                    parameters.put("action", "im_send");
                    parameters.put("to_user_id", mPurchasingRingAdapter.getData().get(position).sale_user_id);
                    RequestManager.getInstance().mServiceStore.apiClub(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int error = jsonObject.getInt("error");
                                        if (error == 0) {
                                            Intent intent = new Intent(getActivity(), CommunicationActivity.class);
                                            intent.putExtra("received_im_id", mPurchasingRingAdapter.getData().get(position).sale_im_id);
                                            //用户名
                                            intent.putExtra("received_im_name", mPurchasingRingAdapter.getData().get(position).sale_name);
                                            intent.putExtra("received_im_head", mPurchasingRingAdapter.getData().get(position).sale_face);
                                            //商品信息
                                            ChatGoodsBean bean = new ChatGoodsBean();
                                            bean.setGoods_id(mPurchasingRingAdapter.getData().get(position).goods_id);
                                            // The thumbnail is set only when the gallery exists
                                            // and has at least one image; otherwise the chat card
                                            // carries no thumbnail.
                                            if (mPurchasingRingAdapter.getData().get(position).gallery != null && mPurchasingRingAdapter.getData().get(position).gallery.size() != 0) {
                                                bean.setGoods_thumb(mPurchasingRingAdapter.getData().get(position).gallery.get(0).getThumb_url());
                                            }
                                            bean.setGoods_name(mPurchasingRingAdapter.getData().get(position).goods_desc);
                                            bean.setGoods_price(mPurchasingRingAdapter.getData().get(position).shop_price_format);
                                            bean.setGoods_type(1);
                                            // The goods card reaches the chat screen as a JSON
                                            // string under "purchasingContent", not as a
                                            // Parcelable.
                                            intent.putExtra("purchasingContent", new Gson().toJson(bean));

                                            startActivity(intent);
                                        } else if (error == 1) {
                                            //会员
                                            new XPopup.Builder(getActivity()).asCustom(new ShowBuyVipPopupView(getActivity())).show();
                                        } else {
                                            showToast(jsonObject.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onError(String msg) {
                                    // A network failure is only logged, so the tap has no visible
                                    // effect.
                                    LogUtils.e(msg);
                                }
                            }));
                    break;
            }
        });
    }

    /**
     * Bottom sheet for buying membership. The user picks a payment method and taps pay. The
     * server's "buy_vip" reply carries payment data, which goes to the WeChat SDK or the Alipay
     * SDK depending on the chosen method.
     */
    class ShowBuyVipPopupView extends BottomPopupView {
        public ShowBuyVipPopupView(Context context) {
            super(context);
        }

        private ImageView ivClose = null;
        private ImageView ivUserHead = null;
        private TextView tvPay = null;
        private TextView tvUserName = null;
        private RadioGroup radioGroup = null;
        private LinearLayout llAgree = null;
        private CheckBox cbAgree = null;

        /**
         * Empty until a radio button is chosen, then "alipay" or "weixin". tvPay refuses to send
         * while it is empty, and the same value later decides which SDK handles the server reply.
         */
        private String pay_name = "";

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_buy_vip;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ivClose = findViewById(R.id.ivClose);
            ivUserHead = findViewById(R.id.ivHead);
            radioGroup = findViewById(R.id.radioGroup);
            cbAgree = findViewById(R.id.cbAgree);
            llAgree = findViewById(R.id.llAgree);
            tvPay = findViewById(R.id.tvPay);
            tvUserName = findViewById(R.id.tvName);
            // Reset on every creation so that an earlier choice does not carry over into a new
            // sheet.
            pay_name = "";

            String weixinNickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
            // The display name is the stored WeChat nickname if there is one, otherwise the stored
            // phone number, otherwise empty.
            String userName = TextUtils.isEmpty(weixinNickname) ? PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "") : weixinNickname;
            tvUserName.setText(userName);

            String image = PrefLoginUtils.getString(HomeChildPurchasingRingFragment.this.getActivity(), "user_img", "");
            Glide.with(HomeChildPurchasingRingFragment.this)
                    .load(image)
                    .circleCrop()
                    .into(ivUserHead);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any other checked id leaves pay_name unchanged.
                    switch (checkedId) {
                        case R.id.rbAliPay:
                            pay_name = "alipay";
                            break;
                        case R.id.rbWePay:
                            pay_name = "weixin";
                            break;
                    }
                }
            });

            tvPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(pay_name)) {
                        ToastUtils.show("请选择支付方式");
                        return;
                    }
                    // The request carries the common parameters from Api.getParameters plus the
                    // action and the chosen pay_name.
                    HashMap<String, String> parameters = Api.getParameters();
                    parameters.put("action", "buy_vip");
                    parameters.put("pay_name", pay_name);

                    RequestManager.getInstance().mServiceStore.apiClub(parameters)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(HomeChildPurchasingRingFragment.this.getActivity(), true, new RequestManager.onRequestCallBack() {
                                        @Override
                                        public void onSuccess(String result) {
                                            LogUtils.e(result);
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                int error = jsonObject.getInt("error");
                                                if (error == 0) {
                                                    // The sheet closes before payment starts, so a
                                                    // payment SDK screen does not open behind it.
                                                    dismiss();

                                                    //解析支付
                                                    Gson gson = new Gson();
                                                    // The whole reply is parsed again as Pay2Bean; its
                                                    // payment.pay_info string is what the SDKs need.
                                                    Pay2Bean pay2Bean = gson.fromJson(result, Pay2Bean.class);
                                                    Pay2Bean.PaymentBean paymentBean = pay2Bean.getPayment();
                                                    // For WeChat, pay_info is itself JSON and is parsed
                                                    // into WxPayBean. For Alipay, the same string is
                                                    // passed unchanged as the order string.
                                                    if (pay_name.equals("weixin")) {
                                                        //微信支付
                                                        WxPayBean wxPayBean = gson.fromJson(paymentBean.getPay_info(), WxPayBean.class);
                                                        wxPay(wxPayBean);
                                                    } else if (pay_name.equals("alipay")) {
                                                        //支付宝支付
                                                        alipay(paymentBean.getPay_info());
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
                                            // Failures are only logged; the sheet stays open so
                                            // the user can try again.
                                            LogUtils.e(msg);
                                        }
                                    }
                            ));
                }
            });

            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        //支付宝支付
        private static final int SDK_PAY_FLAG = 1;
        /**
         * Created without an explicit Looper, so it binds to the looper of the thread that builds
         * the popup, normally the main thread. This is what lets the payment thread post its
         * result back for the toast.
         */
        private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                @SuppressWarnings("unchecked")
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                /**
                 * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                 */
                String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    showToast("支付成功");

                } else {
                    // 该笔订单真实的支付结果，需要依赖服务端的异步通知。
                    showToast("支付失败");
                }
            }
        };

        /**
         * 支付宝支付业务
         *
         * @param param
         */
        private void alipay(final String param) {
            // payV2 blocks until the user leaves the Alipay flow, so it runs on a new thread. The
            // resulting map travels to mHandler to be shown on the UI thread.
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // 构造PayTask 对象
                    PayTask alipay = new PayTask(HomeChildPurchasingRingFragment.this.getActivity());
                    // 调用支付接口，获取支付结果
                    Map<String, String> result = alipay.payV2(param, true);
                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };

            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * Fills a PayReq from the server-signed fields in WxPayBean plus the app id, registers
         * that app id, and hands the request to WeChat with sendReq. This method handles no
         * payment result itself.
         */
        public void wxPay(WxPayBean payBean) {
            // 微信支付
            final IWXAPI msgApi = WXAPIFactory.createWXAPI(HomeChildPurchasingRingFragment.this.getActivity(), null);
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.nonceStr = payBean.getNoncestr();
            request.packageValue = payBean.getPackageX();
            request.sign = payBean.getSign();
            request.partnerId = payBean.getPartnerid();
            request.prepayId = payBean.getPrepayid();
            request.timeStamp = payBean.getTimestamp();

            // registerApp must use the same app id as request.appId, and it runs before sendReq.
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            msgApi.sendReq(request);
        }
    }

    /**
     * Wires the share popup's views. The close icon dismisses mCustomPopWindow, and the two text
     * views share to WeChat chat or WeChat Moments through thirdShare.
     */
    private void handleLogic(View view) {
        final TextView tv_wx = view.findViewById(R.id.tv_wx);
        ImageView iv_close = view.findViewById(R.id.iv_close);
        iv_close.setOnClickListener(v -> mCustomPopWindow.dissmiss());
        final TextView tv_wx_friend = view.findViewById(R.id.tv_wx_friend);
        tv_wx.setOnClickListener(v -> thirdShare(SHARE_MEDIA.WEIXIN));
        tv_wx_friend.setOnClickListener(v -> thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE));
    }

    /**
     * Builds a web share. The link is mGoodsItemBean.share_url, the title is goods_desc, and the
     * thumbnail is the first gallery image, or the app logo when the gallery is empty.
     * mGoodsItemBean and its gallery must be non-null before a share button is tapped.
     */
    private void thirdShare(SHARE_MEDIA thirdParty) {
        String title = mGoodsItemBean.goods_desc;
        String ImageUrl = mGoodsItemBean.share_url;
        UMImage thumb;
        if (mGoodsItemBean != null && mGoodsItemBean.gallery.size() != 0) {
            thumb = new UMImage(getActivity(), mGoodsItemBean.gallery.get(0).getThumb_url());
        } else {
            thumb = new UMImage(getActivity(), R.drawable.app_logo);
        }
        UMWeb web = new UMWeb(ImageUrl, "DaiGo-奢侈品交易平台", title, thumb);
        new ShareAction(getActivity())
                .setPlatform(thirdParty)
                .withText("DaiGo-奢侈品交易平台")
                .withMedia(web)
                .setCallback(shareListener).share();
        // The popup closes right after share() is called, not when the share completes; the
        // outcome arrives in shareListener.
        mCustomPopWindow.dissmiss();
    }

    //分享的回调
    private UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            showToast("分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            showToast("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            showToast("分享取消");
        }
    };

    /**
     * Sends a "list" request built from the page, page size, sub_type and keyword. On success it
     * replaces the rows for page 1 or appends them for later pages, toggles the empty view, and
     * lets finishRefreshLoadMore settle the spinner using mPage and maxPage.
     */
    private void getData() {

        // A page-1 load also asks the parent to refresh its follow data. The parent fragment must
        // be a HomePurchasingRingFragment, or the cast throws ClassCastException.
        if (mPage == 1) {
            //获取最新消息
            ((HomePurchasingRingFragment) getParentFragment()).getNewFollow();
        }

        Map parameters = Api.getParameters();
        parameters.put("action", "list");
        // Numbers are sent as strings by concatenating them with "".
        parameters.put("page", mPage + "");
        parameters.put("page_size", mPageSize + "");
        parameters.put("sub_type", sub_type + "");
        parameters.put("keyword", keyword + "");
        RequestManager.getInstance().mServiceStore.apiClub(parameters)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.getInt("error") == 0) {
                                PurchasingRingBean mPurchasingRingBean = new Gson().fromJson(result, PurchasingRingBean.class);

                                PagerModel pager = mPurchasingRingBean.pager;
                                // maxPage comes from the server's pager, and onLoadMore compares
                                // it with mPage before fetching more.
                                maxPage = pager.max_page;
                                List<GoodsItemBean> item_list = mPurchasingRingBean.item_list;
                                if (mPage == 1) {
                                    // setList replaces all rows, so a refresh discards earlier
                                    // pages. addData appends after the current last row.
                                    mPurchasingRingAdapter.setList(item_list);
                                } else {
                                    mPurchasingRingAdapter.addData(item_list);
                                }
                                // The empty view depends on the adapter's total row count after
                                // the merge. An empty later page therefore does not show it while
                                // earlier rows exist.
                                if (mPurchasingRingAdapter.getData().size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                    ivEmpty.setImageResource(R.drawable.empty_his);
                                    tvEmpty.setText("暂无数据");
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                // A non-zero error steps mPage back, ends the spinner and shows
                                // the server's message.
                                if (mPage > 1) {
                                    mPage--;
                                }
                                srlSrl.finishRefresh();
                                srlSrl.finishLoadMore();
                                showToast(jsonObject.getString("message"));
                            }
                        } catch (Exception e) {
                            // A parse failure ends both spinners but leaves mPage at its current
                            // value.
                            e.printStackTrace();
                            srlSrl.finishRefresh();
                            srlSrl.finishLoadMore();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        LogUtils.e(msg);
                        // Example: load-more raised mPage from 2 to 3 and the request failed.
                        // mPage drops back to 2, so the next pull asks for page 3 again. Page 1
                        // stays at 1.
                        if (mPage > 1) {
                            mPage--;
                        }
                        srlSrl.finishRefresh();
                        srlSrl.finishLoadMore();

                    }
                }));


    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Example: with maxPage 3 and mPage 2, mPage becomes 3 and page 3 is fetched. With mPage
        // 3, no request is sent and the footer shows that there is no more data.
        if (maxPage > mPage) {
            ++mPage;
            getData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Pull-to-refresh always restarts at page 1, and getData's page-1 branch replaces the
        // list.
        mPage = 1;
        getData();
    }


    /**
     * The item thirdShare reads. It starts null.
     */
    private GoodsItemBean mGoodsItemBean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_purchasing_ring;
    }

    /**
     * Bottom sheet for one request for quote. It shows the brand, name, image, the size list and a
     * live countdown to expire_time. Tapping offer on a size that has no order number opens
     * OfferGoodsPriceActivity with request code 100, which onActivityResult of this fragment
     * answers.
     */
    class ShowPayPopupView extends BottomPopupView {
        public ShowPayPopupView(Context context, AskGoodsDetailInfo askGoodsDetailInfo) {
            super(context);
            this.askGoodsDetailInfo = askGoodsDetailInfo;
        }

        private TextView tvBrand = null;
        private TextView tvContent = null;
        private ImageView ivCancel = null;
        private ImageView ivHead = null;
        private RecyclerView recyclerView = null;
        private TextView tvTime = null;
        private AskGoodsDetailInfo askGoodsDetailInfo = null;

        private MyCountdownTimer myCountdownTimer = null;

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_ask_goods_price;
        }

        @Override
        protected void onCreate() {
            super.onCreate();

            tvBrand = findViewById(R.id.tvBrand);
            tvTime = findViewById(R.id.tvTime);
            tvContent = findViewById(R.id.tvContent);
            ivHead = findViewById(R.id.ivHead);
            ivCancel = findViewById(R.id.ivCancel);
            recyclerView = findViewById(R.id.recyclerView);
            recyclerView.setLayoutManager(new LinearLayoutManager(HomeChildPurchasingRingFragment.this.getActivity()));
            AskGoodsSizeAdapter askGoodsSizeAdapter = new AskGoodsSizeAdapter();
            recyclerView.setAdapter(askGoodsSizeAdapter);
            // askGoodsDetailInfo, stored by the constructor, must be non-null along with its rfq,
            // because onCreate reads both without checks.
            askGoodsSizeAdapter.setList(askGoodsDetailInfo.size_list);
            askGoodsSizeAdapter.addChildClickViewIds(R.id.tvOffer);
            askGoodsSizeAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    if (view.getId() == R.id.tvOffer) {
                        // A size that already has an order_sn ignores the tap, so offers are
                        // possible only on sizes without an order.
                        if (!TextUtils.isEmpty(askGoodsSizeAdapter.getData().get(position).order_sn)) {
                            return;
                        }
                        Intent intent = new Intent(HomeChildPurchasingRingFragment.this.getActivity(), OfferGoodsPriceActivity.class);
                        intent.putExtra("rfq_number_id", askGoodsSizeAdapter.getData().get(position).rfq_number_id);
                        // A View has no startActivityForResult, so this call resolves to the
                        // enclosing fragment's method. The result is therefore delivered to this
                        // fragment's onActivityResult.
                        startActivityForResult(intent, 100);
                        dismiss();
                    }
                }
            });

            Glide.with(HomeChildPurchasingRingFragment.this)
                    .load(askGoodsDetailInfo.rfq.rfq_image_thumb)
                    .centerCrop()
                    .into(ivHead);

            tvBrand.setText(askGoodsDetailInfo.rfq.brand_name);
            tvContent.setText(askGoodsDetailInfo.rfq.rfq_name);
            // expire_time is in seconds. The cast to long happens before the multiplication, so
            // the product is computed in long arithmetic and does not overflow int. A deadline
            // already passed gives diff <= 0 and the ended text.
            long diff = (long) askGoodsDetailInfo.rfq.expire_time * 1000 - System.currentTimeMillis();
            if (diff <= 0) {
                tvTime.setText("已结束");
            } else {
                // The timer runs for the remaining milliseconds and ticks every 1000 ms.
                myCountdownTimer = new MyCountdownTimer(diff, 1000);
                myCountdownTimer.start();
            }
            ivCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The timer is cancelled when the sheet is destroyed, so ticks stop writing to tvTime.
            // It is null when the deadline had already passed at creation.
            if (myCountdownTimer != null) {
                myCountdownTimer.cancel();
            }
        }

        protected class MyCountdownTimer extends CountDownTimer {
            public MyCountdownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into whole days, hours, minutes and seconds. Example:
                // 90,061,000 ms gives 1 day (86,400,000), leaving 3,661,000 ms, which is 1 hour, 1
                // minute and 1 second.
                long day = millisUntilFinished / (24 * 60 * 60 * 1000);
                long hour = (millisUntilFinished - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
                long min = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
                long s = (millisUntilFinished - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000) - min * (60 * 1000)) / 1000;
                if (tvTime != null) {
                    tvTime.setText("距求货结束时间：" + day + "天" + hour + "小时" + min + "分钟" + s + "秒");
                }
            }

            @Override
            public void onFinish() {
                // Shows the same ended text used when the deadline had already passed at creation.
                if (tvTime != null) {
                    tvTime.setText("已结束");
                }

            }
        }
    }

}
