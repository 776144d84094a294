/*
 * Runs the app's five-tab main screen. All five tab fragments are added once to a single container
 * and then switched by hiding every fragment but the chosen one, while indexPosition records which
 * tab is showing. Startup binds the shared messageManager with the stored client id and registers
 * this activity as its message listener. It also sets the push alias and starts network requests
 * for ad data, filter data and, one second later, a coupon check that leads on to the version
 * check. Socket messages reach onMessage and are stored as ChatRecordBean rows, and RxBus events
 * can rerun onResume or pull unread chat through syncMsg.
 */
package com.qualelix.one;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.bean.ADBean;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.NewFansBean;
import com.qualelix.one.bean.Promote3Bean;
import com.qualelix.one.bean.UpVersionBean;
import com.qualelix.one.bean.chat.ChatRecordBean;
import com.qualelix.one.bean.chat.MessageCenterBean;
import com.qualelix.one.bean.chat.SyncMsgBean;
import com.qualelix.one.fragment.FilterFragment;
import com.qualelix.one.fragment.FriendsFragment;
import com.qualelix.one.fragment.HomeBaseFragment;
import com.qualelix.one.fragment.MsgNewFragment;
import com.qualelix.one.fragment.MyFragment;
import com.qualelix.one.fragment.ShopBagFragment;
import com.qualelix.one.helper.ChatRecordBeanOperate;
import com.qualelix.one.helper.MessageCenterBeanOperate;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.message.MessageListener;
import com.qualelix.one.tool.BadgeHelper;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.DownloadFinishReceiver;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefDataUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.Tools;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.tool.dialog.TipsDialogFragment;
import com.google.gson.Gson;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implementing MessageListener lets messageManager hand raw JSON strings to onMessage. The
 * listener and the activity registration are both added in initData and removed again in
 * onDestroy.
 */
public class MainActivity extends BaseActivity implements MessageListener {

    /**
     * Holds all five tab fragments at once. Only their hidden or shown state changes afterwards,
     * so each fragment keeps its views and state between tab switches.
     */
    @BindView(R.id.fl_content)
    FrameLayout flContent;

    @BindView(R.id.iv_home_main)
    ImageView ivHomeMain;
    @BindView(R.id.tv_home_main)
    TextView tvHomeMain;

    @BindView(R.id.iv_filter_main)
    ImageView ivFilterMain;
    @BindView(R.id.tv_filter_main)
    TextView tvFilterMain;

    /**
     * The message tab's whole row. initData hides it for the two device brands it checks while the
     * stored app_check flag is 1.
     */
    @BindView(R.id.ll_msg_main)
    LinearLayout ll_msg_main;
    @BindView(R.id.iv_msg_main)
    ImageView ivMsgMain;
    @BindView(R.id.tv_msg_main)
    TextView tvMsgMain;
    /**
     * Anchor view for badgeHelperMsg, which shows the notice count fetched in getMsgNum.
     */
    @BindView(R.id.tv_msg_num)
    TextView tvMsgNum;


    @BindView(R.id.iv_shop_main)
    ImageView ivShopMain;
    @BindView(R.id.tv_shop_main)
    TextView tvShopMain;
    /**
     * Anchor view for badgeHelperShop, which shows the stored shopNum value on every onResume.
     */
    @BindView(R.id.tv_shop_num)
    TextView tvShopNum;

    @BindView(R.id.iv_mine_main)
    ImageView ivMineMain;
    @BindView(R.id.tv_mine_main)
    TextView tvMineMain;
    /**
     * Unread counter shown by setUnReadCount: it is hidden at zero and shows the number otherwise.
     */
    @BindView(R.id.tv_unRead_num)
    TextView tv_unRead_num;
    /**
     * New-fans counter filled by getNewFansCount. It is hidden when the server reports zero new
     * fans.
     */
    @BindView(R.id.tv_num)
    TextView tv_num;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;

    private FilterFragment filterFragment;
    /**
     * Public so other code can reach the home fragment; onViewClicked calls its findtoTop when the
     * home tab is tapped while already selected.
     */
    public HomeBaseFragment homeFragment;
    /**
     * This is the fragment shown for the ll_filter_main tab (index 1). It also receives the
     * new-fans result from getNewFansCount.
     */
    private FriendsFragment friendsFragment;
    private MsgNewFragment msgFragment;
    private MyFragment myFragment;
    private ShopBagFragment shopBagFragment;
    /**
     * Selected tab: 0 home, 1 ll_filter_main (friendsFragment), 2 messages, 3 shop, 4 mine. Tab
     * handlers compare against it so tapping the current tab runs no fragment transaction and logs
     * no statistics event.
     */
    private int indexPosition = 0;


    /**
     * Public badge helpers, created in initData and bound to tvMsgNum and tvShopNum. Code holding
     * this activity can therefore change the badge numbers directly.
     */
    public BadgeHelper badgeHelperMsg;
    public BadgeHelper badgeHelperShop;
    /**
     * Time in milliseconds of the last back press that showed the exit toast. onBackPressed
     * compares the next press against it.
     */
    long lastExit;
    private String kefuImId;
    /**
     * Compared with a message's go_id in onMessage: a receipt is sent only when the two differ.
     */
    private String myImId;
    /**
     * Download-complete receiver registered in downLoadApk. onDestroy unregisters it and sets the
     * field back to null.
     */
    private DownloadFinishReceiver mReceiver;
    /**
     * Holds the RxBus subscription made in initRxbus. onDestroy clears it so events stop reaching
     * this activity.
     */
    private CompositeDisposable mCompositeDisposable;
    /**
     * Coupon popup built in showpop. It is dismissed after a successful claim, by its close
     * button, and in onDestroy.
     */
    CustomPopWindow mCustomPopWindow;
    private CustomPopWindow mCustomPopWindow2;
    /**
     * Picks the home tab's label whenever home is selected: true shows the normal "首页" look, false
     * shows "回顶部" with the to-top icon.
     */
    public boolean isTop = true;


