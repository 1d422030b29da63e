/*
 * A layout that draws nothing in either slot; both render methods only log an error.
 */
package com.weltaria.app.ad.feed.layout;

import com.weltaria.common.UserApp;

public class StubLayoutA extends AdLayout {
    @Override
    protected void renderLarge() {
        UserApp.LogE(TAG, "不支持豆腐块视频广告位");
    }

    @Override
    protected void renderSmall() {
        UserApp.LogE(TAG, "不支持小图广告位");
    }
}
