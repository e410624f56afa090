/*
 * Holds the web cache settings as final values read through getters; the only way in is the nested
 * builder. The builder starts from defaults, a "CacheWebView" folder under the app's cache
 * directory, 100 MiB, 20-second connect and read timeouts and the NORMAL type, and setters may
 * override any of them in any order before build.
 */
package webcache;

import android.content.Context;

import com.brinovik.module_hybird.webview.cache.WebCacheType;

import java.io.File;

/**
 * Settings of the web resource cache: folder, size limit, network timeouts (seconds) and type.
 */
public class WebCacheConfig {
    private final File cacheDirectory;
    private final long maxCacheSize;
    private final long connectTimeout;
    private final long readTimeout;
    private final WebCacheType cacheType;

    /**
     * Copies each value at build time, so later builder calls change only configs built after
     * them.
     */
    private WebCacheConfig(WebCacheConfigBuilder builder) {
        this.cacheDirectory = builder.cacheDirectory;
        this.maxCacheSize = builder.maxCacheSize;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
        this.cacheType = builder.cacheType;
    }

    public File getCacheDirectory() {
        return cacheDirectory;
    }

    public long getMaxCacheSize() {
        return maxCacheSize;
    }

    public long getConnectTimeout() {
        return connectTimeout;
    }

    public long getReadTimeout() {
        return readTimeout;
    }

    public WebCacheType getCacheType() {
        return cacheType;
    }

    public static class WebCacheConfigBuilder {
        private File cacheDirectory;
        /**
         * 100 * 1024 * 1024L is 104,857,600 bytes; the product turns long at the last factor.
         */
        private long maxCacheSize = 100 * 1024 * 1024L;
        private long connectTimeout = 20L;
        private long readTimeout = 20L;
        private WebCacheType cacheType = WebCacheType.NORMAL;

        public WebCacheConfigBuilder(Context context) {
            // The folder is only named here; WebCacheManager.init creates it when missing.
            this.cacheDirectory = new File(context.getCacheDir(), "CacheWebView");
        }

        /**
         * A null folder is kept as is, and init then creates nothing.
         */
        public WebCacheConfigBuilder cacheDirectory(File cacheDirectory) {
            this.cacheDirectory = cacheDirectory;
            return this;
        }

        public WebCacheConfigBuilder maxCacheSize(long maxCacheSize) {
            this.maxCacheSize = maxCacheSize;
            return this;
        }

        public WebCacheConfigBuilder connectTimeout(long connectTimeout) {
            this.connectTimeout = connectTimeout;
            return this;
        }

        public WebCacheConfigBuilder readTimeout(long readTimeout) {
            this.readTimeout = readTimeout;
            return this;
        }

        public WebCacheConfigBuilder setCacheType(WebCacheType cacheType) {
            this.cacheType = cacheType;
            return this;
        }

        public WebCacheConfig build() {
            return new WebCacheConfig(this);
        }
    }
}
