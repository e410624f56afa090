/*
 * Holds file helpers for the web cache. deleteDirs walks a directory tree depth first, deleting
 * files and, when asked, each directory after its contents; copy pumps one stream into another and
 * closes both.
 */
package com.brinovik.module_hybird.webview.cache;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class WebFileUtils {

    /**
     * 删除目录下所有文件
     *
     * @param src        目录路径
     * @param includeDir 是否同时删除目录本身
     */
    public static void deleteDirs(String src, boolean includeDir) {
        if (TextUtils.isEmpty(src)) {
            return;
        }
        File file = new File(src);
        if (!file.exists()) {
            return;
        }
        File[] files = file.listFiles();
        for (File temp : files) {
            if (temp.isDirectory()) {
                // includeDir is passed down, so with false every subdirectory survives, emptied,
                // as does the root.
                deleteDirs(temp.getAbsolutePath(), includeDir);
            } else {
                temp.delete();
            }
        }
        if (includeDir) {
            file.delete();
        }
    }

    /**
     * 拷贝流到存储路径，完成后关闭两个流
     *
     * @param source 输入流
     * @param dest   输出流
     */
    public static void copy(InputStream source, OutputStream dest) throws IOException {
        // Copies in 512-byte chunks; only the count returned by each read is written, so a short
        // final read writes no stale bytes.
        byte[] buffer = new byte[512];
        int read;
        try {
            while ((read = source.read(buffer)) != -1)
                dest.write(buffer, 0, read);
        } finally {
            // The nested finally closes dest even when closing source throws.
            try {
                source.close();
            } finally {
                dest.close();
            }
        }
    }


}
