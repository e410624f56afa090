/*
 * Encrypts strings with AES and carries the ciphertext as Base64 text: encrypt runs encryptBytes
 * and then base64Encode, and decrypt reverses this with base64Decode and then decryptBytes. Both
 * directions build the key directly from the key string's bytes, so the same key string must be
 * used on both sides. That string must give 16, 24 or 32 bytes, or Cipher.init throws
 * InvalidKeyException.
 */
package com.brinovik.commonsdk.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public abstract class AesUtil {

    /**
     * 解密Base64编码的密文
     */
    public static String decrypt(String encryptedData, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // Null or empty input returns null before any decoding, so callers must handle a null
        // result.
        if (isEmpty(encryptedData)) {
            return null;
        }

        byte[] encryptedBytes = base64Decode(encryptedData);

        return decryptBytes(encryptedBytes, key);
    }

    public static String decryptBytes(byte[] encryptedBytes, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] decryptedBytes;
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        // The key bytes are used as they are, with no hashing or stretching; for example, a
        // 16-character ASCII key gives a 128-bit AES key.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        // doFinal removes the PKCS5 padding. Input whose length is not a multiple of 16 throws
        // IllegalBlockSizeException, and a wrong key usually surfaces as BadPaddingException.
        decryptedBytes = cipher.doFinal(encryptedBytes);

        return new String(decryptedBytes);
    }

    /**
     * 加密并返回Base64编码的密文
     */
    public static String encrypt(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedBytes = encryptBytes(data, key);
        return base64Encode(encryptedBytes);
    }

    public static byte[] encryptBytes(String data, String key) throws InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encryptedBytes;
        KeyGenerator kgen = KeyGenerator.getInstance("AES");
        kgen.init(128);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(), "AES"));
        // The plaintext is encoded as UTF-8, and padding rounds the output up to the next multiple
        // of 16 bytes: 5 bytes become 16, and 16 bytes become 32.
        encryptedBytes = cipher.doFinal(data.getBytes(StandardCharsets.UTF_8));
        return encryptedBytes;
    }

    /**
     * base64解码方法
     */
    public static byte[] base64Decode(String base64Data) {
        if (isEmpty(base64Data)) {
            return null;
        }
        // Input that is not valid Base64 makes Base64.decode throw IllegalArgumentException, which
        // is not among the declared exceptions.
        return Base64.decode(base64Data, Base64.DEFAULT);
    }

    public static String base64Encode(byte[] encryptedBytes) {
        // DEFAULT inserts line breaks into long output and ends it with a newline, and
        // base64Decode with DEFAULT accepts that form.
        return Base64.encodeToString(encryptedBytes, Base64.DEFAULT);
    }

    private static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }
}
