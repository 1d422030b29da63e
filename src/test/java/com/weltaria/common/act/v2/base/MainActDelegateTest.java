/*
 * Checks that MainAct hands its lifecycle and input to the SDK's DelegatingActivity. The lifecycle
 * test follows the activity through start, pause, resume and recreate. At each step it checks the
 * helper's activity, the resumed activity, the current activity, and the app type read from the
 * "user_app_info" preferences. The input test compares what MainAct answers for key and touch
 * events with what the delegate's stored hooks return when called again directly.
 */
package com.weltaria.common.act.v2.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.app.aihuihua.AppHarness;
import com.app.aihuihua.MainAct;
import com.weltaria.common.AppType;
import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MainAct's lifecycle and input run through the SDK's activity delegate. */
@RunWith(RobolectricTestRunner.class)
public class MainActDelegateTest {

    @Test
    public void lifecycleSavesRestoresAndReachesHelper() {
        AppHarness h = AppHarness.start();
        MainAct act = h.mainAct;
        DelegatingActivity d = act.getDelegate();
        SharedPreferences info = act.getSharedPreferences("user_app_info", Context.MODE_PRIVATE);
        // The first start writes the app type "APP" to the preferences.
        assertEquals("APP", info.getString("appType", null));
        BaseActivityHelper helper = d.helper;
        assertSame(act, helper.getActivity());
        assertTrue(d.initialized);
        assertSame(act, BaseActivityHelper.getResumedActivity());
        assertSame(act, UserAppHelper.getInstance().getCurrentAct());

        h.mainController.pause();
        // Pausing clears the resumed activity; resuming sets it again and keeps the same helper
        // instance.
        assertNull(BaseActivityHelper.getResumedActivity());
        h.mainController.resume();
        assertSame(act, BaseActivityHelper.getResumedActivity());
        assertSame(helper, d.helper);

        // The info saved before the process went away comes back when the activity is recreated.
        info.edit().putString("appType", "GAME").commit();
        // recreate builds a new MainAct instance, which reads the "GAME" value committed just
        // above.
        h.mainController.recreate();
        MainAct again = h.mainController.get();
        assertNotSame(act, again);
        assertEquals(AppType.GAME, UserAppHelper.getAppType());
        assertSame(again, again.getDelegate().helper.getActivity());
        assertSame(again, BaseActivityHelper.getResumedActivity());
    }

    @Test
    public void keyAndTouchEventsGetTheHooksAnswers() {
        MainAct act = AppHarness.start().mainAct;
        DelegatingActivity d = act.getDelegate();

        // Each event leaves its hook in the delegate: run again there, it gives the same answer.
        assertTrue(act.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Dummy arguments are passed because the hook stored by the last event is replayed: true
        // after back, false after the A key.
        assertTrue(d.handleKeyDown(0, null));
        assertFalse(act.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertFalse(d.handleKeyDown(0, null));
        assertFalse(act.onKeyUp(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_A)));
        assertFalse(d.handleKeyUp(0, null));

        // A down event at (10, 10); whichever way dispatch answers, the delegate's touch hook must
        // give the same answer.
        MotionEvent touch = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        boolean answer = act.dispatchTouchEvent(touch);
        assertEquals(answer, d.handleTouch(touch));
    }
}
