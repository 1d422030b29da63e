/*
 * Relays Activity lifecycle and input events through Supplier hooks that callers pass in, and adds
 * shared app bookkeeping around some of them. Each setXHook or dispatchX method stores its
 * supplier in a field and then at once calls the matching fire or handle method, which runs that
 * supplier. A subclass can override the fire or handle method to act before or after calling
 * super. The class is not an Activity itself: getAct fetches the current one from the
 * ActivityHolder singleton, so any method that uses it needs an Activity held there. Start, stop,
 * create, restore and resume also call UserAppHelper or BaseActivityHelper, each in a fixed order.
 */
package com.weltaria.common.act.v2.base;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.annotation.NonNull;

import com.weltaria.common.BaseActivityHelper;
import com.weltaria.common.UserAppHelper;
import com.weltaria.common.act.v2.callback.Marker;
import com.weltaria.common.act.v2.callback.Supplier;

public abstract class DelegatingActivity {
    /**
     * Each hook field keeps the last supplier passed in and stays null until its setter or
     * dispatch method runs. The fire and handle methods read it without a null check, so calling
     * one of them directly first throws NullPointerException.
     */
    private Supplier<Object> intentHook;
    private Supplier<Object> startHook;
    private Supplier<Object> stopHook;
    private Supplier<Object> activityResultHook;
    private Supplier<Object> restoreHook;
    private Supplier<Boolean> touchHook;
    private Supplier<Boolean> keyDownHook;
    private Supplier<Boolean> keyUpHook;
    private Supplier<Object> configHook;
    private Supplier<Object> permissionResultHook;
    private Supplier<Boolean> motionHook;
    private Supplier<Boolean> genericMotionHook;
    private Supplier<Object> onCreateHook;
    private Supplier<Object> onResumeHook;
    private Supplier<Object> createHook;
    private Supplier<Object> resumeHook;
    private Supplier<Object> pauseHook;
    private Supplier<Object> pauseCallbackHook;
    private Supplier<Object> destroyHook;
    private Supplier<Object> featureHook;
    private Supplier<Object> newIntentHook;

    /**
     * Created by initHelper during handleCreate, so it stays null until the create dispatch has
     * run.
     */
    protected BaseActivityHelper helper = null;
    /**
     * Set to true by the first resumeActivity call and not reset anywhere in this class.
     */
    protected boolean initialized = false;

    public void prepareInit() {
    }

    /**
     * Runs the prepareInit hook before the helper is built, so an override of prepareInit sees
     * helper still null on the first create.
     */
    protected void finishInit() {
        prepareInit();
        initHelper();
    }

    // 初始化
    public void initHelper() {
        helper = new BaseActivityHelper();
        helper.init(getAct());
    }

    public void markInitialized() {
        initialized = true;
    }

    protected void fireStart() {
        // App info is saved before the start hook runs.
        UserAppHelper.getInstance().saveAppInfo();
        startHook.get();
    }

    public void setStartHook(Supplier<Object> startHook) {
        this.startHook = startHook;
        fireStart();
    }

    protected void fireStop() {
        // The stop hook runs first and BaseActivityHelper.onPause runs after it, the reverse of
        // the save-then-hook order in fireStart.
        stopHook.get();
        BaseActivityHelper.onPause(getAct());
    }

    public void setStopHook(Supplier<Object> stopHook) {
        this.stopHook = stopHook;
        fireStop();
    }

    public void attachMarker(Marker marker) {
    }

    protected void handleActivityResult(int requestCode, int resultCode, Intent data) {
        activityResultHook.get();
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data, Supplier<Object> activityResultHook) {
        this.activityResultHook = activityResultHook;
        handleActivityResult(requestCode, resultCode, data);
    }

    protected void fireRestore(Bundle savedInstanceState) {
        // Here the hook runs before app info is restored, whereas handleCreate restores before its
        // hook.
        restoreHook.get();
        UserAppHelper.getInstance().restoreAppInfo();
    }

    public void dispatchRestore(Bundle savedInstanceState, Supplier<Object> restoreHook) {
        this.restoreHook = restoreHook;
        fireRestore(savedInstanceState);
    }

    /**
     * Each boolean handler returns exactly what its hook returns, and the event arguments are
     * passed in only for overrides to use. A null Boolean from the hook throws
     * NullPointerException when it is unboxed.
     */
    public boolean handleTouch(MotionEvent event) {
        return touchHook.get();
    }

    public boolean dispatchTouch(MotionEvent event, Supplier<Boolean> touchHook) {
        this.touchHook = touchHook;
        return handleTouch(event);
    }

    public boolean handleKeyDown(int keyCode, KeyEvent event) {
        return keyDownHook.get();
    }

    public boolean dispatchKeyDown(int keyCode, KeyEvent event, Supplier<Boolean> keyDownHook) {
        this.keyDownHook = keyDownHook;
        return handleKeyDown(keyCode, event);
    }

