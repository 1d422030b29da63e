/*
 * Tests the app's utility channel calls through AppHarness: online settings with their defaults
 * and domains, device and channel facts, launch counters, analytics and crash-report logging,
 * sensitive-word and encoding helpers, HTTP posting, sharing, store and browser links, and fixed
 * answers. Log output is read back from ShadowLog by tag, and activity starts are popped from the
 * shadow application's queue. Tests that inspect starts first drain the queue, so each pop sees
 * only what the call under test started. The HTTP test runs its own loopback server and stops it
 * in a finally block.
 */
package com.weltaria.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.util.Base64;

import com.app.aihuihua.AppHarness;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.common.remoteconfig.RemoteConfigHelper;
import com.weltaria.common.utils.CommonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class ServicesJobsTest {

    /**
     * Builds a call's argument map from alternating keys and values; an odd count throws
     * ArrayIndexOutOfBoundsException.
     */
    private static Map<String, Object> args(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Joins every message logged under the tag, one per line, so the contains checks below match
     * against all lines logged so far and not only the latest.
     */
    private static String logs(String tag) {
        StringBuilder sb = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            sb.append(item.msg).append('\n');
        }
        return sb.toString();
    }

    private static Intent nextStarted() {
        // Removes and returns the oldest activity start still queued, or null when the queue is
        // empty.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void settingsGiveOnlineValuesWithFallbacksAndDomains() {
        AppHarness h = AppHarness.start();
        // An online key returns its online value and the default is ignored.
        assertEquals("1.0.0", h.call("getOnlineParams", args("key", "c_appVer", "def", "d")));
        // This key answers with the caller's default, just like the absent key on the next line.
        assertEquals("d", h.call("getOnlineParams", args("key", "canShowOppoGameCenter", "def", "d")));
        assertEquals("d", h.call("getOnlineParams", args("key", "absent", "def", "d")));
        assertEquals("1.0.0", h.call("getBaseUrl", args("key", "c_appVer")));
        // getBaseUrl takes no default, so an unknown key falls back to a fixed value.
        assertEquals("renwuqingdan-y", h.call("getBaseUrl", args("key", "absent")));
        assertEquals("https://cdn-xjp.example.com", h.call("getOSSHostUrl"));
        assertEquals("https://aidrawing.example.com", h.call("getGameBizDomainStatic", args("gameName", "aihuihua", "businessName", "")));
        // Platform 1 reads the same online value as getOnlineParams.
        assertEquals("1.0.0", RemoteConfigHelper.getRemoteConfigByPlatform("c_appVer", 1));
    }

    @Test
    public void deviceAndChannelFactsAndCounters() {
        AppHarness h = AppHarness.start();
        Object id = h.call("getDeviceId");
        assertFalse(id.toString().isEmpty());
        // The id must be stable: a second call returns an equal value.
        assertEquals(id, h.call("getDeviceId"));
        assertEquals("en", h.call("getOsLanguage"));
        assertEquals("aihuihua-umeng-key", h.call("getUMKey"));
        assertEquals(1, h.call("isForeign"));
        assertEquals(1, h.call("isConnectingNet"));
        shadowOf((ConnectivityManager) h.mainAct.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Once the active network info is cleared, the connectivity answer drops from 1 to 0.
        assertEquals(0, h.call("isConnectingNet"));

        // The first start of the harness counts as launch 1, on day 0.
        assertEquals(1, h.call("getUserLauncherCount"));
        assertEquals(0, h.call("getLauncherDays"));
        SharedPreferences launch = h.mainAct.getSharedPreferences("weltaria_launch", Context.MODE_PRIVATE);
        // The stored first day is counted in days: moving it back by 3 makes getLauncherDays go
        // from 0 to 3. commit writes synchronously, so the next call reads the new value.
        launch.edit().putLong("first_day", launch.getLong("first_day", 0) - 3).commit();
        assertEquals(3, h.call("getLauncherDays"));

        assertEquals("google", h.call("getChannel"));
        // Channel flags for this build; each call answers 0 or 1 as an int.
        assertEquals(0, h.call("isB"));
        assertEquals(1, h.call("isShowShare"));
        assertEquals(0, h.call("isHidComment"));
        assertEquals(0, h.call("canShowOppoGameCenterStatic"));
        assertEquals(1, h.call("openOppoGameCenterStatic"));
        // The interstitial flag is read directly from CommonUtil, not through the channel.
        assertFalse(CommonUtil.isAllowShowInter());
    }

    @Test
    public void analyticsAndCrashReportsReachTheirSinks() {
        AppHarness h = AppHarness.start();
        // Nested args builds the event's parameter map, which the log shows as "{a=1}".
        assertEquals(1, h.call("onNewEvent", args("eventId", "click", "param", args("a", 1))));
        assertTrue(logs("Analytics").contains("event click {a=1}"));

        assertEquals(1, h.call("onNewEvent", args("eventId", "gaming", "param", args("game_name", "g", "_duration", 90, "activity_name", "x"))));
        String analytics = logs("Analytics");
        // For the gaming event the activity_name parameter is dropped from the logged parameters.
        assertTrue(analytics, analytics.contains("event gaming {") && !analytics.contains("activity_name"));
        // _duration is taken as seconds and logged as a separate playtime duration labelled with
        // game_name: 90 × 1000 gives ms=90000.
        assertTrue(analytics, analytics.contains("duration playtime label=g count=1 ms=90000"));

        assertEquals(1, h.call("onOldEventDuration", args("eventId", "e", "gameName", "g", "du_ms", 5000)));
        assertTrue(logs("Analytics").contains("duration e label=g count=1 ms=5000"));
        // Without du_ms the call returns 0 and logs nothing for that event.
        assertEquals(0, h.call("onOldEventDuration", args("eventId", "e2", "gameName", "g")));
        assertFalse(logs("Analytics").contains("duration e2"));

        assertEquals(1, h.call("reportError", args("errorString", "boom")));
        // The error string goes to the crash-report tag as a caught exception.
        assertTrue(logs("Bugly").contains("caught exception: boom"));
    }

    @Test
    public void textServicesFindReplaceEncodeAndDecode() throws Exception {
        AppHarness h = AppHarness.start();
        // Any listed word inside the text gives 1; text with none gives 0.
        assertEquals(1, h.call("checkSensitiveWords", args("text", "no 赌博 here")));
        assertEquals(0, h.call("checkSensitiveWords", args("text", "hello")));
        // Each listed word is replaced by the replacement as a whole, so a four-letter word
        // becomes a single "*".
        assertEquals("a * and *", h.call("filterSensitiveWord", args("str", "a shit and 赌博", "replace", "*")));

        // The accented character checks that the body is encoded as UTF-8 and without line
        // wrapping.
        assertEquals(Base64.encodeToString("héllo".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP),
                h.call("encodingSO", args("body", "héllo")));

        // The test encrypts its own body with AES/CBC/PKCS5 so decodingSO can be checked against a
        // known plaintext.
        Cipher c = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // Key and IV are taken as the raw bytes of the 16-character strings, which gives a 128-bit
        // key and a 16-byte IV.
        c.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"),
                new IvParameterSpec("fedcba9876543210".getBytes()));
        String body = Base64.encodeToString(c.doFinal("secret text".getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        assertEquals("secret text", h.call("decodingSO", args("body", body, "AES_KEY", "0123456789abcdef", "IV", "fedcba9876543210")));
        // A wrong key makes the call return an empty string rather than throw.
        assertEquals("", h.call("decodingSO", args("body", body, "AES_KEY", "abcdef0123456789", "IV", "fedcba9876543210")));
    }

    @Test
    public void postRequestRepliesTheStatusFieldNamedByKeyOrMinusOne() throws Exception {
        // One-element array, because the handler lambda can only capture an effectively final
        // variable.
        final String[] received = new String[1];
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/x", ex -> {
            received[0] = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            byte[] out = "{\"k1\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
            // Paths ending in "fail" get status 500 with the same body, so the test can tell the
            // status check apart from the key lookup.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().endsWith("fail") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        try {
            AppHarness h = AppHarness.start();
            String root = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
            assertEquals("ok", h.call("postRequest", args("url", root, "key", "k1", "paramsDic", args("a", 1))));
            // The parameter map is sent as a JSON body.
            assertEquals("{\"a\":1}", received[0]);
            assertEquals("-1", h.call("postRequest", args("url", root, "key", "absent", "paramsDic", args("a", 1))));
            // A 500 reply gives "-1" even though its body holds k1.
            assertEquals("-1", h.call("postRequest", args("url", root + "/fail", "key", "k1", "paramsDic", args("a", 1))));
        } finally {
            // Stopping in finally frees the port even when an assertion fails.
            server.stop(0);
        }
    }

    @Test
    public void sharingOpensChoosersAndSendsFilesOnlyToInstalledApps() throws Exception {
        AppHarness h = AppHarness.start();
        Application app = RuntimeEnvironment.getApplication();
        // Drains the starts left by the app's launch so later pops see only the calls under test.
        while (nextStarted() != null) { }

        assertEquals(1, h.call("showShareApp", args("content", "hi")));
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is the content followed by a space and the app's store link, wrapped in
        // a chooser.
        assertEquals("hi https://play.google.com/store/apps/details?id=com.app.aihuihua",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        File pic = new File(app.getCacheDir(), "pic.png");
        // An empty file is enough; only its path is shared.
        assertTrue(pic.createNewFile());
        assertEquals(1, h.call("shareImageSystem", args("imagePath", pic.getPath())));
        Intent send = nextStarted().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The image goes out as a content URI from the app's FileProvider authority, not as a file
        // path.
        assertEquals("content", stream.getScheme());
        assertEquals("com.app.aihuihua.fileprovider", stream.getAuthority());
        assertEquals(1, h.call("shareVideoSystem", args("videoPath", pic.getPath())));
        assertEquals("video/*", ((Intent) nextStarted().getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        // While the target package is not installed the call returns 0 and starts nothing.
        assertEquals(0, h.call("shareImageWhatsApp", args("imagePath", pic.getPath())));
        assertEquals(null, nextStarted());
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        // Registering a PackageInfo with only the package name is enough for the app to see the
        // package as installed.
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        assertEquals(1, h.call("shareImageWhatsApp", args("imagePath", pic.getPath())));
        send = nextStarted();
        // Once installed, the intent is sent straight to that package instead of through a
        // chooser.
        assertEquals("com.whatsapp", send.getPackage());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void ratingOpensTheStorePageLinksTheBrowserAndConstantsAnswer() {
        AppHarness h = AppHarness.start();
        while (nextStarted() != null) { }
        assertEquals(1, h.call("toComment"));
        Intent store = nextStarted();
        // Rating opens the market details URI for the app, aimed at the store package.
        assertEquals("market://details?id=com.app.aihuihua", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());

        assertEquals(1, h.call("openUrl", args("url", "https://example.com/a")));
        Intent view = nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a", view.getDataString());

        for (String m : new String[]{"onHomeAppear", "isShowVideo", "createVideoBtn", "showVideoSys", "toSystemSetting"}) {
            // These calls only answer 1; the method name is the assertion message, so a failure
            // names the call.
            assertEquals(m, 1, h.call(m));
        }
        assertEquals(false, h.call("isExamine"));
    }
}
