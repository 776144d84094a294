/*
 * Shows one user's ask-for-goods posts as a paged, pull-to-refresh list inside
 * PersonHomePageActivity, whose sale_user_id selects whose posts are fetched. initDate wires the
 * refresh layout and the adapter. getData requests page mPage of size mPageSize, replaces the rows
 * on page 1 and appends them on later pages, and onLoadFailed steps the page back when a request
 * fails. Row buttons check whether the stored user_id equals the post's sale_user_id: the owner
 * gets delete and edit, and anyone else gets share, a download of the text and images, and a chat
 * request whose server reply can open a VIP purchase sheet. The two inner popup classes act on the
 * fragment's adapter and activity, and the VIP sheet passes the server's pay_info to the WeChat or
 * Alipay SDK.
 */
package com.qualelix.one.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.ShowSharePopupView;
import com.qualelix.one.activity.SubmitOrder2Activity;
import com.qualelix.one.activity.askgoods.AskGoodsPublishNewActivity;
import com.qualelix.one.activity.askgoods.DynamicDetailsActivity;
import com.qualelix.one.activity.askgoods.PersonHomePageActivity;
import com.qualelix.one.adapter.PersonAskGoodsAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.PagerModel;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.PurchasingRingBean;
import com.qualelix.one.bean.RecommendBean;
import com.qualelix.one.bean.ShoperInfo;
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
import com.lxj.xpopup.core.CenterPopupView;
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
 * 个人资料里的求货列表
 */
public class PersonAskGoodsFragment extends BaseFragment {

