/*
 * Runs a messages screen: a RecyclerView with a header of three notice categories and a
 * customer-service card, above one chat-summary row. getData asks the server for unread counts per
 * notice_id and shows them as header badges. Socket messages arrive through MessageManager in
 * onMessage, which writes a summary into the local MessageCenterBean store. UpdateMsg then copies
 * the first stored record into the single row and the host activity's badge. The summary is
 * redrawn on resume, when the fragment is unhidden, and after every message. The customer-service
 * card fetches a contact with get_one and shows it in a popup.
 */
package com.qualelix.one.fragment;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.qualelix.one.MainActivity;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.NoticeActivity;
import com.qualelix.one.adapter.MsgListAdapter;
import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.bean.KeFuBean;
import com.qualelix.one.bean.MsgListBean;
import com.qualelix.one.bean.chat.MessageCenterBean;
import com.qualelix.one.helper.ChatRecordBeanOperate;
import com.qualelix.one.helper.MessageCenterBeanOperate;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.message.MessageListener;
import com.qualelix.one.message.MessageManager;
import com.qualelix.one.tool.CustomPopWindow;
import com.qualelix.one.tool.GlideUtils;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;
import com.qualelix.one.tool.TimeUtils;
import com.qualelix.one.tool.Tools;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.json.JSONObject;

public class MsgFragment extends BaseFragment implements OnRefreshListener, OnRefreshLoadMoreListener, MessageListener {
    /**
     * Set in initDate and set again on an "addMsg" bus event; onDestroy removes this listener from
     * whichever manager was assigned last.
     */
    private MessageManager messageManager;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    private MsgListAdapter adapter;
    /**
     * Holds one empty placeholder row added in initDate; UpdateMsg writes the chat summary into
     * its last element, and the item click indexes it by adapter position.
     */
    private List<MsgListBean.NoticeListBean> notice_list;
    /**
     * 未读消息数量控件
     **/
    private TextView tvTzNum;
    /**
     * Badge for notice_id 2 in getData, hidden when the count is 0.
     */
    private TextView tvHdNum;
    /**
     * Badge for notice_id 3 in getData, hidden when the count is 0.
     */
    private TextView tvDdNum;