    public boolean handleKeyUp(int keyCode, KeyEvent event) {
        return keyUpHook.get();
    }

    public boolean dispatchKeyUp(int keyCode, KeyEvent event, Supplier<Boolean> keyUpHook) {
        this.keyUpHook = keyUpHook;
        return handleKeyUp(keyCode, event);
    }

    public void fireConfigChanged(@NonNull Configuration newConfig) {
        configHook.get();
    }

    public void dispatchConfigChanged(@NonNull Configuration newConfig, Supplier<Object> configHook) {
        this.configHook = configHook;
        fireConfigChanged(newConfig);
    }

    public void handlePermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        permissionResultHook.get();
    }

    public void dispatchPermissionResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults, Supplier<Object> permissionResultHook) {
        this.permissionResultHook = permissionResultHook;
        handlePermissionResult(requestCode, permissions, grantResults);
    }

    public boolean handleMotion(MotionEvent event) {
        return motionHook.get();
    }

    public boolean dispatchMotion(MotionEvent event, Supplier<Boolean> motionHook) {
        this.motionHook = motionHook;
        return handleMotion(event);
    }

    public boolean handleGenericMotion(MotionEvent event) {
        return genericMotionHook.get();
    }

    public boolean dispatchGenericMotion(MotionEvent event, Supplier<Boolean> genericMotionHook) {
        this.genericMotionHook = genericMotionHook;
        return handleGenericMotion(event);
    }

    public void handleCreate(Bundle savedInstanceState) {
        // A non-null bundle means Android is recreating the Activity, so app info is restored
        // before the create hook runs. A fresh start with a null bundle skips this step.
        if (savedInstanceState != null) {
            UserAppHelper.getInstance().restoreAppInfo();
        }

        onCreateHook.get();
        // finishInit runs after the hook, so helper exists only once the create hook has returned.
        finishInit();
    }

    public void dispatchCreate(Bundle savedInstanceState, Supplier<Object> onCreateHook) {
        this.onCreateHook = onCreateHook;
        handleCreate(savedInstanceState);
    }

    public void setOnResumeHook(Supplier<Object> onResumeHook) {
        this.onResumeHook = onResumeHook;
        resumeActivity();
    }

    /**
     * Runs the hook, then UserAppHelper.onResume, then BaseActivityHelper.onResume, then sets the
     * initialized flag once. An override that calls super gets all four steps.
     */
    protected void resumeActivity() {
        onResumeHook.get();
        UserAppHelper.getInstance().onResume(getAct());
        BaseActivityHelper.onResume(getAct());
        if (!initialized) {
            markInitialized();
        }
    }

    public void fireCreate() {
        createHook.get();
    }

    public void setCreateHook(Supplier<Object> createHook) {
        this.createHook = createHook;
        fireCreate();
    }

    public void fireResume() {
        resumeHook.get();
    }

    public void setResumeHook(Supplier<Object> resumeHook) {
        this.resumeHook = resumeHook;
        fireResume();
    }

    /**
     * Runs pauseCallbackHook, which setPauseHook fills; the pauseHook field belongs to the
     * save-state path instead.
     */
    public void firePause() {
        pauseCallbackHook.get();
    }

    public void setPauseHook(Supplier<Object> pauseHook) {
        this.pauseCallbackHook = pauseHook;
        firePause();
    }


    protected void fireSaveState(Bundle outState) {
        // Despite its name, pauseHook here is the save-state hook stored by dispatchSaveState.
        pauseHook.get();
    }

    public void dispatchSaveState(Bundle outState, Supplier<Object> pauseHook) {
        this.pauseHook = pauseHook;
        fireSaveState(outState);
    }

    protected void fireDestroy() {
        destroyHook.get();
    }

    public void setDestroyHook(Supplier<Object> destroyHook) {
        this.destroyHook = destroyHook;
        fireDestroy();
    }

    public void fireFeature(int featureId) {
        featureHook.get();
    }

    public void setFeatureHook(int featureId, Supplier<Object> featureHook) {
        this.featureHook = featureHook;
        fireFeature(featureId);
    }

    protected void fireNewIntent() {
        newIntentHook.get();
    }

    public void setNewIntentHook(Supplier<Object> newIntentHook) {
        this.newIntentHook = newIntentHook;
        fireNewIntent();
    }

    protected void handleNewIntent(Intent intent) {
        intentHook.get();
    }

    public void dispatchNewIntent(Intent intent, Supplier<Object> intentHook) {
        this.intentHook = intentHook;
        handleNewIntent(intent);
    }


    /**
     * Looked up on every call rather than kept in a field.
     */
    public Activity getAct() {
        return com.weltaria.common.act.v2.ActivityHolder.getInstance().getActivity();
    }

    //关闭接口
    public void closeActivity() {
        getAct().finish();
    }

    /**
     * Goes through closeActivity so that subclass overrides, such as the one in GuardedActivity,
     * apply.
     */
    public void finishAct() {
        closeActivity();
    }
}
