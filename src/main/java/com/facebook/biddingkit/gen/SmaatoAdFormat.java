/*
 * Gives each format its request size. For example, INTERSTITIAL in landscape gives width 480 and
 * height 320, while BANNER ignores the flag.
 */
package com.facebook.biddingkit.gen;

/**
 * Smaato ad formats; a banner is 320x50, a full-screen ad 320x480 (480x320 in landscape).
 */
public enum SmaatoAdFormat {
    BANNER, INTERSTITIAL, REWARDED_VIDEO;

    public int getWidth(boolean landscape) {
        return this == BANNER ? 320 : (landscape ? 480 : 320);
    }

    public int getHeight(boolean landscape) {
        return this == BANNER ? 50 : (landscape ? 320 : 480);
    }
}