    /**
     * Hook that takes the back key first: goBack returns true when it handled the press, so
     * onBackPressed then stops.
     */
    public static interface Backable {
        boolean goBack();
    }

    /**
     * When non-null, gets the first chance at every back press before the double-press exit logic
     * runs.
     */
    Backable mBackable;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {

    }

    /**
     * Runs once at startup. It sets the tab look, decides whether the message tab is visible,
     * creates and adds the fragments and binds messaging. It then builds both badges and starts
     * the ad, filter, RxBus and delayed coupon work. The badges must exist before onResume and
     * getMsgNum touch them.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        // Marks home as the selected tab and applies the isTop label before any fragment exists,
        // so the bar matches the fragment that is shown first.
        setHomeMainEnabled(false);

        // Defaults to 1 when nothing is stored, so on the checked brands the message tab starts
        // hidden until some stored value other than 1 is present.
        int appCheck = PrefDataUtils.getInt(this, "app_check", 1);
        Log.e("wfx", "手机品牌" + Build.BRAND);
        // The brand is lowercased first, so any mix of upper and lower case matches the two names.
        // Every other brand always shows the message tab.
        if (TextUtils.equals(Build.BRAND.toLowerCase(), "huawei") || TextUtils.equals(Build.BRAND.toLowerCase(), "honor")) {
            if (appCheck == 1) {
                ll_msg_main.setVisibility(View.GONE);
            } else {
                ll_msg_main.setVisibility(View.VISIBLE);
            }
        } else {
            ll_msg_main.setVisibility(View.VISIBLE);
        }

        // Every fragment must exist before the transaction below adds them and before any later
        // hide or show call refers to them.
        homeFragment = new HomeBaseFragment();
        filterFragment = new FilterFragment();
        friendsFragment = new FriendsFragment();
        msgFragment = new MsgNewFragment();
        shopBagFragment = new ShopBagFragment();
        myFragment = new MyFragment();

        // Binds the shared messageManager to the stored client id, adds this activity as a
        // listener, and registers it so the manager can track which activities are open.
        String client_id = PrefLoginUtils.getClientIdString(this, "client_id", "data");
        messageManager.bind(client_id);
        messageManager.addMessageListener(this);
        messageManager.putActivity(this);

        // Adds the five fragments in one commit and hides four of them, leaving homeFragment
        // visible to match indexPosition 0.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_content, homeFragment)
                .add(R.id.fl_content, friendsFragment)
                .add(R.id.fl_content, msgFragment)
                .add(R.id.fl_content, shopBagFragment)
                .add(R.id.fl_content, myFragment)
                .hide(friendsFragment)
                .hide(msgFragment)
                .hide(shopBagFragment)
                .hide(myFragment)
                .commit();
        indexPosition = 0;

        // Sets the push alias to the stored user id. onNewIntent repeats this in case the login
        // changed.
        setAils();

        // Text badge placed beside tvMsgNum rather than over it, starting at 0 until getMsgNum
        // replaces the number.
        badgeHelperMsg = new BadgeHelper(this);
        badgeHelperMsg.setBadgeType(BadgeHelper.TYPE_TEXT);
        badgeHelperMsg.setBadgeOverlap(false);
        badgeHelperMsg.bindToTargetView(tvMsgNum);
        badgeHelperMsg.setBadgeNumber(0);

        // Shop badge built the same way. onResume later sets it from the stored shopNum value.
        badgeHelperShop = new BadgeHelper(this);
        badgeHelperShop.setBadgeType(BadgeHelper.TYPE_TEXT);
        badgeHelperShop.setBadgeOverlap(false);
        badgeHelperShop.bindToTargetView(tvShopNum);
        badgeHelperShop.setBadgeNumber(0);

        // isShow defaults to true, so ad data is fetched only when false has been stored under
        // that key.
        if (!PrefDataUtils.getBoolean(MainActivity.this, "isShow", true)) {
            getAdData();
        }
        getData();
        initRxbus();

        // A no-argument Handler posts to the calling thread's looper, so getCoupon runs on that
        // thread about 1000 ms after initData.
        new Handler().postDelayed(this::getCoupon,1000);
    }

    /**
     * Home tab look used while isTop is false: to-top icon and "回顶部" text.
     */
    public void setHomeTop() {
        ivHomeMain.setImageDrawable(Utils.getDrawable(R.drawable.home_one));
        tvHomeMain.setText("回顶部");
    }

    /**
     * Normal home tab look: the standard icon and "首页" text. Each non-home tab setter calls this
     * so the to-top label does not remain on the home tab.
     */
    public void setHome() {
        ivHomeMain.setImageDrawable(Utils.getDrawable(R.drawable.selsect_main_home));
        tvHomeMain.setText("首页");
    }


