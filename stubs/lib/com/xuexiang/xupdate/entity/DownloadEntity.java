// Stand-in for XUpdate (com.xuexiang.xupdate.entity.DownloadEntity): where an update's apk comes from and how to check it.
package com.xuexiang.xupdate.entity;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

public class DownloadEntity {

    private String mDownloadUrl;
    private String mMd5;
    private long mSize;

    public String getDownloadUrl() {
        return mDownloadUrl;
    }

    public DownloadEntity setDownloadUrl(String downloadUrl) {
        mDownloadUrl = downloadUrl;
        return this;
    }

    public String getMd5() {
        return mMd5;
    }

    public DownloadEntity setMd5(String md5) {
        mMd5 = md5;
        return this;
    }

    /**
     * The apk size in KB.
     */
    public long getSize() {
        return mSize;
    }

    public DownloadEntity setSize(long size) {
        mSize = size;
        return this;
    }

    /**
     * The file exists and, when an md5 is set, its md5 matches (case ignored).
     */
    public boolean isApkFileValid(File file) {
        if (file == null || !file.isFile()) {
            return false;
        }
        if (TextUtils.isEmpty(mMd5)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buf = new byte[8192];
            int len;
            while ((len = in.read(buf)) > 0) {
                digest.update(buf, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                hex.append(String.format("%02x", b));
            }
            return mMd5.equalsIgnoreCase(hex.toString());
        } catch (Exception e) {
            return false;
        }
    }
}
