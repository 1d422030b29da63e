/*
 * Three ad formats, each mapped to an instl value; INTERSTITIAL and REWARDED_VIDEO both give 1.
 */
package com.facebook.biddingkit.gen;

/**
 * IronSource ad formats.
 */
public enum IronSourceAdFormat {
    BANNER, INTERSTITIAL, REWARDED_VIDEO;

    /**
     * OpenRTB instl: 1 for a full-screen ad, 0 for a banner.
     */
    public int getInstl() {
        return this == BANNER ? 0 : 1;
    }
}
