/*
 * Receives the button status for a tracked show and carries the placement, params and caller
 * callback forward. Status 2 leads to showVideoAd, with VideoPostResultCallback handling the
 * outcome. Any other status, null included, is tracked as unavailable and reported to the caller
 * as 2.
 */
package app.ads.pay;

import android.app.Activity;

import com.weltaria.app.util.StatsHelper;

import java.util.HashMap;

import app.ads.callback.GenericCallback;

// Helper class for callback after check
class VideoShowCallback implements GenericCallback<Integer> {
    final VideoAdManager videoAdManager;
    final Activity activity;
    final String placement;
    final HashMap params;
    final GenericCallback callback;

    VideoShowCallback(VideoAdManager videoAdManager, Activity activity, String placement, HashMap params, GenericCallback callback) {
        this.videoAdManager = videoAdManager;
        this.activity = activity;
        this.placement = placement;
        this.params = params;
        this.callback = callback;
    }

    @Override
    public void onResult(Integer result) {
        if (result != null && result == 2) {
            videoAdManager.showVideoAd(activity, new VideoPostResultCallback(this));
        } else {
            StatsHelper.trackVideoUnavailable(placement, params);
            if (callback != null) {
                callback.onResult(2);
            }
        }
    }
}
