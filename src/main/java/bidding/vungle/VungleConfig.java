/*
 * Reads the "vungle" section from a JSON configuration string and looks up its "bid_url" and
 * "notify_url" entries when they are present. Null or empty input is skipped, and malformed JSON
 * is logged rather than thrown.
 */
package bidding.vungle;

import android.text.TextUtils;

import app.ads.bidding.logging.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class VungleConfig {

    public VungleConfig(String configuration) {

        // TextUtils.isEmpty is true for both null and "", so no parse is attempted for either.
        if (!TextUtils.isEmpty(configuration)) {
            try {
                JSONObject json = new JSONObject(configuration);
                // optJSONObject returns null when the key is missing or is not an object, so a
                // config without a "vungle" section passes silently.
                JSONObject configInfo = json.optJSONObject("vungle");

                if (configInfo != null) {
                    if (configInfo.has("bid_url")) {
                        configInfo.getString("bid_url");
                    }

                    if (configInfo.has("notify_url")) {
                        configInfo.getString("notify_url");
                    }
                }

            } catch (JSONException e) {
                // A JSONException is caught here, so the constructor completes normally even when
                // the text is not valid JSON.
                Logger.error("VungleConfig", "Failed to parse configuration.", e);
            }

        }
    }
}
