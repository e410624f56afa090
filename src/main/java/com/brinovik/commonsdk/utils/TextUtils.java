package com.brinovik.commonsdk.utils;

/**
 * Null checks for values read from prefs and JSON, where a missing value may also arrive as the
 * text "null".
 */
public abstract class TextUtils {

    /**
     * True for null, "" and "null".
     */
    public static boolean isNull(String str) {
        return StringUtils.isNullOrEmpty(str);
    }

    public static boolean isNotNull(String str) {
        return !isNull(str);
    }

    /**
     * True for null, "" and "null", also with surrounding whitespace.
     */
    public static boolean isNullString(String str) {
        return str == null || isNull(str.trim());
    }
}
