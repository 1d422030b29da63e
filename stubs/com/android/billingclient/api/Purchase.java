// Stand-in for the Play Billing library's Purchase: one purchase held by the store for this user.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {
    public static final int UNSPECIFIED_STATE = 0;
    public static final int PURCHASED = 1;
    public static final int PENDING = 2;

    private final String orderId;
    private final String productId;
    private final String developerPayload;
    private final String purchaseToken;
    private final long purchaseTime;
    volatile int purchaseState;
    volatile boolean acknowledged;

    /**
     * Unlike the library's Purchase, which is built by parsing a JSON string and a signature, this
     * stub takes its fields directly, sets purchaseTime from the clock, and lets the store change
     * its state and acknowledgement later.
     */
    Purchase(String orderId, String productId, String developerPayload, String purchaseToken, int purchaseState) {
        this.orderId = orderId;
        this.productId = productId;
        this.developerPayload = developerPayload;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.purchaseTime = System.currentTimeMillis();
    }

    /** The store's order id. */
    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    /** The app's own order id given to the purchase flow; "" for a purchase made outside this app. */
    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public long getPurchaseTime() {
        return purchaseTime;
    }

    public int getPurchaseState() {
        return purchaseState;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    public String getOriginalJson() {
        try {
            return new JSONObject().put("orderId", orderId).put("productId", productId)
                    .put("developerPayload", developerPayload).put("purchaseToken", purchaseToken)
                    .put("purchaseTime", purchaseTime).put("purchaseState", purchaseState)
                    .put("acknowledged", acknowledged).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
