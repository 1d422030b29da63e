package com.weltaria.app.ad.feed;

/**
 * Listener the host passes along with an ad to AdLayout.show.
 */
public interface FeedAdsListener {
}
