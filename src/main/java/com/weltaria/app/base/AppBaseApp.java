/*
 * Application class that stores itself in a static field and marks the app type as APP before the
 * parent's onCreate. On exit it finishes the listed activities, but only while exitApp is true.
 */
package com.weltaria.app.base;

import android.app.Activity;

import com.weltaria.common.AppType;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.utils.ActivityStackManager;
import com.weltaria.game.GameApp;

import java.util.List;

public class AppBaseApp extends GameApp {
    /**
     * Assigned in onCreate, so cur() returns null before that.
     */
    public static AppBaseApp cur;

    public static boolean exitApp = true;

    public static AppBaseApp cur() {
        return cur;
    }

    @Override
    public void doAppExit() {
        // When exitApp is false the whole exit is skipped, including the parent's exit.
        if (exitApp) {
            List<Activity> activityList = ActivityStackManager.getInstance(cur()).getActivityList();
            if (activityList != null) {
                for (Activity act : activityList) {
                    // Activities already finishing are skipped so finish() is not called twice.
                    if (!act.isFinishing()) {
                        act.finish();
                    }
                }
            }
            super.doAppExit();
        }
    }

    @Override
    public void onCreate() {
        cur = this;
        UserAppHelper.setAppType(AppType.APP);
        super.onCreate();
        UserAppHelper.getInstance().setGameApp(false);
    }

}
