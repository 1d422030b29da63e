// Stand-in for the PubMatic SDK's close-button factory.
package com.pubmatic.sdk.webrendering;

import android.content.Context;
import android.widget.ImageView;

public class POBUIUtil {

    /** Builds the close button: the framework's close icon, at least 48 dp square to tap. */
    public static ImageView createCloseButton(Context context) {
        ImageView button = new ImageView(context);
        button.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        int size = Math.round(48 * context.getResources().getDisplayMetrics().density);
        button.setMinimumWidth(size);
        button.setMinimumHeight(size);
        return button;
    }
}
