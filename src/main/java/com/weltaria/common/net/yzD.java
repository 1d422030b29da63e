package com.weltaria.common.net;

/**
 * Domains from the settings' "hosts" section: the CDN domains ("cdn-xjp", "cdn-hz") and the
 * business domains of each game, under "biz.&lt;game&gt;.&lt;business&gt;".
 */
public class yzD {
    private static final yzD instance = new yzD();

    public static yzD TL() {
        return instance;
    }

    /** The CDN domain under key, "" when it is not configured. */
    public String zD(String key) {
        return HostConfig.getInstance().getRootUrl(key);
    }

    /** The domain of a game's business (the caller passes "default" for none), "" when unknown. */
    public String FrX(String game, String business) {
        return HostConfig.getInstance().getRootUrl("biz." + game + "." + business);
    }
}
