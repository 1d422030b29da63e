/*
 * Callback delivering a subscription's product, order, status, and expiry date.
 */
package app.ads.callback;

public interface SubscriptionCallback {
    void onResult(String productId, String orderId, int status, String expiresDate);
}
