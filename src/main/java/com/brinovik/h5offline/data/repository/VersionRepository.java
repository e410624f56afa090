package com.brinovik.h5offline.data.repository;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinovik.h5offline.data.model.VersionInfo;
import com.brinovik.h5offline.database.VersionDbHelper;

import java.util.List;

import app.base.LogHelper;

/**
 * 版本信息仓库，统一封装数据库操作（基于 SQLite）。
 * <p>
 * 仅负责版本信息和下载状态的持久化管理。
 * 该类为版本相关的本地存储操作提供统一入口，内部委托给 {@link VersionDbHelper} 执行实际的数据库操作。
 * 采用线程安全的双重检查锁定单例模式，通过 {@link #getInstance(Context)} 获取实例。
 * </p>
 *
 * <h3>核心功能：</h3>
 * <ul>
 *   <li>版本信息的保存与查询</li>
 *   <li>下载状态的持久化管理</li>
 *   <li>检查时间查询</li>
 * </ul>
 *
 * @see VersionDbHelper
 */
public class VersionRepository {

    /** 日志标签 */
    private static final String TAG = "VersionRepository";

    /** 单例实例，使用 volatile 保证多线程可见性 */
    private static volatile VersionRepository instance;

    /** 数据库操作辅助类，负责所有 SQLite 操作 */
    private final VersionDbHelper dbHelper;

    /**
     * 私有构造函数，禁止外部直接实例化。
     * <p>
     * 通过 {@link #getInstance(Context)} 获取单例实例。
     * 创建时会获取 {@link VersionDbHelper} 实例。
     * </p>
     *
     * @param context 上下文，用于初始化数据库
     */
    private VersionRepository(@NonNull Context context) {
        // The helper is fetched once, with the context of the first getInstance call.
        this.dbHelper = VersionDbHelper.getInstance(context);
    }

    /**
     * 获取 VersionRepository 单例实例。
     * <p>
     * 采用双重检查锁定（Double-Checked Locking）模式确保线程安全的懒加载。
     * 首次调用时创建实例，后续调用直接返回已创建的实例。
     * </p>
     *
     * @param context 上下文，用于初始化数据库
     * @return VersionRepository 单例实例
     */
    @NonNull
    public static VersionRepository getInstance(@NonNull Context context) {
        // instance is volatile, which makes this unsynchronized first check safe to read.
        if (instance == null) {
            synchronized (VersionRepository.class) {
                if (instance == null) {
                    // Only the first caller's context is ever used. Contexts passed on later calls
                    // are ignored.
                    instance = new VersionRepository(context);
                }
            }
        }
        return instance;
    }

    // ==================== 清空操作 ====================

    /**
     * 清除所有版本信息。
     * <p>
     * 清空 SQLite 中所有版本信息记录。
     * 注意：此操作不可逆，执行后所有版本信息（包括当前版本）都将被清除。
     * </p>
     *
     * @see VersionDbHelper#clearAllVersions()
     */
    public void clearAllVersions() {
        dbHelper.clearAllVersions();
        LogHelper.info(TAG, "\u6240\u6709\u7248\u672c\u4fe1\u606f\u5df2\u6e05\u9664");
    }

    /**
     * 获取所有版本信息列表。
     * <p>
     * 从 SQLite 数据库中查询所有存储的版本信息记录。
     * </p>
     *
     * @return 版本信息列表，不会返回 null
     * @see VersionDbHelper.VersionInfoEntity
     */
    @NonNull
    public List<VersionDbHelper.VersionInfoEntity> getAllVersions() {
        return dbHelper.getAllVersions();
    }

    // ==================== 下载状态管理 ====================

    /**
     * 获取当前下载状态。
     * <p>
     * 从 SQLite 数据库中查询下载状态记录，返回对应的下载状态枚举值。
     * 如果数据库中无下载状态记录或状态值无效，返回默认状态 {@link DownloadState#IDLE}。
     * </p>
     *
     * @return 当前下载状态枚举值，默认返回 {@link DownloadState#IDLE}
     * @see DownloadState
     */
    @NonNull
    public DownloadState getDownloadState() {
        VersionDbHelper.DownloadStateEntity entity = dbHelper.getDownloadState();
        // A missing row or a null state reads as IDLE.
        if (entity == null || entity.state == null) return DownloadState.IDLE;
        try {
            // valueOf must match the exact name() written by saveDownloadState. Renaming an enum
            // constant makes rows already stored read back as IDLE.
            return DownloadState.valueOf(entity.state);
        } catch (IllegalArgumentException e) {
            // An unknown stored name maps to IDLE instead of throwing.
            return DownloadState.IDLE;
        }
    }

