// Stand-in for SafeDK's build-time instrumentation bridge (FacebookNetworkBridge): forwards to the real call.
package com.safedk.android.internal.partials;

import android.webkit.WebView;

public class FacebookNetworkBridge {

    public static void webviewLoadDataWithBaseURL(WebView webView, String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }
}
