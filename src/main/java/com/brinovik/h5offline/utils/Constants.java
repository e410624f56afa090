/*
 * Holds shared values: the main module name, its version path, and the job id that MobileH5Service
 * passes on every enqueue. It also holds a 24-hour interval in milliseconds (24*60*60*1000 =
 * 86,400,000) and the broadcast action strings.
 */
package com.brinovik.h5offline.utils;

/**
 * 常量定义类
 */
public final class Constants {

    /**
     * 主模块名称
     */
    public static final String MOBILE_MAIN = "mobile-main";
    /**
     * 版本信息URL路径
     */
    public static final String VERSION_URL = "/gw/mobile-main/version.json";
    /**
     * Job调度ID
     */
    public static final int JOB_ID = 1001;
    /**
     * 检查间隔（24小时）
     */
    public static final long CHECK_INTERVAL = 24 * 60 * 60 * 1000L;

    /**
     * 更新成功Action广播
     */
    public static final String ACTION_UPDATE_SUCCESS = "com.brinovik.h5offline.UPDATE_SUCCESS";
    /**
     * H5资源更新完成，需要刷新加载
     */
    public static final String ACTION_H5_RELOAD = "com.brinovik.h5offline.H5_RELOAD";
    /**
     * 模块版本更新检测Action广播
     */
    public static final String ACTION_MODULE_UPDATE_AVAILABLE = "com.brinovik.h5offline.MODULE_UPDATE_AVAILABLE";

    private Constants() {
    }
}
