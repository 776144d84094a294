/*
 * Runs a one-to-one chat screen between the current user and one peer (a customer-service account
 * when no peer id is given). Every record lives in chatRecordBeans, the list behind the
 * RecyclerView, and each change is also written to the local greenDAO database. syncMsg pulls
 * newer server records, then getLocaHis prepends stored history a page at a time. Outgoing
 * messages are shown at once with sentStatus 1; images and voice clips are uploaded first, then
 * sendMsg posts the message and writes back the server cid and final status. Incoming socket
 * messages reach onMessage on the main thread, while isOpen and isOpenVoice track which bottom
 * panel or input mode is showing.
 */
package com.qualelix.one.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.qualelix.one.R;
import com.qualelix.one.activity.askgoods.AskGoodsDetailActivity;
import com.qualelix.one.activity.askgoods.BuyGoodsActivity;
import com.qualelix.one.activity.askgoods.DynamicDetailsActivity;
import com.qualelix.one.activity.askgoods.GoodsChangePriceActivity;
import com.qualelix.one.activity.askgoods.ReportUserActivity;
import com.qualelix.one.adapter.chat.CommunicationAdapter;
import com.qualelix.one.adapter.chat.ExpressionAdapter;
import com.qualelix.one.adapter.chat.MoreAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.chat.ChatGoodsBean;
import com.qualelix.one.bean.chat.ChatImgBean;
import com.qualelix.one.bean.chat.ChatOrderBean;
import com.qualelix.one.bean.chat.ChatRecordBean;
import com.qualelix.one.bean.chat.ChatVoiceBean;
import com.qualelix.one.bean.chat.DrawableBean;
import com.qualelix.one.bean.chat.MessageCenterBean;
import com.qualelix.one.bean.chat.SyncMsgBean;
import com.qualelix.one.bean.chat.UpFileBean;
import com.qualelix.one.bean.chat.UpImgBean;
import com.qualelix.one.greedao.DaoSession;
import com.qualelix.one.helper.ChatRecordBeanOperate;
import com.qualelix.one.helper.MessageCenterBeanOperate;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.message.MediaManager;
import com.qualelix.one.message.MessageListener;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.DownloadUtil;
import com.qualelix.one.tool.EmojiUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.TakePictureManager;
import com.qualelix.one.tool.Utils;
import com.qualelix.one.tool.helper.InputMethodUtils;
import com.qualelix.one.widget.chat.VoiceRecordView;
import com.qualelix.one.widget.chat.utils.FileUtils;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONObject;

import top.zibin.luban.Luban;

/**
 * 客服1V1聊天
 */
