/*
 * Adds three empty hooks for subclasses to override. It satisfies ActivityCallback through the
 * finishAct and getAct methods it inherits from DelegatingActivity.
 */
package com.weltaria.common.act.v2.base;

import android.os.Bundle;

import com.weltaria.common.act.v2.callback.ActivityCallback;

public abstract class BaseLifecycleActivity extends DelegatingActivity implements ActivityCallback {

    /**
     * 预留进入OnCreate钩子
     */
    public void onBeforeCreate(Bundle savedInstanceState){}

    /**
     * 预留离开OnCreate钩子
     */
    public void onAfterCreate(Bundle savedInstanceState){}

    /**
     * 预留预加载钩子
     */
    public void onBeforeResume(){}


}
