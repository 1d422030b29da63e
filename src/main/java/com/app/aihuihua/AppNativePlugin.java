/*
 * Answers Flutter method-channel calls on Android by mapping method names to handlers that read
 * arguments from the MethodCall and reply through its Result. handleMethodCall passes each
 * non-null call to dispatchMethodCall, which compares the name against a fixed set of strings and
 * runs the matching handler, then hands the same call on to the base class. The handlers are login
 * actions that go to static login-manager calls, lookups of resources, locale, alarm sound and
 * online configuration, and actions such as sharing text, opening settings screens or exiting.
 * Most reply true right after requesting an action, so the reply reports the request, not its
 * outcome. Shared state comes only from the app object returned by UserApp.curApp() and its main
 * activity.
 */
package com.app.aihuihua;

import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;

import app.ads.callback.SdkBridge;
import app.flutter.bridge.NativeBridgePlugin;

import com.weltaria.common.UserApp;
import com.weltaria.login.LoginManagerTemplate;
import com.weltaria.login.LoginManagerTemplateBase;
import com.safedk.android.utils.Logger;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.Locale;

public class AppNativePlugin extends NativeBridgePlugin {
    /**
     * The string argument is looked up as a drawable name in the app's own package. The name must
     * exist, because getIdentifier returns 0 for an unknown name and the name lookups in
     * buildResourceUri throw for id 0.
     */
    private void getDrawableUri(MethodCall call, MethodChannel.Result result) {
        int resId = UserApp.curApp().getMainAct().getResources()
                .getIdentifier((String) call.arguments, "drawable", UserApp.curApp().getPackageName());
        result.success(buildResourceUri(UserApp.curApp().getMainAct(), resId));
    }

    /**
     * Starts from the JVM default locale and, on API 24 and later, prefers the first locale of the
     * app configuration. Any exception there keeps the default. Only the language code is sent,
     * e.g. "en" for en_US.
     */
    private void getLocaleLanguage(MethodCall call, MethodChannel.Result result) {
        Locale systemLocale = Locale.getDefault();
        if (Build.VERSION.SDK_INT >= 24) {
            try {
                systemLocale = UserApp.curApp().getResources().getConfiguration().getLocales().get(0);
            } catch (Exception e) {
            }
        }
        result.success(systemLocale.getLanguage());
    }

    private String buildResourceUri(Context context, int resourceId) {
        return ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" +
                context.getResources().getResourcePackageName(resourceId) +
                '/' +
                context.getResources().getResourceTypeName(resourceId) +
                '/' +
                context.getResources().getResourceEntryName(resourceId);
    }

    private void handleDeleteAccountStatus(MethodCall call, MethodChannel.Result result) {
        final Integer status = call.argument("status");
        result.success(true);
    }

    /**
     * The key comes from the call, and the fixed string is passed to SdkBridge as the default
     * value for it.
     */
    private void getBaseUrl(MethodCall call, MethodChannel.Result result) {
        String key = call.argument("key");
        String defaultValue = "renwuqingdan-y";
        result.success(SdkBridge.getOnlineConfigOrDefault(UserApp.curApp().getMainAct(), key, defaultValue));
    }

    /**
     * Sends the system default alarm sound URI as a string.
     */
    private void getDefaultAlarmUri(MethodCall call, MethodChannel.Result result) {
        result.success(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString());
    }

    public void loginByPhone(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Log.e("AILOGIN", "login  ByPhone");
        String phoneNumber = call.argument("phoneNumber");
        String verifyCode = call.argument("verifyCode");
        // Login is requested only when both the phone number and the code are non-empty. Otherwise
        // the call answers false. true means the login was requested, not that it succeeded.
        if (phoneNumber != null && !phoneNumber.isEmpty() && verifyCode != null && !verifyCode.isEmpty()) {
            Log.e("AILOGIN", "loginByPhone");

            LoginManagerTemplateBase.serverNoUiLoginAppStatic("1", phoneNumber, verifyCode);
            result.success(true);
        } else {
            result.success(false);
        }
    }

    /**
     * Requests logout through the login manager and replies true without waiting for it to finish.
     */
    private void logout(MethodCall call, MethodChannel.Result result) {
        LoginManagerTemplateBase.serverNoUiLogoutStatic();
        result.success(true);
    }

    /**
     * Always replies true, so any reply tells the Flutter side that native calls are being
     * handled.
     */
    public void isFlutterEngineReady(MethodCall call, MethodChannel.Result result) {
        Log.d("flutter", "Native isFlutterEngineReady");
        result.success(true); // 返回成功
    }


    /**
     * Sends whatever object the login manager returns; getLoginState reads a non-null value from
     * the same call as logged in.
     */
    public void getUserInfo(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        Object userInfo = LoginManagerTemplate.getInstance().serverLoginNoUiGetUserInfo();
        result.success(userInfo);

    }

    @Override
    public void jumpPrivacySetting(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        SdkBridge.openPermissionSettings((Activity) UserApp.curApp().getMainAct());
        // true means the request was made; only some makers have a screen to open.
        result.success(true);
    }

