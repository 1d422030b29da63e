/*
 * Fills the small slot by placing the ad's prepared image layout into the container and
 * registering it, and adds a click handler except on one platform. The large video slot is only
 * logged as unsupported.
 */
package com.weltaria.app.ad.feed.layout;

import android.text.TextUtils;
import android.widget.RelativeLayout;

import com.weltaria.app.ad.feed.FeedAdsGameInfo;
import com.weltaria.common.UserApp;

public class VivoLayout extends AdLayout {
    private static String vivoPlatformId = "Vivo3601";

    @Override
    protected void renderLarge() {
        UserApp.LogE(TAG, "不支持豆腐块视频广告位");
    }

    @Override
    protected void renderSmall() {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        // imageLayout is filled by FeedAdsRenderer.renderAds, so that render must finish before
        // show; the same layout becomes the ad view.
        gameInfo.adView = gameInfo.imageLayout;

        container.addView(gameInfo.adView, params);
        // Registration happens for every platform; only the click binding below depends on the
        // platform id.
        gameInfo.registerView(gameInfo.adView);
        if (!TextUtils.equals(gameInfo.platformId, vivoPlatformId)) {
            // Vivo3601 不绑定点击事件
            bindClick(gameInfo, gameInfo.adView, gameInfo.adView);
        }
    }
}
