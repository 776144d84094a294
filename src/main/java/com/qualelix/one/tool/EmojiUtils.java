/*
 * On the first getInstance call, builds a list that pairs each chat emoji token "face[name]" with
 * an Android system drawable id. NAMES and DRAWABLES are parallel arrays: entry i of one goes with
 * entry i of the other.
 */
package com.qualelix.one.tool;

import com.qualelix.one.bean.chat.DrawableBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天表情表：每个表情在消息里写作 "face[名字]"，显示时换成对应图片。
 * 应用没有自带表情图，这里先用系统自带的小图标代替。
 */
public class EmojiUtils {

    private static EmojiUtils instance;

    /**
     * A new name needs a drawable at the same index; if DRAWABLES were shorter, the constructor
     * would throw.
     */
    private static final String[] NAMES = {"星星", "电话", "相机", "图片", "地图", "定位", "时间", "日历",
            "分享", "发送", "邮件", "提醒", "信息", "编辑", "搜索", "帮助"};
    private static final int[] DRAWABLES = {android.R.drawable.btn_star_big_on, android.R.drawable.ic_menu_call,
            android.R.drawable.ic_menu_camera, android.R.drawable.ic_menu_gallery, android.R.drawable.ic_menu_mapmode,
            android.R.drawable.ic_menu_mylocation, android.R.drawable.ic_menu_recent_history, android.R.drawable.ic_menu_my_calendar,
            android.R.drawable.ic_menu_share, android.R.drawable.ic_menu_send, android.R.drawable.ic_dialog_email,
            android.R.drawable.ic_popup_reminder, android.R.drawable.ic_dialog_info, android.R.drawable.ic_menu_edit,
            android.R.drawable.ic_menu_search, android.R.drawable.ic_menu_help};

    private final List<DrawableBean> emDrawables = new ArrayList<>();

    private EmojiUtils() {
        for (int i = 0; i < NAMES.length; i++) {
            DrawableBean bean = new DrawableBean();
            bean.setName("face[" + NAMES[i] + "]");
            bean.setDrawableInts(DRAWABLES[i]);
            emDrawables.add(bean);
        }
    }

    public static EmojiUtils getInstance() {
        if (instance == null) {
            instance = new EmojiUtils();
        }
        return instance;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes reach every user.
     */
    public List<DrawableBean> getEmDrawables() {
        return emDrawables;
    }
}
