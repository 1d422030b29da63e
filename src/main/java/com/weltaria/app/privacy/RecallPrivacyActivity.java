/*
 * Shows a screen for withdrawing privacy consent, with the app's label filled into its title and
 * body strings. Tapping the recall view records a click through SdkBridge and then, half a second
 * later on the main thread's looper, runs "pm clear" on the app's own package to wipe its data.
 * The back view only closes the screen.
 */
package com.weltaria.app.privacy;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.weltaria.app.base.R;

import java.io.IOException;

import app.ads.callback.SdkBridge;

public class RecallPrivacyActivity extends Activity {

    /**
     * @param appPackageName 包名
     */
    public static Process clearAppUserData(String appPackageName) {
        // This runs a shell command rather than a PackageManager API; the returned Process is null
        // when exec fails.
        String command = "pm clear " + appPackageName;
        return execRuntimeProcess(command);
    }

    private void revokePrivacyAndClearData() {
        SdkBridge.trackViewClick("revokePrivacy_page", "revoke");

        //延迟执行 pm clear 清除本应用数据
        final Handler mainHandler = new Handler();
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                clearAppUserData(getPackageName());
            }
        }, 500);
    }

    public static Process execRuntimeProcess(String command) {
        // An IOException is printed and null is returned; the callers here ignore the result.
        Process p = null;
        try {
            p = Runtime.getRuntime().exec(command);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return p;
    }

    private void bindViews() {
        String appName = getApplicationName();
        String title = String.format(getString(R.string.app_recall_sub_title), appName);
        // The content string gets the app name for three format arguments.
        String content = String.format(getString(R.string.app_recall_content), appName, appName, appName);
        ((TextView) findViewById(R.id.recall_sub_title_tv)).setText(title);
        ((TextView) findViewById(R.id.recall_content_tv)).setText(content);
        findViewById(R.id.recall_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                revokePrivacyAndClearData();
            }
        });

        findViewById(R.id.back_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public String getApplicationName() {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = getApplicationContext().getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return (String) packageManager.getApplicationLabel(applicationInfo);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_recall_privacy);
        // bindViews must run after setContentView, because it looks up views in that layout.
        bindViews();
    }
}
