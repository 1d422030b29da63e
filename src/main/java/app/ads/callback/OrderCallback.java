/*
 * Callback reporting when an order starts, succeeds, or fails.
 */
package app.ads.callback;

public interface OrderCallback {
    void onSucceeded(String orderId);
    void onFailed(String orderId, String message);
    void onStarted(String orderId);
}
