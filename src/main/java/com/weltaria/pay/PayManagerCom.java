/*
 * Opens the Google Play subscription-management page for this app from a lazily created singleton,
 * optionally narrowed to one subscription sku.
 */
package com.weltaria.pay;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weltaria.common.UserApp;

/**
 * Store pages of the pay manager.
 */
public class PayManagerCom {
    private static PayManagerCom instance;

    public static synchronized PayManagerCom getInstance() {
        if (instance == null) {
            instance = new PayManagerCom();
        }
        return instance;
    }

    /** Opens the store's subscription page for this package: for sku, or the whole list when sku is "". */
    public void manageSubscriptionStatic(String sku) {
        Context ctx = UserApp.curApp();
        String url = "https://play.google.com/store/account/subscriptions?package=" + ctx.getPackageName();
        if (!TextUtils.isEmpty(sku)) {
            // The sku is appended as given, so "gold" adds "&sku=gold". A null or "" sku leaves
            // the page listing the whole package.
            url += "&sku=" + sku;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag is needed because the page is started from the application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }
}
