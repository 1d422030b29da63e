/*
 * Shares text through the system chooser and reports to the game at once. The callback is queued
 * on the main looper right after the chooser starts, so it arrives whether or not the user picks a
 * target.
 */
package com.weltaria.game.helper;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.weltaria.common.UserApp;
import com.weltaria.game.callback.CallbackBridge;

/**
 * Shares the app as text through the system chooser.
 */
public class ShareHelper {
    /**
     * Opens a chooser for "title content" (trimmed), then tells the game with
     * CallbackBridge.onShareApp(platType), posted on the main looper. The second argument and
     * resPaths (attachments) are "" in every call of this build and are not used.
     */
    public static void shareApp(final int platType, String extra, String title, String content, String[] resPaths) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Joining and then trimming means an empty title gives just the content, so ("", "Hi")
        // yields "Hi". A null title becomes the text "null".
        intent.putExtra(Intent.EXTRA_TEXT, (title + " " + content).trim());
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UserApp.curApp().startActivity(chooser);
        new Handler(Looper.getMainLooper()).post(() -> CallbackBridge.getInstance().onShareApp(platType));
    }
}
