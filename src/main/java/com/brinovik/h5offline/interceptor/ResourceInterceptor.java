/*
 * Serves WebView requests from files under an offline root directory, producing either
 * android.webkit or TBS SDK response objects. buildResponse finds the first registered module
 * whose "/name/" segment appears in the URL path and maps the rest of the path to a file under
 * rootDir, falling back to index.html. For HTML it injects a base tag pointing at the module's URL
 * prefix. Each request also checks whether the module directory exists and caches that answer for
 * five seconds in moduleStates. A missing directory starts a background version check on a
 * four-thread pool, and a module-updated broadcast drops the cached state. Returning null lets the
 * WebView load the URL itself.
 */
package com.brinovik.h5offline.interceptor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.brinovik.h5offline.core.H5UpdateManager;
import com.brinovik.h5offline.service.MobileH5Service;
import com.brinovik.h5offline.utils.FileUtils;
import com.brinovik.h5offline.utils.ModuleConfigManager;
import com.brinovik.h5offline.utils.OfflineHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.base.LogHelper;

/**
 * 资源拦截器
 * <p>
 * 拦截 WebView 请求，从本地文件系统返回资源。
 * 通过路径动态匹配已注册模块。
 */
public class ResourceInterceptor {

    /**
     * This is the application context, so the process-wide singleton never holds on to an
     * Activity.
     */
    private final Context appContext;
    private final File rootDir;
    private final MimeTypeMap mimeTypeMap;
    private final ExecutorService executor;
    private final Handler mainHandler;
    private final BroadcastReceiver updateReceiver;

    private static ResourceInterceptor instance;

    /**
     * An entry is removed by the update broadcast, by the end of a background check, or by
     * clearCache; otherwise it expires after DEFAULT_CHECK_INTERVAL_MS.
     */
    private final Map<String, TimedFlag> moduleStates = new ConcurrentHashMap<>();

    private static final int DEFAULT_CHECK_INTERVAL_MS = 5000;

    /**
     * These types are checked before MimeTypeMap, so they do not depend on the device's table.
     * Keys are lower case because getMimeType lowercases the extension.
     */
    private static final Map<String, String> mimeTypes = new HashMap<String, String>() {{
        put("js", "application/javascript");
        put("mjs", "application/javascript");
        put("css", "text/css");
        put("html", "text/html");
        put("htm", "text/html");
        put("json", "application/json");
        put("xml", "application/xml");
        put("png", "image/png");
        put("jpg", "image/jpeg");
        put("jpeg", "image/jpeg");
        put("gif", "image/gif");
        put("ico", "image/x-icon");
        put("svg", "image/svg+xml");
        put("woff", "font/woff");
        put("woff2", "font/woff2");
        put("ttf", "font/ttf");
        put("otf", "font/otf");
        put("wasm", "application/wasm");
    }};

    /**
     * Every intercepted response carries these headers, so the WebView is told not to cache local
     * files and serves a replaced module file on the next load.
     */
    private static final Map<String, String> noCacheHeaders = new HashMap<String, String>() {{
        put("Cache-Control", "no-cache, no-store, max-age=0");
        put("Pragma", "no-cache");
    }};

