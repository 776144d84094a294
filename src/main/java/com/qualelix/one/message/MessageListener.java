package com.qualelix.one.message;

/**
 * 聊天消息监听：message 是服务端推送的整帧文本 {"emit": ..., "data": {...}}，可能在非主线程回调
 */
public interface MessageListener {
    /**
     * This runs on the socket thread, so post to the main thread before touching views.
     */
    void onMessage(String message);
}
