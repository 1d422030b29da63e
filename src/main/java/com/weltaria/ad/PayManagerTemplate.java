/*
 * Runs store purchases through one huM billing object and tracks each order in SharedPreferences
 * until the game confirms delivery. A purchase starts in newOrderInfoByGameStatic with a random
 * order id, and its outcome files that id under UNFINISHED or FAILED. The game later reads those
 * lists. It asks which failed orders the store now holds paid and which paid purchases have no
 * order of its own (FIX). It reports delivery through buySuccessCallBackFormUserStatic or
 * fixOrderResultByPlatStatic, which acknowledge the purchase token and drop the entry. Every entry
 * point goes through getInstance, so the billing connection starts on first use, before any query.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.huM;
import com.weltaria.app.base.R;
import com.weltaria.common.UserApp;
import com.weltaria.game.callback.CallbackBridge;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's pay manager over the billing client. Results reach CallbackBridge on the main looper,
 * always after the call that asked for them has returned.
 * <p>
 * Orders are kept in the app's own storage, one SharedPreferences file per kind, order id →
 * "productId:token": UNFINISHED (paid, goods not yet delivered), FIX (reissued: paid in the store
 * with no order of this app, not yet reported as delivered); and FAILED, order id → productId.
 */
public class PayManagerTemplate {
    private static final String TAG = "PayManagerTemplate";
    static final String UNFINISHED = "weltaria_pay_unfinished";
    static final String FAILED = "weltaria_pay_failed";
    static final String FIX = "weltaria_pay_fix";

    /** Subscription status sent with onSubscriptionResult: the store holds no such subscription. */
    private static final int SUB_NONE = 0;
    /** Subscribed and paid, until expiresAt. */
    private static final int SUB_ACTIVE = 1;
    /** Bought but the payment is not yet settled; PayManager asks again every second. */
    private static final int SUB_PENDING = 3;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static PayManagerTemplate instance;
    /**
     * The one billing object every query, purchase and acknowledgement goes through; its
     * connection is started in the constructor.
     */
    private final huM billing = new huM();
    /** Product id → details JSON, filled by loadProductInfoStatic. */
    private final Map<String, String> productInfos = new HashMap<>();

    private PayManagerTemplate() {
        billing.startConnection();
    }

    /**
     * Synchronized so that two threads calling first at once build one instance and start one
     * billing connection.
     */
    public static synchronized PayManagerTemplate getInstance() {
        if (instance == null) {
            instance = new PayManagerTemplate();
        }
        return instance;
    }

    /** Creates an order and runs the purchase: onStartNewOrder, then onPlatSucceed or onPayFailed. */
    public static void newOrderInfoByGameStatic(final String productId, String desc) {
        // The UUID is both the app's order id and what launchBillingFlow receives;
        // getFailedOrdersByPlatStatic and getFixOrdersByPlatStatic later match it against each
        // purchase's developer payload.
        final String orderId = UUID.randomUUID().toString();
        UserApp.LogD(TAG, "newOrder " + orderId + " " + productId + " " + desc);
        // Posted, so onStartNewOrder reaches the game on the main looper, after this method has
        // returned; desc is only logged.
        post(() -> CallbackBridge.getInstance().onStartNewOrder(orderId));
        getInstance().billing.launchBillingFlow(productId, orderId, (responseCode, purchase) -> {
            // Anything but OK with state PURCHASED files the order as FAILED, a pending payment
            // included; if that payment settles later, getFailedOrdersByPlatStatic reports the
            // order.
            if (responseCode == huM.OK && purchase.getPurchaseState() == Purchase.PURCHASED) {
                // Stored as "productId:token", e.g. "gem100:abc", so that finish can cut the token
                // after the first ':' and acknowledge it.
                orders(UNFINISHED).edit().putString(orderId, productId + ":" + purchase.getPurchaseToken()).apply();
                CallbackBridge.getInstance().onPlatSucceed(orderId, purchase.getOriginalJson());
            } else {
                // A FAILED value is the bare product id, so listOf's split by ':' yields the whole
                // id as prodId.
                orders(FAILED).edit().putString(orderId, productId).apply();
                CallbackBridge.getInstance().onPayFailed(orderId, "billing response " + responseCode);
            }
        });
    }

