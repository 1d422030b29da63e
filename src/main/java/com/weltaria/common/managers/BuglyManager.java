/*
 * Sends caught exceptions to the Android error log under the tag Bugly, with the full stack trace
 * attached.
 */
package com.weltaria.common.managers;

import android.util.Log;

/**
 * Crash reporting. The Bugly service is not part of this build: reports go to the log.
 */
public class BuglyManager {
    public void postCatchedException(Throwable throwable) {
        Log.e("Bugly", "caught exception: " + throwable.getMessage(), throwable);
    }
}
