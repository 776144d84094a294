/*
 * Shows the user's friend list as a paged list with pull-to-refresh and load-more. Each page comes
 * from the "friend_list" action, and mPage decides whether the result replaces the adapter data or
 * is appended to it. Reloads start from the first auto refresh in initDate, from onResume while
 * the fragment is visible and isOrderRefre is set, and from onHiddenChanged when the fragment is
 * shown again. Header counts are pushed in from outside through setNewFansCount. Two popups are
 * defined: one sends the user to the customer-service chat, and one picks Alipay or WeChat Pay for
 * a "buy_vip" order and hands the returned pay_info to that payment SDK.
 */
package com.qualelix.one.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.askgoods.MyCollectsActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.activity.askgoods.PurchasingRingActivity;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.FriendsBean;
import com.qualelix.one.bean.NewFansBean;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.helper.MessageCenterBeanOperate;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.core.CenterPopupView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>
 * 朋友
 */

public class FriendsFragment extends BaseFragment implements OnRefreshLoadMoreListener {
    @BindView(R.id.ivShopAuth)
    ImageView ivShopAuth;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.friendsRecycleView)
    RecyclerView friendsRecycleView;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.tvCollectCount)
    TextView tvCollectCount;
    @BindView(R.id.tvFansCount)
    TextView tvFansCount;
    @BindView(R.id.llFans)
    LinearLayout llFans;
    @BindView(R.id.llCollects)
    LinearLayout llCollects;
    /**
     * Current page, starting at 1. A full refresh resets it to 1 and load-more increments it. A
     * failed request rolls it back so the next load-more asks for the same page again.
     */
    private int mPage = 1;
    private boolean isFirst = false;
    private FriendsAdapter friendsAdapter = null;
    /**
     * Static, so it is shared by every instance of this fragment. initDate sets it after starting
     * the first auto refresh, which lets onResume reload the list while the fragment is visible.
     */
    public static boolean isOrderRefre = false;
    /**
     * Holds the last value given to setUserVisibleHint. onResume reloads only when this is true.
     */
    private boolean toUserVisible;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_friends;
    }

    private List<String> friendsList = new ArrayList<>();

    /**
     * Fills the header from a NewFansBean. It uses the bound views, so it must not be called
     * before binding or after unbind. The new-fans badge is hidden when fans_new_num is 0; for
     * example, 3 shows "3". Each int is concatenated with "" so that TextView.setText gets a
     * String and not a resource id.
     */
    public void setNewFansCount(NewFansBean newFansBean) {
        if (newFansBean.fans_new_num == 0) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText("" + newFansBean.fans_new_num);
        }
        tvCollectCount.setText("" + newFansBean.follow_count);
        tvFansCount.setText("" + newFansBean.fans_count);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtils.e("setUserVisibleHint: " + isVisibleToUser);
        this.toUserVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (isFirst) {
                onRefresh(srlSrl);
                isOrderRefre = false;
            }
        }


    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        mPage = 1;
        getData();
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).statusBarView(vLine).navigationBarColor(android.R.color.transparent).statusBarDarkFont(true).init();
    }

    @Override
    protected void initDate() {
        iv_back.setVisibility(View.GONE);
        tv_title.setText("好友");
        friendsRecycleView.setLayoutManager(new LinearLayoutManager(getActivity()));
        friendsAdapter = new FriendsAdapter();
        friendsRecycleView.setAdapter(friendsAdapter);
        ivShopAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new XPopup.Builder(getContext()).asCustom(new ShowLinkPopupView(getActivity()))
                        .show();
            }
        });
        friendsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                Bundle bundle = new Bundle();
                // Position indexes the adapter's current data, so the tapped row's sale_user_id is
                // what PersonHomePageActivity receives under "sale_user_id".
                bundle.putString("sale_user_id", friendsAdapter.getData().get(position).sale_user_id);
                startActivity(PersonHomePageActivity.class, bundle);
            }
        });

        srlSrl.setOnRefreshLoadMoreListener(this);
        srlSrl.autoRefresh();
        isOrderRefre = true;
        llFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(PurchasingRingActivity.class);
            }
        });
        llCollects.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(MyCollectsActivity.class);
            }
        });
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
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPage = 1;
            getData();
        }
    }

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
     * Sends the "friend_list" request for mPage with mPageSize items per page. The network call
     * runs on the io scheduler and the callbacks run on the main thread, so they can touch the
     * adapter and the refresh layout.
     */
    private void getData() {
        Map<String, String> map = Api.getParameters();
        map.put("action", "friend_list");
        map.put("page", mPage + "");
        map.put("page_size", mPageSize + "");
        RequestManager.getInstance().mServiceStore.apiClub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String responseStr) {
                        try {
                            JSONObject jsonObject = new JSONObject(responseStr);
                            // A non-zero error code shows the server message, steps mPage back and
                            // ends the refresh or load-more; a parse exception is only printed, so
                            // the spinner may stay active.
                            if (jsonObject.getInt("error") == 0) {
                                FriendsBean friendsBean = new Gson().fromJson(responseStr, FriendsBean.class);
                                PagerModel pager = friendsBean.pager;
                                // maxPage comes from the response's pager, and onLoadMore uses it
                                // to decide whether another page exists.
                                maxPage = pager.max_page;
                                List<FriendsBean.Frinds> friendsList = friendsBean.item_list;
                                // Page 1 replaces the whole list, so entries from before a refresh
                                // do not survive. Later pages are appended after the rows already
                                // shown.
                                if (mPage == 1) {
                                    friendsAdapter.setList(friendsList);
                                } else {
                                    friendsAdapter.addData(friendsList);
                                }
                                // Receives both mPage and maxPage, so it can end either the
                                // refresh or the load-more to match the page just shown.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            } else {
                                showToast(jsonObject.getString("message"));
                                if (mPage > 1) {
                                    mPage--;
                                }
                                finishRefreshLoadMore(srlSrl);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                        // On a network error the page is stepped back. For example, a failure
                        // while loading page 3 leaves mPage at 2, and the next load-more retries
                        // page 3. Page 1 is never decremented.
                        if (mPage > 1) {
                            mPage--;
                        }
                        finishRefreshLoadMore(srlSrl);
                    }
                }));
    }

    /**
     * Binds each FriendsBean.Frinds to an item_friends row. It is an inner class so it can pass
     * FriendsFragment.this to Glide, which ties the avatar loads to the fragment's lifecycle.
     */
    public class FriendsAdapter extends BaseQuickAdapter<FriendsBean.Frinds, BaseViewHolder> {

        public FriendsAdapter() {
            super(R.layout.item_friends);
        }

        @Override
        protected void convert(BaseViewHolder helper, FriendsBean.Frinds item) {
            ImageView ivHead = helper.getView(R.id.ivHead);
            TextView tvShoperAuth = helper.getView(R.id.tvShoperAuth);
            // Both branches set the badge's visibility, because a recycled row would otherwise
            // keep the state of the item it showed before. Only store_verify == 1 shows the badge.
            if (item.store_verify == 1) {
                tvShoperAuth.setVisibility(View.VISIBLE);
            } else {
                tvShoperAuth.setVisibility(View.GONE);
            }
            // The avatar is cropped to a circle.
            Glide.with(FriendsFragment.this).load(item.sale_face).circleCrop().into(ivHead);
            // When the entry belongs to the logged-in user, matched by the stored "user_id", the
            // row shows a fixed label instead of sale_name.
            if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals(item.sale_user_id)) {
                helper.setText(R.id.tvName, "我的代购圈");
            } else {
                helper.setText(R.id.tvName, item.sale_name);
            }
            // Shows the new-today count and the total goods count; for example, today_num 2 and
            // goods_num 15 give "上新2     共15".
            helper.setText(R.id.tvDesc, "上新" + item.today_num + "     共" + item.goods_num);
        }
    }

    /**
     * Reuses the pop_tips layout, relabelling its confirm button and its description for shop
     * verification. Confirm updates the message-center count, opens CommunicationActivity and then
     * closes the popup. Cancel only closes it.
     */
    class ShowLinkPopupView extends CenterPopupView {
        private TextView tv_sure = null;
        private TextView tv_cancel = null;
        private TextView tv_description = null;

        public ShowLinkPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_tips;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            tv_sure = (TextView) findViewById(R.id.tv_sure);
            tv_cancel = (TextView) findViewById(R.id.tv_cancel);
            tv_description = (TextView) findViewById(R.id.tv_description);
            tv_sure.setText("联系");
            tv_description.setText("联系客服可进行店铺认证");
            tv_sure.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageCenterBeanOperate.getInstance().updateMessageCenterNum();
                    startActivity(CommunicationActivity.class);
                    dismiss();
                }
            });
            tv_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /**
     * Bottom sheet that shows the user's name and avatar and lets the user choose a payment
     * method. It then requests a "buy_vip" order and starts the matching payment SDK with the
     * returned pay_info.
     */
    class ShowBuyVipPopupView extends BottomPopupView {
        private ImageView ivClose = null;
        private TextView tvName = null;
        private ImageView ivHead = null;
        private TextView tvPay = null;
        private RadioGroup radioGroup = null;
        private LinearLayout llAgree = null;
        private CheckBox cbAgree = null;
        /**
         * Holds "alipay" or "weixin" once a radio button is checked. While it is empty, tvPay
         * sends no request.
         */
        private String pay_name = "";

        public ShowBuyVipPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_buy_vip;
        }

        @Override
        protected void onCreate() {
            super.onCreate();
            ivClose = (ImageView) findViewById(R.id.ivClose);
            ivHead = (ImageView) findViewById(R.id.ivHead);
            tvName = (TextView) findViewById(R.id.tvName);
            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            cbAgree = (CheckBox) findViewById(R.id.cbAgree);
            llAgree = (LinearLayout) findViewById(R.id.llAgree);
            tvPay = (TextView) findViewById(R.id.tvPay);
            // Cleared on every onCreate, so a method checked earlier is not carried into a new
            // showing.
            pay_name = "";
            String weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
            if (TextUtils.isEmpty(weixin_nickname)) {
                // If no WeChat nickname is stored, the stored phone number is shown instead.
                weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "");
            }
            tvName.setText(weixin_nickname);
            String stringExtra = PrefLoginUtils.getString(FriendsFragment.this.getActivity(), "user_img", "");
            Glide.with(FriendsFragment.this).load(stringExtra).circleCrop().into(ivHead);
            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Any other checked id leaves pay_name as it was.
                    switch (checkedId) {
                        case R.id.rbAliPay: //支付宝支付
                            pay_name = "alipay";
                            break;
                        case R.id.rbWePay: //微信支付
                            pay_name = "weixin";
                            break;
                    }
                }
            });
            tvPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (TextUtils.isEmpty(pay_name)) {
                        ToastUtils.show("请选择支付方式");
                        return;
                    }
                    HashMap<String, String> hashMap = Api.getParameters();
                    hashMap.put("action", "buy_vip");
                    hashMap.put("pay_name", pay_name);
                    RequestManager.getInstance().mServiceStore.apiClub(hashMap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(FriendsFragment.this.getActivity(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String responseStr) {
                                    LogUtils.e(responseStr);
                                    try {
                                        JSONObject jsonObject = new JSONObject(responseStr);
                                        // On success the popup is closed before the payment
                                        // starts. For WeChat, pay_info is itself a JSON string
                                        // that is parsed into WxPayBean. For Alipay, it is passed
                                        // to the SDK unparsed as the order string.
                                        if (jsonObject.getInt("error") == 0) {
                                            dismiss();
                                            Gson gson = new Gson();
                                            Pay2Bean pay2Bean = gson.fromJson(responseStr, Pay2Bean.class);
                                            Pay2Bean.PaymentBean paymentBean = pay2Bean.getPayment();
                                            if (pay_name.equals("weixin")) {
                                                WxPayBean wxPayBean = gson.fromJson(paymentBean.getPay_info(), WxPayBean.class);
                                                wxPay(wxPayBean);
                                            } else if (pay_name.equals("alipay")) {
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
                                public void onError(String error) {
                                    LogUtils.e(error);
                                }
                            }));

                }
            });
            ivClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }

        /**
         * Set as msg.what on the Alipay result message. handleMessage does not check it.
         */
        private static final int SDK_PAY_FLAG = 1;
        @SuppressLint("HandlerLeak")
        private Handler mHandler = new Handler() {
            @SuppressLint("SetTextI18n")
            @Override
            public void handleMessage(android.os.Message msg) {
                // msg.obj is the result map returned by payV2, and PayResult reads the status and
                // result text out of it.
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // 该笔订单是否真实支付成功，需要依赖服务端的异步通知。
                    showToast("支付成功");
                } else {
                    showToast("支付失败");
                }
            }
        };

        /**
         * Runs the Alipay payment on a new thread with this fragment's activity. The result map is
         * posted to mHandler, which shows the success or failure toast.
         */
        private void alipay(final String info) {
            // PayTask.payV2 blocks, so it runs off the main thread
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    PayTask alipay = new PayTask(FriendsFragment.this.getActivity());
                    Map<String, String> result = alipay.payV2(info, true);
                    android.os.Message msg = new android.os.Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    mHandler.sendMessage(msg);
                }
            };
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * Builds a PayReq from the server-signed fields in wxPayBean, registers the app id and
         * sends the request to WeChat. No payment result is handled in this class.
         */
        public void wxPay(WxPayBean wxPayBean) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(FriendsFragment.this.getActivity(), null);
            PayReq payReq = new PayReq();
            payReq.appId = "YOUR_WECHAT_APP_ID"; //被支付的应用的appid
            payReq.nonceStr = wxPayBean.getNoncestr(); //随机字符串
            payReq.packageValue = wxPayBean.getPackageX();
            payReq.sign = wxPayBean.getSign(); //签名
            payReq.partnerId = wxPayBean.getPartnerid(); //商户号
            payReq.prepayId = wxPayBean.getPrepayid(); //预支付码
            payReq.timeStamp = wxPayBean.getTimestamp(); //时间戳
            iwxapi.registerApp("YOUR_WECHAT_APP_ID"); //填写被支付的应用的appid
            iwxapi.sendReq(payReq);
        }
    }
}
