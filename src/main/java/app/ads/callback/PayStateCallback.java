package app.ads.callback;

/**
 * Hooks for the no-UI login events, each with the event's state. onComplete carries no state.
 */
public interface PayStateCallback {
    void onStart(String state);
    void onSuccess(String state);
    void onFailure(String state);
    void onCancel(String state);
    void onComplete();
}
