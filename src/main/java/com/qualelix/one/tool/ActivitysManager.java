/*
 * Keeps a plain list of activities in registration order so that groups of them can be finished
 * together. Pages are matched either by exact class or by simple class name.
 */
package com.qualelix.one.tool;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开着的页面（BasesActivity 创建时加入、销毁时移除），用于一次关闭多个页面。
 */
public class ActivitysManager {

    private static final ActivitysManager instance = new ActivitysManager();
    private final List<Activity> activities = new ArrayList<>();

    public static ActivitysManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // There is no duplicate check: adding a page twice lists it twice, and each remove call
        // takes out one entry.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭全部页面（退出程序）。
     */
    public void clearAll() {
        // Iterates over a copy, so removeActivity calls made while pages finish cannot break the
        // loop.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        activities.clear();
    }

    /**
     * 只留首页，关闭其它页面。页面按类名比较，这里不引用页面类。
     */
    public void clearMainOther() {
        for (Activity activity : new ArrayList<>(activities)) {
            // Any class whose simple name is MainActivity is kept, whatever its package. Finished
            // pages stay in the list until they are removed.
            if (!"MainActivity".equals(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }

    /**
     * 只留登录页，关闭其它页面。
     */
    public void clearLoginOther() {
        for (Activity activity : new ArrayList<>(activities)) {
            if (!"LoginActivity".equals(activity.getClass().getSimpleName())) {
                activity.finish();
            }
        }
    }

    /**
     * 关闭某一类页面的所有实例。
     */
    public void finishActivityclass(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                activity.finish();
            }
        }
    }
}
