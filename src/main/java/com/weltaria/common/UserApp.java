/*
 * Holds the running application instance, the main activity and a lazily made thread pool for
 * shared work. doAppExit closes the main activity's task, and startActivity chooses its intent
 * flags by the type of the context it gets.
 */
package com.weltaria.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The SDK's application: the running instance, the live main game activity and the shared worker
 * pool.
 */
public class UserApp extends Application {
    private static final String TAG = "UserApp";
    /**
     * Set in onCreate, so it is null before the application has been created.
     */
    private static UserApp curApp;

    /**
     * Set by setMainAct and never cleared here; doAppExit needs it to exit.
     */
    private Activity mainAct;
    private ExecutorService threadPool;

    public static UserApp curApp() {
        return curApp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        curApp = this;
    }

    public Context getMainAct() {
        return mainAct;
    }

    public void setMainAct(Activity act) {
        mainAct = act;
    }

    public synchronized ExecutorService getThreadPool() {
        // A cached pool, created on first use; synchronized so that concurrent first calls share
        // one pool.
        if (threadPool == null) {
            threadPool = Executors.newCachedThreadPool();
        }
        return threadPool;
    }

    /** Ends the app: the main activity and its task are finished. The process itself stays. */
    public void doAppExit() {
        LogD("doAppExit");
        // Skipped when no main activity is set or it is already finishing, so repeated calls are
        // harmless.
        if (mainAct != null && !mainAct.isFinishing()) {
            // finishAffinity finishes the main activity and the activities below it in its task
            // that share its affinity.
            mainAct.finishAffinity();
        }
    }

    public static String getAppPkgName(Context ctx) {
        return ctx.getPackageName();
    }

    public static void startActivity(Context ctx, Class<?> cls, boolean finishCaller, Bundle extras) {
        Intent intent = new Intent(ctx, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Starting an activity from a context that is not an activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
        // The caller finishes only after the start call, and only when it is an activity.
        if (finishCaller && ctx instanceof Activity) {
            ((Activity) ctx).finish();
        }
    }

    public static void LogD(String msg) {
        Log.d(TAG, msg);
    }

    public static void LogD(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void LogE(String tag, String msg) {
        Log.e(tag, msg);
    }
}