public class CommunicationActivity extends BaseActivity implements TakePictureManager.takePictureCallBackListener, OnRefreshListener, MessageListener {

    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.rv_expression)
    RecyclerView rvExpression;
    @BindView(R.id.et_msg)
    EditText etMsg;
    @BindView(R.id.ll_more)
    LinearLayout llMore;

    @BindView(R.id.iv_del)
    ImageView ivDelete;
    @BindView(R.id.tv_send)
    TextView tvSend;

    @BindView(R.id.iv_voice)
    ImageView ivVoice;

    @BindView(R.id.tv_right)
    TextView tv_right;//举报
    /**
     * Pull-to-refresh on this layout loads the next older page of local history through onRefresh,
     * not new server messages.
     */
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srl_srl;        //刷新

    @BindView(R.id.rv_more)
    RecyclerView rvMore;
    @BindView(R.id.fl_expression)
    FrameLayout flExpression;
    @BindView(R.id.fl_more)
    FrameLayout flMore;

    @BindView(R.id.tv_voice)
    TextView tvVoice;
    /**
     * Recording widget; it is given tvVoice as the view to record from, and reports a finished
     * clip as a file path and a duration in milliseconds.
     */
    @BindView(R.id.voice)
    VoiceRecordView voice;
    /**
     * Banner above the input that shows the last goods card found in buyChatRecordBean, with a
     * close button and a buy button.
     */
    @BindView(R.id.llPurchasingRing)
    RelativeLayout llPurchasingRing;
    @BindView(R.id.ivClose)
    ImageView ivClose;
    @BindView(R.id.ivGoodsHead)
    ImageView ivGoodsHead;
    @BindView(R.id.tvName)
    TextView tvName;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvBuyNow)
    TextView tvBuyNow;
    @BindView(R.id.chat_input)
    LinearLayout chatInput;

    private String user_id;
    /**
     * Falls back to the kefu_im_id preference when the launching intent gives no peer id, so an
     * empty extra opens the customer-service chat.
     */
    private String received_im_id;//对方
    private String sent_im_id;//自己
    private String myUsername;//自己昵称
    private String received_im_head;
    private String received_im_name;

    private int downStatus;
    private int log;
    /**
     * The list the adapter is built on, so adapter positions index into it. Besides messages it
     * holds divider records (cate 1000) added by isAddTime and a marker record (cate 101) appended
     * at the end by each non-empty history page.
     */
    private List<ChatRecordBean> chatRecordBeans = new ArrayList<>();
    private CommunicationAdapter communicationAdapter;
    private LinearLayoutManager linearLayoutManager;
    private TakePictureManager takePictureManager;
    private CompositeDisposable mCompositeDisposable;
    /**
     * True while the hold-to-talk button replaces the text box; flipped only by the voice icon and
     * by opening a panel through setVis.
     */
    private boolean isOpenVoice;//判断是否是语音
    /**
     * Panel state read by setVis, onBackPressed and the input's touch listener; opening one panel
     * replaces the other, and tapping the same button again closes it.
     */
    private int isOpen = 0; // 1 表情 0无 2 更多

    /**
     * mPage counts history pages already asked for; max_page grows by one for each non-empty page
     * and is pinned to mPage once a page comes back empty, which makes onRefresh stop loading.
     * Example: start 0 and 1, a first page with records makes max_page 2, refresh loads page 1, an
     * empty result sets max_page to 1, and the next refresh only finishes the spinner.
     */
    private int mPage = 0;
    private int max_page = 1;

    //更多去图片表情
    private List<DrawableBean> Moredrawables = new ArrayList<>();
    /**
     * Milliseconds to wait before the panel is hidden after the text box is touched;
     * showEmotionPanel removes this pending task if a panel is opened again first.
     */
    private long delayMillis = 200;
    /**
     * 标题
     */
    private String[] moreTitle = new String[]{"图片", "相机", "商品", "订单", "收藏", "购物车"};
    /**
     * 图片
     */
    private int[] moreDrawable = new int[]{R.drawable.service_btn_photo,
            R.drawable.service_btn_camera, R.drawable.service_btn_send_commodtity,
            R.drawable.service_btn_order, R.drawable.service_btn_sc, R.drawable.service_btn_gwc};
    /**
     * 更多
     */
    public static int COMMUN_GOODS_RESULTCODE = 102;
    /**
     * These two codes double as request codes and as the result codes that onActivityResult
     * compares against resultCode, so a picker screen must finish with 102 or 103 for its content
     * to be sent.
     */
    public static int COMMUN_ORDERS_RESULTCODE = 103;
    private String myAvatar;

    /**
     * Set once the keyboard is seen open, so the list is scrolled to the bottom on the
     * closed-to-open change rather than on every layout pass.
     */
    private boolean isShow;//控制发送消息滑动到底部
    /**
     * Fetched from the application in initData; records are read and written through
     * ChatRecordBeanOperate.
     */
    private DaoSession daoSession = null;//数据库
    /**
     * Records whose content parses as a goods card with goods_type 1, filled by getLocaHis; the
     * last entry drives the banner and the banner's close button pops it.
     */
    private List<ChatRecordBean> buyChatRecordBean = new ArrayList<>();
    /**
     * Holds the goods card whose price change screen was opened (request 408) so onActivityResult
     * can resend it with the new price and type.
     */
    private ChatGoodsBean changeChatGoodsBean = null;//为砍价商品提供

    /**
     * Detects the soft keyboard from the visible window frame, since no direct keyboard event is
     * used here.
     */
    private class KeyboardOnGlobalChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            Rect r = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
            int screenHeight = getScreenHeight();//屏幕高度
            // The part of the screen below the visible frame is taken as the keyboard. Example:
            // screen 1920 px and frame bottom 1100 gives 820 px, more than 1920 / 5 = 384, so the
            // keyboard counts as open; a bottom of 1800 gives 120 px and counts as closed.
            int keyHeight = screenHeight - r.bottom;//软键盘高度
            if (Math.abs(keyHeight) > screenHeight / 5 && isShow == false) {//当为显示键盘状态时
                setScrollBottom();
                isShow = true;
            } else {
                isShow = false;
            }
        }

        /**
         * Uses the default display height in pixels as the reference that the visible frame is
         * compared with.
         */
        protected int getScreenHeight() {
            return ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getHeight();
        }
    }


    /**
     * Listens to the app-wide RxBus on the main thread; objects that are not EventEntity are
     * ignored. The disposable is kept so onDestroy can clear it.
     */
    private void initRxBus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable disposable = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (!(o instanceof EventEntity)) return;
                    EventEntity event = (EventEntity) o;
                    String key = event.getKey();
                    // A "bind" event is acted on only when its value is "communication", and then
                    // re-runs the server sync.
                    if (key.equals("bind")) {
                        if (event.getValue().equals("communication")) {
                            syncMsg();
                        }
                    } else if (key.equals("addMsg")) {
                        // On "addMsg" the message manager is fetched from the application again
                        // and this screen is registered as a listener and tracked activity.
                        messageManager = MyApplication.getApp().getMessageManager();
                        messageManager.addMessageListener(this);
                        messageManager.putActivity(this);
                    } else if (key.equals("sendChat")) {
                        // A "sendChat" event's value is sent as a goods card (cate 3) without a
                        // local file path.
                        sendMsg(event.getValue(), 3, "");
                    }
                });
        mCompositeDisposable.add(disposable);
    }

    /**
     * Setup order matters: peer and own ids are resolved before the adapter is built with them,
     * the listeners are wired next, and only then does the sync start and any content passed by
     * the launching intent get sent.
     */
    @Override
    protected void initData() {
        daoSession = MyApplication.getApp().getDaoSession(); //获取数据库存储实例
        Bundle bundle = getIntent().getExtras();
        tv_right.setText("举报");
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(CommunicationActivity.this, ReportUserActivity.class));
            }
        });
        // The peer's name and avatar are taken from the extras only when non-empty, so a missing
        // name keeps the customer-service title set by the fallback.
        if (bundle != null) {
            if (!TextUtils.isEmpty(bundle.getString("received_im_id"))) {
                received_im_id = bundle.getString("received_im_id");
            } else {
                received_im_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "kefu_im_id", "");
                received_im_name = "在线客服";
            }
            if (!TextUtils.isEmpty(bundle.getString("received_im_name")))
                received_im_name = bundle.getString("received_im_name");
            if (!TextUtils.isEmpty(bundle.getString("received_im_head")))
                received_im_head = bundle.getString("received_im_head");
        } else {
            received_im_id = PrefLoginUtils.getString(MyApplication.getAppContext(), "kefu_im_id", "");
            received_im_name = "在线客服";
        }

        // Own id, avatar and nickname come from login preferences and default to empty strings,
        // and are stamped on every outgoing record.
        sent_im_id = PrefLoginUtils.getString(this, "my_im_id", "");
        myAvatar = PrefLoginUtils.getString(this, "my_avatar", "");
        myUsername = PrefLoginUtils.getString(this, "my_username", "");
        tvTitle.setText(TextUtils.isEmpty(received_im_name) ? "在线客服" : received_im_name);
        // The report button is shown only for a named peer other than customer service.
        if (!TextUtils.isEmpty(received_im_name) && !received_im_name.equals("在线客服")) {
            tv_right.setVisibility(View.VISIBLE);
        } else {
            tv_right.setVisibility(View.GONE);
        }

        //监听软键盘
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardOnGlobalChangeListener());//键盘监听
        //创建一个线性布局管理器
        linearLayoutManager = new LinearLayoutManager(this);
        //从顶部开始排列
        linearLayoutManager.setStackFromEnd(false);
        // The list is laid out from the top; code that needs the newest message in view scrolls to
        // the last position explicitly.
        rvData.setLayoutManager(linearLayoutManager);
        // Adapter gets both ids so it can tell own messages from the peer's, plus the emoji
        // drawables for rendering.
        communicationAdapter = new CommunicationAdapter(this, sent_im_id, received_im_id, received_im_head, chatRecordBeans, EmojiUtils.getInstance().getEmDrawables());
        rvData.setAdapter(communicationAdapter);

        srl_srl.setOnRefreshListener(this);
        // Lifting a finger on the message list closes any panel and the keyboard; returning false
        // lets the list still scroll and handle the touch.
        rvData.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setVis(0);//收起面板和键盘
            }
            return false;
        });

        voice.setRootView(tvVoice);
        // Builds the voice record before upload: it is shown, stored and summarized at once with
        // sentStatus 1, and content holds only the duration until the upload adds the remote path.
        voice.setOnRecordCompleteListener((filePath, duration) -> {
            if (TextUtils.isEmpty(filePath)) return;
            ChatVoiceBean voiceBeans = new ChatVoiceBean();
            // Duration is stored in whole seconds by integer division. Example: 4500 ms becomes 4,
            // and anything under 1000 ms becomes 0.
            voiceBeans.setDuration(duration / 1000);
            String content = new Gson().toJson(voiceBeans);
            ChatRecordBean recordBean = new ChatRecordBean();
            // add_time is kept in Unix seconds, which isAddTime and the long-click recall check
            // both rely on.
            recordBean.setAdd_time(new Date().getTime() / 1000);
            recordBean.setGo_id(sent_im_id);
            recordBean.setTo_id(received_im_id);
            recordBean.setUsername(myUsername);
            recordBean.setTo_username(received_im_name);
            recordBean.setTo_avatar(received_im_head);
            recordBean.setLoca_path(filePath);
            recordBean.setContent(content);
            recordBean.setAvatar(myAvatar);
            recordBean.setCate(6);
            recordBean.setSentStatus(1);
            Log.e("wfx", "isAddTime3333");
            // Must run before the record is added so any divider lands above it; the returned
            // divider (or null) is handed on so it can take the server cid.
            ChatRecordBean dataBean = isAddTime(recordBean);
            chatRecordBeans.add(recordBean);
            communicationAdapter.notifyDataSetChanged();
            upDataMsgCenter(recordBean);
            // Scrolls to the new last row, which is the voice record just appended.
            rvData.scrollToPosition(communicationAdapter.getItemCount() - 1);
            insertBean(recordBean);
            File audioFile = new File(filePath);
            // The recorder may still be writing the file, so a Timer checks it every 500 ms after
            // a 500 ms delay and starts the upload from the timer thread once the file exists and
            // is not empty.
            Timer mTimer = new Timer();
            //等录音文件写好后上传
            TimerTask mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // The timer is cancelled before uploading so the upload starts once for this
                    // clip.
                    if (audioFile.exists() && audioFile.length() > 0) {
                        mTimer.cancel();
                        upDataAudio(audioFile, filePath, duration, recordBean, dataBean);
                    }
                }
            };
            mTimer.schedule(mTimerTask, 500, 500); //每500毫秒检查
        });


        // Touching the text box means the keyboard is about to show: the more icon is reset if the
        // more panel was open, the panel state is cleared, and a visible panel is hidden after
        // delayMillis.
        etMsg.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Tells the keyboard helper it is now showing, which the voice toggle reads to
                // decide between hiding the keyboard and hiding a panel.
                InputMethodUtils.setKeyboardShowing(true);
                if (isOpen == 2) {
                    ivMore.setImageDrawable(Utils.getDrawable(R.drawable.service_btn_open));
                }
                isOpen = 0;
                LogUtils.e("---------------11111");
                if (isEmotionPanelShowing()) {
                    flMore.postDelayed(mHideEmotionPanelTask, delayMillis);
                }
            }
            return false;
        });

        // The delete icon starts greyed because the box starts empty; the text watcher keeps it in
        // step afterwards.
        ivDelete.getDrawable().setColorFilter(Utils.getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
        etMsg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send and more swap on the trimmed text, while the delete icon follows the raw
                // length. Example: "  " keeps the more icon but enables delete, since its length
                // is 2.
                String msg = s.toString();
                if (!TextUtils.isEmpty(msg.trim())) {
                    ivMore.setVisibility(View.GONE);
                    tvSend.setVisibility(View.VISIBLE);
                } else {
                    ivMore.setVisibility(View.VISIBLE);
                    tvSend.setVisibility(View.GONE);
                }
                // At zero length the icon is greyed and made unclickable, so a click cannot reach
                // the delete handler on an empty box.
                if (msg.length() == 0) {
                    ivDelete.getDrawable().setColorFilter(Utils.getColor(R.color.color_999999), PorterDuff.Mode.SRC_ATOP);
                    ivDelete.setEnabled(false);
                    ivDelete.setClickable(false);
                } else {
                    ivDelete.getDrawable().clearColorFilter();
                    ivDelete.setEnabled(true);
                    ivDelete.setClickable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Starts the helper's keyboard detection, which the keyboard-showing checks in the voice
        // toggle depend on.
        InputMethodUtils.detectKeyboard(this);

        // Closing the banner drops the last group-buy card and shows the one before it, or hides
        // the banner when none remain.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyChatRecordBean == null || buyChatRecordBean.size() == 0) {
                    return;
                }
                // Only the in-memory list shrinks; the card stays in the chat and in the database.
                buyChatRecordBean.remove(buyChatRecordBean.size() - 1);
                if (buyChatRecordBean == null || buyChatRecordBean.size() == 0) {
                    llPurchasingRing.setVisibility(View.GONE);
                    return;
                }
                llPurchasingRing.setVisibility(View.VISIBLE);
                ChatRecordBean dataBeans = buyChatRecordBean.get(buyChatRecordBean.size() - 1);
                String content1 = dataBeans.getContent();
                Gson gson1 = new Gson();
                ChatGoodsBean goodsBean = gson1.fromJson(content1, ChatGoodsBean.class);
                Glide.with(CommunicationActivity.this).load(goodsBean.getGoods_thumb()).into(ivGoodsHead);
                tvName.setText(goodsBean.getGoods_name());
                tvPrice.setText(goodsBean.getGoods_price());


                // Buy is hidden when the card was addressed to the current user, and also when its
                // price string equals "￥0.00" exactly; only otherwise is it shown.
                if (dataBeans.getTo_id().equals(sent_im_id)) {//判断是否是发送者还是接受者
                    tvBuyNow.setVisibility(View.GONE);
                } else {
                    if (goodsBean.getGoods_price().equals("￥0.00")) {//判读商品是否被砍完价
                        tvBuyNow.setVisibility(View.GONE);
                    } else {
                        tvBuyNow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        // The banner's buy button reads the same last card; it opens the purchase screen only for
        // goods_type 1 and does nothing for other cards.
        tvBuyNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buyChatRecordBean == null || buyChatRecordBean.size() == 0) {
                    return;
                }

                // When cate is not 3 the intent is built but never started.
                int cate = buyChatRecordBean.get(buyChatRecordBean.size() - 1).getCate();
                Intent intent = new Intent(CommunicationActivity.this, BuyGoodsActivity.class);
                if (cate == 3) {//商品
                    String content1 = buyChatRecordBean.get(buyChatRecordBean.size() - 1).getContent();
                    Gson gson1 = new Gson();
                    ChatGoodsBean goodsBean = gson1.fromJson(content1, ChatGoodsBean.class);
                    intent.putExtra("goods_id", goodsBean.getGoods_id());
                    if (goodsBean.getGoods_type() == 1) {//团购跳转
                        startActivityForResult(intent, 10000);
                    }
                }

            }
        });

        // Only the views registered here reach the child click listener below.
        communicationAdapter.addChildClickViewIds(R.id.msg_status, R.id.content_layout, R.id.bubble, R.id.tvBuyNow, R.id.tvCancel,
                R.id.tvSend, R.id.tvLookLogistics, R.id.timestamp, R.id.tvChangePrice);
        // Each case reads the record at the clicked adapter position, so the list must not change
        // between the click and the lookup.
        communicationAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // A present local file is played at once; otherwise the clip is downloaded from
                // the remote path in its content, and the row is refreshed but not played, so the
                // user taps again to listen.
                case R.id.bubble://播放音频
                    ChatRecordBean messageInfo = communicationAdapter.getData().get(position);
                    String filePath = messageInfo.getLoca_path();
                    View animView = view.findViewById(R.id.bubble);
                    boolean isSend = true;
                    // For a clip from the peer, tapping hides the unread dot and sets voice_status
                    // 1 on the in-memory record.
                    if (!messageInfo.getGo_id().equals(sent_im_id)) {
                        ImageView imgReadFlag = view.findViewById(R.id.iv_unread_voice);
                        imgReadFlag.setVisibility(View.INVISIBLE);
                        isSend = false;
                        messageInfo.setVoice_status(1);
                    }
                    if (FileUtils.fileIsExists(filePath)) {
                        playVoice(animView, filePath, isSend);
                    } else {
                        // Status 2 is set by progress callbacks, so taps during an ongoing
                        // download only show a wait message.
                        if (messageInfo.getVoice_down_staus() == 2) {
                            showToast("请稍后...");
                            return;
                        }
                        String json = messageInfo.getContent();
                        Gson gson = new Gson();
                        ChatVoiceBean voiceBean = gson.fromJson(json, ChatVoiceBean.class);
                        String remotePath = voiceBean.getRemotePath();

                        // Download status goes 1 on start, 2 while progressing, 0 on success with
                        // the local path saved to the database, and -1 on failure.
                        DownloadUtil.get().download(remotePath, "one", new DownloadUtil.OnDownloadListener() {
                            @Override
                            public void onStart(String path) {
                                messageInfo.setVoice_down_staus(1);//正在下载
                            }

                            @Override
                            public void onDownloadSuccess(String path) {
                                messageInfo.setLoca_path(path);
                                messageInfo.setVoice_down_staus(0);
                                upDataBean(messageInfo);
                                notifyItemChanged(messageInfo);
                            }

                            @Override
                            public void onDownloading(int progress) {
                                messageInfo.setVoice_down_staus(2);
                            }

                            @Override
                            public void onDownloadFailed(Exception e) {
                                messageInfo.setVoice_down_staus(-1);
                                notifyItemChanged(messageInfo);
                            }
                        });
                    }
                    break;


                // Resending an image, or a voice message whose upload failed, uploads the kept local
                // file again for the same record. Any other record is marked deleted, removed from
                // the list and database, and its content sent again as a brand-new message with a
                // fresh time and divider check.
                case R.id.msg_status://重新发消息
                    // The choice runs only after the user confirms; cancelling leaves the record
                    // as it is.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setMessage("重新发送?");
                    builder.setPositiveButton("确定", (dialogInterface, i2) -> {
                                ChatRecordBean dataBean1 = chatRecordBeans.get(position);
                                String content1 = dataBean1.getContent();
                                int cate1 = dataBean1.getCate();
                                String loca_path1 = dataBean1.getLoca_path();
                                // The voice content is parsed only for cate 6, so resendVoice
                                // stays null for every other type.
                                ChatVoiceBean resendVoice = cate1 == 6 ? new Gson().fromJson(content1, ChatVoiceBean.class) : null;
                                // Example: a voice clip whose upload failed has an empty remote
                                // path and a local file, so it is uploaded again; one that
                                // uploaded but failed to send has a remote path and falls to the
                                // full resend below, reusing that path without a new upload.
                                if (FileUtils.fileIsExists(loca_path1) && (cate1 == 2 || (resendVoice != null && TextUtils.isEmpty(resendVoice.getRemotePath())))) {
                                    dataBean1.setSentStatus(1);
                                    upDataBean(dataBean1);
                                    notifyItemChanged(dataBean1);
                                    // The record is reset to sending and saved before the upload
                                    // so the row shows progress during it.
                                    if (cate1 == 2) {
                                        // The image is compressed again with Luban on an io thread
                                        // before upload; null is passed as the divider because the
                                        // record keeps its original place.
                                        Flowable.just(loca_path1)
                                                .subscribeOn(Schedulers.io())
                                                .map(file1 -> Luban.with(this).load(file1).get(file1))
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribe(file1 -> upDataImg(file1, dataBean1, null), throwable -> {
                                                    throwable.printStackTrace();
                                                    dataBean1.setSentStatus(-1);
                                                    upDataBean(dataBean1);
                                                    notifyItemChanged(dataBean1);
                                                });
                                    } else {
                                        upDataAudio(new File(loca_path1), loca_path1, resendVoice.getDuration(), dataBean1, null);
                                    }
                                    return;
                                }
                                // The old record is flagged deleted and removed from the list
                                // before sendMsg builds a replacement at the bottom with a fresh
                                // time.
                                dataBean1.setDelStatus(1);
                                chatRecordBeans.remove(dataBean1);
                                upDataBean(dataBean1);
                                sendMsg(content1, cate1, loca_path1);
                            }
                    );
                    builder.setNegativeButton("取消", null);
                    builder.show();
                    break;




                /*-------------------跳转界面---------------------*/
                case R.id.content_layout:
                    // Opens the screen for the tapped card by cate: 3 goods, 4 coupons, 5 orders,
                    // 6 wanted goods; other cates do nothing.
                    ChatRecordBean dataBean2 = communicationAdapter.getData().get(position);
                    int cate2 = dataBean2.getCate();
                    Bundle bun = new Bundle();
                    // A goods card that does not parse, or that has no goods_type field, shows a
                    // toast instead of opening a screen.
                    if (cate2 == 3) {
                        try {
                            String content2 = dataBean2.getContent();
                            Gson gson2 = new Gson();
                            ChatGoodsBean goodsBean = gson2.fromJson(content2, ChatGoodsBean.class);
                            bun.putString("id", goodsBean.getGoods_id());
                            bun.putString("goods_id", goodsBean.getGoods_id());

                            // goods_type picks the screen: 0 opens SameParagraphActivity, 1 and 3
                            // open DynamicDetailsActivity with from 2, 2 and 4 open it with from
                            // 1, and any other value opens nothing.
                            if (goodsBean.getGoods_type() == 0) {//普通商品
                                startActivity(SameParagraphActivity.class, bun, false);
                            } else if (goodsBean.getGoods_type() == 1 || goodsBean.getGoods_type() == 3) {//团购, 砍价
                                bun.putInt("from", 2);
                                startActivity(DynamicDetailsActivity.class, bun, false);
                            } else if (goodsBean.getGoods_type() == 2 || goodsBean.getGoods_type() == 4) {//现货, 现货砍价
                                // 现货跳转
                                bun.putInt("from", 1);
                                startActivity(DynamicDetailsActivity.class, bun, false);
                            }
                        } catch (Exception e) {
                            showToast("商品不存在");
                        }


                    } else if (cate2 == 4) {
                        // Coupon cards carry no id that is passed on; the coupon list opens.
                        startActivity(CouponActivity.class, false);
                    } else if (cate2 == 5) {
                        // order_type 0 opens OrderDetailsActivity, 1 or 2 open
                        // OrderDetailsNewActivity, and other values do nothing.
                        String orderContent = dataBean2.getContent();
                        Gson gson2 = new Gson();
                        ChatOrderBean orderBean = gson2.fromJson(orderContent, ChatOrderBean.class);
                        //0为普通订单，1为团购订单，2为砍价订单
                        Log.e("wfx", "cate = " + orderBean.getOrder_type());
                        if (orderBean.getOrder_type() == 0) {
                            bun.putString("order_id", orderBean.getOrder_id());
                            startActivity(OrderDetailsActivity.class, bun, false);
                        } else if (orderBean.getOrder_type() == 1 || orderBean.getOrder_type() == 2) {
                            bun.putString("order_id", orderBean.getOrder_id());
                            startActivity(OrderDetailsNewActivity.class, bun, false);
                        }
                    } else if (cate2 == 6) {
                        // A wanted-goods card is parsed with the goods bean and only its goods_id
                        // is passed on.
                        try {
                            String content6 = dataBean2.getContent();
                            Gson gson2 = new Gson();
                            ChatGoodsBean goodsBean = gson2.fromJson(content6, ChatGoodsBean.class);
                            bun.putString("id", goodsBean.getGoods_id());
                            startActivity(AskGoodsDetailActivity.class, bun, false);
                        } catch (Exception e) {
                            showToast("求货商品不存在");
                        }

                    }
                    break;


                // Only the cate 101 marker appended by getLocaHis reacts here, opening the guide
                // screen; timestamps on other rows ignore the tap.
                case R.id.timestamp://客服指南
                    ChatRecordBean chatRecordBean1 = communicationAdapter.getData().get(position);
                    if (chatRecordBean1.getCate() == 101) {
                        startActivity(new Intent(this, TransactionGuideActivity.class));
                    }
                    break;


                // In-list buy on a goods card opens the purchase screen for goods types 1 to 4,
                // while the banner's buy button accepts type 1 only.
                case R.id.tvBuyNow://立即购买
                    ChatRecordBean dataBean4 = communicationAdapter.getData().get(position);
                    int cate4 = dataBean4.getCate();
                    Intent intent4 = new Intent(this, BuyGoodsActivity.class);
                    if (cate4 == 3) {//商品
                        String content4 = dataBean4.getContent();
                        Gson gson4 = new Gson();
                        ChatGoodsBean goodsBean = gson4.fromJson(content4, ChatGoodsBean.class);
                        intent4.putExtra("goods_id", goodsBean.getGoods_id());
                        if (goodsBean.getGoods_type() == 1 || goodsBean.getGoods_type() == 2
                                || goodsBean.getGoods_type() == 3 || goodsBean.getGoods_type() == 4) {
                            startActivityForResult(intent4, 10000);
                        }
                    }
                    break;

                // The card is kept in changeChatGoodsBean so the 408 result can resend it.
                // buy_user_id is the own user_id for type 1 and the peer's im id for type 2; other
                // types pass none.
                case R.id.tvChangePrice://修改商品价格
                    String content3 = chatRecordBeans.get(position).getContent();
                    Gson gson3 = new Gson();
                    changeChatGoodsBean = gson3.fromJson(content3, ChatGoodsBean.class);
                    Intent intent3 = new Intent(this, GoodsChangePriceActivity.class);
                    intent3.putExtra("goods_id", changeChatGoodsBean.getGoods_id());//商品id
                    if (changeChatGoodsBean.getGoods_type() == 1) {//团购商家发送
                        String myId = PrefLoginUtils.getString(MyApplication.getAppContext(), "user_id", "");
                        intent3.putExtra("buy_user_id", myId);
                    } else if (changeChatGoodsBean.getGoods_type() == 2) {//现货用户发送
                        intent3.putExtra("buy_user_id", received_im_id);
                    }
                    // Result code 408 with RESULT_OK is handled in onActivityResult by resending
                    // the card at the new price.
                    startActivityForResult(intent3, 408);
                    break;


                // Both order actions take order_id from the card's content; the shipping screen
                // uses request 10000, which onActivityResult does not match.
                case R.id.tvLookLogistics:
                    Intent intent10 = new Intent(CommunicationActivity.this, ShoperInvoicListActivity.class);
                    String content10 = communicationAdapter.getData().get(position).getContent();
                    Gson gson10 = new Gson();
                    ChatOrderBean orderBean10 = gson10.fromJson(content10, ChatOrderBean.class);
                    intent10.putExtra("order_id", orderBean10.getOrder_id());
                    startActivity(intent10);
                    break;


                // Uses adapter data for the record, like the other order action.
                case R.id.tvSend:
                    String content11 = communicationAdapter.getData().get(position).getContent();
                    Gson gson11 = new Gson();
                    ChatOrderBean orderBean11 = gson11.fromJson(content11, ChatOrderBean.class);
                    Intent intent11 = new Intent(this, ShoperSendGoodsActivity.class);
                    intent11.putExtra("order_id", orderBean11.getOrder_id());
                    startActivityForResult(intent11, 10000);
                    break;
                /*-------------------跳转界面---------------------*/
            }
        });


        // Long-pressing these views opens the copy, delete and withdraw popup.
        communicationAdapter.addChildLongClickViewIds(R.id.tv_chatcontent, R.id.image, R.id.bubble, R.id.content_layout);
        // Own messages may offer withdraw when younger than two minutes. For peer messages
        // handleLogicCopy offers copy for text and delete, whatever isRetract is.
        communicationAdapter.setOnItemChildLongClickListener((adapter, view, position) -> {
            ChatRecordBean recordBean = chatRecordBeans.get(position);
            String isFromSign = recordBean.getGo_id();
            int cate = recordBean.getCate();
            if (isFromSign.equals(sent_im_id)) {

                // add_time is in seconds and the clock in milliseconds, so the time is scaled
                // first. Example: add_time 1000 gives 1000000 ms; at 1090000 ms the age is 90000,
                // under the 120000 limit, so withdraw is shown.
                long m = recordBean.getAdd_time() * 1000;
                long m1 = new Date().getTime();
                long m2 = m1 - m;
                switch (view.getId()) {
                    case R.id.tv_chatcontent:
                        TextView textView = view.findViewById(R.id.tv_chatcontent);
                        showCopyPop(textView, recordBean, cate, true, m2 < 2 * 60 * 1000);
                        break;
                    case R.id.image:
                        ImageView imageView = view.findViewById(R.id.image);
                        showCopyPop(imageView, recordBean, cate, true, m2 < 2 * 60 * 1000);
                        break;
                    case R.id.bubble:
                        LinearLayout voiceBubble = view.findViewById(R.id.bubble);
                        showCopyPop(voiceBubble, recordBean, cate, true, m2 < 2 * 60 * 1000);
                        break;
                    case R.id.content_layout:
                        LinearLayout bubble = view.findViewById(R.id.content_layout);
                        showCopyPop(bubble, recordBean, cate, true, m2 < 2 * 60 * 1000);
                        break;
                }
            } else {
                switch (view.getId()) {
                    case R.id.tv_chatcontent:
                        TextView textView = view.findViewById(R.id.tv_chatcontent);
                        showCopyPop(textView, recordBean, cate, false, false);
                        break;
                    case R.id.image:
                        ImageView imageView = view.findViewById(R.id.image);
                        showCopyPop(imageView, recordBean, cate, false, true);
                        break;
                    case R.id.bubble:
                        LinearLayout voiceBubble = view.findViewById(R.id.bubble);
                        showCopyPop(voiceBubble, recordBean, cate, false, false);
                        break;
                    case R.id.content_layout:
                        LinearLayout bubble = view.findViewById(R.id.content_layout);
                        showCopyPop(bubble, recordBean, cate, false, true);
                        break;
                }
            }

            // Returns false, leaving the long click unconsumed.
            return false;
        });

        //表情
        rvExpression.setLayoutManager(new GridLayoutManager(this, 8));
        // Eight emoji per row; tapping one inserts it at the cursor through add.
        ExpressionAdapter expressionAdapter = new ExpressionAdapter(R.layout.item_expression, EmojiUtils.getInstance().getEmDrawables());
        rvExpression.setAdapter(expressionAdapter);
        expressionAdapter.setOnItemClickListener((adapter, view, position) -> {

            add(expressionAdapter.getData().get(position));
        });

        // Camera and crop results come back through successful and failed on this class, or
        // through attachToActivityForResult for unmatched results.
        takePictureManager = new TakePictureManager(this);
        takePictureManager.setTakePictureCallBackListener(this);

        //更多
        getMoreList();
        // Four options per row; the list comes from the parallel title and icon arrays.
        rvMore.setLayoutManager(new GridLayoutManager(this, 4));
        MoreAdapter moreAdapter = new MoreAdapter(R.layout.item_more, Moredrawables);
        rvMore.setAdapter(moreAdapter);
        moreAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Options are told apart by icon resource id, so changing moreDrawable changes both
            // what is shown and what a tap does.
            switch (Moredrawables.get(position).getDrawableInts()) {
                case R.drawable.service_btn_photo:
                    // Single-image pick, compressed by the picker; the result comes back with
                    // request 5000 and uses the compressed path.
                    PictureSelector.create(this)
                            .openGallery(PictureMimeType.ofImage())
                            .selectionMode(PictureConfig.SINGLE)
                            .previewImage(true)
                            .isCamera(false)
                            .isZoomAnim(false)
                            .sizeMultiplier(0.5f)
                            .compress(true)
                            .synOrAsy(true)
                            .forResult(5000);
                    break;
                case R.drawable.service_btn_camera:
                    // The camera shares request 5000 with the gallery, so both follow the same
                    // send path.
                    PictureSelector.create(this)
                            .openCamera(PictureMimeType.ofImage())
                            .compress(true)
                            .synOrAsy(true)
                            .forResult(5000);
                    break;
                case R.drawable.service_btn_send_commodtity:
                    // Goods, favorites and shopping bag all use COMMUN_GOODS_RESULTCODE, and each
                    // result is sent as a goods card.
                    Intent intent = new Intent(CommunicationActivity.this, ChatSendGoodsActivity.class);
                    intent.putExtra("flag", 1);
                    startActivityForResult(intent, COMMUN_GOODS_RESULTCODE);
                    break;
                case R.drawable.service_btn_order:
                    // type 1 is passed to the order list; a chosen order is sent as cate 5.
                    Bundle orderBundle = new Bundle();
                    Intent intent1 = new Intent(CommunicationActivity.this, MyAllOrderActivity.class);
                    orderBundle.putInt("type", 1);
                    intent1.putExtras(orderBundle);
                    startActivityForResult(intent1, COMMUN_ORDERS_RESULTCODE);
                    break;
                case R.drawable.service_btn_sc:
                    Intent intent2 = new Intent(CommunicationActivity.this, ChatFavoriteActivity.class);
                    startActivityForResult(intent2, COMMUN_GOODS_RESULTCODE);
                    break;
                case R.drawable.service_btn_gwc:
                    Intent intent3 = new Intent(CommunicationActivity.this, ChatSendShoppingBagActivity.class);
                    startActivityForResult(intent3, COMMUN_GOODS_RESULTCODE);
                    break;
            }
        });


        // The bus is subscribed before the first sync so "bind" and "addMsg" events are not
        // missed.
        initRxBus();
        //拉取消息并发送传入的内容
        syncMsg();
        // Content from the extras is sent right after the sync request goes out; the sync reply
        // arrives later and adds records after it. msg_type 1 sends it as an order card, any other
        // value as a goods card.
        if (bundle != null) {
            String content = bundle.getString("content", "");
            int msg_type = bundle.getInt("msg_type", 0);//1为订单
            if (msg_type == 1) {
                if (!TextUtils.isEmpty(content)) sendMsg(content, 5, "");
            } else {
                if (!TextUtils.isEmpty(content)) sendMsg(content, 3, "");
            }
        }
        //注册接收器
        messageManager.addMessageListener(this);
        //将具体Activity保存在队列
        messageManager.putActivity(this);

        // A purchasingContent extra is also sent as a goods card, after the listener registration.
        if (bundle != null && !TextUtils.isEmpty(bundle.getString("purchasingContent"))) {
            goodsContent = bundle.getString("purchasingContent");
            sendMsg(goodsContent, 3, "");
        }
    }

    private String goodsContent;

    /**
     * Asks the server for records between peer and self starting from a cid taken from the local
     * store, merges them into the list and database, updates the message-center summary, sends a
     * read receipt, and then loads local history.
     */
    private void syncMsg() {
        Log.e("wfx", "syncMsg");
        Long cid = -1L;
        List<ChatRecordBean> first = ChatRecordBeanOperate.getInstance().getFirstChatRecordBean();//cid
        // With no stored record the cid sent is -1.
        Long minId = (first != null && first.size() != 0) ? first.get(0).getCid() : cid;

        Map<String, String> maps = Api.getParameters();
        maps.put("cid", minId + "");
        maps.put("go_id", received_im_id);
        maps.put("to_id", sent_im_id);
        // Note the direction: go_id is the peer and to_id is self.
        RequestManager.getInstance().mServiceStore.sync_log(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("sync_log", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            // On a non-zero error the server message is shown and history is not
                            // loaded.
                            if (error == 0) {
                                Gson gson = new Gson();
                                SyncMsgBean syncMsgBean = gson.fromJson(result, SyncMsgBean.class);
                                List<ChatRecordBean> syncRecordBeans = syncMsgBean.getData();
                                // An empty server list skips the merge and goes straight to
                                // history loading.
                                if (syncRecordBeans.size() > 0) {
                                    ChatRecordBean recordBean = syncRecordBeans.get(0);
                                    // The first server record is captured before the list is
                                    // reversed, so the summary below uses it, not the last one
                                    // appended.
                                    Collections.reverse(syncRecordBeans);
                                    // Loaded once so each server record is checked against every
                                    // stored record, using ChatRecordBean.equals.
                                    List<ChatRecordBean> localRecordBeans = ChatRecordBeanOperate.getInstance().getALLChatRecordBean();

                                    for (ChatRecordBean syncRecordBean : syncRecordBeans) {
                                        // New records get a divider check, join the list and are
                                        // inserted; known ones overwrite the stored copy but are
                                        // not added to the visible list.
                                        if (!localRecordBeans.contains(syncRecordBean)) {
                                            Log.e("wfx", "isAddTime4444");
                                            isAddTime(syncRecordBean);
                                            chatRecordBeans.add(syncRecordBean);
                                            insertBean(syncRecordBean);
                                        } else {
                                            LogUtils.e("sync_log", "重复;;;;;;;;" + syncRecordBean.getContent());
                                            upDataBean(syncRecordBean);
                                        }
                                    }

                                    runOnUiThread(() -> {
                                        communicationAdapter.notifyDataSetChanged();
                                        rvData.scrollToPosition(communicationAdapter.getItemCount() - 1);
                                    });


                                    // Builds the conversation summary from the captured record,
                                    // with an unread count of 0 since the chat is open.
                                    int cate = recordBean.getCate();
                                    List<MessageCenterBean> dataBeans = MessageCenterBeanOperate.getInstance().getAll();
                                    MessageCenterBean centerBean = new MessageCenterBean();
                                    // When the summary table is empty a blank row is inserted
                                    // first so the update below has one to write over.
                                    if (dataBeans == null || dataBeans.size() == 0) {
                                        MessageCenterBeanOperate.getInstance().insertMessageCenter(centerBean);
                                    }

                                    centerBean.setTime(recordBean.getAdd_time());
                                    centerBean.setCid(recordBean.getCid());
                                    centerBean.setCate(cate);

                                    String content = recordBean.getContent();
                                    // Non-text types show a bracketed placeholder instead of their
                                    // JSON, and cate 100 shows the withdrawn-message text; text
                                    // and any other cate keep the raw content.
                                    switch (cate) {
                                        case 2:
                                            content = "[图片]";
                                            break;
                                        case 3:
                                            content = "[商品]";
                                            break;
                                        case 4:
                                            content = "[优惠券]";
                                            break;
                                        case 5:
                                            content = "[订单]";
                                            break;
                                        case 6:
                                            content = "[语音]";
                                            break;

                                        case 100:
                                            content = "你撤回了一条消息";
                                            break;
                                    }
                                    centerBean.setNum(0);
                                    centerBean.setContent(content);
                                    MessageCenterBeanOperate.getInstance().updateMessageCenter(centerBean);
                                    List<ChatRecordBean> status = ChatRecordBeanOperate.getInstance().getAllStatus(received_im_id, sent_im_id);
                                    if (status.size() > 0) {
                                        Log.e("wfxtest", "837aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa");
                                    }

                                    // cid -1 asks for every message between the pair to be marked
                                    // read; onMessage treats the same value that way on receipt.
                                    messageManager.sendReceiptMsg(1, -1L, sent_im_id, received_im_id);
                                }
                                // Reached after any successful sync, even an empty one, so the
                                // first history page always loads.
                                getLocaHis();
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


    /**
     * Toggles playback: tapping the clip that is playing stops it; tapping another one stops the
     * previous animation and starts the new clip.
     */
    final void playVoice(View animView, String filePath, boolean isSend) {
        //播放时动画停止
        if (communicationAdapter.animView != null) {
            // The view's tag is read as a Boolean to pick the sent or received static icon to
            // restore.
            boolean tag = (Boolean) communicationAdapter.animView.getTag();
            if (tag) {
                communicationAdapter.animView.setBackgroundResource(R.drawable.message_audio_send);
            } else {
                communicationAdapter.animView.setBackgroundResource(R.drawable.message_audio_recv);
            }
            communicationAdapter.animView = null;
        }
        //正在播放中，停止
        if (communicationAdapter.currentPlayView != null) {
            // Releasing the player and clearing currentPlayView is what makes a second tap on the
            // same clip act as stop.
            if (communicationAdapter.currentPlayView == animView) {
                MediaManager.release();
                communicationAdapter.currentPlayView = null;
                return;
            }
        }
        // The clicked bubble becomes the playing view and its recorder image the animated view
        // that the completion callback resets.
        communicationAdapter.currentPlayView = animView;
        communicationAdapter.animView = animView.findViewById(R.id.id_recorder_anim);
        if (isSend) {
            communicationAdapter.animView.setBackgroundResource(R.drawable.hd_voice_to_icon);
        } else {
            communicationAdapter.animView.setBackgroundResource(R.drawable.hd_voice_from_icon);
        }
        // The animated drawable set just before is cast and started; the icon changes back once
        // playback completes.
        AnimationDrawable animationDrawable = (AnimationDrawable) communicationAdapter.animView.getBackground();
        animationDrawable.start();
        MediaManager.playSound(this, filePath, mediaPlayer -> {
            communicationAdapter.currentPlayView = null;
            if (isSend) {
                communicationAdapter.animView.setBackgroundResource(R.drawable.message_audio_send);
            } else {
                communicationAdapter.animView.setBackgroundResource(R.drawable.message_audio_recv);
            }
        });
    }

    /**
     * Uploads an audio file as a multipart field named "file"; on code 0 the returned src and the
     * given duration become the record's content, the record is saved, and the message is sent
     * with its divider.
     */
    final void upDataAudio(File file, String audFilePath, int duration, ChatRecordBean recordBean, ChatRecordBean dataBean) {//file上传的音频文件
        RequestBody requestBodyAud = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileAud = MultipartBody.Part.createFormData("file", file.getName(), requestBodyAud);
        // This endpoint reports success in "code", while the chat message endpoints use "error".
        RequestManager.getInstance().mServiceStore.upload_file(fileAud).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // Any non-zero code, parse error or network error marks the record
                            // failed (-1) and saves it.
                            if (code == 0) {
                                Gson gson = new Gson();
                                UpFileBean upFileBean = gson.fromJson(result, UpFileBean.class);
                                String src = upFileBean.getData().getSrc();
                                ChatVoiceBean voiceBean = new ChatVoiceBean();
                                voiceBean.setRemotePath(src);
                                voiceBean.setDuration(duration);
                                String content = gson.toJson(voiceBean);
                                recordBean.setContent(content);

                                upDataBean(recordBean);
                                sendMsg(recordBean, dataBean);
                            } else {
                                showToast(jsonObject.getString("message"));
                                recordBean.setSentStatus(-1);//发送失败
                                upDataBean(recordBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            recordBean.setSentStatus(-1);//发送失败
                            upDataBean(recordBean);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                        showToast(error);
                        recordBean.setSentStatus(-1);//发送失败
                        upDataBean(recordBean);
                    }
                }));
    }


    /**
     * 更多-->标题和图标
     */
    private void getMoreList() {

        // Index i walks both arrays together, so moreTitle and moreDrawable must stay the same
        // length and order.
        for (int i = 0; i < moreDrawable.length; i++) {
            DrawableBean drawableBean = new DrawableBean();
            drawableBean.setName(moreTitle[i]);
            drawableBean.setDrawable(Utils.getDrawable(moreDrawable[i]));
            drawableBean.setDrawableInts(moreDrawable[i]);
            Moredrawables.add(drawableBean);
        }
    }

    /**
     * 消息删除，复制
     */
    protected void showCopyPop(View v, ChatRecordBean dataBean, int cate, boolean isFromSign, boolean isRetract) {
        // Builds the action popup for a long-pressed message and shows it centred above the anchor
        // view.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_chat_copy, null);
        handleLogicCopy(contentView, dataBean, cate, isFromSign, isRetract);
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(this)
                .setView(contentView)
                .setClippingEnable(false)
                .enableBackgroundDark(false)//弹出popu时，背景是否变暗
                .setAnimationStyle(-2)
                .setBgDarkAlpha(0.5f)//控制亮度
                .create();
        // x centres the popup on the anchor and y lifts it above. Example: anchor 300 by 120 and
        // popup 200 by 60 give x = 150 - 100 = 50 and y = -(120 + 60) = -180, so the popup's
        // bottom meets the anchor's top.
        mCustomPopWindow.showAsDropDown(v, v.getWidth() / 2 - mCustomPopWindow.getWidth() / 2, -(v.getHeight() + mCustomPopWindow.getHeight()));

    }

    /**
     * Own messages get copy, withdraw when allowed, and delete with divider clean-up; peer
     * messages get copy for text and a plain delete.
     */
    private void handleLogicCopy(View contentView, ChatRecordBean recordBean, int cate, boolean isFromSign, boolean isRetract) {
        if (isFromSign == true) {
            TextView copyView = contentView.findViewById(R.id.tv_copy);
            // Copies the raw content, which for non-text cates is their JSON string.
            copyView.setOnClickListener(v -> {
                mCustomPopWindow.dissmiss();
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", recordBean.getContent());
                cm.setPrimaryClip(mClipData);
            });

            TextView drawView = contentView.findViewById(R.id.tv_withdraw);
            View v1 = contentView.findViewById(R.id.v_1);
            View v2 = contentView.findViewById(R.id.v_2);
            // isRetract comes from the two-minute check in the long-click listener.
            if (isRetract) {
                drawView.setVisibility(View.VISIBLE);
            } else {
                drawView.setVisibility(View.GONE);
            }

            // Text messages show copy and the divider after it, plus the divider between copy and
            // withdraw when withdraw shows; other types show the divider only when withdraw shows.
            if (cate == 1) {//文本
                copyView.setVisibility(View.VISIBLE);
                if (drawView.getVisibility() == View.VISIBLE) {
                    v1.setVisibility(View.VISIBLE);
                }
                v2.setVisibility(View.VISIBLE);
            } else {//其他类型
                if (drawView.getVisibility() == View.VISIBLE) {
                    v2.setVisibility(View.VISIBLE);
                }
            }

            // Withdraw calls the server; the popup is dismissed in recallMsg once it replies.
            drawView.setOnClickListener(v -> recallMsg(recordBean));//撤回

            TextView delView = contentView.findViewById(R.id.tv_del);
            delView.setVisibility(View.VISIBLE);
            // Deleting flags the record, drops it from the list and saves the flag; neighbouring
            // dividers are fixed first so no lone divider is left.
            delView.setOnClickListener(v -> {
                mCustomPopWindow.dissmiss();
                recordBean.setDelStatus(1);
                // The first row has no row above it, so neighbour handling is skipped for it.
                if(chatRecordBeans.indexOf(recordBean) > 0) {
                    int position = chatRecordBeans.indexOf(recordBean);
                    //当前是最后一条，前面的时间也一起删除
                    if(position == chatRecordBeans.size() - 1) {
                        // Deleting the last row also deletes a divider just above it. Example: [D,
                        // A] deleting A removes D as well.
                        ChatRecordBean recordBean1 = chatRecordBeans.get(position - 1);
                        if(recordBean1.getCate() == 1000) {
                            recordBean1.setDelStatus(1);
                            chatRecordBeans.remove(recordBean1);
                            upDataBean(recordBean1);//更新数据库
                        }
                    } else {
                        //非底部
                        ChatRecordBean recordBean1 = chatRecordBeans.get(position - 1);
                        // Example: [D1, A, D2, B] deleting A removes D1, because D2 already starts
                        // the next block.
                        ChatRecordBean recordBean2 = chatRecordBeans.get(position + 1);
                        //后面是时间，当前如果删除的是消息，对时间的标志状态改变,当前如果是时间，看前面是否是
                        if(recordBean2.getCate() == 1000) {//后面是时间
                            if(recordBean1.getCate() == 1000) {//前面也是时间
                                recordBean1.setDelStatus(1);
                                chatRecordBeans.remove(recordBean1);
                                upDataBean(recordBean1);//更新数据库
                            }
                        } else {
                            // Example: [D, A, B] deleting A keeps D but gives it B's time, since B
                            // now follows it.
                            if(recordBean1.getCate() == 1000) {//前面是时间
                                recordBean1.setAdd_time(recordBean2.getAdd_time());
                                upDataBean(recordBean1);//更新数据库
                            }
                        }
                    }
                }

                // Removal is by object, so it still works after the divider above was removed and
                // indexes shifted.
                chatRecordBeans.remove(recordBean);
                upDataBean(recordBean);//更新数据库
                communicationAdapter.notifyDataSetChanged();
            });

        } else {
            if (cate == 1) {//文本
                TextView copyView = contentView.findViewById(R.id.tv_copy);
                copyView.setVisibility(View.VISIBLE);
                copyView.setOnClickListener(v -> {
                    mCustomPopWindow.dissmiss();
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData mClipData = ClipData.newPlainText("Label", recordBean.getContent());
                    cm.setPrimaryClip(mClipData);
                });
                View v2 = contentView.findViewById(R.id.v_2);
                v2.setVisibility(View.VISIBLE);
            }

            TextView delView = contentView.findViewById(R.id.tv_del);
            delView.setVisibility(View.VISIBLE);
            // Peer messages are flagged and removed with no divider handling.
            delView.setOnClickListener(v -> {
                mCustomPopWindow.dissmiss();
                recordBean.setDelStatus(1);
                upDataBean(recordBean);
                chatRecordBeans.remove(recordBean);
                communicationAdapter.notifyDataSetChanged();
            });

        }
    }

    /**
     * Shows the emoji's bitmap in place of its name; the name stays in the text, so what is sent
     * is the name string.
     */
    public void add(DrawableBean drawableBean) {
        ImageSpan imgSpan = new ImageSpan(this, BitmapFactory.decodeResource(getResources(), drawableBean.getDrawableInts()));
        SpannableString spanString = new SpannableString(drawableBean.getName());
        // 0x21 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either edge does not take on
        // the image.
        spanString.setSpan(imgSpan, 0, spanString.length(), 0x21);

        // Inserts at the cursor, not at the end of the text.
        int index = etMsg.getSelectionStart(); //得到光标所在位置
        Editable et = etMsg.getText();  //得到EditText的内容
        et.insert(index, spanString);  //加入图片
    }

    /**
     * Inserts plain text at the cursor without any span.
     */
    private void addChar( EditText editText, String str ) {
        int idx = editText.getSelectionStart(); //得到光标所在位置
        Editable edit = editText.getText();  //得到EditText的内容
        edit.insert(idx, str);  //加入文字
    }
    //加载数据库历史消息记录
    private void getLocaHis() {
        Log.e("wfx", "getLocaHis");
        // The current list size is passed as the offset along with a page size of 50, so each call
        // continues after what is already shown.
        List<ChatRecordBean> recordBeans = ChatRecordBeanOperate.getInstance().getPageChatRecordBean(50, chatRecordBeans.size(), received_im_id, sent_im_id);//0-50

        List<ChatRecordBean> recordBeans1 = new ArrayList<>();
        // Records with a missing id are skipped, and only records between this peer and self in
        // either direction are kept.
        for (int i = 0; i < recordBeans.size(); i++) {
            if (TextUtils.isEmpty(recordBeans.get(i).getTo_id()) ||
                    TextUtils.isEmpty(recordBeans.get(i).getGo_id())) {
                continue;
            }
            if ((recordBeans.get(i).getTo_id().equals(sent_im_id) &&
                    recordBeans.get(i).getGo_id().equals(received_im_id)) ||
                    (recordBeans.get(i).getGo_id().equals(sent_im_id) &&
                            recordBeans.get(i).getTo_id().equals(received_im_id))) {
                recordBeans1.add(recordBeans.get(i));
            }
        }

        if (recordBeans1.size() > 0) {
            // The page is reversed and put at the front of the list, above what is already shown.
            Collections.reverse(recordBeans1);
            chatRecordBeans.addAll(0, recordBeans1);
            // A cate 101 marker is appended at the end after each non-empty page; its timestamp
            // view opens the guide.
            ChatRecordBean recordBean = new ChatRecordBean();
            recordBean.setCate(101);
            chatRecordBeans.add(recordBean);

            // The first page hands the whole list to the adapter; later pages only refresh it.
            // Both scroll to the last row of the new page so the reader stays near where they
            // were.
            if (mPage == 0) {
                communicationAdapter.setList(chatRecordBeans);
                linearLayoutManager.scrollToPositionWithOffset(recordBeans1.size() - 1, 0);
            } else {
                linearLayoutManager.scrollToPositionWithOffset(recordBeans1.size() - 1, 0);
                communicationAdapter.notifyDataSetChanged();
            }
            // An empty page sets max_page to mPage, which stops onRefresh from loading further.
            max_page++;
        } else {
            max_page = mPage;
        }
        // Ends the refresh spinner in both cases.
        finishRefreshLoadMore(srl_srl);


        //购物车消息
        for (int i = 0; i < communicationAdapter.getData().size(); i++) {
            // Scans every row, not just the new page; content that is not goods JSON fails to
            // parse and is skipped.
            String content = communicationAdapter.getData().get(i).getContent();
            Gson gson = new Gson();
            try {
                ChatGoodsBean goodsBean = gson.fromJson(content, ChatGoodsBean.class);
                if (goodsBean.getGoods_type() == 1) {
                    buyChatRecordBean.add(communicationAdapter.getData().get(i));
                }
            } catch (Exception e) {
            }
        }
        // Hides the banner when no group-buy card was found.
        if (buyChatRecordBean == null || buyChatRecordBean.size() == 0) {
            llPurchasingRing.setVisibility(View.GONE);
            return;
        }

        llPurchasingRing.setVisibility(View.VISIBLE);
        // The banner shows the last card found, with the same buy visibility rules as the close
        // button.
        ChatRecordBean dataBeans = buyChatRecordBean.get(buyChatRecordBean.size() - 1);
        String content1 = dataBeans.getContent();
        Gson gson1 = new Gson();
        ChatGoodsBean goodsBean = gson1.fromJson(content1, ChatGoodsBean.class);
        Glide.with(CommunicationActivity.this).load(goodsBean.getGoods_thumb()).into(ivGoodsHead);
        tvName.setText(goodsBean.getGoods_name());
        tvPrice.setText(goodsBean.getGoods_price());
        if (dataBeans.getTo_id().equals(sent_im_id)) {//判断是否是发送者还是接受者
            tvBuyNow.setVisibility(View.GONE);
        } else {//是接受者
            if (goodsBean.getGoods_price().equals("￥0.00")) {//判读商品是否被砍完价
                tvBuyNow.setVisibility(View.GONE);
            } else {
                tvBuyNow.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * 点击事件：退出、删除、表情、更多、语音、发送
     */
    @OnClick({R.id.iv_back, R.id.iv_del, R.id.iv_expression, R.id.iv_more, R.id.iv_voice, R.id.tv_send, R.id.chat_input})
    public void onViewClicked(View view) {
        // Handles the input bar buttons; the send button can only be tapped when the trimmed text
        // is non-empty, per the text watcher.
        switch (view.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;

            case R.id.iv_voice:
                rvData.scrollToPosition(communicationAdapter.getItemCount() - 1);
                // Leaving voice mode closes panels, brings back the text box, focuses it and
                // toggles the keyboard up.
                if (isOpenVoice) {
                    flMore.setVisibility(View.GONE);
                    flExpression.setVisibility(View.GONE);
                    llMore.setVisibility(View.GONE);
                    ivMore.setImageDrawable(Utils.getDrawable(R.drawable.service_btn_open));
                    isOpen = 0;

                    etMsg.setVisibility(View.VISIBLE);
                    tvVoice.setVisibility(View.GONE);
                    ivVoice.setImageDrawable(Utils.getDrawable(R.drawable.chat_voice));


                    etMsg.setFocusable(true);
                    etMsg.setFocusableInTouchMode(true);
                    etMsg.requestFocus();
                    InputMethodUtils.toggleSoftInput(getCurrentFocus());

                    isOpenVoice = false;
                } else {

                    // Without the recording permission the switch is abandoned and the input stays
                    // as it was.
                    boolean flag = reqAudio("录音权限:发送语音消息");
                    if (!flag) {// 录音权限
                        return;
                    }

                    // Clears whatever is covering the bottom: the keyboard if it is showing,
                    // otherwise a panel.
                    boolean keyboardShowing = InputMethodUtils.isKeyboardShowing();
                    LogUtils.e("====================" + keyboardShowing);
                    if (keyboardShowing) {
                        InputMethodUtils.hideKeyboard(getCurrentFocus());
                    } else {
                        hideEmotionPanel();
                    }

                    flMore.setVisibility(View.GONE);
                    flExpression.setVisibility(View.GONE);
                    llMore.setVisibility(View.GONE);
                    ivMore.setImageDrawable(Utils.getDrawable(R.drawable.service_btn_open));
                    isOpen = 0;

                    // The text box is hidden and the hold-to-talk view takes its place.
                    etMsg.setVisibility(View.GONE);
                    tvVoice.setVisibility(View.VISIBLE);
                    ivVoice.setImageDrawable(Utils.getDrawable(R.drawable.chat_key));

                    isOpenVoice = true;
                }
                break;


            case R.id.iv_more:
                setVis(2);
                break;

            case R.id.iv_expression:
                setVis(1);
                break;

            // Text is trimmed before sending and the box is cleared in sendMsg for cate 1.
            case R.id.tv_send:
                String content = etMsg.getText().toString().trim();
                sendMsg(content, 1, "");
                break;

            case R.id.iv_del:
                if (etMsg.getText().toString().length() != 0) {
                    // Sends one soft-keyboard DEL key press to the text box so deletion follows
                    // normal backspace rules at the cursor.
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0,
                            KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    etMsg.dispatchKeyEvent(event);
                }
                break;
        }
    }

    /**
     * type 1 toggles the emoji panel, 2 toggles the more panel, and any other value closes
     * everything and hides the keyboard. flMore is the container, with flExpression and llMore as
     * its two contents.
     */
    private void setVis(int type) {
        // Each open first scrolls to the newest message so it stays visible above the panel.
        if (type == 1) {
            rvData.scrollToPosition(communicationAdapter.getItemCount() - 1);
            // A second tap on the emoji button closes it and resets state to 0.
            if (isOpen == 1) {
                hideEmotionPanel();
                flMore.setVisibility(View.GONE);
                flExpression.setVisibility(View.GONE);
                llMore.setVisibility(View.GONE);
                ivMore.setImageDrawable(Utils.getDrawable(R.drawable.service_btn_open));
                isOpen = 0;
            } else {
                flMore.setVisibility(View.VISIBLE);
                flExpression.setVisibility(View.VISIBLE);
                llMore.setVisibility(View.GONE);
                ivMore.setImageDrawable(Utils.getDrawable(R.drawable.service_btn_open));
                isOpen = 1;
                // Opening emoji from voice mode brings the text box back and focuses it so emoji
                // have a cursor to insert at.
                if (isOpenVoice) {
                    etMsg.setVisibility(View.VISIBLE);
                    tvVoice.setVisibility(View.GONE);
                    ivVoice.setImageDrawable(Utils.getDrawable(R.drawable.chat_voice));
                    etMsg.setFocusable(true);
                    etMsg.setFocusableInTouchMode(true);
                    etMsg.requestFocus();
                    isOpenVoice = false;
                }

                showEmotionPanel();
            }
        } else if (type == 2) {
            // The more icon switches to the close drawable while the more grid is open.
            rvData.scrollToPosition(communicationAdapter.getItemCount() - 1);
            if (isOpen == 2) {
                hideEmotionPanel();
                flMore.setVisibility(View.GONE);
                flExpression.setVisibility(View.GONE);
                llMore.setVisibility(View.GONE);
                ivMore.setImageDrawable(Utils.getDrawable(R.drawable.service_btn_open));
                isOpen = 0;
            } else {
                flMore.setVisibility(View.VISIBLE);
                flExpression.setVisibility(View.GONE);
                llMore.setVisibility(View.VISIBLE);
                ivMore.setImageDrawable(Utils.getDrawable(R.drawable.service_btn_close));
                isOpen = 2;
                // Leaving voice mode for the more panel restores the text box but does not focus
                // it.
                if (isOpenVoice) {
                    etMsg.setVisibility(View.VISIBLE);
                    tvVoice.setVisibility(View.GONE);
                    ivVoice.setImageDrawable(Utils.getDrawable(R.drawable.chat_voice));
                    isOpenVoice = false;
                }

                showEmotionPanel();
            }
        } else {
            // Hide the panel when shown, otherwise the keyboard.
            if (isEmotionPanelShowing()) {
                hideEmotionPanel();
            } else {
                InputMethodUtils.hideKeyboard(getCurrentFocus());
            }
            flMore.setVisibility(View.GONE);
            flExpression.setVisibility(View.GONE);
            llMore.setVisibility(View.GONE);
            ivMore.setImageDrawable(Utils.getDrawable(R.drawable.service_btn_open));
            isOpen = 0;
        }
    }

    /**
     * Branches are checked in order: order and goods results by result code whatever the request,
     * then the image request 5000, then price change 408, and anything else goes to the picture
     * manager.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A missing intent is ignored; the content extra is sent as an order card.
        if (resultCode == COMMUN_ORDERS_RESULTCODE) {
            if (data != null) {
                String content = data.getStringExtra("content");
                sendMsg(content, 5, "");
            }

        } else if (requestCode == 5000 && resultCode == RESULT_OK) {//相册和拍照
            // Single selection, so only the first item's compressed path is used.
            List<LocalMedia> select = PictureSelector.obtainMultipleResult(data);
            if (select == null || select.size() == 0) return;
            String filePath = select.get(0).getCompressPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes bounds only, reading width and height without loading pixels; they are
            // stored in the content so the row can be sized before download.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            int imageWidth = options.outWidth;
            int imageHeight = options.outHeight;
            ChatRecordBean recordBean = new ChatRecordBean();
            recordBean.setAdd_time(new Date().getTime() / 1000);
            recordBean.setGo_id(sent_im_id);
            recordBean.setTo_id(received_im_id);
            recordBean.setUsername(myUsername);
            recordBean.setTo_username(received_im_name);
            recordBean.setLoca_path(filePath);
            recordBean.setAvatar(myAvatar);
            recordBean.setTo_avatar(received_im_head);
            recordBean.setCate(2);
            recordBean.setSentStatus(1);
            ChatImgBean imgBean = new ChatImgBean();
            imgBean.setImageWidth(imageWidth);
            imgBean.setImageHeight(imageHeight);
            Gson gson = new Gson();
            String imgContent = gson.toJson(imgBean);
            recordBean.setContent(imgContent);
            Log.e("wfx", "isAddTime1111");
            // The image record follows the same path as voice: divider, show, summary, scroll and
            // store before uploading.
            ChatRecordBean dataBean = isAddTime(recordBean);
            this.chatRecordBeans.add(recordBean);
            communicationAdapter.notifyDataSetChanged();
            upDataMsgCenter(recordBean);
            rvData.scrollToPosition(communicationAdapter.getItemCount() - 1);
            insertBean(recordBean);
            // Compression runs on an io thread and the upload starts on the main thread; a failure
            // marks the record -1 and refreshes the row.
            Flowable.just(filePath)
                    .subscribeOn(Schedulers.io())
                    .map(file -> Luban.with(this).load(file).get(file))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(file -> upDataImg(file, recordBean, dataBean), throwable -> {
                        throwable.printStackTrace();
                        recordBean.setSentStatus(-1);
                        upDataBean(recordBean);
                        notifyItemChanged(recordBean);
                    });

        } else if (resultCode == COMMUN_GOODS_RESULTCODE) {
            // Goods picked from the goods, favorites or shopping-bag screens are sent as a goods
            // card.
            if (data != null) {
                String content = data.getStringExtra("content");
                sendMsg(content, 3, "");
            }

        } else if (requestCode == 408 && resultCode == RESULT_OK) {//改变商品的价格
            // The type moves to its price-changed form (1 to 3, 2 to 4), the new price gets a yen
            // sign, and the edited card is sent as a new message.
            if (data != null) {
                String price = data.getStringExtra("price");
                if (changeChatGoodsBean != null) {
                    if (changeChatGoodsBean.getGoods_type() == 1) {
                        changeChatGoodsBean.setGoods_type(3);
                    } else if (changeChatGoodsBean.getGoods_type() == 2) {
                        changeChatGoodsBean.setGoods_type(4);
                    }
                    changeChatGoodsBean.setGoods_price("¥" + price);
                    Gson gson = new Gson();
                    String content = gson.toJson(changeChatGoodsBean);
                    sendMsg(content, 3, "");
                }
            }
        } else {
            // Passes the result to the picture manager, which reports back through successful or
            // failed.
            takePictureManager.attachToActivityForResult(requestCode, resultCode, data);
        }
    }


    /**
     * Builds an outgoing record and shows it before the network call; img_id is kept as the local
     * path only for images and voice (cate 2 and 6).
     */
    private void sendMsg(String content, int cate, String img_id) {//直接先更新UI
        Log.e("wfx", "sendMsg");
        ChatRecordBean recordBean = new ChatRecordBean();

        recordBean.setAdd_time(new Date().getTime() / 1000);
        recordBean.setGo_id(sent_im_id);
        recordBean.setTo_id(received_im_id);
        recordBean.setUsername(myUsername);

        recordBean.setContent(content);
        recordBean.setAvatar(myAvatar);
        recordBean.setTo_avatar(received_im_head);
        recordBean.setTo_username(received_im_name);

        recordBean.setCate(cate);
        recordBean.setSentStatus(1);
        // Other cates ignore img_id, so a resent card carries no local path.
        if (cate == 2 || cate == 6) {//语音图片
            recordBean.setLoca_path(img_id);
        }
        Log.e("wfx", "isAddTime5555");
        // Divider first, then the record, so the divider sits above it.
        ChatRecordBean dataBean = isAddTime(recordBean);
        chatRecordBeans.add(recordBean);
        communicationAdapter.notifyDataSetChanged();
        upDataMsgCenter(recordBean);

        rvData.scrollToPosition(communicationAdapter.getItemCount() - 1);
        // Only text clears the input; cards sent from other screens leave any typed draft in
        // place.
        if (cate == 1) etMsg.setText("");

        // The record is stored before the request so a failed send still leaves a row that the
        // resend option can use.
        insertBean(recordBean);
        sendMsg(recordBean, dataBean);
    }

    /**
     * Adds a divider record (cate 1000) before a new record when more than 180 seconds have passed
     * since the last row, or when the list is empty. Example: last 1000 and new 1181 give 181, so
     * a divider is added; new 1180 gives none.
     */
    private ChatRecordBean isAddTime(ChatRecordBean localRecordBean) {
        ChatRecordBean pastBean1 = null;
        // A last row without add_time, such as the cate 101 marker, never triggers a divider.
        if (this.chatRecordBeans != null && this.chatRecordBeans.size() > 0) {
            ChatRecordBean pastBean = this.chatRecordBeans.get(this.chatRecordBeans.size() - 1);
            if (pastBean.getAdd_time() != null && (localRecordBean.getAdd_time() - pastBean.getAdd_time()) > 60 * 3) {
                pastBean1 = new ChatRecordBean();
                pastBean1.setCate(1000);
                // The divider copies the record's cid and time; for outgoing records the cid is
                // filled in later by sendMsg.
                pastBean1.setCid(localRecordBean.getCid());
                pastBean1.setAdd_time(localRecordBean.getAdd_time());
                this.chatRecordBeans.add(pastBean1);
            }
        } else {
            pastBean1 = new ChatRecordBean();
            pastBean1.setCate(1000);
            pastBean1.setCid(localRecordBean.getCid());
            pastBean1.setAdd_time(localRecordBean.getAdd_time());
            this.chatRecordBeans.add(pastBean1);
        }
        // The divider is stored before the record so the stored order matches the list.
        insertBean(pastBean1);
        return pastBean1;
    }

    /**
     * Posts content and cate to the send endpoint and settles the record's status and cid from the
     * reply; timeBen is the record's divider or null.
     */
    private void sendMsg(ChatRecordBean recordBean, ChatRecordBean timeBen) {
        // client_id comes from preferences, with "data" used when none is stored.
        String client_id = PrefLoginUtils.getString(this, "client_id", "data");
        Map<String, String> maps = Api.getParameters();
        maps.put("content", recordBean.getContent());
        maps.put("cate", recordBean.getCate() + "");
        maps.put("client_id", client_id);
        // take_id is the peer's im id; the sender is not sent in these parameters.
        maps.put("take_id", received_im_id);
        Log.e("wfx", "received_im_id========" + received_im_id);
        Log.e("wfx", client_id);
        RequestManager.getInstance().mServiceStore.sendMessage(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e("wfx", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            // Error 0 and 11 both count as sent; data holds the new server cid.
                            if (error == 0 || error == 11) {//发送成功
                                Long cid = jsonObject.getLong("data");
                                recordBean.setCid(cid);
                                if (timeBen != null) {
                                    timeBen.setCid(cid);
                                    upDataBean(timeBen);
                                }

                                // Status 0 marks sent, -1 failed, and 1 is the pending state set
                                // when the record was created.
                                recordBean.setSentStatus(0);
                                upDataBean(recordBean);
                                notifyItemChanged(recordBean);
                            } else {//发送失败
                                // On failure the record is marked -1 and, when any stored record
                                // has a cid, the record and its divider are given the cid of the
                                // first one returned.
                                recordBean.setSentStatus(-1);
                                List<ChatRecordBean> recordBeans = ChatRecordBeanOperate.getInstance().getFirstCidIsNotNullChatRecordBean();
                                if (recordBeans.size() > 0) {
                                    Long firstCid = recordBeans.get(0).getCid();
                                    if (timeBen != null) {
                                        timeBen.setCid(firstCid);
                                        upDataBean(timeBen);
                                    }
                                    recordBean.setCid(firstCid);
                                    upDataBean(recordBean);
                                }
                                notifyItemChanged(recordBean);
                            }
                        } catch (Exception e) {
                            // A reply that cannot be parsed is handled as a failed send.
                            e.printStackTrace();
                            recordBean.setSentStatus(-1);
                            List<ChatRecordBean> recordBeans = ChatRecordBeanOperate.getInstance().getFirstCidIsNotNullChatRecordBean();
                            if (recordBeans.size() > 0) {
                                Long firstCid = recordBeans.get(0).getCid();
                                if (timeBen != null) {
                                    timeBen.setCid(firstCid);
                                    upDataBean(timeBen);
                                }
                                recordBean.setCid(firstCid);
                                upDataBean(recordBean);
                            }
                            notifyItemChanged(recordBean);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A network error is handled the same way as a failed reply.
                        LogUtils.e("wfx", error);
                        recordBean.setSentStatus(-1);
                        List<ChatRecordBean> recordBeans = ChatRecordBeanOperate.getInstance().getFirstCidIsNotNullChatRecordBean();
                        if (recordBeans.size() > 0) {
                            Long firstCid = recordBeans.get(0).getCid();
                            if (timeBen != null) {
                                timeBen.setCid(firstCid);
                                upDataBean(timeBen);
                            }
                            recordBean.setCid(firstCid);
                            upDataBean(recordBean);
                        }
                        notifyItemChanged(recordBean);

                    }
                }));
    }

    /**
     * Writes the conversation summary from an outgoing record with cid 0 and unread count 0,
     * updating the stored row when any exists and inserting one otherwise.
     */
    private void upDataMsgCenter(ChatRecordBean recordBean) {
        MessageCenterBean centerBean = new MessageCenterBean();
        centerBean.setTime(recordBean.getAdd_time());
        centerBean.setCid(0L);
        int cate = recordBean.getCate();
        centerBean.setCate(cate);
        String content = recordBean.getContent();
        switch (cate) {
            case 2:
                content = "[图片]";
                break;
            case 3:
                content = "[商品]";
                break;
            case 4:
                content = "[优惠券]";
                break;
            case 5:
                content = "[订单]";
                break;
            case 6:
                content = "[语音]";
                break;

            case 100:
                content = "你撤回了一条消息";
                break;
        }
        centerBean.setContent(content);
        centerBean.setNum(0);
        List<MessageCenterBean> dataBeans = MessageCenterBeanOperate.getInstance().getAll();
        if (dataBeans != null && dataBeans.size() != 0) {
            MessageCenterBeanOperate.getInstance().updateMessageCenter(centerBean);
        } else {
            MessageCenterBeanOperate.getInstance().insertMessageCenter(centerBean);
        }
    }

    // 撤回消息，自己发送的消息超过2分钟不可撤回
    private void recallMsg(ChatRecordBean recordBean) {

        // Withdraws by server cid; a record whose send never returned a cid is posted with cid
        // "null".
        Long cid = recordBean.getCid();

        Map<String, String> maps = Api.getParameters();
        maps.put("cid", cid + "");
        RequestManager.getInstance().mServiceStore.recall(maps).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int error = jsonObject.getInt("error");
                            // On success the record becomes cate 100 so it renders as withdrawn;
                            // other error codes leave the popup open and the record unchanged.
                            if (error == 0 || error == 11) {//撤回成功
                                recordBean.setSentStatus(0);
                                recordBean.setCate(100);
                                upDataBean(recordBean);
                                notifyItemChanged(recordBean);
                                mCustomPopWindow.dissmiss();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // A network error only closes the popup.
                        LogUtils.e(error);
                        mCustomPopWindow.dissmiss();
                    }
                }));
    }


    /**
     * Formats a date with the device's default time zone and locale.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    /**
     * Marks this peer as the open conversation in the message manager, then sends a read receipt
     * for all messages when the store reports any matching status rows.
     */
    @Override
    public void onResume() {
        super.onResume();

        messageManager.setOpenMsgImId(received_im_id);
        List<ChatRecordBean> status = ChatRecordBeanOperate.getInstance().getAllStatus(received_im_id, sent_im_id);
        Log.e("wfxtest", "sent_im_id = " + sent_im_id);
        Log.e("wfxtest", "received_im_id = " + received_im_id);
        if (status != null && status.size() > 0) {
            messageManager.sendReceiptMsg(1, -1L, sent_im_id, received_im_id);
        }
        Log.e("wfxtest", "1738bbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbbb");
    }

    /**
     * "-1" tells the message manager that no conversation is open while this screen is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        messageManager.setOpenMsgImId("-1");
    }




    /**
     * Unregisters from the message manager and clears the RxBus subscription so no callbacks reach
     * a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (messageManager != null) {
            messageManager.removeMessageListener(this);
            messageManager.removeActivity(this);
        }
        if (mCompositeDisposable != null) mCompositeDisposable.clear();
    }



    /**
     * Camera or crop result from the picture manager; the file is used as is, then it goes through
     * the same compress and upload path as a gallery pick.
     */
    @Override
    public void successful(boolean isCrop, File file, Uri originalUri) {
        String filePath = file.getPath();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        ChatRecordBean recordBean = new ChatRecordBean();
        recordBean.setAdd_time(new Date().getTime() / 1000);
        recordBean.setGo_id(sent_im_id);
        recordBean.setTo_id(received_im_id);
        recordBean.setUsername(myUsername);
        recordBean.setTo_username(received_im_name);
        recordBean.setLoca_path(filePath);
        recordBean.setAvatar(myAvatar);
        recordBean.setTo_avatar(received_im_head);
        recordBean.setCate(2);
        recordBean.setSentStatus(1);
        ChatImgBean imgBean = new ChatImgBean();
        imgBean.setImageWidth(imageWidth);
        imgBean.setImageHeight(imageHeight);
        Gson gson = new Gson();
        String imgContent = gson.toJson(imgBean);
        recordBean.setContent(imgContent);
        Log.e("wfx", "isAddTime1111");
        ChatRecordBean dataBean = isAddTime(recordBean);
        this.chatRecordBeans.add(recordBean);
        communicationAdapter.notifyDataSetChanged();
        upDataMsgCenter(recordBean);
        rvData.scrollToPosition(communicationAdapter.getItemCount() - 1);
        insertBean(recordBean);
        Flowable.just(filePath)
                .subscribeOn(Schedulers.io())
                .map(file1 -> Luban.with(this).load(file1).get(file1))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(file1 -> upDataImg(file1, recordBean, dataBean), throwable -> {
                    throwable.printStackTrace();
                    recordBean.setSentStatus(-1);
                    upDataBean(recordBean);
                    notifyItemChanged(recordBean);
                });

    }

    /**
     * errorCode 0 means the image was not found; any other value is shown as a permission failure.
     */
    @Override
    public void failed(int errorCode, List<String> deniedPermissions) {
        if (errorCode == 0) {
            showToast("图片不存在");
        } else {
            showToast("获取权限失败");
        }

    }

    /**
     * Uploads the compressed image; on code 0 the returned URL is added to the existing image
     * content so width and height are kept, then the message is sent with its divider.
     */
    private void upDataImg(File file, ChatRecordBean recordBean, ChatRecordBean dataBean) {//file上传的图片文件
        RequestBody data = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        MultipartBody.Part fileImg = MultipartBody.Part.createFormData("file", file.getName(), data);
        RequestManager.getInstance().mServiceStore.up_chat_img(fileImg).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            if (code == 0) {
                                Gson gson = new Gson();
                                UpImgBean qRCodeBean = gson.fromJson(result, UpImgBean.class);
                                String praiseUrl = qRCodeBean.getData().getImg_url();
                                // The content is parsed back, changed and written again, rather
                                // than rebuilt, so earlier fields survive.
                                String content = recordBean.getContent();
                                ChatImgBean imgBean = gson.fromJson(content, ChatImgBean.class);
                                imgBean.setThumbnailRemotePath(praiseUrl);
                                String imgContent = gson.toJson(imgBean);
                                recordBean.setContent(imgContent);
                                upDataBean(recordBean);
                                sendMsg(recordBean, dataBean);
                            } else {
                                showToast(jsonObject.getString("message"));
                                recordBean.setSentStatus(-1);//发送失败
                                upDataBean(recordBean);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            recordBean.setSentStatus(-1);//发送失败
                            upDataBean(recordBean);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        LogUtils.e(error);
                        showToast(error);
                        recordBean.setSentStatus(-1);//发送失败
                        upDataBean(recordBean);
                    }
                }));
    }

    /**
     * Loads one more page while mPage is below max_page; otherwise it just stops the spinner.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (mPage < max_page) {
            ++mPage;
            getLocaHis();
        } else {
            srl_srl.finishRefresh();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_communication;
    }

    /**
     * Handles socket messages by their "emit" field: "msg_type" carries read receipts, "recall"
     * withdraws a message, and any other value is a new message.
     */
    @Override
    public void onMessage(String message) {  //接收消息
        // Calls from other threads re-post themselves to the main thread, so the body always
        // touches the list and views there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(() -> onMessage(message));
            return;
        }
        try {
            LogUtils.e("wfxtest", "=================" + message);
            JSONObject jsonObject = new JSONObject(message);
            String type = jsonObject.getString("emit");
            // Receipts are applied when either end of the receipt is the peer; cid -1 marks every
            // listed row with the same go and to ids as read and updates the store in bulk.
            if (type.equals("msg_type")) {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                Long cid11 = dataObject.getLong("cid");

                String go_id11 = dataObject.getString("go_id");
                String to_id11 = dataObject.getString("to_id");

                if (to_id11.equals(received_im_id)) {
                    List<ChatRecordBean> lists = communicationAdapter.getData();
                    if (cid11 == -1) {
                        for (ChatRecordBean recordBean : lists) {
                            String current_go_id = recordBean.getGo_id();
                            String current_to_id = recordBean.getTo_id();

                            if (TextUtils.isEmpty(current_go_id) || TextUtils.isEmpty(current_to_id)) continue;//获取不到id跳过
                            if (current_go_id.equals(go_id11) && current_to_id.equals(to_id11)) {//比较获取到的
                                recordBean.setStatus(1);
                            }
                        }
                        runOnUiThread(() -> communicationAdapter.notifyDataSetChanged());
                        ChatRecordBeanOperate.getInstance().UpDataAllStatus(go_id11, to_id11);
                    } else {
                        // A specific cid marks only the matching row and saves it; rows without a
                        // cid are skipped.
                        for (ChatRecordBean recordBean : lists) {
                            if (recordBean == null || recordBean.getCid() == null) continue;//跳过空记录
                            if (recordBean.getCid().equals(cid11)) {
                                int index = lists.indexOf(recordBean);
                                ChatRecordBean recordBean1 = lists.get(index);
                                recordBean1.setStatus(1);
                                upDataBean(recordBean1);
                            }
                        }
                        runOnUiThread(() -> communicationAdapter.notifyDataSetChanged());
                    }
                }
                if (go_id11.equals(received_im_id)) {
                    List<ChatRecordBean> lists = communicationAdapter.getData();
                    if (cid11 == -1) {
                        for (ChatRecordBean recordBean : lists) {
                            String current_go_id = recordBean.getGo_id();
                            String current_to_id = recordBean.getTo_id();

                            if (TextUtils.isEmpty(current_go_id) || TextUtils.isEmpty(current_to_id)) continue;//获取不到id跳过
                            if (current_go_id.equals(go_id11) && current_to_id.equals(to_id11)) {//比较获取到的
                                recordBean.setStatus(1);
                            }
                        }
                        runOnUiThread(() -> communicationAdapter.notifyDataSetChanged());
                        ChatRecordBeanOperate.getInstance().UpDataAllStatus(go_id11, to_id11);
                    } else {
                        Log.e("wfxtest", "cid ！= -1");
                        for (ChatRecordBean recordBean : lists) {
                            if (recordBean == null || recordBean.getCid() == null) continue;//跳过空记录
                            if (recordBean.getCid().equals(cid11)) {
                                int index = lists.indexOf(recordBean);
                                ChatRecordBean recordBean1 = lists.get(index);
                                recordBean1.setStatus(1);
                                upDataBean(recordBean1);
                            }
                        }
                        runOnUiThread(() -> communicationAdapter.notifyDataSetChanged());
                    }


                }

            } else {
                JSONObject dataObject = jsonObject.getJSONObject("data");
                Long cid = dataObject.getLong("cid");
                // The lookup uses a bean holding only the cid, so it depends on
                // ChatRecordBean.equals matching on cid; a match becomes cate 100 and is saved.
                if (type.equals("recall")) {//遍历列表，修改对应的
                    List<ChatRecordBean> lists = communicationAdapter.getData();
                    ChatRecordBean sendRecordBean = new ChatRecordBean();
                    sendRecordBean.setCid(cid);
                    if (lists.contains(sendRecordBean)) {
                        int index = lists.indexOf(sendRecordBean);
                        ChatRecordBean oldRecordBean = lists.get(index);
                        oldRecordBean.setCate(100);
                        upDataBean(oldRecordBean);//更新数据库
                        runOnUiThread(() -> {
                            communicationAdapter.notifyItemChanged(index);
                            rvData.smoothScrollToPosition(communicationAdapter.getItemCount() - 1);
                        });
                    }
                } else {

                    // Every field is read with getString or getLong, so a missing field throws and
                    // the message is dropped by the catch below.
                    String content = dataObject.getString("content");

                    ChatRecordBean recordBean = new ChatRecordBean();
                    recordBean.setAdd_time(dataObject.getLong("add_time"));
                    recordBean.setContent(content);
                    recordBean.setTo_avatar(dataObject.getString("to_avatar"));
                    recordBean.setAvatar(dataObject.getString("avatar"));
                    recordBean.setTo_username(dataObject.getString("to_username"));
                    recordBean.setUsername(dataObject.getString("username"));
                    recordBean.setCid(cid);

                    String go_id = dataObject.getString("go_id");
                    recordBean.setGo_id(go_id);
                    recordBean.setTo_id(dataObject.getString("to_id"));

                    // emit names map to cates; any unknown name is treated as text (cate 1).
                    switch (type) {
                        case "images":
                            recordBean.setCate(2);
                            break;
                        case "goods":
                            recordBean.setCate(3);
                            break;
                        case "coupon":
                            recordBean.setCate(4);
                            break;
                        case "order":
                            recordBean.setCate(5);
                            break;
                        case "audio":
                            recordBean.setCate(6);
                            break;
                        default:
                            recordBean.setCate(1);
                            break;
                    }
                    // The record is stored before its status is set to 0 and before any divider is
                    // added.
                    insertBean(recordBean);

                    recordBean.setStatus(0);
                    Log.e("wfx", "isAddTime2222");
                    isAddTime(recordBean);
                    // Only messages sent by the peer join the visible list; others are only
                    // stored.
                    if (go_id.equals(received_im_id)) {
                        chatRecordBeans.add(recordBean);
                        runOnUiThread(() -> {
                            communicationAdapter.notifyDataSetChanged();
                            rvData.scrollToPosition(communicationAdapter.getItemCount() - 1);
                        });
                    }
                }
            }

        } catch (Exception e) {
            LogUtils.e("wfxtest", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * Posted so the scroll runs after the pending layout, once the keyboard has resized the list.
     */
    private void setScrollBottom() {
        this.rvData.post(() -> rvData.scrollToPosition(communicationAdapter.getItemCount() - 1));
    }

    public void insertBean(ChatRecordBean recordBean) {
        ChatRecordBeanOperate.getInstance().insertChatRecord(recordBean);
    }

    public void upDataBean(ChatRecordBean recordBean) {
        ChatRecordBeanOperate.getInstance().upDataChatRecord(recordBean);
    }

    /**
     * Refreshes the whole list; the record argument is not used to find a row.
     */
    public void notifyItemChanged(ChatRecordBean recordBean) {
        communicationAdapter.notifyDataSetChanged();
    }

    /**
     * Back first closes the panel or keyboard; the activity finishes only when no panel was open.
     */
    @Override
    public void onBackPressed() {
        if (isEmotionPanelShowing()) {
            hideEmotionPanel();//关闭
        } else {
            InputMethodUtils.hideKeyboard(getCurrentFocus());//关闭
        }

        if (isOpen != 0) {
            flMore.setVisibility(View.GONE);
            flExpression.setVisibility(View.GONE);
            llMore.setVisibility(View.GONE);
            ivMore.setImageDrawable(Utils.getDrawable(R.drawable.service_btn_open));
            isOpen = 0;
        } else {
            super.onBackPressed();//退出
        }
    }

    /**
     * flMore holds both the emoji and more panels, so this is true for either.
     */
    public boolean isEmotionPanelShowing() {
        return flMore.getVisibility() == View.VISIBLE;
    }

    /**
     * Cancels any pending hide, then switches the window to ADJUST_NOTHING before hiding the
     * keyboard so the layout does not resize while the panel takes the keyboard's place.
     */
    public void showEmotionPanel() {
        flMore.removeCallbacks(mHideEmotionPanelTask);
        InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        flMore.setVisibility(View.VISIBLE);
        InputMethodUtils.hideKeyboard(getCurrentFocus());
    }

    //隐藏
    private Runnable mHideEmotionPanelTask = () -> hideEmotionPanel();

    /**
     * Restores resizing only when the panel was actually visible, so repeated calls change
     * nothing.
     */
    public void hideEmotionPanel() {
        if (flMore.getVisibility() != View.GONE) {
            flMore.setVisibility(View.GONE);
            InputMethodUtils.updateSoftInputMethod(this, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); //恢复软键盘弹出时调整布局大小
        }
    }

    /**
     * Sets the panel height only when it differs, avoiding a layout pass for the same value.
     */
    public void updateEmotionPanelHeight(int height){
        ViewGroup.LayoutParams layoutParams = flMore.getLayoutParams();
        if(layoutParams != null && layoutParams.height != height){
            layoutParams.height = height;
            flMore.setLayoutParams(layoutParams);
        }
    }
}