    /**
     * 获取完整的下载状态记录详情。
     * <p>
     * 与 {@link #getDownloadState()} 不同，此方法返回完整的
     * {@link VersionDbHelper.DownloadStateEntity} 对象。
     * </p>
     *
     * @return 下载状态记录对象，如果数据库中无记录则返回 null
     * @see VersionDbHelper.DownloadStateEntity
     */
    @Nullable
    public VersionDbHelper.DownloadStateEntity getDownloadStateDetail() {
        return dbHelper.getDownloadState();
    }

    // ==================== 版本查询 ====================

    /**
     * 获取上次检查的时间。
     * <p>
     * 从 SQLite 数据库中查询下载状态记录中的 lastCheckTime 字段。
     * 如果数据库中无下载状态记录，返回 0。
     * </p>
     *
     * @return 上次检查时间，若无记录则返回 0
     */
    public long getLastCheckTime() {
        VersionDbHelper.DownloadStateEntity entity = dbHelper.getDownloadState();
        // 0 means no state row exists.
        return entity != null ? entity.lastCheckTime : 0;
    }

    /**
     * 获取指定名称版本的本地 MD5 摘要值。
     *
     * @param versionName 版本名称
     * @return 本地 MD5 摘要值，可能为 null
     * @see VersionDbHelper#getLocalMd5(String)
     */
    @Nullable
    public String getLocalMd5(@NonNull String versionName) {
        return dbHelper.getLocalMd5(versionName);
    }

    /**
     * 获取指定名称版本的本地文件路径。
     *
     * @param versionName 版本名称
     * @return 本地文件路径，可能为 null
     * @see VersionDbHelper#getLocalPath(String)
     */
    @Nullable
    public String getLocalPath(@NonNull String versionName) {
        return dbHelper.getLocalPath(versionName);
    }

    /**
     * 获取本地当前生效的版本信息（转换为 {@link VersionInfo} 对象）。
     * <p>
     * 从 SQLite 中查询当前生效的版本信息记录，并转换为 {@link VersionInfo} 内存对象。
     * </p>
     *
     * <p><b>字段映射：</b>
     * <ul>
     *   <li>versionName → VersionInfo.version</li>
     *   <li>versionCode → VersionInfo.versionCode</li>
     *   <li>serverMd5 → VersionInfo.md5</li>
     *   <li>downloadUrl → VersionInfo.downloadUrl</li>
     *   <li>buildTime → VersionInfo.buildTime</li>
     *   <li>note → VersionInfo.note</li>
     * </ul>
     * </p>
     *
     * @param versionName 版本名称
     * @return 版本信息对象，如果该名称无记录则返回 null
     * @see VersionInfo
     */
    @Nullable
    public VersionInfo getLocalVersion(@NonNull String versionName) {
        VersionDbHelper.VersionInfoEntity entity = dbHelper.getActiveVersion(versionName);
        if (entity == null) {
            return null;
        }

        // Only the six fields below are copied. buildHash, fileSize, dialogNotify and the
        // transient fields keep their defaults.
        VersionInfo versionInfo = new VersionInfo();
        versionInfo.setVersion(entity.versionName);
        versionInfo.setVersionCode(entity.versionCode);
        versionInfo.setMd5(entity.serverMd5);
        versionInfo.setDownloadUrl(entity.downloadUrl);
        versionInfo.setBuildTime(entity.buildTime);
        versionInfo.setNote(entity.note);

        return versionInfo;
    }

    /**
     * 获取指定名称版本的数字版本号。
     *
     * @param versionName 版本名称
     * @return 数字版本号
     * @see VersionDbHelper#getLocalVersionCode(String)
     */
    public int getLocalVersionCode(@NonNull String versionName) {
        return dbHelper.getLocalVersionCode(versionName);
    }

    // ==================== 下载状态管理（续） ====================

