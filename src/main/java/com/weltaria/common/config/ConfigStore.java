/*
 * Loads the JSON settings asset on first access and caches the parsed object for the life of the
 * process. Every lookup goes through getSection, which covers missing sections, so callers always
 * get a non-null object.
 */
package com.weltaria.common.config;

import android.content.Context;

import com.weltaria.common.UserApp;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's settings, read once from the asset app_config.json. Its "online" section holds the
 * online parameters; the other sections ("constants", "hosts", "ads") are read by their owners
 * through getSection.
 */
public class ConfigStore {
    public static final String FILE = "app_config.json";
    private static JSONObject settings;

    /** The online parameter under key, or "" when it is absent. Never null. */
    public static String getValue(String key) {
        return getSection("online").optString(key, "");
    }

    /** A section of the settings; an empty object when the section or the file is missing. */
    public static JSONObject getSection(String name) {
        JSONObject section = load().optJSONObject(name);
        return section != null ? section : new JSONObject();
    }

    private static synchronized JSONObject load() {
        if (settings == null) {
            // If reading fails, read returns an empty object, and that is cached too. The asset is
            // then not read again, and every section stays empty until the process restarts.
            settings = read(UserApp.curApp());
        }
        return settings;
    }

    private static JSONObject read(Context ctx) {
        try (InputStream in = ctx.getAssets().open(FILE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            // The bytes are collected first and decoded as UTF-8 only once, so a multi-byte
            // character split across two 4096-byte reads stays intact.
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
        } catch (Exception e) {
            UserApp.LogE("ConfigStore", "settings not readable: " + e);
            return new JSONObject();
        }
    }
}
