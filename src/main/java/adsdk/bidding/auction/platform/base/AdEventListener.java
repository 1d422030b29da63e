/*
 * Callbacks a controller fires over its ad's life, from the request through load, show, click and
 * close, with a failure callback for load and one for show.
 */
package adsdk.bidding.auction.platform.base;

/**
 * What an ad controller reports about its ad.
 */
public interface AdEventListener {
    void onAdRequest();

    void onAdLoaded();

    void onAdLoadFailed();

    void onAdShow();

    void onAdShowFailed(String error);

    void onAdClick();

    void onAdClosed();

    /** The rewarded video was watched to its reward. */
    void onAdCompleted();
}
