/*
 * One static lookup that ignores its argument; callers get no text back from it.
 */
package com.jh.utils;

/**
 * The maker's lookup of hidden strings. Hidden strings are not decoded in this build.
 */
public class Base64Util {
    /**
     * Returns "" for every hidden string.
     */
    public static String getBase64Decode(String hidden) {
        return "";
    }
}
