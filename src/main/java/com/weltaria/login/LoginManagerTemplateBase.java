/*
 * Each static entry point calls SignInService synchronously on the caller's thread. It then keeps
 * or drops the user-info entry in the "weltaria_login" preferences, and only after that posts the
 * callback, so a game reading the stored info from its callback sees the new state.
 * LoginManagerTemplate reads the same entry.
 */
package com.weltaria.login;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.UserApp;
import com.weltaria.game.callback.CallbackBridge;

import signin.SignInService;

/**
 * The SDK's login client without its own UI (phone number and text-message code). Results reach
 * CallbackBridge on the main looper after the call has returned. The logged-in user's info is
 * kept in the app's storage.
 */
public class LoginManagerTemplateBase {
    protected static final String TAG = "LoginManager";
    static final String KEY_USER_INFO = "userInfo";

    /** Has a code sent to phone; onNoUiLoginGetUnionCode("1") when it was sent, "0" when not. */
    public static void serverNoUiGetUnionCodeStatic(String flag, String type, String phone) {
        UserApp.LogD(TAG, "getUnionCode flag:" + flag + " type:" + type);
        // flag and type are only logged and are not passed on.
        final boolean sent = SignInService.getInstance().sendCode(phone);
        post(() -> CallbackBridge.getInstance().onNoUiLoginGetUnionCode(sent ? "1" : "0"));
    }

    /** Logs in with phone and code; onNoUiLogin(user info JSON), or "" when the login failed. */
    public static void serverNoUiLoginAppStatic(String flag, String phone, String code) {
        UserApp.LogD(TAG, "login flag:" + flag);
        final String userInfo = SignInService.getInstance().login(phone, code);
        // A failed login returns null and leaves any earlier stored info in place.
        if (userInfo != null) {
            // apply() writes to disk asynchronously but updates the in-memory preferences at once,
            // so the info is readable before the callback runs.
            prefs().edit().putString(KEY_USER_INFO, userInfo).apply();
        }
        post(() -> CallbackBridge.getInstance().onNoUiLogin(userInfo != null ? userInfo : ""));
    }

    /** Ends the login: the user's info is dropped; onNoUiLogout(the user info that was logged in). */
    public static void serverNoUiLogoutStatic() {
        // Read before removal so the callback can report who was logged out; it is "" when nobody
        // was.
        final String userInfo = prefs().getString(KEY_USER_INFO, "");
        prefs().edit().remove(KEY_USER_INFO).apply();
        post(() -> CallbackBridge.getInstance().onNoUiLogout(userInfo));
    }

    static SharedPreferences prefs() {
        return UserApp.curApp().getSharedPreferences("weltaria_login", Context.MODE_PRIVATE);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
