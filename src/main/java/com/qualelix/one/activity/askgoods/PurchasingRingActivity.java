/*
 * Shows two paged lists of users from the club API: the people the current user follows and the
 * user's fans. Both lists share one SmartRefreshLayout and a set of paging fields (mPage, maxPage,
 * textSearch, currentPosition), and loadData reads these to choose the like_list or fans_list
 * request and the adapter that receives the rows. Pull-to-refresh, search, tab switches and
 * follow-button taps all reset to page 1 and call loadData, while load-more moves to the next page
 * only while pages remain. Switching to the fans tab first asks for member_info and goes ahead
 * only for a club VIP; anyone else gets a bottom popup that buys VIP through a buy_vip request and
 * then WeChat Pay or Alipay.
 */
package com.qualelix.one.activity.askgoods;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.qualelix.one.R;
import com.qualelix.one.activity.Base2Activity;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.FriendsBean;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.RegistBean;
import com.qualelix.one.bean.WxPayBean;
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
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements OnRefreshLoadMoreListener so the shared refresh layout calls onRefresh and onLoadMore
 * here. Views are bound by ButterKnife from the layout returned by getLayoutId, and all listeners
 * are wired in initData.
 */
public class PurchasingRingActivity extends Base2Activity implements OnRefreshLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.llFans)
    LinearLayout llFans;
    @BindView(R.id.lineFan)
    View lineFan;
    @BindView(R.id.llFollow)
    LinearLayout llFollow;
    @BindView(R.id.lineFollow)
    View lineFollow;
    @BindView(R.id.followRecycleView)
    RecyclerView followRecycleView;
    @BindView(R.id.fansRecycleView)
    RecyclerView fansRecycleView;
    @BindView(R.id.tvCount)
    TextView tvCount;
    @BindView(R.id.etSearch)
    TextView etSearch;

    /**
     * Adapter for the follow list, created in initData before any list response can land in it.
     */
    private FollowAdapter followAdapter = null;
    /**
     * One-based page number sent as "page". Every fresh load resets it to 1, onLoadMore raises it,
     * and a failed later page lowers it by one, so a failed page 3 drops it back to 2 and the next
     * load-more asks for page 3 again.
     */
    private int mPage = 1;
    /**
     * Keyword sent with each list request. It changes only when the search action fires, so it
     * stays in force across refreshes and tab switches until the next search.
     */
    private String textSearch = "";
    protected int mPageSize = 20;          //设置分页的条数
    /**
     * Last max_page reported by the server. Starting at 1 means a load-more before any response
     * ends with no more data instead of sending a request.
     */
    protected int maxPage = 1;
    /**
     * Picks which list loadData requests and which adapter and header it updates. Switching resets
     * mPage but leaves maxPage as it was until the new response arrives.
     */
    private int currentPosition = 0;  // 0：关注 ，  1：粉丝

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Page 1 makes the success handler call setList, so the rows are replaced rather than
        // appended.
        mPage = 1;
        loadData();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // For example, with maxPage 3 and mPage 2 this loads page 3. Once mPage reaches 3, no
        // request is sent and the footer shows that no more data is left.
        if (maxPage > mPage) {
            mPage++;
            loadData();
        } else {
            srlSrl.finishLoadMoreWithNoMoreData();
        }
    }

    @Override
    protected void initData() {
        // The title is set once here. The tab header text in tvCount is replaced by each list
        // response.
        tvTitle.setText("我的粉丝");
        srlSrl.setOnRefreshLoadMoreListener(this);
        // The listener is registered first so this refresh reaches onRefresh. With currentPosition
        // still 0, the first load is the follow list.
        srlSrl.autoRefresh();

        followRecycleView.setLayoutManager(new LinearLayoutManager(this));
        followAdapter = new FollowAdapter();
        followRecycleView.setAdapter(followAdapter);
        // The empty layout is shown while the adapter holds no rows, for example after page 1
        // comes back empty.
        followAdapter.setEmptyView(R.layout.empty_follow);

        followAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(PurchasingRingActivity.this, PersonHomePageActivity.class);
                // The clicked position indexes the adapter's current data. The row's sale_user_id
                // is the only value passed to the profile screen.
                FriendsBean.Frinds frinds = followAdapter.getData().get(position);
                intent.putExtra("sale_user_id", frinds.sale_user_id);
                startActivity(intent);
            }
        });

        fansRecycleView.setLayoutManager(new LinearLayoutManager(this));
        fansAdapter = new FansAdapter();
        fansRecycleView.setAdapter(fansAdapter);
        fansAdapter.setEmptyView(R.layout.empty_fans);

        fansAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                Intent intent = new Intent(PurchasingRingActivity.this, PersonHomePageActivity.class);
                FriendsBean.Frinds frinds = fansAdapter.getData().get(position);
                intent.putExtra("sale_user_id", frinds.sale_user_id);
                startActivity(intent);
            }
        });

        // Only the keyboard's search action is handled and consumed with true. Any other action
        // returns false and gets the default handling.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden before the request so the list is visible when results
                // arrive.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                // The trimmed text becomes the keyword for whichever tab is current. Page 1 is
                // then reloaded so the results replace the old list.
                textSearch = etSearch.getText().toString().trim();
                mPage = 1;
                loadData();
                return true;
            }
            return false;
        });

        // Switches to the follow list with no membership check. It shows that list and its
        // indicator, hides the fans views, and reloads from page 1.
        llFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineFollow.setVisibility(View.VISIBLE);
                followRecycleView.setVisibility(View.VISIBLE);
                fansRecycleView.setVisibility(View.GONE);
                lineFan.setVisibility(View.GONE);
                currentPosition = 0;
                mPage = 1;
                loadData();
            }
        });

        // The fans tab is gated. Nothing is switched until member_info succeeds, so a failed or
        // non-VIP check leaves the follow tab showing.
        llFans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> map = Api.getParameters();
                map.put("action", "member_info");
                RequestManager.getInstance().mServiceStore.member(map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String result) {
                                LogUtils.e(result);
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // An error value of 0 means success. Any other value comes
                                    // with a message that is shown as a toast.
                                    int error = jsonObject.getInt("error");
                                    if (error == 0) {
                                        RegistBean registBean = new Gson().fromJson(result, RegistBean.class);
                                        // 判断用户是否有粉丝的权限
                                        if (registBean.getMember_info().getClub_vip() == 1) {
                                            fansRecycleView.setVisibility(View.VISIBLE);
                                            lineFan.setVisibility(View.VISIBLE);
                                            followRecycleView.setVisibility(View.GONE);
                                            lineFollow.setVisibility(View.GONE);
                                            mPage = 1;
                                            // currentPosition is set before loadData so the
                                            // request uses fans_list and the result goes to
                                            // fansAdapter.
                                            currentPosition = 1;
                                            loadData();
                                        } else {
                                            // 未购买vip
                                            new XPopup.Builder(PurchasingRingActivity.this)
                                                    .asCustom(new ShowBuyVipPopupView(PurchasingRingActivity.this))
                                                    .show();
                                        }
                                    } else {
                                        String message = jsonObject.getString("message");
                                        showToast(message);
                                    }

                                } catch (Exception e) {
                                    // A parse failure, such as a missing error field, is only
                                    // printed, and the visible tab does not change.
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String error) {
                                // A network failure is only logged, so the user sees no change.
                                LogUtils.e(error);
                            }

                        }));

            }
        });

        // vLine takes the status bar's height as a placeholder, the navigation bar is made
        // transparent and the status bar icons are drawn dark.
        ImmersionBar.with(this).statusBarView(vLine).navigationBarColor(android.R.color.transparent).statusBarDarkFont(true).init();

    }

    /**
     * Sends one request for the current tab. On success it stores max_page, updates the count
     * header, and replaces the rows on page 1 or appends them on later pages, then lets
     * finishRefreshLoadMore close the refresh or load-more state. On a server error or network
     * failure it rolls back mPage and ends both indicators as failed.
     */
    private void loadData() {

        if (currentPosition == 0) {

            HashMap<String, String> map = Api.getParameters();
            map.put("action", "like_list");
            // Numbers are turned into strings because the parameter map holds only strings.
            map.put("page", mPage + "");
            map.put("keyword", textSearch + "");
            map.put("page_size", mPageSize + "");
            RequestManager.getInstance().mServiceStore.apiClub(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int error = jsonObject.getInt("error");
                                if (error == 0) {
                                    FriendsBean friendsBean = new Gson().fromJson(result, FriendsBean.class);
                                    PagerModel pager = friendsBean.pager;
                                    // maxPage is stored before finishRefreshLoadMore so both that
                                    // call and the next onLoadMore compare against the new bound.
                                    maxPage = pager.max_page;
                                    // The header shows pager.count, the server's total, not the
                                    // number of rows loaded so far.
                                    tvCount.setText("我的关注(" + pager.count + ")");
                                    List<FriendsBean.Frinds> data = friendsBean.item_list;
                                    // Page 1 replaces the list, which clears rows from a previous
                                    // keyword or tab. Later pages are added after the existing
                                    // rows.
                                    if (mPage == 1) {
                                        followAdapter.setList(data);
                                    } else {
                                        followAdapter.addData(data);
                                    }
                                    finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                } else {
                                    String message = jsonObject.getString("message");
                                    showToast(message);
                                    // The rollback undoes the increment from onLoadMore so the
                                    // same page is requested again. Page 1 is never lowered below
                                    // 1.
                                    if (mPage > 1) {
                                        mPage--;
                                    }
                                    // Both indicators are finished because this handler serves
                                    // refresh and load-more alike and cannot tell which one
                                    // started the request.
                                    srlSrl.finishRefresh(false);
                                    srlSrl.finishLoadMore(false);
                                }

                            } catch (Exception e) {
                                // Exceptions from parsing, such as a missing field, are printed
                                // and nothing else happens.
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            LogUtils.e(error);
                            if (mPage > 1) {
                                mPage--;
                            }
                            srlSrl.finishRefresh(false);
                            srlSrl.finishLoadMore(false);
                        }

                    }));
        } else {

            // Mirrors the follow branch but sends fans_list, fills fansAdapter and writes the fans
            // header.
            HashMap<String, String> map = Api.getParameters();
            map.put("action", "fans_list");
            map.put("page", mPage + "");
            map.put("page", mPage + "");
            map.put("keyword", textSearch + "");
            map.put("page_size", mPageSize + "");
            RequestManager.getInstance().mServiceStore.apiClub(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int error = jsonObject.getInt("error");
                                if (error == 0) {
                                    FriendsBean friendsBean = new Gson().fromJson(result, FriendsBean.class);
                                    PagerModel pager = friendsBean.pager;
                                    maxPage = pager.max_page;
                                    // Header text for the fans tab, again built from the total
                                    // count.
                                    tvCount.setText("我的粉丝(" + pager.count + ")");
                                    List<FriendsBean.Frinds> data = friendsBean.item_list;
                                    if (mPage == 1) {
                                        // A fresh fans list replaces the earlier rows, and later
                                        // pages are appended as in the follow branch.
                                        fansAdapter.setList(data);
                                    } else {
                                        fansAdapter.addData(data);
                                    }
                                    finishRefreshLoadMore(srlSrl, mPage, maxPage);
                                } else {
                                    String message = jsonObject.getString("message");
                                    showToast(message);
                                    if (mPage > 1) {
                                        mPage--;
                                    }
                                    srlSrl.finishRefresh(false);
                                    srlSrl.finishLoadMore(false);
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onError(String error) {
                            LogUtils.e(error);
                            if (mPage > 1) {
                                mPage--;
                            }
                            srlSrl.finishRefresh(false);
                            srlSrl.finishLoadMore(false);
                        }

                    }));
        }
    }

    @OnClick(R.id.iv_back)
    public void onViewClicked(View view) {
        // The back icon is the only view bound to this click handler. It closes the screen.
        if (view.getId() == R.id.iv_back) {
            finish();
        }
    }

    @Override
    protected int getLayoutId() {
        // Layout that holds both lists, the tab rows, the search box and the refresh layout.
        return R.layout.activity_purchasing_ring;
    }

    /**
     * Binds each followed user to an item_follow row: avatar, name, counts, and a follow button
     * whose look depends on like_status.
     */
    public class FollowAdapter extends BaseQuickAdapter<FriendsBean.Frinds, BaseViewHolder> {

        public FollowAdapter() {
            super(R.layout.item_follow);
        }

        @Override
        protected void convert(BaseViewHolder helper, FriendsBean.Frinds item) {
            ImageView ivHead = helper.getView(R.id.ivHead);
            TextView tvFollow = helper.getView(R.id.tvFollow);

            // The avatar is cropped to a circle, and Glide ties the load to the activity's
            // lifecycle.
            Glide.with(PurchasingRingActivity.this).load(item.sale_face).circleCrop().into(ivHead);
            helper.setText(R.id.tvName, item.sale_name);
            // Row subtitle built from today_num and goods_num, with spaces between the two parts.
            helper.setText(R.id.tvDesc, "上新" + item.today_num + "     " + "共" + item.goods_num);
            //  like_status 1 单向关注 2：互相关注 0 未关注

            if (item.like_status == 0) {
                // like_status 0 gets white text on the follow background. A status outside 0 to 2
                // leaves the button as the recycled view last had it.
                tvFollow.setText("未关注");
                tvFollow.setTextColor(ContextCompat.getColor(PurchasingRingActivity.this, R.color.white));
                tvFollow.setBackgroundResource(R.drawable.follow);
            } else if (item.like_status == 1) {
                // like_status 1: grey text. The last background call, follow_together, is the one
                // that shows.
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.follow);
                tvFollow.setTextColor(ContextCompat.getColor(PurchasingRingActivity.this, R.color.color_ababab));
                tvFollow.setBackgroundResource(R.drawable.follow_together);
            } else if (item.like_status == 2) {
                // like_status 2: grey text on the follow_together background, the same look as
                // status 1 but with a different label.
                tvFollow.setText("相互关注");
                tvFollow.setTextColor(ContextCompat.getColor(PurchasingRingActivity.this, R.color.color_ababab));
                tvFollow.setBackgroundResource(R.drawable.follow_together);
            }

            // Any tap sends the "like" action for this row's sale_user_id, whatever the current
            // status. On success the current tab reloads from page 1 so the button and counts come
            // from the server.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = Api.getParameters();
                    map.put("action", "like");
                    map.put("sale_user_id", item.sale_user_id);
                    RequestManager.getInstance().mServiceStore.apiClub(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(PurchasingRingActivity.this, true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int error = jsonObject.getInt("error");
                                        if (error == 0) {
                                            // The whole list is reloaded instead of editing the
                                            // one row, so the header count is also refreshed.
                                            mPage = 1;
                                            loadData();
                                        } else {
                                            String message = jsonObject.getString("message");
                                            showToast(message);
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
        }
    }

    /**
     * Bottom popup built from pop_buy_vip. It shows the user's name and avatar, lets them pick
     * WeChat Pay or Alipay, asks the server for a buy_vip order, and hands the returned pay_info
     * to the matching payment SDK.
     */
    class ShowBuyVipPopupView extends BottomPopupView {

        private ImageView ivClose = null;
        private ImageView ivUserHead = null;
        private TextView tvPay = null;
        private TextView tvUserName = null;
        private RadioGroup radioGroup = null;
        private LinearLayout llAgree = null;
        private CheckBox cbAgree = null;
        /**
         * Empty until a payment radio is checked, then "weixin" or "alipay". It is sent as
         * pay_name and later chooses which SDK handles the order.
         */
        private String pay_name = "";

        public ShowBuyVipPopupView(Context context) {
            super(context);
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
            // Cleared on creation so no payment method counts as chosen until the user picks one.
            pay_name = "";

            String nickName = PrefLoginUtils.getString(MyApplication.getAppContext(),
                    "weixin_nickname", "");
            String phoneNum = PrefLoginUtils.getString(MyApplication.getAppContext(),
                    "phone", "");

            // Falls back to the stored phone number when no WeChat nickname is saved. If both are
            // empty, the name is blank.
            String userName = TextUtils.isEmpty(nickName) ? phoneNum : nickName;
            tvUserName.setText(userName);

            String user_img = PrefLoginUtils.getString(PurchasingRingActivity.this,
                    "user_img", "");
            Glide.with(PurchasingRingActivity.this)
                    .load(user_img)
                    .circleCrop()
                    .into(ivUserHead);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Maps the checked radio id to the value the server expects. An unknown id
                    // leaves the earlier choice as it was.
                    switch (checkedId) {
                        case R.id.rbWePay:
                            pay_name = "weixin";
                            break;
                        case R.id.rbAliPay:
                            pay_name = "alipay";
                            break;
                        default:
                            break;
                    }
                }
            });
            tvPay.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Stops before any request when no method is chosen, so buy_vip is never sent
                    // with an empty pay_name.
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
                            .subscribe(new ResultObserver(PurchasingRingActivity.this, true,
                                    new RequestManager.onRequestCallBack() {
                                        @Override
                                        public void onSuccess(String result) {
                                            LogUtils.e(result);
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                int error = jsonObject.getInt("error");
                                                if (error == 0) {
                                                    // The popup is closed before the payment SDK starts.
                                                    dismiss();
                                                    Gson gson = new Gson();
                                                    Pay2Bean pay2Bean = gson.fromJson(result, Pay2Bean.class);
                                                    Pay2Bean.PaymentBean payment = pay2Bean.getPayment();
                                                    // For WeChat, pay_info is a JSON string parsed into
                                                    // WxPayBean. For Alipay the same string is passed on
                                                    // unchanged as the order info.
                                                    if (pay_name.equals("weixin")) {
                                                        WxPayBean wxPayBean = gson.fromJson(payment.getPay_info(), WxPayBean.class);
                                                        // 微信支付
                                                        wxPay(wxPayBean);
                                                    } else if (pay_name.equals("alipay")) {
                                                        alipay(payment.getPay_info());
                                                    }
                                                } else {
                                                    String message = jsonObject.getString("message");
                                                    showToast(message);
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

            ivClose.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }

        /**
         * Message what-code that marks an Alipay result in mHandler.
         */
        private static final int SDK_PAY_FLAG = 1;

        /**
         * payV2 blocks until the user finishes in the Alipay flow, so it runs on a new thread. Its
         * result map goes back to the UI through mHandler.
         */
        private void alipay(String payInfo) {

            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(PurchasingRingActivity.this);
                Map<String, String> result = alipay.payV2(payInfo, true);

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
         * The no-argument Handler binds to the looper of the thread that builds the popup, which
         * is the main thread here, so the toasts run on the UI thread.
         */
        private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // Wraps the raw result map from payV2 so the status and result strings can
                        // be read.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        // Only the status decides which toast is shown. resultInfo is read but not
                        // used further.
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
         * and sends the request to the WeChat app. Nothing in this class handles the payment's
         * outcome.
         */
        public void wxPay(WxPayBean wxPayBean) {

            IWXAPI api = WXAPIFactory.createWXAPI(PurchasingRingActivity.this, null);

            PayReq req = new PayReq();

            req.appId = "YOUR_WX_APP_ID";
            req.nonceStr = wxPayBean.getNoncestr();
            req.packageValue = wxPayBean.getPackageX();
            req.sign = wxPayBean.getSign();
            req.partnerId = wxPayBean.getPartnerid();
            req.prepayId = wxPayBean.getPrepayid();
            req.timeStamp = wxPayBean.getTimestamp();

            // Registration comes before sendReq because the WeChat API needs the app id registered
            // before it takes requests.
            api.registerApp("YOUR_WX_APP_ID");
            api.sendReq(req);
        }

        @Override
        protected int getImplLayoutId() {
            // Content layout the popup base class inflates before onCreate runs its findViewById
            // calls.
            return R.layout.pop_buy_vip;
        }

    }

    /**
     * Same binding as FollowAdapter but for item_fans rows, with a different label for like_status
     * 0. The row tap and the follow button behave the same way.
     */
    public class FansAdapter extends BaseQuickAdapter<FriendsBean.Frinds, BaseViewHolder> {

        public FansAdapter() {
            super(R.layout.item_fans);
        }

        @Override
        protected void convert(BaseViewHolder helper, FriendsBean.Frinds item) {
            ImageView ivHead = helper.getView(R.id.ivHead);
            TextView tvFollow = helper.getView(R.id.tvFollow);

            Glide.with(PurchasingRingActivity.this).load(item.sale_face).circleCrop().into(ivHead);
            helper.setText(R.id.tvName, item.sale_name);
            helper.setText(R.id.tvDesc, "上新" + item.today_num + "     " + "共" + item.goods_num);
            //  like_status 1 单向关注 2：互相关注 0 未关注

            if (item.like_status == 0) {
                // A fan the user does not follow gets the follow-back label with white text on the
                // follow background.
                tvFollow.setText("回关");
                tvFollow.setTextColor(ContextCompat.getColor(PurchasingRingActivity.this, R.color.white));
                tvFollow.setBackgroundResource(R.drawable.follow);
            } else if (item.like_status == 1) {
                // As in FollowAdapter, the later follow_together background is the one that shows.
                tvFollow.setText("已关注");
                tvFollow.setBackgroundResource(R.drawable.follow);
                tvFollow.setTextColor(ContextCompat.getColor(PurchasingRingActivity.this, R.color.color_ababab));
                tvFollow.setBackgroundResource(R.drawable.follow_together);
            } else if (item.like_status == 2) {
                tvFollow.setText("相互关注");
                tvFollow.setTextColor(ContextCompat.getColor(PurchasingRingActivity.this, R.color.color_ababab));
                tvFollow.setBackgroundResource(R.drawable.follow_together);
            }

            // Sends "like" for this fan, then reloads page 1 of the current tab so the button
            // reflects the server's new status.
            tvFollow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> map = Api.getParameters();
                    map.put("action", "like");
                    map.put("sale_user_id", item.sale_user_id);
                    RequestManager.getInstance().mServiceStore.apiClub(map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(PurchasingRingActivity.this, true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int error = jsonObject.getInt("error");
                                        if (error == 0) {
                                            mPage = 1;
                                            loadData();
                                        } else {
                                            String message = jsonObject.getString("message");
                                            showToast(message);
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
        }
    }

    /**
     * Declared here but assigned in initData. The fans item-click handler and the fans branch of
     * loadData both read it.
     */
    private FansAdapter fansAdapter = null;
}
