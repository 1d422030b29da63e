/*
 * Turns text into single-line Base64 of its UTF-8 bytes, and maps null to an empty result so
 * callers never get null.
 */
package com.weltaria.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Text encoding for the game.
 */
public class TextEncoder {
    /** Base64 (no line breaks) of the UTF-8 bytes of body; "" for null. */
    public static String encode(String body) {
        if (body == null) {
            return "";
        }
        return Base64.encodeToString(body.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
