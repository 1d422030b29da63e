/*
 * Reads the analytics app key from the settings' constants section through ConfigStore, looking it
 * up again on each call.
 */
package com.weltaria.common.utils;

import com.weltaria.common.config.ConfigStore;

/**
 * Analytics (UMeng) settings.
 */
public class AnalyticsConfig {
    private static final AnalyticsConfig instance = new AnalyticsConfig();

    public static AnalyticsConfig getInstance() {
        return instance;
    }

    /** The analytics app key, constant "UMKey"; "" when it is not set. */
    public String getAppKey() {
        return ConfigStore.getSection("constants").optString("UMKey", "");
    }
}
