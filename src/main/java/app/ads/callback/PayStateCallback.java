package app.ads.callback;

/**
 * Lifecycle hooks for one payment attempt. onComplete is the hook that carries no outcome data.
 */
public interface PayStateCallback {
    void onStart(String productId);
    void onSuccess(String transactionId);
    void onFailure(String errorMessage);
    void onCancel(String reason);
    void onComplete();
}
