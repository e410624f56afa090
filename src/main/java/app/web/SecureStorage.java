package app.web;

import java.util.HashMap;

/**
 * 内存键值存储管理类（单例模式）
 * <p>
 * 用于在内存中存储字符串键值对，支持存储、获取、清空操作。
 * </p>
 */
public class SecureStorage {
    public static boolean enabled;
    private HashMap map = new HashMap<>();

    /**
     * 获取单例实例（线程安全）
     *
     * @return SecureStorage 单例对象
     */
    public static SecureStorage getInstance() {
        return Holder.instance;
    }

    /**
     * 存储键值对
     *
     * @param key    键名
     * @param value  值内容
     * @return       返回存储的值
     */
    public String put(String key, String value) {
        map.put(key, value);
        return value;
    }

    /**
     * 清空所有存储的数据
     */
    public void clear() {
        map.clear();
    }

    /**
     * 根据键名获取存储的值
     *
     * @param key  键名
     * @return     对应的值，不存在时返回 null
     */
    public String get(String key) {
        return (String) map.get(key);
    }

    /**
     * 静态内部类，用于实现单例的延迟初始化
     * <p>利用 JVM 类加载机制保证线程安全</p>
     */
    private static abstract class Holder {
        private static final SecureStorage instance = new SecureStorage();
    }
}
