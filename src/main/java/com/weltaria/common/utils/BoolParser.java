/*
 * Turns switch strings from the settings into booleans, falling back to a default the caller
 * gives.
 */
package com.weltaria.common.utils;

import android.text.TextUtils;

/**
 * Switch values from the settings.
 */
public class BoolParser {
    /** "1"/"true" give true, "0"/"false" false (any case); empty or anything else gives def. */
    public static boolean parse(String value, boolean def) {
        if (TextUtils.isEmpty(value)) {
            return def;
        }
        if ("1".equals(value) || "true".equalsIgnoreCase(value)) {
            return true;
        }
        if ("0".equals(value) || "false".equalsIgnoreCase(value)) {
            return false;
        }
        // Values are not trimmed: " true" and "yes" both give def, while "TRUE" gives true.
        return def;
    }
}
