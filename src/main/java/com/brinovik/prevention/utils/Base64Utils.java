/*
 * Wraps Android's Base64 with null checks: each method returns null for null input, and the
 * decoders turn malformed input into a fallback value instead of an exception.
 */
package com.brinovik.prevention.utils;

import android.util.Base64;

/**
 * base64加解密
 *
 * 提供base64编码和解码功能
 */
public class Base64Utils {
    /**
     * 编码字符串
     *
     * @param dataString
     * @return 编码后的字符串
     */
    public static String encodeToString(String dataString) {

        if (dataString == null) {
            return null;
        }
        // getBytes and new String both use the platform default charset, so encodeToString and
        // decodeToString round-trip text only when that charset is the same on both ends.
        byte[] dataBytes = dataString.getBytes();
        return Base64.encodeToString(dataBytes, Base64.DEFAULT);
    }

    /**
     * 解码字符串
     */
    public static String decodeToString(String dataString) {
        if (dataString == null) {
            return null;
        }
        try {
            byte[] dataBytes = Base64.decode(dataString, Base64.DEFAULT);
            return new String(dataBytes);
        } catch (Exception e) {
            // A string that is not valid Base64 is returned unchanged, so the caller cannot tell
            // decoded text from undecodable input.
            return dataString;
        }
    }

    /**
     * 编码字节数组
     */
    public static String encodeBytes(byte[] dataBytes) {
        if (dataBytes == null) {
            return null;
        }
        return Base64.encodeToString(dataBytes, Base64.DEFAULT);
    }

    /**
     * 解码为字节数组
     */
    public static byte[] decodeToBytes(String dataString) {
        if (dataString == null) {
            return null;
        }

        try {
            return Base64.decode(dataString, Base64.DEFAULT);
        } catch (Exception e) {
            // Here a decode failure gives null, the same result as null input.
            return null;
        }
    }

}
