/*
 * Drives the app's ad calls end to end through AppHarness. The app starts, its ad slots load bids
 * from a local bid server, and each test calls app methods by name. It then checks the returned
 * codes, slot readiness, the banner container's children and log lines. The server URL reaches the
 * app through the host.adsbidding system property, which is set before each test and cleared
 * after. Clearing it before start makes the app run without bids. Asynchronous steps are awaited
 * by idling the main looper until a condition holds.
 */
package com.weltaria.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import com.app.aihuihua.AppHarness;
import com.applovin.mediation.ads.MaxAdView;
import com.smaato.sdk.rewarded.RewardedInterstitialAd;
import com.weltaria.app.base.R;
import com.weltaria.common.config.ConfigStore;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import bidserver.StubBidServer;

/** The ad calls of the channel, through the app's start, with the stand-in bid server. */
@RunWith(RobolectricTestRunner.class)
public class AdsJobsTest {
    /**
     * Argument maps for h.call, named by the video or tag the app expects.
     */
    private static final Map<String, Object> VIDEO = Collections.singletonMap("videoName", "home_bonus");
    private static final Map<String, Object> TAG = Collections.singletonMap("tagName", "home");
    private StubBidServer server;

    @Before
    public void startServer() throws Exception {
        server = StubBidServer.start();
        // Must be set before AppHarness.start() so the ad slots load from this server.
        System.setProperty("host.adsbidding", server.rootUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("host.adsbidding");
        server.stop();
        // userClosesEarly is static and outlives the test that sets it, so it is reset after every
        // test.
        RewardedInterstitialAd.userClosesEarly = false;
    }

    /** Idles the main looper until the condition holds (at most 10 s). */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        assertTrue(AppHarness.await(condition));
    }

    /**
     * Scans every log item under the tag, so a message written by an earlier step of the same test
     * also counts.
     */
    private static boolean logged(String tag, String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private static boolean loaded(String slot) {
        // Reads a slot's ready flag from the shared AdsManagerTemplate instance, which the app's
        // own loads update.
        return AdsManagerTemplate.getInstance().slots.get(slot).ready;
    }

    private static ViewGroup banner(AppHarness h) {
        // Returns null once the container is gone from the main activity, as after hiddenBanner.
        return h.mainAct.findViewById(R.id.ads_banner_container);
    }

    @Test
    public void videoReadyStateFollowsTheLoadAndTheSwitch() throws Exception {
        AppHarness h = AppHarness.start();
        assertEquals(true, h.call("isAllowShowAd"));
        // Waits until isVideoReadyState returns 2; the Integer comparison is needed because h.call
        // returns Object.
        await(() -> Integer.valueOf(2).equals(h.call("isVideoReadyState")));
        ConfigStore.getSection("constants").put("ShowVideo", false);
        try {
            assertEquals(false, h.call("isAllowShowAd"));
            // With ShowVideo false, showVideoAd returns 2 without showing, the same value the test
            // without a bid server gets.
            assertEquals(2, h.call("showVideoAd", VIDEO));
        } finally {
            // ConfigStore sections are shared, so the override is removed even if an assert fails.
            ConfigStore.getSection("constants").remove("ShowVideo");
        }
    }

    @Test
    public void showVideoAdRewardsOrReportsTheClose() throws Exception {
        AppHarness h = AppHarness.start();
        await(() -> loaded(AdsManagerTemplate.VIDEO));
        // A completed show returns 1, and the reward is already logged when the call returns.
        assertEquals(1, h.call("showVideoAd", VIDEO));
        assertTrue(logged("DebugLog", "Smaato Video - onAdReward"));
        // The slot reloads after the show; closing early on the next show makes the same call
        // return 0.
        await(() -> loaded(AdsManagerTemplate.VIDEO));
        RewardedInterstitialAd.userClosesEarly = true;
        assertEquals(0, h.call("showVideoAd", VIDEO));
    }

    @Test
    public void showVideoAdWithoutAVideoRepliesTwo() {
        // Cleared before start, so no bid loads: the ready state stays 0 and showVideoAd returns
        // 2.
        System.clearProperty("host.adsbidding");
        AppHarness h = AppHarness.start();
        assertEquals(0, h.call("isVideoReadyState"));
        assertEquals(2, h.call("showVideoAd", VIDEO));
    }

    @Test
    public void interstitialIsShownAndReported() throws Exception {
        AppHarness h = AppHarness.start();
        await(() -> loaded(AdsManagerTemplate.INTERSTITIAL));
        assertEquals(1, h.call("showInterstitialWithTagName", TAG));
        // The result and close callbacks arrive after the call returns, so both are awaited rather
        // than asserted at once.
        await(() -> logged("CallbackBase", "showInterstitialResultCallback---result:1"));
        await(() -> logged("CallbackBase", "showInterstitialCloseCallback"));
    }

    @Test
    public void interstitialsComeBackWhenTheMainActivityResumes() throws Exception {
        AppHarness h = AppHarness.start();
        await(() -> loaded(AdsManagerTemplate.INTERSTITIAL));
        // Leaving the main activity and then pausing and resuming its controller must still let
        // the loaded interstitial show with result 1.
        assertEquals(1, h.call("openOppoGameCenterStatic"));
        h.mainController.pause().resume();
        h.call("showInterstitialWithTagName", TAG);
        await(() -> logged("CallbackBase", "showInterstitialResultCallback---result:1"));
    }

    @Test
    public void bannerOfTheHigherBidJoinsTheViewAndLeaves() throws Exception {
        AppHarness h = AppHarness.start();
        assertEquals(1, h.call("showBanner"));
        await(() -> banner(h) != null && banner(h).getChildCount() > 0);
        // Smaato's waterfall bid (150) beats MAX's client bid (100).
        assertFalse(banner(h).getChildAt(0) instanceof MaxAdView);
        await(() -> logged("CallbackBase", "onBannerShow"));
        // hiddenBanner removes the container itself, so banner(h) becomes null.
        assertEquals(1, h.call("hiddenBanner"));
        assertNull(banner(h));
    }

    @Test
    public void removedAdsHoldBackBannersAndInterstitialsUntilRestored() throws Exception {
        AppHarness h = AppHarness.start();
        await(() -> loaded(AdsManagerTemplate.BANNER) && loaded(AdsManagerTemplate.INTERSTITIAL));
        // While ads are removed, the banner stays absent and the interstitial reports result 0;
        // after setRestoreAds both show again.
        assertEquals(true, h.call("setRemoveAds"));
        h.call("showBanner");
        h.call("showInterstitialWithTagName", TAG);
        await(() -> logged("CallbackBase", "showInterstitialResultCallback---result:0"));
        assertNull(banner(h));
        assertEquals(true, h.call("setRestoreAds"));
        h.call("showBanner");
        h.call("showInterstitialWithTagName", TAG);
        await(() -> banner(h) != null && banner(h).getChildCount() > 0);
        await(() -> logged("CallbackBase", "showInterstitialResultCallback---result:1"));
    }

    @Test
    public void startShowsTheAppOpenAdBeforeTheMainActivity() {
        AppHarness h = AppHarness.start();
        // The app-open ad shows and hides during start, and the start activity is already
        // finishing when start returns.
        assertTrue(logged("DebugLog", "MaxSplashAdController- onAdShow"));
        assertTrue(logged("DebugLog", "MaxSplashAdController- onAdHidden"));
        assertTrue(h.startAct.isFinishing());
    }
}
