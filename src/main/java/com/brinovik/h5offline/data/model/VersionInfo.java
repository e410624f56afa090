package com.brinovik.h5offline.data.model;

import android.text.TextUtils;

/**
 * 版本信息数据模型（内存实体）
 * <p>
 * 表示一个版本的元数据信息，包括版本号、构建信息、MD5 摘要和文件大小等。
 * 此类仅用于内存中的版本信息传递，不负责持久化。需要持久化时，
 * 请使用 {@link com.brinovik.h5offline.database.VersionDbHelper} 存储。
 * </p>
 */
public class VersionInfo {

    /** 构建哈希，用于标识一次构建 */
    private String buildHash;
    /** 构建时间 */
    private String buildTime;
    /** 是否弹窗提示用户更新 */
    private boolean dialogNotify;
    /** 下载重试次数（仅内存状态，不序列化） */
    private transient int downloadRetryCount;
    /** 资源包下载地址 */
    private String downloadUrl;
    /** 文件大小，字符串格式 */
    private String fileSize;
    /** 最后一次检查时间（仅内存状态，不序列化） */
    private transient long lastCheckTime;
    /** 本地缓存文件路径（仅内存状态，不序列化） */
    private transient String localFilePath;
    /** MD5 摘要值，用于校验文件完整性 */
    private String md5;
    /** 版本说明或更新日志 */
    private String note;
    /** 版本号字符串 */
    private String version;
    /** 构建版本号，用于版本比较的整数标识 */
    private int versionCode;

    // ==================== Getters ====================

    /** 获取构建哈希 */
    public String getBuildHash() {
        return buildHash;
    }

    /** 获取构建时间 */
    public String getBuildTime() {
        return buildTime;
    }

    /** 获取下载重试次数 */
    public int getDownloadRetryCount() {
        // The retry count lives only in memory. An instance built by
        // VersionRepository.getLocalVersion starts at 0.
        return downloadRetryCount;
    }

    /** 获取资源包下载 URL */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /** 获取文件大小 */
    public String getFileSize() {
        // The size is kept as a string and is never parsed here.
        return fileSize;
    }

    /** 获取最后检查时间 */
    public long getLastCheckTime() {
        return lastCheckTime;
    }

    /** 获取本地文件路径 */
    public String getLocalFilePath() {
        return localFilePath;
    }

    /** 获取 MD5 摘要 */
    public String getMd5() {
        return md5;
    }

    /** 获取版本说明 */
    public String getNote() {
        return note;
    }

    /** 获取版本号字符串 */
    public String getVersion() {
        return version;
    }

    /** 获取构建版本号整数 */
    public int getVersionCode() {
        // This is 0 when the value was never set.
        return versionCode;
    }

    /** 是否弹窗提示用户 */
    public boolean isDialogNotify() {
        return dialogNotify;
    }

    /**
     * 判断是否需要重新下载。
     * <p>
     * 比较本对象的 MD5 与传入的 MD5（忽略大小写）。
     * 若任一方为空，则视为需要下载。
     * </p>
     *
     * @param remoteMd5 待比较的 MD5 摘要
     * @return true 表示需要下载（MD5 为空或不一致）
     */
    public boolean needDownload(String remoteMd5) {
        // An empty local digest always forces a download, so a record without an MD5 is never
        // treated as up to date.
        if (TextUtils.isEmpty(md5)) return true;
        // An empty remote digest also forces a download, so two empty values never count as a
        // match.
        if (TextUtils.isEmpty(remoteMd5)) return true;
        // The comparison ignores case, so "ABC123" and "abc123" match. There is no trimming, so
        // surrounding whitespace makes them differ.
        return !md5.equalsIgnoreCase(remoteMd5);
    }

    // ==================== Setters ====================

    /** 设置构建哈希 */
    public void setBuildHash(String buildHash) {
        this.buildHash = buildHash;
    }

    /** 设置构建时间 */
    public void setBuildTime(String buildTime) {
        this.buildTime = buildTime;
    }

    /** 设置是否弹窗提示 */
    public void setDialogNotify(boolean dialogNotify) {
        this.dialogNotify = dialogNotify;
    }

    /** 设置下载重试次数 */
    public void setDownloadRetryCount(int count) {
        this.downloadRetryCount = count;
    }

    /** 设置资源包下载 URL */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /** 设置文件大小 */
    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /** 设置最后检查时间 */
    public void setLastCheckTime(long lastCheckTime) {
        this.lastCheckTime = lastCheckTime;
    }

    /** 设置本地文件路径 */
    public void setLocalFilePath(String localFilePath) {
        this.localFilePath = localFilePath;
    }

    /** 设置 MD5 摘要 */
    public void setMd5(String md5) {
        this.md5 = md5;
    }

    /** 设置版本说明 */
    public void setNote(String note) {
        this.note = note;
    }

    /** 设置版本号字符串 */
    public void setVersion(String version) {
        this.version = version;
    }

    /** 设置构建版本号整数 */
    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }
}
