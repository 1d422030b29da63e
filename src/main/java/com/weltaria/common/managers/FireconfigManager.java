/*
 * Answers remote-config lookups from the local settings' "online" section through
 * ConfigStore.getValue, so a lookup only reads the cached asset.
 */
package com.weltaria.common.managers;

import com.weltaria.common.config.ConfigStore;

/**
 * Firebase remote config. Firebase is not part of this build; its parameters are published in
 * the same online settings.
 */
public class FireconfigManager {
    /** The parameter under key, "" when it is absent. */
    public String getFireConfigValue(String key) {
        return ConfigStore.getValue(key);
    }
}
