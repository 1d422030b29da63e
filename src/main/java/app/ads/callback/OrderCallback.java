package app.ads.callback;

/**
 * SdkBridge.createOrder stores one instance under three keys, so this single object receives
 * creation, success and failure.
 */
public interface OrderCallback {
    void onCreated(String orderId);
    void onResult(String orderId, String transactionId);
    void onFailed(String error);
}
