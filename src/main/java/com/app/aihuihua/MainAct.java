/*
 * Hosts the app's Flutter engine on top of the shared main-activity base. At creation it wires the
 * native channel plugin to that engine, and it supplies the layout and name the base class asks
 * for.
 */
package com.app.aihuihua;

import android.os.Bundle;

import com.weltaria.app.base.AppCompatMainAct;
import com.weltaria.app.base.R;

import io.flutter.embedding.engine.FlutterEngine;

/** The main activity: Flutter draws into its view, and talks to the native side over the channel. */
public class MainAct extends AppCompatMainAct {
    private FlutterEngine flutterEngine;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The engine is built only after super.onCreate, so getFlutterEngine returns null until
        // onCreate has run.
        flutterEngine = new FlutterEngine(this);
        new AppNativePlugin().registerChannel(this, flutterEngine.getBinaryMessenger());
    }

    public FlutterEngine getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public int getContentViewLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public String getGameName() {
        return getString(R.string.app_name);
    }
}
