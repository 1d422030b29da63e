/*
 * Looks in the bid configuration JSON for a "chartboost" object and reads its "bid_url" string
 * into a local variable. Empty input and JSON errors are only logged, so construction never fails
 * on bad configuration.
 */
package app.bidding.chartboost;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import app.bidding.log.BiddingLog;

class ChartboostConfig {
    public ChartboostConfig(String json) {
        if (TextUtils.isEmpty(json)) {
            BiddingLog.log("ChartboostConfig", "Empty configuration");
            return;
        }

        try {
            JSONObject obj = new JSONObject(json).optJSONObject("chartboost");
            if (null != obj) {
                String bidUrl = obj.has("bid_url") ? obj.getString("bid_url") : null;
            }
        } catch (JSONException e) {
            BiddingLog.logError("ChartboostConfig", "Failed to parse configuration.", e);
        }
    }
}
