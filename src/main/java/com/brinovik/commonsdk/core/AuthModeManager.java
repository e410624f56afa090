/*
 * Decides whether a server address is a new-style auth center or an older backend, and keeps the
 * answer so most calls skip network work. An address is normalized, then looked up in a
 * process-wide memory map (true = new, false = legacy), then in semicolon-joined address sets held
 * in a swappable StringStore, and only then probed with a GET to /sys/auth/challenge. A positive
 * probe is written back to both layers, while rememberLegacy and forgetLegacy let callers record
 * or clear legacy addresses. Store errors are swallowed, so a failing store reads as "not known".
 */
package com.brinovik.commonsdk.core;

import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import app.base.SharedPrefs;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.HttpException;

/**
 * 鉴权中心判定：判定服务器地址是"新鉴权中心"还是"旧后台"，并把判定结果缓存起来（内存 + 持久化），
 * 避免每次接口调用都探测。
 *
 *   - isNewAuthCenter(url) 内存 → 持久化(SP) → 探测(<=8s) → 记忆写回
 */
public final class AuthModeManager {

    /**
     * Applied separately as connect and read timeout, so a single probe is not capped at 8000 ms
     * overall.
     */
    private static final long PROBE_TIMEOUT_MS = 8000L;
    /**
     * One client shared by all probes; it is built fresh with no interceptors, so the challenge
     * request carries no app headers.
     */
    private static final OkHttpClient PROBE_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .readTimeout(PROBE_TIMEOUT_MS, TimeUnit.MILLISECONDS)
            .build();
    // ---- 内存级缓存：同一进程内同一地址只判定/探测一次 ----
    private static final Map<String, Boolean> MEMORY = new ConcurrentHashMap<>();
    /**
     * Volatile so a store installed by setStore is visible to other threads at once.
     */
    private static volatile StringStore store = new PersistentStringStore();

    private AuthModeManager() {
    }

    /**
     * 注入持久化实现（默认走 SharedPrefs；传 null 时恢复默认实现）。
     */
    public static void setStore(StringStore newStore) {
        // Replacing the store does not clear MEMORY, so addresses already decided in this process
        // keep their cached answer.
        store = newStore != null ? newStore : new PersistentStringStore();
    }

    /**
     * 判定地址是否为新鉴权中心，未知地址允许做网络探测。
     *
     * @param url 服务器地址
     * @return true=新鉴权中心，false=旧后台
     */
    public static boolean isNewAuthCenter(String url) {
        return isNewAuthCenter(url, true);
    }

    /**
     * 判定地址是否为新鉴权中心。
     * 判定顺序：内存 → 持久化 → 探测 → 记忆写回。
     *
     * @param allowProbe true=允许对未知地址做网络 GET 探测；
     *                   false=仅查内存/持久化，不发请求
     */
    public static boolean isNewAuthCenter(String url, boolean allowProbe) {
        String norm = normalize(url);
        // Null or blank input returns false without touching any cache or the network.
        if (norm.isEmpty()) return false;

        Boolean mem = memoryState(norm);
        if (mem != null) return mem;

        // persistedState only reads the new-server set, so a hit is always TRUE; an address
        // persisted only as legacy misses here and goes on to the probe.
        Boolean persisted = persistedState(norm);
        if (persisted != null) {
            // Promoting to memory lets the next call skip reading and splitting the stored string.
            MEMORY.put(norm, persisted);
            return persisted;
        }

        // 内存/持久化都未命中时，若禁止探测则返回 false（不记忆）
        if (!allowProbe) return false;

        // A false result is neither cached nor persisted, so each later call for the same address
        // probes again and blocks up to the timeouts.
        boolean isNew = probe(norm);
        if (isNew) {
            rememberNew(norm);
        }
        return isNew;
    }

    /**
     * get may return null for a missing key; readSet treats null or blank as an empty set.
     */
    public interface StringStore {
        String get(String key);

        void put(String key, String value);
    }

