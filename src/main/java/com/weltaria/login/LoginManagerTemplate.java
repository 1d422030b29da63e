/*
 * Lazily created singleton over the base login client that reads back the stored user info. That
 * same preferences entry is written on a successful login and removed on logout.
 */
package com.weltaria.login;

/**
 * The SDK's login manager: the logged-in user.
 */
public class LoginManagerTemplate extends LoginManagerTemplateBase {
    private static LoginManagerTemplate instance;

    public static synchronized LoginManagerTemplate getInstance() {
        if (instance == null) {
            instance = new LoginManagerTemplate();
        }
        return instance;
    }

    /** The logged-in user's info as a JSON string, or null when nobody is logged in. */
    public String serverLoginNoUiGetUserInfo() {
        return prefs().getString(KEY_USER_INFO, null);
    }
}
