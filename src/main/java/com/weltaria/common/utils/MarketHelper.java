/*
 * Opens the store details page for a package. The view intent is aimed at the store app tied to
 * the channel, with a fallback to any app that handles market links.
 */
package com.weltaria.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * Opens the app's page in the store of its channel, for rating.
 */
public class MarketHelper {
    private static final Map<String, String> MARKETS = new HashMap<>();

    static {
        MARKETS.put("google", "com.android.vending");
        MARKETS.put("xiaomi", "com.xiaomi.market");
        MARKETS.put("huawei", "com.huawei.appmarket");
        MARKETS.put("oppo", "com.heytap.market");
        MARKETS.put("vivo", "com.bbk.appstore");
    }

    /**
     * Opens market://details for pkg in the channel's store app, or in any store app when the
     * channel has none or its store is missing. The flag is not used by this build (its caller
     * passes false).
     */
    public static void openDetails(Activity activity, String pkg, String channel, boolean flag) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg));
        // An unknown channel maps to null, and setPackage(null) leaves the intent open to any
        // handler. "huawei", for example, targets com.huawei.appmarket only.
        intent.setPackage(MARKETS.get(channel));
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // If the channel's store is not installed, the same intent is tried again without a
            // target package.
            intent.setPackage(null);
            activity.startActivity(intent);
        }
    }
}
