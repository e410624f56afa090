package webcache;

/**
 * Holds the web resource cache settings of the app; init creates the cache folder.
 */
public class WebCacheManager {
    private static WebCacheManager instance;
    private WebCacheConfig config;

    public static synchronized WebCacheManager getInstance() {
        if (instance == null) {
            instance = new WebCacheManager();
        }
        return instance;
    }

    public void init(WebCacheConfig.WebCacheConfigBuilder builder) {
        config = builder.build();
        if (config.getCacheDirectory() != null && !config.getCacheDirectory().exists()) {
            config.getCacheDirectory().mkdirs();
        }
    }

    public WebCacheConfig getConfig() {
        return config;
    }
}
