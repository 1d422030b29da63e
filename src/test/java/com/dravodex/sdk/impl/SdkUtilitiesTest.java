/*
 * Exercises four helpers directly: VideoLoadLimiter's per-window load cap, TempFileHelper's ".tmp"
 * naming and its null handling, the TLS socket factory's protocol list, and SdkLogger's level
 * filtering. Only the logger test touches shared static state, and it restores that state in a
 * finally block.
 */
package com.dravodex.sdk.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravodex.sdk.LoggingLevel;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.RandomAccessFile;

import javax.net.ssl.SSLSocket;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilitiesTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void videoLoadLimiterLimitsLoadsWithinAWindowAndAllowsThemAfterIt() {
        // With these constructor arguments two increments use up the window; the other arguments
        // are not exercised here.
        VideoLoadLimiter limiter = new VideoLoadLimiter(0, 2, 5, 60, 120, 3600, 0, null);
        assertTrue(limiter.canLoad());
        limiter.incrementLoadCount();
        assertTrue(limiter.canLoad());
        limiter.incrementLoadCount();
        assertFalse(limiter.canLoad());
        // The window start was set by the first load, so it still lies within the last 60 000 ms.
        assertTrue(System.currentTimeMillis() - limiter.getWindowStart() < 60_000);

        // Moving the start 61 s into the past expires the window, so canLoad allows a load again
        // and restarts the window at the current time, as the next assert checks.
        limiter.setWindowStart(System.currentTimeMillis() - 61_000);
        assertTrue(limiter.canLoad());
        assertTrue(System.currentTimeMillis() - limiter.getWindowStart() < 60_000);
    }

    @Test
    public void tempFileHelperCreatesAndFindsItsTempFile() throws Exception {
        TempFileHelper helper = new TempFileHelper();
        File dir = tmp.getRoot();
        File file = helper.getTempFile(dir, "clip.mp4");
        // The temp file is the given name plus ".tmp" in the same directory; getTempFile only
        // names it and does not create it, as the next line shows.
        assertEquals(new File(dir, "clip.mp4.tmp"), file);
        assertFalse(helper.tempFileExists(dir, "clip.mp4"));
        // Opening the file and writing one byte creates it on disk, after which tempFileExists
        // finds it by the original name.
        try (RandomAccessFile raf = helper.openRandomAccessFile(file)) {
            raf.write(1);
        }
        assertTrue(helper.tempFileExists(dir, "clip.mp4"));
        // A null directory, name or file gives null or false rather than an exception.
        assertNull(helper.getTempFile(null, "clip.mp4"));
        assertFalse(helper.tempFileExists(dir, null));
        assertNull(helper.openRandomAccessFile(null));
    }

    @Test
    public void sslSocketFactoryEnablesTls12() throws Exception {
        try (SSLSocket socket = (SSLSocket) SslSocketFactoryProvider.createSocketFactory().createSocket()) {
            // Only TLSv1.2 is enabled, so any other enabled protocol would fail this exact array
            // match.
            assertArrayEquals(new String[] {"TLSv1.2"}, socket.getEnabledProtocols());
        }
    }

    @Test
    public void sdkLoggerLogsOnlyAtItsLevel() {
        // At the level in effect when the test starts, warn and error write nothing for this tag.
        SdkLogger.warn("SdkLog", "w");
        SdkLogger.error("SdkLog", "e");
        assertTrue(ShadowLog.getLogsForTag("SdkLog").isEmpty());
        SdkLogger.loggingLevel = LoggingLevel.ALL;
        try {
            SdkLogger.warn("SdkLog", "w");
            SdkLogger.errorWithCause("SdkLog", "c", new Exception());
            SdkLogger.info("SdkLog", "i");
            SdkLogger.error("SdkLog", "e");
            SdkLogger.verbose("SdkLog", "v");
            SdkLogger.debug("SdkLog", "d");
            // At ALL, each of the six methods, errorWithCause included, writes one entry.
            assertEquals(6, ShadowLog.getLogsForTag("SdkLog").size());
        } finally {
            // loggingLevel is static, so it is reset here for later tests in the same JVM.
            SdkLogger.loggingLevel = LoggingLevel.INTEGRATION;
        }
    }
}
