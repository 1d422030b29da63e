/*
 * Keeps banner, interstitial and video slots for the current main activity, plus a one-off splash
 * slot, and turns slot events into CallbackBridge calls. initAds must run first: until then every
 * show call finds no slot and reports failure at once. After a failed show or a close, the
 * interstitial and video slots reload themselves. Video state lives in videoId and videoRewarded,
 * which showVideo resets and the video slot's events read.
 */
package com.weltaria.ad;

import android.app.Activity;
import android.content.Context;

import com.jh.utils.DebugLog;
import com.wedobest.common.statistic.Analytics;
import com.weltaria.common.config.ConfigStore;
import com.weltaria.common.utils.CommonUtil;
import com.weltaria.game.callback.CallbackBridge;

import java.util.HashMap;

/**
 * The maker's ad manager: per ad type it runs the configured adapters through an auction, loads
 * the winner's ad, shows it on request and reports the outcome through CallbackBridge, always
 * posted to the main looper.
 */
public class AdsManagerTemplate extends AdsManagerTemplateBase {
    static final String INTERSTITIAL = "interstitial";
    static final String VIDEO = "video";
    static final String SPLASH = "splash";

    /**
     * Created on the first call to getInstance; the base class's static helpers reach it through
     * the same method.
     */
    private static AdsManagerTemplate instance;

    /**
     * The ad id of the video being shown. It is copied into a local before posting, so a later
     * showVideo cannot change a queued callback's id.
     */
    private int videoId;
    /**
     * Set once the reward arrives, so the close that follows does not also report a plain
     * completion.
     */
    private boolean videoRewarded;

    public static AdsManagerTemplate getInstance() {
        if (instance == null) {
            instance = new AdsManagerTemplate();
        }
        return instance;
    }

    /** Sets up the slots for the main activity and loads their ads. */
    public void initAds(Activity act) {
        // A banner of an earlier main activity goes with it.
        hideBanner();
        // hideBanner must run before the clear, because it finds the old banner slot through slots
        // in order to finish its ad.
        slots.clear();
        activity = act;
        slots.put(BANNER, bannerSlot(act));
        slots.put(INTERSTITIAL, interstitialSlot(act));
        slots.put(VIDEO, videoSlot(act));
        for (AdSlot slot : slots.values()) {
            slot.load();
        }
    }

    /**
     * Shows the app-open ad of the "splash" settings, then runs next once it closes or fails;
     * runs next at once when no app-open ad is configured.
     */
    public void showSplash(Activity act, final Runnable next) {
        // A missing or non-array splash entry means no app-open ad, and next runs at once on the
        // caller's thread.
        if (ConfigStore.getSection("ads").optJSONArray(SPLASH) == null) {
            next.run();
            return;
        }
        // The splash slot is never put into slots, so it is not reloaded after use and initAds
        // leaves it alone.
        new AdSlot(SPLASH, act) {
            // Guards next, so it runs only once even when both a show failure and a close arrive.
            private boolean done;

            private void done() {
                if (!done) {
                    done = true;
                    next.run();
                }
            }

            @Override
            public void onAdLoaded() {
                // super sets ready first; without that, show would return false.
                super.onAdLoaded();
                show();
            }

            @Override
            public void onAdLoadFailed() {
                super.onAdLoadFailed();
                done();
            }

            @Override
            public void onAdShowFailed(String error) {
                done();
            }

            @Override
            public void onAdClosed() {
                done();
            }
        }.load();
    }

    /** Shows a loaded interstitial unless ads are removed or interstitials are held back. */
    public void showInterstitialAtOnce(String taskId) {
        AdSlot slot = slots.get(INTERSTITIAL);
        // If any of these checks fails, 0 is reported at once; a successful show reports later,
        // through onAdShow. load returns early while an ad is ready or loading, so the reload only
        // starts a round for an empty slot.
        if (slot == null || isRemoveAds() || !CommonUtil.isAllowShowInter() || !slot.show()) {
            reportInterstitial(0);
            if (slot != null) {
                slot.load();
            }
        }
    }

    /** Shows the rewarded video; the outcome comes as onVideoPlayedWithTime or onVideoCompleted. */
    public void showVideo(Activity act, final int adId) {
        videoId = adId;
        // Reset for each show, so a reward from an earlier video cannot suppress this video's
        // close report.
        videoRewarded = false;
        AdSlot slot = slots.get(VIDEO);
        // With no slot or no loaded video, the caller still hears back, as a completion without a
        // reward.
        if (slot == null || !slot.show()) {
            reportVideoClosed();
        }
    }

    public boolean isVideoReady(Context ctx) {
        AdSlot slot = slots.get(VIDEO);
        return slot != null && slot.ready;
    }

    /** Video funnel: 1 entry shown, 2 ready at that time, 3 asked for by the user. */
    public void trackVideo(int step) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("step", step);
        Analytics.onEvent("video_funnel", params);
    }

    private void reportInterstitial(final int result) {
        post(new Runnable() {
            @Override
            public void run() {
                CallbackBridge.getInstance().onInterstitialResult(result);
            }
        });
    }

    private void reportVideoClosed() {
        final int id = videoId;
        post(new Runnable() {
            @Override
            public void run() {
                CallbackBridge.getInstance().onVideoCompleted(id);
            }
        });
    }

    private AdSlot interstitialSlot(Activity act) {
        return new AdSlot(INTERSTITIAL, act) {
            @Override
            public void onAdShow() {
                // Interstitial result 1 means shown; every failure path reports 0.
                reportInterstitial(1);
            }

            @Override
            public void onAdShowFailed(String error) {
                reportInterstitial(0);
                load();
            }

            @Override
            public void onAdClosed() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        CallbackBridge.getInstance().onInterstitialClose();
                    }
                });
                // Reloads after the close, so the next showInterstitialAtOnce can find a ready ad.
                load();
            }
        };
    }

    /** A reward becomes onVideoPlayedWithTime; a close without reward or a failure onVideoCompleted. */
    private AdSlot videoSlot(Activity act) {
        return new AdSlot(VIDEO, act) {
            @Override
            public void onAdCompleted() {
                // Set before posting, so the close that follows skips onVideoCompleted even if it
                // arrives before the post runs.
                videoRewarded = true;
                final int id = videoId;
                post(new Runnable() {
                    @Override
                    public void run() {
                        CallbackBridge.getInstance().onVideoPlayedWithTime(id, System.currentTimeMillis());
                    }
                });
            }

            @Override
            public void onAdShowFailed(String error) {
                DebugLog.LogDByDebug("video show failed " + error);
                reportVideoClosed();
                load();
            }

            @Override
            public void onAdClosed() {
                // Example: a reward and then a close give one onVideoPlayedWithTime; a close
                // without a reward gives one onVideoCompleted.
                if (!videoRewarded) {
                    reportVideoClosed();
                }
                load();
            }
        };
    }
}
