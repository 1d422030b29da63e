/*
 * A plain list of three ad formats, with no data or behaviour attached.
 */
package com.facebook.biddingkit.gen;

/**
 * Chartboost ad formats.
 */
public enum ChartboostAdFormat {
    BANNER, INTERSTITIAL, REWARDED_VIDEO
}
