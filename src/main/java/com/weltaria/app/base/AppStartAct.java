/*
 * Launcher activity that records the launch time before the parent's onCreate runs. It then logs
 * the launcher page open and passes the starting intent to notification handling.
 */
package com.weltaria.app.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.weltaria.app.notify.NotifyManager;

import app.ads.callback.PrivacyFlags;
import app.ads.callback.SdkBridge;

public class AppStartAct extends AppBaseStartAct {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        PrivacyFlags.launchTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        SdkBridge.trackPageOpen("launcher_page");
        NotifyManager.handleNotificationIntent(getIntent());
    }
}
