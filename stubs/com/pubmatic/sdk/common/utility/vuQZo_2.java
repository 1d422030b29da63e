// Stand-in for the PubMatic SDK's device-orientation helper.
package com.pubmatic.sdk.common.utility;

import android.content.Context;

public class vuQZo_2 {

    /** Returns the current orientation of the context's configuration. */
    public static int vuQZo(Context context) {
        return context.getResources().getConfiguration().orientation;
    }
}
