// Stand-in for the PubMatic SDK's device-orientation helper.
package com.pubmatic.sdk.common.utility;

import android.content.Context;

public class POBUtils {

    /** Returns the current orientation of the context's configuration. */
    public static int getDeviceOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
