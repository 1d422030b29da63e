/*
 * Exposes static entry points that the game calls to reach ad, payment, privacy, age-rating,
 * analytics, channel and remote-config helpers, mostly by forwarding arguments and logging the
 * outcome. Calls whose results arrive later (createOrder, showRewardVideo,
 * querySubscriptionResult) first issue the request and then put the caller's callback into the
 * shared ObjectCache under fixed string keys. isForeign reads the AppLocation constant and so
 * chooses the review path, the CDN key and whether the under-age icon can show. The analytics
 * helpers build parameter maps and all funnel through trackEvent, and Android screens are launched
 * through startActivitySafely.
 */
package app.ads.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.ads.pay.ObjectCache;

import com.weltaria.ad.AdsContantReader;
import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.AdsManagerTemplateBase;
import com.weltaria.ad.IVideoButtonStatusCallback;
import com.weltaria.ad.IVideoPlayStatusCallback;
import com.weltaria.ad.PayManagerTemplate;
import com.weltaria.app.privacy.RecallPrivacyActivity;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.common.utils.AnalyticsConfig;
import com.weltaria.common.utils.TextEncoder;
import com.weltaria.common.utils.NewUserHelper;
import com.weltaria.common.utils.MarketHelper;
import com.weltaria.common.utils.BoolParser;
import com.weltaria.common.utils.DeviceInfoHelper;
import com.weltaria.game.GameActHelper;
import com.weltaria.game.helper.ShareHelper;
import com.weltaria.pay.PayManagerCom;
import com.safedk.android.utils.Logger;

import java.lang.reflect.Method;
import java.util.HashMap;

public class SdkBridge {
    /**
     * A null or empty taskId is normalised to "" before the request. The method returns true
     * whether or not an interstitial is actually shown.
     */
    public static boolean showInterstitial(Activity activity, String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            taskId = "";
        }

