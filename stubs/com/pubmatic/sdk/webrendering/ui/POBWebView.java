// Stand-in for the PubMatic SDK's ad web view.
package com.pubmatic.sdk.webrendering.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.webkit.WebView;

/** A WebView that hands the back key to a back-press hook when one is set. */
public class POBWebView extends WebView {

    /** Back-press hook. */
    public interface WebViewBackPress {
        void onBackPress();
    }

    private WebViewBackPress backPress;

    public POBWebView(Context context) {
        super(context);
    }

    /** @param backPress the hook, or null for none */
    public void setWebViewBackPress(WebViewBackPress backPress) {
        this.backPress = backPress;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && backPress != null) {
            backPress.onBackPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
