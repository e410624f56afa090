/*
 * String helpers for decoding URLs that contain Chinese characters and for several kinds of
 * emptiness checks.
 */
package com.brinovik.commonsdk.utils;

import android.text.TextUtils;

import app.base.LogHelper;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

public abstract class StringUtils {

    public static String decodeChineseUrl(String url) {
        try {
            // Decoding runs only if some character lies in the CJK Unified Ideographs block
            // U+4E00–U+9FFF; other URLs come back unchanged, even if they contain percent escapes.
            boolean hasChinese = url.chars().anyMatch(i -> i >= 0x4e00 && i <= 0x9fff);
            if (hasChinese) {
                try {
                    // String.valueOf(UTF_8) gives the charset name "UTF-8". URLDecoder also turns
                    // "+" into a space, and malformed escapes fall into the catch below.
                    String decodedUrl = URLDecoder.decode(url, String.valueOf(StandardCharsets.UTF_8));
                    LogHelper.verbose("ChineseUrlDecoder", "Decoded: " + decodedUrl);
                    return decodedUrl;
                } catch (Exception e) {
                    LogHelper.debug("ChineseUrlDecoder", "An error occurred during decoding: " + e.getMessage());
                }
            }
            return url;
        } catch (Exception e) {
            // A null url fails here with a NullPointerException and leads to a null return.
            e.printStackTrace();
        }
        return url;
    }

    public static boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    public static boolean isNullOrEmpty(String str) {
        // The literal text "null" counts as empty, which suits values produced by concatenating a
        // null.
        return str == null || str.length() == 0 || str.equals("null") || str.equals("");
    }

    /**
     * True for null, "" and text made only of whitespace.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

}
