/*
 * Holds one chat message, both as a greenDAO entity row and as an item of the sync reply. The
 * constructor taking every field sets all columns at once, and the empty one serves reflective
 * mapping and setter-built records. equals and hashCode identify a message by its cid, so a
 * message received twice is kept once in a set and is found by list lookups. A time divider never
 * merges with the message it sits above.
 */
package com.qualelix.one.bean.chat;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Notes：聊天记录表Model类，也是 sync_log 返回的 data 项
 */
@Entity
public class ChatRecordBean {

    /**
     * Local row key; with autoincrement, a null value gets a key from the database on insert. It
     * plays no part in equals, so two rows with the same cid count as one message.
     */
    @Id(autoincrement = true)
    private Long _ID;
    /**
     * Null for a record with no message id yet; such a record equals only itself.
     */
    private Long cid;//消息id
    private String go_id;//发送方im id
    private String to_id;//接收方im id
    private String username;//发送方昵称
    private String avatar;//发送方头像
    private String to_username;//接收方昵称
    private String to_avatar;//接收方头像
    private String content;//消息内容
    /**
     * Seconds, not milliseconds: multiply by 1000 before building a Date, so 1000 seconds becomes
     * 1000000 ms.
     */
    private Long add_time;//时间戳（秒）
    /**
     * The code 1000 is also what equals and hashCode test for.
     */
    private int cate;//消息类型 1文本 2图片 3商品 4优惠券 5订单 6语音 100撤回 101提示 1000时间
    private int status;//已读状态 0未读 1已读
    /**
     * Kept apart from status: status is the read flag, while sentStatus tracks the send attempt.
     */
    private int sentStatus;//发送状态 -1失败 0成功 1发送中
    private int delStatus;//删除: 1已删除 0：未删除
    private String loca_path;//本地文件路径
    private int voice_status;//语音 0未听 1已听
    private int voice_down_staus;//语音下载状态

    /**
     * Sets every column at once; the arguments follow the field order.
     */
    public ChatRecordBean(Long _ID, Long cid, String go_id, String to_id, String username, String avatar, String to_username, String to_avatar, String content, Long add_time, int cate, int status, int sentStatus, int delStatus, String loca_path, int voice_status, int voice_down_staus) {
        this._ID = _ID;
        this.cid = cid;
        this.go_id = go_id;
        this.to_id = to_id;
        this.username = username;
        this.avatar = avatar;
        this.to_username = to_username;
        this.to_avatar = to_avatar;
        this.content = content;
        this.add_time = add_time;
        this.cate = cate;
        this.status = status;
        this.sentStatus = sentStatus;
        this.delStatus = delStatus;
        this.loca_path = loca_path;
        this.voice_status = voice_status;
        this.voice_down_staus = voice_down_staus;
    }

    /**
     * Needed for reflective mapping and for building a record before filling it through setters.
     */
    public ChatRecordBean() {
    }

    /**
     * Two records are the same message when they carry the same cid. A time divider (cate 1000)
     * shares the cid of the message under it, so it equals only itself.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ChatRecordBean)) return false;
        ChatRecordBean other = (ChatRecordBean) o;
        // Both sides need a non-null, equal cid, and neither may be a divider. Example: a text
        // record with cid 42 equals another with cid 42 and cate 1, but a divider with cid 42 and
        // cate 1000 equals neither of them; the identity check above is what still makes it equal
        // to itself.
        return cid != null && cid.equals(other.cid) && cate != 1000 && other.cate != 1000;
    }

    @Override
    public int hashCode() {
        // Mirrors equals: records that are equal by cid hash by cid, while a divider or a record
        // without a cid uses its identity hash, which fits because such a record equals only
        // itself. Changing cid or cate after a record is put in a hash set changes its hash and
        // can hide it there.
        return cid != null && cate != 1000 ? cid.hashCode() : System.identityHashCode(this);
    }

    public Long get_ID() {
        return _ID;
    }

    public void set_ID(Long _ID) {
        this._ID = _ID;
    }

    public Long getCid() {
        return cid;
    }

    /**
     * Changing cid changes both equality and hash, so set it before the record enters a hash-based
     * collection.
     */
    public void setCid(Long cid) {
        this.cid = cid;
    }

    public String getGo_id() {
        return go_id;
    }

    public void setGo_id(String go_id) {
        this.go_id = go_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getAdd_time() {
        return add_time;
    }

    public void setAdd_time(Long add_time) {
        this.add_time = add_time;
    }

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSentStatus() {
        return sentStatus;
    }

    public void setSentStatus(int sentStatus) {
        this.sentStatus = sentStatus;
    }

    public int getDelStatus() {
        return delStatus;
    }

    public void setDelStatus(int delStatus) {
        this.delStatus = delStatus;
    }

    public String getLoca_path() {
        return loca_path;
    }

    public void setLoca_path(String loca_path) {
        this.loca_path = loca_path;
    }

    public int getVoice_status() {
        return voice_status;
    }

    public void setVoice_status(int voice_status) {
        this.voice_status = voice_status;
    }

    /**
     * The getter and setter keep the field's spelling, so any mapping by name depends on it
     * staying as it is.
     */
    public int getVoice_down_staus() {
        return voice_down_staus;
    }

    public void setVoice_down_staus(int voice_down_staus) {
        this.voice_down_staus = voice_down_staus;
    }
}
