/*
 * Reads and writes chat records in the local greenDAO table: inserts, cid-based merges of synced
 * records, newest-record lookups, paged history between two users, and unread handling where
 * status 0 is unread and 1 is read. Each method fetches the DAO fresh from the application's
 * DaoSession, and the single shared instance holds no state of its own.
 */
package com.qualelix.one.helper;

import com.qualelix.one.app.MyApplication;
import com.qualelix.one.bean.chat.ChatRecordBean;
import com.qualelix.one.greedao.ChatRecordBeanDao;
import com.qualelix.one.greedao.ChatRecordBeanDao.Properties;
import com.qualelix.one.tool.PrefLoginUtils;

import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

/**
 * 聊天记录表的增改查
 */
public class ChatRecordBeanOperate {

    private static final ChatRecordBeanOperate instance = new ChatRecordBeanOperate();

    public static ChatRecordBeanOperate getInstance() {
        return instance;
    }

    /**
     * Resolved on every call, so the application's DaoSession must exist before any method here
     * runs.
     */
    private ChatRecordBeanDao dao() {
        return MyApplication.getApp().getDaoSession().getChatRecordBeanDao();
    }

    public void insertChatRecord(ChatRecordBean bean) {
        if (bean != null) {
            // insertOrReplace overwrites any row with the same primary key. A null bean is skipped
            // without error.
            dao().insertOrReplace(bean);
        }
    }

    /**
     * 更新记录。服务端同步来的记录没有本地主键，按 cid 找到本地那条，沿用它的主键和本地状态
     */
    public void upDataChatRecord(ChatRecordBean bean) {
        // Only rows that have a cid but no local key are merged. For example, a synced record with
        // cid 42 finds local row _ID 7 (cate not 1000), takes _ID 7 with its local path, delete
        // state and voice state, and replaces that row. With no match it is inserted as a new row.
        // A null bean throws here.
        if (bean.get_ID() == null && bean.getCid() != null) {
            List<ChatRecordBean> local = dao().queryBuilder()
                    .where(Properties.Cid.eq(bean.getCid()), Properties.Cate.notEq(1000))
                    .limit(1).list();
            if (local.size() > 0) {
                ChatRecordBean old = local.get(0);
                bean.set_ID(old.get_ID());
                bean.setLoca_path(old.getLoca_path());
                bean.setDelStatus(old.getDelStatus());
                bean.setVoice_status(old.getVoice_status());
            }
        }
        dao().insertOrReplace(bean);
    }

    public List<ChatRecordBean> getALLChatRecordBean() {
        return dao().loadAll();
    }

    /**
     * 最新的一条记录（cid 最大）
     */
    public List<ChatRecordBean> getFirstChatRecordBean() {
        // Returns zero or one row. SQLite sorts a null cid lowest, so such a row is picked only
        // when no row has a cid.
        return dao().queryBuilder().orderDesc(Properties.Cid).limit(1).list();
    }

    /**
     * 时间最新的一条记录
     */
    public List<ChatRecordBean> getFirstChatRecordBean2() {
        // Ties on add_time go to the larger _ID.
        return dao().queryBuilder().orderDesc(Properties.Add_time, Properties._ID).limit(1).list();
    }

    /**
     * 有 cid 的最新一条记录
     */
    public List<ChatRecordBean> getFirstCidIsNotNullChatRecordBean() {
        return dao().queryBuilder().where(Properties.Cid.isNotNull()).orderDesc(Properties.Cid).limit(1).list();
    }

    /**
     * 两人之间未删除的记录，从新到旧分页
     */
    public List<ChatRecordBean> getPageChatRecordBean(int pageSize, int offset, String imId, String otherImId) {
        QueryBuilder<ChatRecordBean> qb = dao().queryBuilder();
        // Matches both directions of the conversation. The following where is ANDed with this OR,
        // so rows with delStatus 1 drop out. For example, pageSize 20 and offset 40 give the 41st
        // to 60th newest rows.
        qb.whereOr(qb.and(Properties.Go_id.eq(imId), Properties.To_id.eq(otherImId)),
                qb.and(Properties.Go_id.eq(otherImId), Properties.To_id.eq(imId)));
        return qb.where(Properties.DelStatus.notEq(1))
                .orderDesc(Properties.Add_time, Properties._ID)
                .limit(pageSize).offset(offset).list();
    }

    /**
     * go_id 发给 to_id 的未读消息
     */
    public List<ChatRecordBean> getAllStatus(String go_id, String to_id) {
        return dao().queryBuilder()
                .where(Properties.Go_id.eq(go_id), Properties.To_id.eq(to_id), Properties.Status.eq(0))
                .list();
    }

    /**
     * 发给自己的全部未读消息（首页角标）。MsgNewFragment 传 "1","1"，结果与参数无关
     */
    public List<ChatRecordBean> getAllStatusMain(String go_id, String to_id) {
        return unreadToMe().list();
    }

    public long getAllStatusCount() {
        return unreadToMe().count();
    }

    private QueryBuilder<ChatRecordBean> unreadToMe() {
        String myImId = PrefLoginUtils.getString(MyApplication.getAppContext(), "my_im_id", "");
        return dao().queryBuilder().where(Properties.To_id.eq(myImId), Properties.Status.eq(0));
    }

    /**
     * go_id 发给 to_id 的消息全部标为已读
     */
    public void UpDataAllStatus(String go_id, String to_id) {
        // Loads the unread rows, sets each to 1 and writes them back in one transaction; an empty
        // result writes nothing.
        List<ChatRecordBean> list = getAllStatus(go_id, to_id);
        for (ChatRecordBean bean : list) {
            bean.setStatus(1);
        }
        dao().updateInTx(list);
    }

    /**
     * 单条消息标为已读
     */
    public void UpDataStatus(Long cid, String go_id, String to_id) {
        List<ChatRecordBean> list = dao().queryBuilder()
                .where(Properties.Cid.eq(cid), Properties.Go_id.eq(go_id), Properties.To_id.eq(to_id))
                .list();
        for (ChatRecordBean bean : list) {
            bean.setStatus(1);
        }
        dao().updateInTx(list);
    }
}
