/*
 * Holds one process-wide Context for the SDK, reached through getUserSdkInstance. getContext
 * answers null until setContext runs, and then the last value set.
 */
package com.weltaria.common.act.v2;

import android.content.Context;

/** The SDK's view of the main game activity, to which its callbacks are delivered. */
public class UserSdk {
    private static final UserSdk instance = new UserSdk();
    private Context context;

    public static UserSdk getUserSdkInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }
}
