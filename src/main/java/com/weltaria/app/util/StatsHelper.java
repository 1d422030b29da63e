/*
 * Names the pay and video analytics events and builds their parameter maps. Pay events carry the
 * product id, and video events carry the caller's parameters plus the placement.
 */
package com.weltaria.app.util;

import java.util.HashMap;

import app.ads.callback.SdkBridge;

/**
 * Pay and video analytics events, sent through SdkBridge.trackEvent.
 */
public class StatsHelper {
    /** The tag under which interstitials are shown. */
    public static String interstitialName = "";

    public static void trackOrderCreate(String productId) {
        // Each public method only fixes the event id; the shared helper builds the map.
        trackPay("pay_order_create", productId);
    }

    public static void trackPaySuccess(String productId) {
        trackPay("pay_success", productId);
    }

    public static void trackPayFailed(String productId) {
        trackPay("pay_failed", productId);
    }

    public static void trackVideoRequest(String placement, HashMap params) {
        trackVideo("video_request", placement, params);
    }

    public static void trackVideoResult(String placement, HashMap params) {
        trackVideo("video_result", placement, params);
    }

    public static void trackVideoRewarded(String placement, HashMap params) {
        trackVideo("video_rewarded", placement, params);
    }

    public static void trackVideoClosed(String placement, HashMap params) {
        trackVideo("video_closed", placement, params);
    }

    public static void trackVideoUnavailable(String placement, HashMap params) {
        trackVideo("video_unavailable", placement, params);
    }

    private static void trackPay(String eventId, String productId) {
        HashMap<String, Object> map = new HashMap<>();
        // The only parameter of a pay event, e.g. product "gem100" gives {product_id: "gem100"}.
        map.put("product_id", productId);
        SdkBridge.trackEvent(eventId, map);
    }

    /** The caller's params (may be null) are copied, and the placement added. */
    private static void trackVideo(String eventId, String placement, HashMap params) {
        // Copied so that adding placement never changes the caller's map; params {level: 3} with
        // placement "shop" gives {level: 3, placement: "shop"}.
        HashMap<String, Object> map = params == null ? new HashMap<String, Object>() : new HashMap<String, Object>(params);
        // Put last, so a "placement" key in params is overwritten.
        map.put("placement", placement);
        SdkBridge.trackEvent(eventId, map);
    }
}