        AdsManagerTemplate.getInstance().showInterstitialAtOnce(taskId);
        return true;
    }

    /**
     * Starts the order with a fixed description, then stores the same OrderCallback under three
     * keys: order start, platform success and payment failure. One callback object is therefore
     * registered for all three events. It is stored only after the order request has been issued.
     */
    public static void createOrder(String productId, OrderCallback orderCallback) {
        PayManagerTemplate.newOrderInfoByGameStatic(productId,"vip订阅");
        ObjectCache.getInstance().put("startNewOrderCallback", orderCallback);
        ObjectCache.getInstance().put("platSucceedCallback", orderCallback);
        ObjectCache.getInstance().put("payFailedCallback", orderCallback);
    }


    /**
     * Forwards an empty string as the subscription argument.
     */
    public static void manageSubscription() {
        PayManagerCom.getInstance().manageSubscriptionStatic("");
    }

    /**
     * The video request is issued first; the status callback is then stored under the "afterVideo"
     * key.
     */
    public static void showRewardVideo(Activity activity, int adId, IVideoPlayStatusCallback videoCallback) {
        AdsManagerTemplate.getInstance().showVideo(activity,adId);
        ObjectCache.getInstance().put("afterVideo", videoCallback);
    }

    public static void openTermsOfService(Activity activity) {
        com.weltaria.common.privacy.PrivacyHelper.gotoTermsServiceStatic(activity);
    }

    public static void setRemoveAds() {
        AdsManagerTemplateBase.setRemoveAdsStatic();
    }

    public static void shareApp(Context context, String title, String content) {
        String[] resPaths = new String[]{""};
        // Passes type 0, an empty string and a one-element path array holding "", alongside the
        // caller's title and content.
        ShareHelper.shareApp(0,"", title, content, resPaths);
    }

    /**
     * Runs on the UI thread and looks up the review class by name at runtime. It then invokes its
     * static no-argument method, which is why the target passed to invoke is null. A missing class
     * or method, or an exception thrown inside the call, is caught and logged. The caller
     * therefore never sees the failure, and nothing is reported back.
     */
    public static void openInAppReview(Activity activity) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Class<?> clazz = Class.forName("com.weltaria.third.manager.DBTInAppReview");
                    Method method = clazz.getMethod("reviewToGooglePlay");
                    method.invoke(null);
                } catch (Exception e) {
                    e.printStackTrace();
                    UserApp.LogD("游戏调用inAppReviewStatic应用内评价报错：" + e.getMessage());
                }
            }
        });
    }

    /**
     * Opens the store details page for this package, tagged with the current channel name.
     */
    public static void openMarketRating(Activity activity) {
        String pkgName = activity.getPackageName();
        String channel = getChannelName();
        MarketHelper.openDetails(activity, pkgName, channel,false);
    }

    /**
     * Builds a Play Store details URL from the package name, for example
     * "...details?id=com.example.game". It shares that URL as the content through shareApp.
     */
    public static void shareStoreLink(Context context, String title) {
        String url = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        shareApp(context, title, url);
    }

    public static void openStorePage(Activity activity) {
        // A foreign location uses the in-app review, otherwise the market rating path.
        if (isForeign()) {
            openInAppReview(activity);
        } else {
            openMarketRating(activity);
        }
    }

    public static void showFeedback(Activity activity) {
        BaseActivityHelper.showFeedback(activity);
    }

    public static void openPrivacyPolicy(Activity activity) {
        com.weltaria.common.privacy.PrivacyHelper.gotoPrivacyPolicyStatic(activity);
    }

    public static void showPayExit(Activity activity) {
        com.weltaria.app.util.SdkUtils.log("显示联运退出框");
        PayManagerTemplate.getInstance().exit(activity);
    }

    /**
     * Null or empty content yields "", and a null placeholder becomes "" so that matches are
     * simply deleted. checkSensitiveWord's result is treated as a comma-separated list, and each
     * entry is replaced everywhere in turn. For example, content "a bad b worse" with words
     * "bad,worse" and placeholder "*" gives "a * b *". When nothing is found, the content is
     * returned unchanged.
     */
    @Nullable
    public static String replaceSensitiveWords(String content, String placeholder) {
        if (TextUtils.isEmpty(content)) { return ""; }
        if (placeholder == null) { placeholder = ""; }
        String words = checkSensitiveWord(content);
        if (TextUtils.isEmpty(words)) { return content; }
        String processed = content;
        if (words.contains(",")) {
            String[] arr = words.split(",");
            for (String w : arr) { processed = processed.replace(w, placeholder); }
        } else {
            processed = processed.replace(words, placeholder);
        }
        return processed;
    }

    /**
     * Each event gets its own fresh, mutable map.
     */
    private static HashMap<String, Object> newParamMap() { return new HashMap<String, Object>(); }

    /**
     * params must be non-null, because its toString() is called for the log line before the event
     * is forwarded.
     */
    public static void trackEvent(String eventId, HashMap<String, Object> params) {
        com.weltaria.app.util.SdkUtils.log("event", "eventId:" + eventId + " params:" + params.toString());
        com.wedobest.common.statistic.Analytics.onEvent(eventId, params);
    }

    /**
     * Sends event "view_click" with the map {ui_name: uiName, click: eventName}.
     */
    public static void trackViewClick(String uiName, String eventName) {
        HashMap<String, Object> map = newParamMap();
        map.put("ui_name", uiName);
        map.put("click", eventName);
        trackEvent("view_click", map);
    }

    /**
     * Sends event "ui_open" with just the ui_name parameter.
     */
    public static void trackPageOpen(String uiName) {
        HashMap<String, Object> map = newParamMap();
        map.put("ui_name", uiName);
        trackEvent("ui_open", map);
    }

    /**
     * Records the page-open event before the revoke screen is started.
     */
    public static void openRevokePrivacy(Activity activity) {
        trackPageOpen("revokePrivacy_page");
        UserApp.startActivity(activity, RecallPrivacyActivity.class, false, null);
    }

    /**
     * The page-open event is always tracked, but a screen is opened only when the manufacturer
     * equals "Xiaomi" ignoring case. The method tries the first MIUI editor activity, then an
     * alternate class, then the system app-details page for this package. Each fallback runs only
     * if the previous startActivity call throws, for example when no activity matches. On other
     * manufacturers nothing is launched.
     */
    public static void openPermissionSettings(Activity activity) {
        trackPageOpen("privacySettings_page");
        String manufacturer = Build.MANUFACTURER;
        if ("Xiaomi".equalsIgnoreCase(manufacturer)) {
            try {
                Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity");
                intent.putExtra("extra_pkgname", activity.getPackageName());
                startActivitySafely(activity, intent);
            } catch (Exception e) {
                try {
                    Intent intent = new Intent("miui.intent.action.APP_PERM_EDITOR");
                    intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.AppPermissionsEditorActivity");
                    intent.putExtra("extra_pkgname", activity.getPackageName());
                    startActivitySafely(activity, intent);
                } catch (Exception ex) {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                    startActivitySafely(activity, intent);
                }
            }
        }
    }

    public static int getUnderAgeLimitLevel() {
        // The level is 0 whenever isUnderAgeIconShown() is false; otherwise it comes from
        // AgeRatingHelper.
        int level = isUnderAgeIconShown() ? com.weltaria.common.agerating.AgeRatingHelper.getUnderAgeLimitLevel() : 0;
        com.weltaria.app.util.SdkUtils.log("getUnderAgeLimitLevelStatic---level:" + level);
        return level;
    }

    public static String getUmKey() {
        return AnalyticsConfig.getInstance().getAppKey();
    }

    public static String getOnlineConfigOrDefault(Context context, String key, String defaultValue) {
        String result = BaseActivityHelper.getOnlineConfigParams(key);
        com.weltaria.app.util.SdkUtils.log("getOnlineConfigParams key:" + key + " result:" + result);
        // A null or empty online value falls back to defaultValue, so an empty string can never be
        // returned when a default is given.
        return TextUtils.isEmpty(result) ? defaultValue : result;
    }

    public static String decodeText(String body, String key, String iv) {
        return com.weltaria.common.utils.AesDecryptor.decrypt(body, key, iv);
    }

    /**
     * The package suffix is checked first, so the store-channel lookup happens only for packages
     * not ending in ".xm", such as "com.example.game". A store channel of "xiaomi", "XIAOMI" or
     * any other casing also counts.
     */
    public static boolean isXiaomiChannel(Activity activity) {
        boolean xiaomiPackage = activity.getPackageName().endsWith(".xm");
        if (xiaomiPackage) { return true; }
        boolean xiaomiChannel = "xiaomi".equalsIgnoreCase(com.weltaria.common.utils.ChannelHelper.getInstance().getStoreChannel());
        if (xiaomiChannel) { return true; }
        return false;
    }

    public static String encodeText(String body) {
        return TextEncoder.encode(body);
    }

    public static void trackDurationEvent(Context context, String eventId, String label, int durationMs) {
        com.weltaria.app.util.SdkUtils.log("onOldEventDuration", "eventId:" + eventId + " label:" + label + " du:" + durationMs);
        // Reports the duration with a fixed count of 1.
        com.wedobest.common.statistic.Analytics.onEventDuration(context, eventId, label, 1, durationMs);
    }

    public static void trackOldEvent(Context context, String eventId, String label) {
        com.weltaria.app.util.SdkUtils.log("onOldEvent", "eventId:" + eventId + " label:" + label);
        com.wedobest.common.statistic.Analytics.onLabelledEvent(context, eventId, label);
    }

    public static String getCdnDomain() {
        // A foreign location reads the "cdn-xjp" key, otherwise "cdn-hz".
        String key = isForeign() ? "cdn-xjp" : "cdn-hz";
        return getGameCdnDomain(key);
    }

    public static String getGameCdnDomain(String key) {
        com.weltaria.app.util.SdkUtils.log("WeltariaProxy", "getGameCDNDomainStatic---key:" + key);
        String result = com.weltaria.common.net.DomainConfig.getInstance().getCdnDomain(key);
        com.weltaria.app.util.SdkUtils.log("WeltariaProxy", "getGameCDNDomainStatic---result:" + result);
        return result;
    }

    public static int getLaunchCount() {
        return com.weltaria.common.utils.LaunchCounter.getInstance().getLaunchCount();
    }

    /**
     * setChannelId and getChannelId log each write and read of the channel id.
     */
    public static void setChannelId(int channelId) {
        com.weltaria.app.util.SdkUtils.log("setChannelId:" + channelId);
        com.weltaria.common.utils.ChannelHelper.getInstance().setChannelId(channelId);
    }

    public static int getChannelId() {
        int channelId = com.weltaria.common.utils.ChannelHelper.getInstance().getChannelId();
        com.weltaria.app.util.SdkUtils.log("getChannelId:" + channelId);
        return channelId;
    }

    public static String getChannelName() {
        String channel = com.weltaria.common.utils.ChannelHelper.getInstance().getChannelName();
        com.weltaria.app.util.SdkUtils.log("getChannel:" + channel);
        return channel;
    }

    public static boolean isShareEnabled() {
        return AdsContantReader.getAdsContantValueBool("ShowShare", true);
    }

    public static boolean isForeign() {
        // Only the value 1 counts as foreign. When the setting is unset, the default 0 means not
        // foreign.
        return com.weltaria.common.AppConstants.getInt("AppLocation", 0) == 1;
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.weltaria.common.net.NetworkHelper.isConnected(context);
    }

    public static boolean isPayExitEnabled() {
        boolean enabled = AdsContantReader.getAdsContantValueBool("ShowPayExit", false);
        com.weltaria.app.util.SdkUtils.log("判断是否显示联运退出框AdsContant-ShowPayExit:" + enabled);
        return enabled;
    }

    /**
     * True when the APPVER_TYPE value contains "HIDDEN_COMMENT0" anywhere, so "HIDDEN_COMMENT01"
     * also matches. A null or empty value gives false.
     */
    public static boolean isHiddenCommentVersion(Context context) {
        String value = com.weltaria.app.util.SdkUtils.getMetaData(context, "APPVER_TYPE");
        return !TextUtils.isEmpty(value) && value.contains("HIDDEN_COMMENT0");
    }

    /**
     * Both sources must agree. The local constant defaults to false, and the online parameter is
     * parsed with true as its default. With local true, the online value alone decides.
     */
    public static boolean isOppoCenterEnabled() {
        boolean local = AdsContantReader.getAdsContantValueBool("canShowOppoGameCenter", false);
        boolean online = BoolParser.parse(BaseActivityHelper.getOnlineConfigParams("canShowOppoGameCenter"), true);
        boolean result = local && online;
        com.weltaria.app.util.SdkUtils.log("判断是否Oppo超休闲游戏中心{local:" + local + ", online:" + online + "}, return:" + result);
        return result;
    }

    public static void openOppoLeisureCenter() {
        com.weltaria.app.util.SdkUtils.log("打开Oppo超休闲游戏中心");
        // The main activity is cast to Activity and must be non-null and not finishing. Before the
        // jump, interstitials are disallowed through CommonUtil, and the jump itself runs on the
        // UI thread. Otherwise the method only logs.
        Activity activity = (Activity)UserApp.curApp().getMainAct();
        if (activity != null && !activity.isFinishing()) {
            CommonUtil.setAllowShowInter(false);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    PayManagerTemplate.getInstance().jumpLeisureSubject();
                }
            });
        } else {
            com.weltaria.app.util.SdkUtils.log("Activity为空");
        }
    }

    public static boolean isShowPrivacy(Activity activity) {
        return com.weltaria.common.privacy.PrivacyHelper.isShowPrivacy2(activity);
    }

    public static boolean isPaySupported() {
         return PayManagerTemplate.getInstance().isSupportPayStatic();
    }

    public static boolean isLocationInEea() {
        return com.weltaria.common.privacy.GdprHelper.isLocationInEea();
    }

    public static boolean isUnderAgeIconShown() {
        boolean show = false;
        // True only when the location is not foreign and the country is "cn". In every other
        // case it is false.
        if (!isForeign()) {
            String country = DeviceInfoHelper.getCountry(UserApp.curApp());
            if ("cn".equalsIgnoreCase(country)) {
                // Within the non-foreign "cn" case, the ShowUnderAgeIcon constant, which defaults
                // to true, makes the final decision.
                show = AdsContantReader.getAdsContantValueBool("ShowUnderAgeIcon", true);
            }
        }
        com.weltaria.app.util.SdkUtils.log("isShowUnderAgeIconStatic:" + show);
        return show;
    }

    public static boolean canShowVideo() {
        return AdsManagerTemplateBase.isAllowShowVideo();
    }

    public static String checkSensitiveWord(String word) {
        return GameActHelper.checkSensitiveWord(word);
    }

    /**
     * Calls back exactly once, synchronously, with one of three codes. 0 means video is not
     * allowed. 2 means it is allowed and a video is ready for the main activity. 1 means it is
     * allowed but not ready. callback must be non-null.
     */
    public static void checkVideoButtonStatus(IVideoButtonStatusCallback callback) {
        if (!AdsManagerTemplateBase.isAllowShowVideo()) {
            callback.onVideoButtonStatus(0);
        } else {
            if (AdsManagerTemplate.getInstance().isVideoReady(UserApp.curApp().getMainAct())) {
                callback.onVideoButtonStatus(2);
            } else {
                callback.onVideoButtonStatus(1);
            }
        }
    }

    public static int getLaunchDays() {
        return com.weltaria.common.utils.LaunchCounter.getInstance().getLaunchDays(UserApp.curApp());
    }

    public static String getDeviceId() {
        return DeviceInfoHelper.getDeviceId();
    }

    /**
     * Simply the negation of NewUserHelper's new-user check, logged before returning.
     */
    public static boolean isOldUser() {
        boolean newUser = NewUserHelper.getInstance().isNewUser(UserApp.curApp());
        com.weltaria.app.util.SdkUtils.log("isOldUser:" + !newUser);
        return !newUser;
    }

    public static String getOsLanguage(Context context) {
        return DeviceInfoHelper.getOsLanguage(context);
    }

    /**
     * Issues the query with an empty second argument, then stores the callback under
     * "getSubscriptionResultCallBack".
     */
    public static void querySubscriptionResult(String productId, SubscriptionCallback callback) {
        PayManagerTemplate.getSubscriptionResultStatic(productId,"");
        ObjectCache.getInstance().put("getSubscriptionResultCallBack", callback);
    }

    public static void restoreAds() {
        AdsManagerTemplateBase.setRestoreAds();
    }

    /**
     * Old users get channel id -1 through setChannelId; new users keep their current id.
     */
    public static void resetChannelIfOldUser() {
        if (isOldUser()) {
            setChannelId(-1);
        }
    }

    public static void showGdprPrivacy(Activity activity) {
        com.weltaria.common.privacy.GdprHelper.showGdprInApp(activity, 1, "", null);
    }

    public static void showBanner(int position, boolean disableClick, int color) {
        AdsManagerTemplateBase.showBannerStatic(position,disableClick,color);
    }

    public static void hideBanner() {
        AdsManagerTemplateBase.hideBannerStatic();
    }

    public static void showEligibleAgeAlert() {
        com.weltaria.app.util.SdkUtils.log("showEligibleAgeAlertStatic");
        // Passes the main activity, cast to Activity, to show the age notice.
        com.weltaria.common.agerating.AgeRatingHelper.showNotice((Activity)UserApp.curApp().getMainAct());
    }

    /**
     * An empty default is replaced by the literal "default" before the lookup. defaultValue must
     * be non-null, because isEmpty() is called on it.
     */
    public static String getCdnValue(String key, String defaultValue) {
        String value = defaultValue.isEmpty() ? "default" : defaultValue;
        return com.weltaria.common.net.DomainConfig.getInstance().getBizDomain(key, value);
    }

    /**
     * The returned text always starts with the fixed advisory sentence. The suffix is filled only
     * when isUnderAgeIconShown() is false. In that case the "shilingtishi" string resource, which
     * must exist, is loaded and "_age_" is replaced by the limit level; for example, "_age_+" with
     * level 12 becomes "12+". If the level is 0 or the placeholder is absent, the suffix is
     * cleared.
     */
    public static String getUnderAgeTip(int level) {
        String defaultDhilingtishi = "";
        if (!isUnderAgeIconShown()) {
            int resId = UserApp.curApp().getResources().getIdentifier("shilingtishi", "string", UserApp.curApp().getPackageName());
            defaultDhilingtishi = UserApp.curApp().getResources().getString(resId);
            int underAgeLimitLevel = com.weltaria.common.agerating.AgeRatingHelper.getUnderAgeLimitLevel();
            com.weltaria.app.util.SdkUtils.log("获取适龄提示, defalutDhilingtishi" + defaultDhilingtishi + ",underAgeLimitLevel:" + underAgeLimitLevel);
            if (underAgeLimitLevel != 0 && !TextUtils.isEmpty(defaultDhilingtishi) && defaultDhilingtishi.contains("_age_")) {
                defaultDhilingtishi = defaultDhilingtishi.replace("_age_", String.valueOf(underAgeLimitLevel));
            } else {
                defaultDhilingtishi = "";
            }
        }

        // With level 1, every newline is stripped from the suffix so the tip reads as a single
        // line.
        if (level == 1 && !TextUtils.isEmpty(defaultDhilingtishi)) {
            defaultDhilingtishi = defaultDhilingtishi.replaceAll("\n", "");
        }
        com.weltaria.app.util.SdkUtils.log("获取适龄提示：" + defaultDhilingtishi);
        return "抵制不良游戏，拒绝盗版游戏。注意自我保护，谨防受骗上当。适度游戏益脑，沉迷游戏伤身。合理安排时间，享受健康生活。" + defaultDhilingtishi;
    }

    public static String restoreProduct(String productId) {
        return PayManagerTemplate.restoreProductStatic(productId);
    }

    /**
     * Logs a fixed trace line even when intent is null. A null intent is then silently ignored.
     * Exceptions thrown by startActivity are not caught, and openPermissionSettings relies on this
     * to move to its next fallback.
     */
    public static void startActivitySafely(Activity activity, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);
    }
}
