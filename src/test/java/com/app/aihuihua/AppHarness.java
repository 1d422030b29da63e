/*
 * Test helper that starts the app the way a launcher would and plays the Dart side of its method
 * channel. start() sets up StartAct and idles the main looper until it asks for MainAct, then sets
 * MainAct up from that same intent. send() delivers a call on ChannelFactory.CHANNEL_NAME with a
 * Reply as its Result, and Reply.await idles the main looper until the handler answers.
 * runDueNotificationJobs acts for the system: it allows notifications, waits for WorkManager's
 * jobs, moves the looper clock past their delays, runs each job and collects what gets posted.
 * Work posted to the main looper runs only when idle() or idleFor() is called.
 */
package com.app.aihuihua;

import static org.robolectric.Shadows.shadowOf;

import android.app.INotificationManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.WorkQuery;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.background.systemjob.SystemJobService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.flutter.bridge.ChannelFactory;
import io.flutter.plugin.common.MethodChannel;

/**
 * Starts the app as a person would (StartAct, then the MainAct it opens) and plays the Dart side
 * of the channel: it delivers calls and waits for their replies, idling the main looper.
 */
public final class AppHarness {
    /**
     * A unique object, compared by identity, so that a handler which replies success(null) is
     * still told apart from one that never replies. toString makes it print readably.
     */
    public static final Object NO_REPLY = new Object() {
        @Override
        public String toString() {
            return "(no reply)";
        }
    };

    public final StartAct startAct;
    public final ActivityController<MainAct> mainController;
    public final MainAct mainAct;

    private AppHarness(StartAct startAct, ActivityController<MainAct> mainController) {
        this.startAct = startAct;
        this.mainController = mainController;
        this.mainAct = mainController.get();
    }

    /** Starts the launcher and follows it into the main activity. */
    public static AppHarness start() {
        return start(new Intent());
    }

    public static AppHarness start(Intent launchIntent) {
        // StartAct may open MainAct from posted work, so the loop idles until a started activity
        // is recorded or 10 s of real time pass.
        StartAct start = Robolectric.buildActivity(StartAct.class, launchIntent).setup().get();
        Intent next = null;
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        while (next == null && System.nanoTime() < deadline) {
            idle();
            next = shadowOf(start).getNextStartedActivity();
        }
        if (next == null) {
            throw new AssertionError("StartAct opened no activity");
        }
        // Only MainAct is accepted as the next screen; any other target fails at once.
        if (!MainAct.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("StartAct opened " + next.getComponent());
        }
        // MainAct is set up from the very intent StartAct sent, so whatever StartAct put in it
        // reaches MainAct.
        return new AppHarness(start, Robolectric.buildActivity(MainAct.class, next).setup());
    }

    /** Sends a call without arguments; see {@link #call(String, Object)}. */
    public Object call(String method) {
        return call(method, null);
    }

    /**
     * Delivers the call on the app's channel and waits up to 10 s for its reply, idling the main
     * looper. Returns the reply, or NO_REPLY.
     */
    public Object call(String method, Object args) {
        return call(method, args, 10_000);
    }

    public Object call(String method, Object args, long waitMs) {
        // If no reply comes in time, await returns the unchanged NO_REPLY.
        Reply reply = send(method, args);
        return reply.await(waitMs);
    }

    /** Delivers the call and returns at once; the reply is recorded in the returned object. */
    public Reply send(String method, Object args) {
        Reply reply = new Reply();
        // A false result means nothing handles the channel, so it fails at once instead of waiting
        // for a reply that cannot come.
        boolean delivered = mainAct.getFlutterEngine().deliver(ChannelFactory.CHANNEL_NAME, method, args, reply);
        if (!delivered) {
            throw new AssertionError("no handler on channel " + ChannelFactory.CHANNEL_NAME);
        }
        return reply;
    }

