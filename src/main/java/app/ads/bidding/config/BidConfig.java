/*
 * Keeps the auction timeout in one volatile static, shared by all threads and starting at 3000 ms.
 * Reads the bidding JSON from ConfigStore on each call. The HTTP timeout, the client bid wait and
 * the tmax all return the same value, so setTimeoutMs changes all three at once.
 */
package app.ads.bidding.config;

import com.weltaria.common.config.ConfigStore;

import org.json.JSONObject;

/**
 * Static bidding settings. The config JSON is the "bidding" object of the settings' "ads"
 * section (keys read: auction.timeout_ms, chartboost.bid_url, vungle.bid_url, vungle.notify_url).
 */
public class BidConfig {
    public static final int DEFAULT_TIMEOUT_MS = 3000;
    /**
     * volatile, so a change made on one thread is seen by pool threads on their next read.
     */
    private static volatile int timeoutMs = DEFAULT_TIMEOUT_MS;

    /**
     * The bidding config JSON, or "" when the settings have none.
     */
    public static String getConfigJson() {
        JSONObject json = ConfigStore.getSection("ads").optJSONObject("bidding");
        return json != null ? json.toString() : "";
    }

    /**
     * The auction timeout shared by every auction.
     */
    public static void setTimeoutMs(int ms) {
        timeoutMs = ms;
    }

    public static int getTimeoutMs() {
        return timeoutMs;
    }

    /**
     * How long a client bidder waits for its preload, in ms.
     */
    public static int getBidTimeout() {
        return timeoutMs;
    }

    /**
     * The OpenRTB tmax sent to the bid server, in ms.
     */
    public static int getTmax() {
        return timeoutMs;
    }
}
