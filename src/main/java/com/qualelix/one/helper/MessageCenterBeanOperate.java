/*
 * Maintains the single message-center row through greenDAO. Updates overwrite that row in place,
 * and the unread count can be reset to zero.
 */
package com.qualelix.one.helper;

import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.chat.MessageCenterBean;
import com.qualelix.one.greedao.MessageCenterBeanDao;

import java.util.List;

/**
 * 消息中心表：只有一行，保存最新一条消息的摘要和未读数
 */
public class MessageCenterBeanOperate {

    private static final MessageCenterBeanOperate instance = new MessageCenterBeanOperate();

    public static MessageCenterBeanOperate getInstance() {
        return instance;
    }

    private MessageCenterBeanDao dao() {
        return MyApplication.getApp().getDaoSession().getMessageCenterBeanDao();
    }

    public List<MessageCenterBean> getAll() {
        return dao().loadAll();
    }

    public void insertMessageCenter(MessageCenterBean bean) {
        dao().insert(bean);
    }

    /**
     * 覆盖那一行；bean 没有主键时沿用已有行的主键，表为空时插入
     */
    public void updateMessageCenter(MessageCenterBean bean) {
        // Example: with an existing row _ID 1 and a bean whose _ID is null, the bean takes _ID 1
        // and replaces that row. On an empty table the null key makes insertOrReplace add a fresh
        // row.
        if (bean.get_ID() == null) {
            List<MessageCenterBean> all = getAll();
            if (all.size() > 0) {
                bean.set_ID(all.get(0).get_ID());
            }
        }
        dao().insertOrReplace(bean);
    }

    /**
     * 进入聊天后未读数清零
     */
    public void updateMessageCenterNum() {
        List<MessageCenterBean> all = getAll();
        for (MessageCenterBean bean : all) {
            bean.setNum(0);
        }
        // Zeroes every row's count in one transaction.
        dao().updateInTx(all);
    }
}
