/*
 * Shows a seller's profile page. initData reads the tab index and seller id from the launching
 * Intent and sets up a tabbed ViewPager. It then decides whether the viewer owns the profile by
 * comparing that id with the stored login user_id, and calls getStoreData to fetch and render the
 * avatar, name, bio, follow state and verification badge. The field like mirrors the server's
 * follow flag, and getLikeData flips it locally after each successful request. The header button
 * tvEdit acts as either "edit profile" or "send message", and onViewClicked picks the branch from
 * its current text. A nested bottom popup lets the user pick WeChat or Alipay, posts a buy_vip
 * request and hands the returned payment info to the matching SDK.
 */
package com.qualelix.one.activity.askgoods;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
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
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.bumptech.glide.Glide;
import com.qualelix.one.R;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.PhotoListActivity;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.GoodsItemBean;
import com.qualelix.one.bean.Pay2Bean;
import com.qualelix.one.bean.PayResult;
import com.qualelix.one.bean.ShoperInfo;
import com.qualelix.one.bean.WxPayBean;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.MyFragmentPagerAapter;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.widget.blurimageviewlib.BlurImageView;
import com.qualelix.one.widget.xtablayout.XTabLayout;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.hjq.toast.ToastUtils;
import com.lxj.xpopup.core.BottomPopupView;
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
import java.util.Map;

import org.json.JSONObject;

