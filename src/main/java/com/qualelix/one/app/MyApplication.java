/*
 * Process-wide holder created before any activity. onCreate stores the instance in a static field,
 * sets up toasts, opens the chat database and creates the chat connection manager, and the static
 * getters hand these out. It also provides getJson for reading text files from assets.
 */
package com.qualelix.one.app;

import android.app.Application;
import android.content.Context;

import com.qualelix.one.activity.BaseActivity;
import com.qualelix.one.greedao.DaoMaster;
import com.qualelix.one.greedao.DaoSession;
import com.qualelix.one.message.MessageManager;
import com.hjq.toast.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class MyApplication extends Application {

    private static MyApplication app;

    public static boolean isOrderRefre = false;//订单详情有改动时为true，返回列表时刷新

    private DaoSession daoSession;//聊天数据库
    private MessageManager messageManager;//聊天长连接

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        ToastUtils.init(this);
        // Opens the chat.db file, creating it if needed, and builds one session that every caller
        // of getDaoSession shares.
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "chat.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        messageManager = new MessageManager();
    }

    public static MyApplication getApp() {
        return app;
    }

    public static Context getAppContext() {
        return app;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public MessageManager getMessageManager() {
        return messageManager;
    }

    /**
     * 读取 assets 下的 json 文件，返回文件内容
     */
    public static String getJson(BaseActivity context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        // try-with-resources closes the reader and the asset stream even when reading fails.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine strips line breaks, so a file containing "{" and "}" on two lines comes
                // back as "{}". If the file cannot be opened, the builder stays empty and "" is
                // returned.
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }
}
