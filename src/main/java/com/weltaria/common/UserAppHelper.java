/*
 * Keeps the app type (static, default GAME) and the game flag, saves them to a private preferences
 * file and reads them back. It also remembers the last activity passed to onResume. saveAppInfo
 * must run before the process ends for restoreAppInfo to find anything.
 */
package com.weltaria.common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * App type and flags, and the app info that survives a recreated process.
 */
public class UserAppHelper {
    private static final String PREFS = "user_app_info";
    /**
     * Static, so it is shared app-wide and not tied to the singleton.
     */
    private static AppType appType = AppType.GAME;
    private static UserAppHelper instance;

    private boolean gameApp;
    private Activity currentAct;

    public static synchronized UserAppHelper getInstance() {
        if (instance == null) {
            instance = new UserAppHelper();
        }
        return instance;
    }

    public static void setAppType(AppType type) {
        appType = type;
    }

    public static AppType getAppType() {
        return appType;
    }

    public void setGameApp(boolean gameApp) {
        this.gameApp = gameApp;
    }

    public boolean isGameApp() {
        return gameApp;
    }

    /** Saves the app type and flags, so that restoreAppInfo finds them after a recreated process. */
    public void saveAppInfo() {
        // The type is stored by its enum name, e.g. "GAME".
        prefs().edit().putString("appType", appType.name()).putBoolean("gameApp", gameApp).apply();
    }

    public void restoreAppInfo() {
        SharedPreferences sp = prefs();
        // A stored name such as "APP" gives AppType.APP; a name that matches no constant makes
        // valueOf throw IllegalArgumentException. When nothing is stored, the current value stays.
        appType = AppType.valueOf(sp.getString("appType", appType.name()));
        gameApp = sp.getBoolean("gameApp", gameApp);
    }

    public void onResume(Activity act) {
        // Never cleared, so getCurrentAct may return an activity that has since paused.
        currentAct = act;
    }

    public Activity getCurrentAct() {
        return currentAct;
    }

    private SharedPreferences prefs() {
        return UserApp.curApp().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