    /**
     * 保存下载状态到数据库。
     * <p>
     * 等同于以 null 下载地址和 0 检查时间调用
     * {@link #saveDownloadState(DownloadState, String, long)}。
     * </p>
     *
     * @param state 目标下载状态枚举值
     * @see DownloadState
     */
    public void saveDownloadState(@NonNull DownloadState state) {
        // Passes a null URL and a check time of 0 to the three-argument overload.
        saveDownloadState(state, null, 0);
    }

    // ==================== 版本管理（SQLite 实现） ====================

    /**
     * 保存版本信息到 SQLite 数据库（基础重载）。
     * <p>
     * 第四个参数以 null 传入 {@link #saveVersion(String, VersionInfo, String, String)}。
     * </p>
     *
     * @param versionName 版本名称
     * @param versionInfo 版本信息对象
     * @param serverMd5   服务器上的 MD5 摘要值
     * @see #saveVersion(String, VersionInfo, String, String)
     */
    public void saveVersion(@NonNull String versionName, @NonNull VersionInfo versionInfo, @Nullable String serverMd5) {
        saveVersion(versionName, versionInfo, serverMd5, null);
    }

    /**
     * 保存下载状态到 SQLite 数据库（带额外信息）。
     * <p>
     * 持久化下载状态的同时记录下载地址和检查时间。
     * </p>
     *
     * @param state             目标下载状态枚举值
     * @param downloadUrl       当前下载地址（可为 null）
     * @param lastCheckTime     上次检查时间
     * @see VersionDbHelper#saveDownloadState(String, String, long)
     * @see DownloadState
     */
    public void saveDownloadState(@NonNull DownloadState state, @Nullable String downloadUrl, long lastCheckTime) {
        // The state is stored by constant name. getDownloadState parses it back with valueOf.
        boolean saved = dbHelper.saveDownloadState(
                state.name(),
                downloadUrl,
                lastCheckTime);
        // A failed save is only logged, and callers cannot detect it.
        if (saved) {
            LogHelper.verbose(TAG, "\u4e0b\u8f7d\u72b6\u6001\u4fdd\u5b58: " + state);
        } else {
            LogHelper.debug(TAG, "\u4e0b\u8f7d\u72b6\u6001\u4fdd\u5b58\u5931\u8d25");
        }
    }

    /**
     * 保存版本信息到 SQLite 数据库。
     * <p>
     * 底层调用 {@link VersionDbHelper#saveVersionInfo(String, VersionInfo, String, String)} 执行实际存储，
     * 返回 -1 视为失败。
     * </p>
     *
     * @param versionName     版本名称
     * @param versionInfo     版本信息对象
     * @param serverMd5       服务器上的 MD5 摘要值
     * @param fallbackVersion 附加参数（可为 null），原样传给 saveVersionInfo
     * @see VersionDbHelper#saveVersionInfo(String, VersionInfo, String, String)
     */
    public void saveVersion(@NonNull String versionName, @NonNull VersionInfo versionInfo, @Nullable String serverMd5, @Nullable String fallbackVersion) {
        long id = dbHelper.saveVersionInfo(versionName, versionInfo, serverMd5, fallbackVersion);
        // Only -1 is failure. Any other id, including 0, is logged as success.
        if (id != -1) {
            // A null digest is logged as the text "null".
            LogHelper.info(TAG, "\u7248\u672c\u4fe1\u606f\u4fdd\u5b58\u6210\u529f: " + versionName + "-" + versionInfo.getVersionCode() + ", MD5: " + (serverMd5 != null ? serverMd5 : "null"));
        } else {
            LogHelper.debug(TAG, "\u7248\u672c\u4fe1\u606f\u4fdd\u5b58\u5931\u8d25");
        }
    }

    // ==================== 内部枚举 ====================

    /**
     * 下载状态枚举。
     * <p>
     * 表示资源包下载的当前处理阶段，以名称形式持久化到 SQLite 中。
     * </p>
     *
     * @see VersionRepository#getDownloadState()
     * @see VersionRepository#saveDownloadState(DownloadState)
     */
    public enum DownloadState {
        /**
         * 空闲状态。
         * <p>默认状态。</p>
         */
        IDLE,

        /**
         * 下载中。
         */
        DOWNLOADING,

        /**
         * 校验中。
         */
        VERIFYING,

        /**
         * 下载成功。
         */
        SUCCESS,

        /**
         * 下载失败。
         */
        FAILED
    }
}
