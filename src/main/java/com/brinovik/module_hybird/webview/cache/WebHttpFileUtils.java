/*
 * Reads a cached response body from a directory that keeps two files per URL, both named by the
 * lowercase hex MD5 of the URL's UTF-8 bytes: suffix ".0" holds header lines and suffix ".1" holds
 * the body. The header file is scanned for a Content-Encoding line mentioning gzip, and if one is
 * found the body stream is wrapped to decompress as it is read. Null comes back for an empty URL,
 * when either file is missing, or when opening them fails.
 */
package com.brinovik.module_hybird.webview.cache;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.InputStream;

import okio.BufferedSource;
import okio.ByteString;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

/**
 * http请求文件处理
 */

public class WebHttpFileUtils {

    private static final int ENTRY_METADATA = 0;

    private static final int ENTRY_BODY = 1;

    public static InputStream getCacheFile(File directory, String url) {
        InputStream result = null;
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Both file names derive from this hash, e.g. "<hash>.0" and "<hash>.1" in directory.
        String urlMD5 = ByteString.encodeUtf8(url).md5().hex();
        File file = new File(directory.getAbsolutePath(), urlMD5 + "." + ENTRY_METADATA);
        File file2 = new File(directory.getAbsolutePath(), urlMD5 + "." + ENTRY_BODY);
        if (file.exists() && file2.exists()) {
            try {
                boolean zip = false;
                BufferedReader brr = new BufferedReader(new FileReader(file), 1024);

                String line;
                while ((line = brr.readLine()) != null) {
                    // Both words must be on the same line; the first such line ends the scan.
                    if (line.contains("Content-Encoding") && line.contains("gzip")) {
                        zip = true;
                        break;
                    }
                }
                brr.close();
                FileInputStream fin = new FileInputStream(file2);
                if (!zip) {
                    // The raw file stream is returned as is, and the caller must close it.
                    result = fin;
                } else {
                    Source source = Okio.source(fin);
                    Source gzipSource = new GzipSource(source);
                    BufferedSource bufferedSource = Okio.buffer(gzipSource);
                    // Closing this stream closes the gzip source and the FileInputStream beneath
                    // it.
                    result = bufferedSource.inputStream();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

}
