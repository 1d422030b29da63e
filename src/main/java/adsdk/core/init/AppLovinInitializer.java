/*
 * Shares one AppLovin SDK start among all callers. If a configuration is already stored, initSDK
 * answers at once. Otherwise it queues the callback and starts the SDK, but only for the first
 * caller. The SDK's listener then stores the configuration, clears the initializing flag and calls
 * each queued callback once.
 */
package adsdk.core.init;

import android.content.Context;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the AppLovin SDK once per process. Callers that arrive while it starts wait for it;
 * later callers hear of the success at once.
 */
public class AppLovinInitializer {
    private static AppLovinInitializer instance;

    private final List<InitCallback> waiting = new ArrayList<>();
    private boolean initializing;
    private AppLovinSdkConfiguration configuration;

    public interface InitCallback {
        void onInitSucceed(AppLovinSdkConfiguration configuration);

        void onInitFail();
    }

    public static AppLovinInitializer getInstance() {
        if (instance == null) {
            instance = new AppLovinInitializer();
        }
        return instance;
    }

    public void initSDK(Context ctx, InitCallback callback) {
        if (configuration != null) {
            callback.onInitSucceed(configuration);
            return;
        }
        // The callback is queued before the initializing check, so a caller that arrives during
        // the start is answered along with the others.
        waiting.add(callback);
        if (initializing) {
            return;
        }
        initializing = true;
        AppLovinSdk.getInstance(ctx).initializeSdk(new AppLovinSdk.SdkInitializationListener() {
            @Override
            public void onSdkInitialized(AppLovinSdkConfiguration config) {
                configuration = config;
                initializing = false;
                // Walks a copy, so a callback that calls initSDK again cannot change the list
                // being walked; that call is answered at once, because configuration is already
                // set.
                for (InitCallback cb : new ArrayList<>(waiting)) {
                    cb.onInitSucceed(config);
                }
                waiting.clear();
            }
        });
    }
}
