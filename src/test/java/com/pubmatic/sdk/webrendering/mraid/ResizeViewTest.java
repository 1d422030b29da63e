/*
 * Checks ResizeView, which wraps a POBWebView and a close button in a RelativeLayout box, sizes
 * and offsets it with margins, and adds itself to a parent. attach moves it to the last position
 * in the parent, and updateLayout resizes the box. Either the web view's back key or the close
 * button detaches the web view, empties the ResizeView and hands the web view to the listener.
 */
package com.pubmatic.sdk.webrendering.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.pubmatic.sdk.webrendering.ui.POBWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ResizeViewTest {

    private final Context ctx = RuntimeEnvironment.getApplication();
    private final FrameLayout parent = new FrameLayout(ctx);
    private final List<WebView> asked = new ArrayList<>();

    /**
     * Reads width, height and the left and top margins into one list, so a failure shows all four.
     */
    private static void assertBox(View v, int w, int h, int x, int y) {
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams) v.getLayoutParams();
        assertEquals(Arrays.asList(w, h, x, y), Arrays.asList(p.width, p.height, p.leftMargin, p.topMargin));
    }

    @Test
    public void laysOutAtSizeAndOffsetAndCloseOrBackReleasesAndReachesListener() {
        // This existing child shows setup inserting the view at index 0 and attach moving it to
        // index 1, the last.
        parent.addView(new View(ctx));
        POBWebView web = new POBWebView(ctx);
        ResizeView view = new ResizeView(ctx);
        // The four numbers come back through assertBox as the box's width, height, left margin and
        // top margin.
        view.setup(parent, web, 300, 250, 10, 20, asked::add);
        RelativeLayout box = (RelativeLayout) view.getChildAt(0);
        assertBox(box, 300, 250, 10, 20);
        assertSame(box, web.getParent());
        assertSame(box, view.getCloseButton().getParent());
        assertSame(view, parent.getChildAt(0));
        view.attach();
        assertSame(view, parent.getChildAt(1));
        view.updateLayout(100, 50, 5, 6);
        assertBox(view.getChildAt(0), 100, 50, 5, 6);

        // A back key on the web view reaches the ResizeView, which releases the web view and calls
        // the listener with it.
        web.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList(web), asked);
        assertNull(web.getParent());
        assertEquals(0, view.getChildCount());

        ResizeView second = new ResizeView(ctx);
        // The released web view can go into a second ResizeView because the back key left it
        // without a parent.
        second.setup(parent, web, 320, 50, 0, 0, asked::add);
        second.getCloseButton().performClick();
        assertEquals(Arrays.asList(web, web), asked);
        assertNull(web.getParent());
        assertEquals(0, second.getChildCount());
    }
}