    /** Reports onSubscriptionResult(productId, SUB_NONE / SUB_ACTIVE / SUB_PENDING, expiresAt). */
    public static void getSubscriptionResultStatic(final String productId, String orderId) {
        // Only the first subscription purchase with this product id counts; orderId plays no part
        // in the lookup.
        Purchase p = getInstance().find(huM.SUBS, productId);
        int status = SUB_NONE;
        String expiresAt = "";
        // Pending is tested first, and in that case expiresAt stays "".
        if (p != null && p.getPurchaseState() == Purchase.PENDING) {
            status = SUB_PENDING;
        } else if (p != null && p.getPurchaseState() == Purchase.PURCHASED) {
            status = SUB_ACTIVE;
            // The period is ISO 8601 as the catalog gives it, e.g. "P1M" or "P1Y".
            String period = periodOf(productId);
            Calendar end = Calendar.getInstance();
            end.setTimeInMillis(p.getPurchaseTime());
            // Worked example: "P3M" ends in "M", so substring(1, 2) gives "3" and three months are
            // added to the purchase time; "P1Y" adds one year. The end is sent as epoch
            // milliseconds in decimal text.
            end.add(period.endsWith("Y") ? Calendar.YEAR : Calendar.MONTH,
                    Integer.parseInt(period.substring(1, period.length() - 1)));
            expiresAt = String.valueOf(end.getTimeInMillis());
        }
        // Final copies, because the posted lambda may capture only effectively final locals.
        final int subStatus = status;
        final String expires = expiresAt;
        post(() -> CallbackBridge.getInstance().onSubscriptionResult(productId, subStatus, expires));
    }

    /** The purchase token when the store holds productId paid, otherwise "". */
    public static String restoreProductStatic(String productId) {
        // In-app purchases are checked before subscriptions, and the first paid match wins; a
        // pending purchase gives "".
        for (String type : new String[]{huM.INAPP, huM.SUBS}) {
            Purchase p = getInstance().find(type, productId);
            if (p != null && p.getPurchaseState() == Purchase.PURCHASED) {
                return p.getPurchaseToken();
            }
        }
        return "";
    }

    /** The unfinished orders as "orderId:productId:token", comma-separated; "" when none. */
    public static String getAllUnFinishOrderIDStatic() {
        StringBuilder sb = new StringBuilder();
        // Each value is "productId:token", so an item reads e.g. "id1:gem100:abc", and two items
        // join as "id1:gem100:abc,id2:gem200:def".
        for (Map.Entry<String, ?> e : orders(UNFINISHED).getAll().entrySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(e.getKey()).append(':').append(e.getValue());
        }
        return sb.toString();
    }

    /** Lists the failed orders that the store now holds paid (a purchase's payload is its order id). */
    public static void getFailedOrdersByPlatStatic() {
        // Starts from every FAILED order as a {prodId, orderNo} map.
        final List<Map<String, String>> list = listOf(FAILED);
        List<String> paid = new ArrayList<>();
        for (Purchase p : getInstance().purchases()) {
            if (p.getPurchaseState() == Purchase.PURCHASED) {
                // For purchases launched by newOrderInfoByGameStatic the developer payload is the
                // app's order id, which makes it comparable with the FAILED keys.
                paid.add(p.getDeveloperPayload());
            }
        }
        // Keeps only failed orders whose id is among the paid payloads: with FAILED {a, b} and
        // paid payloads {b}, only b is reported. Entries stay in FAILED until
        // buySuccessCallBackFormUserStatic removes them, so later calls report them again.
        list.removeIf(order -> !paid.contains(order.get("orderNo")));
        post(() -> CallbackBridge.getInstance().onGetFailedOrdersByPlat(list));
    }

    /** Records paid, unacknowledged store purchases that no order of this app made, then lists FIX. */
    public static void getFixOrdersByPlatStatic() {
        SharedPreferences unfinished = orders(UNFINISHED);
        for (Purchase p : getInstance().purchases()) {
            // A purchase qualifies only when it is paid, not yet acknowledged (finish has not run
            // for it) and its payload is not an UNFINISHED order id, since those are already
            // tracked.
            if (p.getPurchaseState() == Purchase.PURCHASED && !p.isAcknowledged()
                    && !unfinished.contains(p.getDeveloperPayload())) {
                // Keyed by the store's order id rather than a UUID; a repeat scan overwrites the
                // same key, so each purchase is listed once.
                orders(FIX).edit().putString(p.getOrderId(), p.getProductId() + ":" + p.getPurchaseToken()).apply();
            }
        }
        final List<Map<String, String>> list = listOf(FIX);
        post(() -> CallbackBridge.getInstance().onGetFixOrdersByPlat(list));
    }

