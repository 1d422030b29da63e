/*
 * Schedules, cancels and checks local notifications through WorkManager. scheduleNotification
 * packs the title, content, image reference, style flag, notifyId and the scheduling time into a
 * delayed one-time request for NotifyWorker. That request is enqueued as unique work named by
 * notifyId and tagged with the package name. cancelNotification stops one entry by that name, and
 * cancelAllNotifications stops every request queued here by the tag. isNotificationEnabled chooses
 * its permission check by API level, handleNotificationIntent keeps the notifyId that a tapped
 * notification carries back, and initWorkManager has to run before any method that calls
 * WorkManager.getInstance.
 */
package com.weltaria.app.notify;

import android.app.AppOpsManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;
import androidx.work.Configuration;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import com.weltaria.common.utils.LogHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * 类的介绍：本地通知
 */
public class NotifyManager {
    private static NotifyManager instance;
    /**
     * Holds the notifyId from the last intent given to handleNotificationIntent; it is null before
     * that, or when that intent had no "notifyId" extra.
     */
    public static String pendingNotifyId;

    /**
     * API 19+ 获取是否开启了推送权限
     * */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private boolean isOpPostNotificationAllowed(Context context) {
        // Asks AppOps, through reflection, for the OP_POST_NOTIFICATION mode of this app's uid and
        // package; isNotificationEnabled uses this check only below API 26.
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        Class appOpsClass;

        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The field is static, so the argument passed to get is ignored and the op code is
            // read from the class.
            int value = (int) opPostNotificationValue.get(Integer.class);
            // Only MODE_ALLOWED counts as enabled; any other mode gives false.
            return ((int) checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any reflection failure, such as a missing field or method, ends here and reports
        // notifications as off.
        return false;
    }

    /**
     * 获取单例
     * */
    public static NotifyManager getInstance() {
        if (instance == null) {
            synchronized (NotifyManager.class) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                if (instance == null) {
                    instance = new NotifyManager();
                }
            }
        }
        return instance;
    }

    /**
     * Sets up WorkManager for the app, once per process (the app starts it itself: no startup
     * provider does it).
     */
    public static void initWorkManager(Context context) {
        // The check matters because WorkManager.initialize throws when it is called a second time
        // in the same process.
        if (!WorkManager.isInitialized()) {
            WorkManager.initialize(context, new Configuration.Builder().build());
        }
    }

    /**
    * 点击Notification 打开App 判断入口参数 存储下来
    * */
    public static void handleNotificationIntent(Intent intent) {
        if(intent == null)
            return;

        // Reads the extra key that NotifyWorker puts on its tap intent; a launch intent without
        // that key sets the field to null and drops any earlier id.
        pendingNotifyId = intent.getStringExtra("notifyId");
        LogHelper.d("NotifyHelper", "通过通知打开.>" + pendingNotifyId);
    }

    /**
     * 获取NotificationService是否允许通知
     * */
    private boolean isEnabledViaService(Context context) {
        // Reaches the hidden notification service behind NotificationManager through reflection
        // and asks areNotificationsEnabledForPackage for this package and uid.
        ApplicationInfo appInfo = context.getApplicationInfo();
        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;
        try {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            Class<?> managerClass = manager.getClass();
            Method methodService = managerClass.getDeclaredMethod("getService");
            methodService.setAccessible(true);
            Object interfaceProxy = methodService.invoke(manager);
            Method getNotificationsForPackage = interfaceProxy.getClass().getDeclaredMethod("areNotificationsEnabledForPackage", String.class, Integer.TYPE);
            getNotificationsForPackage.setAccessible(true);
            return (boolean) getNotificationsForPackage.invoke(interfaceProxy, pkg, uid);
        } catch (Exception e) {
            // A failed reflective call counts as enabled here, unlike in the AppOps check, so on
            // API 26+ the channel check alone then decides.
            return true;
        }
    }

