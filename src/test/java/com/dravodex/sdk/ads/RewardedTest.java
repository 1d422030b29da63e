/*
 * Checks that Rewarded reports load and show results through its RewardListener. Before
 * ChartboostSdk.start() it posts SESSION_NOT_STARTED failures to the main looper; after start it
 * tracks availability across load, show and bid responses. The listener turns each callback into a
 * string, so one list assertion checks both the order and the error codes.
 */
package com.dravodex.sdk.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravodex.sdk.ChartboostSdk;
import com.dravodex.sdk.callbacks.RewardListener;
import com.dravodex.sdk.events.AdEvent;
import com.dravodex.sdk.events.CacheError;
import com.dravodex.sdk.events.CacheEvent;
import com.dravodex.sdk.events.RewardEvent;
import com.dravodex.sdk.events.ShowError;
import com.dravodex.sdk.events.ShowEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RewardedTest {

    /**
     * Each onAdLoaded or onAdShown call appends its kind and the error code, or "null" when there
     * is no error, so success and failure compare as plain strings.
     */
    private final List<String> got = new ArrayList<>();
    private final RewardListener callback = new RewardListener() {
        @Override public void onAdLoaded(AdEvent e, CacheError err) { got.add("loaded " + (err == null ? null : err.getCode())); }
        @Override public void onAdShown(CacheEvent e, ShowError err) { got.add("shown " + (err == null ? null : err.getCode())); }
        @Override public void onRewardEarned(RewardEvent e) { }
        @Override public void onAdDismiss(ShowEvent e) { }
    };

    @Test
    public void beforeStartPostsSessionNotStartedAfterStartGoesThroughController() {
        Rewarded ad = new Rewarded("home", callback, null);
        ad.load();
        ad.show();
        assertTrue(got.isEmpty()); // posted, not run inside load()/show()
        // Running the main looper's queued tasks delivers the two posted failures in the order
        // load and show were called.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("loaded SESSION_NOT_STARTED", "shown SESSION_NOT_STARTED"), got);
        assertFalse(ad.isAvailable());

        got.clear();
        ChartboostSdk.start();
        // Starting the SDK does not make the ad available by itself; only a successful load does,
        // and a show consumes it again.
        assertFalse(ad.isAvailable());
        ad.load();
        assertTrue(ad.isAvailable());
        ad.show();
        assertFalse(ad.isAvailable());
        // The empty bid response leaves the ad unavailable and adds no callback, while the
        // non-empty one loads it, so the list ends with just one more "loaded null"; these
        // callbacks are checked without idling the looper.
        ad.loadWithResponse("");
        assertFalse(ad.isAvailable());
        ad.loadWithResponse("<bid/>");
        assertTrue(ad.isAvailable());
        assertEquals(Arrays.asList("loaded null", "shown null", "loaded null"), got);
    }
}