    /**
     * 地址是否已记录为旧鉴权中心。
     *
     * @param url 服务器地址
     * @return true=确认是旧鉴权中心 对应地址
     */
    public static boolean isKnownLegacy(String url) {
        String n = normalize(url);
        if (n.isEmpty()) {
            return false;
        }
        // MEMORY holds true for new and false for legacy, so a cached true answers "not legacy"
        // without reading the store.
        Map<String, Boolean> cachedLegacyUrlMap = MEMORY;
        Boolean st = cachedLegacyUrlMap.get(n);
        if (st != null) {
            return !st;
        }
        try {
            // Only the legacy set is read; a hit is cached as false, matching the map's meaning.
            Set<String> legacySet = readSet(store.get(SP_KEY_LEGACY_SERVERS));
            if (legacySet.contains(n)) {
                cachedLegacyUrlMap.put(n, false);
                return true;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * Keys of the two persisted sets; rememberNew moves an address from the legacy key's set into
     * the new key's set.
     */
    public static final String SP_KEY_LEGACY_SERVERS = "auth_center_legacy_servers";
    public static final String SP_KEY_NEW_SERVERS = "auth_center_new_servers";

    /**
     * 地址是否已记录为新鉴权中心。
     *
     * @param url 服务器地址
     * @return true=确认是新鉴权中心地址
     */
    public static boolean isKnownNew(String url) {
        String n = normalize(url);
        if (n.isEmpty()) {
            return false;
        }
        Map<String, Boolean> cachedNewUrlMap = MEMORY;
        // A cached false returns false here without reading the store, even if the address were
        // also in the persisted new set.
        Boolean st = cachedNewUrlMap.get(n);
        if (st != null) {
            return st;
        }
        try {
            Set<String> newSet = readSet(store.get(SP_KEY_NEW_SERVERS));
            if (newSet.contains(n)) {
                cachedNewUrlMap.put(n, true);
                return true;
            }
        } catch (Throwable ignore) {
        }
        return false;
    }

    /**
     * 探测当前主机是否为新鉴权中心：GET {url}/sys/auth/challenge，
     * 由 {@link #isAuthCenterResponse(int, String)} 判定响应；请求异常视为否。
     *
     * @param url 服务器地址
     * @return 是否为新鉴权中心
     */
    public static boolean probe(String url) {
        String norm = normalize(url);
        if (norm.isEmpty()) {
            return false;
        }
        Request request = new Request.Builder().url(norm + "/sys/auth/challenge").build();
        try (Response resp = PROBE_CLIENT.newCall(request).execute()) {
            // The body is read in full while the response is open; try-with-resources closes it
            // afterwards.
            String body = resp.body() != null ? resp.body().string() : "";
            return isAuthCenterResponse(resp.code(), body);
        } catch (Exception e) {
            // 异常按非新鉴权中心处理（只影响该次，不写入持久化）
            return false;
        }
    }

    public static void rememberLegacy(String url) {
        String n = normalize(url);
        if (n.isEmpty()) {
            return;
        }
        // Memory is set before persistence, so the in-process answer holds even when the store
        // write fails.
        MEMORY.put(n, false);
        try {
            Set<String> legacySet = readSet(store.get(SP_KEY_LEGACY_SERVERS));
            // add returns false for an existing entry, so the store is written only when the set
            // changes.
            if (legacySet.add(n)) {
                store.put(SP_KEY_LEGACY_SERVERS, join(legacySet));
            }
        } catch (Throwable ignore) {
        }
    }

    public static void rememberNew(String url) {
        String n = normalize(url);
        if (n.isEmpty()) {
            return;
        }
        // Memory is set first, so this process answers true even if the store writes below throw.
        MEMORY.put(n, true);
        try {
            Set<String> newSet = readSet(store.get(SP_KEY_NEW_SERVERS));
            if (newSet.add(n)) {
                store.put(SP_KEY_NEW_SERVERS, join(newSet));
            }
            // 反向：移出旧集合
            Set<String> legacySet = readSet(store.get(SP_KEY_LEGACY_SERVERS));
            if (legacySet.remove(n)) {
                store.put(SP_KEY_LEGACY_SERVERS, join(legacySet));
            }
        } catch (Throwable ignore) {
        }
    }

    public static void forgetLegacy(String url) {
        String n = normalize(url);
        if (n.isEmpty()) {
            return;
        }
        // Drops the memory entry whatever it holds, true included, so the next isNewAuthCenter
        // call re-reads persistence and may probe.
        MEMORY.remove(n);
        try {
            Set<String> legacySet = readSet(store.get(SP_KEY_LEGACY_SERVERS));
            if (legacySet.remove(n)) {
                store.put(SP_KEY_LEGACY_SERVERS, join(legacySet));
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * 响应是否判定为「新鉴权中心」：
     * - 响应码在 200~599 之间
     * - 但排除 Spring Boot 默认 404 错误体（含 "error" 与 "path"）
     *
     * @param code 响应码
     * @param body 响应体
     * @return true 表示该响应表明是新鉴权中心
     */
    public static boolean isAuthCenterResponse(int code, String body) {
        // Any status from 200 to 599 counts as new, including 500 and most 401s. Example: 404 with
        // {"error":..,"path":..} gives false, while 404 with any other body gives true.
        if (body == null) {
            // probe passes "" rather than null for a missing body, so this branch is only reached
            // from direct callers.
            return false;
        }
        // Spring Boot 默认 404 错误体：端点不存在
        if (code == 404 && body.contains("\"error\"") && body.contains("\"path\"")) {
            return false;
        }
        // Spring Security 401 错误体：旧后台
        if (code == 401 && body.contains("Full authentication is required")) {
            return false;
        }
        // Codes below 200 or from 600 up give false; for example 403 with any body gives true,
        // while 401 with "Full authentication is required" gives false.
        return code >= 200 && code < 600;
    }

    /**
     * 响应是否明确标记为「旧鉴权中心」，确定无疑的标志才返回 true：
     * - 404 + Spring Boot 错误体（含 "error" 与 "path"）
     * - 401 + Spring Security `Full authentication is required`
     * 其他响应返回 false，由调用方决策
     *
     * @param code 响应码
     * @param body 响应体
     * @return true 表示检测到「旧鉴权中心」
     */
    public static boolean isLegacyServerResponse(int code, String body) {
        // Matches only the two exact rules, so false here does not imply new: a 200 gives false
        // here and true from isAuthCenterResponse.
        if (body == null) {
            return false;
        }
        // 规则A：Spring Boot 404，缺失资源/端点时由框架自动返回的 error 错误体
        if (code == 404 && body.contains("\"error\"") && body.contains("\"path\"")) {
            return true;
        }
        // 规则B：Spring Security 401，此处只关心特定错误体 Full authentication is required
        if (code == 401 && body.contains("Full authentication is required")) {
            return true;
        }
        return false;
    }

    /**
     * Applies the 401 rule to a Retrofit error; ResponseBody.string() consumes the error body, so
     * later code cannot read it again, and read errors give false.
     */
    public static boolean isSpringSecurity401(Throwable e) {
        if (!(e instanceof HttpException)) return false;
        HttpException httpEx = (HttpException) e;
        if (httpEx.code() != 401) return false;
        try {
            String errBody;
            if (httpEx.response() != null && httpEx.response().errorBody() != null) {
                errBody = httpEx.response().errorBody().string();
            } else {
                return false;
            }
            if (errBody.contains("Full authentication is required")) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Same pattern as isSpringSecurity401 with the 404 rule: both "error" and "path" keys must
     * appear in the error body.
     */
    public static boolean isSpringBoot404(Throwable e) {
        if (!(e instanceof HttpException)) return false;
        HttpException httpEx = (HttpException) e;
        if (httpEx.code() != 404) return false;
        try {
            String errBody;
            if (httpEx.response() != null && httpEx.response().errorBody() != null) {
                errBody = httpEx.response().errorBody().string();
            } else {
                return false;
            }
            if (errBody.contains("\"error\"") && errBody.contains("\"path\"")) {
                return true;
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Joins with ";" to match readSet's split; HashSet iteration order means the stored string's
     * order can change between writes.
     */
    private static String join(Set<String> set) {
        return String.join(";", Collections.unmodifiableSet(set));
    }

    private static Boolean memoryState(String norm) {
        return MEMORY.get(norm);
    }

    /**
     * 规范化地址：去首尾空白与尾部斜杠。
     *
     * @param url 原始地址
     * @return 规范化后的地址
     */
    public static String normalize(String url) {
        // Null maps to "", which every caller treats as "no address".
        if (url == null) {
            return "";
        }
        String s = url.trim();
        while (s.endsWith("/")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /**
     * Returns TRUE or null, never FALSE; a store error also yields null.
     */
    private static Boolean persistedState(String norm) {
        try {
            if (readSet(store.get(SP_KEY_NEW_SERVERS)).contains(norm)) {
                return Boolean.TRUE;
            }
        } catch (Throwable ignore) {
        }
        return null;
    }

    private static Set<String> readSet(String raw) {
        Set<String> set = new HashSet<>();
        if (raw == null || raw.trim().isEmpty()) {
            return set;
        }
        // Splits on ";", trims each entry and drops blanks, so "a; ;b;" yields {a, b}.
        for (String item : raw.split(";")) {
            if (!item.trim().isEmpty()) {
                set.add(item.trim());
            }
        }
        return set;
    }

    /**
     * Default store; each get and put goes straight to SharedPrefs string values.
     */
    private static final class PersistentStringStore implements StringStore {
        @Override
        public String get(String key) {
            return SharedPrefs.getStringValue(key);
        }

        @Override
        public void put(String key, String value) {
            SharedPrefs.putStringValue(key, value);
        }
    }

}
