/*
 * Compares a file's MD5 with an expected hex digest, ignoring letter case. A null result from
 * FileUtils.calculateMd5 counts as a failed check.
 */
package com.brinovik.h5offline.core.checker;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.brinovik.h5offline.utils.FileUtils;

import java.io.File;

import app.base.LogHelper;

public class FileIntegrityChecker {

    private static final String TAG = "FileIntegrityChecker";

    public boolean verifyFileMd5(@NonNull File file, String expectedMd5) {
        // A null or empty expectation means there is nothing to verify, so the method returns true
        // without hashing the file.
        if (TextUtils.isEmpty(expectedMd5)) {
            LogHelper.warning(TAG, "期望MD5为空，跳过验证");
            return true;
        }
        String calculatedMd5 = FileUtils.calculateMd5(file);
        if (calculatedMd5 == null) {
            LogHelper.debug(TAG, "计算MD5失败");
            return false;
        }
        boolean match = expectedMd5.equalsIgnoreCase(calculatedMd5);
        if (!match) {
            LogHelper.debug(TAG, "MD5不匹配，期望: " + expectedMd5 + ", 实际: " + calculatedMd5);
        } else {
            LogHelper.info(TAG, "MD5验证通过: " + calculatedMd5);
        }
        return match;
    }
}
