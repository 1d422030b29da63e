/*
 * Exposes native Android services to a Flutter app over one MethodChannel. registerChannel builds
 * the channel through ChannelFactory and sends each incoming call to handleMethodCall, which
 * compares the method name against a chain of string literals and forwards the call to one
 * handler. Handlers read named arguments from the MethodCall, delegate to SdkBridge, PayManager,
 * VideoAdManager, NotifyManager, ShareHelper or RequestHelper, and reply through the Result, often
 * with 1, 1/0, true or a status map. buy, subscribe, getSubscriptionStatus, postRequest and
 * showVideoAd reply later, from inside their callbacks. registerChannel must run before any call
 * can arrive, and the Activity it receives is the one passed to most handlers.
 */
package app.flutter.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.weltaria.app.base.AppBaseApp;
import com.weltaria.app.notify.NotifyManager;
import com.weltaria.app.util.RequestHelper;
import com.weltaria.app.util.ResourceHelper;
import com.weltaria.app.util.ShareHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.managers.BuglyManager;
import com.weltaria.common.managers.DBTClient;
import com.weltaria.game.GameActHelper;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

import app.ads.callback.GenericCallback;
import app.ads.callback.PrivacyFlags;
import app.ads.callback.ResultCallback;
import app.ads.callback.SdkBridge;
import app.ads.callback.StatusCallback;
import app.ads.pay.PayManager;
import app.ads.pay.VideoAdManager;

public class NativeBridgePlugin {

    /**
     * Null until registerChannel runs; each later registerChannel call replaces it with a new
     * channel.
     */
    public MethodChannel channel;
    /**
     * Tag passed to ResourceHelper.logWithTag for the few method names that handleMethodCall logs
     * before dispatching.
     */
    private final String TAG = "PlatformHelper";


    /**
     * Reached through the channel name "restoreUnFinshOrders", so its spelling differs from this
     * method's name. It replies true as soon as initOrders returns, and the reply carries no order
     * data; getAllUnFinishedOrders and getAllFixFinishedOrders return the PayManager maps.
     */
    private void restoreUnFinishedOrders(MethodCall call, MethodChannel.Result result, final Activity activity) {
        PayManager.getInstance().initOrders();
        result.success(true);
    }

