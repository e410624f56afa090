/*
 * Detects whether a module's local index.html differs from the copy served remotely, and limits
 * forced updates that keep failing. isContentChanged hashes both copies and, on a mismatch,
 * remembers the remote MD5 for that module. After the caller reinstalls, verifyAfterInstall checks
 * the new local file against the remembered value. Each failed check goes through recordFailure,
 * and three in a row start a 24-hour cooldown during which isContentChanged reports no change. A
 * passing check clears the pending MD5, the failure count and any cooldown, all of which live only
 * in this instance's maps.
 */
package com.brinovik.h5offline.core.checker;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.h5offline.net.RetrofitClient;
import com.brinovik.h5offline.utils.FileUtils;
import com.brinovik.h5offline.utils.OfflineHelper;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import app.base.LogHelper;
import app.base.SharedPrefs;

public class IndexFingerprintChecker {

    private static final String TAG = "IndexFingerprint";
    private static final String GW_PREFIX = "gw/";
    private static final String INDEX_HTML = "index.html";
    /**
     * Number of consecutive post-install mismatches that starts the cooldown; the third failure
     * triggers it.
     */
    private static final int MAX_CONSECUTIVE_FAIL = 3;
    /**
     * 24 h × 60 min × 60 s × 1000 ms = 86,400,000 ms.
     */
    private static final long COOLDOWN_DURATION_MS = 24 * 60 * 60 * 1000L;

    private final Context context;
    private final Map<String, Integer> failCountMap = new HashMap<>();
    private final Map<String, Long> cooldownUntilMap = new HashMap<>();
    /**
     * Holds a remote MD5 only between a detected change and its post-install check; recordFailure
     * and verifyAfterInstall use its presence to tell whether a check is pending.
     */
    private final Map<String, String> lastRemoteMd5Map = new HashMap<>();

    public IndexFingerprintChecker(@NonNull Context context) {
        // Keeps the application context so the checker does not hold on to a shorter-lived context
        // passed by the caller.
        this.context = context.getApplicationContext();
    }

    @Nullable
    private String computeLocalIndexMd5(@NonNull String moduleName) {
        // The local copy lives at <root>/<moduleName>/index.html; a null root yields null, which
        // callers treat as no local file.
        File root = OfflineHelper.getRootDir(context);
        if (root == null) return null;
        File indexHtml = new File(new File(root, moduleName), INDEX_HTML);
        return FileUtils.calculateMd5(indexHtml);
    }

    @Nullable
    @WorkerThread
    private String fetchRemoteIndexMd5(@NonNull String moduleName) {
        String baseUrl = SharedPrefs.getStringValue("base_url");
        if (StringUtils.isEmpty(baseUrl)) {
            baseUrl = "https://offline.example";
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        // The timestamp query and the no-cache headers keep caches from returning a stale copy,
        // which would hide a change.
        String url = baseUrl + GW_PREFIX + moduleName + "/" + INDEX_HTML + "?_t=" + System.currentTimeMillis();
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .header("Cache-Control", "no-cache")
                    .header("Pragma", "no-cache")
                    .build();
            Response response = RetrofitClient.getOkHttpClient().newCall(request).execute();
            // try-with-resources closes the response on every return path, including the early
            // failure return.
            try (Response ignored = response) {
                if (!response.isSuccessful() || response.body() == null) {
                    LogHelper.warning(TAG, "远端 index.html 请求失败: " + response.code() + " " + moduleName);
                    return null;
                }
                try (java.io.InputStream is = response.body().byteStream()) {
                    return md5OfStream(is);
                }
            }
        } catch (Exception e) {
            // Any network or hashing exception becomes null, so the caller skips the check instead
            // of forcing an update.
            LogHelper.errorWithCause(TAG, "远端 index.html 获取异常: " + moduleName, e);
            return null;
        }
    }

    @NonNull
    private static String md5OfStream(@NonNull java.io.InputStream is) throws Exception {
        java.security.MessageDigest md = java.security.MessageDigest.getInstance("MD5");
        // Hashes the body in 8 KB chunks instead of loading it all into memory.
        byte[] buf = new byte[8192];
        int len;
        while ((len = is.read(buf)) > 0) {
            md.update(buf, 0, len);
        }
        byte[] bytes = md.digest();
        return bytesToHex(bytes);
    }

