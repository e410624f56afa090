/*
 * Turns a URL into a lowercase file extension by stripping its fragment, query and path, then
 * looks that extension up in the web SDK's MimeTypeMap singleton to get a MIME type.
 * getMimeTypeFromUrl chains both steps, while getMimeTypeFromExtension does only the lookup for
 * callers that already hold an extension.
 */
package com.brinovik.module_hybird.webview.cache;

import android.text.TextUtils;

import com.tencent.smtt.sdk.MimeTypeMap;

public class MimeTypeMapUtils {

    /**
     * 根据url获取对应的后缀名
     *
     * @param url url
     * @return 后缀名
     */
    public static String getFileExtensionFromUrl(String url) {
        String mimeType = "";
        String filename = url.toLowerCase();

        if (!TextUtils.isEmpty(filename)) {
            // Remove the anchor portion
            int pos = filename.lastIndexOf('#');
            // The test is pos > 0, so a '#' at index 0 is left in place; "a/b.js?v=2#top" becomes
            // "a/b.js?v=2".
            if (pos > 0) {
                filename = filename.substring(0, pos);
            }

            // Remove the parameter portion
            pos = filename.lastIndexOf('?');
            // The fragment is removed first, so a '?' inside it cannot cut the string;
            // "a/b.js?v=2" then becomes "a/b.js".
            if (pos > 0) {
                filename = filename.substring(0, pos);
            }

            // Remove the path portion
            pos = filename.lastIndexOf('/');
            // Keeps only the text after the last slash, "a/b.js" to "b.js"; a string with no slash
            // is kept whole.
            if (pos >= 0) {
                filename = filename.substring(pos + 1);
            }

            if (!filename.isEmpty()) {
                pos = filename.lastIndexOf('.');
                if (pos >= 0) {
                    // Everything after the last dot, so "lib.min.js" gives "js" and "file." gives
                    // an empty string.
                    mimeType = filename.substring(pos + 1);
                }
            }
        }

        return mimeType;
    }

    /**
     * 通过url来获取对应的mimetype
     *
     * @param url url
     * @return mimetype
     */
    public static String getMimeTypeFromUrl(String url) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(getFileExtensionFromUrl(url));
    }

    /**
     * 通过扩展名获取对应的mimetype
     *
     * @param extension 文件扩展名
     * @return mimetype
     */
    public static String getMimeTypeFromExtension(String extension) {
        MimeTypeMap mime = MimeTypeMap.getSingleton();
        return mime.getMimeTypeFromExtension(extension);
    }
}
