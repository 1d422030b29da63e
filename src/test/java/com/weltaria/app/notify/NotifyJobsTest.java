/*
 * Tests local notifications end to end: the tests add them through AppHarness channel calls, wait
 * for WorkManager to enqueue unique work named by each identifier, then check the system jobs and
 * let the harness run them. runDueJobs both checks the pending jobs and turns the posted
 * Notifications into a map keyed by title, which the tests then inspect. A loopback HTTP server
 * serves the app icon as a remote image and counts its fetches in imageHits, so image downloads
 * can be checked. state and pendingJobs poll WorkManager and the job scheduler, and the tests call
 * them inside AppHarness.await because scheduling and cancelling finish asynchronously.
 */
package com.weltaria.app.notify;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.job.JobInfo;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.app.aihuihua.AppHarness;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.app.base.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPendingIntent;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Local notifications through the channel: scheduled with the app's WorkManager, run when the
 * system job comes due, posted, cancelled and opened.
 */
@RunWith(RobolectricTestRunner.class)
// NotifyManager stamps the schedule time and NotifyWorker skips work that runs within 10 s of it:
// both must read the clock that idleFor advances.
@Config(instrumentedPackages = {"androidx.work", "com.weltaria.app.notify"})
public class NotifyJobsTest {
    // Every scheduled job's minimum latency must equal this delay, which runDueJobs checks; one
    // minute also keeps the run time far from the 10 s skip window.
    private static final int DELAY_MS = 60_000;
    // Created in setUp and stopped in tearDown, so each test gets its own server.
    private HttpServer server;
    // Counts requests to /pic.png; a test that adds one notification with an image expects exactly
    // one fetch.
    private final AtomicInteger imageHits = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        // The path is relative, so the tests must run with the module root as the working
        // directory.
        byte[] png = Files.readAllBytes(Paths.get("src/main/res/mipmap-mdpi/app_icon.png"));
        // Binding to port 0 lets the OS pick a free port, which url reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic.png", ex -> {
            imageHits.incrementAndGet();
            // The exact body length is sent rather than chunked, then the whole PNG is written
            // before the exchange is closed.
            ex.sendResponseHeaders(200, png.length);
            ex.getResponseBody().write(png);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server at once, without waiting for open exchanges to finish.
        server.stop(0);
    }

    @Test
    public void addOnceNotificationIsPostedWhenDue() throws Exception {
        AppHarness h = AppHarness.start();
        // Without alertTime the call returns false and nothing is scheduled, which the assertNull
        // on state("a0") below confirms.
        assertEquals(false, h.call("addOnceNotification", args("identifier", "a0", "title", "Never")));
        assertEquals(true, h.call("addOnceNotification",
                args("alertTime", DELAY_MS, "identifier", "a1", "title", "Hi", "body", "Come back")));
        assertEquals(true, h.call("addOnceNotification", args("alertTime", DELAY_MS, "identifier", "a2",
                "title", "Pic", "body", "With image", "imagePath", url("/pic.png"))));
        // Enqueueing is asynchronous, so the test waits for a1's work before reading any state.
        assertTrue(AppHarness.await(() -> state("a1") == WorkInfo.State.ENQUEUED));
        assertNull(state("a0"));

        // Only a1 and a2 were scheduled, so exactly two posts are expected.
        Map<String, Notification> posted = runDueJobs(2);
        Notification hi = posted.get("Hi");
        assertEquals("Come back", hi.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("notify_channel", hi.getChannelId());
        assertEquals(R.mipmap.app_icon, hi.getSmallIcon().getResId());
        // A notification without imagePath gets no large icon and causes no fetch, so imageHits
        // stays at 1 from Pic alone.
        assertNull(hi.getLargeIcon());
        assertNotNull(posted.get("Pic").getLargeIcon());
        assertEquals(1, imageHits.get());
    }

    @Test
    public void removeNotificationCancelsOneAndRemoveAllTheRest() throws Exception {
        AppHarness h = AppHarness.start();
        h.call("addOnceNotification", args("alertTime", DELAY_MS, "identifier", "r1", "title", "One"));
        h.call("addOnceNotification", args("alertTime", DELAY_MS, "identifier", "r2", "title", "Two"));

        // Both jobs must be registered before removal; otherwise the count check after cancelling
        // could pass without anything being cancelled.
        assertTrue(AppHarness.await(() -> pendingJobs() == 2));

        assertEquals(1, h.call("removeNotification", args("identifier", "r1")));
        // Cancelling r1 must end its work and remove its system job, while r2 stays enqueued.
        assertTrue(AppHarness.await(() -> state("r1") == WorkInfo.State.CANCELLED && pendingJobs() == 1));
        assertEquals(WorkInfo.State.ENQUEUED, state("r2"));

        // removeAllNotification returns 1 and cancels whatever work is left, here only r2.
        assertEquals(1, h.call("removeAllNotification"));
        assertTrue(AppHarness.await(() -> state("r2") == WorkInfo.State.CANCELLED && pendingJobs() == 0));
    }

    @Test
    public void tappingNotificationOpensStartActWithItsId() throws Exception {
        AppHarness h = AppHarness.start();
        h.call("addOnceNotification", args("alertTime", DELAY_MS, "identifier", "t1", "title", "Tap1", "body", "me"));
        h.call("addOnceNotification", args("alertTime", DELAY_MS, "identifier", "t2", "title", "Tap2", "body", "me"));

        Map<String, Notification> posted = runDueJobs(2);
        for (String id : new String[]{"t1", "t2"}) {
            // The title is rebuilt from the id: "t1".substring(1) is "1", giving "Tap1".
            ShadowPendingIntent tap = shadowOf(posted.get("Tap" + id.substring(1)).contentIntent);
            assertTrue(tap.isActivityIntent());
            // Starting a fresh harness with the saved intent simulates the tap, and
            // getOpenNotifyId must report the id of the notification that was tapped.
            AppHarness opened = AppHarness.start(tap.getSavedIntent());
            assertEquals(id, opened.call("getOpenNotifyId"));
        }
    }

    /** Checks the pending jobs' delay, then lets the system run them; the posts by title. */
    private Map<String, Notification> runDueJobs(int expected) throws Exception {
        // Jobs are checked only after all of them are pending; a smaller count would leave some
        // unchecked.
        assertTrue(AppHarness.await(() -> pendingJobs() == expected));
        for (JobInfo job : AppHarness.jobScheduler().getAllPendingJobs()) {
            assertEquals(DELAY_MS, job.getMinLatencyMillis());
        }
        Map<String, Notification> byTitle = new HashMap<>();
        for (Notification n : AppHarness.runDueNotificationJobs()) {
            byTitle.put(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)), n);
        }
        // Posts with the same title would collapse into one map entry, so this size check also
        // catches duplicate or missing posts.
        assertEquals(expected, byTitle.size());
        return byTitle;
    }

    private static int pendingJobs() {
        // Counts every job pending in the harness's scheduler, not only notification jobs.
        return AppHarness.jobScheduler().getAllPendingJobs().size();
    }

    /** State of the newest work under that name, null when there is none. */
    private static WorkInfo.State state(String name) {
        try {
            List<WorkInfo> infos = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                    .getWorkInfosForUniqueWork(name).get(5, TimeUnit.SECONDS);
            // An empty list means no work was ever enqueued under that name, and the method
            // returns null.
            return infos.isEmpty() ? null : infos.get(infos.size() - 1).getState();
        } catch (Exception e) {
            // Wrapping the exception lets the await lambdas call this without a throws clause; a
            // WorkManager query that takes longer than 5 s fails the test.
            throw new AssertionError(e);
        }
    }

    private String url(String path) {
        // Reads the port the server was actually given, since it was bound to 0.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            // Arguments go in key/value pairs: an odd count throws ArrayIndexOutOfBoundsException
            // and a non-String key throws ClassCastException, while a repeated key keeps its last
            // value, so args("a", 1, "a", 2) gives {a=2}.
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
