/*
 * Reads integer app constants from the "constants" section of the settings.
 */
package com.weltaria.common;

import com.weltaria.common.config.ConfigStore;

/**
 * Integer app constants from the settings' "constants" section.
 */
public class AppConstants {
    /** The constant under key, or def when it is absent or not a number. "AppLocation": 1 = overseas build. */
    public static int getInt(String key, int def) {
        // optInt also accepts numeric text, so "1" counts as 1; other text gives def.
        return ConfigStore.getSection("constants").optInt(key, def);
    }
}
