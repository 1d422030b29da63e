/*
 * A single yes-or-no query that AdLayout makes before placing an image ad.
 */
package com.weltaria.app.ad.feed;

/**
 * The host's answer to "may this ad be shown now", asked by AdLayout before an image ad is placed.
 */
public interface FeedAdsCallback {
    boolean checkShow();
}