    /** The goods of orderId were delivered: its purchase is acknowledged and the order dropped. */
    public static void buySuccessCallBackFormUserStatic(String orderId) {
        // finish acknowledges the token and drops the entry; an id not in UNFINISHED changes
        // nothing there.
        finish(UNFINISHED, orderId);
        // Also drops the id from FAILED, so an order reported through getFailedOrdersByPlatStatic
        // is not listed again.
        orders(FAILED).edit().remove(orderId).apply();
    }

    /** The reissued order was delivered (status "1"): its purchase is acknowledged and the order dropped. */
    public static void fixOrderResultByPlatStatic(String orderId, String status, String msg) {
        UserApp.LogD(TAG, "fixOrderResult " + orderId + " " + status + " " + msg);
        // orderId here is the store order id under which getFixOrdersByPlatStatic filed the
        // purchase; status and msg only go to the log.
        finish(FIX, orderId);
    }

    /** Loads the details of the ':'-separated product ids into the cache. */
    public static void loadProductInfoStatic(String productIds) {
        // Ids are split on ':', e.g. "a:b" queries a and b; an id whose details come back null is
        // not cached, and a reload overwrites older details.
        for (String id : productIds.split(":")) {
            String details = getInstance().billing.queryProductDetails(id);
            if (details != null) {
                getInstance().productInfos.put(id, details);
            }
        }
    }

    /** The loaded details of one product as a JSON object string; "{}" when none are loaded. */
    public static String getProductInfoStatic(String productId) {
        String details = getInstance().productInfos.get(productId);
        // An id never loaded, or loaded without details, gives "{}", so callers always get
        // parseable JSON.
        return details != null ? details : "{}";
    }

    /** The pay-exit panel: confirming exits the app. */
    public void exit(Activity activity) {
        // Cancel only dismisses the dialog; OK calls doAppExit on the running app.
        new AlertDialog.Builder(activity)
                .setMessage(R.string.app_pay_exit)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> UserApp.curApp().doAppExit())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    public boolean isSupportPayStatic() {
        return billing.isReady();
    }

    /** The OPPO leisure game centre exists only on OPPO builds. */
    public void jumpLeisureSubject() {
        // Only logs; nothing is opened.
        UserApp.LogD(TAG, "jumpLeisureSubject: no leisure centre on this build");
    }

    /** The user's purchases of both product types. */
    private List<Purchase> purchases() {
        // Copied into a new list so that addAll does not change the list queryPurchases returned;
        // in-app purchases come first.
        List<Purchase> all = new ArrayList<>(billing.queryPurchases(huM.INAPP));
        all.addAll(billing.queryPurchases(huM.SUBS));
        return all;
    }

    private Purchase find(String type, String productId) {
        for (Purchase p : billing.queryPurchases(type)) {
            if (p.getProductId().equals(productId)) {
                return p;
            }
        }
        return null;
    }

    private static String periodOf(String productId) {
        try {
            // The details are queried afresh rather than read from productInfos, so
            // loadProductInfoStatic need not run first. A JSONException becomes an
            // IllegalStateException that escapes getSubscriptionResultStatic, and then no result
            // is posted.
            return new JSONObject(getInstance().billing.queryProductDetails(productId)).getString("subscriptionPeriod");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void finish(String kind, String orderId) {
        // null when the order is unknown, and then nothing is acknowledged or removed.
        String entry = orders(kind).getString(orderId, null);
        if (entry != null) {
            // The token is everything after the first ':', e.g. "gem100:abc" gives "abc".
            getInstance().billing.acknowledgePurchase(entry.substring(entry.indexOf(':') + 1));
            orders(kind).edit().remove(orderId).apply();
        }
    }

    /** Orders of one kind as {"prodId", "orderNo"} maps. */
    private static List<Map<String, String>> listOf(String kind) {
        List<Map<String, String>> list = new ArrayList<>();
        for (Map.Entry<String, ?> e : orders(kind).getAll().entrySet()) {
            Map<String, String> map = new HashMap<>();
            // prodId is the text before the first ':' of the stored value.
            map.put("prodId", String.valueOf(e.getValue()).split(":")[0]);
            map.put("orderNo", e.getKey());
            list.add(map);
        }
        return list;
    }

    private static SharedPreferences orders(String kind) {
        // Each kind is its own private preferences file, named by the constant passed in.
        return UserApp.curApp().getSharedPreferences(kind, Context.MODE_PRIVATE);
    }

    private static void post(Runnable r) {
        // A handler on the main looper queues r behind whatever the main thread is doing, so even
        // a call made on the main thread gets its callback later.
        new Handler(Looper.getMainLooper()).post(r);
    }
}
