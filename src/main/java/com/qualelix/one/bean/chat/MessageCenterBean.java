/*
 * greenDAO entity for the message-center table: one row holding the newest message's id, time,
 * type and summary plus an unread count, written and read through MessageCenterBeanOperate.
 */
package com.qualelix.one.bean.chat;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * Notes：消息中心表Model类，只存一行：最新一条消息和未读数
 */
@Entity
public class MessageCenterBean {

    /**
     * Stays null until the row is inserted, when greenDAO fills it. MessageCenterBeanOperate
     * copies an existing row's value into a keyless bean so that an update replaces the row rather
     * than adding one.
     */
    @Id(autoincrement = true)
    private Long _ID;
    private Long cid;//最新消息id
    private long time;//最新消息时间（秒）
    private int cate;//最新消息类型
    private int num;//未读数
    private String content;//最新消息摘要

    /**
     * Arguments follow the field order, primary key first.
     */
    public MessageCenterBean(Long _ID, Long cid, long time, int cate, int num, String content) {
        this._ID = _ID;
        this.cid = cid;
        this.time = time;
        this.cate = cate;
        this.num = num;
        this.content = content;
    }

    public MessageCenterBean() {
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

    public void setCid(Long cid) {
        this.cid = cid;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getCate() {
        return cate;
    }

    public void setCate(int cate) {
        this.cate = cate;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
