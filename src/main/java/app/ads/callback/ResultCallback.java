package app.ads.callback;

/**
 * onProgress carries a message, a code and data before the final onSuccess or onFail.
 */
public interface ResultCallback {
    void onSuccess(String data);
    void onProgress(String message, int progressCode, String data);
    void onFail(String errorMsg, String errorLevel);
}
