/*
 * A process-wide registry of open activities, created on first use as a singleton, so that all of
 * them can be finished at once.
 */
package com.tortemex.hxedu.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开的界面: 退出程序时全部关闭
 */
public class ActivityManager {
    private static ActivityManager instance;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityManager getActivityManager() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void pushActivity(Activity activity) {
        activities.add(activity);
    }

    public void popActivity(Activity activity) {
        activities.remove(activity);
    }

    public void popAllActivity() {
        // The loop iterates over a copy so that the list can change while activities finish. The
        // list is cleared afterwards, so later popActivity calls for these activities find nothing
        // to remove.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