    /**
     * Passes the SdkBridge value through unchanged, so the reply is whatever isPaySupported
     * returns and is not mapped to 1/0.
     */
    private void isSupportPay(MethodCall call, MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.isPaySupported());
    }

    private void setRemoveAds(MethodCall call, MethodChannel.Result result, final Activity activity) {
        SdkBridge.setRemoveAds();
        result.success(true);
    }

    private void isAllowShowAd(MethodCall call, MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.canShowVideo());
    }

    /**
     * gameName goes to getCdnValue as read and may be null. A missing businessName is replaced by
     * "", so a call carrying only gameName looks up gameName with an empty business key.
     */
    private void getGameBizDomainStatic(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String gameName = call.argument("gameName");
        String businessName = call.argument("businessName");
        result.success(SdkBridge.getCdnValue(gameName, businessName == null ? "" : businessName));
    }

    /**
     * Uses UserApp.curApp() as the Context rather than the registered Activity, so the label
     * lookup goes through the application object.
     */
    private void getApplicationName(MethodCall call, MethodChannel.Result result) {
        result.success(getAppLabel(UserApp.curApp()));
    }

    /**
     * Dispatched as "fixUnFinshOrder". A call without orderId is logged and skipped, but it still
     * gets true, so the reply does not show whether buySuccessCallback ran.
     */
    private void fixUnFinishedOrder(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String orderId = call.argument("orderId");
        ResourceHelper.log("fixUnFinshOrder orderId=" + orderId);
        if (orderId != null) {
            PayManager.getInstance().buySuccessCallback(orderId);
        }
        result.success(true);
    }

    private void getDeviceId(MethodCall call, MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.getDeviceId());
    }

    private void setRestoreAds(MethodCall call, MethodChannel.Result result, final Activity activity) {
        SdkBridge.restoreAds();
        result.success(true);
    }

    private void initStatus(MethodCall call, MethodChannel.Result result, final Activity activity) {
        result.success(true);
    }

    /**
     * Dispatched as "getAllFixFinshOrders". The reply is the PayManager price map, so every key
     * and value in it must be a type the channel codec can encode.
     */
    private void getAllFixFinishedOrders(MethodCall call, MethodChannel.Result result, final Activity activity) {
        result.success(PayManager.getInstance().getPriceMap());
    }

    /**
     * Any non-empty string from checkSensitiveWord counts as a hit. For example, a null or ""
     * result replies 0, and a result of "abc" replies 1. TextUtils.isEmpty treats null as empty,
     * so a null result is not a hit.
     */
    private void checkSensitiveWords(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String text = call.argument("text");
        String ret = SdkBridge.checkSensitiveWord(text);
        if (TextUtils.isEmpty(ret)) {
            result.success(0);
        } else {
            result.success(1);//存在屏蔽字
        }
    }

    /**
     * The notification is cancelled through the Activity captured at registration. identifier is
     * passed as read, including null.
     */
    private void removeNotification(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String identifier = call.argument("identifier");
        NotifyManager.getInstance().cancelNotification(activity, identifier);
        result.success(1);
    }

    private void manageSubscription(MethodCall call, MethodChannel.Result result, final Activity activity) {
        SdkBridge.manageSubscription();
        result.success(true);
    }

    private void getUmKey(MethodCall call, MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.getUmKey());
    }

    /**
     * productIds is one string and is passed to loadProductInfo as a whole, without splitting
     * here. A null value skips loading, and the reply is true in both cases.
     */
    private void loadProductInfos(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String productIds = call.argument("productIds");
        ResourceHelper.log("loadProductInfos productIds=" + productIds);
        if (productIds != null) {
            PayManager.getInstance().loadProductInfo(productIds);
        }
        result.success(true);
    }

    /**
     * Unlike loadProductInfos, a null productIds is passed on to buildProductJson. The reply is
     * whatever that method builds.
     */
    private void getProductInfos(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String productIds = call.argument("productIds");
        ResourceHelper.log("getProductInfos productIds=" + productIds);
        result.success(PayManager.getInstance().buildProductJson(productIds));
    }

    /**
     * A null or empty result from decodeText is answered as "", so the caller always receives a
     * String.
     */
    private void decodingSO(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String body = call.argument("body");
        String AES_KEY = call.argument("AES_KEY");
        String IV = call.argument("IV");
        // All three arguments reach decodeText as read, so any of them may be null if the Dart
        // side leaves it out.
        String ret = SdkBridge.decodeText(body, AES_KEY, IV);
        if (!TextUtils.isEmpty(ret)) {
            result.success(ret);
        } else {
            result.success("");
        }
    }

    /**
     * The SdkBridge result is returned without an emptiness check, unlike encodingSO and
     * decodingSO, so a null from replaceSensitiveWords reaches Dart as null.
     */
    private void filterSensitiveWord(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String str = call.argument("str");
        String replace = call.argument("replace");
        String ret = SdkBridge.replaceSensitiveWords(str, replace);
        result.success(ret);
    }

    /**
     * A missing ignore argument leaves PrivacyFlags.ignoreFlutterKeyboardControl unchanged. The reply is 1
     * either way.
     */
    private void ignoreFlutterKeyboardControl(MethodCall call, MethodChannel.Result result, final Activity activity) {
        Boolean ignore = call.argument("ignore");
        if (ignore != null) {
            // The Boolean is unboxed into a static flag, so the new value applies to every reader
            // of PrivacyFlags in the process, not just this plugin.
            PrivacyFlags.ignoreFlutterKeyboardControl = ignore;
        }
        result.success(1);
    }

    /**
     * Uses the same rule as decodingSO: a null or empty result from encodeText is answered as "",
     * so Dart always receives a String.
     */
    private void encodingSO(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String body = call.argument("body");
        String ret = SdkBridge.encodeText(body);
        if (!TextUtils.isEmpty(ret)) {
            result.success(ret);
        } else {
            result.success("");
        }
    }

    /**
     * The reply is 1 whether or not url was present; the result of GameActHelper.openUrl is not
     * checked.
     */
    private void openUrl(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String url = call.argument("url");
        GameActHelper.openUrl(url, false);
        result.success(1);
    }

    private void removeAllNotifications(MethodCall call, MethodChannel.Result result, final Activity activity) {
        NotifyManager.getInstance().cancelAllNotifications(activity);
        result.success(1);
    }

    /**
     * alertTime is the only argument checked. identifier, title, body and imagePath go to
     * scheduleNotificationPlain as read, and any of them may be null. alertTime is read as an
     * Integer, so the Dart side has to send a value that fits in 32 bits.
     */
    private void addOnceNotification(MethodCall call, MethodChannel.Result result, final Activity activity) {
        Integer alertTime = call.argument("alertTime");
        String identifier = call.argument("identifier");
        String title = call.argument("title");
        String body = call.argument("body");
        String imagePath = call.argument("imagePath");
        // Without alertTime nothing is scheduled and the reply is false, so Dart can tell a
        // missing time apart from a scheduled notification, which replies true.
        if (alertTime != null) {
            NotifyManager.getInstance().scheduleNotificationPlain(activity, alertTime, identifier, title, body, imagePath);
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Dispatched as "fixFixFinshOrder". It follows the same pattern as fixUnFinishedOrder but
     * calls fixOrderResult, and a missing orderId is skipped while the reply is still true.
     */
    private void fixFixFinishedOrder(MethodCall call, MethodChannel.Result result, final Activity activity) {
        String orderId = call.argument("orderId");
        ResourceHelper.log("fixFixFinshOrder orderId=" + orderId);
        if (orderId != null) {
            PayManager.getInstance().fixOrderResult(orderId);
        }
        result.success(true);
    }

    /**
     * The value returned by getInstance is discarded. The reply is the static pendingNotifyId as
     * it stands after that call.
     */
    private void getOpenNotifyId(MethodCall call, MethodChannel.Result result) {
        NotifyManager.getInstance();
        result.success(NotifyManager.pendingNotifyId);
    }

    /**
     * Dispatched as "getAllUnFinshOrders". The reply is the PayManager product map, sent as is
     * through the codec.
     */
    private void getAllUnFinishedOrders(MethodCall call, MethodChannel.Result result, final Activity activity) {
        result.success(PayManager.getInstance().getProductMap());
    }

    /**
     * Turns the share helper's boolean into 1 for success and 0 for failure. The Instagram,
     * WhatsApp and Facebook variants below follow the same pattern.
     */
    public void shareImageMessenger(final Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        result.success(ShareHelper.shareImageMessenger(activity, imagePath) ? 1 : 0);
    }

    /**
     * Looks up the calling context's own package, so the label is this app's label. If the lookup
     * throws NameNotFoundException, the trace is printed and the initial "" is returned.
     */
    String getAppLabel(Context context) {
        String label = "";
        PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        try {
            ai = pm.getApplicationInfo(context.getApplicationInfo().packageName, 0);
            // getApplicationLabel returns a CharSequence, which is cast here to String.
            label = (String) pm.getApplicationLabel(ai);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return label;
    }

    public void shareImageFacebook(final Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        result.success(ShareHelper.shareImageFacebook(activity, imagePath) ? 1 : 0);
    }

    /**
     * The reply is SdkBridge.getChannelName()'s value. It is unrelated to the MethodChannel held
     * in the channel field.
     */
    public void getChannel(MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.getChannelName());
    }

    /**
     * Reduces the SdkBridge boolean to 1 or 0 for the Dart side.
     */
    public void isShowShare(MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.isShareEnabled() ? 1 : 0);
    }

    /**
     * Sets AppBaseApp.exitApp before showPayExit runs, so the flag is already true while that exit
     * flow is shown. The reply of 1 is sent right after showPayExit returns.
     */
    public void exitOtherSDK(final Activity activity, @NonNull MethodChannel.Result result) {
        AppBaseApp.exitApp = true;
        SdkBridge.showPayExit(activity);
        result.success(1);
    }

    public void shareImageWhatsApp(final Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        result.success(ShareHelper.shareImageWhatsApp(activity, imagePath) ? 1 : 0);
    }

    /**
     * Forwards the Activity so SdkBridge can read the language from it, and replies with the
     * returned value unchanged.
     */
    public void getOsLanguage(MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.getOsLanguage(activity));
    }

    /**
     * Replies 1 when SdkBridge reports the hidden-comment version for this Activity, and 0
     * otherwise.
     */
    public void isHidComment(MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.isHiddenCommentVersion(activity) ? 1 : 0);
    }

    /**
     * The open call is posted to the UI thread, and the reply of 1 is sent without waiting for the
     * Runnable. So the reply only confirms that the call was queued.
     */
    public void openOppoGameCenter(MethodChannel.Result result, final Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.openOppoLeisureCenter();
            }
        });
        result.success(1);
    }

    /**
     * paramsDic is read as a HashMap, which matches how the standard codec decodes Dart maps. The
     * url, key and map go to RequestHelper.post as read.
     */
    public void postRequest(@NonNull MethodCall call, MethodChannel.Result result, final Activity activity) {
        String url = call.argument("url");
        String key = call.argument("key");
        HashMap<String, Object> map = call.argument("paramsDic");
        RequestHelper.post(url, map, key, new StatusCallback() {
            @Override
            public void onStatus(String status) {
                // The reply is sent from the callback, so it arrives only when the request
                // finishes, not when postRequest returns.
                result.success(status);
            }

            @Override
            public void onError(int code, String error) {
                // Every failure is answered as the string "-1", and the code and message are
                // dropped. The Dart side can tell failure apart only if "-1" is never a real
                // status.
                result.success("-1");
            }
        });
    }

    /**
     * Sets the static exitApp flag before asking the current AppBaseApp to exit, so exit-time code
     * sees the flag as true.
     */
    public void exitGame(@NonNull MethodChannel.Result result) {
        AppBaseApp.exitApp = true;
        AppBaseApp.cur().doAppExit();
    }

    /**
     * Answers 1 when isForeign is true, and 0 otherwise.
     */
    public void isForeign(MethodChannel.Result result) {
        result.success(SdkBridge.isForeign() ? 1 : 0);
    }

    /**
     * Replies with hasSubscription's value for productId. No purchase or restore flow is started
     * here.
     */
    public void restoreProduct(@NonNull MethodCall call, @NonNull MethodChannel.Result result, final Activity activity) {
        String productId = call.argument("productId");
        result.success(PayManager.getInstance().hasSubscription(productId));
    }

    public void jumpSlts(MethodChannel.Result result, final Activity activity) {
        SdkBridge.showEligibleAgeAlert();
        result.success(1);
    }

    public void jumpTermsService(final Activity activity, @NonNull MethodChannel.Result result) {
        SdkBridge.openTermsOfService(activity);
        result.success(1);
    }

    /**
     * The reply comes from the PayManager callback. onFail sends false, while onProgress sends a
     * map, so the Dart side has to accept either a boolean or a map from this call.
     */
    public void subscribe(@NonNull MethodCall call, @NonNull MethodChannel.Result result, final Activity activity) {
        final String productId = call.argument("productId");
        PayManager.getInstance().payAndSubscribe(productId, new ResultCallback() {
            @Override
            public void onSuccess(String productId) {
            }

            @Override
            public void onFail(String productId, String code) {
                result.success(false);
            }

            @Override
            public void onProgress(String productId, int status, String expiresDate) {
                // The map keys sku, status and expiresDate form the contract that Dart reads.
                // getSubscriptionStatus builds the same shape.
                Map<String, Object> statusMap = new HashMap<>();
                statusMap.put("sku", productId);
                statusMap.put("status", status);
                statusMap.put("expiresDate", expiresDate);
                result.success(statusMap);
            }
        });
    }

    /**
     * Copies the event parameters into a new map and turns every Long into an int. Then it tracks
     * the event, and for "gaming" it also tracks a playtime duration.
     */
    public void onNewEvent(final Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String eventId = call.argument("eventId");
        // An absent param gives an empty map, so the event is still tracked with no parameters.
        Map<String, Object> param = (HashMap<String, Object>) call.argument("param");
        HashMap<String, Object> hashMap = new HashMap<>();
        if (param != null) {
            for (String key : param.keySet()) {
                Object value = param.get(key);
                // The codec sends a Long only for values that do not fit in 32 bits, and intValue
                // keeps the low 32 bits. For example, 4294967297L becomes 1, while 42 arrives as
                // an Integer and is copied unchanged.
                if (value instanceof Long) {
                    hashMap.put(key, ((Long) value).intValue());
                } else {
                    hashMap.put(key, value);
                }
            }
        }

        // For "gaming", activity_name is removed before the event is tracked. _duration is treated
        // as seconds and turned into milliseconds: 30 becomes 30000. A missing _duration gives
        // 1000, and a missing game_name gives "1".
        if ("gaming".equals(eventId)) {
            hashMap.remove("activity_name");
            String gameName = (String) hashMap.get("game_name");
            // This cast succeeds for whole numbers because the loop above already turned any Long
            // into an Integer.
            Integer duration = (Integer) hashMap.get("_duration");
            SdkBridge.trackEvent(eventId, hashMap);
            SdkBridge.trackDurationEvent(activity, "playtime", gameName == null ? "1" : gameName, duration == null ? 1000 : duration * 1000);
        } else {
            SdkBridge.trackEvent(eventId, hashMap);
        }
        result.success(1);
    }

    public void hiddenBanner(@NonNull MethodChannel.Result result) {
        VideoAdManager.getInstance().hideBanner();
        result.success(1);
    }

    /**
     * Unlike the other image-share handlers, this one always replies 1, because
     * ShareHelper.shareImageSystem's outcome is not read.
     */
    public void shareImageSystem(final Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        ShareHelper.shareImageSystem(activity, imagePath);
        result.success(1);
    }

    public void showFeedback(@NonNull MethodChannel.Result result, final Activity activity) {
        SdkBridge.showFeedback(activity);
        result.success(1);
    }

    public void shareImageInstagram(final Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String imagePath = call.argument("imagePath");
        result.success(ShareHelper.shareImageInstagram(activity, imagePath) ? 1 : 0);
    }

    /**
     * def is passed as the fallback, so an absent def gives a null fallback. key may be null as
     * well.
     */
    public void getOnlineParams(@NonNull MethodCall call, @NonNull MethodChannel.Result result, final Activity activity) {
        String key = call.argument("key");
        String defaultStr = call.argument("def");
        result.success(SdkBridge.getOnlineConfigOrDefault(activity, key, defaultStr));
    }

    public void isShowPrivacy(final Activity activity, @NonNull MethodChannel.Result result) {
        result.success(SdkBridge.isShowPrivacy(activity) ? 1 : 0);
    }

    /**
     * The Activity is captured in the handler, so every later call uses this Activity until
     * registerChannel is called again. handleMethodCall's boolean is dropped here, so a name it
     * does not match gets no reply from this handler.
     */
    public void registerChannel(final Activity activity, BinaryMessenger messenger) {
        channel = new ChannelFactory(messenger).createChannel();
        channel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                handleMethodCall(activity, call, result);
            }
        });
    }

    /**
     * Reports the device's platform API level as an int.
     */
    public void getBuildVersionSdkInt(MethodCall call, MethodChannel.Result result, final Activity activity) {
        result.success(Build.VERSION.SDK_INT);
    }

    /**
     * Follows the same callback pattern as subscribe, but onFail replies 0 instead of false.
     * onProgress replies with the sku, status and expiresDate map.
     */
    public void getSubscriptionStatus(@NonNull MethodCall call, @NonNull MethodChannel.Result result, final Activity activity) {
        final String productId = call.argument("productId");
        PayManager.getInstance().updateSubStatus(productId, new ResultCallback() {
            @Override
            public void onSuccess(String productId) {

            }

            @Override
            public void onFail(String productId, String code) {
                result.success(0);
            }

            @Override
            public void onProgress(String productId, int status, String expiresDate) {
                Map<String, Object> statusMap = new HashMap<>();
                statusMap.put("sku", productId);
                statusMap.put("status", status);
                statusMap.put("expiresDate", expiresDate);
                result.success(statusMap);
            }
        });
    }

    /**
     * The reply is getUnderAgeLimitLevel's value, passed through without conversion.
     */
    public void isShowJumpSlts(MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.getUnderAgeLimitLevel());
    }

    /**
     * Replies true from onSuccess and false from onFail. onProgress does nothing, so progress
     * updates never reach Dart for a one-time purchase.
     */
    public void buy(@NonNull MethodCall call, @NonNull MethodChannel.Result result, final Activity activity) {
        String productId = call.argument("productId");
        PayManager.getInstance().payOrder(productId, new ResultCallback() {
            @Override
            public void onSuccess(String productId) {
                result.success(true);
            }

            @Override
            public void onFail(String productId, String code) {
                result.success(false);
            }

            @Override
            public void onProgress(String productId, int status, String expiresDate) {

            }
        });
    }

    public void jumpPrivacy(final Activity activity, @NonNull MethodChannel.Result result) {
        SdkBridge.openPrivacyPolicy(activity);
        result.success(1);
    }

    public void showGDPRPrivacy(final Activity activity, @NonNull MethodChannel.Result result) {
        SdkBridge.showGdprPrivacy(activity);
        result.success(1);
    }

    /**
     * The argument 0 is fixed here, so the Dart side cannot choose which tip text it gets.
     */
    public void sltsText(MethodChannel.Result result, final Activity activity) {
        String text = SdkBridge.getUnderAgeTip(0);
        result.success(text);
    }

    public void canShowOppoGameCenter(MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.isOppoCenterEnabled() ? 1 : 0);
    }

    public void getLauncherDays(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        result.success(SdkBridge.getLaunchDays());
    }

    /**
     * The reply is the Integer that VideoAdManager passes to onResult, sent unchanged once the
     * placement flow calls back. videoName may be null.
     */
    public void showVideoAd(@NonNull MethodCall call, @NonNull MethodChannel.Result result, final Activity activity) {
        String videoName = call.argument("videoName");
        VideoAdManager.getInstance().showVideoAtPlacement(activity, videoName, new GenericCallback<Integer>() {
            @Override
            public void onResult(Integer data) {
                result.success(data);
            }
        });
    }

    public void getUserLauncherCount(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        result.success(SdkBridge.getLaunchCount());
    }

    /**
     * Replies 2 when a video is ready and 0 when it is not. No other value is produced here.
     */
    public void isVideoReadyState(@NonNull MethodChannel.Result result, final Activity activity) {
        if (VideoAdManager.getInstance().isVideoReady()) {
            result.success(2);
        } else {
            result.success(0);
        }
    }

    public void shareVideoSystem(final Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String videoPath = call.argument("videoPath");
        ShareHelper.shareVideoSystem(activity, videoPath);
        result.success(1);
    }

    public void toSystemSetting(MethodChannel.Result result, final Activity activity) {
        result.success(1);
    }

    /**
     * Reads the event value from the gameName argument and tracks through AppBaseApp.cur() rather
     * than the registered Activity. du_ms is already in milliseconds, so 1500 is tracked as 1500,
     * with no ×1000 step as in onNewEvent.
     */
    public void onOldEventDuration(@NonNull MethodCall call, MethodChannel.Result result, final Activity activity) {
        String eventId = call.argument("eventId");
        String eventValue = call.argument("gameName");
        // The codec gives an Integer for a value that fits in 32 bits, else a Long.
        Number duration = call.argument("du_ms");
        // A missing du_ms tracks nothing and replies 0. A value that arrives as a Long is narrowed
        // by intValue.
        if (duration != null) {
            SdkBridge.trackDurationEvent(AppBaseApp.cur(), eventId, eventValue, duration.intValue());
            result.success(1);
        } else {
            result.success(0);
        }
    }

    public void showBanner(@NonNull MethodChannel.Result result) {
        VideoAdManager.getInstance().showBanner();
        result.success(1);
    }

    /**
     * The call's arguments are not read, so any tag name sent from Dart has no effect. The reply
     * is 1 if showInterstitial reports that the ad was shown, and 0 otherwise.
     */
    public void showInterstitialWithTagName(final Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        boolean showed = VideoAdManager.getInstance().showInterstitial(activity);
        if (showed) {
            result.success(1);
        } else {
            result.success(0);
        }
    }

    /**
     * The reply reflects whether SdkBridge reports the device location as inside the EEA: 1 if it
     * does, 0 if not.
     */
    public void getShowGDPRPrivacyEnable(@NonNull MethodChannel.Result result) {
        result.success(SdkBridge.isLocationInEea() ? 1 : 0);
    }

    /**
     * Both the "toComment" and "showSysComment" channel names end here.
     */
    public void openCommentPage(MethodChannel.Result result, final Activity activity) {
        SdkBridge.openStorePage(activity);
        result.success(1);
    }

    /**
     * Replies 1 or 0 from SdkBridge.isPayExitEnabled(), which exitOtherSDK's showPayExit flow
     * relates to.
     */
    public void needSZFExit(@NonNull MethodChannel.Result result) {
        result.success(SdkBridge.isPayExitEnabled() ? 1 : 0);
    }

    /**
     * Replies with SdkBridge's CDN domain, unchanged.
     */
    public void getOSSHostUrl(MethodChannel.Result result, final Activity activity) {
        result.success(SdkBridge.getCdnDomain());
    }

    /**
     * Reads the version name through ResourceHelper using the registered Activity as context.
     */
    public void getVersionName(MethodCall call, MethodChannel.Result result, final Activity activity) {
        result.success(ResourceHelper.getVersionName(activity));
    }

    /**
     * Replies 1 when SdkBridge reports an available network for this Activity, and 0 otherwise.
     */
    public void isConnectingNet(final Activity activity, @NonNull MethodChannel.Result result) {
        result.success(SdkBridge.isNetworkAvailable(activity) ? 1 : 0);
    }

    /**
     * Compares call.method in turn against each string literal, and the first match handles the
     * call. It returns true when a branch matched and false otherwise. Some channel names differ
     * from their handler names, for example "getUMKey", "removeAllNotification",
     * "canShowOppoGameCenterStatic" and "restoreUnFinshOrders". A rename on the Java side must
     * keep these literals, or the Dart calls stop matching.
     */
    public boolean handleMethodCall(final Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        if (call.method.equals("getVersionName")) {
            getVersionName(call, result, activity);
        } else if (call.method.equals("getBuildVersionSdkInt")) {
            getBuildVersionSdkInt(call, result, activity);
        } else if (call.method.equals("getOnlineParams")) {
            getOnlineParams(call, result, activity);
        } else if (call.method.equals("showFeedback")) {
            showFeedback(result, activity);
        } else if (call.method.equals("showShareApp")) {
            showShareApp(call, result, activity);
        } else if (call.method.equals("showGDPRPrivacy")) {
            showGDPRPrivacy(activity, result);
        } else if (call.method.equals("getShowGDPRPrivacyEnable")) {
            getShowGDPRPrivacyEnable(result);
        } else if (call.method.equals("isShowPrivacy")) {
            isShowPrivacy(activity, result);
        } else if (call.method.equals("jumpPrivacy")) {
            jumpPrivacy(activity, result);
        } else if (call.method.equals("jumpTermsService")) {
            jumpTermsService(activity, result);
        } else if (call.method.equals("shareImageSystem")) {
            shareImageSystem(activity, call, result);
        } else if (call.method.equals("shareVideoSystem")) {
            ResourceHelper.logWithTag(TAG, "shareVideoSystem");
            shareVideoSystem(activity, call, result);
        } else if (call.method.equals("shareImageMessenger")) {
            shareImageMessenger(activity, call, result);
        } else if (call.method.equals("shareImageWhatsApp")) {
            shareImageWhatsApp(activity, call, result);
        } else if (call.method.equals("shareImageFacebook")) {
            shareImageFacebook(activity, call, result);
        } else if (call.method.equals("shareImageInstagram")) {
            shareImageInstagram(activity, call, result);
        } else if (call.method.equals("onNewEvent")) {
            onNewEvent(activity, call, result);
        } else if (call.method.equals("getUserLauncherCount")) {
            getUserLauncherCount(call, result);
        } else if (call.method.equals("getLauncherDays")) {
            getLauncherDays(call, result);
        } else if (call.method.equals("isConnectingNet")) {
            isConnectingNet(activity, result);
        } else if (call.method.equals("exitGame")) {
            exitGame(result);
        } else if (call.method.equals("needSZFExit")) {
            needSZFExit(result);
        } else if (call.method.equals("exitOtherSDK")) {
            exitOtherSDK(activity, result);
        } else if (call.method.equals("onHomeAppear")) {
            // These names are answered inline: onHomeAppear, isShowVideo and createVideoBtn reply
            // 1, and isExamine replies false, with no other work done.
            result.success(1);
        } else if (call.method.equals("reportError")) {
            reportError(call, result);
        } else if (call.method.equals("isShowVideo")) {
            result.success(1);
        } else if (call.method.equals("createVideoBtn")) {
            result.success(1);
        } else if (call.method.equals("showVideoAd")) {
            ResourceHelper.logWithTag(TAG, "showVideoAd");
            showVideoAd(call, result, activity);
        } else if (call.method.equals("isVideoReadyState")) {
            isVideoReadyState(result, activity);
        } else if (call.method.equals("showInterstitialWithTagName")) {
            showInterstitialWithTagName(activity, call, result);
        } else if (call.method.equals("showBanner")) {
            showBanner(result);
        } else if (call.method.equals("hiddenBanner")) {
            hiddenBanner(result);
        } else if (call.method.equals("isForeign")) {
            isForeign(result);
        } else if (call.method.equals("toComment")) {
            ResourceHelper.logWithTag(TAG, "toComment");
            openCommentPage(result, activity);
        } else if (call.method.equals("isHidComment")) {
            isHidComment(result, activity);
        } else if (call.method.equals("isShowShare")) {
            isShowShare(result, activity);
        } else if (call.method.equals("getOsLanguage")) {
            getOsLanguage(result, activity);
        } else if (call.method.equals("canShowOppoGameCenterStatic")) {
            canShowOppoGameCenter(result, activity);
        } else if (call.method.equals("openOppoGameCenterStatic")) {
            openOppoGameCenter(result, activity);
        } else if (call.method.equals("getChannel")) {
            getChannel(result, activity);
        } else if (call.method.equals("showSysComment")) {
            ResourceHelper.logWithTag(TAG, "showSysComment");
            openCommentPage(result, activity);
        } else if (call.method.equals("isExamine")) {
            result.success(false);
        } else if (call.method.equals("jumpSlts")) {
            jumpSlts(result, activity);
        } else if (call.method.equals("sltsText")) {
            sltsText(result, activity);
        } else if (call.method.equals("isShowJumpSlts")) {
            isShowJumpSlts(result, activity);
        } else if (call.method.equals("getOSSHostUrl")) {
            getOSSHostUrl(result, activity);
        } else if (call.method.equals("showVideoSys")) {
            showVideoSys(result, activity);
        } else if (call.method.equals("toSystemSetting")) {
            toSystemSetting(result, activity);
        } else if (call.method.equals("postRequest")) {
            postRequest(call, result, activity);
        } else if (call.method.equals("filterSensitiveWord")) {
            filterSensitiveWord(call, result, activity);
        } else if (call.method.equals("checkSensitiveWords")) {
            checkSensitiveWords(call, result, activity);
        } else if (call.method.equals("onOldEventDuration")) {
            onOldEventDuration(call, result, activity);
        } else if (call.method.equals("buy")) {
            buy(call, result, activity);
        } else if (call.method.equals("subscribe")) {
            subscribe(call, result, activity);
        } else if (call.method.equals("getSubscriptionStatus")) {
            getSubscriptionStatus(call, result, activity);
        } else if (call.method.equals("restoreProduct")) {
            restoreProduct(call, result, activity);
        } else if (call.method.equals("manageSubscription")) {
            manageSubscription(call, result, activity);
        } else if (call.method.equals("setRemoveAds")) {
            setRemoveAds(call, result, activity);
        } else if (call.method.equals("setRestoreAds")) {
            setRestoreAds(call, result, activity);
        } else if (call.method.equals("getDeviceId")) {
            getDeviceId(call, result, activity);
        } else if (call.method.equals("getGameBizDomainStatic")) {
            getGameBizDomainStatic(call, result, activity);
        } else if (call.method.equals("restoreUnFinshOrders")) {
            restoreUnFinishedOrders(call, result, activity);
        } else if (call.method.equals("getAllUnFinshOrders")) {
            getAllUnFinishedOrders(call, result, activity);
        } else if (call.method.equals("getAllFixFinshOrders")) {
            getAllFixFinishedOrders(call, result, activity);
        } else if (call.method.equals("fixUnFinshOrder")) {
            fixUnFinishedOrder(call, result, activity);
        } else if (call.method.equals("fixFixFinshOrder")) {
            fixFixFinishedOrder(call, result, activity);
        } else if (call.method.equals("loadProductInfos")) {
            loadProductInfos(call, result, activity);
        } else if (call.method.equals("getProductInfos")) {
            getProductInfos(call, result, activity);
        } else if (call.method.equals("initStatus")) {
            initStatus(call, result, activity);
        } else if (call.method.equals("showCanclePrivacy")) {
            showCanclePrivacy(call, result);
        } else if (call.method.equals("jumpPrivacySetting")) {
            jumpPrivacySetting(call, result);
        } else if (call.method.equals("jumpRecallPrivacy")) {
            jumpRecallPrivacy(call, result);
        } else if (call.method.equals("encodingSO")) {
            encodingSO(call, result, activity);
        } else if (call.method.equals("decodingSO")) {
            decodingSO(call, result, activity);
        } else if (call.method.equals("isSupportPay")) {
            isSupportPay(call, result, activity);
        } else if (call.method.equals("getUMKey")) {
            getUmKey(call, result, activity);
        } else if (call.method.equals("isAllowShowAd")) {
            isAllowShowAd(call, result, activity);
        } else if (call.method.equals("getApplicationName")) {
            getApplicationName(call, result);
        } else if (call.method.equals("openUrl")) {
            openUrl(call, result, activity);
        } else if (call.method.equals("ignoreFlutterKeyboardControl")) {
            ignoreFlutterKeyboardControl(call, result, activity);
        } else if (call.method.equals("addOnceNotification")) {
            addOnceNotification(call, result, activity);
        } else if (call.method.equals("removeNotification")) {
            removeNotification(call, result, activity);
        } else if (call.method.equals("removeAllNotification")) {
            removeAllNotifications(call, result, activity);
        } else if (call.method.equals("getOpenNotifyId")) {
            getOpenNotifyId(call, result);
        } else {
            // No branch replied on this path, so the Result stays unanswered. The false return
            // tells a direct caller the name was not handled.
            return false;
        }
        return true;
    }

    public void showVideoSys(MethodChannel.Result result, final Activity activity) {
        result.success(1);
    }

    /**
     * Branches on isForeign. True shares the store link; false goes to the share call with an
     * empty third argument.
     */
    public void showShareApp(@NonNull MethodCall call, @NonNull MethodChannel.Result result, final Activity activity) {
        // content is passed to whichever share call runs and may be null.
        String content = call.argument("content");
        if (SdkBridge.isForeign()) {
            SdkBridge.shareStoreLink(activity, content);
        } else {
            SdkBridge.shareApp(activity, content, "");
        }
        result.success(1);
    }

    /**
     * The errorString text is wrapped in a new Throwable and posted through the manager that
     * DBTClient returns for BuglyManager. Any Exception from the lookup or the post is caught and
     * printed. The reply is 1 in every case that does not throw an Error.
     */
    public void reportError(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        try {
            String error = call.argument("errorString");
            DBTClient.getManager(BuglyManager.class).postCatchedException(new Throwable(error));
        } catch (Exception e) {
            e.printStackTrace();
        }
        result.success(1);
    }

    public void showCanclePrivacy(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        throw null;
    }

    public void jumpPrivacySetting(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        throw null;
    }

    public void jumpRecallPrivacy(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        throw null;
    }
}
