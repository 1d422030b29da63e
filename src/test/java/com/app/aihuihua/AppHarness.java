package com.app.aihuihua;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import app.flutter.bridge.ChannelFactory;
import io.flutter.plugin.common.MethodChannel;

/**
 * Starts the app as a person would (StartAct, then the MainAct it opens) and plays the Dart side
 * of the channel: it delivers calls and waits for their replies, idling the main looper.
 */
public final class AppHarness {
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
        if (!MainAct.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("StartAct opened " + next.getComponent());
        }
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
        Reply reply = send(method, args);
        return reply.await(waitMs);
    }

    /** Delivers the call and returns at once; the reply is recorded in the returned object. */
    public Reply send(String method, Object args) {
        Reply reply = new Reply();
        boolean delivered = mainAct.getFlutterEngine().deliver(ChannelFactory.CHANNEL_NAME, method, args, reply);
        if (!delivered) {
            throw new AssertionError("no handler on channel " + ChannelFactory.CHANNEL_NAME);
        }
        return reply;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The recorded reply of one call. */
    public static final class Reply implements MethodChannel.Result {
        private volatile Object value = NO_REPLY;
        private volatile int count;

        @Override
        public void success(Object result) {
            value = result;
            count++;
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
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
            do {
                idle();
                if (value != NO_REPLY) {
                    return value;
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    break;
                }
            } while (System.nanoTime() < deadline);
            return value;
        }
    }
}
