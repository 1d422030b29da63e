/*
 * Tests how feed ads are rendered and placed inside a started app. FeedAdsRenderer downloads the
 * image and icon from a local HTTP server, builds imageLayout and the text and button views, then
 * reports onReady or onError. VivoLayout asks the supplied condition before placing an image
 * layout and binds a click that opens clickUrl. CardLayout places a video card even when that
 * condition is false. Containers are sized only through layout params, and a container without a
 * usable size gets nothing.
 */
package com.weltaria.app.ad.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.aihuihua.AppHarness;
import com.sun.net.httpserver.HttpServer;
import com.weltaria.app.ad.feed.layout.CardLayout;
import com.weltaria.app.ad.feed.layout.VivoLayout;
import com.weltaria.common.utils.CommonUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

/** Feed ads as a feed-ads provider drives them: render the material, then place it in a container. */
@RunWith(RobolectricTestRunner.class)
public class FeedAdsJobsTest {
    private HttpServer server;
    private AppHarness h;
    private Activity act;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which url() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/wide.png", "src/main/res/drawable-mdpi/logo_gdt.png");          // 40x16
        serve("/square.png", "src/main/res/mipmap-mdpi/app_icon.png");          // 48x48
        serve("/icon.png", "src/main/res/drawable-mdpi/tt_ad_logo_small.png");  // 16x16
        server.start();
        // Started after the server, so the renderer's requests can reach it; the main activity is
        // the context for every view built here.
        h = AppHarness.start();
        act = h.mainAct;
    }

    @After
    public void tearDown() {
        // Delay 0 stops the server at once.
        server.stop(0);
    }

    @Test
    public void rendererBuildsImageLayoutOrReportsError() throws Exception {
        FeedAdsGameInfo wide = imageAd("GDT1001");
        wide.imageUrl = url("/wide.png");
        wide.iconUrl = url("/icon.png");
        // render waits up to 10 s for a listener call.
        assertEquals("ready", render(wide));
        // The 40x16 image marks the ad as wide, and the image view with id 500 is imageLayout's
        // first child.
        assertTrue(wide.wideImage);
        assertEquals(500, wide.imageLayout.getChildAt(0).getId());
        // The icon view shows the 16 px icon, not the main image.
        assertEquals(16, ((BitmapDrawable) wide.iconView.getDrawable()).getBitmap().getWidth());
        assertEquals("Title", wide.titleView.getText().toString());
        assertEquals("Desc", wide.descView.getText().toString());
        assertEquals("Open", wide.actionButton.getText().toString());
        // The platform logo is added only once the layout is on screen, and its size is given in
        // dp through dip2px.
        View logo = lastChildAfterLayout(wide.imageLayout);
        assertEquals(CommonUtil.dip2px(act, 40), logo.getLayoutParams().width);
        assertEquals(CommonUtil.dip2px(act, 16), logo.getLayoutParams().height);   // logo_gdt, 40x16

        FeedAdsGameInfo square = imageAd("TTAd2001");
        square.imageUrl = url("/square.png");
        assertEquals("ready", render(square));
        assertFalse(square.wideImage);
        // With no iconUrl, the icon view shows the 48 px main image.
        assertEquals(48, ((BitmapDrawable) square.iconView.getDrawable()).getBitmap().getWidth());
        // The last child is the platform badge with a background; the one before it is a generic
        // mark 10 dp high.
        View badge = lastChildAfterLayout(square.imageLayout);
        assertNotNull(badge.getBackground());                                       // tt_ad_logo_small
        View generic = square.imageLayout.getChildAt(square.imageLayout.getChildCount() - 2);
        assertEquals(CommonUtil.dip2px(act, 10), generic.getLayoutParams().height);  // guanggao, 30x10

        FeedAdsGameInfo broken = imageAd("GDT1001");
        broken.imageUrl = url("/missing.png");
        // The server answers 404 for an unregistered path, so rendering ends in onError and leaves
        // imageLayout unset.
        assertTrue(render(broken).startsWith("error"));
        assertNull(broken.imageLayout);
    }

    @Test
    public void imageAdIsShownOnlyWhenHostAllows() {
        AtomicInteger asked = new AtomicInteger();
        FeedAdsGameInfo ad = placedImageAd("GDT1001");
        FrameLayout refused = container(300, 200);
        // The condition is asked once per show, and a false answer leaves the container empty.
        new VivoLayout().show(act, refused, ad, () -> asked.incrementAndGet() < 0, null);
        assertEquals(1, asked.get());
        assertEquals(0, refused.getChildCount());

        FrameLayout box = container(300, 200);
        new VivoLayout().show(act, box, ad, () -> asked.incrementAndGet() > 0, null);
        assertEquals(2, asked.get());
        // When allowed, imageLayout becomes the container's child and the registered view, and a
        // click starts an activity for clickUrl.
        assertSame(ad.imageLayout, box.getChildAt(0));
        assertSame(ad.imageLayout, ad.registeredView);
        assertTrue(ad.imageLayout.performClick());
        assertEquals(Uri.parse(ad.clickUrl), shadowOf(act).getNextStartedActivity().getData());

        FeedAdsGameInfo vivo = placedImageAd("Vivo3601");
        new VivoLayout().show(act, container(300, 200), vivo, () -> true, null);
        assertSame(vivo.imageLayout, vivo.registeredView);
        // For this platform id the layout is still registered but gets no click listener.
        assertFalse(vivo.imageLayout.hasOnClickListeners());
    }

    @Test
    public void cardLayoutLaysOutVideoAdAndBindsClicks() {
        FeedAdsGameInfo video = new FeedAdsGameInfo();
        video.adType = GameAdsBtnType.OVER_SCENE_VIDEO;
        video.title = "Clip";
        video.mediaView = new View(act);
        video.clickUrl = "https://ads.example/video";
        FrameLayout box = container(300, 200);
        // CardLayout places the video even though the condition returns false.
        new CardLayout().show(act, box, video, () -> false, null);

        // The card puts mediaView first in adView; the title and button are found by ids 502 and
        // 504, and the button reads "play".
        assertSame(video.adView, box.getChildAt(0));
        assertSame(video.mediaView, video.adView.getChildAt(0));
        assertEquals("Clip", ((TextView) box.findViewById(502)).getText().toString());
        assertEquals("play", ((Button) box.findViewById(504)).getText().toString());
        // Here the container itself is registered and takes the click.
        assertSame(box, video.registeredView);
        assertTrue(box.performClick());
        assertEquals(Uri.parse(video.clickUrl), shadowOf(act).getNextStartedActivity().getData());
    }

    @Test
    public void containerWithoutSizeGetsNothing() {
        FeedAdsGameInfo ad = placedImageAd("GDT1001");
        // A 0x0 container gets no child and no registered view, and the same holds below for one
        // sized MATCH_PARENT by WRAP_CONTENT.
        FrameLayout box = container(0, 0);
        new VivoLayout().show(act, box, ad, () -> true, null);
        assertEquals(0, box.getChildCount());
        assertNull(ad.registeredView);

        FeedAdsGameInfo video = new FeedAdsGameInfo();
        video.adType = GameAdsBtnType.OVER_SCENE_VIDEO;
        video.mediaView = new View(act);
        FrameLayout unsized = container(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        new CardLayout().show(act, unsized, video, () -> true, null);
        assertEquals(0, unsized.getChildCount());
        assertNull(video.registeredView);
    }

    private FeedAdsGameInfo imageAd(String platformId) {
        FeedAdsGameInfo ad = new FeedAdsGameInfo();
        ad.platformId = platformId;
        ad.title = "Title";
        ad.description = "Desc";
        return ad;
    }

    /** An image ad whose layout the renderer has built. */
    private FeedAdsGameInfo placedImageAd(String platformId) {
        FeedAdsGameInfo ad = imageAd(platformId);
        // Setting imageLayout and clickUrl directly skips the renderer and its downloads.
        ad.imageLayout = new RelativeLayout(act);
        // The platform id goes into clickUrl, so each ad's click target differs.
        ad.clickUrl = "https://ads.example/" + platformId;
        return ad;
    }

    /** Not laid out yet, so AdLayout takes the size from the layout params. */
    private FrameLayout container(int w, int hgt) {
        FrameLayout box = new FrameLayout(act);
        box.setLayoutParams(new ViewGroup.LayoutParams(w, hgt));
        return box;
    }

    private String render(FeedAdsGameInfo info) throws InterruptedException {
        AtomicReference<String> result = new AtomicReference<>();
        new FeedAdsRenderer(act, info, new FeedAdsRenderer.FeedListener() {
            @Override
            public void onError(String msg) {
                result.set("error " + msg);
            }

            @Override
            public void onReady(FeedAdsGameInfo ads) {
                // onReady must hand back the same info object; any other object is reported as
                // "other".
                result.set(ads == info ? "ready" : "other");
            }
        }).requestAds();
        long deadline = System.nanoTime() + TimeUnit.SECONDS.toNanos(10);
        // Idles the main looper between short sleeps so download results posted from other threads
        // get delivered; returns null if neither callback came within 10 s.
        while (result.get() == null && System.nanoTime() < deadline) {
            AppHarness.idle();
            Thread.sleep(20);
        }
        return result.get();
    }

    /** Puts the layout on screen so its logos are added, and returns the last child. */
    private View lastChildAfterLayout(RelativeLayout layout) {
        // Adding the layout at 300x200 and idling 100 ms lets its layout pass add the logos.
        act.addContentView(layout, new ViewGroup.LayoutParams(300, 200));
        AppHarness.idleFor(100);
        return layout.getChildAt(layout.getChildCount() - 1);
    }

    private void serve(String path, String file) throws Exception {
        byte[] body = Files.readAllBytes(Paths.get(file));
        // Every request to the path gets the file's bytes with status 200 and an exact content
        // length.
        server.createContext(path, ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    private String url(String path) {
        // Uses the port the system assigned when the server was created.
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }
}
