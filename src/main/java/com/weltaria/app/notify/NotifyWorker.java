/*
 * Posts one scheduled local notification. doWork reads the fields that
 * NotifyManager.scheduleNotification stored, drops runs that start within 10 seconds of
 * scheduling, and passes the rest to dispatchNotification. That method stops when NotifyManager
 * reports notifications off; otherwise it fetches an http image through Volley, decodes a local
 * file, or uses no image, and then calls showNotification. showNotification builds a tap intent
 * carrying notifyId to the app's StartAct activity, makes sure the "notify_channel" channel
 * exists, and posts the notification under a random id.
 */
package com.weltaria.app.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleySingleton;
import com.android.volley.toolbox.ImageRequest;
import com.weltaria.common.utils.LogHelper;

import java.util.Objects;
import java.util.Random;

/**
 * 类的介绍：通知执行任务
 */
public class NotifyWorker extends Worker {
    public NotifyWorker(@NonNull Context appContext, @NonNull WorkerParameters workerParams) {
        super(appContext, workerParams);
    }


    private void showNotification(Context context, String notifyId, String title, String content, Bitmap notifyImage, boolean isBigStyle) {
        // getIdentifier returns 0 when the app has no mipmap named app_icon.
        int appIconId = context.getResources().getIdentifier("app_icon", "mipmap", context.getPackageName());
        try {
            // The launch activity is looked up by name at run time; if the class is missing, the
            // ClassNotFoundException lands in the catch below and nothing is posted.
            Class activityClass = Class.forName(context.getPackageName() + ".StartAct");
            Intent intent = new Intent(context, activityClass);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //NotificationChannel跳转传参在EXTRA上
            intent.putExtra("notifyId", notifyId);
            PendingIntent pendingIntent;
            // Intents that differ only in extras map to one PendingIntent per request code, so each
            // notification gets a request code of its own, from its notifyId.
            int requestCode = Objects.hashCode(notifyId);
            // From API 31 a PendingIntent must state its mutability; without FLAG_UPDATE_CURRENT,
            // an existing one with the same request code is reused as it is, and it already holds
            // the same notifyId extra.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }

            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notify_channel")
                    .setContentTitle(title)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                    .setSmallIcon(appIconId)
                    .setContentIntent(pendingIntent)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setAutoCancel(true);
            // Without an image, the notification keeps the expandable text style; with one,
            // BigPictureStyle replaces that style when isBigStyle is set, and bigLargeIcon(null)
            // hides the large icon in the expanded view.
            if (notifyImage != null) {
                builder.setLargeIcon(notifyImage);
                if (isBigStyle) {
                    builder.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(notifyImage).bigLargeIcon(null));
                }
            }

            // On API 26+ a notification sent to a channel that does not exist is not shown, so the
            // channel is created before notify on every post.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel("notify_channel", "local_notification", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            Random random = new Random();
            // Ids fall in the range 0 to 999, so two notifications can draw the same id, and the
            // later one then replaces the one already on screen.
            int id = random.nextInt(1000);
            LogHelper.d("NotifyHelper", "展示通知ID>" + id);
            notificationManager.notify(id, builder.build());
        } catch (Exception e) {
            e.printStackTrace();
            LogHelper.e("NotifyHelper", "未找到StartAct...不处理通知.>" + e);
        }
    }


    @NonNull
    @Override
    public Result doWork() {
        LogHelper.d("NotifyHelper", "开始执行通知任务..>");
        Data data = getInputData();
        String title = data.getString("title");
        String content = data.getString("content");
        String imgUrl = data.getString("imgUrl");
        boolean bigImage = data.getBoolean("bigImage", false);    // bigImage is false by default
        String notifyId = data.getString("notifyId");

        //判断开始执行的时间与现在的时间的差值是否小于 10 秒，若是则标记 Success，就结束返回
        long doRepeatTime = data.getLong("doRepeatStartTime", 0);
        // Example: with a 5000 ms delay, the worker starts about 5 s after scheduling, the
        // difference is under 10000, and the run ends without a notification; a missing time reads
        // as 0, and the check is then skipped.
        if(doRepeatTime > 0 && System.currentTimeMillis() - doRepeatTime < 10 * 1000) { // 10 seconds
            return Result.success();
        }

        // For an http image this call returns as soon as the request is queued, so doWork reports
        // success before the image arrives, and the Volley callback posts the notification later.
        dispatchNotification(getApplicationContext(), notifyId, title, content, imgUrl, bigImage);

        return Result.success();
    }

    public void dispatchNotification(final Context context, final String notifyId, final String title, final String content,
                                     final String imgUrl, final boolean bigImage) {
        // The permission check runs before any image is loaded, so nothing is fetched while
        // notifications are off.
        if (!NotifyManager.getInstance().isNotificationEnabled(context)) {
            LogHelper.d("NotifyHelper", "通知权限没有打开，无法展示推送..>" + notifyId);
            return;
        }

        if (!TextUtils.isEmpty(imgUrl)) {
            // The prefix test also matches https; any other value is treated as a local file path.
            if (imgUrl.startsWith("http")) {
                LogHelper.d("NotifyHelper", "开始加载网络图片....>" + imgUrl);
                // Volley scales the image to fit 485 by 485 pixels for the big picture, or 100 by
                // 100 for the icon, center-cropped and decoded as RGB_565.
                ImageRequest imgRequest = new ImageRequest(imgUrl, new Response.Listener<Bitmap>() {
                    @Override
                    public void onResponse(Bitmap response) {
                        LogHelper.d("NotifyHelper", "显示带图片 Notification....>" + content);
                        showNotification(context, notifyId, title, content, response, bigImage);
                    }
                }, bigImage ? 485 : 100, bigImage ? 485 : 100, ImageView.ScaleType.CENTER_CROP, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        LogHelper.e("NotifyHelper", "加载图片失败，显示普通Notification....>" + error);
                        // A failed download still posts the notification, as text only.
                        showNotification(context, notifyId, title, content, null, false);
                    }
                });
                VolleySingleton.getInstance(context).addToRequestQueue(imgRequest);
            } else {
                LogHelper.d("NotifyHelper", "显示本地图片推送....>" + imgUrl);
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inPreferredConfig = Bitmap.Config.RGB_565;
                // decodeFile returns null for a missing or unreadable file, and showNotification
                // then posts a text-only notification even when bigImage is true.
                showNotification(context, notifyId, title, content,
                        BitmapFactory.decodeFile(imgUrl, options), bigImage);
            }
        } else {
            LogHelper.d("NotifyHelper", "显示普通Notification....>" + content);
            showNotification(context, notifyId, title, content, null, false);
        }
    }
}
