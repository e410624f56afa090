/*
 * Unpacks zip archives from the app's assets onto disk, and also reads or probes single asset
 * files. copyAssetToInternalStorage streams the asset into a temp.zip placed beside the target
 * directory, hands it to unzip, and deletes the temp file in a finally block. unzip throws
 * IOException at the first entry whose name is empty, starts with a slash or backslash, contains
 * '..' or ':', or whose canonical path falls outside the destination. Entries written before that
 * stay on disk.
 */
package com.brinovik.h5offline.utils;

import android.content.Context;
import android.content.res.AssetManager;

import com.brinovik.commonsdk.utils.FileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * 资源处理工具类
 * <p>
 * 提供Asset文件复制、读取、解压和存在检查功能
 */
public class AssetUtils {
    private static final String TAG = "AssetUtils";

    private AssetUtils() {
        throw new AssertionError("Utility class");
    }

    /**
     * 从assets复制文件到内部存储并解压
     *
     * @param context       上下文对象
     * @param assetFileName asset文件名（zip格式）
     * @param targetDir     目标目录
     * @throws IOException IO异常
     */
    public static void copyAssetToInternalStorage(Context context, String assetFileName,
            File targetDir) throws IOException {
        if (!targetDir.exists()) {
            if (!targetDir.mkdirs()) {
                throw new IOException("Failed to create target directory: " + targetDir);
            }
        }

        AssetManager assetManager = context.getAssets();
        // The temp zip goes into the parent rather than into targetDir, so it is never among the
        // extracted files. A target with no parent path is rejected below.
        String targetPath = targetDir.getParent();

        if (targetPath == null) {
            throw new IOException("Target directory has no parent: " + targetDir);
        }

        // 创建临时zip文件
        File tempZipFile = new File(targetPath, "temp.zip");

        String tempZip = tempZipFile.getAbsolutePath();

        try (InputStream inputStream = assetManager.open(assetFileName);
                FileOutputStream output = new FileOutputStream(tempZipFile)) {

            // Copies in 1 KB chunks until read returns -1 at the end of the asset stream.
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, length);
            }

            // The bytes are flushed to the file before unzip opens it by path, while this output
            // stream is still open.
            output.flush();

            // 解压文件
            unzip(tempZip, targetDir.getAbsolutePath());

        } finally {
            // Runs after success and after any failure, including unzip rejecting an entry, so the
            // temp zip is not left behind by a failed extraction.
            FileUtils.deleteFile(tempZipFile);
        }
    }

    /**
     * 检查asset文件是否存在
     *
     * @param context       上下文
     * @param assetFileName asset文件名
     * @return 如果文件存在返回true，否则返回false
     */
    public static boolean isAssetExists(Context context, String assetFileName) {
        try {
            // Opening the asset is the existence test, because AssetManager.open throws
            // IOException for a missing asset. The stream is closed at once.
            context.getAssets().open(assetFileName).close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 从assets读取文件内容
     *
     * @param fileName 文件名
     * @param context  上下文对象
     * @return 文件内容字符串，读取失败时返回null
     */
    public static String readFromAssets(String fileName, Context context) {
        StringBuilder stringBuilder = new StringBuilder();
        InputStream inputStream = null;
        InputStreamReader isr = null;
        BufferedReader bReader = null;

        try {
            inputStream = context.getAssets().open(fileName);
            // Uses the platform default charset. readLine strips each line ending and a "\n" is
            // appended, so "\r\n" becomes "\n" and a non-empty asset always ends with a newline.
            isr = new InputStreamReader(inputStream);
            bReader = new BufferedReader(isr);
            String line;

            while ((line = bReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append("\n");

            }
        } catch (IOException e) {
            e.printStackTrace();
            // Returns null only when opening or reading fails. An empty asset gives an empty
            // string, and close failures in the finally are only printed.
            return null;
        } finally {
            try {
                if (bReader != null) {
                    bReader.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return stringBuilder.toString();
    }

    /**
     * 将zip文件解压到目标目录
     *
     * @param zipFilePath   zip文件路径
     * @param destDirectory 目标目录
     * @throws IOException IO异常或zip条目路径不安全
     */
    public static void unzip(String zipFilePath, String destDirectory) throws IOException {
        // The destination's canonical path is computed once and used as the prefix that each
        // entry's canonical path must start with.
        File dest = new File(destDirectory).getAbsoluteFile();
        String destDirCanonicalPath = dest.getCanonicalPath();
        try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipFilePath))) {
            ZipEntry entry;

            while ((entry = zis.getNextEntry()) != null) {
                String entryName = entry.getName();

                // 检查zip entry是否包含不安全的路径
                if (entryName.isEmpty() || entryName.startsWith("/") || entryName.startsWith("\\") ||
                        entryName.contains("..") || entryName.contains(":")) {
                    // Example: "a/../b.html" is refused by the '..' test even though it would
                    // resolve inside the destination, and "C:x" is refused by the ':' test.
                    throw new IOException("Invalid entry name: " + entryName);
                }

                // 统一路径分隔符为/，避免Windows和Unix路径差异
                File file = new File(dest, entryName.replace("\\", "/"));

                // 验证规范化后的路径仍在目标目录内
                String canonicalPath;
                try {
                    // Backslashes were turned into '/' when building the File, so "css\\a.css"
                    // maps to dest/css/a.css. Canonicalising resolves dots and symbolic links
                    // before the containment test.
                    canonicalPath = file.getCanonicalPath();
                } catch (IOException e) {
                    throw new IOException("Invalid path in zip entry: " + entryName, e);
                }
                if (!canonicalPath.startsWith(destDirCanonicalPath)) {
                    throw new IOException("Entry is outside of the target directory: " + entryName);
                }

                // Directory entries are created if absent. For file entries, the parent
                // directories are created first, because a zip need not list a directory before
                // the files inside it.
                if (entry.isDirectory()) {
                    // 创建目录
                    if (!file.exists() && !file.mkdirs()) {
                        throw new IOException("Failed to create directory: " + file);
                    }
                } else {
                    // 创建父目录
                    File parent = file.getParentFile();
                    if (parent != null && !parent.exists() && !parent.mkdirs()) {
                        throw new IOException("Failed to create parent directory: " + parent);
                    }

                    // 写入文件
                    try (FileOutputStream fos = new FileOutputStream(file)) {
                        byte[] buffer = new byte[1024];
                        int len;
                        // zis.read returns no more data at the end of the current entry, so this
                        // loop copies only this entry. An existing file at that path is
                        // overwritten.
                        while ((len = zis.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                    }
                }
                // Closes the current entry so that getNextEntry moves on to the next one.
                zis.closeEntry();
            }
        }
    }
}
