/*
 * Maps requests for CDN and per-game business domains onto HostConfig lookups, so the same
 * system-property overrides and "" defaults apply to both.
 */
package com.weltaria.common.net;

/**
 * Domains from the settings' "hosts" section: the CDN domains ("cdn-xjp", "cdn-hz") and the
 * business domains of each game, under "biz.&lt;game&gt;.&lt;business&gt;".
 */
public class DomainConfig {
    private static final DomainConfig instance = new DomainConfig();

    public static DomainConfig getInstance() {
        return instance;
    }

    /** The CDN domain under key, "" when it is not configured. */
    public String getCdnDomain(String key) {
        return HostConfig.getInstance().getRootUrl(key);
    }

    /** The domain of a game's business (the caller passes "default" for none), "" when unknown. */
    public String getBizDomain(String game, String business) {
        // The key is built by joining with dots: game "g1" and business "pay" look up
        // "biz.g1.pay".
        return HostConfig.getInstance().getRootUrl("biz." + game + "." + business);
    }
}
