package com.weltaria.common.utils;

import com.weltaria.common.config.ConfigStore;

/**
 * Analytics (UMeng) settings.
 */
public class PKMvX {
    private static final PKMvX instance = new PKMvX();

    public static PKMvX TL() {
        return instance;
    }

    /** The analytics app key, constant "UMKey"; "" when it is not set. */
    public String RGmno() {
        return ConfigStore.getSection("constants").optString("UMKey", "");
    }
}
