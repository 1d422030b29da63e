/*
 * Robolectric tests that drive the ad controllers and compare, in order, the AdEventListener
 * callbacks each one sends. Every controller gets a real resumed Activity and a BidConfig that
 * carries only adIdVals. The Events recorder collects the callbacks as strings. AppHarness.idle()
 * runs the work the controllers post to the main looper, so the assertions see callbacks that
 * arrive later. Where no idle() comes between a call and its assertion, the expected events must
 * already have come back on the calling thread.
 */
package adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.app.aihuihua.AppHarness;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import adsdk.bidding.auction.platform.base.AdEventListener;
import adsdk.core.config.BidConfig;
import adsdk.core.config.PlatConfig;
import ads.smaato.adapter.ad.SmaatoInterstitial;
import max.controller.MaxAppOpenController;
import max.controller.MaxBannerController;
import velmera.network.adapters.bidding.smaato.ad.SmaatoRewardedAd;

/** How the controllers turn the ad SDKs' callbacks into AdEventListener events. */
@RunWith(RobolectricTestRunner.class)
public class AdControllersTest {

    /** Records the events in order. */
    static class Events implements AdEventListener {
        /**
         * Every callback appends one entry, and the whole list is compared. A missing, extra or
         * reordered event therefore fails the assertion.
         */
        final List<String> got = new ArrayList<>();

        public void onAdRequest() { got.add("request"); }
        public void onAdLoaded() { got.add("loaded"); }
        public void onAdLoadFailed() { got.add("loadFailed"); }
        public void onAdShow() { got.add("show"); }
        /**
         * Only the fact of the failure is kept; the error text is dropped so the sequences stay
         * comparable.
         */
        public void onAdShowFailed(String error) { got.add("showFailed"); }
        public void onAdClick() { got.add("click"); }
        public void onAdClosed() { got.add("closed"); }
        public void onAdCompleted() { got.add("completed"); }
    }

    /**
     * Every other BidConfig field keeps its default. Only the ad id string changes between cases,
     * for example "pub,space", "pub,,next" or "".
     */
    private static BidConfig config(String adIdVals) {
        BidConfig c = new BidConfig();
        c.adIdVals = adIdVals;
        return c;
    }

    private static Activity activity() {
        // setup() takes the activity through create, start and resume before the controllers
        // receive it.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void eventsForShowBeforeLoadLoadFailureAndEmptyAdUnit() {
        Activity act = activity();
        Events e = new Events();
        SmaatoInterstitial inter = new SmaatoInterstitial(act, config("pub,space"));
        inter.setListener(e);
        MaxAppOpenController appOpen = new MaxAppOpenController(act, config("unit"), new PlatConfig());
        appOpen.setListener(e);
        // Both controllers are shown before any load. The empty list expected below means that no
        // event comes at all, not even showFailed.
        inter.showAd();
        appOpen.showAd();
        AppHarness.idle();
        assertEquals(Arrays.asList(), e.got);
        // After a load, the interstitial shows and closes: request, loaded, show and closed,
        // appended after the still-empty list.
        inter.loadAd(null);
        AppHarness.idle();
        inter.showAd();
        AppHarness.idle();
        assertEquals(Arrays.asList("request", "loaded", "show", "closed"), e.got);

        Events v = new Events();
        // The second comma-separated entry is empty here. The expected events stop at request and
        // loadFailed, and the later showAd adds nothing.
        SmaatoRewardedAd video = new SmaatoRewardedAd(act, config("pub,,next"));
        video.setListener(v);
        video.loadAd(null);
        AppHarness.idle();
        video.showAd();
        AppHarness.idle();
        assertEquals(Arrays.asList("request", "loadFailed"), v.got);

        Events b = new Events();
        MaxBannerController banner = new MaxBannerController(act, config(""), new PlatConfig());
        banner.setListener(b);
        CountDownLatch latch = new CountDownLatch(1);
        // With an empty ad unit, preLoadAd must still count the latch down, so a caller waiting on
        // it is released. The reported revenue stays 0.
        banner.preLoadAd(latch);
        AppHarness.idle();
        assertEquals(0, latch.getCount());
        assertEquals(0, banner.getRevenue(), 0);
        // No idle() comes before the check, so request and loadFailed must arrive at once on this
        // thread.
        banner.loadAd(null);
        assertEquals(Arrays.asList("request", "loadFailed"), b.got);
    }

    /** finishAd destroys the MAX banner and drops it, so it no longer "loads" or shows. */
    @Test
    public void maxBannerFinishAdDropsItsView() {
        Activity act = activity();
        Events e = new Events();
        MaxBannerController banner = new MaxBannerController(act, config("unit"), new PlatConfig());
        banner.setListener(e);
        CountDownLatch latch = new CountDownLatch(1);
        banner.preLoadAd(latch);
        AppHarness.idle();
        // With a non-empty unit, the preload must report a positive revenue, unlike the empty-unit
        // case above.
        assertTrue(banner.getRevenue() > 0);
        RelativeLayout container = new RelativeLayout(act);
        // The banner's view goes into this container when shown, so the child count tells whether
        // it is on screen.
        banner.attachView(container);
        banner.loadAd(null);
        banner.showAd();
        assertEquals(1, container.getChildCount());
        // finishAd must take the view out of the container. The later load reports request and
        // then loadFailed, and showAd adds nothing back.
        banner.finishAd();
        assertEquals(0, container.getChildCount());
        banner.loadAd(null);
        banner.showAd();
        assertEquals(Arrays.asList("request", "loaded", "show", "request", "loadFailed"), e.got);
        assertEquals(0, container.getChildCount());
    }
}
