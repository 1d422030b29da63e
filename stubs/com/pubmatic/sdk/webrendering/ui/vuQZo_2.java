// Stand-in for the PubMatic SDK's ad web view.
package com.pubmatic.sdk.webrendering.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

/** A WebView that hands the back key to a back-press hook when one is set. */
public class vuQZo_2 extends WebView {

    /** Back-press hook. */
    public interface eJ {
        void yzD();
    }

    private eJ backPress;

    public vuQZo_2(Context context) {
        super(context);
    }

    /** @param backPress the hook, or null for none */
    public void setWebViewBackPress(eJ backPress) {
        this.backPress = backPress;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPress != null) {
            backPress.yzD();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