    @NonNull
    private static String bytesToHex(@NonNull byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff makes negative bytes print as two digits, so (byte)-1 becomes
            // "ff"; 16 digest bytes give 32 lowercase hex characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    @WorkerThread
    public boolean isContentChanged(@NonNull String moduleName) {
        // Every skip path returns false, so a cooldown, an unreachable server or a missing local
        // file never forces an update.
        if (isInCooldown(moduleName)) {
            LogHelper.warning(TAG, "模块处于冷却期，跳过指纹校验: " + moduleName);
            return false;
        }
        String remoteMd5 = fetchRemoteIndexMd5(moduleName);
        if (remoteMd5 == null) {
            LogHelper.warning(TAG, "远端 index.html 获取失败，跳过指纹校验: " + moduleName);
            return false;
        }
        String localMd5 = computeLocalIndexMd5(moduleName);
        if (localMd5 == null) {
            LogHelper.warning(TAG, "本地 index.html 不存在，跳过指纹校验: " + moduleName);
            return false;
        }
        // Case-insensitive, so the comparison does not depend on the letter case of either digest.
        boolean changed = !remoteMd5.equalsIgnoreCase(localMd5);
        if (changed) {
            // Only a mismatch records the remote MD5; an unchanged result leaves no pending check
            // for verifyAfterInstall.
            lastRemoteMd5Map.put(moduleName, remoteMd5);
            LogHelper.info(TAG, "[DIAG] 内容指纹不一致，触发强制更新: " + moduleName
                    + " local=" + localMd5 + " remote=" + remoteMd5);
        } else {
            LogHelper.verbose(TAG, "内容指纹一致，无需更新: " + moduleName + " md5=" + localMd5);
        }
        return changed;
    }

    public boolean isInCooldown(@NonNull String moduleName) {
        Long until = cooldownUntilMap.get(moduleName);
        if (until == null) return false;
        // Expiry is checked lazily here: once the deadline passes, both the cooldown and the
        // failure count are dropped, so counting restarts from zero.
        if (System.currentTimeMillis() >= until) {
            cooldownUntilMap.remove(moduleName);
            failCountMap.remove(moduleName);
            LogHelper.info(TAG, "[DIAG] 冷却期已过，恢复指纹校验: " + moduleName);
            return false;
        }
        return true;
    }

    public void recordFailure(@NonNull String moduleName) {
        // Calls made without a pending change are ignored, so unrelated install failures do not
        // count toward the cooldown.
        if (!lastRemoteMd5Map.containsKey(moduleName)) {
            return;
        }
        // Consuming the pending MD5 means a repeated call for the same change adds nothing;
        // successive detected changes that fail count 1, 2, then 3 starts the cooldown.
        lastRemoteMd5Map.remove(moduleName);
        int count = failCountMap.getOrDefault(moduleName, 0) + 1;
        failCountMap.put(moduleName, count);
        if (count >= MAX_CONSECUTIVE_FAIL) {
            long until = System.currentTimeMillis() + COOLDOWN_DURATION_MS;
            cooldownUntilMap.put(moduleName, until);
            LogHelper.warning(TAG, "[DIAG] 模块连续失败 " + count + " 次，进入24小时冷却期: "
                    + moduleName + " until=" + until);
        } else {
            LogHelper.warning(TAG, "[DIAG] 模块失败计数增加: " + moduleName + " count=" + count
                    + " (上限" + MAX_CONSECUTIVE_FAIL + ")");
        }
    }

    /**
     * Leaves any pending remote MD5 in place; only verifyAfterInstall clears that, on success.
     */
    public void resetFailure(@NonNull String moduleName) {
        failCountMap.remove(moduleName);
        cooldownUntilMap.remove(moduleName);
    }

    @WorkerThread
    public boolean verifyAfterInstall(@NonNull String moduleName) {
        String expectedMd5 = lastRemoteMd5Map.get(moduleName);
        // No pending MD5 means this install was not triggered by a fingerprint change, so there is
        // nothing to compare.
        if (expectedMd5 == null) {
            return true;
        }
        String localMd5 = computeLocalIndexMd5(moduleName);
        if (localMd5 == null) {
            LogHelper.debug(TAG, "[DIAG] 二次校验失败：安装后本地 index.html 不存在: " + moduleName);
            recordFailure(moduleName);
            return false;
        }
        boolean match = expectedMd5.equalsIgnoreCase(localMd5);
        if (match) {
            LogHelper.info(TAG, "[DIAG] 二次校验通过，重置失败计数: " + moduleName + " md5=" + localMd5);
            lastRemoteMd5Map.remove(moduleName);
            // Success resets the streak, so only consecutive failures reach the limit.
            resetFailure(moduleName);
        } else {
            LogHelper.debug(TAG, "[DIAG] 二次校验失败：安装后 MD5 与远端不一致 expected=" + expectedMd5
                    + " actual=" + localMd5 + " " + moduleName);
            recordFailure(moduleName);
        }
        return match;
    }
}
