/*
 * Shows the messages tab: a list of notices fetched from the server, with the chat conversations
 * listed inside that list's footer. getContactList rebuilds the conversations from stored chat
 * records into the shared contactList, whose first entry is the online-support conversation.
 * onMessage then changes rows in place or appends new ones as socket messages arrive. Each change
 * to contactList is pushed to msgChatAdapter and followed by getUnreadCount, which passes a stored
 * count to MainActivity. initDate must run before any of these, since it creates both adapters.
 */
package com.qualelix.one.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.qualelix.one.MainActivity;
import com.qualelix.one.R;
import com.qualelix.one.activity.CommunicationActivity;
import com.qualelix.one.activity.NoticeActivity;
import com.qualelix.one.adapter.MsgChatAdapter;
import com.qualelix.one.adapter.MsgListAdapter;
import com.qualelix.one.bean.MsgListBean;
import com.qualelix.one.bean.chat.ChatRecordBean;
import com.qualelix.one.bean.chat.ContactBean;
import com.qualelix.one.bean.chat.Socket;
import com.qualelix.one.greedao.DaoSession;
import com.qualelix.one.helper.ChatRecordBeanOperate;
import com.qualelix.one.http.RequestManager;
import com.qualelix.one.http.ResultObserver;
import com.qualelix.one.http.api.Api;
import com.qualelix.one.message.MessageListener;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Handles pull-to-refresh through OnRefreshListener and socket messages from MainActivity's
 * message manager through MessageListener.
 */
