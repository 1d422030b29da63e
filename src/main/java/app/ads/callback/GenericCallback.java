/*
 * Single-method callback that hands back one result of type T.
 */
package app.ads.callback;

public interface GenericCallback<T> {
    void onResult(T result);
}
