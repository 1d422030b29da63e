/*
 * Callback receiving a status string, or an error code with a message.
 */
package app.ads.callback;

public interface StatusCallback {
    void onStatus(String status);
    void onError(int errorCode, String message);
}
