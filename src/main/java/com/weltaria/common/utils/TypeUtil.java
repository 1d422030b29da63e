/*
 * Converts loosely typed values to String, int, double and boolean without throwing. Null and
 * unparseable text fall back to "", 0 or false, and asInt is derived from asDouble.
 */
package com.weltaria.common.utils;

/**
 * Lenient conversions of loosely typed values (cached objects, settings text).
 */
public class TypeUtil {
    /** The text of value, "" for null. */
    public static String asString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    /** A number or numeric text as int; 0 otherwise. */
    public static int asInt(Object value) {
        // The cast truncates toward zero and saturates: "3.9" gives 3, "-3.9" gives -3, 1e10 gives
        // Integer.MAX_VALUE, and "NaN" gives 0. Trimming in asDouble lets padded text such as " 12
        // " parse.
        return (int) asDouble(value);
    }

    /** A number or numeric text as double; 0 otherwise. */
    public static double asDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return Double.parseDouble(asString(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A Boolean, or the text "true" (any case). */
    public static boolean asBoolean(Object value) {
        return value instanceof Boolean ? (Boolean) value : Boolean.parseBoolean(asString(value));
    }

    public static String toStringValue(int value) {
        return String.valueOf(value);
    }
}
