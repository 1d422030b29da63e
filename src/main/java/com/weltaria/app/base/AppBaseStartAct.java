/*
 * Works as the launch screen: the app-open ad is shown first. Only when showSplash runs the
 * Runnable it was given is the main activity started and this activity finished.
 */
package com.weltaria.app.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.weltaria.ad.AdsManagerTemplate;

/**
 * The launcher: it shows the app-open ad when the settings configure one, then starts the main
 * activity and finishes. The main activity is {@code <package>.MainAct}, found by name like the
 * launcher itself.
 */
public class AppBaseStartAct extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdsManagerTemplate.getInstance().showSplash(this, new Runnable() {
            @Override
            public void run() {
                // The only path to the main activity, so the launch waits until showSplash runs
                // this Runnable.
                startMainAct();
            }
        });
    }

    protected void startMainAct() {
        try {
            // The class name is built at run time, e.g. package "com.x.game" gives
            // "com.x.game.MainAct".
            Intent intent = new Intent(this, Class.forName(getPackageName() + ".MainAct"));
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // Runs even when MainAct is missing, so the launcher closes either way.
        finish();
    }
}
