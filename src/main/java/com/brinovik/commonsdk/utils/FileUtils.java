/*
 * Collects static helpers for app files: creating empty output files, shrinking photos to JPEG
 * copies, picking a storage root, sizing and deleting directory trees, writing bitmaps, turning
 * content or document Uris into filesystem paths, and copying a file into the cache directory.
 * compressPhotos relies on createFile for each output, and getPath(Context) builds on getRootPath,
 * which follows sdCardIsAvailable. Uri handling runs through getByUri or getRealPathFromUri, which
 * match on scheme and authority and then read the MediaStore DATA column through the content
 * resolver. Most failures are printed and turned into an empty string, null or a skipped item
 * instead of being thrown.
 */
package com.brinovik.commonsdk.utils;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FileUtils {
    /**
     * Always returns an empty file at parent/fileName: a missing directory is created, and an
     * existing file is deleted and recreated. Creation errors are only printed, so the returned
     * File may not exist on disk.
     */
    public static File createFile(String fileName, String parent) {
        File dir = new File(parent);
        File file = new File(dir, fileName);

        // When the directory was just created, the file made here already exists at the next
        // check, so the else branch deletes it and creates it again.
        if (!dir.exists()) {
            //判断保存路径的文件夹是否在手机中已经存在，不存在则新建文件夹
            dir.mkdirs();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        if (!file.exists()) {
            //判断保存路径下，文件是否已经存在，不存在则新建文件
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            file.delete();
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    /**
     * Returns the absolute paths of the JPEG copies written into dir, in input order. An entry
     * whose bitmap decodes to null, or that throws IOException, is left out, so the list can be
     * shorter than path.
     */
    public static ArrayList<String> compressPhotos(Activity activity, ArrayList<String> path, String dir) {
        ArrayList<String> fileNames = new ArrayList<>();
        int heightP = 1;
        int widthP = 1;
        Bitmap mCommonBitmap;
        for (int i = 0; i < path.size(); i++) {
            try {
                // Reset for every photo so one image's scale factor does not carry over to the
                // next.
                heightP = 1;
                widthP = 1;
                ExifInterface exifInterface = new ExifInterface(path.get(i));
                // TAG_IMAGE_LENGTH is the image height. A missing tag yields 0, which keeps the
                // factor at 1 and decodes at full size.
                int outHeight = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0);
                int outWidth = exifInterface.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0);

                if (outHeight > 980) {
                    heightP = outHeight / 980;
                }
                if (outWidth > 980) {
                    widthP = outWidth / 980;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The larger of the two integer ratios wins, e.g. a 4000x3000 image gives
                // 4000/980=4 and 3000/980=3, so inSampleSize is 4.
                options.inSampleSize = (widthP > heightP) ? widthP : heightP;
                mCommonBitmap = BitmapFactory.decodeFile(path.get(i), options);
                if (mCommonBitmap == null) {
                    continue;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                mCommonBitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);// (0 - 100)压缩文件

                byte[] buffers = baos.toByteArray();
                // The copy keeps the source file name, so two inputs with the same name overwrite
                // each other in dir and both paths appear in the result.
                File file2 = FileUtils.createFile(new File(path.get(i)).getName(), dir);
                try (OutputStream fOut2 = new FileOutputStream(file2)) {
                    fOut2.write(buffers);
                }
                fileNames.add(file2.getAbsolutePath());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileNames;
    }

    /**
     * Uses the app-specific external files directory when shared storage is mounted and writable,
     * otherwise internal files storage.
     */
    public static File getRootPath(Context context) {
        if (sdCardIsAvailable()) {
            return context.getExternalFilesDir(null);
        } else {
            return context.getFilesDir();
        }
    }

    public static boolean sdCardIsAvailable() {
        String sd = Environment.getExternalStorageState();
        // Both conditions are required: the media must be mounted, and its root directory must
        // report itself writable.
        if (sd.equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath());
            if (file.canWrite()) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * 删除文件
     */
    public static void deleteFile(File file) {
        // Recurses depth-first, so children are removed before their directory. A directory whose
        // listing returns null is deleted directly, and that delete can fail silently if it still
        // has contents.
        if (file.isFile()) {
            file.delete();
            return;
        }
        if (file.isDirectory()) {
            File[] childFile = file.listFiles();
            if (childFile == null || childFile.length == 0) {
                file.delete();
                return;
            }
            for (File f : childFile) {
                deleteFile(f);
            }
            file.delete();
        }
    }

    /**
     * 取得文件总大小
     */
    public static long getTotalSizeOfFilesInDir(final File file) {
        // Sums the lengths of all regular files under the path recursively. A directory that
        // cannot be listed contributes 0.
        if (file.isFile())
            return file.length();
        final File[] children = file.listFiles();
        long total = 0;
        if (children != null)
            for (final File child : children)
                total += getTotalSizeOfFilesInDir(child);
        return total;
    }

    // 转换文件大小
    public static String formatFileSize(long fileS) {
        // The "#.000" pattern always prints three decimals and drops a leading zero, e.g. 512
        // gives "512.000B", 1536 gives "1.500K", and 0 gives ".000B".
        DecimalFormat df = new DecimalFormat("#.000");
        String fileSizeString;
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "K";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "M";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "G";
        }
        return fileSizeString;
    }

    /**
     * Returns ROOT/signImg whether or not mkdirs succeeds. mkdirs also returns false when the
     * folder already exists, so its result is ignored.
     */
    public static String getPath(String ROOT) {
        String path = ROOT + File.separator + "signImg";
        File folder = new File(path);
        if (folder.mkdirs()) {
        }
        return path;
    }

    public static String getPath(Context context) {
        // Builds the path under getRootPath as ythApp/datas/signImg and creates the directories as
        // needed.
        String ROOT = FileUtils.getRootPath(context) + File.separator + "ythApp" + File.separator + "datas";
        String path = ROOT + File.separator + "signImg";
        File folder = new File(path);
        if (folder.mkdirs()) {
        }
        return path;
    }

    /**
     * Compression and the write run on a fresh two-thread pool created for each call. The method
     * returns before the file is written, so synchronized only orders task submission, not the
     * writes.
     */
    public static synchronized void saveBitMap(Bitmap bitmap, String filePath) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(2, 2, 5, TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(512), new ThreadPoolExecutor.DiscardPolicy());
        threadPoolExecutor.execute(() -> {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);// (0 - 100)压缩文件
            byte[] buffers = baos.toByteArray();
            if (buffers != null) {
                try {
                    File file = new File(filePath);
                    file.delete();
                    file.createNewFile();
                    try (OutputStream fOut = new FileOutputStream(file)) {
                        fOut.write(buffers);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        });
        // shutdown still lets the submitted task finish and lets the pool's threads end
        // afterwards.
        threadPoolExecutor.shutdown();
    }

    public static String getRealPathFromUri(Context context, Uri contentUri) {
        String result = "";

        // A Uri without a scheme, or with the file scheme, is taken as a plain path. Any other
        // scheme except content leaves the result empty.
        if (contentUri.getScheme() == null) {
            result = contentUri.getPath();
        } else {
            if ("file".equals(contentUri.getScheme())) {
                result = contentUri.getPath();
            } else if ("content".equals(contentUri.getScheme())) {
                String[] proj = {MediaStore.Images.Media.DATA};
                // getColumnIndexOrThrow throws IllegalArgumentException when the provider has no
                // DATA column. That exception is not caught here, so it reaches the caller.
                try (Cursor cursor = context.getContentResolver().query(contentUri, proj, null, null, null)) {
                    if (cursor != null && cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        result = cursor.getString(columnIndex);
                    }
                }

                // Retries with a projection of all columns when the first query gives no row or an
                // empty value.
                if (TextUtils.isEmpty(result)) {
                    result = getFilePathForNonMediaUri(context, contentUri);
                }
            }
        }

        return result;
    }

    private static String getFilePathForNonMediaUri(Context context, Uri uri) {
        String result = "";
        try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                result = cursor.getString(columnIndex);
            }
        }
        return result;
    }

    public static String getByIntent(Context context, Intent _data) throws Exception {
        return getByUri(context, _data.getData());
    }

    /**
     * Returns the resolved path, an empty string if an exception was caught, or null when
     * getRealPath finds no row. The isKitKat branch tries document Uris first, then content
     * authorities, then file Uris.
     */
    public static String getByUri(Context context, Uri uri) {
        String changeName = "";
        try {
            if (isKitKat()) {
                if (DocumentsContract.isDocumentUri(context, uri)) {
                    final String docId = DocumentsContract.getDocumentId(uri);
                    if (isDownloadsDocuments(uri)) {
                        final Uri contentUri = ContentUris.withAppendedId(
                                Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        String[] projection = {MediaStore.Images.Media.DATA};
                        try (Cursor cursor = context.getContentResolver().query(contentUri, projection, null, null, null)) {
                            if (cursor != null && cursor.moveToFirst()) {
                                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                                changeName = cursor.getString(columnIndex);
                            }
                        }
                    } else if (isMediaDocuments(uri)) {
                        // Media document ids have the form "type:id", and only the numeric part
                        // after the colon is appended to the external files Uri.
                        String id = docId.split(":")[1];
                        final Uri docUri = ContentUris.withAppendedId(Uri.parse("content://media/external/file"), Long.valueOf(id));
                        changeName = getRealPath(context, docUri, null);
                    } else if (isExternalStorageDocuments(uri)) {
                        // External storage ids look like "volume:relative/path". The relative part
                        // is joined to the shared storage root and returned at once, whatever
                        // volume the prefix names.
                        return getExternalStorageRootPath() + "/" + docId.split(":")[1];
                    }
                } else if (isSchemeContent(uri)) {
                    // These authorities carry the file path directly, or relative to a root, in
                    // the Uri path. Each branch rebuilds a full path from it without querying.
                    if (isRE(uri) || isEstrongs(uri)) {
                        changeName = uri.getPath();
                    } else if (isQQBrowserFileProvider(uri)) {
                        changeName = getExternalStorageRootPath() + uri.getPath();
                    } else if (isFileExplorerMyProvider(uri)) {
                        changeName = uri.getPath().replaceFirst("/external_files", getExternalStorageRootPath());
                    } else {
                        changeName = getRealPath(context, uri, null);
                    }
                } else if (isSchemeFile(uri)) {
                    changeName = uri.getPath();
                }
            } else {
                changeName = getRealPath(context, uri, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return changeName;
    }

    /**
     * getColumnIndex returns -1 when DATA is absent, and getString(-1) then throws. Only callers
     * that catch exceptions, like getByUri, survive that case.
     */
    private static String getRealPath(Context context, Uri uri, String selection) {
        String path = null;

        try (Cursor cursor = context.getContentResolver().query(uri, null, selection, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        }
        return path;
    }

    private static boolean isRE(Uri uri) {
        // Authority checks call equals on getAuthority(), so a Uri without an authority throws
        // NullPointerException. getByUri's catch handles that.
        return uri.getAuthority().equals("com.speedsoftware.rootexplorer.content");
    }

    private static boolean isEstrongs(Uri uri) {
        return uri.getAuthority().equals("com.estrongs.files");
    }

    private static boolean isMIUIGallery(Uri uri) {
        return uri.getAuthority().equals("com.miui.gallery.open");
    }

    private static boolean isMedia(Uri uri) {
        return uri.getAuthority().equals("media");
    }

    private static boolean isQQBrowserFileProvider(Uri uri) {
        return uri.getAuthority().equals("com.tencent.mtt.fileprovider");
    }

    private static boolean isFileExplorerMyProvider(Uri uri) {
        return uri.getAuthority().equals("com.android.fileexplorer.myprovider");
    }

    private static boolean isDownloadsDocuments(Uri uri) {
        return uri.getAuthority().equals("com.android.providers.downloads.documents");
    }

    private static boolean isMediaDocuments(Uri uri) {
        return uri.getAuthority().equals("com.android.providers.media.documents");
    }

    private static boolean isExternalStorageDocuments(Uri uri) {
        return uri.getAuthority().equals("com.android.externalstorage.documents");
    }

    private static boolean isKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    private static boolean isSchemeContent(Uri uri) {
        return uri.getScheme().equals("content");
    }

    private static boolean isSchemeFile(Uri uri) {
        return uri.getScheme().equals("file");
    }

    private static String getExternalStorageRootPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * Returns the copy's absolute path, or null if the source is missing or not a regular file,
     * the cache directory cannot be created, or the copy fails. An existing cache file with the
     * same name is overwritten.
     */
    public static String copyFileToCacheDir(Context context, String sourcePath) {
        if (sourcePath == null || sourcePath.isEmpty()) return null;

        File srcFile = new File(sourcePath);
        if (!srcFile.exists() || !srcFile.isFile()) return null;

        File cacheDir = context.getCacheDir();
        if (!cacheDir.exists()) {
            if (!cacheDir.mkdirs()) return null;
        }

        File destFile = new File(cacheDir, srcFile.getName());
        try (FileChannel srcChannel = new FileInputStream(srcFile).getChannel();
             FileChannel dstChannel = new FileOutputStream(destFile).getChannel()) {
            // A single transferFrom call copies from position 0 up to the source size.
            dstChannel.transferFrom(srcChannel, 0, srcChannel.size());
            return destFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
