/*
 * Runnable host example written as a JUnit test; the stub bid server runs for the whole session
 * and is always stopped, and host.adsbidding always cleared, in the finally block even when a call
 * throws.
 */
package com.app.aihuihua;

import android.app.Notification;

import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import bidserver.StubBidServer;

/**
 * The host example: plays the Flutter engine's part. It starts the stand-in bid server and points
 * host.adsbidding at it, starts the app from StartAct, then reads calls from the file given by
 * -Dcalls (one a line: a method name, then optional JSON arguments), delivers each on the channel
 * and prints "method -> reply", waiting up to -Dwait ms (default 5000) for a late reply. After the
 * last call it plays the system's part for notifications (allowed, scheduled delays passed, due
 * jobs run) and prints each posted one as "notification -> title: text".
 *
 * <pre>mvn -q test -Dtest=FlutterHostExample -Dcalls=examples/calls.txt</pre>
 */
@RunWith(RobolectricTestRunner.class)
// NotifyManager and NotifyWorker read the clock that the scheduled delays are passed on.
@Config(instrumentedPackages = {"androidx.work", "com.weltaria.app.notify"})
public class FlutterHostExample {

    @Test
    public void run() throws Exception {
        String file = System.getProperty("calls", "examples/calls.txt");
        // Long.getLong reads the "wait" system property as a long, using 5000 when it is missing
        // or not a number.
        long waitMs = Long.getLong("wait", 5000);
        StubBidServer server = StubBidServer.start();
        System.setProperty("host.adsbidding", server.rootUrl());
        try {
            AppHarness host = AppHarness.start();
            System.out.println("started: " + host.mainAct.getClass().getName());
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                line = line.trim();
                // Blank lines and lines starting with "#" are skipped, so the calls file can hold
                // comments.
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                int space = line.indexOf(' ');
                String method = space < 0 ? line : line.substring(0, space);
                // With LONG_OR_DOUBLE, whole JSON numbers arrive as Long instead of Gson's default
                // Double. For example, {"du_ms":5000} yields 5000L, not 5000.0. Objects become
                // maps and arrays become lists.
                Object args = space < 0 ? null : new GsonBuilder()
                        .setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create()
                        .fromJson(line.substring(space + 1), Object.class);
                // A call that never replies prints as "(no reply)", through NO_REPLY's toString.
                System.out.println(method + " -> " + host.call(method, args, waitMs));
            }
            for (Notification n : AppHarness.runDueNotificationJobs()) {
                // The big text defaults to "" when the notification has none, so only the title is
                // printed then.
                System.out.println("notification -> " + n.extras.getCharSequence(Notification.EXTRA_TITLE)
                        + ": " + n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT, ""));
            }
        } finally {
            System.clearProperty("host.adsbidding");
            server.stop();
        }
    }
}
