/*
 * Owns one OkHttp WebSocket to the chat server, held in a volatile field that the listener
 * callbacks clear when that same socket closes or fails. bind opens the socket when none exists
 * and sends the bind frame, and sendReceiptMsg sends read receipts. Both go through send, which
 * drops frames while disconnected. Incoming frames fan out to the registered listeners, and a
 * separate list records open activities for class lookups.
 */
package com.qualelix.one.message;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.EventEntity;
import com.qualelix.one.tool.LogUtils;
import com.qualelix.one.tool.PrefLoginUtils;
import com.qualelix.one.tool.RxBus;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 聊天长连接。地址是设置项：系统属性 qualelix.chat_url，例如 ws://127.0.0.1:8080/chat；未设置时不连接。
 * 收到的每一帧 {"emit": ..., "data": {...}} 原样交给所有监听者（在连接线程回调）。
 * 发出的帧：绑定 {"emit":"bind","data":{"client_id","im_id"}}，
 * 已读回执 {"emit":"msg_type","data":{"type","cid","go_id","to_id"}}（go_id 发给 to_id 的消息已读，cid -1 表示全部）。
 */
public class MessageManager {

    public static final String CHAT_URL_PROPERTY = "qualelix.chat_url";

    private final OkHttpClient client = new OkHttpClient();
    /**
     * Copy-on-write lists let the connection thread iterate while UI code adds or removes entries,
     * without locking.
     */
    private final List<MessageListener> listeners = new CopyOnWriteArrayList<>();
    private final List<Activity> activities = new CopyOnWriteArrayList<>();
    private volatile WebSocket webSocket;
    private String openMsgImId = "-1";

    /**
     * 连接（未连接时）并用 client_id 绑定当前用户
     */
    public void bind(String client_id) {
        String url = System.getProperty(CHAT_URL_PROPERTY);
        if (url == null) {
            return;
        }
        // newWebSocket returns at once and connects in the background, so the bind frame below is
        // handed to the new socket before onOpen has run.
        if (webSocket == null) {
            webSocket = client.newWebSocket(new Request.Builder().url(url).build(), new WebSocketListener() {
                @Override
                public void onOpen(WebSocket ws, Response response) {
                    // 连接后通知各页面重新注册监听并同步离线消息；经主线程发出，
                    // 本机上连接可能在页面订阅总线之前就已建立
                    new Handler(Looper.getMainLooper()).post(() -> {
                        RxBus.getInstance().send(new EventEntity("addMsg", ""));
                        RxBus.getInstance().send(new EventEntity("bind", "communication"));
                    });
                }

                @Override
                public void onMessage(WebSocket ws, String text) {
                    for (MessageListener listener : listeners) {
                        listener.onMessage(text);
                    }
                }

                @Override
                public void onClosed(WebSocket ws, int code, String reason) {
                    // Comparing with the current field stops a late callback from an older socket
                    // from clearing a newer one.
                    if (webSocket == ws) webSocket = null;
                }

                @Override
                public void onFailure(WebSocket ws, Throwable t, Response response) {
                    LogUtils.e("MessageManager", "连接失败 " + t);
                    if (webSocket == ws) webSocket = null;
                }
            });
        }
        try {
            JSONObject data = new JSONObject();
            data.put("client_id", client_id);
            data.put("im_id", PrefLoginUtils.getString(MyApplication.getAppContext(), "my_im_id", ""));
            // Sent on every call, even when the socket already existed, so calling bind again
            // re-binds with the new client_id.
            send("bind", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 已读回执：go_id 发给 to_id 的消息 cid（-1 为全部）已读
     */
    public void sendReceiptMsg(int type, Long cid, String to_id, String go_id) {
        try {
            JSONObject data = new JSONObject();
            data.put("type", type);
            // Android's JSONObject removes a key that is put with a null value, so a null cid
            // leaves cid out of the frame.
            data.put("cid", cid);
            // to_id comes before go_id in the signature, so swapping the arguments reverses whose
            // messages are marked read.
            data.put("go_id", go_id);
            data.put("to_id", to_id);
            send("msg_type", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void send(String emit, JSONObject data) throws JSONException {
        // Reading the volatile field once means the null check and the send see the same socket.
        // With no socket, the frame is dropped without notice.
        WebSocket ws = webSocket;
        if (ws != null) {
            ws.send(new JSONObject().put("emit", emit).put("data", data).toString());
        }
    }

    /**
     * 当前打开的会话对方 im id，"-1" 表示没有打开的会话
     */
    public void setOpenMsgImId(String imId) {
        openMsgImId = imId;
    }

    public void addMessageListener(MessageListener listener) {
        // A listener registered twice still receives each frame only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(MessageListener listener) {
        listeners.remove(listener);
    }

    public void putActivity(Activity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public boolean containsActivity(Class<?> cls) {
        for (Activity activity : activities) {
            // Requires an exact class match; a subclass of cls does not count.
            if (activity.getClass() == cls) {
                return true;
            }
        }
        return false;
    }

    public void close() {
        WebSocket ws = webSocket;
        // The field is cleared before closing, so the onClosed callback no longer matches it and
        // the next bind opens a fresh connection.
        webSocket = null;
        if (ws != null) {
            ws.close(1000, "close");
        }
    }
}
