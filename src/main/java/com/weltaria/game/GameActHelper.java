/*
 * Static helpers that the game activity calls. Scene and game-id notices go to the SDK log,
 * reaching the home screen is sent as an analytics event, and links open in a browser. Text is
 * checked against a word list that is read once from an asset, on the first check, and then kept
 * in a static field for the rest of the process.
 */
package com.weltaria.game;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.weltaria.app.util.SdkUtils;
import com.weltaria.common.UserApp;
import com.wedobest.common.statistic.Analytics;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Game-side services of the main activity: scene events, links and the sensitive-word list.
 */
public class GameActHelper {
    /** Asset with the sensitive words, one per line. */
    private static final String WORDS_FILE = "sensitive_words.txt";
    /**
     * Null until the first check. After that it is never null, and it stays empty when the asset
     * could not be opened.
     */
    private static List<String> words;

    public static void gameFirstSenceLoadEnd() {
        SdkUtils.log("gameFirstSenceLoadEnd");
    }

    /** Reports that the home screen was reached. */
    public static void onEventHomeApp() {
        Analytics.onEvent("home_app", new HashMap<String, Object>());
    }

    public static void setGameId(int id) {
        SdkUtils.log("setGameId:" + id);
    }

    /** Opens url in the browser. The flag is not used by this build (its caller passes false). */
    public static void openUrl(String url, boolean flag) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The new-task flag is needed because the activity is started from the application
        // context, not from an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        UserApp.curApp().startActivity(intent);
    }

    /** The listed words that occur in text, comma-separated in list order; "" when none do. */
    public static String checkSensitiveWord(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        List<String> found = new ArrayList<>();
        for (String word : loadWords()) {
            // A plain, case-sensitive substring match. With words ["ab", "b"], the text "abc"
            // yields "ab,b". A word that occurs several times in the text is still listed once.
            if (text.contains(word)) {
                found.add(word);
            }
        }
        return TextUtils.join(",", found);
    }

    /**
     * Synchronized so that concurrent first checks read the asset only once. A failure while
     * reading is logged and keeps the lines already added.
     */
    private static synchronized List<String> loadWords() {
        if (words == null) {
            words = new ArrayList<>();
            try (BufferedReader in = new BufferedReader(new InputStreamReader(
                    UserApp.curApp().getAssets().open(WORDS_FILE), StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    if (!line.trim().isEmpty()) {
                        words.add(line.trim());
                    }
                }
            } catch (Exception e) {
                SdkUtils.log("GameActHelper", "no sensitive words: " + e);
            }
        }
        return words;
    }
}
