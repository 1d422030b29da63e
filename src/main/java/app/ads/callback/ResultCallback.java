package app.ads.callback;

/**
 * onProgress carries a subscription's status and expiry date; onSuccess and onFail end a purchase.
 */
public interface ResultCallback {
    void onSuccess(String productId);
    void onProgress(String productId, int status, String expiresDate);
    void onFail(String productId, String reason);
}
