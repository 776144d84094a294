/*
 * Carries a chat event as a String emit tag plus a Databean payload; all fields are public,
 * without accessors.
 */
package com.qualelix.one.bean.chat;

public class Socket {


    public String emit;
    public Databean data;

    public static class Databean {

        public String user_id;
        public String id;
        public Long cid;
        public String fromid;
        public String go_id;
        public String emit;
        public String to_id;
        public String to_username;
        public String to_user_id;
        public String to_avatar;
        public String mine;
        public int cate;
        public String content;
        public String avatar;
        public String username;
        public String user_remark;
        /**
         * Unlike the Long cid, timestamp and add_time are primitive long, so they read 0, not
         * null, when never set.
         */
        public long timestamp;
        public String type;
        public long add_time;
    }
}
