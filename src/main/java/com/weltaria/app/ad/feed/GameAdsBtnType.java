package com.weltaria.app.ad.feed;

/**
 * Feed-ad slot types, as carried in FeedAdsGameInfo.adType.
 */
public class GameAdsBtnType {
    /** The big video card (豆腐块) slot shown over a game scene. */
    public static final String OVER_SCENE_VIDEO = "OVER_SCENE_VIDEO";
}
