/*
 * Controls reward video, banner and interstitial ads through an enabled flag that starts false and
 * is switched by enable and disable. While it is false, most calls return at once or report false,
 * and no callback runs. The static adsDisabled flag skips the SDK: showVideoAd reports 1,
 * checkButtonStatus reports 2 and isVideoReady returns true. A tracked show runs
 * showVideoWithTrack, then checkButtonStatus, then VideoShowCallback, then showVideoAd, and ends
 * in VideoPostResultCallback, which records stats and passes the result on.
 */
package app.ads.pay;

import android.app.Activity;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.ad.IVideoButtonStatusCallback;
import com.weltaria.ad.IVideoPlayStatusCallback;
import com.weltaria.app.base.AppBaseApp;
import com.weltaria.app.util.ResourceHelper;
import com.weltaria.app.util.StatsHelper;

import java.util.HashMap;
import java.util.Map;

import app.ads.callback.GenericCallback;
import app.ads.callback.SdkBridge;

public class VideoAdManager {
    private static VideoAdManager instance;
    /**
     * Static, so it is shared by the whole process rather than held by the instance.
     */
    public static boolean adsDisabled;
    private boolean enabled;
    public boolean buttonChecked;
    /**
     * Maps each SDK play-status listener to its caller's callback, so the listener can find and
     * remove its own entry once a final status arrives.
     */
    Map<IVideoPlayStatusCallback, GenericCallback<Integer>> pendingCallbacks ;

    private VideoAdManager() {
        enabled = false;
        buttonChecked = false;
        pendingCallbacks = new HashMap<>();
    }

    public static VideoAdManager getInstance() {
        if (instance == null) {
            synchronized (VideoAdManager.class) {
                if (instance == null) {
                    instance = new VideoAdManager();
                }
            }
        }
        return instance;
    }

    /**
     * Registers a fresh listener on each call and starts the reward video. Play status 0 reaches
     * the caller as 1 and status 1 reaches it as 0. Any other status leaves the entry in place and
     * waits for another report.
     */
    void showVideoAd(Activity activity, GenericCallback<Integer> callback) {
        if (!enabled) {
            return;
        }
        if(pendingCallbacks == null){
            pendingCallbacks = new HashMap<>();
        }
        if (adsDisabled) {
            callback.onResult(1);
            return;
        }
        IVideoPlayStatusCallback playStatusCallback = new IVideoPlayStatusCallback() {
            @Override
            public void onVideoPlayStatus(int status) {
                ResourceHelper.log("AD", "showVideo onVideoPlayStatus:" + status);
                // this is the anonymous listener itself, the same object put into the map as the
                // key.
                if (pendingCallbacks.containsKey(this)) {
                    ResourceHelper.log("AD", "showVideo containsKey:" + status);
                    GenericCallback<Integer> result = pendingCallbacks.get(this);
                    if (result != null) {
                        ResourceHelper.log("AD", "result != null:" + status);
                        if (status == 0) {
                            result.onResult(1);
                            pendingCallbacks.remove(this);
                        } else if (status == 1) {
                            result.onResult(0);
                            pendingCallbacks.remove(this);
                        }
                    }
                }
            }
        };
        pendingCallbacks.put(playStatusCallback, callback);
        SdkBridge.showRewardVideo(activity, 1, playStatusCallback);
    }

    /**
     * The request is tracked before the adsDisabled check, so it is counted even when the result 1
     * is returned directly, skipping VideoPostResultCallback.
     */
    public void showVideoWithTrack(Activity activity, String placement, HashMap<String, Object> params, GenericCallback<Integer> callback) {
        if (!enabled) {
            return;
        }
        StatsHelper.trackVideoRequest(placement, params);
        AdsManagerTemplate.getInstance().trackVideo(3);
        if (adsDisabled) {
            callback.onResult(1);
            return;
        }
        checkButtonStatus(new VideoShowCallback(this, activity, placement, params, callback));
    }

    public void showBanner() {
        if (!enabled) {
            return;
        }
        SdkBridge.showBanner(1, true, 0);
    }

    public void checkButtonStatus(GenericCallback<Integer> callback) {
        if (!enabled) {
            return;
        }
        // Reset on each check so that only the first SDK report reaches the callback and later
        // reports are dropped.
        buttonChecked = false;
        if (adsDisabled) {
            callback.onResult(2);
            return;
        }
        SdkBridge.checkVideoButtonStatus(new IVideoButtonStatusCallback() {
            @Override
            public void onVideoButtonStatus(int status) {
                ResourceHelper.log("AD", "getVideoButtonStatus onVideoButtonStatus:" + status);
                if (!buttonChecked) {
                    buttonChecked = true;
                    callback.onResult(status);
                }
                buttonChecked = true;
            }
        });
    }

    public void enable() {
        enabled = true;
    }

    public boolean isVideoReady() {
        if (!enabled) {
            return false;
        }
        if (adsDisabled) {
            return true;
        }
        return AdsManagerTemplate.getInstance().isVideoReady(AppBaseApp.cur().getMainAct());
    }

    public void disable() {
        enabled = false;
    }

    /**
     * Unlike the other ad calls, this one is not gated by enabled.
     */
    public void hideBanner() {
        SdkBridge.hideBanner();
    }

    public void showVideoAtPlacement(Activity activity, String placement, GenericCallback<Integer> callback) {
        showVideoWithTrack(activity, placement, null, callback);
    }

    /**
     * Returns true whenever enabled and the SDK call has been made; the value does not show
     * whether an interstitial was displayed.
     */
    public boolean showInterstitial(Activity activity) {
        if (!enabled) {
            return false;
        }
        SdkBridge.showInterstitial(activity, StatsHelper.interstitialName);
        ResourceHelper.log("AD", "插屏插屏展示结果$result");
        return true;
    }

    /**
     * Tracks value 1, and value 2 as well when a video is ready. Exceptions are printed and
     * ignored.
     */
    public void trackVideoStart() {
        if (!enabled) {
            return;
        }
        try {
            AdsManagerTemplate.getInstance().trackVideo(1);
            if (getInstance().isVideoReady()) {
                AdsManagerTemplate.getInstance().trackVideo(2);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