public class MsgNewFragment extends BaseFragment implements OnRefreshListener, MessageListener {
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.v_line)
    View vLine;
    @BindView(R.id.srl_srl)
    SmartRefreshLayout srlSrl;
    @BindView(R.id.rv_data)
    RecyclerView rvData;
    private MsgListAdapter adapter;
    /**
     * Notices from the last successful notice request; null until one arrives, and read by
     * position in the notice click handler.
     */
    private List<MsgListBean.NoticeListBean> notice_list;
    private MsgChatAdapter msgChatAdapter;
    /**
     * Shared conversation rows: getContactList and loadChatData clear and rebuild them, onMessage
     * and addData change or append them, and they are handed to msgChatAdapter after each change.
     */
    private List<ContactBean> contactList = new ArrayList<>();
    //sent_im_id为当前用户的id
    private String sent_im_id="";
    private DaoSession daoSession = null;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again. The user id is reloaded first because
        // getContactList filters records by it, then conversations are rebuilt and notices
        // requested.
        if (!hidden) {
            sent_im_id=PrefLoginUtils.getString(getActivity(),"my_im_id","");
            getContactList();
            getData();
        }
    }


    /**
     * 加载会话列表
     */
    private void loadChatData() {

        // Reads every stored contact row, so daoSession must be set before this runs.
        List<ContactBean> contactBeans = daoSession.getContactBeanDao().loadAll();

        contactList.clear();

        // Support conversation row, inserted at index 0 after the loop. Its preview and time come
        // from the last stored row sent from support to the current user, or stay empty and 0 when
        // no row matches.
        ContactBean contactBean=new ContactBean();
        contactBean.setGo_id(PrefLoginUtils.getString(getActivity(),"my_im_id",""));
        contactBean.setTo_id(PrefLoginUtils.getString(getActivity(),"kefu_im_id",""));
        long add_time = 0;
        String content = "";

        for (int i = 0; i < contactBeans.size(); i++) {
            // Rows whose sender and receiver are the same are skipped.
            if (!contactBeans.get(i).getTo_id().equals(contactBeans.get(i).getGo_id())) {

                // A row sent from the support id to the current user only feeds the support
                // entry's preview; it is not added as a conversation of its own.
                if (PrefLoginUtils.getString(getActivity(),"my_im_id","").equals(contactBeans.get(i).getTo_id())&& PrefLoginUtils.getString(getActivity(),"kefu_im_id","").equals(contactBeans.get(i).getGo_id())) {

                    int cate=contactBeans.get(i).getCate();
                    add_time=contactBeans.get(i).getAdd_time();
                    // Categories 2 to 6 and 100 are shown as fixed labels (image, product, coupon,
                    // order, voice, and "you recalled a message"); any other category shows the
                    // message text itself.
                    switch (cate){
                        case 2:
                            content="[图片]";
                            break;
                        case 3:
                            content="[商品]";
                            break;
                        case 4:
                            content="[优惠券]";

                            break;
                        case 5:
                            content="[订单]";
                            break;
                        case 6:
                            content="[语音]";
                            break;
                        case 100:
                            content="你撤回了一条消息";
                            break;
                        default:
                            content=contactBeans.get(i).getContent();
                            break;
                    }
                }else {
                    // Any other row is kept only if the current user is its sender or receiver.
                    if (contactBeans.get(i).getTo_id().equals(sent_im_id)||contactBeans.get(i).getGo_id().equals(sent_im_id)){
                        Log.e("wfx",contactBeans.get(i).getTo_id());
                        Log.e("wfx",contactBeans.get(i).getGo_id());
                        contactList.add(contactBeans.get(i));
                    }

                }

            }
        }
        contactBean.setUsername("在线客服");
        contactBean.setTo_username("在线客服");
        contactBean.setContent(content);
        contactBean.setAdd_time(add_time);
        contactList.add(0,contactBean);
        msgChatAdapter.setList(contactList);
        getUnreadCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.e("wfx","onResume");
        ((MainActivity)getActivity()).messageManager.addMessageListener(this);
        sent_im_id=PrefLoginUtils.getString(getActivity(),"my_im_id","");
        // Conversations are rebuilt on every resume, after the user id they are filtered by has
        // been refreshed.
        getContactList();
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.e("wfx","onPause");

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("wfx","onStart");
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("wfx","onStop");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((MainActivity)getActivity()).messageManager.removeMessageListener(this);
    }

    @Override
    protected void initDate() {
        iv_back.setVisibility(View.GONE);
        tvTitle.setText("消息");
        rvData.setLayoutManager(new LinearLayoutManager(getActivity()));
        // notice_list may still be null here; getData replaces the adapter data once notices
        // arrive.
        adapter = new MsgListAdapter(getActivity(), R.layout.item_notice, notice_list);
        rvData.setAdapter(adapter);
        // Conversations get their own RecyclerView inside a footer of the notice list, so notices
        // and conversations scroll together, with the conversations below.
        View inflateView = View.inflate(getActivity(), R.layout.footer_view, null);
        RecyclerView recyclerView = inflateView.findViewById(R.id.msgRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // msgChatAdapter is created here, and every method that calls msgChatAdapter.setList
        // depends on this having run.
        recyclerView.setAdapter(msgChatAdapter = new MsgChatAdapter());
        adapter.addFooterView(inflateView);

        msgChatAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Opens the chat with the other party of the row. If the current user is the row's
                // sender, the receiver's id, name and avatar are passed; otherwise the sender's
                // are. For the support row go_id is the user's own id, so the support id is
                // passed.
                if (PrefLoginUtils.getString(getContext(),"my_im_id","").equals(msgChatAdapter.getData().get(position).getGo_id())){
                    Intent intent = new Intent(getActivity(), CommunicationActivity.class);
                    intent.putExtra("received_im_id",msgChatAdapter.getData().get(position).getTo_id());
                    intent.putExtra("received_im_name",msgChatAdapter.getData().get(position).getTo_username());
                    intent.putExtra("received_im_head",msgChatAdapter.getData().get(position).getTo_avatar());
                    startActivity(intent);
                }
                else {
                    Intent intent = new Intent(getActivity(), CommunicationActivity.class);
                    intent.putExtra("received_im_id",msgChatAdapter.getData().get(position).getGo_id());
                    intent.putExtra("received_im_name",msgChatAdapter.getData().get(position).getUsername());
                    intent.putExtra("received_im_head",msgChatAdapter.getData().get(position).getAvatar());
                    startActivity(intent);

                }

            }
        });

        srlSrl.setOnRefreshListener(this);
        // autoRefresh triggers onRefresh, which loads the notices for the first time.
        srlSrl.autoRefresh();
        adapter.setOnItemClickListener((adapter, view, position) -> {
            Bundle bundle = new Bundle();
            // Notice ids 1, 2 and 3 open NoticeActivity with the matching type string; any other
            // id does nothing.
            switch (notice_list.get(position).getNotice_id()) {
                case 1:
                    bundle.putString("type", "1");
                    startActivity(NoticeActivity.class, bundle);
                    break;
                case 2:
                    bundle.putString("type", "2");
                    startActivity(NoticeActivity.class, bundle);

                    break;
                case 3:
                    bundle.putString("type", "3");
                    startActivity(NoticeActivity.class, bundle);

                    break;
            }
        });

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_msg;
    }

    @OnClick({R.id.iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {

        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The refresh indicator is ended at once and marked as having no more data; the notice
        // request then runs on its own and updates the list when it returns.
        srlSrl.finishRefreshWithNoMoreData();
        getData();

    }

    /**
     * 获取公告列表
     */
    private void getData() {
        // Uses the common parameters from Api plus the action name; the call runs on an IO thread
        // and its result is handled on the main thread.
        Map params = Api.getParameters();
        params.put("action", "notice_index");
        RequestManager.getInstance().mServiceStore.notice(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ResultObserver(new RequestManager.onRequestCallBack() {
                    @Override
                    public void onSuccess(String result) {
                        MsgListBean mListBean = new Gson().fromJson(result, MsgListBean.class);
                        // An error value of 0 means success, and the notices replace both
                        // notice_list and the adapter data. Any other value shows the server's
                        // message as a toast.
                        if (mListBean.getError() == 0) {
                            notice_list = mListBean.getNotice_list();
                            adapter.setList(notice_list);
                        } else {
                            showToast(mListBean.getMessage());
                        }
                    }

                    // A failed request leaves the current notices as they are.
                    @Override
                    public void onError(String result) {
                    }
                }));
    }

    @Override
    public boolean immersionBarEnabled() {
        return true;
    }

    @Override
    public void initImmersionBar() {
        // vLine fills the status bar area, the navigation bar is made transparent and the status
        // bar icons are dark.
        ImmersionBar.with(this)
                .statusBarView(vLine)
                .navigationBarColor(android.R.color.transparent)
                .statusBarDarkFont(true)
                .init();
    }

    /**
     * Swaps the fragment shown in the activity's fl_layout container; the transaction is committed
     * without being added to the back stack.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.fl_layout, fragment);
        transaction.commit();
    }

    /**
     * May arrive off the main thread, so handling is moved onto the UI thread before the list is used.
     */
    @Override
    public void onMessage(String response) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            getActivity().runOnUiThread(() -> onMessage(response));
            return;
        }
        LogUtils.e("onMessage ===" + response);

        // The parsed payload's data supplies the ids, category, text, names, avatars and times
        // used below.
        Socket socket = new Gson().fromJson(response, Socket.class);

        // Messages whose emit is msg_type are ignored.
        if (socket.emit.equals("msg_type")) {
            return;
        }
        boolean is=false;
        for (int i=0;i<contactList.size();i++){
            // Matches a row for the same pair in either direction, because && binds tighter than
            // ||: (go=go and to=to) or (go=to and to=go). For example, a row with go=A and to=B
            // matches a message with go=B and to=A.
            if (contactList.get(i).getGo_id()
                    .equals(socket.data.go_id)&&
                    contactList.get(i).getTo_id()
                            .equals( socket.data.to_id)||
                    contactList.get(i).getGo_id()
                            .equals(socket.data.to_id)&&
                            contactList.get(i).getTo_id()
                                    .equals( socket.data.go_id)){
                Log.e("wfx","更新数据");
                String content="";

                switch (socket.data.cate){
                    case 2:
                        content="[图片]";
                        break;
                    case 3:
                        content="[商品]";
                        break;
                    case 4:
                        content="[优惠券]";
                        break;
                    case 5:
                        content="[订单]";
                        break;
                    case 6:
                        content="[语音]";
                        break;
                    case 100:
                        content="你撤回了一条消息";
                        break;
                    default:
                        content=socket.data.content;
                        break;
                }
                // The row keeps its own ids and its position in the list; only the preview, names,
                // avatars and add_time (from data.add_time) are replaced.
                contactList.get(i).setContent(content);
                contactList.get(i).setUsername(socket.data.username);
                contactList.get(i).setTo_username(socket.data.to_username);
                contactList.get(i).setTo_avatar(socket.data.to_avatar);
                contactList.get(i).setAvatar(socket.data.avatar);
                contactList.get(i).setAdd_time(socket.data.add_time);
                is=true;
                // This code already runs on the UI thread, so runOnUiThread runs the block at
                // once, once for each matching row.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("wfx","content = ");
                        msgChatAdapter.setList(contactList);
                        getUnreadCount();
                    }
                });

            }
        }
        // When no row exists for this pair, addData appends a new one at the end of the list.
        if (!is){
            Log.e("wfx","新增数据");
            addData(socket);
        }

    }

    /**
     * 获取未读消息数
     */
    public void getUnreadCount(){
        // The list returned by getAllStatusMain("1","1") is counted; when it returns null the
        // count stays 0, and the count is passed to MainActivity.
        List<ChatRecordBean> allStatusMain=null;
        if (ChatRecordBeanOperate.getInstance().getAllStatusMain("1","1")!=null){
            allStatusMain=ChatRecordBeanOperate.getInstance().getAllStatusMain("1","1");
        }
        int i=0;
        if (allStatusMain!=null){
            i = allStatusMain.size();
        }
        ((MainActivity)getActivity()).setUnReadCount(i);
    }

    /**
     * Builds a new row from a socket message, with its time taken from data.timestamp. The row is
     * appended after the existing rows, so the support row stays first, and the list is then
     * pushed to the adapter.
     */
    private void addData(Socket socket) {
        ContactBean contactBean=new ContactBean();
        contactBean.setGo_id(socket.data.go_id);
        contactBean.setTo_id(socket.data.to_id);
        contactBean.setAdd_time(socket.data.timestamp);
        String content="";
        switch (socket.data.cate){
            case 2:
                content="[图片]";
                break;
            case 3:
                content="[商品]";
                break;
            case 4:
                content="[优惠券]";
                break;
            case 5:
                content="[订单]";
                break;
            case 6:
                content="[语音]";
                break;
            case 100:
                content="你撤回了一条消息";
                break;
            default:
                content=socket.data.content;
                break;
        }
        contactBean.setContent(content);
        contactBean.setCid(socket.data.cid);


        contactBean.setUsername(socket.data.username);
        contactBean.setTo_username(socket.data.to_username);
        contactBean.setTo_avatar(socket.data.to_avatar);
        contactBean.setAvatar(socket.data.avatar);

        contactBean.setAdd_time(socket.data.timestamp);
        contactList.add(contactBean);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                msgChatAdapter.setList(contactList);
                getUnreadCount();
            }
        });
    }



    /**
     * Overwrites a row's ids, sender avatar, time (from data.timestamp), preview, cid and sender
     * name with the message's values, using the same category labels as the other methods.
     */
    private void upDateData(ContactBean contactBean, Socket socket) {

        contactBean.setGo_id(socket.data.go_id);
        contactBean.setTo_id(socket.data.to_id);
        contactBean.setAvatar(socket.data.avatar);
        contactBean.setAdd_time(socket.data.timestamp);
        String content="";
        switch (socket.data.cate){
            case 2:
                content="[图片]";
                break;
            case 3:
                content="[商品]";
                break;
            case 4:
                content="[优惠券]";
                break;
            case 5:
                content="[订单]";
                break;
            case 6:
                content="[语音]";
                break;
            case 100:
                content="你撤回了一条消息";
                break;
            default:
                content=socket.data.content;
                break;
        }
        contactBean.setContent(content);

        contactBean.setCid(socket.data.cid);
        contactBean.setUsername(socket.data.username);

    }
    /**
     * Rebuilds conversations from all chat records. The list is walked from the last record back,
     * so the newest record wins for each pair; older records matching the same pair leave it as is.
     */
    public void getContactList() {
        // Old rows are dropped first; a fresh support row with an empty preview and no time is
        // always added at index 0.
        contactList.clear();
        Log.e("wfxtest","getContactList");
        List<ChatRecordBean> chatRecordBeanList = ChatRecordBeanOperate.getInstance().getALLChatRecordBean();
        ContactBean contactBean=new ContactBean();
        contactBean.setGo_id(PrefLoginUtils.getString(getActivity(),"my_im_id",""));
        contactBean.setTo_id(PrefLoginUtils.getString(getActivity(),"kefu_im_id",""));
        contactBean.setTo_username("在线客服");
        contactBean.setUsername("在线客服");
        contactBean.setAvatar("");
        contactBean.setTo_avatar("");
        contactBean.setContent("");
        // The support row takes part in the matching below, so a stored record between the user
        // and support fills this row instead of creating a second support row.
        contactList.add(contactBean);
        if (chatRecordBeanList!=null&&chatRecordBeanList.size()!=0){

            for (int i = chatRecordBeanList.size()-1;i>=0;i--){
                // Records missing either id are skipped.
                if (TextUtils.isEmpty(chatRecordBeanList.get(i).getGo_id())){

                }else {
                    if (TextUtils.isEmpty(chatRecordBeanList.get(i).getTo_id())){

                    }
                    else {
                        // Only records the current user sent or received are used. If sent_im_id
                        // is empty nothing matches, because the ids checked here are never empty,
                        // and only the support row remains.
                        if (chatRecordBeanList.get(i).getGo_id().equals(sent_im_id)||chatRecordBeanList.get(i).getTo_id().equals(sent_im_id)){
                            boolean is =false;
                            for (int j=0;j<contactList.size();j++){
                                if (chatRecordBeanList.get(i).getGo_id()
                                        .equals(contactList.get(j).getGo_id())&&
                                        chatRecordBeanList.get(i).getTo_id()
                                                .equals( contactList.get(j).getTo_id())||
                                        chatRecordBeanList.get(i).getGo_id()
                                                .equals(contactList.get(j).getTo_id())&&
                                                chatRecordBeanList.get(i).getTo_id()
                                                        .equals( contactList.get(j).getGo_id())){
                                    is=true;
                                    // A row whose add_time is already set was filled by a record
                                    // visited earlier, which is one later in the list. Because is
                                    // was set just above, no duplicate row is added for this
                                    // record either.
                                    if (contactList.get(j).getAdd_time()!=null) continue;//已由更新的记录填好
                                    // This start value is always replaced by the switch below,
                                    // whose default case uses the record's own text.
                                    String content="你撤回了一条消息";

                                    switch (chatRecordBeanList.get(i).getCate()){
                                        case 2:
                                            content="[图片]";
                                            break;
                                        case 3:
                                            content="[商品]";
                                            break;
                                        case 4:
                                            content="[优惠券]";
                                            break;
                                        case 5:
                                            content="[订单]";
                                            break;
                                        case 6:
                                            content="[语音]";
                                            break;
                                        case 100:
                                            content="你撤回了一条消息";
                                            break;
                                        default:
                                            content=chatRecordBeanList.get(i).getContent();
                                            break;
                                    }
                                    // The ids are copied as well, so a row matched in reverse
                                    // takes this record's sender and receiver order.
                                    contactList.get(j).setTo_id(chatRecordBeanList.get(i).getTo_id());
                                    contactList.get(j).setGo_id(chatRecordBeanList.get(i).getGo_id());
                                    contactList.get(j).setTo_avatar(chatRecordBeanList.get(i).getTo_avatar());
                                    contactList.get(j).setAvatar(chatRecordBeanList.get(i).getAvatar());
                                    contactList.get(j).setTo_username(chatRecordBeanList.get(i).getTo_username());
                                    contactList.get(j).setUsername(chatRecordBeanList.get(i).getUsername());

                                    contactList.get(j).setContent(content);
                                    contactList.get(j).setAdd_time(chatRecordBeanList.get(i).getAdd_time());
                                    is=true;
                                }
                            }
                            // For example, take records [go=me, to=u1, add_time 10] and then
                            // [go=u1, to=me, add_time 20]. The walk sees the second record first,
                            // finds no row and adds one with time 20 and that record's text. The
                            // first record then matches that row in reverse, finds add_time
                            // already set and changes nothing.
                            if (!is){
                                ContactBean contactBean1=new ContactBean();
                                contactBean1.setTo_avatar(chatRecordBeanList.get(i).getTo_avatar());
                                contactBean1.setAvatar(chatRecordBeanList.get(i).getAvatar());
                                contactBean1.setTo_username(chatRecordBeanList.get(i).getTo_username());
                                contactBean1.setUsername(chatRecordBeanList.get(i).getUsername());
                                contactBean1.setGo_id(chatRecordBeanList.get(i).getGo_id());
                                contactBean1.setTo_id(chatRecordBeanList.get(i).getTo_id());
                                contactBean1.setAdd_time(chatRecordBeanList.get(i).getAdd_time());
                                String content="你撤回了一条消息";

                                switch (chatRecordBeanList.get(i).getCate()){
                                    case 2:
                                        content="[图片]";
                                        break;
                                    case 3:
                                        content="[商品]";
                                        break;
                                    case 4:
                                        content="[优惠券]";
                                        break;
                                    case 5:
                                        content="[订单]";
                                        break;
                                    case 6:
                                        content="[语音]";
                                        break;
                                    case 100:
                                        content="你撤回了一条消息";
                                        break;
                                    default:
                                        content=chatRecordBeanList.get(i).getContent();
                                        break;
                                }
                                contactBean1.setContent(content);
                                contactList.add(contactBean1);
                            }
                        }


                    }

                }

            }
        }
        Log.e("wfxtest","11111111111");

        // The rebuilt list goes to the adapter, and then the unread count is refreshed.
        msgChatAdapter.setList(contactList);
        getUnreadCount();
    }
}