    /**
     * Set by getData from the server's pager count; for example, count 35 displays 共35件商品.
     */
    @BindView(R.id.tvTotal)
    TextView tvTotal;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    /**
     * Sent as page_size on every list request. maxPage is overwritten from pager.max_page after
     * each successful page and is the upper bound that onLoadMore checks.
     */
    protected int mPageSize = 20;
    protected int maxPage = 1;
    /**
     * Page number of the request in flight or the last one loaded. It is reset to 1 on refresh and
     * increased before a load-more, and onLoadFailed lowers it again when a later page fails.
     */
    private int mPage = 1;
    private ShoperInfo shoperInfo = null;
    private PersonAskGoodsAdapter mPersonAskGoodsAdapter = null;
    /**
     * Row picked most recently for the delete or share popups. thirdShare reads it, so it must be
     * set before the share popup's buttons are pressed.
     */
    private GoodsItemBean mGoodsItemBean = null;
    /**
     * Built by showPop. Both the close button in handleLogic and thirdShare dismiss it.
     */
    protected CustomPopWindow mCustomPopWindow;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_person_ask_goods;
    }

    /**
     * Registers the refresh and load-more listener before calling autoRefresh, so the first
     * refresh goes through onRefresh. Then it attaches the adapter and its row and child-view
     * click handlers.
     */
    @Override
    protected void initDate() {
        srlSrl.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Loads the next page only while pages remain. For example, with maxPage 3 and
                // mPage 2 it fetches page 3; once mPage reaches 3 it shows the no-more-data footer
                // instead.
                if (maxPage > mPage) {
                    mPage++;
                    getData();
                } else {
                    srlSrl.finishLoadMoreWithNoMoreData();
                }
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Resetting to 1 makes getData's success path call setList, which replaces the
                // rows instead of adding to them.
                mPage = 1;
                getData();
            }
        });
        // autoRefresh shows the refresh header and calls onRefresh, which in turn calls getData
        // for page 1.
        srlSrl.autoRefresh();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPersonAskGoodsAdapter = new PersonAskGoodsAdapter();
        recyclerView.setAdapter(mPersonAskGoodsAdapter);
        mPersonAskGoodsAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the detail screen for the tapped row, passing from=1 and that row's
                // goods_id.
                startActivity(new Intent(getActivity(),DynamicDetailsActivity.class)
                        .putExtra("from",1)
                        .putExtra("goods_id",mPersonAskGoodsAdapter.getData().get(position).goods_id));
            }
        });

        //子布局按钮点击监听
        mPersonAskGoodsAdapter.addChildClickViewIds(R.id.tvBtn2, R.id.tvTrans, R.id.tvWant,R.id.tvBtn1);
        // Receives clicks on child views of a row and branches on the clicked view's id. The row
        // is looked up by position in the adapter's current data.
        mPersonAskGoodsAdapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter baseQuickAdapter, @NonNull View view, int position) {
                switch (view.getId()){
                    case R.id.tvBtn1:
                        //自己的商品弹出删除确认，否则分享

                        if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals(mPersonAskGoodsAdapter.getData().get(position).sale_user_id)){
                            // The current user owns this post, so the row is stored and a delete
                            // confirmation popup opens for it.
                            mGoodsItemBean = mPersonAskGoodsAdapter.getData().get(position);
                            new XPopup.Builder(getContext())
                                    .asCustom(new SharePopupView(getContext(),mGoodsItemBean))
                                    .show();
                        }else {
                            // For other users' posts the button shares instead. The share popup
                            // gets share_url, a fixed title, goods_desc, and the first gallery
                            // thumbnail, or an empty string when gallery is null or empty.
                            mGoodsItemBean = mPersonAskGoodsAdapter.getData().get(position);

                            new XPopup.Builder(getActivity())
                                    .asCustom(new ShowSharePopupView(getActivity(), mGoodsItemBean.share_url,"DaiGo 求货区",  mGoodsItemBean.goods_desc, mGoodsItemBean.gallery != null && mGoodsItemBean.gallery.size() != 0 ? mGoodsItemBean.gallery.get(0).getThumb_url() : ""))
                                    .show();
                        }
                        break;
                    // Asks the server through im_send whether the current user may message the
                    // post's owner, and decides what to do from the reply's error code.
                    case R.id.tvWant:
                        //想要
                        Map<String, String> parameters_want = Api.getParameters();
                        parameters_want.put("action", "im_send");
                        parameters_want.put("to_user_id", mPersonAskGoodsAdapter.getData().get(position).sale_user_id);
                        RequestManager.getInstance().mServiceStore.apiClub(parameters_want)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                                    @Override
                                    public void onSuccess(String result) {
                                        LogUtils.e(result);
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            // An error of 0 opens the chat, 1 opens the VIP
                                            // purchase sheet, and any other code shows the
                                            // server's message.
                                            int error_want = jsonObject.getInt("error");
                                            if (0 == error_want) {
                                                // The chat screen receives the owner's IM id, name
                                                // and avatar from the row that was tapped.
                                                Intent intent = new Intent(getActivity(), CommunicationActivity.class);
                                                intent.putExtra("received_im_id", mPersonAskGoodsAdapter.getData().get(position).sale_im_id);
                                                intent.putExtra("received_im_name", mPersonAskGoodsAdapter.getData().get(position).sale_name);
                                                intent.putExtra("received_im_head", mPersonAskGoodsAdapter.getData().get(position).sale_face);
                                                // Builds the goods card shown in the chat, with
                                                // goods_type 2. The thumbnail is only set when the
                                                // gallery has at least one image.
                                                ChatGoodsBean chatGoodsBean = new ChatGoodsBean();
                                                chatGoodsBean.setGoods_id(mPersonAskGoodsAdapter.getData().get(position).goods_id);
                                                if (mPersonAskGoodsAdapter.getData().get(position).gallery!=null&&mPersonAskGoodsAdapter.getData().get(position).gallery.size()!=0){
                                                    chatGoodsBean.setGoods_thumb(mPersonAskGoodsAdapter.getData().get(position).gallery.get(0).getThumb_url());
                                                }
                                                chatGoodsBean.setGoods_name(mPersonAskGoodsAdapter.getData().get(position).goods_desc);
                                                chatGoodsBean.setGoods_price(mPersonAskGoodsAdapter.getData().get(position).shop_price_format);
                                                chatGoodsBean.setGoods_type(2);
                                                // The card travels to the chat screen as a JSON
                                                // string under purchasingContent.
                                                intent.putExtra("purchasingContent", new Gson().toJson(chatGoodsBean));
                                                startActivity(intent);
                                            } else if (1 == error_want) {
                                                new XPopup.Builder(getActivity())
                                                        .asCustom(new ShowBuyVipPopupView(getActivity()))
                                                        .show();
                                            }else{
                                                showToast(jsonObject.getString("message"));
                                            }
                                        } catch (Exception e) {
                                            // A malformed reply is only logged. No toast is shown
                                            // and no screen opens.
                                            e.printStackTrace();
                                        }
                                    }

                                    @Override
                                    public void onError(String erroe) {
                                        LogUtils.e(erroe);
                                    }
                                }));
                        break;
                    // Shares the row the same way as the non-owner path of tvBtn1, whoever owns
                    // the post.
                    case R.id.tvTrans:
                        //分享
                        mGoodsItemBean = mPersonAskGoodsAdapter.getData().get(position);

                        new XPopup.Builder(getActivity())
                                .asCustom(new ShowSharePopupView(getActivity(), mGoodsItemBean.share_url,"DaiGo 求货区",  mGoodsItemBean.goods_desc, mGoodsItemBean.gallery != null && mGoodsItemBean.gallery.size() != 0 ? mGoodsItemBean.gallery.get(0).getThumb_url() : ""))
                                .show();


                        break;
                    case R.id.tvBtn2:
                        //自己的商品去编辑，否则下载图文

                        if (PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "").equals(mPersonAskGoodsAdapter.getData().get(position).sale_user_id)){
                            // Owner path: reopens the publish screen with this goods_id so the
                            // post can be edited.
                            Intent intent = new Intent(getActivity(), AskGoodsPublishNewActivity.class);
                            intent.putExtra("goods_id",mPersonAskGoodsAdapter.getData().get(position).goods_id);
                            startActivity(intent);
                        }else {
                            // Non-owner path: copies the post's description (as copy_str), gallery
                            // and goods_id into a RecommendBean.GoodsListBean and passes it to
                            // downFile.
                            RecommendBean.GoodsListBean goodsListBean = new RecommendBean.GoodsListBean();
                            goodsListBean.setCopy_str(mPersonAskGoodsAdapter.getData().get(position).goods_desc);
                            goodsListBean.setGallery(mPersonAskGoodsAdapter.getData().get(position).gallery);
                            goodsListBean.setGoods_id(mPersonAskGoodsAdapter.getData().get(position).goods_id);
                            downFile(goodsListBean);
                        }
                        break;
                    // Sends a buy_one request for the row's goods, and only does so when the row
                    // has a pro_list. The product fields are placed in bracketed keys.
                    case  R.id.iv_buy:
                        Map parameters = Api.getParameterss();
                        parameters.put("action", "buy_one");
                        parameters.put("goods_id", mPersonAskGoodsAdapter.getData().get(position).goods_id);
                        if (null != mPersonAskGoodsAdapter.getData().get(position).pro_list){
                            // For example, product_id 12 and product_number 1 produce the entries
                            // pro_list[12][product_id]=12 and pro_list[1][product_number]=1.
                            parameters.put("pro_list["+mPersonAskGoodsAdapter.getData().get(position).pro_list.product_id+"][product_id]", mPersonAskGoodsAdapter.getData().get(position).pro_list.product_id);
                            parameters.put("pro_list["+mPersonAskGoodsAdapter.getData().get(position).pro_list.product_number+"][product_number]", mPersonAskGoodsAdapter.getData().get(position).pro_list.product_number);
                            RequestManager.getInstance().mServiceStore.cart(parameters)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                                        @Override
                                        public void onSuccess(String result) {
                                            LogUtils.e(result);
                                            try {
                                                JSONObject jsonObject = new JSONObject(result);
                                                int error = jsonObject.getInt("error");
                                                // On success the whole raw reply is passed as msg to
                                                // SubmitOrder2Activity; otherwise the server's
                                                // message is shown.
                                                if (error == 0) {
                                                    Intent intent = new Intent(getActivity(), SubmitOrder2Activity.class);
                                                    intent.putExtra("msg", result);
                                                    startActivity(intent);
                                                }else{
                                                    showToast(jsonObject.getString("message"));
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        }

                                        @Override
                                        public void onError(String erroe) {
                                            LogUtils.e(erroe);
                                        }
                                    }));
                        }
                        break;
                }
            }
        });
        getData();
    }

    //展示分享列表
    private void showPop() {
        // Inflates the share sheet and wires its buttons through handleLogic before building the
        // window. It then shows the sheet full-width at the bottom of the activity's decor view
        // and dims the background to half brightness.
        View upView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_share, null);
        handleLogic(upView);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                .setView(upView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * The close view dismisses mCustomPopWindow. The two text buttons share to a WeChat chat or to
     * WeChat Moments through thirdShare.
     */
    private void handleLogic(View contentView) {

        TextView tv_wx = (TextView) contentView.findViewById(R.id.tv_wx);
        TextView tv_wx_friend = (TextView) contentView.findViewById(R.id.tv_wx_friend);
        View iv_close = contentView.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(view -> mCustomPopWindow.dissmiss());
        tv_wx.setOnClickListener(view -> thirdShare(SHARE_MEDIA.WEIXIN));
        tv_wx_friend.setOnClickListener(view -> thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE));
    }

    //友盟分享
    private void thirdShare(SHARE_MEDIA share_media) {
        String text = mGoodsItemBean.goods_desc;
        String url = mGoodsItemBean.share_url;
        UMImage image = null;

        // Uses the first gallery thumbnail when the gallery has images, and otherwise falls back
        // to the bundled app_logo drawable.
        if (null != mGoodsItemBean && mGoodsItemBean.gallery.size()!=0) {
            image = new UMImage(getActivity(), mGoodsItemBean.gallery.get(0).getThumb_url());
        } else {
            image = new UMImage(getActivity(), R.drawable.app_logo);//资源文件
        }

        UMWeb web = new UMWeb(url,"DaiGo 求货区",  text, image);
        new ShareAction(getActivity()).setPlatform(share_media)
                .withText("DaiGo 求货区")
                .withMedia(web)
                .setCallback(shareListener)
                .share();
        mCustomPopWindow.dissmiss();
    }

    /**
     * Reports the share outcome as a toast for success, failure and cancel. The start callback
     * does nothing.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            showToast("分享成功");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            showToast("分享失败");
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            showToast("分享取消");
        }
    };

    /**
     * Fetches page mPage of the owner's posts with sub_type 0. The hosting activity must be a
     * PersonHomePageActivity, because the owner id is read from its sale_user_id field through a
     * cast.
     */
    private void getData() {
        Map<String, String> params = Api.getParameters();
        params.put("action", "list");
        params.put("page", mPage + "");
        params.put("page_size", mPageSize + "");
        params.put("sub_type", "0");
        params.put("sale_user_id", ((PersonHomePageActivity) getActivity()).sale_user_id);
        RequestManager.getInstance().mServiceStore.apiQiuHuo(params)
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
                                // The reply is parsed a second time with Gson into
                                // PurchasingRingBean, which holds both the pager and item_list.
                                PurchasingRingBean purchasingRingBean = new Gson().fromJson(result, PurchasingRingBean.class);
                                PagerModel pager = purchasingRingBean.pager;
                                // maxPage is refreshed on every successful page, so onLoadMore
                                // always checks against the server's latest page count.
                                maxPage = pager.max_page;
                                tvTotal.setText("共"+ pager.count + "件商品");
                                List<GoodsItemBean> goodsItemBeans = purchasingRingBean.item_list;

                                // Page 1 replaces the rows and later pages append them. For
                                // example, a refresh followed by one load-more leaves pages 1 and
                                // 2, up to 40 rows at a page size of 20.
                                if (mPage == 1) {
                                    mPersonAskGoodsAdapter.setList(goodsItemBeans);
                                } else {
                                    mPersonAskGoodsAdapter.addData(goodsItemBeans);
                                }
                                // Passes the current page and maxPage to the base-class helper
                                // that ends the refresh or load-more state.
                                finishRefreshLoadMore(srlSrl, mPage, maxPage);
                            }else{
                                // A non-zero error code leaves the list and maxPage unchanged and
                                // shows the server's message.
                                showToast(jsonObject.getString("message"));
                                onLoadFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Parse errors take the same rollback path as a non-zero error code.
                            onLoadFailed();
                        }

                    }

                    @Override
                    public void onError(String erroe) {
                        LogUtils.e(erroe);
                        // Network or request errors also roll the page back through onLoadFailed.
                        onLoadFailed();
                    }
                }));
    }

    /**
     * Undoes the page step of a failed request so it can be retried. For example, if page 3 fails,
     * mPage returns to 2 and load-more ends as failed; if page 1 fails, mPage stays 1 and the
     * refresh ends as failed.
     */
    private void onLoadFailed() {
        if (mPage > 1) {
            mPage--;
            srlSrl.finishLoadMore(false);
        } else {
            srlSrl.finishRefresh(false);
        }
    }



    /**删除确认弹框**/
    class SharePopupView extends CenterPopupView {
        private TextView tv_description = null;
        private TextView tv_cancel = null;
        private TextView tv_sure = null;
        /**
         * Row to delete, fixed at construction, so later taps on other rows do not change which
         * post this popup deletes.
         */
        private GoodsItemBean item = null;

        public SharePopupView(@NonNull Context context, GoodsItemBean item) {
            super(context);
            this.item = item;
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_tips;
        }

        /**
         * Uses the shared pop_tips layout and sets its text to the delete question. Confirm sends
         * the deletion, and cancel only closes the popup.
         */
        @Override
        protected void onCreate() {
            super.onCreate();

            tv_description = findViewById(R.id.tv_description);
            tv_cancel = findViewById(R.id.tv_cancel);
            tv_sure = findViewById(R.id.tv_sure);

            tv_description.setText("是否确认删除");
            tv_sure.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Requests goods_delete for the captured item's goods_id.
                    Map<String, String> params = Api.getParameters();
                    params.put("action", "goods_delete");
                    params.put("goods_id", item.goods_id);
                    RequestManager.getInstance().mServiceStore.apiQiuHuo(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver((PersonHomePageActivity) getContext(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);
                                    try {
                                        JSONObject jsonObject = new JSONObject(result);
                                        int error = jsonObject.getInt("error");
                                        // Only when the server returns error 0 is the item object
                                        // removed from the adapter's list and the list redrawn.
                                        // Any other code leaves the list as it is, with no
                                        // message.
                                        if (error == 0) {
                                            mPersonAskGoodsAdapter.getData().remove(item);
                                            mPersonAskGoodsAdapter.notifyDataSetChanged();
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(String erroe) {
                                    LogUtils.e(erroe);
                                }
                            }));
                    // The popup closes right after the request is subscribed, without waiting for
                    // the reply.
                    dismiss();
                }
            });
            tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });

        }


    }

    /**
     * 购买vip的弹框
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
         * Empty until a payment method is chosen. The radio group then sets it to weixin or
         * alipay, and that value is sent to the server and also picks which SDK handles the reply.
         */
        private String pay_name = "";
        /**
         * The message code the Alipay worker thread uses so mHandler can recognise the payment
         * result.
         */
        private static final int SDK_PAY_FLAG = 1;

        public ShowBuyVipPopupView(@NonNull Context context) {
            super(context);
        }

        @Override
        protected int getImplLayoutId() {
            return R.layout.pop_buy_vip;
        }

        /**
         * Clears pay_name so the sheet opens with no method selected. It then fills in the user's
         * name and avatar from stored login preferences and wires the radio group, the pay button
         * and the close button.
         */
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

            pay_name = "";


            String weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "weixin_nickname", "");
            // Falls back to the stored phone number when no WeChat nickname is saved.
            if (TextUtils.isEmpty(weixin_nickname)) {
                weixin_nickname = PrefLoginUtils.getString(MyApplication.getAppContext(), "phone", "");
            }

            tvUserName.setText(weixin_nickname);
            String image = PrefLoginUtils.getString(PersonAskGoodsFragment.this.getActivity(), "user_img", "");
            // Glide.with on the fragment ties this image load to the fragment's lifecycle, and
            // circleCrop crops the avatar to a circle.
            Glide.with(PersonAskGoodsFragment.this).load(image).circleCrop().into(ivUserHead);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Only the two payment radio ids change pay_name; any other id leaves it as it
                    // was.
                    switch (checkedId) {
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
                public void onClick(View v) {

                    // Stops before any request when no payment method has been picked.
                    if (TextUtils.isEmpty(pay_name)) {
                        ToastUtils.show("请选择支付方式");
                        return;
                    }

                    HashMap<String, String> stringStringHashMap = Api.getParameters();
                    // Asks the server to create a VIP order for the chosen payment method. The
                    // reply carries the SDK payload in payment.pay_info.
                    stringStringHashMap.put("action", "buy_vip");
                    stringStringHashMap.put("pay_name", pay_name);
                    RequestManager.getInstance().mServiceStore.apiClub(stringStringHashMap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(PersonAskGoodsFragment.this.getActivity(), true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result2) {
                                    LogUtils.e(result2);
                                    try {
                                        JSONObject jsonObject2 = new JSONObject(result2);
                                        int error2 = jsonObject2.getInt("error");
                                        // On error 0 the sheet closes first, then the reply is
                                        // parsed into Pay2Bean. For WeChat, pay_info is itself
                                        // JSON and is parsed again into WxPayBean; for Alipay it
                                        // is passed on unchanged as the order string.
                                        if (error2 == 0) {
                                            dismiss();
                                            Gson gson = new Gson();
                                            Pay2Bean pay2Bean = gson.fromJson(result2, Pay2Bean.class);
                                            Pay2Bean.PaymentBean payment = pay2Bean.getPayment();
                                            if (pay_name.equals("weixin")) {
                                                //微信支付
                                                WxPayBean wxPayBean = gson.fromJson(payment.getPay_info(), WxPayBean.class);
                                                wxPay(wxPayBean);
                                            } else if (pay_name.equals("alipay")) {
                                                //支付宝支付
                                                alipay(payment.getPay_info());
                                            }
                                        }else{
                                            showToast(jsonObject2.getString("message"));
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(String erroe) {
                                    LogUtils.e(erroe);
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


        private void alipay(String orderInfo) {
            // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The true
            // argument asks the SDK to show its loading indicator, and the resulting map is posted
            // to mHandler.
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(PersonAskGoodsFragment.this.getActivity());
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                // Passing the result through the Handler delivers it on the looper the Handler was
                // built on, where the toasts are shown.
                mHandler.sendMessage(msg);
            };
            // 必须异步调用
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        }

        /**
         * Created without a Looper argument, so it binds to the looper of the thread that builds
         * the popup. That is the main thread, because the popup is built in a main-thread
         * callback.
         */
        private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        @SuppressWarnings("unchecked")
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        // Only resultStatus decides which toast is shown. An existing comment
                        // explains that 9000 is treated as success.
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
         * Copies the server-signed fields from WxPayBean into a PayReq and adds an appId string.
         * It registers that same appId with the API object, then sends the request.
         */
        public void wxPay(WxPayBean bean) {
            IWXAPI msgApi = WXAPIFactory.createWXAPI(PersonAskGoodsFragment.this.getActivity(), null);
            PayReq request = new PayReq();
            request.appId = "YOUR_WECHAT_APP_ID";
            request.nonceStr = bean.getNoncestr();
            request.packageValue = bean.getPackageX();
            request.sign = bean.getSign();
            request.partnerId = bean.getPartnerid();
            request.prepayId = bean.getPrepayid();
            request.timeStamp = bean.getTimestamp();
            // 在支付之前，如果应用没有注册到微信，应该先调用IWXMsg.registerApp将应用注册到微信
            msgApi.registerApp("YOUR_WECHAT_APP_ID");
            // sendReq hands the request to the WeChat app. Nothing in this class receives the
            // payment result.
            msgApi.sendReq(request);
        }

    }
}