    /**
     * API 26+ 获取是否开启了Channel定制化权限
     * */
    private boolean isChannelEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = notificationManager.getNotificationChannel("notify_channel");
            // The channel exists only after NotifyWorker has posted once, so before that the user
            // cannot have turned it off and it counts as enabled.
            if (channel == null) {
                return true;
            }
            return channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
        } else {
            // In the shown code this branch is never reached, because isNotificationEnabled calls
            // this method only on API 26+.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        }
    }


    /**
     * 创建延时通知任务
     */
    public boolean scheduleNotification(Context context, long delayedTimeMills, String notifyId, String title,
                                        String content, @Nullable String imgUrl, boolean bigImage) {
        LogHelper.d("NotifyHelper", "设置的通知还剩.>" + delayedTimeMills + " 毫秒");

        // These keys must match the ones NotifyWorker.doWork reads; imgUrl may be null, which the
        // worker treats as no image.
        Data.Builder dataBuilder = new Data.Builder().putString("title", title).putString("content", content)
                .putString("imgUrl", imgUrl).putBoolean("bigImage", bigImage).putString("notifyId", notifyId);
        //记录调度时间，NotifyWorker据此判断是否在10秒内执行
        dataBuilder.putLong("doRepeatStartTime", System.currentTimeMillis());
        Data data = dataBuilder.build();
        Constraints constraints = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //ContentTrigger for content URI changes
            //setTriggerContentUpdateDelay 如果在此延迟时间内再次发生内容URI更改,则重新计时
            //setTriggerContentMaxDelay 如果在此期间内最后发生任何内容URI更改,则默认为尽快开始工作
            constraints = new Constraints.Builder()
                    .setTriggerContentMaxDelay(10, TimeUnit.SECONDS)
                    .setTriggerContentUpdateDelay(100, TimeUnit.SECONDS)
                    .build();
        }

        // cancelAllNotifications cancels by the package-name tag; the delay is in milliseconds, so
        // a value of 60000 posts the notification after about one minute.
        OneTimeWorkRequest.Builder workRequestBuilder = new OneTimeWorkRequest.Builder(NotifyWorker.class)
                .setInputData(data)
                .addTag(context.getPackageName())
                .setInitialDelay(delayedTimeMills, TimeUnit.MILLISECONDS);
        if (constraints != null) {
            workRequestBuilder.setConstraints(constraints);
        }
        // Work is unique per notifyId: with APPEND_OR_REPLACE, a second call with the same id
        // chains after an unfinished request, or replaces it when that request failed or was
        // cancelled.
        WorkManager.getInstance(context).enqueueUniqueWork(notifyId, ExistingWorkPolicy.APPEND_OR_REPLACE, workRequestBuilder.build());
        return true;
    }


    /**
     * 创建不带大图样式的延时通知任务
     */
    public boolean scheduleNotificationPlain(Context context, long delayedTimeMills, String notifyId, String title,
                                             String content, @Nullable String imgUrl) {
        return scheduleNotification(context, delayedTimeMills, notifyId, title, content, imgUrl, false);
    }


    /**
     * 取消指定通知
     */
    public void cancelNotification(Context context, String notifyId) {
        LogHelper.d("NotifyHelper", "取消指定推送.>" + notifyId);
        // Cancels by the unique-work name set in scheduleNotification, so it affects only requests
        // enqueued with this same notifyId.
        WorkManager.getInstance(context).cancelUniqueWork(notifyId);
    }

    public boolean isNotificationEnabled(Context context) {
        boolean status;
        // API 26+ needs both the app-level switch and the channel importance to allow
        // notifications; earlier versions have only the AppOps mode.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            status = isEnabledViaService(context) && isChannelEnabled(context);
        } else {
            status = isOpPostNotificationAllowed(context);
        }
        LogHelper.d("NotifyHelper", "获取通知开启状态.>" + status);
        return status;
    }

    public void cancelAllNotifications(Context context) {
        LogHelper.d("NotifyHelper", "取消全部推送.>");
        WorkManager.getInstance(context).cancelAllWorkByTag(context.getPackageName());

    }
}
