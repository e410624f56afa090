// Stand-in for Matisse (com.zhihu.matisse.MimeType): the image types the picker may choose.
package com.zhihu.matisse;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * This stub lists only the five image types, unlike Matisse, whose MimeType also has video types
 * such as MP4.
 */
public enum MimeType {
    JPEG("image/jpeg", "jpg", "jpeg"),
    PNG("image/png", "png"),
    GIF("image/gif", "gif"),
    BMP("image/x-ms-bmp", "bmp"),
    WEBP("image/webp", "webp");

    private final String mMimeTypeName;
    private final Set<String> mExtensions;

    MimeType(String mimeTypeName, String... extensions) {
        mMimeTypeName = mimeTypeName;
        mExtensions = new HashSet<>(Arrays.asList(extensions));
    }

    public static Set<MimeType> ofImage() {
        return EnumSet.of(JPEG, PNG, GIF, BMP, WEBP);
    }

    @Override
    public String toString() {
        return mMimeTypeName;
    }

    /**
     * True if the resolver reports this type for the uri, or the uri's path ends in one of this
     * type's extensions.
     */
    public boolean checkType(ContentResolver resolver, Uri uri) {
        if (uri == null) {
            return false;
        }
        String type = resolver != null ? resolver.getType(uri) : null;
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
            if (ext != null && mExtensions.contains(ext.toLowerCase(Locale.US))) {
                return true;
            }
            String path = uri.getPath();
            int dot = path != null ? path.lastIndexOf('.') : -1;
            return dot >= 0 && mExtensions.contains(path.substring(dot + 1).toLowerCase(Locale.US));
        }
        return mMimeTypeName.equals(type) || (this == BMP && "image/bmp".equals(type));
    }
}
