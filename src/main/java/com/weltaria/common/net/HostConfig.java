/*
 * Resolves a server root by name and checks a JVM system property before the settings, so an entry
 * can be replaced without changing the asset.
 */
package com.weltaria.common.net;

import com.weltaria.common.config.ConfigStore;

/**
 * Server roots by name, from the settings' "hosts" section; the Java system property
 * "host.&lt;key&gt;" overrides an entry.
 */
public class HostConfig {
    private static final HostConfig instance = new HostConfig();

    public static HostConfig getInstance() {
        return instance;
    }

    /**
     * The root URL of the named server, or "" if none is configured.
     */
    public String getRootUrl(String key) {
        // For key "cdn-hz" the property read is "host.cdn-hz". Any value that is set, even "",
        // wins over the settings.
        String override = System.getProperty("host." + key);
        return override != null ? override : ConfigStore.getSection("hosts").optString(key, "");
    }
}
