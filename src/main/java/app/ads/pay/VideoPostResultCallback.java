/*
 * Last step of a tracked reward video: it logs a result event for the placement, then a second
 * event by outcome (2 unavailable, 1 rewarded, 0 closed), and passes the same result on to the
 * original caller if one was given.
 */
package app.ads.pay;

import com.weltaria.app.util.StatsHelper;

import app.ads.callback.GenericCallback;

// Helper class for callback after show
class VideoPostResultCallback implements GenericCallback<Integer> {
    final VideoShowCallback showCallback;

    VideoPostResultCallback(VideoShowCallback showCallback) {
        this.showCallback = showCallback;
    }

    @Override
    public void onResult(Integer result) {
        StatsHelper.trackVideoResult(showCallback.placement, showCallback.params);
        if (result == 2) {
            StatsHelper.trackVideoUnavailable(showCallback.placement, showCallback.params);
        } else if (result == 1) {
            StatsHelper.trackVideoRewarded(showCallback.placement, showCallback.params);
        } else if (result == 0) {
            StatsHelper.trackVideoClosed(showCallback.placement, showCallback.params);
        }
        if (showCallback.callback != null) {
            showCallback.callback.onResult(result);
        }
    }
}
