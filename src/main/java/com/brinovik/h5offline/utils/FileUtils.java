package com.brinovik.h5offline.utils;

import androidx.annotation.Nullable;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import app.base.LogHelper;

/**
 * File helpers of the offline package system.
 */
public abstract class FileUtils {
    private static final String TAG = "H5FileUtils";

    /**
     * Deletes a single file. A missing file counts as deleted.
     */
    public static boolean deleteFile(@Nullable File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        return file.delete();
    }

    /**
     * Deletes the directory with everything in it. A missing directory counts as deleted.
     */
    public static boolean deleteDirectory(@Nullable File dir) {
        if (dir == null || !dir.exists()) {
            return true;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDirectory(child);
                } else {
                    child.delete();
                }
            }
        }
        return dir.delete();
    }

    /**
     * Lowercase hex MD5 of the file's bytes, or null when the file is missing or unreadable.
     */
    @Nullable
    public static String calculateMd5(@Nullable File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                md.update(buf, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : md.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "MD5 failed: " + file.getAbsolutePath(), e);
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    public static void closeQuietly(@Nullable Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * The whole file as UTF-8 text.
     */
    public static String readFileToString(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * True when the file exists and can be read; a regular file must also open for reading.
     */
    public static boolean isFileReadable(@Nullable File file) {
        if (file == null || !file.exists() || !file.canRead()) {
            return false;
        }
        if (!file.isFile()) {
            return true;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * True when the file's canonical path lies inside the directory, so "../" cannot leave it.
     */
    public static boolean isFileInsideDirectory(File dir, File file) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The part of the name after the last ".", without the dot; "" when there is none.
     */
    public static String getFileExtension(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }
}
