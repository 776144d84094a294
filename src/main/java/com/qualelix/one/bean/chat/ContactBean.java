/*
 * Stores one chat message together with the ids and avatars of both sides. It is filled either all
 * at once through the full constructor or field by field through setters. The empty constructor
 * leaves every object field null and every int field 0.
 */
package com.qualelix.one.bean.chat;

/**
 * Notes：聊天数据库表Model类
 */

public class ContactBean {


    /**
     * Null until set by the full constructor or a set_ID call.
     */
    private Long _ID;
    private String user_id;
    private String conversation_id;//登陆后列表需要的id
    private String im_id;//登陆后列表需要的id
    private String go_id;//k卖家的go_id
    private String to_id;//k卖家对应的user_id
    private Long cid;//消息id
    private String username;//自己的go_id
    private String to_avatar;//卖家的头像
    private String to_username;//卖家的go_id
    private String avatar;//自己的头像
    private String content;//消息内容
    private Long add_time;//时间戳
    private int emit;//消息状态 0 我发的信息  1 卖家的信息
    private int cate;//消息类型 -1 0 1 2 3 4 5
    private int status;//消息状态 -1 消息发送失败  0 发送成功 1 正在发送
    private int isDelete;//删除: 1已删除 0：未删除

    /**
     * Arguments are assigned strictly by position, with id going to _ID; many neighbours share a
     * type (go_id and to_id, avatar and to_avatar), so swapping two of them compiles without error
     * and stores wrong data.
     */
    public ContactBean(Long id, String user_id, String conversation_id, String im_id, String go_id, String to_id, Long cid, String username, String to_avatar, String to_username, String avatar, String content, Long add_time, int emit, int cate, int status, int isDelete) {
        this._ID = id;
        this.user_id = user_id;
        this.conversation_id = conversation_id;
        this.im_id = im_id;
        this.go_id = go_id;
        this.to_id = to_id;
        this.cid = cid;
        this.username = username;
        this.to_avatar = to_avatar;
        this.to_username = to_username;
        this.avatar = avatar;
        this.content = content;
        this.add_time = add_time;
        this.emit = emit;
        this.cate = cate;
        this.status = status;
        this.isDelete = isDelete;
    }

    /**
     * With this constructor emit, status and isDelete all start at 0, which by the field notes
     * reads as my own, sent, not deleted message until set otherwise.
     */
    public ContactBean() {
    }

    public String getTo_avatar() {
        return to_avatar;
    }

    public void setTo_avatar(String to_avatar) {
        this.to_avatar = to_avatar;
    }

    public String getTo_username() {
        return to_username;
    }

    public void setTo_username(String to_username) {
        this.to_username = to_username;
    }

    public int getCate() {
        return cate;
    }

    /**
     * A call with a primitive long picks this overload and boxes the value; a call with a Long or
     * a null literal picks the Long overload below, which can store null.
     */
    public void set_ID(long _ID) {
        this._ID = _ID;
    }

    public int getEmit() {
        return emit;
    }

    public void setAdd_time(Long add_time) {
        this.add_time = add_time;
    }

    public int getIsDelete() {
        return isDelete;
    }

    public int getStatus() {
        return status;
    }

    /**
     * May return null; unboxing the result into a long throws NullPointerException when _ID was
     * never set.
     */
    public Long get_ID() {
        return _ID;
    }

    /**
     * May return null when add_time was never set, so unboxing needs a null check.
     */
    public Long getAdd_time() {
        return add_time;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getCid() {
        return cid;
    }

    public String getContent() {
        return content;
    }

    public String getConversation_id() {
        return conversation_id;
    }

    public String getGo_id() {
        return go_id;
    }

    public String getIm_id() {
        return im_id;
    }

    public String getTo_id() {
        return to_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUsername() {
        return username;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setConversation_id(String conversation_id) {
        this.conversation_id = conversation_id;
    }

    public void setEmit(int emit) {
        this.emit = emit;
    }

    public void setGo_id(String go_id) {
        this.go_id = go_id;
    }

    public void setIm_id(String im_id) {
        this.im_id = im_id;
    }

    public void setIsDelete(int isDelete) {
        this.isDelete = isDelete;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTo_id(String to_id) {
        this.to_id = to_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void set_ID(Long _ID) {
        this._ID = _ID;
    }
}
