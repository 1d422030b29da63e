/*
 * Checks that TimeoutHandler runs its callback on the main looper in three cases: once after a
 * one-shot delay, repeatedly until cancelled, and never when cancelled before it fires. The timers
 * run on other threads, and their work reaches the callback only when the main looper is idled,
 * which the after helper does.
 */
package com.pubmatic.sdk.common.utility;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class TimeoutHandlerTest {

    private final AtomicInteger fired = new AtomicInteger();
    private final TimeoutHandler handler = new TimeoutHandler(() -> {
        // Fails the test if a timer thread runs the callback directly instead of posting it.
        assertTrue(Looper.getMainLooper().isCurrentThread());
        fired.incrementAndGet();
    });

    /** Lets the timer threads run for ms, then runs what they posted to the main looper. */
    private int after(long ms) throws InterruptedException {
        // Sleeping lets the timer threads post, and idling then runs those posts on this test
        // thread, which Robolectric treats as the main looper's.
        Thread.sleep(ms);
        shadowOf(Looper.getMainLooper()).idle();
        return fired.get();
    }

    @Test
    public void firesOnceRepeatsUntilCancelledAndNeverWhenCancelled() throws Exception {
        assertTrue(handler.startTimeout(100));
        Thread.sleep(400);
        assertEquals(0, fired.get()); // posted, not run inline on the timer thread
        assertEquals(1, after(0));
        // A one-shot timeout fires exactly once; 300 ms more adds nothing.
        assertEquals(1, after(300));

        fired.set(0);
        handler.startRepeating(10, 50);
        // With arguments 10 and 50 ms, 500 ms allows at least two runs; the bound is loose because
        // thread timing varies.
        assertTrue(after(500) >= 2);
        handler.cancelTimeout();
        // Posts already queued when cancelTimeout was called still run on this idle, so the count
        // is taken after it and must then stay fixed.
        int count = after(0);
        assertEquals(count, after(300));

        fired.set(0);
        handler.startTimeout(100);
        // Cancelling right after start keeps the callback from ever firing.
        handler.cancelTimeout();
        assertEquals(0, after(400));
    }
}
