/*
 * Tests of start-up and of the native channel's method handlers, each run on a freshly started
 * AppHarness. Replies are checked as the Dart side would receive them, and side effects through
 * Robolectric's log, dialog, notification and intent shadows.
 */
package com.app.aihuihua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.RingtoneManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import app.ads.callback.PrivacyFlags;
import io.flutter.plugin.common.MethodCall;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void startOpensMainActWithTheChannelAndSendsStartEvents() {
        AppHarness h = AppHarness.start();
        // StartAct finishes itself after handing over to MainAct.
        assertTrue(h.startAct.isFinishing());
        assertEquals("AI Drawing", h.call("getApplicationName"));
        // The start events are logged from delayed work; moving the clock 5 s lets both of them
        // run before the "event" log is read.
        AppHarness.idleFor(5000);
        StringBuilder events = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("event")) {
            events.append(item.msg).append('\n');
        }
        assertTrue(events.toString(), events.toString().contains("eventId:start params:{game_name=GameHome}"));
        assertTrue(events.toString(), events.toString().contains("eventId:start params:{game_name=AI Drawing}"));
    }

    @Test
    public void channelAnswersAppFactsAndIgnoresUnknownNames() {
        AppHarness h = AppHarness.start();
        assertEquals("1.0.0", h.call("getVersionName"));
        assertEquals(35, h.call("getBuildVersionSdkInt"));
        assertEquals(true, h.call("isFlutterEngineReady"));
        assertEquals(true, h.call("initStatus"));
        assertEquals("en", h.call("getIOSLocalLanguage"));
        assertEquals("android.resource://com.app.aihuihua/drawable/app_icon", h.call("drawableToUri", "app_icon"));
        assertEquals(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM).toString(), h.call("getAlarmUri"));

        // An unknown method gets no reply at all within 200 ms, not notImplemented. Called
        // directly, handleMethodCall returns false for it.
        assertSame(AppHarness.NO_REPLY, h.call("noSuchCall", null, 200));
        // The Reply from send("initStatus") only serves as a Result object here; the unknown call
        // must not write to it.
        assertFalse(new AppNativePlugin().handleMethodCall(h.mainAct, new MethodCall("noSuchCall", null), h.send("initStatus", null)));
    }

    @Test
    public void exitGameFinishesEveryActivityAndExitOtherSdkShowsThePanel() {
        AppHarness h = AppHarness.start();
        // exitOtherSDK replies 1 and must leave a dialog showing.
        assertEquals(1, h.call("exitOtherSDK"));
        assertNotNull(ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        assertEquals(true, h.call("exitGame"));
        assertTrue(h.mainAct.isFinishing());
    }

    @Test
    public void ignoreKeyboardControlSetsTheFlagOnlyWhenGiven() {
        AppHarness h = AppHarness.start();
        // The flag is static and shared across tests, so it is reset first. A later map without
        // "ignore" must leave it true, yet still reply 1.
        PrivacyFlags.ignoreFlutterKeyboardControl = false;
        assertEquals(1, h.call("ignoreFlutterKeyboardControl", Collections.singletonMap("ignore", true)));
        assertTrue(PrivacyFlags.ignoreFlutterKeyboardControl);
        assertEquals(1, h.call("ignoreFlutterKeyboardControl", new HashMap<>()));
        assertTrue(PrivacyFlags.ignoreFlutterKeyboardControl);
    }

    @Test
    public void privacyCallsReplyOnceDurationTakesAnIntegerShareTextStartsInANewTask() {
        AppHarness h = AppHarness.start();
        // showCanclePrivacy must reply false exactly once; count() would show a second reply.
        AppHarness.Reply reply = h.send("showCanclePrivacy", null);
        assertEquals(false, reply.await(1000));
        assertEquals(1, reply.count());

        Map<String, Object> args = new HashMap<>();
        args.put("eventId", "e");
        args.put("gameName", "g");
        // du_ms is passed as an Integer, unlike the Long that FlutterHostExample's parser produces
        // for the same JSON number.
        args.put("du_ms", 5000);
        assertEquals(1, h.call("onOldEventDuration", args));

        assertEquals(true, h.call("shareText", Collections.singletonMap("text", "hi")));
        // The chooser is read from the application's shadow and must carry FLAG_ACTIVITY_NEW_TASK,
        // which Android requires for activities started outside an activity.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue((chooser.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}
