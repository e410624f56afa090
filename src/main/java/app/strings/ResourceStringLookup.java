/*
 * Resolves a text key to a string resource whose name is built by hashing the key. The caller's
 * fallback is returned when the name cannot be built, when resourcePackage has no such resource,
 * or when loading it fails.
 */
package app.strings;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 从资源文件中取字符串，资源文件中的 key，为原 key sha256 编码后并在前面加上 agc_ 后得到的
 */
abstract class ResourceStringLookup implements StringLookup {

    private final Context context;

    private final String resourcePackage;

    ResourceStringLookup(Context context, String resourcePackage) {
        this.context = context;
        this.resourcePackage = resourcePackage;
    }

    private static String hashedKey(String key) {
        try {
            // The key is hashed as UTF-8 bytes, so the name does not depend on the default
            // charset. Either checked failure gives an empty name, which getString treats as no
            // match. A null key throws.
            return "agc_" + 
                    ByteEncoder.encode(sha256(key.getBytes("UTF-8")));
        } catch (UnsupportedEncodingException | NoSuchAlgorithmException e) {
            return "";
        }
    }

    private static byte[] sha256(byte[] val) throws NoSuchAlgorithmException {
        MessageDigest md =  MessageDigest.getInstance("SHA-256");
        md.update(val);
        return md.digest();
    }


    @Override
    public String getString(String text, String fallback) {
        String defaultValue = fallback;

        String hashed = hashedKey(text);

        if (TextUtils.isEmpty(hashed)) {
            return defaultValue;
        }

        // getIdentifier returns 0 when resourcePackage has no string resource with this name.
        int resId = context.getResources().getIdentifier(hashed, "string", resourcePackage);

        if (resId == 0) {

            return defaultValue;
        }
        try {
            return context.getResources().getString(resId);
        } catch (Resources.NotFoundException e) {

            return defaultValue;
        }
    }
}