    /**
     * Wraps a plain-text send intent in a chooser titled "AI Drawing". It replies true once the
     * chooser is started, not after the user shares.
     */
    public void shareText(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String text = call.argument("text");
        Intent intent = new Intent("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", text);
        intent.setType("text/plain");
        // The chooser is started from the Application context rather than an Activity, so it
        // needs a new task.
        Intent chooser = Intent.createChooser(intent, "AI Drawing");
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivitySafely(UserApp.curApp(), chooser);
        result.success(true);
    }

    /**
     * Sends SdkBridge's channel id itself rather than a boolean, even though the Flutter name is
     * isB.
     */
    public void isChannelB(MethodCall call, MethodChannel.Result result) {
        result.success(SdkBridge.getChannelId());
    }

    /**
     * Asks the app to exit and then replies true.
     */
    public void exitGame(MethodCall call, MethodChannel.Result result) {
        UserApp.curApp().doAppExit();
        result.success(true); // 返回成功
    }

    private void clearUserData(MethodCall call, MethodChannel.Result result) {

    }

    @Override
    public void showCanclePrivacy(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Replies with the boolean from SdkBridge's channel check on the main activity.
        result.success(SdkBridge.isXiaomiChannel((Activity) UserApp.curApp().getMainAct()));
    }

    /**
     * Every call goes to dispatchMethodCall first and then also to the base class. Only the base
     * class decides the boolean return value. Names that the base class also dispatches
     * (showCanclePrivacy, jumpPrivacySetting, jumpRecallPrivacy) are left to it, so they run once.
     */
    @Override
    public boolean handleMethodCall(Activity activity, @NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The null guard keeps dispatchMethodCall from reading call.method on a null call. The
        // base class still receives the call either way.
        if (call != null && result != null) {
            dispatchMethodCall(call, result);
        }
        return super.handleMethodCall(activity, call, result);
    }

    /**
     * Logs the call, then starts the intent from the Application context and ignores a null
     * intent. Callers must add FLAG_ACTIVITY_NEW_TASK themselves, as shareText does.
     */
    public static void startActivitySafely(Application application, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Application;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        application.startActivity(intent);
    }

    /**
     * Requests a verification code for the phone number with the fixed type value and replies
     * true. Unlike loginByPhone, it does not check the phone number first.
     */
    public void getVerifyCode(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        String phoneNumber = call.argument("phoneNumber");
        String type = "4";
        LoginManagerTemplateBase.serverNoUiGetUnionCodeStatic("0", type, phoneNumber);
        result.success(true);
    }

    @Override
    public void jumpRecallPrivacy(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // Opens the revoke-privacy screen on the main activity and replies true.
        SdkBridge.openRevokePrivacy((Activity) UserApp.curApp().getMainAct());
        result.success(true);
    }

    /**
     * Each name is tested by its own if rather than else-if, but the strings are distinct, so at
     * most one handler runs. Flutter names can differ from handler names: drawableToUri runs
     * getDrawableUri, getIOSLocalLanguage runs getLocaleLanguage and isB runs isChannelB.
     */
    public void dispatchMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;

        // A null or empty method name, or any name not listed below, runs no handler here and
        // leaves the reply to the base class.
        if (method != null && !method.isEmpty()) {
            if (method.equals("getLoginState")) {

                this.getLoginState(call, result);
            }

            if (method.equals("getUserInfo")) {
                this.getUserInfo(call, result);
            }
            if (method.equals("getVerifyCode")) {
                this.getVerifyCode(call, result);
            }
            if (method.equals("loginByPhone")) {
                this.loginByPhone(call, result);
            }
            if (method.equals("logout")) {
                this.logout(call, result);
            }
            if (method.equals("deleteAccountStatus")) {
                this.handleDeleteAccountStatus(call, result);
            }
            if (method.equals("clearUserData")) {
                this.clearUserData(call, result);
            }
            if (method.equals("drawableToUri")) {
                this.getDrawableUri(call, result);
            }
            if (method.equals("getAlarmUri")) {
                this.getDefaultAlarmUri(call, result);
            }
            if (method.equals("getBaseUrl")) {
                this.getBaseUrl(call, result);
            }
            if (method.equals("shareText")) {
                this.shareText(call, result);
            }
            if (method.equals("isB")) {
                this.isChannelB(call, result);
            }
            if (method.equals("getIOSLocalLanguage")) {
                this.getLocaleLanguage(call, result);
            }
            if (method.equals("isFlutterEngineReady")) {
                this.isFlutterEngineReady(call, result);
            }
            if (method.equals("exitGame")) {
                this.exitGame(call, result);
            }

        }
    }

    public void getLoginState(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
        // The logged-in state is true exactly when the login manager returns non-null user info,
        // so it always agrees with what getUserInfo sends.
        result.success(LoginManagerTemplate.getInstance().serverLoginNoUiGetUserInfo() != null);
    }


}
