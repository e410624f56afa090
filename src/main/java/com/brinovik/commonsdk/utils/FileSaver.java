/*
 * Saves byte payloads, given as a JSON array of integers or as Base64 text, to shared storage on
 * Android and reports where they landed. Names with an image extension go to the MediaStore images
 * collection. Anything else goes to Downloads, through MediaStore on API 29+ or as a plain file in
 * the public Download folder before that. The public *Result methods run a save, then turn the
 * returned URI, path or error text into a JSON object with path, fileName and sometimes error,
 * converting MediaStore URIs to media document URIs on the way. Separate helpers write into the
 * app-private print_cache folder, render a View to a PNG, push an existing image into the gallery,
 * and map document URIs back to MediaStore URIs.
 */
package com.brinovik.commonsdk.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.tencent.smtt.sdk.MimeTypeMap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;

import app.base.LogHelper;

public class FileSaver {

    /**
     * Drawing happens on the calling thread, which must own the view because draw reads its
     * current state. Only the PNG encoding and the file write move to a pooled background thread.
     * A width or height of zero makes createBitmap throw, so saveViewToCache lays the view out
     * first when it has no size.
     */
    private static void doSaveViewToCache(final Context context, final View view, final File cachedFile) {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        // The task captures the bitmap, so the caller returns before the file exists, and nothing
        // signals when the write finishes. Failures are only printed.
        Executors.newCachedThreadPool().submit(new Runnable() {
            @Override
            public void run() {
                FileOutputStream fOut = null;
                try {
                    fOut = new FileOutputStream(cachedFile);
                    // PNG is lossless, so the encoder ignores the quality value 100.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                    fOut.flush();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (fOut != null) {
                        try {
                            fOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Reads the DISPLAY_NAME column of the first row for the URI. A null cursor, an empty result
     * or any exception during the query yields null, which resolvePathAndUri replaces with the
     * caller's file name.
     */
    private static String getDisplayNameFromUri(Uri uri, Context context) {
        try {
            String[] projection = {MediaStore.MediaColumns.DISPLAY_NAME};
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        return cursor.getString(0);
                    }
                } finally {
                    // Closing in finally releases the cursor even when the early return for the
                    // first row is taken.
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the DATA column, which holds a file-system path. Unlike the display-name lookup,
     * query failures propagate to the caller, and getColumnIndexOrThrow throws if the provider
     * lacks the column. Returns null when the cursor is null or empty.
     */
    private static String getFilePathFromContentUri(Uri uri, Context context) {
        String filePath = null;
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};

        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(uri, filePathColumn, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
                    filePath = cursor.getString(columnIndex);
                }
            } finally {
                cursor.close();
            }
        }
        return filePath;
    }

    /**
     * Classifies by the text after the last dot, ignoring case. "Photo.JPG" gives "image", while
     * "report.pdf", "a." or a name without a dot gives "file". saveFile uses this to choose
     * between the gallery and Downloads.
     */
    private static String getFileTypeFromName(String fileName) {
        int lastDotIndex = fileName.lastIndexOf('.');
        if (lastDotIndex == -1) return "file";

        String ext = fileName.substring(lastDotIndex + 1).toLowerCase();
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
                return "image";
            default:
                return "file";
        }
    }
    /**
     * Compares canonical paths, so ".." segments and symbolic links are resolved before the check.
     * The directory path gets a trailing separator first: for dir /data/x, the file /data/xy/f is
     * rejected while /data/x/f passes. An IOException during canonicalisation counts as outside.
     */
    private static boolean isInsideDir(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Extracts the extension from the name with the imported MimeTypeMap and looks up its MIME
     * type after lowercasing it. Every caller supplies its own default when the lookup yields
     * null.
     */
    private static String getMimeType(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
    }

    /**
     * Check whether a URI is a document URI (its host contains "media.documents").
     */
    private static boolean isDocumentUri(Uri uri) {
        // A URI with a null host, such as a file URI, is not a document URI. For a content URI the
        // test is a substring match on the authority.
        return uri.getHost() != null && uri.getHost().contains("media.documents");
    }

    /**
     * Refresh the gallery by adding the saved image to MediaStore.
     * Runs on a background thread.
     * Uses MediaStore.Images API for Android 10+ scoped storage.
     */
    public static void refreshToGallery(final Context context, final File imageFile) {
        // Each call creates its own single-thread executor. Calling shutdown right after execute
        // lets the queued task finish, and then the thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(() -> {
            try {
                // The MIME type is guessed from the file name only, and an unknown extension falls
                // back to image/jpeg.
                String mimeType = getMimeType(imageFile.getName());
                if (mimeType == null) mimeType = "image/jpeg";

                // From API 29 the bytes are copied into a new MediaStore row under Pictures, so
                // the gallery entry is a separate copy of imageFile. Older versions instead send a
                // scanner broadcast that indexes the file where it already sits.
                if (android.os.Build.VERSION.SDK_INT >= 29) {
                    // Android 10+: copy file into MediaStore Pictures directly
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
                    values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
                    // IS_PENDING 1 hides the new row from other apps while its bytes are still
                    // being written.
                    values.put(MediaStore.Images.Media.IS_PENDING, 1);

                    android.net.Uri insertedUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    if (insertedUri != null) {
                        // Both streams close through try-with-resources before the pending flag is
                        // cleared. This means the row is published only after the copy completes.
                        try (OutputStream out = context.getContentResolver().openOutputStream(insertedUri)) {
                            if (out == null) {
                                LogHelper.debug("FileSaver", "[refreshToGallery] Failed to open output stream");
                                return;
                            }
                            try (FileInputStream in = new FileInputStream(imageFile)) {
                                byte[] buf = new byte[8192];
                                int len;
                                while ((len = in.read(buf)) != -1) {
                                    out.write(buf, 0, len);
                                }
                            }
                            out.flush();
                        }
                        // The values object is reused, so clearing it makes the update change only
                        // IS_PENDING, setting it to 0 so the image becomes visible.
                        values.clear();
                        values.put(MediaStore.Images.Media.IS_PENDING, 0);
                        context.getContentResolver().update(insertedUri, values, null, null);
                        LogHelper.info("FileSaver", "[refreshToGallery] copied to gallery: " + insertedUri.toString());
                    } else {
                        LogHelper.debug("FileSaver", "[refreshToGallery] Failed to create MediaStore record");
                    }
                } else {
                    // Android 9-: use media scan broadcast
                    context.sendBroadcast(new android.content.Intent(
                            android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            android.net.Uri.fromFile(imageFile)));
                    LogHelper.info("FileSaver", "[refreshToGallery] sent media scan broadcast");
                }
            } catch (Exception e) {
                // Any exception inside the task is logged here. The caller has already returned
                // and receives no result.
                LogHelper.errorWithCause("FileSaver", "[refreshToGallery] error", e);
            }
        });
        executor.shutdown();
    }

    private static void resolvePathAndUri(Context context, String result, String fileName, com.alibaba.fastjson.JSONObject resultObj) {
        LogHelper.info("FileSaver", "[resolvePathAndUri] result=" + result + ", fileName=" + fileName);
        LogHelper.info("FileSaver", "[resolvePathAndUri] result startsWith content:// = " + (result != null && result.startsWith("content://")));

        if (result == null || result.isEmpty()) {
            // Case: null or empty
            LogHelper.info("FileSaver", "[resolvePathAndUri] -> null/empty branch");
            resultObj.put("path", null);
            resultObj.put("fileName", null);
        } else if (result.startsWith("content://")) {
            // Case: content URI - convert MediaStore URI to document URI
            Uri uri = Uri.parse(result);
            Uri documentUri = toDocumentUri(uri);
            LogHelper.info("FileSaver", "[resolvePathAndUri] -> content URI branch: original=" + result + ", converted=" + documentUri.toString() + ", isDocumentUri=" + isDocumentUri(documentUri));
            resultObj.put("path", documentUri.toString());
            // For converted URIs the caller's name is reported without a query. For unconverted
            // ones the provider's DISPLAY_NAME is preferred, with the caller's name as the
            // fallback.
            if (isDocumentUri(documentUri)) {
                resultObj.put("fileName", fileName);
            } else {
                String originalFileName = getDisplayNameFromUri(uri, context);
                resultObj.put("fileName", originalFileName != null ? originalFileName : fileName);
            }
        } else if (result.startsWith("/")) {
            // Case: local file path
            LogHelper.info("FileSaver", "[resolvePathAndUri] -> file path branch");
            resultObj.put("path", result);
            // The reported name is the last path component, so /storage/emulated/0/Download/a.pdf
            // gives a.pdf.
            File imgFile = new File(result);
            resultObj.put("fileName", imgFile.getName());
        } else {
            // Case: error message
            LogHelper.info("FileSaver", "[resolvePathAndUri] -> error/other branch");
            resultObj.put("path", null);
            resultObj.put("fileName", null);
            // This branch also receives exception messages, because saveFile and saveFile64 return
            // e.getMessage() in place of a location.
            resultObj.put("error", result);
        }
    }

    /**
     * Every element must be an Integer. byteValue keeps the low eight bits, so 255 becomes -1 and
     * 256 becomes 0, which lets unsigned byte values 0 to 255 pass through intact. A non-Integer
     * element or any save failure is caught, and its message is returned as though it were the
     * result string.
     */
    public static String saveFile(Context context, String name, JSONArray data) {
        try {
            byte[] b = new byte[data.length()];
            for (int i = 0; i < data.length(); i++)
                b[i] = ((Integer) data.get(i)).byteValue();
            return saveFile(context, name, b);
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }

    /**
     * Everything up to and including the first comma is dropped. A data URL like
     * "data:image/png;base64,<payload>" therefore decodes only its payload, while bare Base64 with
     * no comma is decoded whole. Malformed Base64 makes Base64.decode throw
     * IllegalArgumentException, whose message is returned.
     */
    public static String saveFile64(Context context, String name, String data64) {
        try {
            int index = data64.indexOf(',');
            if (index != -1) {
                data64 = data64.substring(index + 1);
            }
            return saveFile(context, name, Base64.decode(data64, Base64.DEFAULT));
        } catch (Exception e) {
            e.printStackTrace();
            return e.getMessage();
        }
    }


    /**
     * Save base64 encoded data and return a JSON object with path and fileName.
     */
    public static com.alibaba.fastjson.JSONObject saveFile64Result(Context context, String name, String data64){
        // saveFile64 already turns its own exceptions into strings. The catch below therefore only
        // sees exceptions escaping resolvePathAndUri or the logging calls.
        LogHelper.info("FileSaver", "[saveFile64Result] ENTRY fileName=" + name);
        com.alibaba.fastjson.JSONObject resultObj = new com.alibaba.fastjson.JSONObject();
        try {
            String result = saveFile64(context, name, data64);
            LogHelper.info("FileSaver", "[saveFile64Result] saveFile64 returned: " + result);

            resolvePathAndUri(context, result, name, resultObj);
            LogHelper.info("FileSaver", "[saveFile64Result] FINAL result JSON: " + resultObj.toJSONString());
            return resultObj;
        } catch (Exception e) {
            e.printStackTrace();
            resultObj.put("path", null);
            resultObj.put("error", e.getMessage());
            return resultObj;
        }
    }

    /**
     * Same flow as saveFile64Result, for the integer-array form. A null jsonArray is logged as
     * "null" and then fails inside saveFile, where it is caught and surfaces as an error string or
     * a null result.
     */
    public static com.alibaba.fastjson.JSONObject saveFileResult(Context context, String name, JSONArray jsonArray) {
        LogHelper.info("FileSaver", "[saveFileResult] ENTRY fileName=" + name + ", jsonArray.length=" + (jsonArray != null ? jsonArray.length() : "null"));
        com.alibaba.fastjson.JSONObject resultObj = new com.alibaba.fastjson.JSONObject();
        try {
            String result = saveFile(context, name, jsonArray);
            LogHelper.info("FileSaver", "[saveFileResult] saveFile returned: " + result);

            resolvePathAndUri(context, result, name, resultObj);
            LogHelper.info("FileSaver", "[saveFileResult] FINAL result JSON: " + resultObj.toJSONString());
            return resultObj;
        } catch (Exception e) {
            e.printStackTrace();
            resultObj.put("path", null);
            resultObj.put("error", e.getMessage());
            return resultObj;
        }
    }

    /**
     * Routing depends on the extension only. Image extensions go to the gallery, which returns a
     * URI or null. Everything else goes to Downloads, which returns a URI, an absolute path or an
     * empty string.
     */
    private static String saveFile(Context context, String name, byte[] data) throws IOException {
        String fileType = getFileTypeFromName(name);
        if ("image".equals(fileType)) {
            return saveImageToGallery(context, data, name);
        } else {
            return saveFileToDownloads(context, data, name);
        }
    }

    /**
     * On API 29 and later the bytes go into a new MediaStore Downloads row, and the row's content
     * URI is returned. Earlier versions write a plain file into the public Download directory and
     * return its absolute path. Every failure path ends in an empty string rather than null or an
     * exception.
     */
    public static String saveFileToDownloads(Context context, byte[] data, String fileName) {
        String mimeType = getMimeType(fileName);
        // Extensions without a known MIME type are stored as generic binary data.
        if (mimeType == null) mimeType = "application/octet-stream";

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Downloads.DISPLAY_NAME, fileName);
            values.put(MediaStore.Downloads.MIME_TYPE, mimeType);
            values.put(MediaStore.Downloads.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS);

            Uri uri = context.getContentResolver().insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values);
            if (uri != null) {
                try (OutputStream output = context.getContentResolver().openOutputStream(uri)) {
                    if (output != null) {
                        output.write(data);
                        // Returning inside the try still closes the stream first, so the bytes are
                        // written before the caller sees the URI.
                        return uri.toString();
                    } else {
                        LogHelper.debug("FileSaver", "Failed to open output stream for URI: " + uri.toString());
                    }
                } catch (IOException e) {
                    LogHelper.errorWithCause("FileSaver", "Failed to write data to the file.", e);
                }
            } else {
                LogHelper.debug("FileSaver", "Failed to create new MediaStore record.");
            }
        } else {
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // mkdirs runs only when the directory is missing. If it fails, nothing is written.
            if (downloadDir.exists() || downloadDir.mkdirs()) {
                File file = new File(downloadDir, fileName);
                // Rejects names that resolve outside the Download directory, such as "../x.pdf",
                // before any file is opened.
                if (!isInsideDir(downloadDir, file)) {
                    LogHelper.debug("FileSaver", "Invalid file name: " + fileName);
                    return "";
                }
                // FileOutputStream truncates by default, so an existing file with the same name is
                // overwritten.
                try (FileOutputStream output = new FileOutputStream(file)) {
                    output.write(data);
                    // FileOutputStream is unbuffered, so the bytes are already in the file when
                    // the scanner is asked to index it. The scan is requested only after a
                    // successful write.
                    context.sendBroadcast(new android.content.Intent(
                            android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
                    return file.getAbsolutePath();
                } catch (IOException e) {
                    LogHelper.errorWithCause("FileSaver", "Failed to write data to the file.", e);
                }
            } else {
                LogHelper.debug("FileSaver", "Failed to create directory: " + downloadDir.getAbsolutePath());
            }
        }
        return "";
    }

    /**
     * Save byte data to app internal storage.
     * Path: getFilesDir()/print_cache/
     */
    public static File saveFileToPrivate(Context context, byte[] data, String fileName) {
        // Files land in getFilesDir()/print_cache. The result of mkdirs is not checked, so a
        // failure shows up as an IOException when the file is opened.
        File cacheDir = new File(context.getFilesDir(), "print_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // A millisecond timestamp prefix keeps repeated saves of the same name apart, producing
        // names like "<millis>_label.pdf".
        String uniqueFileName = System.currentTimeMillis() + "_" + fileName;
        File file = new File(cacheDir, uniqueFileName);
        // The check runs on the prefixed name. A name with separators or ".." segments that
        // resolves outside print_cache returns null without writing.
        if (!isInsideDir(cacheDir, file)) {
            LogHelper.debug("FileSaver", "[saveFileToPrivate] invalid file name: " + fileName);
            return null;
        }

        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(data);
            output.flush();
            // sync forces the bytes to the storage device before the File is returned. As a
            // result, the size logged next and any reader opened right after see the full content.
            output.getFD().sync();
            LogHelper.info("FileSaver", "[saveFileToPrivate] success: " + file.getAbsolutePath() + ", size=" + file.length() + ", inputData=" + data.length);
            return file;
        } catch (IOException e) {
            LogHelper.errorWithCause("FileSaver", "[saveFileToPrivate] failed", e);
        }
        return null;
    }

    /**
     * Accepts any name, not only those saveFile routes here. A name without a dot gets ".jpg"
     * appended, so "scan" becomes "scan.jpg". The row goes into the images collection, under
     * Pictures on API 29+, and its content URI is returned. Every failure returns null, which
     * resolvePathAndUri treats like an empty result.
     */
    public static String saveImageToGallery(Context context, byte[] data, String fileName) {
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex != -1) {
            String namePart = fileName.substring(0, dotIndex);
            String extPart = fileName.substring(dotIndex);
            fileName = namePart + (extPart.contains("..") ? extPart.substring(extPart.lastIndexOf('.')) : extPart);
        } else {
            fileName = fileName + ".jpg";
        }

        String mimeType = getMimeType(fileName);
        if (mimeType == null) mimeType = "image/jpeg";

        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, mimeType);
        // RELATIVE_PATH is only set from API 29. Earlier versions leave the location to
        // MediaStore.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }

        // No IS_PENDING flag is set here, unlike in refreshToGallery, so the row exists before its
        // bytes are written.
        Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream output = context.getContentResolver().openOutputStream(uri)) {
                if (output != null) {
                    output.write(data);
                    output.flush();
                    LogHelper.info("FileSaver", "saveImageToGallery: mediaStoreUri=" + uri.toString() + ", fileName=" + fileName);
                    return uri.toString();
                } else {
                    LogHelper.debug("FileSaver", "Failed to open output stream for URI: " + uri.toString());
                }
            } catch (IOException e) {
                LogHelper.errorWithCause("FileSaver", "Failed to write data to the file.", e);
            }
        } else {
            LogHelper.debug("FileSaver", "Failed to create new MediaStore record.");
        }
        return null;
    }

    /**
     * Save byte data (image) to app internal storage.
     * Path: getFilesDir()/print_cache/
     * Same as saveFileToPrivate but appends .jpg if the name has no extension.
     */
    public static File saveImageToPrivate(Context context, byte[] data, String fileName) {
        // The name is normalised as in saveImageToGallery before the timestamp prefix is added, so
        // "label" ends up as "<millis>_label.jpg".
        int dotIndex = fileName.lastIndexOf('.');
        if (dotIndex != -1) {
            String namePart = fileName.substring(0, dotIndex);
            String extPart = fileName.substring(dotIndex);
            fileName = namePart + (extPart.contains("..") ? extPart.substring(extPart.lastIndexOf('.')) : extPart);
        } else {
            fileName = fileName + ".jpg";
        }
        File cacheDir = new File(context.getFilesDir(), "print_cache");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        String uniqueFileName = System.currentTimeMillis() + "_" + fileName;
        File file = new File(cacheDir, uniqueFileName);
        if (!isInsideDir(cacheDir, file)) {
            LogHelper.debug("FileSaver", "[saveImageToPrivate] invalid file name: " + fileName);
            return null;
        }

        try (FileOutputStream output = new FileOutputStream(file)) {
            output.write(data);
            output.flush();
            output.getFD().sync(); // Ensure data is flushed to file system
            LogHelper.info("FileSaver", "[saveImageToPrivate] success: " + file.getAbsolutePath() + ", size=" + file.length() + ", inputData=" + data.length);
            return file;
        } catch (IOException e) {
            LogHelper.errorWithCause("FileSaver", "[saveImageToPrivate] failed", e);
        }
        return null;
    }

    /**
     * Save a view to cache directory as PNG file
     * Handles views that haven't been laid out yet (width/height = 0)
     */
    public static void saveViewToCache(final Context context, final View view, final File cachedFile) {
        // If view has already been laid out, save immediately
        if (view.getWidth() > 0 && view.getHeight() > 0) {
            // A view that has already been laid out is captured at its current size without
            // waiting.
            doSaveViewToCache(context, view, cachedFile);
            return;
        }

        // Otherwise, post to message queue to wait for layout
        view.post(new Runnable() {
            // The runnable runs later on the view's UI thread. The capture then reflects the
            // forced layout below, not the constraints of the view's parent.
            @Override
            public void run() {
                // Force layout for the view
                int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                // UNSPECIFIED specs let the view report its natural size with no parent limit. A
                // view whose measured size is still zero makes createBitmap throw inside
                // doSaveViewToCache.
                view.measure(widthMeasureSpec, heightMeasureSpec);
                // Laying out at origin 0,0 gives the view the measured bounds that
                // doSaveViewToCache reads through getWidth and getHeight.
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

                // Now save the view
                doSaveViewToCache(context, view, cachedFile);
            }
        });
    }

    /**
     * Convert a MediaStore URI (content://media/external/images/media/{id})
     * to a document URI (content://com.android.providers.media.documents/image:{id}).
     * Returns the original URI if it's already a document URI or if conversion fails.
     */
    private static Uri toDocumentUri(Uri mediaStoreUri) {
        // Already-converted URIs pass through, so calling this twice gives the same result as
        // calling it once.
        if (isDocumentUri(mediaStoreUri)) {
            LogHelper.info("FileSaver", "[toDocumentUri] already document URI: " + mediaStoreUri.toString());
            return mediaStoreUri;
        }

        try {
            String originalUri = mediaStoreUri.toString();
            LogHelper.info("FileSaver", "[toDocumentUri] input MediaStore URI: " + originalUri);

            String mediaId = mediaStoreUri.getLastPathSegment();
            if (mediaId == null) {
                LogHelper.warning("FileSaver", "[toDocumentUri] cannot extract ID from URI: " + originalUri);
                return mediaStoreUri;
            }
            LogHelper.info("FileSaver", "[toDocumentUri] extracted ID from lastPathSegment: " + mediaId);

            Uri documentUri = null;
            // The prefix tests expect the volume name "external". A URI on another volume, such as
            // external_primary, matches none of them and is returned unchanged.
            if (originalUri.startsWith("content://media/external/images/")) {
                documentUri = DocumentsContract.buildDocumentUri(
                        "com.android.providers.media.documents", "image:" + mediaId);
                LogHelper.info("FileSaver", "[toDocumentUri] images -> " + documentUri.toString());
            } else if (originalUri.startsWith("content://media/external/video/")) {
                documentUri = DocumentsContract.buildDocumentUri(
                        "com.android.providers.media.documents", "video:" + mediaId);
                LogHelper.info("FileSaver", "[toDocumentUri] video -> " + documentUri.toString());
            } else if (originalUri.startsWith("content://media/external/audio/")) {
                documentUri = DocumentsContract.buildDocumentUri(
                        "com.android.providers.media.documents", "audio:" + mediaId);
                LogHelper.info("FileSaver", "[toDocumentUri] audio -> " + documentUri.toString());
            } else if (originalUri.startsWith("content://media/external/downloads/")) {
                // Downloads map to a "raw:" document id. toMediaStoreUri does not reverse this and
                // returns such URIs unchanged.
                documentUri = DocumentsContract.buildDocumentUri(
                        "com.android.providers.media.documents", "raw:" + mediaId);
                LogHelper.info("FileSaver", "[toDocumentUri] downloads -> " + documentUri.toString());
            }

            if (documentUri != null) {
                return documentUri;
            }

            LogHelper.warning("FileSaver", "[toDocumentUri] unmatched URI pattern: " + originalUri + ", returning as-is");
            return mediaStoreUri;
        } catch (Exception e) {
            LogHelper.errorWithCause("FileSaver", "[toDocumentUri] failed: " + e.getMessage(), e);
            return mediaStoreUri;
        }
    }

    /**
     * Convert a document URI (content://com.android.providers.media.documents/image:{id})
     * back to a MediaStore URI (content://media/external/images/media/{id}).
     * This is the reverse of toDocumentUri() for image, video and audio URIs.
     * Returns the original URI if it's not a document URI or if conversion fails.
     */
    public static Uri toMediaStoreUri(Uri documentUri) {
        LogHelper.info("FileSaver", "[toMediaStoreUri] input: " + documentUri.toString());

        // Only URIs whose host contains "media.documents" are converted. Every other URI is
        // returned as given.
        if (!isDocumentUri(documentUri)) {
            LogHelper.info("FileSaver", "[toMediaStoreUri] not a document URI, returning as-is");
            return documentUri;
        }

        try {
            // getDocumentId throws IllegalArgumentException for a URI without a document path.
            // That case lands in the catch and yields the input.
            String docId = DocumentsContract.getDocumentId(documentUri);
            LogHelper.info("FileSaver", "[toMediaStoreUri] docId: " + docId);

            if (docId == null || !docId.contains(":")) {
                LogHelper.warning("FileSaver", "[toMediaStoreUri] invalid docId format: " + docId);
                return documentUri;
            }

            // For a docId of "image:", split leaves a single part, so parts[1] throws and the
            // catch returns the input. Parts after the second are ignored, so "image:42:x" yields
            // id 42.
            String[] parts = docId.split(":");
            String mediaType = parts[0];
            String mediaId = parts[1];

            Uri mediaStoreUri = null;
            // Only image, video and audio types are mapped back. Every other type, including raw
            // from downloads, returns the input.
            switch (mediaType) {
                case "image":
                    mediaStoreUri = Uri.parse("content://media/external/images/media/" + mediaId);
                    break;
                case "video":
                    mediaStoreUri = Uri.parse("content://media/external/video/media/" + mediaId);
                    break;
                case "audio":
                    mediaStoreUri = Uri.parse("content://media/external/audio/media/" + mediaId);
                    break;
                default:
                    LogHelper.warning("FileSaver", "[toMediaStoreUri] unknown type: " + mediaType);
                    return documentUri;
            }

            LogHelper.info("FileSaver", "[toMediaStoreUri] converted: " + mediaStoreUri.toString());
            return mediaStoreUri;
        } catch (Exception e) {
            LogHelper.errorWithCause("FileSaver", "[toMediaStoreUri] failed: " + e.getMessage(), e);
            return documentUri;
        }
    }

}
