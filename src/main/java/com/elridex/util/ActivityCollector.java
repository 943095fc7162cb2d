/*
 * Keeps one process-wide list of live activities in the order they were added, fed by add and
 * remove calls, and uses it to finish many screens at once. All access goes through the single
 * eager instance, and an activity stays in the list until removeActivity is called.
 */
package com.elridex.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 存活的界面集合：界面创建时加入，销毁时移除
 */
public class ActivityCollector {

    private static final ActivityCollector ourInstance = new ActivityCollector();

    private final List<Activity> mActivities = new ArrayList<>();

    public static ActivityCollector getInstance() {
        return ourInstance;
    }

    private ActivityCollector() {
    }

    public void addActivity(Activity activity) {
        if (!mActivities.contains(activity)) {
            mActivities.add(activity);
        }
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * 关闭所有界面（退出应用）
     */
    public static void finishAll() {
        ourInstance.finishAllExcept(null);
    }

    /**
     * 关闭除指定类型以外的所有界面，cls 为 null 时全部关闭（遍历副本，finish 触发的移除不影响遍历）
     */
    public void finishAllExcept(Class<? extends Activity> cls) {
        for (Activity activity : new ArrayList<>(mActivities)) {
            // The class check is exact, so a subclass of cls is still finished.
            if (activity.getClass() != cls && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
