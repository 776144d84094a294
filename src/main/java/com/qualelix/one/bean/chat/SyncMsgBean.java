package com.qualelix.one.bean.chat;

import java.util.List;

/**
 * Reply of sync_log: the stored chat records.
 */
public class SyncMsgBean {

    /**
     * This is null when the reply carries no data, so check it before iterating.
     */
    private List<ChatRecordBean> data;

    public List<ChatRecordBean> getData() {
        return data;
    }
}
