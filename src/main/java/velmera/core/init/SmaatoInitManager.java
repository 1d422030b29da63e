/*
 * Lazily created singleton that guards Smaato SDK start-up with an initialized flag.
 */
package velmera.core.init;

import android.app.Application;
import android.text.TextUtils;

import com.smaato.sdk.core.SmaatoSdk;

/**
 * Starts the Smaato SDK once with the publisher id; later calls succeed at once.
 */
public class SmaatoInitManager {
    private static SmaatoInitManager instance;
    private boolean initialized;

    public interface InitListener {
        void onInitSucceed();

        void onInitFail();
    }

    public static SmaatoInitManager getInstance() {
        if (instance == null) {
            instance = new SmaatoInitManager();
        }
        return instance;
    }

    public void initSDK(Application app, String publisherId, InitListener listener) {
        if (initialized) {
            // The listener is called here and below without a null check, so it must not be null.
            listener.onInitSucceed();
            return;
        }
        if (TextUtils.isEmpty(publisherId)) {
            // A null or empty publisher id fails without setting the flag, so a later call with a
            // valid id can still start the SDK.
            listener.onInitFail();
            return;
        }
        SmaatoSdk.init(app, publisherId);
        // Set only after SmaatoSdk.init returns. If init throws, the flag stays false and the
        // listener is not called.
        initialized = true;
        listener.onInitSucceed();
    }
}
