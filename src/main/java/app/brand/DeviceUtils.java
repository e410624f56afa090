/*
 * Holds brand settings read from the assets file brand_config.json and serves them through static
 * query methods backed by one shared instance. init loads the asset and hands its text to parse.
 * parse fills a builder key by key, and each missing key keeps the builder's default. Any read or
 * parse failure yields an all-default instance. Every query goes through getInstance, which
 * creates and caches the defaults, with a warning, if no instance exists yet. After that, init
 * only reports "already initialized", so init has to run before the first query for the asset to
 * take effect.
 */
package app.brand;

import android.content.Context;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.base.LogHelper;

public class DeviceUtils {

    /** 品牌配置实例（单例） */
    private static volatile DeviceUtils instance;

    /** 品牌名称 */
    public final String brand;

    /** 是否为 prevention 模式（默认 true） */
    public final boolean prevention;

    /** 是否数字化（默认 false） */
    public final boolean digital;

    /** 应用数量（默认 1） */
    public final int appNumber;

    /** API 基础地址 */
    public final String apiBaseUrl;

    /** 是否显示状态栏（默认 true） */
    public final boolean showStatusBar;

    /** 是否允许切换服务器（默认 true） */
    public final boolean serverChangeable;

    /**
     * An untouched builder gives brand "prevention", prevention true, digital false, appNumber 1,
     * the builder's API address, and showStatusBar and serverChangeable both true.
     */
    private static DeviceUtils createDefault() {
        return new BrandConfigBuilder().build();
    }

    /**
     * 从 JSON 字符串解析配置
     *
     * @param json JSON 字符串
     * @return BrandConfig 对象
     */
    public static DeviceUtils parse(String json) {
        try {
            org.json.JSONObject obj = new org.json.JSONObject(json);
            BrandConfigBuilder builder = new DeviceUtils.BrandConfigBuilder();

            // The brand is taken only when the key exists and is not JSON null; either case falls
            // back to "prevention". A non-string value such as 5 comes back as the text "5".
            builder.brand = readString(obj, "brand", "prevention");
            // The opt* lookups return the given fallback when a key is missing, so an empty object
            // "{}" produces the same values as createDefault.
            builder.prevention = obj.optBoolean("isPrevention", true);
            builder.digital = obj.optBoolean("isDigital", false);
            // Only a value that reads as 2 makes isDualApp true; 0, 1 and 3 all count as a single
            // app.
            builder.appNumber = obj.optInt("appNumber", 1);
            builder.apiBaseUrl = readString(obj, "apiBaseUrl", "https://main.vendor.example");
            builder.showStatusBar = obj.optBoolean("isShowStatusBar", true);
            builder.serverChangeable = obj.optBoolean("serverChangeable", true);

            return builder.build();
        } catch (Exception e) {
            // The whole config falls back to defaults, so one malformed field discards the values
            // already read from the same text.
            LogHelper.errorWithCause("BrandConfig", "Failed to parse JSON, using default config", e);
            return createDefault();
        }
    }

    /**
     * 获取 API 基础地址（快捷方法）
     *
     * @return API 地址
     */
    public static String getApiBaseUrl() {
        return getInstance().apiBaseUrl;
    }

    /**
     * 获取 BrandConfig 实例
     * <p>未初始化时使用默认配置并打印警告</p>
     *
     * @return BrandConfig 实例
     */
    private static DeviceUtils getInstance() {
        // Double-checked locking on the volatile field. The inner re-check stops two threads that
        // both saw null from each creating defaults and logging the warning twice.
        if (instance == null) {
            synchronized (DeviceUtils.class) {
                if (instance == null) {
                    instance = createDefault();
                    LogHelper.warning("BrandConfig", "BrandConfig not initialized! Using default configuration.");
                }
            }
        }
        return instance;
    }

    /**
     * 从 JSONObject 读取字符串，不存在或为 null 时返回默认值
     *
     * @param obj JSONObject
     * @param key 键名
     * @param defaultValue 默认值
     * @return 字符串值
     */
    private static String readString(org.json.JSONObject obj, String key, String defaultValue) {
        // An explicit JSON null is treated like a missing key, so the caller gets its default
        // rather than whatever optString makes of null.
        if (!obj.has(key) || obj.isNull(key)) {
            return defaultValue;
        }
        return obj.optString(key);
    }

    /**
     * 初始化品牌配置（从 assets/brand_config.json 加载）
     *
     * @param context 上下文
     */
    public static void init(Context context) {
        // An instance also exists once any query has run getInstance, so a late init keeps the
        // defaults and skips the asset.
        if (instance != null) {
            LogHelper.warning("BrandConfig", "BrandConfig already initialized.");
            return;
        }

        synchronized (DeviceUtils.class) {
            instance = loadFromAssets(context);
        }
    }

    /**
     * 是否为双应用
     *
     * @return true 表示双应用
     */
    public static boolean isDualApp() {
        // Exact comparison: appNumber must equal 2.
        return 2 == getInstance().appNumber;
    }

    /**
     * 是否为数字化
     *
     * @return true 表示数字化
     */
    public static boolean isDigital() {
        return getInstance().digital;
    }

    /**
     * 是否允许切换服务器
     *
     * @return true 表示可切换
     */
    public static boolean isServerChangeable() {
        return getInstance().serverChangeable;
    }

    /**
     * 是否显示状态栏
     *
     * @return true 表示显示
     */
    public static boolean isShowStatusBar() {
        return getInstance().showStatusBar;
    }

    /**
     * 是否为电视品牌
     *
     * @return true 表示电视品牌
     */
    public static boolean isTvBrand() {
        // Case-sensitive match, so a brand of "TV" is not a TV brand.
        return "tv".equals(getInstance().brand);
    }

    /**
     * 从 assets 文件夹加载品牌配置
     *
     * @param context 上下文
     * @return BrandConfig 对象
     */
    private static DeviceUtils loadFromAssets(Context context) {
        try {
            // A missing asset makes open throw. The buffer is sized from available(), and its
            // bytes are decoded as UTF-8 before parsing.
            InputStream is = context.getAssets().open("brand_config.json");
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            is.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            return parse(json);
        } catch (Exception e) {
            LogHelper.errorWithCause("BrandConfig", "Failed to load brand_config.json, using default config", e);
            return createDefault();
        }
    }

    /**
     * Only the builder reaches this constructor, and every field is final, so a config never
     * changes after it is built.
     */
    private DeviceUtils(BrandConfigBuilder builder) {
        this.brand = builder.brand;
        this.prevention = builder.prevention;
        this.digital = builder.digital;
        this.appNumber = builder.appNumber;
        this.apiBaseUrl = builder.apiBaseUrl;
        this.showStatusBar = builder.showStatusBar;
        this.serverChangeable = builder.serverChangeable;
    }

    /**
     * 品牌配置构建器
     */
    public static class BrandConfigBuilder {
        /**
         * These initial values match the fallbacks passed in parse, so a missing key, a bad file
         * and no file all give the same settings.
         */
        private String brand = "prevention";
        private boolean prevention = true;
        private boolean digital = false;
        private int appNumber = 1;
        private String apiBaseUrl = "https://main.vendor.example";
        private boolean showStatusBar = true;
        private boolean serverChangeable = true;

        public DeviceUtils build() {
            return new DeviceUtils(this);
        }
    }
}
