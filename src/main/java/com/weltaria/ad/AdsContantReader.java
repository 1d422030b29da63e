/*
 * Reads a boolean from the constants section of the settings and returns the given default when
 * the key is absent.
 */
package com.weltaria.ad;

import com.weltaria.common.config.ConfigStore;

/**
 * The ads constants: the "constants" section of the settings.
 */
public class AdsContantReader {

    public static boolean getAdsContantValueBool(String key, boolean def) {
        return ConfigStore.getSection("constants").optBoolean(key, def);
    }
}
