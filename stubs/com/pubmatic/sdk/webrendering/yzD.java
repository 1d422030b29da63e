// Stand-in for the PubMatic SDK's close-button factory.
package com.pubmatic.sdk.webrendering;

import android.content.Context;
import android.widget.ImageView;

public class yzD {

    /** Builds the close button. */
    public static ImageView yzD(Context context) {
        return new ImageView(context);
    }
}