    /**
     * vLine stands in for the status bar; a dark font keeps status icons readable on the light bar
     * colour.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarView(vLine)
                .navigationBarColor(android.R.color.transparent)
                .statusBarDarkFont(true)
                .statusBarColor(setStatusBarColor())
                .init();
    }

    /**
     * Builds the list and the header, then starts the RxBus subscription and the first getData
     * request; initHeader must run before getData's callback, which writes to the badge fields it
     * fills.
     */
    @Override
    protected void initDate() {
        //聊天内容监听
        messageManager = MyApplication.getApp().getMessageManager();
        messageManager.addMessageListener(this);
        ivBack.setOnClickListener(v -> getActivity().finish());
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        notice_list = new ArrayList<>();
        // This placeholder is the only row; without it UpdateMsg's size check fails and the chat
        // summary is never shown.
        notice_list.add(new MsgListBean.NoticeListBean());
        adapter = new MsgListAdapter(getActivity(), R.layout.item_notice, notice_list);
        View headerView = View.inflate(getActivity(), R.layout.header_msg, null);
        // UpdateMsg refreshes adapter position 1, which relies on this header taking position 0
        // and the placeholder row following it.
        adapter.addHeaderView(headerView);
        rvData.setAdapter(adapter);
        initHeader(headerView);
        srlSrl.setOnRefreshLoadMoreListener(this);
        // Opens the chat screen and zeroes the clicked row's count in memory; the row is not
        // redrawn here, and UpdateMsg later overwrites new_num with the stored num when onResume
        // runs.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            Bundle b = new Bundle();
            notice_list.get(position).getNotice_id();
            MessageCenterBeanOperate.getInstance().updateMessageCenterNum();
            startActivity(CommunicationActivity.class);
            notice_list.get(position).setNew_num(0);
        });
        initRxBus();
        getData();
    }

    /**
     * Caches the three badge views for getData and wires each category row to NoticeActivity with
     * a string type that matches getData's notice_id cases: "1" for tvTzNum, "2" for tvHdNum and
     * "3" for tvDdNum.
     */
    private void initHeader(View headView) {
        tvTzNum = headView.findViewById(R.id.tv_tznum);
        tvHdNum = headView.findViewById(R.id.tv_hdnum);
        tvDdNum = headView.findViewById(R.id.tv_ddnum);
        LinearLayout llOrder = headView.findViewById(R.id.ll_order);
        LinearLayout llTongzhi = headView.findViewById(R.id.ll_tongzhi);
        LinearLayout llHuodong = headView.findViewById(R.id.ll_huodong);
        llOrder.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("type", "3");
            startActivity(NoticeActivity.class, b);
        });
        llTongzhi.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("type", "1");
            startActivity(NoticeActivity.class, b);
        });
        llHuodong.setOnClickListener(v -> {
            Bundle b = new Bundle();
            b.putString("type", "2");
            startActivity(NoticeActivity.class, b);
        });
        View cvKefu = headView.findViewById(R.id.cv_kefu);
        cvKefu.setOnClickListener(v -> {
            showpop();
        });
    }

    /**
     * Sends action get_one; when error is 0 the response is parsed into KeFuBean and shown in a
     * centred popup, otherwise the server's message is toasted, and a parse failure is only
     * printed.
     */
    private void showpop() {
        Map params = Api.getParameters();
        params.put("action", "get_one");
        RequestManager.getInstance().mServiceStore.service(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(getActivity(), true, new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                Gson gson = new Gson();

                                KeFuBean keFuBean = gson.fromJson(result, KeFuBean.class);
                                KeFuBean.ServiceBean service = keFuBean.getService();
                                // handleLogic runs before mCustomPopWindow is assigned, but its
                                // listeners read that field only when tapped, by which time it
                                // holds the window created here.
                                View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_account_manager, null);
                                //处理popWindow 显示内容
                                handleLogic(contentView, service);
                                //创建并显示popWindow
                                mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                                        .setView(contentView)
                                        .setClippingEnable(false)
                                        .enableBackgroundDark(true)
                                        .enableOutsideTouchableDissmiss(false)
                                        .setBgDarkAlpha(5)
                                        .create()
                                        .showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);

                            } else {
                                showToast(jsonObject.getString("message"));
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

    /**
     * Fills the popup with the contact's name, QR code, circle-cropped avatar and id label; the
     * close, copy and download buttons each dismiss the popup when they finish.
     */
    private void handleLogic(View contentView, KeFuBean.ServiceBean service) {
        TextView tvName = contentView.findViewById(R.id.tv_name);
        tvName.setText(service.getNickname());
        ImageView ivImg = contentView.findViewById(R.id.iv_img);
        GlideUtils.loadImg(getActivity(), service.getQrcode(), ivImg);
        ImageView ivAvatar = contentView.findViewById(R.id.iv_avatar);
        Glide.with(this)
                .load(service.getFace())
                .circleCrop()
                .into(ivAvatar);
        TextView tvNum = contentView.findViewById(R.id.tv_num);
        tvNum.setText("微信号: " + service.getWechat());
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> mCustomPopWindow.dissmiss());
        contentView.findViewById(R.id.tv_copy).setOnClickListener(v -> {
            ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            // The label text copied is the raw getWechat value, without the prefix shown in tvNum.
            ClipData clip = ClipData.newPlainText("Label", service.getWechat());
            clipboard.setPrimaryClip(clip);
            showToast("复制成功");
            mCustomPopWindow.dissmiss();
        });
        contentView.findViewById(R.id.tv_down).setOnClickListener(v -> {
            // When reqStorage returns false, nothing is downloaded and the popup stays open.
            if (!reqStorage("存储权限:保存二维码")) return;
            downloadImage(service.getQrcode());
            mCustomPopWindow.dissmiss();
        });
    }

    /**
     * Loads the image as a full-size bitmap with no view attached and saves it to the gallery from
     * onResourceReady; decoded results are cached on disk, and a failed load does nothing.
     */
    public void downloadImage(String url) {
        Glide.with(this)
                .asBitmap()
                .load(url)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                .listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        Tools.saveImageToGallery2(getActivity(), resource);
                        // Returning false, like in onLoadFailed, leaves Glide's normal completion
                        // handling in place.
                        return false;
                    }
                }).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
    }

    /**
     * 获取公告列表
     */
    private void getData() {
        // Sends action notice_index; both callbacks stop the refresh animation. The null check
        // covers a reply that arrives after unbind has cleared srlSrl.
        Map params = Api.getParameters();
        params.put("action", "notice_index");
        RequestManager.getInstance().mServiceStore.notice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        LogUtils.e(result);
                        if (srlSrl != null) srlSrl.finishRefresh();
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            if (jsonObject.getInt("error") == 0) {
                                Gson gson = new Gson();
                                MsgListBean mListBean = gson.fromJson(result, MsgListBean.class);

                                // A response without notice_list throws inside the try and is only
                                // printed, leaving the badges unchanged.
                                List<MsgListBean.NoticeListBean> noticeList = mListBean.getNotice_list();
                                for (int i = 0; i < noticeList.size(); i++) {
                                    MsgListBean.NoticeListBean item = noticeList.get(i);
                                    int notice_id = item.getNotice_id();
                                    int new_num = item.getNew_num();
                                    // Each notice_id picks its badge: new_num 0 hides it and, for
                                    // example, notice_id 2 with new_num 4 shows "4" on tvHdNum;
                                    // any other id is ignored.
                                    switch (notice_id) {
                                        case 1:
                                            if (new_num == 0) {
                                                tvTzNum.setVisibility(View.GONE);
                                            } else {
                                                tvTzNum.setVisibility(View.VISIBLE);
                                                tvTzNum.setText(new_num + "");
                                            }
                                            break;
                                        case 2:
                                            if (new_num == 0) {
                                                tvHdNum.setVisibility(View.GONE);
                                            } else {
                                                tvHdNum.setVisibility(View.VISIBLE);
                                                tvHdNum.setText(new_num + "");
                                            }

                                            break;
                                        case 3:
                                            if (new_num == 0) {
                                                tvDdNum.setVisibility(View.GONE);
                                            } else {
                                                tvDdNum.setVisibility(View.VISIBLE);
                                                tvDdNum.setText(new_num + "");
                                            }

                                            break;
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
                    public void onError(String result) {
                        if (srlSrl != null) srlSrl.finishRefresh();
                    }
                }));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_msg;
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    /**
     * Starts false and follows onHiddenChanged, so onResume redraws the summary only while the
     * fragment is shown.
     */
    private boolean mHidden;

    @Override
    public void onResume() {
        super.onResume();
        if (!mHidden) {
            // Reloads the stored summary each time the screen returns to the foreground.
            UpdateMsg();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        mHidden = hidden;
        if (!hidden) {
            // Fragments switched by show/hide get no onResume, so becoming visible triggers the
            // redraw here instead.
            UpdateMsg();
        }
    }

    /**
     * Formats the argument as milliseconds since the epoch in the device's default time zone; the
     * parse through String.valueOf yields the same long back.
     */
    private String longFormatString(long unixTimestamp) {
        String e = "yyyy-MM-dd HH:mm:ss";
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat(e);
        return sdf.format(new Date(Long.parseLong(String.valueOf(unixTimestamp))));

    }

    /**
     * Holds the RxBus subscription so onDestroy can dispose it.
     */
    private CompositeDisposable mCompositeDisposable;

    /**
     * Receives every bus event on the main thread but acts only on EventEntity keys; "addMsg"
     * reads the application's MessageManager again and registers this fragment with it.
     */
    private void initRxBus() {
        mCompositeDisposable = new CompositeDisposable();
        Disposable mSubscription = RxBus.getInstance().toObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxEvent -> {
                    if (rxEvent instanceof EventEntity) {
                        EventEntity eventEntity = (EventEntity) rxEvent;
                        String key = eventEntity.getKey();
                        switch (key) {
                            case "msg":
                                eventEntity.getValue();
                                break;
                            case "addMsg":
                                //聊天内容监听
                                messageManager = MyApplication.getApp().getMessageManager();
                                messageManager.addMessageListener(this);
                                break;
                        }

                    }
                });
        mCompositeDisposable.add(mSubscription);
    }

    @Override
    public void onDestroy() {
        // Clearing the disposable stops bus events and removing the listener stops socket
        // callbacks, both of which would otherwise touch this fragment's views after it is
        // destroyed.
        super.onDestroy();
        if (mCompositeDisposable != null) {
            mCompositeDisposable.clear();
        }
        if (messageManager != null) {
            messageManager.removeMessageListener(this);
        }
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        // getData ends the refresh animation in both of its callbacks.
        getData();
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // The list has no paging, so a load-more gesture is closed at once with no more data.
        srlSrl.finishLoadMoreWithNoMoreData();
    }

    /**
     * The emit field decides both the branch and the preview: any value other than "msg_type" is a
     * new message to summarise, while "msg_type" is a read-status update. The finally block posts
     * UpdateMsg to the UI thread after either branch and after a parse error.
     */
    @Override
    public void onMessage(String message) {
        try {
            LogUtils.e("=================" + message);
            JSONObject JSONObject = new JSONObject(message);
            String type = JSONObject.getString("emit");
            if (!type.equals("msg_type")) {
                JSONObject data = JSONObject.getJSONObject("data");
                Long cid = data.getLong("cid");
                String content = data.getString("content");
                List<MessageCenterBean> messageCenterBeans = MessageCenterBeanOperate.getInstance().getAll();
                //消息中心整理
                MessageCenterBean messageCenterBean = new MessageCenterBean();
                // With an empty store this new bean is inserted first, then filled in and passed
                // to updateMessageCenter; when a record exists, only the update call is made.
                if (messageCenterBeans == null || messageCenterBeans.size() == 0) {
                    MessageCenterBeanOperate.getInstance().insertMessageCenter(messageCenterBean);
                }

                messageCenterBean.setTime(data.getLong("add_time"));
                messageCenterBean.setCid(cid);
                // Defaults to cate 1 with the raw content; for example emit "images" gives cate 2
                // with the content replaced by "[图片]".
                int cate = 1;
                switch (type) {
                    case "images":
                        cate = 2;
                        content = "[图片]";
                        break;
                    case "goods":
                        cate = 3;
                        content = "[商品]";
                        break;
                    case "coupon":
                        cate = 4;
                        content = "[优惠券]";
                        break;
                    case "order":
                        cate = 5;
                        content = "[订单]";
                        break;
                    case "audio":
                        cate = 6;
                        content = "[语音]";
                        break;
                    case "recall":
                        String go_id = data.getString("go_id");

                        // Compares the sender id with the id saved under "my_im_id", default "",
                        // to pick which recall text is shown.
                        String myId = PrefLoginUtils.getString(MyApplication.getAppContext(), "my_im_id", "");
                        if (go_id.equals(myId)) {
                            content = "你撤回了一条消息";
                        } else {
                            content = "客服撤回了一条消息";
                        }
                        cate = 100;
                        break;
                    default:
                        cate = 1;
                        break;
                }

                messageCenterBean.setCate(cate);
                messageCenterBean.setContent(content);
                // num is the store-wide count returned by getAllStatusCount, not an increment for
                // this one message.
                long count = ChatRecordBeanOperate.getInstance().getAllStatusCount();
                messageCenterBean.setNum((int) count);
                MessageCenterBeanOperate.getInstance().updateMessageCenter(messageCenterBean);
            } else { //type.equals("msg_type")
                // Status changes are applied here only while the manager does not track an open
                // CommunicationActivity.
                if (!messageManager.containsActivity(CommunicationActivity.class)) {
                    JSONObject data = JSONObject.getJSONObject("data");
                    Long cid = data.getLong("cid");
                    String go_id = data.getString("go_id");

                    String to_id = data.getString("to_id");
                    // A cid of -1 updates every record between go_id and to_id; any other cid
                    // updates that one record.
                    if (cid == -1) {
                        ChatRecordBeanOperate.getInstance().UpDataAllStatus(go_id, to_id);
                    } else {
                        ChatRecordBeanOperate.getInstance().UpDataStatus(cid, go_id, to_id);
                    }
                    long count = ChatRecordBeanOperate.getInstance().getAllStatusCount();
                    // An empty store makes get(0) throw; the catch logs it and UpdateMsg still
                    // runs.
                    MessageCenterBean messageCenterBean1 = MessageCenterBeanOperate.getInstance().getAll().get(0);
                    messageCenterBean1.setNum((int) count);
                    MessageCenterBeanOperate.getInstance().updateMessageCenter(messageCenterBean1);
                }
            }
        } catch (Exception e) {
            LogUtils.e("转换出错,,,,,,,,,,,,,,,,,");
            e.printStackTrace();
        } finally {
            // requireNonNull throws if the fragment is no longer attached to an activity when a
            // message arrives.
            Objects.requireNonNull(getActivity()).runOnUiThread(this::UpdateMsg);
        }

    }

    /**
     * 更新消息
     **/
    private void UpdateMsg() {
        // Copies the first stored record into the last list row: its num, its content and its
        // time, which is stored in seconds and multiplied by 1000 (90 becomes 90000 ms). It also
        // sets the badge on the host, which must be a MainActivity for the cast to succeed.
        // Position 1 is refreshed even when the store is empty.
        if (notice_list != null && notice_list.size() > 0) {

            MsgListBean.NoticeListBean noticeListBean = notice_list.get(notice_list.size() - 1);
            List<MessageCenterBean> msgList1 = MessageCenterBeanOperate.getInstance().getAll();
            if (msgList1.size() != 0) {
                MessageCenterBean msgListBean = msgList1.get(0);
                int num = msgListBean.getNum();
                noticeListBean.setNew_num(num);
                noticeListBean.setNotice_time_format(TimeUtils.getTimeString(msgListBean.getTime() * 1000L));
                noticeListBean.setLast_msg(msgListBean.getContent());

                ((MainActivity) getActivity()).badgeHelperMsg.setBadgeNumber(num);
            }
            adapter.notifyItemChanged(1);
        }
    }
}