    /**
     * Plays the system's part for local notifications: the user allows them, the clock passes the
     * scheduled delays and the due jobs run. Returns the posted notifications, waiting up to 10 s
     * for a job of each enqueued work and for one notification a job. Needs the work classes on
     * Robolectric's clock: {@code @Config(instrumentedPackages = {"androidx.work", "com.weltaria.app.notify"})}.
     */
    public static List<Notification> runDueNotificationJobs() throws Exception {
        // NotificationManager's static service is swapped for a proxy. It answers true to
        // areNotificationsEnabledForPackage and null to every other method, so the app sees
        // notifications as allowed.
        ReflectionHelpers.setStaticField(NotificationManager.class, "sService", Proxy.newProxyInstance(
                AppHarness.class.getClassLoader(), new Class<?>[]{INotificationManager.class},
                (p, m, a) -> "areNotificationsEnabledForPackage".equals(m.getName()) ? Boolean.TRUE : null));
        // WorkManager schedules enqueued work on its own threads: wait for a job of each.
        int enqueued = WorkManager.getInstance(RuntimeEnvironment.getApplication())
                .getWorkInfos(WorkQuery.fromStates(WorkInfo.State.ENQUEUED)).get().size();
        await(() -> jobScheduler().getAllPendingJobs().size() >= enqueued);
        List<JobInfo> jobs = jobScheduler().getAllPendingJobs();
        // The longest minimum latency decides how far the clock must move. For example, delays of
        // 0 and 60000 ms give idleFor(61000), past every job's delay.
        long latest = 0;
        for (JobInfo job : jobs) {
            latest = Math.max(latest, job.getMinLatencyMillis());
        }
        idleFor(latest + 1000);
        // Each job is started by hand through SystemJobService, with parameters built from only
        // the job's id and extras; the other arguments are null, false or 0.
        SystemJobService service = Robolectric.setupService(SystemJobService.class);
        for (JobInfo job : jobs) {
            service.onStartJob(new JobParameters(null, null, job.getId(), job.getExtras(), null, null, 0,
                    false, false, false, null, null, null));
        }
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // At least one notification per job is awaited before everything posted is returned.
        await(() -> shadowOf(nm).size() >= jobs.size());
        return shadowOf(nm).getAllNotifications();
    }

    /** Idles the main looper until done holds or 10 s pass; tells whether it holds. */
    public static boolean await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // The condition is polled every 20 ms, with the looper idled between checks. The last
        // check after the deadline gives the true final state, not just the timeout.
        while (!done.getAsBoolean() && System.nanoTime() < deadline) {
            idle();
            Thread.sleep(20);
        }
        return done.getAsBoolean();
    }

    /** The scheduler WorkManager uses: the one of the application it was started with. */
    public static JobScheduler jobScheduler() {
        // The JobScheduler comes from the same application context WorkManager holds, so it is the
        // scheduler WorkManager scheduled its jobs on.
        Context wmContext = WorkManagerImpl.getInstance(RuntimeEnvironment.getApplication()).getApplicationContext();
        return (JobScheduler) wmContext.getSystemService(Context.JOB_SCHEDULER_SERVICE);
    }

    public static void idle() {
        // Runs the main-looper tasks that are due now, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        // Moves the looper clock forward by ms, running the delayed tasks that fall due along the
        // way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The recorded reply of one call. */
    public static final class Reply implements MethodChannel.Result {
        /**
         * Both fields are volatile because a reply may be written from another thread while await
         * reads them. count lets a test check that a call was answered exactly once.
         */
        private volatile Object value = NO_REPLY;
        private volatile int count;

        @Override
        public void success(Object result) {
            value = result;
            count++;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Errors are folded into one string, so callers compare a single value whatever kind
            // of reply came.
            value = "error:" + errorCode + ":" + errorMessage;
            count++;
        }

        @Override
        public void notImplemented() {
            value = "notImplemented";
            count++;
        }

        public Object value() {
            return value;
        }

        public int count() {
            return count;
        }

        /** Idles the main looper until a reply arrives or waitMs of real time pass. */
        public Object await(long waitMs) {
            long deadline = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(waitMs);
            // The do-while idles at least once, so a reply that is ready at once is found even
            // when waitMs is 0.
            do {
                idle();
                if (value != NO_REPLY) {
                    return value;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    // An interrupt restores the interrupt flag and stops the wait, returning
                    // whatever value has arrived by then.
                    Thread.currentThread().interrupt();
                    break;
                }
            } while (System.nanoTime() < deadline);
            return value;
        }
    }
}
