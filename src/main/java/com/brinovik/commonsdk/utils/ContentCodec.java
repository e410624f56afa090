package com.brinovik.commonsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Reversible encoding of stored text (JSON kept in prefs or sent by the server): UTF-8 bytes in
 * Base64 without line breaks.
 */
public abstract class ContentCodec {

    public static String encode(String content) {
        if (content == null) {
            return null;
        }
        return Base64.encodeToString(content.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Reverses encode. Text that is not Base64 throws IllegalArgumentException.
     */
    public static String decode(String encoded) {
        if (encoded == null) {
            return null;
        }
        return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
    }

    public static boolean hasWhitespace(String content) {
        if (content == null) {
            return false;
        }
        for (int i = 0; i < content.length(); i++) {
            if (Character.isWhitespace(content.charAt(i))) {
                return true;
            }
        }
        return false;
    }
}
