// Stand-in for the Smaato SDK entry point (com.smaato.android.sdk:smaato-sdk): start-up only.
package com.smaato.sdk.core;

import android.app.Application;

public class SmaatoSdk {
    private static String publisherId;

    public static void init(Application app, String pubId) {
        publisherId = pubId;
    }
}
