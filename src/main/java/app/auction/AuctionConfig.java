/*
 * Reads the auction section of a JSON configuration string and pushes its timeout_ms value into
 * the shared BidConfig, which getTimeoutMs then reads back, so the timeout lives in BidConfig
 * rather than in this object.
 */
package app.auction;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.bidding.config.BidConfig;
import app.ads.bidding.logging.Logger;

/**
 * A configuration for the auction process.
 * Currently supports simple timeout value.
 */
class AuctionConfig {

    public AuctionConfig(String config) {
        // A null or empty string leaves the timeout as BidConfig already holds it.
        if (TextUtils.isEmpty(config)) {
            Logger.info("AuctionConfig", "Empty configuration");
            return;
        }

        try {
            JSONObject json = new JSONObject(config);
            JSONObject auctionConfig = json.optJSONObject("auction");

            if (auctionConfig != null) {
                if (auctionConfig.has("timeout_ms")) {
                    BidConfig.setTimeoutMs(auctionConfig.getInt("timeout_ms"));
                }
            }
        } catch (JSONException e) {
            Logger.error("AuctionConfig", "Failed to parse configuration.", e);
        }
    }

    public int getTimeoutMs() {
        return BidConfig.getTimeoutMs();
    }
}
