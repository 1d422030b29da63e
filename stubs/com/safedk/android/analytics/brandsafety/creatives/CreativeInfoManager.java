// Stand-in for SafeDK's creative monitor (CreativeInfoManager): logs what it is told and passes responses on.
package com.safedk.android.analytics.brandsafety.creatives;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

public class CreativeInfoManager {
    private static final String TAG = "SafeDK";

    public static void onWebViewPageFinished(String sdkPackage, WebView view, String url) {
        Log.d(TAG, "page finished " + sdkPackage + " " + url);
    }

    public static void onOverrideUrlLoading(String sdkPackage, WebView view, String url, boolean handled) {
        Log.d(TAG, "url override " + sdkPackage + " " + url + " " + handled);
    }

    public static void onResourceLoaded(String sdkPackage, WebView view, String url) {
        Log.d(TAG, "resource " + sdkPackage + " " + url);
    }

    public static WebResourceResponse onWebViewResponseWithHeaders(String sdkPackage, WebView view, WebResourceRequest request, WebResourceResponse response) {
        return response;
    }

    public static WebResourceResponse onWebViewResponse(String sdkPackage, WebView view, String url, WebResourceResponse response) {
        return response;
    }
}
