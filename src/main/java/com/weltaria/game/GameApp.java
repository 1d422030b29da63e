/*
 * Process start-up. After the base application setup it registers activity tracking, counts the
 * launch, registers the default providers and initialises the notification work manager, in that
 * order.
 */
package com.weltaria.game;

import com.weltaria.app.notify.NotifyManager;
import com.weltaria.common.UserApp;
import com.weltaria.common.utils.ActivityStackManager;

/**
 * The SDK's start: the application singleton, the activity stack and the SDK's services.
 */
public class GameApp extends UserApp {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityStackManager.getInstance(this).register(this);
        com.weltaria.common.utils.LaunchCounter.countLaunch(this);
        com.weltaria.common.router.DefaultProviders.register(this);
        NotifyManager.initWorkManager(this);
    }
}