public class PersonHomePageActivity extends BaseActivity {
    @BindView(R.id.ivHead)
    ImageView ivHead;
    @BindView(R.id.iv_avatar_bg)
    BlurImageView ivAvatarBg;
    @BindView(R.id.tvShoperAuth)
    TextView tvShoperAuth;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvIntroduction)
    TextView tvIntroduction;
    @BindView(R.id.tvEdit)
    TextView tvEdit;
    /**
     * Supplies the fragments for vpHome; it is built once in initData with mPageSize as its page
     * size.
     */
    private MyFragmentPagerAapter adapter;
    @BindView(R.id.vp_home)
    ViewPager vpHome;
    @BindView(R.id.tab)
    XTabLayout tab;
    @BindView(R.id.tvFollow)
    TextView tvFollow;
    /**
     * Seller whose page is shown: it is read from the "sale_user_id" extra, sent with both the
     * store and like requests, and compared with the logged-in user id to choose owner or visitor
     * mode.
     */
    public String sale_user_id = "";
    protected int mPageSize = 20;//每页默认个数
    protected int maxPage = 1;//总页码
    private int mPage = 1;
    /**
     * Follow flag: 0 shows "+关注", and any other value shows "已关注". getStoreData sets it from the
     * server, and getLikeData toggles it after a successful request.
     */
    private int like = 0;
    /**
     * Stays null until the first store response with error 0 arrives; the QR-code and send-message
     * clicks check it before use.
     */
    private ShoperInfo shoperInfo = null;
    private GoodsItemBean mGoodsItemBean = null;
    /**
     * Tab index to open, taken from the "position" extra; it defaults to 0 when the Intent has no
     * extras.
     */
    private int position = 0;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.ivCode)
    ImageView ivCode;
    /**
     * Assigned by showPop; the close button and thirdShare both dismiss it.
     */
    protected CustomPopWindow mCustomPopWindow;

    @Override
    protected void initData() {
        // Without extras the index stays 0, so the first tab opens.
        if (getIntent() != null && getIntent().getExtras() != null) {
            position = getIntent().getExtras().getInt("position", 0);
        }
        // vLine serves as the status-bar placeholder view, and dark status-bar icons are requested
        // for the light header.
        ImmersionBar.with(this)
                .statusBarView(vLine)
                .statusBarDarkFont(true)
                .init();
        // Passes the 20-item page size and two nulls; the adapter decides which pages these
        // produce.
        adapter = new MyFragmentPagerAapter(getSupportFragmentManager(), this,
                mPageSize, null, null);
        // A limit of 2 keeps two pages on each side of the current one alive, so switching nearby
        // tabs does not recreate their fragments.
        vpHome.setOffscreenPageLimit(2);
        vpHome.setAdapter(adapter);
        tab.setTabMode(XTabLayout.MODE_SCROLLABLE);
        // The tabs are linked to the pager before setCurrentItem, so the selected tab follows the
        // requested page.
        tab.setupWithViewPager(vpHome);
        Log.e("wfx", position + "");
        // ViewPager clamps an out-of-range index to its valid range, so a large "position" opens
        // the last tab.
        vpHome.setCurrentItem(position);
        // The empty default applies when the key is absent.
        sale_user_id = getIntent().getExtras().getString("sale_user_id", "");
        // Owner mode hides the follow button and turns tvEdit into the edit-profile entry; visitor
        // mode shows follow and turns tvEdit into a message button.
        if (sale_user_id.equals(PrefLoginUtils.getString(getApplicationContext(), "user_id", ""))) {
            tvFollow.setVisibility(View.GONE);
            // This exact text also works as the mode flag that onViewClicked checks, so changing
            // the wording here means changing that comparison too.
            tvEdit.setText("编辑资料");
        } else {
            tvFollow.setVisibility(View.VISIBLE);
            tvEdit.setText("发消息");
            // "app_check" reads as 1 when it was never stored. On devices whose lower-cased BRAND
            // is "huawei" or "honor" (for example "HONOR" becomes "honor"), a value of 1 makes the
            // message button INVISIBLE, which keeps its layout space. All other brands always show
            // it.
            int isSwitch = PrefDataUtils.getInt(this,"app_check",1);
            if(TextUtils.equals(android.os.Build.BRAND.toLowerCase(),"huawei") || TextUtils.equals(Build.BRAND.toLowerCase(), "honor")){
                if(isSwitch == 1){
                    tvEdit.setVisibility(View.INVISIBLE);
                }else{
                    tvEdit.setVisibility(View.VISIBLE);
                }
            }else{
                tvEdit.setVisibility(View.VISIBLE);
            }
        }
        // The request runs after the mode is chosen, so the follow label it sets only matters when
        // the button is visible.
        getStoreData();
    }
    /**
     * The content is inflated and wired before the window exists; the listeners read
     * mCustomPopWindow only when tapped, and by then create() has assigned it.
     */
    private void showPop() {//弹出底部菜单
        View show = LayoutInflater.from(this).inflate(R.layout.pop_share, null);
        handleLogic(show);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(show)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setClippingEnable(false)
                .enableBackgroundDark(true) //弹出popWindow时，背景是否变暗
                .setBgDarkAlpha(0.5f) // 控制亮度
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }
    /**
     * Each share button calls thirdShare with its own platform, and the close icon just dismisses
     * the popup.
     */
    private void handleLogic(View show) {
        TextView tv_wx = show.findViewById(R.id.tv_wx);
        show.findViewById(R.id.iv_close).setOnClickListener(v -> mCustomPopWindow.dissmiss());
        TextView tv_wx_friend = show.findViewById(R.id.tv_wx_friend);
        tv_wx.setOnClickListener(v -> thirdShare(SHARE_MEDIA.WEIXIN));
        tv_wx_friend.setOnClickListener(v -> thirdShare(SHARE_MEDIA.WEIXIN_CIRCLE));
    }
    /**
     * Builds a link card whose target is share_url and whose description is goods_desc. The
     * thumbnail is the first gallery image, or the bundled app logo when the gallery is empty. The
     * outcome is reported through shareListener.
     */
    private void thirdShare(SHARE_MEDIA platform) {
        String content = mGoodsItemBean.goods_desc;
        String url = mGoodsItemBean.share_url;
        UMImage umImage;
        if (mGoodsItemBean == null || mGoodsItemBean.gallery.size() == 0) {
            umImage = new UMImage(this, R.drawable.app_logo);
        } else {
            umImage = new UMImage(this, mGoodsItemBean.gallery.get(0).getThumb_url());
        }
        UMWeb web = new UMWeb(url, "DaiGo-奢侈品交易平台", content, umImage);
        new ShareAction(this)
                .setPlatform(platform)
                .withText("DaiGo-奢侈品交易平台")
                .withMedia(web)
                .setCallback(shareListener)
                .share();
        // The popup closes right after the share starts, without waiting for the share result.
        mCustomPopWindow.dissmiss();
    }
    /**
     * Only the finishing callbacks show a toast (success, failure or cancel); onStart does
     * nothing.
     */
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
     * Loads seller profile data with action=store. The request runs on the io scheduler, and the
     * callback runs on the main thread, so it can touch views directly. It runs from initData and
     * again after a successful edit.
     */
    private void getStoreData() {
        Map<String, String> params = Api.getParameters();
        params.put("action", "store");
        params.put("sale_user_id", sale_user_id);
        RequestManager.getInstance().mServiceStore. apiClub(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true,
                        new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                LogUtils.e(response);
                                try {
                                    JSONObject json = new JSONObject(response);
                                    // A missing or non-numeric "error" field throws, and the catch
                                    // below only prints it, so the page keeps its current content.
                                    int error = json.getInt("error");
                                    if (error == 0) {
                                        // Replaces shoperInfo as a whole, so later clicks always
                                        // use the latest response.
                                        shoperInfo = new Gson().fromJson(response, ShoperInfo.class);
                                        Glide.with(PersonHomePageActivity.this)
                                                .load(shoperInfo.sale.sale_face)
                                                .circleCrop()
                                                .into(ivHead);

                                        tvName.setText(shoperInfo.sale.sale_name);
                                        // The same face URL feeds both the circular avatar and the
                                        // blurred header background.
                                        ivAvatarBg.setBlurImageByUrl(shoperInfo.sale.sale_face);
                                        // A null or empty bio shows a placeholder prompt instead
                                        // of a blank line.
                                        tvIntroduction.setText(TextUtils.isEmpty(shoperInfo.sale.sale_desc) ? "添加个人简介 让大家更懂你～" : shoperInfo.sale.sale_desc);
                                        like = shoperInfo.sale.is_like;
                                        if (like == 0) {
                                            tvFollow.setText("+关注");
                                        } else {
                                            tvFollow.setText("已关注");
                                        }
                                        // Only a store_verify of exactly 1 shows the badge with
                                        // the server's label; any other value hides it.
                                        if (shoperInfo.sale.store_verify == 1) {
                                            tvShoperAuth.setVisibility(View.VISIBLE);
                                            tvShoperAuth.setText(shoperInfo.sale.store_verify_label);
                                        } else {
                                            tvShoperAuth.setVisibility(View.GONE);
                                        }
                                    } else {
                                        // On a non-zero error code the server's message is shown,
                                        // and the views keep what they had before.
                                        showToast(json.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(String result) {
                                // Transport errors are only logged; nothing on screen changes.
                                LogUtils.e(result);
                            }

                        }));
    }

    /**
     * 关注
     */
    private void getLikeData() {
        // Uses the same endpoint with action=like and the same seller id. The response does not
        // carry the new state, so the code keeps its own copy by flipping like on success.
        Map<String, String> params = Api.getParameters();
        params.put("action", "like");
        params.put("sale_user_id", sale_user_id);
        RequestManager.getInstance().mServiceStore. apiClub(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true,
                        new RequestManager.onRequestCallBack() {
                            @Override
                            public void onSuccess(String response) {
                                LogUtils.e(response);
                                try {
                                    JSONObject json = new JSONObject(response);
                                    int error = json.getInt("error");
                                    if (error == 0) {
                                        // For example, like 0 becomes 1 and shows "已关注", and a
                                        // server value of 2 goes through the else branch and
                                        // becomes 0.
                                        if (like == 0) {
                                            like = 1;
                                        } else {
                                            like = 0;
                                        }
                                        if (like == 0) {
                                            tvFollow.setText("+关注");
                                        } else {
                                            tvFollow.setText("已关注");
                                        }
                                    } else {
                                        // On failure like is left unchanged, so the label still
                                        // matches the last known state.
                                        showToast(json.getString("message"));
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            @Override
                            public void onError(String result) {
                                LogUtils.e(result);
                            }
                        }));
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();

    }
    @OnClick({R.id.iv_back, R.id.tv_search, R.id.ivCode,R.id.tvEdit})
    public void onViewClicked(View view) {
        // Dispatches by view id; a case only runs for views whose ids are listed in @OnClick.
        switch (view.getId()) {
            case R.id.iv_back:
                // The result code 100 is set before finish so the calling screen receives it.
                setResult(100);
                finish();
                break;
            case R.id.iv_camera:
                // Stops here when reqStorage returns false, so the gallery only opens when it
                // returns true.
                if (!reqStorage("存储权限:获取本地图片")) {
                    return;
                }
                Intent galleryIntent = new Intent(this, PhotoListActivity.class);
                galleryIntent.putExtra("from", 0);
                startActivity(galleryIntent);
                break;
            case R.id.tv_search:
                Intent intent = new Intent(this, SearchAskGoodsActivity.class);
                startActivity(intent);
                break;
            case R.id.tvFollow:
                getLikeData();
                break;
            case R.id.ivCode:
                // The QR-code page is skipped until store data has loaded. The ShoperInfo is
                // passed as an extra, which putExtra only accepts as Serializable or Parcelable.
                if (shoperInfo != null){
                    Intent codeIntent = new Intent(this, PersonHomePageCodeActivity.class);
                    codeIntent.putExtra("shoperInfo", shoperInfo);
                    startActivity(codeIntent);
                }
                break;
            case R.id.tvEdit:
                // The branch depends on the text set in initData, not on a separate flag.
                if (tvEdit.getText().toString().equals("编辑资料")){
                    Intent editInfoIntent = new Intent(this, EditMyInfoActivity.class);
                    // Request code 100 is matched in onActivityResult to trigger a reload.
                    startActivityForResult(editInfoIntent,100);
                }else if (shoperInfo != null){
                    Intent sendMsgIntent = new Intent(this, CommunicationActivity.class);
                    sendMsgIntent.putExtra("received_im_id",shoperInfo.sale.sale_im_id);
                    sendMsgIntent.putExtra("received_im_name",shoperInfo.sale.sale_name);
                    sendMsgIntent.putExtra("received_im_head",shoperInfo.sale.sale_face);
                    startActivity(sendMsgIntent);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The page reloads only when the edit screen returns RESULT_OK; a cancelled edit leaves
        // the page as it is.
        if (requestCode == 100 && resultCode == RESULT_OK){
            getStoreData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_homepage;
    }


    /**
     * Bottom popup that uses the pop_buy_vip layout. As an inner class it can use the activity's
     * context, showToast and the shared Api parameters.
     */
    class ShowBuyVipPopupView extends BottomPopupView {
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

        @Override
        protected void onCreate() {
            super.onCreate();
            // These ids are looked up inside the popup's own layout, so R.id.ivHead and
            // R.id.tvName here do not reach the activity's views with the same ids.
            ivClose = (ImageView) findViewById(R.id.ivClose);
            ivUserHead = (ImageView) findViewById(R.id.ivHead);
            radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
            cbAgree = (CheckBox) findViewById(R.id.cbAgree);
            llAgree = (LinearLayout) findViewById(R.id.llAgree);
            tvPay = findViewById(R.id.tvPay);
            tvUserName = findViewById(R.id.tvName);
            // Cleared on every onCreate, so an earlier choice cannot be paid with before the user
            // picks again.
            pay_name = "";
            String weixin_userName = PrefLoginUtils.getString(MyApplication.getAppContext()
                    , "weixin_nickname", "");
            String phone = PrefLoginUtils.getString(MyApplication.getAppContext(),
                    "phone", "");
            // Shows the stored WeChat nickname, or the phone number when no nickname is saved.
            String userName = TextUtils.isEmpty(weixin_userName) ? phone : weixin_userName;
            tvUserName.setText(userName);
            String user_img = PrefLoginUtils.getString(PersonHomePageActivity.this, "user_img", "");
            Glide.with(PersonHomePageActivity.this)
                    .load(user_img)
                    .circleCrop()
                    .into(ivUserHead);


            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Other checked ids leave pay_name unchanged.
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
                public void onClick(View view) {
                    // No request is sent until a payment method is chosen.
                    if (TextUtils.isEmpty(pay_name)) {
                        ToastUtils.show("请选择支付方式");
                        return;
                    }
                    // The buy_vip request carries the chosen method name, which the server uses to
                    // pick the payment channel.
                    HashMap<String, String> hashMap = Api.getParameters();
                    hashMap.put("action", "buy_vip");
                    hashMap.put("pay_name", pay_name);

                    RequestManager.getInstance().mServiceStore.apiClub(hashMap)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new ResultObserver(PersonHomePageActivity.this, true, new RequestManager.onRequestCallBack() {
                                @Override
                                public void onSuccess(String result) {
                                    LogUtils.e(result);

                                    try {
                                        JSONObject json = new JSONObject(result);

                                        int error = json.getInt("error");
                                        if (error == 0) {
                                            // The popup closes before the payment SDK starts, and
                                            // only when the server accepted the order.
                                            dismiss();
                                            Gson gson = new Gson();
                                            Pay2Bean mBean = gson.fromJson(result, Pay2Bean.class);
                                            // pay_info has a different form per method: for WeChat
                                            // it is a JSON string that is parsed again into
                                            // WxPayBean, and for Alipay the raw string is passed
                                            // on as the order info.
                                            Pay2Bean.PaymentBean payment = mBean.getPayment();
                                            if (pay_name.equals("weixin")) {
                                                WxPayBean mWxPayBean = gson.fromJson(payment.getPay_info(), WxPayBean.class);
                                                wxPay(mWxPayBean);
                                            } else if (pay_name.equals("alipay")) {
                                                alipay(payment.getPay_info());
                                            }
                                        } else {
                                            // When error is non-zero, the popup stays open and
                                            // shows the server message.
                                            String errMsg = json.getString("message");
                                            showToast(errMsg);
                                        }

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                                @Override
                                public void onError(String e) {
                                    LogUtils.e(e);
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

        /**
         * Tags the message that carries the Alipay result back from the pay thread.
         */
        private static final int SDK_PAY_FLAG = 1;
        /**
         * The no-argument Handler binds to the Looper of the thread that builds the popup, so the
         * result toast runs there rather than on the pay thread.
         */
        private Handler mHandler = new Handler() {
            @SuppressWarnings("unused")
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case SDK_PAY_FLAG: {
                        // msg.obj is the map returned by payV2.
                        PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                        /**
                         * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                         */
                        String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                        // Any status other than the success code, including a user cancel, shows
                        // the failure toast.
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
         * Either "" for no choice, "weixin" or "alipay". The same value goes into the request and
         * picks the SDK afterwards.
         */
        private String pay_name = "";

        /**
         * payV2 blocks the calling thread until the cashier closes, so it runs on a new thread and
         * posts its result to mHandler.
         */
        private void alipay(String order) {
            final String orderInfo = order;
            Runnable payRunnable = () -> {
                PayTask alipay = new PayTask(PersonHomePageActivity.this);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                // The result map travels to the handler with the SDK_PAY_FLAG tag.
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
         * Copies the server-signed fields from WxPayBean into a PayReq and sends it to the WeChat
         * app. The method returns without waiting for the payment result.
         */
        public void wxPay(WxPayBean mWxPayBean) {
            IWXAPI iwxapi = WXAPIFactory.createWXAPI(PersonHomePageActivity.this, null); //初始化微信api
            PayReq payReq = new PayReq(); //拉起微信支付的sdk封装好的实体类
            payReq.appId = "YOUR_WECHAT_APP_ID"; //注册APPID
            payReq.nonceStr = mWxPayBean.getNoncestr(); // 随机字符串
            payReq.packageValue = mWxPayBean.getPackageX(); // 扩展字段
            payReq.sign = mWxPayBean.getSign(); //根据上面的一些参数,通过微信支付签名算法生成的签名字符串
            payReq.partnerId = mWxPayBean.getPartnerid();
            payReq.prepayId = mWxPayBean.getPrepayid(); //预支付订单号
            payReq.timeStamp = mWxPayBean.getTimestamp(); // 时间戳
            // The app id is registered before sendReq so the request can be sent.
            iwxapi.registerApp("YOUR_WECHAT_APP_ID");
            iwxapi.sendReq(payReq);
        }

        @Override
        protected int getImplLayoutId() {
            // Inflated by BottomPopupView as the popup's content.
            return R.layout.pop_buy_vip;
        }
    }
}