    private ResourceInterceptor(Context context) {
        this.appContext = context.getApplicationContext();
        this.rootDir = OfflineHelper.getRootDir(this.appContext);
        this.mimeTypeMap = MimeTypeMap.getSingleton();
        this.executor = Executors.newFixedThreadPool(4);
        this.mainHandler = new Handler(Looper.getMainLooper());

        this.updateReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String moduleName = intent.getStringExtra("module_name");
                if (moduleName != null) {
                    moduleStates.remove(moduleName);
                }
            }
        };
        IntentFilter filter = new IntentFilter("com.brinovik.h5offline.ACTION_MODULE_UPDATED");
        // From API 33 the flag RECEIVER_NOT_EXPORTED keeps other apps from delivering this
        // broadcast; older versions use the two-argument overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            this.appContext.registerReceiver(updateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            this.appContext.registerReceiver(updateReceiver, filter);
        }
    }

    /**
     * Uses double-checked locking. Only the first caller's context is used; contexts passed later
     * are ignored.
     */
    public static ResourceInterceptor getInstance(Context context) {
        if (instance == null) {
            synchronized (ResourceInterceptor.class) {
                if (instance == null) {
                    instance = new ResourceInterceptor(context);
                }
            }
        }
        return instance;
    }

    public WebResourceResponse interceptTbsRequest(String url) {
        return (WebResourceResponse) buildResponse(url, true);
    }

    public android.webkit.WebResourceResponse interceptRequest(String url) {
        return (android.webkit.WebResourceResponse) buildResponse(url, false);
    }

    private Object buildResponse(String url, boolean isTbs) {
        // With no URL or no root directory, nothing is intercepted.
        if (url == null || rootDir == null || !rootDir.exists()) {
            return null;
        }
        try {
            // The module check runs before the null-file return, so a request for a module that is
            // not installed still triggers the update check.
            File file = resolveFile(url);
            // 触发按模块异步检查更新（模块未安装时也要检查）
            String moduleName = resolveModuleName(url);
            if (moduleName != null) {
                checkModuleState(moduleName);
            }
            if (file == null) {
                return null;
            }
            String mimeType = getMimeType(file);
            // HTML is recognised by a ".html" suffix or by a text/html MIME type, so ".htm" files
            // also get the base tag.
            InputStream stream = file.getName().endsWith(".html") || "text/html".equals(mimeType)
                    ? openWithBaseTag(file, url)
                    : new FileInputStream(file);
            LogHelper.info("ResourceInterceptor", "[DIAG] 拦截: " + url + " -> " + file.getPath() + " (" + mimeType + ")");
            if (isTbs) {
                return new WebResourceResponse(mimeType, "UTF-8", 200, "OK", noCacheHeaders, stream);
            } else {
                return new android.webkit.WebResourceResponse(mimeType, "UTF-8", 200, "OK", noCacheHeaders, stream);
            }
        } catch (Exception e) {
            LogHelper.errorWithCause("ResourceInterceptor", "拦截异常", e);
            return null;
        }
    }

    /**
     * 从 URL 解析模块名。
     */
    private String resolveModuleName(String url) {
        return ModuleConfigManager.extractModuleName(appContext, url);
    }

    /**
     * 解析请求 URL 对应的本地文件。
     */
    private File resolveFile(String url) {
        String path = stripQueryAndFragment(url);
        // 遍历所有已注册模块，检查是否匹配路径
        for (String moduleName : ModuleConfigManager.getModuleNames(appContext)) {
            String marker = "/" + moduleName + "/";
            int idx = path.indexOf(marker);
            if (idx != -1) {
                String relativePath = path.substring(idx + marker.length());
                if (relativePath.isEmpty() || "/".equals(relativePath)) {
                    relativePath = "index.html";
                }
                // 尝试精确文件
                File file = findReadableFile(moduleName + "/" + relativePath);
                if (file != null) return file;
                // SPA 回退
                if (!hasFileExtension(relativePath)) {
                    File indexFile = findReadableFile(moduleName + "/index.html");
                    if (indexFile != null) return indexFile;
                }
                // Once a module has matched, other modules are not tried.
                return null; // 路径匹配模块但文件不存在
            }
        }
        // 无模块匹配 → 不做拦截
        return null;
    }

    /**
     * Examples: "a/b.js" is true; ".env" is false because the dot is first; "file." is false;
     * "v1.2/page" is false because only "page" is checked.
     */
    private boolean hasFileExtension(String path) {
        int lastSlash = path.lastIndexOf('/');
        String filename = lastSlash >= 0 ? path.substring(lastSlash + 1) : path;
        int dot = filename.lastIndexOf('.');
        return dot > 0 && dot < filename.length() - 1;
    }

    private String stripQueryAndFragment(String url) {
        // The query is cut before the fragment: "a#x?y" becomes "a#x", then "a".
        int q = url.indexOf('?');
        if (q != -1) url = url.substring(0, q);
        int h = url.indexOf('#');
        if (h != -1) url = url.substring(0, h);
        return url;
    }

    private File findReadableFile(String relativePath) {
        // Returns null unless the path names an existing regular file that also passes the
        // FileUtils inside-rootDir and readability checks. Exceptions count as not found.
        try {
            File file = new File(rootDir, relativePath);
            if (file.exists() && file.isFile()
                    && FileUtils.isFileInsideDirectory(rootDir, file)
                    && FileUtils.isFileReadable(file)) {
                return file;
            }
        } catch (Exception ignored) {}
        return null;
    }

    private InputStream openWithBaseTag(File file, String requestUrl) {
        try {
            // 从请求 URL 推导模块 base
            String base = findModuleBase(requestUrl);
            if (base == null) {
                return new FileInputStream(file);
            }
            String content = FileUtils.readFileToString(file);
            // 在 <head> 后插入 <base> 标签
            String baseTag = "<base href=\"" + base + "\">";
            // Only an exact lowercase "<head>" matches. "<HEAD>" or "<head lang=...>" falls
            // through to prepending the tag.
            int headIdx = content.indexOf("<head>");
            if (headIdx != -1) {
                int insertPos = headIdx + "<head>".length();
                content = content.substring(0, insertPos) + baseTag + content.substring(insertPos);
            } else {
                content = baseTag + content;
            }
            // The content is encoded as UTF-8 to match the "UTF-8" encoding declared on the
            // response.
            return new ByteArrayInputStream(content.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            LogHelper.errorWithCause("ResourceInterceptor", "注入 base 标签失败", e);
            try {
                // If injection fails, the unmodified file is served. Null is returned only if the
                // file cannot be opened either.
                return new FileInputStream(file);
            } catch (Exception ex) {
                return null;
            }
        }
    }

    /**
     * 从请求 URL 推断模块 base 路径。
     * 动态尝试每个已注册模块的 marker，找到匹配则返回 base。
     */
    private String findModuleBase(String url) {
        // Iterates in the same module order as resolveFile.
        for (String moduleName : ModuleConfigManager.getModuleNames(appContext)) {
            String base = extractModuleBase(url, moduleName);
            if (base != null) {
                return base;
            }
        }
        return null;
    }

    /**
     * 提取指定模块在 URL 中的基础路径。
     *
     * @param path       请求 URL
     * @param moduleName 模块名
     * @return 包含模块名的基础路径，找不到返回 null
     */
    private String extractModuleBase(String path, String moduleName) {
        if (moduleName == null) return null;
        String marker = "/" + moduleName + "/";
        int idx = path.indexOf(marker);
        // The prefix includes the marker, so a found base always ends with "/".
        return idx != -1 ? path.substring(0, idx + marker.length()) : null;
    }

    public void clearCache() {
        // Forces the next request for each module to re-check its directory on disk.
        moduleStates.clear();
    }

    /**
     * 按模块在后台线程异步检查更新。
     */
    private void checkUpdateAsync(final String moduleName) {
        // The version check runs on the pool, so the intercepting thread does not wait for it.
        executor.execute(() -> {
            try {
                File moduleDir = new File(rootDir, moduleName);
                boolean dirExists = moduleDir.exists() && moduleDir.isDirectory();

                // 检查是否有新版本
                boolean hasNewVersion = H5UpdateManager
                        .getInstance(appContext)
                        .hasNewVersion(moduleName);

                // An update is requested when a newer version is reported, or when the module
                // directory is absent.
                if (hasNewVersion) {
                    requestModuleUpdate(moduleName);
                } else if (!dirExists) {
                    // 目录不存在时也请求更新
                    requestModuleUpdate(moduleName);
                }

                // Removing the entry makes the next request re-check the disk instead of waiting
                // out the TTL. If an exception is thrown first, the entry stays until it expires.
                mainHandler.post(() -> moduleStates.remove(moduleName));
            } catch (Exception e) {
                LogHelper.errorWithCause("ResourceInterceptor", "异步检查更新异常：" + moduleName, e);
            }
        });
    }

    /**
     * 请求模块更新（交由 MobileH5Service 处理）。
     */
    private void requestModuleUpdate(String moduleName) {
        MobileH5Service.startUpdate(appContext, moduleName);
    }

    /**
     * 检查并刷新模块状态（有缓存则跳过 IO，过期则刷新；目录不存在时异步检查更新）。
     */
    private void checkModuleState(String moduleName) {
        // Example for a missing module: a request at t=0 stores a flag expiring at t=5000 and
        // starts one background check. Requests before then skip the disk check unless the entry
        // was removed earlier. An existing directory never starts a check from here.
        TimedFlag cached = moduleStates.get(moduleName);
        if (cached == null || cached.isExpired()) {
            File moduleDir = new File(rootDir, moduleName);
            boolean exists = moduleDir.exists() && moduleDir.isDirectory();
            moduleStates.put(moduleName, new TimedFlag(exists, DEFAULT_CHECK_INTERVAL_MS));
            if (!exists) {
                checkUpdateAsync(moduleName);
            }
        }
    }

    private String getMimeType(File file) {
        // The extension is lowercased and trimmed. An empty extension maps to
        // application/octet-stream.
        String extension = FileUtils.getFileExtension(file).toLowerCase().trim();
        if (extension.isEmpty()) {
            return "application/octet-stream";
        }
        if (mimeTypes.containsKey(extension)) {
            return mimeTypes.get(extension);
        }
        String type = mimeTypeMap.getMimeTypeFromExtension(extension);
        return (type != null && !type.isEmpty()) ? type : "application/octet-stream";
    }

    private static class TimedFlag {
        boolean value;
        long expireAt;
        TimedFlag(boolean value, long ttlMillis) {
            this.value = value;
            this.expireAt = System.currentTimeMillis() + ttlMillis;
        }
        boolean isExpired() {
            // The comparison is strictly greater, so at exactly expireAt the flag still counts as
            // fresh. It uses wall-clock time.
            return System.currentTimeMillis() > expireAt;
        }
    }
}