    /**
     * 获取消息
     */
    private void syncMsg() {
        // Own IM id, avatar and username are read from login prefs. Only the IM id goes into the
        // request, as to_id; the other two are only logged.
        String sent_im_id = PrefLoginUtils.getString(MainActivity.this, "my_im_id", "");
        String myAvatar = PrefLoginUtils.getString(MainActivity.this, "my_avatar", "");
        String myUsername = PrefLoginUtils.getString(MainActivity.this, "my_username", "");
        Log.e("wfx", "sent_im_id = " + sent_im_id + "\n"
                + "myAvatar = " + myAvatar + "\n"
                + "myUsername = " + myUsername);
        // cid stays -1 when the local table returns no record. Otherwise it is the cid of the
        // first record from getFirstChatRecordBean, and it is sent as the cid parameter.
        Long cid = (long) -1;
        List<ChatRecordBean> chatRecordBeans = ChatRecordBeanOperate.getInstance().getFirstChatRecordBean();
        if (chatRecordBeans != null && chatRecordBeans.size() != 0) {
            cid = chatRecordBeans.get(0).getCid();
        }

        Map map = Api.getParameters();
        map.put("cid", cid + "");
        map.put("to_id", sent_im_id);

        // Same pattern as every request here: the call runs on the io scheduler and the callback
        // runs on the main thread, so views can be touched inside onSuccess.
        RequestManager.getInstance().mServiceStore
                .sync_log(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {

                        LogUtils.e("wfxtest", "未读消息" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            // An error value of 0 means success for every endpoint in this
                            // activity. Any other value shows the server's message as a toast.
                            if (error == 0) {

                                Gson gson = new Gson();
                                SyncMsgBean syncMsgBean = gson.fromJson(result, SyncMsgBean.class);

                                List<ChatRecordBean> reco = syncMsgBean.getData();
                                // Vibrates and stores records only when the server returned at
                                // least one; an empty list skips straight to the contact refresh.
                                if (reco.size() > 0) {
                                    Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                                    vibrator.vibrate(500);
                                    // newReco is taken before the reverse, so it is the server's
                                    // first element. Example: server order [c3, c2, c1] gives
                                    // newReco c3, and the insert loop then runs c1, c2, c3.
                                    ChatRecordBean newReco = reco.get(0);
                                    ChatRecordBeanOperate operate = ChatRecordBeanOperate.getInstance();

                                    Collections.reverse(reco);

                                    //数据库查找消息
                                    List<ChatRecordBean> list = operate.getALLChatRecordBean();

                                    for (ChatRecordBean recordBean : reco) {
                                        if (!list.contains(recordBean)) {
                                            Log.e("wfxtest", "isAddTime4444");
                                            Log.e("wfxtest", "111" + " = " + recordBean.getTo_id()
                                                    + "222" + " = " + recordBean.getGo_id()
                                                    + "333" + " = " + recordBean.getAvatar()
                                                    + "444" + " = " + recordBean.getTo_avatar());

                                            insertBean(recordBean);
                                        } else {
                                            LogUtils.e("wfxtest", "重复;;;;;;;;" + recordBean.getContent());
                                            upDataBean(recordBean);
                                        }
                                    }
                                    // When the message-center table is empty an empty bean is
                                    // inserted first, so the table is not empty when
                                    // updateMessageCenter runs with the filled-in bean.
                                    List<MessageCenterBean> allBean = MessageCenterBeanOperate.getInstance().getAll();
                                    MessageCenterBean bean = new MessageCenterBean();
                                    if (allBean == null || allBean.size() == 0) {
                                        MessageCenterBeanOperate.getInstance().insertMessageCenter(bean);//存
                                    }
                                    bean.setTime(newReco.getAdd_time());
                                    bean.setCid(newReco.getCid());
                                    bean.setCate(newReco.getCate());
                                    String content = newReco.getContent();
                                    String filedName = "";
                                    // Builds the preview text from the newest record's cate.
                                    // Example: cate 2 gives "[图片]", 100 gives the recall text, and
                                    // 1 or any unlisted value keeps the raw content.
                                    switch (newReco.getCate()) {
                                        case 100:
                                            filedName = "你撤回了一条消息";
                                            break;
                                        case 2:
                                            filedName = "[图片]";
                                            break;
                                        case 3:
                                            filedName = "[商品]";
                                            break;
                                        case 4:
                                            filedName = "[优惠券]";
                                            break;
                                        case 5:
                                            filedName = "[订单]";
                                            break;
                                        case 6:
                                            filedName = "[语音]";
                                            break;
                                        default:
                                            filedName = content;
                                            break;
                                    }
                                    // The message-center count is reset to 0 each time a sync
                                    // stores records.
                                    bean.setNum(0);
                                    bean.setContent(filedName);
                                    MessageCenterBeanOperate.getInstance().updateMessageCenter(bean);

                                }
                                // Refreshes the message fragment's contact list on every
                                // successful sync, even when no new records arrived.
                                msgFragment.getContactList();
                            } else {
                                showToast(jsonObject.getString("message"));
                            }

                        } catch (Exception e) {
                            Log.e("wfxtest", e.toString());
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
     * Fetches the start-up banner and caches its settings in PrefDataUtils: is_view, view_time,
     * and sometimes the raw reply under adMsg.
     */
    private void getAdData() {
        Map map = Api.getParameters();
        map.put("action", "start");

        RequestManager.getInstance().mServiceStore
                .activity(map)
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
                                Gson gson = new Gson();
                                ADBean aDBean = gson.fromJson(result, ADBean.class);
                                ADBean.BannerBean banner = aDBean.getBanner();
                                int is_view = banner.getIs_view();
                                PrefDataUtils.putInt(MainActivity.this, "is_view", is_view);

                                // view_time arrives in hours and is stored in milliseconds.
                                // Example: 1.5 h → 1.5 × 60 × 60 × 1000 = 5,400,000 ms. The float
                                // result is truncated by the cast to long.
                                long view_time = (long) (banner.getView_time() * 60 * 60 * 1000f);
                                PrefDataUtils.putLong(MainActivity.this, "view_time", view_time);

                                // The raw reply is cached under adMsg only when view_time is 0.
                                // Any other value stores an empty string there instead.
                                if (view_time == 0) {
                                    PrefDataUtils.putString(MainActivity.this, "adMsg", result);
                                } else {
                                    PrefDataUtils.putString(MainActivity.this, "adMsg", "");
                                }

                                // When is_view is 1 the banner image is downloaded and saved to
                                // the gallery through downloadImage.
                                if (is_view == 1) {
                                    //广告提示
                                    downloadImage(banner.getImg_url());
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

    /**
     * On each touch-down, if an EditText has focus and the touch lands outside its visible screen
     * rectangle, the field gives up focus and the soft keyboard is hidden.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                if (!outRect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                    // Turning focusability off clears the current focus. Restoring
                    // focusable-in-touch-mode right after lets a later tap focus the field again.
                    v.setFocusable(false);
                    v.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the tap still reaches whatever view lies under it.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Runs when an intent arrives for this live activity. It refreshes the push alias and socket
     * binding, then resets the tab bar and fragments to the home tab.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("wfx", "onNewIntent");
        setAils();

        String client_id = PrefLoginUtils.getClientIdString(this, "client_id", "data");
        messageManager.bind(client_id);

        // initStyle re-enables every tab, and the next line disables home again so only home shows
        // as selected.
        initStyle();

        setHomeMainEnabled(false);
        // The transaction runs only when another tab was showing; if home was already showing,
        // only the tab look is refreshed.
        if (indexPosition != 0) {
            indexPosition = 0;
            getSupportFragmentManager().beginTransaction()
                    .hide(friendsFragment)
                    .hide(msgFragment)
                    .hide(myFragment)
                    .hide(shopBagFragment)
                    .show(homeFragment)
                    .commit();
        }
    }


    /**
     * 领取优惠卷
     */
    public void getCoupon() {
        Map map = Api.getParameters();
        map.put("action", "coupon_reg");
        RequestManager.getInstance().mServiceStore
                .promote(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, false, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                Gson gson = new Gson();
                                Promote3Bean bean = gson.fromJson(result, Promote3Bean.class);
                                if (bean.getCoupon_receive() == 0) {
                                    showpop(bean);
                                } else {
                                    upVersion();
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

    /**
     * Builds the centered coupon popup over the window's decor view with a 0.5-alpha dimmed
     * background. Touching outside does not dismiss it, so only the two buttons wired in
     * handleLogicTips close it.
     */
    private void showpop(Promote3Bean bean) {
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_new_coupons2, null);
        handleLogicTips(contentView, bean);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(true)
                .enableOutsideTouchableDissmiss(false)
                .setBgDarkAlpha(0.5f)
                .create()
                .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);

    }

    /**
     * Fills the coupon amount and wires the popup's two buttons. The claim button sends coupon_get
     * with this coupon_id and closes the popup on success. The close button dismisses the popup
     * and then starts upVersion.
     */
    private void handleLogicTips(final View contentView, Promote3Bean bean) {
        TextView tv_money = (TextView) contentView.findViewById(R.id.tv_money);
        tv_money.setText(bean.getCoupon_amount() + "");

        TextView tv_lq = (TextView) contentView.findViewById(R.id.tv_lq);
        tv_lq.setOnClickListener(view -> {
            Map map = Api.getParameters();
            map.put("action", "coupon_get");
            map.put("coupon_id", bean.getCoupon_id());
            RequestManager.getInstance().mServiceStore
                    .promote(map)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                        @Override
                        public void onSuccess(String result) {
                            LogUtils.e(result);
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                int error = jsonObject.getInt("error");
                                if (error == 0) {
                                    // A successful claim only shows a toast and closes the popup.
                                    // The version check runs only from the close button or when no
                                    // popup was shown.
                                    showToast("领取成功");
                                    mCustomPopWindow.dissmiss();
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
        });

        // Closing without claiming is the path that continues on to the version check.
        contentView.findViewById(R.id.iv_close).setOnClickListener(view -> {
            mCustomPopWindow.dissmiss();
            upVersion();
        });

    }

    /**
     * Sets the push alias to the stored user_id using sequence number 1. When no user id is stored
     * the alias is an empty string.
     */
    private void setAils() {
        String nowUserId = PrefLoginUtils.getString(MainActivity.this.getApplicationContext(), "user_id", "");
        JPushInterface.setAlias(this, 1, nowUserId);
    }

    /**
     * Loads the URL as a Bitmap at its original size with resource disk caching. The listener
     * saves the bitmap to the gallery once it is ready. Returning false from both callbacks lets
     * Glide continue its normal handling.
     */
    public void downloadImage(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object
                            model, Target<Bitmap> target, boolean
                                                        isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object
                            model, Target<Bitmap> target, DataSource
                                                           dataSource, boolean isFirstResource) {
                        Tools.saveImageToGallery4(MainActivity.this, resource);
                        return false;
                    }
                }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * Handles all five tab buttons. Every tab is first reset to enabled, then the tapped tab is
     * disabled to mark it selected. The fragment swap and statistics event happen only when the
     * index changes. Example: at index 2, tapping home sets index 0, shows homeFragment and logs
     * "tabHome"; tapping home again calls findtoTop instead.
     */
    @OnClick({R.id.ll_home_main, R.id.ll_filter_main, R.id.ll_msg_main, R.id.ll_shop_main, R.id.ll_mine_main})
    public void onViewClicked(View view) {
        initStyle();
        switch (view.getId()) {
            case R.id.ll_home_main:
                setHomeMainEnabled(false);
                if (indexPosition != 0) {
                    indexPosition = 0;
                    getSupportFragmentManager().beginTransaction()
                            .hide(friendsFragment)
                            .hide(msgFragment)
                            .hide(myFragment)
                            .hide(shopBagFragment)
                            .show(homeFragment)
                            .commit();
                    addStatisticsEvent("tabHome");
                } else {
                    homeFragment.findtoTop();
                }
                break;
            case R.id.ll_filter_main:
                setFilterMainEnabled(false);
                if (indexPosition != 1) {
                    indexPosition = 1;
                    getSupportFragmentManager().beginTransaction()
                            .hide(homeFragment)
                            .hide(msgFragment)
                            .hide(myFragment)
                            .hide(shopBagFragment)
                            .show(friendsFragment)
                            .commit();
                    addStatisticsEvent("tabFilter");
                }
                break;
            case R.id.ll_msg_main:
                setMsgMainEnabled(false);
                if (indexPosition != 2) {
                    indexPosition = 2;
                    getSupportFragmentManager().beginTransaction()
                            .hide(homeFragment)
                            .hide(friendsFragment)
                            .hide(shopBagFragment)
                            .hide(myFragment)
                            .show(msgFragment)
                            .commit();
                    addStatisticsEvent("tabMessage");
                }
                break;

            case R.id.ll_shop_main:
                setShopMainEnabled(false);
                if (indexPosition != 3) {
                    indexPosition = 3;
                    getSupportFragmentManager().beginTransaction()
                            .hide(homeFragment)
                            .hide(friendsFragment)
                            .hide(myFragment)
                            .hide(msgFragment)
                            .show(shopBagFragment)
                            .commit();
                    addStatisticsEvent("tabShop");
                }
                break;
            case R.id.ll_mine_main:
                setMineMainEnabled(false);
                if (indexPosition != 4) {
                    indexPosition = 4;
                    getSupportFragmentManager().beginTransaction()
                            .hide(homeFragment)
                            .hide(friendsFragment)
                            .hide(msgFragment)
                            .hide(shopBagFragment)
                            .show(myFragment)
                            .commit();
                    addStatisticsEvent("tabMine");
                }
                break;
        }
    }

    /**
     * Re-enables every tab so exactly one can then be disabled as the selected tab.
     */
    private void initStyle() {
        setHomeMainEnabled(true);
        setFilterMainEnabled(true);
        setMsgMainEnabled(true);
        setMineMainEnabled(true);
        setShopMainEnabled(true);
    }

    /**
     * 版本更新
     */
    private void upVersion() {
        Map map = Api.getParameters();
        map.put("action", "version");
        map.put("version", getVerName(this));
        map.put("app_type", "android");

        RequestManager.getInstance().mServiceStore
                .system(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {

                        LogUtils.e("wfxtest", "版本更新" + result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                Gson gson = new Gson();
                                UpVersionBean upVersionBean = gson.fromJson(result, UpVersionBean.class);
                                UpVersionBean.VersionInfoBean version_info = upVersionBean.getVersion_info();

                                // A null update value throws here; the catch below logs it and no
                                // dialog appears.
                                if (!version_info.getUpdate().equals("0")) {
                                    TipsDialogFragment dialogFragment = TipsDialogFragment.getInstance(version_info.getVersion(), version_info.getDescription(), version_info.getUpdate());
                                    dialogFragment.show(MainActivity.this.getSupportFragmentManager(), "showTPTipsView");
                                    dialogFragment.setOnDialogClickListener(new TipsDialogFragment.OnDialogClickListener() {
                                        @Override
                                        public void onClickCancel() {
                                            dialogFragment.dismiss();
                                        }

                                        @Override
                                        public void onClickOk() {
                                            if (reqStorage("存储权限:更新app")) {
                                                showToast("开始下载...");
                                                downLoadApk(MainActivity.this, version_info.getApk_url());
                                                // This branch only runs when update is not "0", so
                                                // this dismiss condition is false here and the
                                                // dialog stays open after the download starts.
                                                if (version_info.getUpdate().equals("0")) {
                                                    dialogFragment.dismiss();
                                                }
                                            }

                                        }
                                    });
                                    dialogFragment.setCancelable(false);
                                } else if (version_info.getIs_update().equals("T")) {

                                    // interval_day is parsed as a float. A non-numeric value
                                    // throws NumberFormatException, which is caught below, and no
                                    // dialog is shown.
                                    float interval_day = Float.valueOf(version_info.getInterval_day());

                                    String showDowntime = PrefLoginUtils.getString(MainActivity.this, "showDowntime", "");

                                    // With no stored timestamp this is treated as the first
                                    // prompt: the time is stored now and the dialog is shown at
                                    // once.
                                    if (TextUtils.isEmpty(showDowntime)) {
                                        PrefLoginUtils.putString(MainActivity.this, "showDowntime", System.currentTimeMillis() + "");
                                        TipsDialogFragment dialogFragment = TipsDialogFragment.getInstance(version_info.getVersion(), version_info.getDescription(), version_info.getUpdate());
                                        dialogFragment.show(MainActivity.this.getSupportFragmentManager(), "showTPTipsView");
                                        dialogFragment.setOnDialogClickListener(new TipsDialogFragment.OnDialogClickListener() {
                                            @Override
                                            public void onClickCancel() {
                                                dialogFragment.dismiss();
                                            }

                                            @Override
                                            public void onClickOk() {
                                                if (reqStorage("存储权限:更新app")) {
                                                    showToast("开始下载...");
                                                    downLoadApk(MainActivity.this, version_info.getApk_url());
                                                    if (version_info.getUpdate().equals("0")) {
                                                        dialogFragment.dismiss();
                                                    }
                                                }

                                            }
                                        });
                                        dialogFragment.setCancelable(false);
                                    } else {

                                        long showDowntimeLong = Long.valueOf(showDowntime);
                                        long newTime = System.currentTimeMillis();
                                        long l = newTime - showDowntimeLong;
                                        // The interval is computed in float milliseconds. Example:
                                        // interval_day 1.5 → 1.5 × 86,400,000 = 129,600,000 ms. A
                                        // prompt shown 100,000,000 ms ago is then skipped, while
                                        // one shown 130,000,000 ms ago repeats and resets the
                                        // stored time.
                                        if (l >= interval_day * 24 * 60 * 60 * 1000) {
                                            PrefLoginUtils.putString(MainActivity.this, "showDowntime", System.currentTimeMillis() + "");
                                            TipsDialogFragment dialogFragment = TipsDialogFragment.getInstance(version_info.getVersion(), version_info.getDescription(), version_info.getUpdate());
                                            dialogFragment.show(MainActivity.this.getSupportFragmentManager(), "showTPTipsView");
                                            dialogFragment.setOnDialogClickListener(new TipsDialogFragment.OnDialogClickListener() {
                                                @Override
                                                public void onClickCancel() {
                                                    dialogFragment.dismiss();
                                                }

                                                @Override
                                                public void onClickOk() {
                                                    if (reqStorage("存储权限:更新app")) {
                                                        showToast("开始下载...");
                                                        downLoadApk(MainActivity.this, version_info.getApk_url());
                                                        if (version_info.getUpdate().equals("0")) {
                                                            dialogFragment.dismiss();
                                                        }
                                                    }
                                                }
                                            });
                                            dialogFragment.setCancelable(false);
                                        }
                                    }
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

    /**
     * Empties the Downloads/myDownLoad folder first. It then registers a download-complete
     * receiver and queues a system DownloadManager request that saves the file as
     * myDownLoad/ONE.apk, visible in the downloads UI, with "ONE" as its notification title and
     * description.
     */
    public void downLoadApk(Context context, String url) {
        String downloadPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator + "myDownLoad";
        Log.e("wfxtest", downloadPath);
        File file = new File(downloadPath);
        // Clearing the folder first removes files from earlier downloads, leaving only the new
        // download in the target directory.
        deleteFile(file);
        Uri uri = Uri.parse(url);
        mReceiver = new DownloadFinishReceiver();
        registerReceiver(mReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // 创建下载请求
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "myDownLoad/" + "ONE".replace("Apk", "") + ".apk");
        request.setVisibleInDownloadsUi(true);
        // 允许媒体扫描，根据下载的文件类型被加入相册、音乐等媒体库
        request.allowScanningByMediaScanner();
        // 设置通知栏的标题和描述
        request.setTitle("ONE");
        request.setDescription("ONE");
        // 使用系统的下载服务开始下载
        manager.enqueue(request);
    }


    /**
     * Deletes files recursively under a directory but leaves the directories themselves. A plain
     * file is deleted if it exists, and a path that does not exist is left alone.
     */
    private void deleteFile(File file) {

        if (file.isDirectory()) {
            File files[] = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                this.deleteFile(files[i]);
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Zero hides the unread counter. Any other value, including a negative one, shows it with that
     * number as text.
     */
    public void setUnReadCount(int num) {
        if (num == 0) {
            tv_unRead_num.setVisibility(View.GONE);
        } else {
            tv_unRead_num.setVisibility(View.VISIBLE);
            tv_unRead_num.setText(num + "");
        }

    }

    /**
     * Each resume refreshes the new-fans and notice counts from the server. The shop badge is set
     * from the stored shopNum, with a null check in case the helper does not exist yet. initRxbus
     * can also call this method directly for a "main"/"onResume" event.
     */
    @Override
    public void onResume() {
        super.onResume();

        getNewFansCount();
        getMsgNum();
        runOnUiThread(() -> {
            int shopNum = PrefLoginUtils.getInt(this, "shopNum", 0);
            if (badgeHelperShop != null) {
                badgeHelperShop.setBadgeNumber(shopNum);
            }
            setUnNum();
        });
    }

    /**
     * Reads notice_count as a string. Empty or "0" clears the badge, and any other value is parsed
     * and shown. A non-numeric value throws, is caught, and leaves the badge unchanged.
     */
    private void getMsgNum() {
        Map map = Api.getParameters();
        map.put("action", "count");

        RequestManager.getInstance().mServiceStore
                .notice(map)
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
                                String notice_count = jsonObject.getString("notice_count");
                                if (!TextUtils.isEmpty(notice_count)) {
                                    if (!notice_count.equals("0")) {
                                        badgeHelperMsg.setBadgeNumber(Integer.valueOf(notice_count));
                                    } else {
                                        badgeHelperMsg.setBadgeNumber(0);
                                    }
                                } else {
                                    badgeHelperMsg.setBadgeNumber(0);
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

    /**
     * 获取新粉丝
     */
    private void getNewFansCount() {
        Map map = Api.getParameters();
        map.put("action", "fans_new");
        RequestManager.getInstance().mServiceStore
                .apiClub(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(this, true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("wfx", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            if (error == 0) {
                                Gson gson = new Gson();
                                NewFansBean newFansBean = gson.fromJson(result, NewFansBean.class);
                                if (newFansBean.fans_new_num == 0) {
                                    tv_num.setVisibility(View.GONE);
                                } else {
                                    tv_num.setVisibility(View.VISIBLE);
                                    tv_num.setText(newFansBean.fans_new_num + "");
                                }

                                friendsFragment.setNewFansCount(newFansBean);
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
     * Moved forward only when more than 3000 ms have passed since its last value; onMessage
     * updates it but reads nothing else from it.
     */
    private long vibratorLastExit;

    /**
     * Parses a socket message. The emit, data, cid, to_id and go_id fields are all required: a
     * missing one throws, skips all storing, and is only logged. An emit of "msg_type" is ignored.
     * While CommunicationActivity is open, only a receipt is sent. Otherwise a "recall" marks the
     * stored record with that cid as cate 100, and any other emit stores a new record.
     */
    @Override
    public void onMessage(String message) {
        try {
            LogUtils.e("=================" + message);
            JSONObject object = new JSONObject(message);
            String emit = object.getString("emit");
            JSONObject data = object.getJSONObject("data");
            Long cid = data.getLong("cid");
            String to_id = data.getString("to_id");
            String go_id = data.getString("go_id");

            if (!emit.equals("msg_type")) {
                if (messageManager.containsActivity(CommunicationActivity.class)) {
                    // No receipt is sent when the message's go_id equals this user's IM id.
                    if (!go_id.equals(myImId)) {
                        //回执
                        messageManager.sendReceiptMsg(1, cid, to_id, go_id);
                    }
                } else if (emit.equals("recall")) {
                    List<ChatRecordBean> list = ChatRecordBeanOperate.getInstance().getALLChatRecordBean();
                    ChatRecordBean reco = new ChatRecordBean();
                    reco.setCid(cid);
                    // The probe bean carries only the cid, so finding the stored record relies on
                    // ChatRecordBean.equals matching on what the probe sets.
                    if (list.contains(reco)) {
                        ChatRecordBean chatRecordBean = list.get(list.indexOf(reco));
                        chatRecordBean.setCate(100);
                        upDataBean(chatRecordBean);
                    }
                } else {

                    if ((System.currentTimeMillis() - vibratorLastExit) > 3000) {
                        vibratorLastExit = System.currentTimeMillis();
                    }
                    String content = data.getString("content");
                    // 缺少 mine 字段时抛出异常
                    data.getBoolean("mine");

                    ChatRecordBean bean = new ChatRecordBean();
                    bean.setAdd_time(data.getLong("add_time"));
                    bean.setContent(content);
                    bean.setAvatar(data.getString("avatar"));
                    bean.setUsername(data.getString("username"));
                    bean.setCid(cid);
                    // New records start with status 0 and take every field from the message. Their
                    // cate comes from the emit switch below.
                    bean.setStatus(0);
                    bean.setGo_id(data.getString("go_id"));
                    bean.setTo_id(data.getString("to_id"));
                    // Maps emit to the same cate codes syncMsg uses for previews: goods 3, images
                    // 2, coupon 4, order 5, audio 6, and anything else 1.
                    switch (emit) {
                        case "goods":
                            bean.setCate(3);
                            break;
                        case "images":
                            bean.setCate(2);
                            break;
                        case "coupon":
                            bean.setCate(4);
                            break;
                        case "order":
                            bean.setCate(5);
                            break;
                        case "audio":
                            bean.setCate(6);
                            break;
                        default:
                            bean.setCate(1);
                            break;
                    }
                    // The time-marker record is inserted before the message itself, so the marker
                    // precedes the message in insertion order.
                    isAddTime(bean);
                    insertBean(bean);
                }
            }

        } catch (Exception e) {
            LogUtils.e("转换出错,,,,,,,,,,,,,,,,,");
            e.printStackTrace();
        } finally {
            // Runs whether parsing succeeded or threw, and always on the UI thread, whichever
            // thread delivered the message.
            runOnUiThread(() -> setUnNum());
        }

    }

    /**
     * Inserts a cate-1000 time marker with the new message's cid and add_time when the table
     * returns no record or the gap from the returned record exceeds 180 add_time units. Example:
     * stored 1000, new 1200 → gap 200 → marker added; new 1100 → gap 100 → no marker.
     */
    private ChatRecordBean isAddTime(ChatRecordBean bean) {
        ChatRecordBean chatRecordBean = null;
        List<ChatRecordBean> chatRecordBeans = ChatRecordBeanOperate.getInstance().getFirstChatRecordBean2();
        if (chatRecordBeans.size() > 0) {
            ChatRecordBean chatRecordBean1 = chatRecordBeans.get(0);
            if (bean.getAdd_time() - chatRecordBean1.getAdd_time() > 60 * 3) {
                chatRecordBean = new ChatRecordBean();
                chatRecordBean.setCate(1000);
                chatRecordBean.setCid(bean.getCid());
                chatRecordBean.setAdd_time(bean.getAdd_time());
            }
        } else {
            chatRecordBean = new ChatRecordBean();
            chatRecordBean.setCate(1000);
            chatRecordBean.setCid(bean.getCid());
            chatRecordBean.setAdd_time(bean.getAdd_time());
        }
        insertBean(chatRecordBean);
        return chatRecordBean;
    }

    /**
     * All chat-record inserts in this activity go through this wrapper.
     */
    public void insertBean(ChatRecordBean bean) {
        ChatRecordBeanOperate.getInstance().insertChatRecord(bean);
    }

    /**
     * Counterpart of insertBean for records that already exist, used for sync duplicates and for
     * recalls.
     */
    public void upDataBean(ChatRecordBean bean) {
        ChatRecordBeanOperate.getInstance().upDataChatRecord(bean);
    }

    private void setUnNum() {

    }

    /**
     * The back key goes to mBackable first. If it is not handled, a second press within 2000 ms
     * clears every activity through activitysManager. Example: a press at 10,000 ms shows the
     * toast; a press at 11,500 exits; a press at 12,500 would show the toast again and reset the
     * timer.
     */
    @Override
    public void onBackPressed() {
        if (mBackable != null) {
            if (mBackable.goBack()) {
                return;
            }
        }
        if (System.currentTimeMillis() - lastExit > 2000) {
            showToast("再按一次返回键退出程序");
            lastExit = System.currentTimeMillis();
        } else {
            activitysManager.clearAll();
        }
    }

    /**
     * Releases resources in a set order: receiver, popup, RxBus subscription, then the
     * message-manager listener, activity registration and connection. super.onDestroy runs last.
     */
    @Override
    protected void onDestroy() {
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mCustomPopWindow != null) {
            mCustomPopWindow.dissmiss();
        }
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }

        if (messageManager != null) {
            messageManager.removeMessageListener(this);
            messageManager.removeActivity(this);
            // Closes the shared message manager as well as detaching this activity, so socket
            // messages stop once this screen is destroyed.
            messageManager.close();
        }

        super.onDestroy();
    }

    /**
     * A disabled tab is the selected tab. Selecting home also applies the label chosen by isTop,
     * so scrolling state decides between "首页" and "回顶部".
     */
    protected void setHomeMainEnabled(boolean enabled) {
        ivHomeMain.setEnabled(enabled);
        tvHomeMain.setEnabled(enabled);
        if (!enabled) {
            if (isTop) {
                setHome();
            } else {
                setHomeTop();
            }
        }
    }

    /**
     * Selecting the message tab (and each other non-home tab below) resets the home tab to its
     * normal label, so the to-top text does not remain visible.
     */
    protected void setMsgMainEnabled(boolean enabled) {
        ivMsgMain.setEnabled(enabled);
        tvMsgMain.setEnabled(enabled);
        if (!enabled) {
            setHome();
        }
    }

    protected void setFilterMainEnabled(boolean enabled) {
        ivFilterMain.setEnabled(enabled);
        tvFilterMain.setEnabled(enabled);
        if (!enabled) {
            setHome();
        }
    }

    protected void setMineMainEnabled(boolean enabled) {
        ivMineMain.setEnabled(enabled);
        tvMineMain.setEnabled(enabled);
        if (!enabled) {
            setHome();
        }
    }

    protected void setShopMainEnabled(boolean enabled) {
        ivShopMain.setEnabled(enabled);
        tvShopMain.setEnabled(enabled);
        if (!enabled) {
            setHome();
        }
    }

    /**
     * Subscribes to every RxBus event with delivery on the main thread. A "main" key with value
     * "onResume" reruns onResume, and an "addMsg" key starts syncMsg. The extra "bind" test is
     * already covered by the "addMsg" equality, so only "addMsg" reaches syncMsg.
     */
    private void initRxbus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable main = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof EventEntity) {
                        EventEntity entity = (EventEntity) event;
                        String key = entity.getKey();
                        if ("main".equals(key)) {
                            String value = entity.getValue();
                            if (value.equals("onResume")) {
                                onResume();
                            }
                        } else if (!"bind".equals(key) && "addMsg".equals(key)) {
                            Log.e("wfx", "addMsg======================");
                            syncMsg();
                        }
                    }
                });
        // Added to the composite so onDestroy's clear stops delivery to this finished activity.
        mCompositeDisposable.add(main);
    }

    /**
     * Fetches filter options and stores the raw JSON under the "filter" login pref when the
     * request succeeds, so it can be read later without another request.
     */
    private void getData() {
        Map map = Api.getParameters();
        map.put("action", "filter");
        RequestManager.getInstance().mServiceStore
                .search3(map)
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
                                PrefLoginUtils.putString(MainActivity.this, "filter", result);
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

}
