/*
 * Contract for feed, icon, streamer and game-over ads, addressed by int widget and feed types with
 * style-start and style-end ranges. Several operations exist in a plain form and a Static-suffixed
 * form, for example setFeedVisible and setFeedVisibleStatic. init takes the Activity and the
 * FrameLayout container that the ads are placed in.
 */
package com.weltaria.route.feednative;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/** The feed, icon, streamer and game-over ad service behind FeedNativeHelper. */
public interface FeedNativeProvider {
    void removeNewIconAndStreamerAdsStatic(String scenes, int adsWidgetType);

    void setFeedVisible(int id, boolean isVisible);

    int loadAndShowNewIconAndStreamerAdsStatic(String scenes, int adsWidgetType, int feedType, int iconName, int styleStart, int styleEnd);

    void initVideoAds(Context context);

    void setFeedWidgetRect(int feedType, int adsWidgetType, int styleStart, int styleEnd, int data);

    void requestGameOverBigAdsStatic();

    /**
     * Takes the ViewGroup that holds the ads, unlike the other removal methods, which are keyed
     * only by ints.
     */
    void removeAdsStatic(int feedType, int adsWidgetType, ViewGroup adsGroup);

    void setFeedVisibleStatic(int id, boolean isVisible);

    void initFeedAdsStatic(int adsWidgetType, int adsType);

    void setBigFeedViewColor(int adsWidgetType, String color, int activeViewInt, int position, int moveTo);

    /**
     * Names the icon with a String, while loadAndShowNewIconAndStreamerAdsStatic takes iconName as
     * an int.
     */
    void setFeedWidgetRectNew(int adsWidgetType, String iconName, int styleStart, int styleEnd, int iconWidth, int iconHeight);

    void removeFeedWidgetStatic(int adsWidgetType);

    int createFeedWidget();

    int getFeedStatusStatic(int adsWidgetType, int adsType);

    void showFeedNative(int feedType, int styleStart, int styleEnd);

    void init(Activity activity, FrameLayout container);

    boolean loadFeedNative(int feedType, int styleStart, int styleEnd);

    int showFeedStatic(int feedType, int adsWidgetType, int[] list, int[] rectL, int[] rectT, int[] rectR, int[] rectB, int[] isLimited);

    void initGameOverBigAdsStatic();

    void initGameOverBigAds(Context context, boolean isLocalTest, boolean useLocalAds);

    int canLoadAdsDataStatic(int adsWidgetType, int adsType);

    int loadFeedNativeNew(int feedType, int styleStart, int styleEnd);

    void removeNativeWidget(int feedType);
}
