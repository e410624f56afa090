/*
 * Loads a JSON array of module names from the module_config.json asset and uses it to recognise
 * module segments in URL paths. getModuleNames keeps the first loaded list in a static field,
 * which containsModuleName and extractModuleName share until reset clears it. getInitModuleNames
 * rereads the asset on each call instead of using that cache. Loading reports no error to the
 * caller: a missing or unparsable file, or an empty list, yields a list holding only mobile-main.
 */
package com.brinovik.h5offline.utils;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import app.base.LogHelper;

/**
 * 模块配置管理器
 * <p>
 * 负责读取和管理模块配置信息。
 * 从assets/module_config.json文件中读取模块名称列表，提供：
 * <ul>
 *     <li>加载和缓存模块配置</li>
 *     <li>检查URL是否包含有效的模块名称</li>
 *     <li>从URL提取模块名称</li>
 *     <li>获取初始化时需要下载的模块名称串</li>
 * </ul>
 * <p>
 * 配置文件格式（JSON字符串数组）：
 * <pre>
 * [
 *   "mobile-main",
 *   ...
 * ]
 * </pre>
 */
public class ModuleConfigManager {
    private static final String TAG = "ModuleConfigManager";
    private static final String CONFIG_FILE_NAME = "module_config.json";

    // 缓存的模块名称列表
    private static List<String> sModuleNames = null;

    private ModuleConfigManager() {
        throw new AssertionError("Utility class");
    }

    /**
     * 检查URL是否包含有效的模块名称
     * <p>
     * 支持两种格式：
     * <ul>
     *     <li>路径中包含 /moduleName/</li>
     *     <li>路径以 moduleName/ 开头</li>
     * </ul>
     *
     * @param context 上下文（用于访问assets）
     * @param urlPath URL路径或请求URL
     * @return 如果包含有效模块名称返回true，否则返回false
     */
    public static boolean containsModuleName(Context context, String urlPath) {
        // Names are tried in config order and the first match wins. A null urlPath throws
        // NullPointerException at the first contains call.
        List<String> moduleNames = getModuleNames(context);
        for (String moduleName : moduleNames) {
            // 检查带分隔符的格式：/moduleName/
            if (urlPath.contains("/" + moduleName + "/")) {
                return true;
            }
            // 检查urlPath直接以moduleName/开头
            if (urlPath.startsWith(moduleName + "/")) {
                return true;
            }
        }
        return false;
    }

    /**
     * 从URL中提取模块名称
     * <p>
     * 支持两种格式：
     * <ul>
     *     <li>路径中包含 /moduleName/</li>
     *     <li>路径以 moduleName/ 开头</li>
     * </ul>
     *
     * @param context 上下文（用于访问assets）
     * @param urlPath URL路径
     * @return 找到的模块名称，如果未找到则返回null
     */
    public static String extractModuleName(Context context, String urlPath) {
        // Uses the same two tests in the same order as containsModuleName, so it returns a name
        // exactly when that method returns true. With overlapping matches, the earlier config
        // entry is returned.
        List<String> moduleNames = getModuleNames(context);
        for (String moduleName : moduleNames) {
            // 检查带分隔符的格式
            if (urlPath.contains("/" + moduleName + "/")) {
                return moduleName;
            }
            // 检查urlPath直接以moduleName/开头
            if (urlPath.startsWith(moduleName + "/")) {
                return moduleName;
            }
        }
        return null;
    }

    /**
     * 获取初始化时需要下载的模块名称串
     * <p>
     * 从配置中获取所有模块名称，过滤掉"mobile-main"主模块后返回，
     * 格式：moduleName1,moduleName2,moduleName3
     *
     * @param context 上下文
     * @return 逗号分隔的模块名称串
     */
    public static String getInitModuleNames(Context context) {
        // Bypasses the cached list and rereads the asset on each call.
        List<String> moduleNames = loadModuleNamesFromConfig(context);
        StringBuilder result = new StringBuilder();
        for (String name : moduleNames) {
            // Example: the config ["mobile-main","a","b"] gives "a,b". If the file is missing, the
            // fallback list holds only mobile-main and the result is an empty string.
            if (!Constants.MOBILE_MAIN.equals(name)) {
                if (result.length() > 0) {
                    result.append(",");
                }
                result.append(name);
            }
        }
        return result.toString();
    }

    /**
     * 获取模块名称列表
     *
     * @param context 上下文
     * @return 模块名称列表
     */
    public static List<String> getModuleNames(Context context) {
        // Fills the static cache on first use. Later calls return the same list object until reset
        // sets the field back to null.
        if (sModuleNames == null) {
            sModuleNames = loadModuleNamesFromConfig(context);
        }
        return sModuleNames;
    }

    /**
     * 从assets配置文件中加载模块名称列表
     *
     * @param context 上下文
     * @return 模块名称列表
     */
    private static List<String> loadModuleNamesFromConfig(Context context) {
        List<String> result = new ArrayList<>();

        try (InputStream inputStream = context.getAssets().open(CONFIG_FILE_NAME);
             BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {

            StringBuilder jsonContent = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined without separators, which is harmless for JSON because line
                // breaks between tokens are only whitespace.
                jsonContent.append(line);
            }

            // 解析JSON数组
            JSONArray jsonArray = JSON.parseArray(jsonContent.toString());
            // A parse failure before or during this loop goes to the generic Exception catch
            // below, and the fallback then applies if nothing was added.
            for (int i = 0; i < jsonArray.size(); i++) {
                String moduleName = jsonArray.getString(i);
                // Null and empty entries are skipped, while duplicates are kept.
                if (moduleName != null && !moduleName.isEmpty()) {
                    result.add(moduleName);
                }
            }

            LogHelper.verbose(TAG, "加载模块配置成功: " + result);

        } catch (IOException e) {
            // An IOException here means the asset could not be opened or read. The default is then
            // supplied by the empty-list fallback below.
            LogHelper.warning(TAG, "未找到模块配置文件，使用默认配置: " + e.getMessage());
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "解析模块配置失败: " + e.getMessage(), e);
        }

        // 如果配置为空，使用默认配置
        if (result.isEmpty()) {
            // This also covers a file that parses to an empty array, so the returned list is never
            // empty.
            result.add(Constants.MOBILE_MAIN);
            LogHelper.warning(TAG, "模块配置为空，使用默认配置: " + Constants.MOBILE_MAIN);
        }

        return result;
    }

    /**
     * 重置缓存
     */
    public static void reset() {
        // The next getModuleNames call loads the asset again.
        sModuleNames = null;
    }
}
