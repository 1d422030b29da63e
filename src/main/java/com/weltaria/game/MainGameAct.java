/*
 * Main game activity. It registers itself with the SDK holders on create and forwards its
 * lifecycle, input and result callbacks to a BaseLifecycleActivity delegate. Each callback passes
 * the matching super call as a lambda, so the delegate decides when the framework behaviour runs.
 * Create, save, restore, new-intent, result, configuration, permission and input events go through
 * dispatch methods, while start, resume, pause and destroy only hand the delegate a hook.
 */
package com.weltaria.game;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.weltaria.ad.AdsManagerTemplate;
import com.weltaria.common.UserApp;
import com.weltaria.common.act.v2.ActivityHolder;
import com.weltaria.common.act.v2.UserSdk;
import com.weltaria.common.act.v2.base.BaseLifecycleActivity;
import com.weltaria.common.utils.CommonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The SDK's main game activity. It registers itself as the main activity and runs its lifecycle
 * through the SDK's activity delegate: each Activity callback hands its super call to the
 * delegate as a hook.
 */
public class MainGameAct extends Activity {
    public static boolean isGameManageBackKey = false;

    /**
     * An empty anonymous subclass, one per activity instance, so the delegate's state lives and
     * dies with this activity.
     */
    private final BaseLifecycleActivity delegate = new BaseLifecycleActivity() {
    };

    public Activity getAct() {
        return this;
    }

    public BaseLifecycleActivity getDelegate() {
        return delegate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The holders are set before the delegate runs, so code reached during creation already
        // finds this activity.
        ActivityHolder.getInstance().setActivity(this);
        UserSdk.getUserSdkInstance().setContext(this);
        UserApp.curApp().setMainAct(this);
        delegate.dispatchCreate(savedInstanceState, () -> {
            super.onCreate(savedInstanceState);
            return null;
        });
    }

    /** Per-activity SDK start, after the content view is set. */
    public void initGameComponents() {
        AdsManagerTemplate.getInstance().initAds(this);
    }

    @Override
    protected void onStart() {
        delegate.setStartHook(() -> {
            super.onStart();
            return null;
        });
    }

    @Override
    public void onResume() {
        // Set again on resume so the holder points back at this activity after another activity
        // was in front of it.
        ActivityHolder.getInstance().setActivity(this);
        // Back from a jump that turned interstitials off (SdkBridge.openOppoLeisureCenter).
        CommonUtil.setAllowShowInter(true);
        delegate.setOnResumeHook(() -> {
            super.onResume();
            return null;
        });
    }

    @Override
    public void onPause() {
        // The pause callback hands its super call to the stop hook.
        delegate.setStopHook(() -> {
            super.onPause();
            return null;
        });
    }

    @Override
    public void onDestroy() {
        delegate.setDestroyHook(() -> {
            super.onDestroy();
            return null;
        });
        // Cleared only when the app still points at this instance, so a newer main activity
        // created before this one is destroyed keeps its registration.
        if (UserApp.curApp().getMainAct() == this) {
            UserApp.curApp().setMainAct(null);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        delegate.dispatchSaveState(outState, () -> {
            super.onSaveInstanceState(outState);
            return null;
        });
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        delegate.dispatchRestore(savedInstanceState, () -> {
            super.onRestoreInstanceState(savedInstanceState);
            return null;
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        delegate.dispatchNewIntent(intent, () -> {
            super.onNewIntent(intent);
            return null;
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        delegate.dispatchActivityResult(requestCode, resultCode, data, () -> {
            super.onActivityResult(requestCode, resultCode, data);
            return null;
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        delegate.dispatchConfigChanged(newConfig, () -> {
            super.onConfigurationChanged(newConfig);
            return null;
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        delegate.dispatchPermissionResult(requestCode, permissions, grantResults, () -> {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return null;
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key, touch and motion handlers return the delegate's result. When the delegate invokes
        // the lambda, that result can come from the framework's own handling.
        return delegate.dispatchKeyDown(keyCode, event, () -> super.onKeyDown(keyCode, event));
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return delegate.dispatchKeyUp(keyCode, event, () -> super.onKeyUp(keyCode, event));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return delegate.dispatchTouch(ev, () -> super.dispatchTouchEvent(ev));
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        return delegate.dispatchGenericMotion(event, () -> super.onGenericMotionEvent(event));
    }

    /** SDK callbacks that no subclass handled end here. */
    public String commonCallbackByMap(String type, HashMap<String, Object> map) {
        return "";
    }

    /**
     * Like commonCallbackByMap, it always returns "" here.
     */
    public String commonCallbackByList(String type, List<Map<String, String>> list) {
        return "";
    }
}
