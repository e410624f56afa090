/*
 * Installs offline web bundles, delivered as zip archives, into a directory per module under the
 * offline root. The archive comes either from a downloaded file passed to install or from a zip
 * bundled in the app's assets through performFirstInstall. Both paths follow one sequence: create
 * a uniquely named directory under the cache dir, extract the archive into it while skipping
 * entries that resolve outside it, and pass the target and temporary directories to
 * RollbackManager.performAtomicReplace, deleting the temporary directory in a finally block. The
 * asset path also copies the asset to a cache file, takes a version from version.json or the file
 * name, and asks VersionDbHelper whether to install at all. On success it stores that version and
 * sends a module-updated broadcast.
 */
package com.brinovik.h5offline.core.installer;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.brinovik.h5offline.core.checker.FileIntegrityChecker;
import com.brinovik.h5offline.data.model.VersionInfo;
import com.brinovik.h5offline.database.VersionDbHelper;
import com.brinovik.h5offline.utils.FileUtils;
import com.brinovik.h5offline.utils.OfflineHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONObject;

import app.base.LogHelper;

/**
 * H5 包安装器
 * 
 * 功能：
 * 1. 解压 zip 包到指定目录
 * 2. 计算本地 MD5
 * 3. 原子替换目录
 * 4. 从 assets 安装预置包
 */
public class H5Installer {


    private static final String TAG = "H5Installer";

    private static final String ASSET_VERSION_KEY = "asset_installed_version";
    /**
     * Shared chunk size for the three copy loops: zip entry extraction, version.json reading and
     * asset copying.
     */
    private static final int BUFFER_SIZE = 8192;
    /**
     * Exclusive bound for Random.nextInt, so the suffix in temporary directory names ranges from 0
     * to 999.
     */
    private static final int RANDOM_MAX = 1000; // 随机数最大值，用于生成唯一目录名

    private final Context context;
    private final FileIntegrityChecker integrityChecker;
    private final RollbackManager rollbackManager;

    public H5Installer(@NonNull Context context) {
        // Stores the application context rather than the caller's, so cache, assets and broadcasts
        // all go through it; the rollback manager below receives the caller's context as given.
        this.context = context.getApplicationContext();
        this.integrityChecker = new FileIntegrityChecker();
        this.rollbackManager = new RollbackManager(context);
    }

    /**
     * 安装结果
     */
    public static class InstallResult {
        /**
         * Immutable outcome of install; the two factories decide which fields are filled.
         */
        private final boolean success;
        private final String localMd5;
        private final File installedDir;
        private final String errorMessage;

        private InstallResult(boolean success, String localMd5, File installedDir, String errorMessage) {
            this.success = success;
            this.localMd5 = localMd5;
            this.installedDir = installedDir;
            this.errorMessage = errorMessage;
        }

        /**
         * A success carries the zip's MD5 and the final directory, with a null error message.
         */
        public static InstallResult success(String localMd5, File installedDir) {
            return new InstallResult(true, localMd5, installedDir, null);
        }

        /**
         * A failure leaves MD5 and directory null, so callers must check isSuccess before reading
         * them.
         */
        public static InstallResult error(String errorMessage) {
            return new InstallResult(false, null, null, errorMessage);
        }

        public boolean isSuccess() {
            return success;
        }

        public String getLocalMd5() {
            return localMd5;
        }

        public File getInstalledDir() {
            return installedDir;
        }

        public String getErrorMessage() {
            return errorMessage;
        }
    }

    /**
     * 执行安装
     * 
     * @param moduleName 模块名称（作为目录名）
     * @param zipFile zip 包文件
     * @param version 版本号
     * @return 安装结果
     */
    @WorkerThread
    @NonNull
    public InstallResult install(@NonNull String moduleName, @NonNull File zipFile, @NonNull String version) {
        LogHelper.info(TAG, "开始安装版本: " + moduleName + "-" + version);
        
        // Declared outside the try so the finally block can delete it on every exit, including
        // early error returns and exceptions.
        File tempDir = null;
        try {
            // 1. 创建安全的临时解压目录
            tempDir = createSafeTempDir();
            // createSafeTempDir signals failure with null; the exists check is a second guard
            // before extraction starts.
            if (tempDir == null || !tempDir.exists()) {
                return InstallResult.error("创建临时解压目录失败");
            }
            
            // 2. 解压 zip 包
            if (!extractZipFile(zipFile, tempDir)) {
                // Extraction fails only on an IOException or when the directory cannot be created;
                // entries skipped one by one still count as success.
                return InstallResult.error("解压文件失败");
            }
            
            // 3. 获取目标目录
            File targetDir = getTargetDir(moduleName);
            
            // 4. 原子替换（使用 RollbackManager）
            if (rollbackManager.performAtomicReplace(targetDir, tempDir)) {
                // [DIAG] 安装后验证文件存在
                File indexHtml = new File(targetDir, "index.html");
                // The index.html check only logs; a missing file does not turn a successful
                // replace into an error.
                if (indexHtml.exists()) {
                    LogHelper.info(TAG, "[DIAG] install OK " + moduleName + "@" + version
                            + " index.html size=" + indexHtml.length()
                            + " mtime=" + indexHtml.lastModified()
                            + " path=" + targetDir.getAbsolutePath());
                } else {
                    LogHelper.debug(TAG, "[DIAG] install WARN " + moduleName + "@" + version
                            + " index.html 不存在! path=" + indexHtml.getAbsolutePath());
                }
                // 计算安装成功后的 MD5
                String localMd5 = FileUtils.calculateMd5(zipFile);
                // The reported MD5 is that of the downloaded zip file, not of the extracted
                // directory, and it is computed only after the replace succeeded.
                return InstallResult.success(localMd5, targetDir);
            } else {
                return InstallResult.error("替换文件失败");
            }
            
        } catch (Exception e) {
            // Any exception, including one from the replace or MD5 step, becomes an error result
            // instead of propagating; the exception message appended to the text may be null.
            LogHelper.errorWithCause(TAG, "安装过程异常: " + moduleName, e);
            return InstallResult.error("安装异常: " + e.getMessage());
        } finally {
            // 清理临时文件
            if (tempDir != null && tempDir.exists()) {
                // Runs on every exit path, success included, so whatever is left in tempDir after
                // performAtomicReplace is deleted here.
                FileUtils.deleteDirectory(tempDir);
            }
        }
    }

    /**
     * 创建安全的临时解压目录
     * 使用应用缓存目录，避免权限问题
     *
     * @return 临时目录文件，创建失败返回 null
     */
    private File createSafeTempDir() {
        try {
            // 使用应用缓存目录作为基础，基于时间戳和随机数生成唯一目录名
            long time = System.currentTimeMillis();
            // The name combines the current milliseconds with a value from 0 to 999, giving names
            // like h5_install_temp_<millis>_42.
            int random = new Random().nextInt(RANDOM_MAX);
            String tempDirName = "h5_install_temp_" + time + "_" + random;
            
            File tempDir = new File(context.getCacheDir(), tempDirName);
            
            // 使用 mkdirs() 一次性创建所有不存在的父目录
            boolean created = tempDir.mkdirs();
            // mkdirs returns false when the directory already exists, so a name collision with an
            // earlier temp directory yields null rather than reusing its contents.
            if (!created) {
                LogHelper.debug(TAG, "mkdirs() 失败，临时目录未创建: " + tempDir.getAbsolutePath());
                return null;
            }
            
            return tempDir;
        } catch (Exception e) {
            // Any exception is logged and mapped to null, the same signal as a failed mkdirs.
            LogHelper.errorWithCause(TAG, "创建临时目录时抛出异常", e);
            return null;
        }
    }

    /**
     * 解压 zip 文件到指定目录（快速失败：创建失败时立即返回 false）
     * 
     * @param zipFile zip 文件
     * @param targetDir 目标目录
     * @return 是否成功
     */
    private boolean extractZipFile(@NonNull File zipFile, @NonNull File targetDir) {
        // 校验目标目录存在性，提前失败避免耗时解压
        if (!targetDir.exists() || !targetDir.isDirectory()) {
            // Creating the directory here lets a caller pass one that does not yet exist; both
            // callers already create it through createSafeTempDir.
            LogHelper.verbose(TAG, "目标解压目录不存在，尝试创建: " + targetDir.getAbsolutePath());
            boolean created = targetDir.mkdirs();
            if (!created) {
                LogHelper.debug(TAG, "创建目标解压目录失败: " + targetDir.getAbsolutePath());
                return false;
            }
        }
        
        // 创建 ZipInputStream 包装 FileInputStream
        ZipInputStream zipIn = null;
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(zipFile);
            zipIn = new ZipInputStream(fis);
            ZipEntry entry;
            // Canonical path plus a trailing separator, so the prefix test in the loop compares
            // whole path segments: with target /cache/t1, an entry resolving to /cache/t10/x fails
            // because it does not start with /cache/t1/.
            String targetDirPath = targetDir.getCanonicalPath() + File.separator;
            
            // 逐个文件解压
            while ((entry = zipIn.getNextEntry()) != null) {
                // Entry names are relative archive paths that may contain subdirectories or ..
                // segments; they are resolved against targetDir before the check.
                File targetFile = new File(targetDir, entry.getName());
                
                // 防止路径遍历攻击
                if (!targetFile.getCanonicalPath().startsWith(targetDirPath)) {
                    // An entry whose canonical path lies outside targetDir, such as ../x.js, is
                    // skipped with a warning and extraction goes on; a name such as ./ resolves to
                    // targetDir itself, lacks the trailing separator and is skipped too.
                    LogHelper.warning(TAG, "跳过非法文件路径: " + entry.getName());
                    zipIn.closeEntry();
                    continue;
                }
                
                // A failed subdirectory creation is only logged; files inside it try again through
                // the parent check below.
                if (entry.isDirectory()) {
                    if (!targetFile.exists()) {
                        boolean created = targetFile.mkdirs();
                        if (!created) {
                            LogHelper.warning(TAG, "创建子目录失败: " + targetFile.getAbsolutePath());
                        }
                    }
                } else {
                    // 确保父目录存在
                    File parent = targetFile.getParentFile();
                    // File entries may come without a preceding directory entry, so parents are
                    // created here; if that fails, only this entry is skipped.
                    if (parent != null && !parent.exists()) {
                        boolean created = parent.mkdirs();
                        if (!created) {
                            LogHelper.warning(TAG, "创建父目录失败: " + parent.getAbsolutePath());
                            zipIn.closeEntry();
                            continue;
                        }
                    }
                    
                    // 写入文件
                    FileOutputStream fos = null;
                    try {
                        // An existing file at this path is overwritten, so a later duplicate entry
                        // replaces an earlier one.
                        fos = new FileOutputStream(targetFile);
                        byte[] buffer = new byte[BUFFER_SIZE];
                        int len;
                        // ZipInputStream.read returns -1 at the end of the current entry, not of
                        // the archive, so this loop copies exactly one entry.
                        while ((len = zipIn.read(buffer)) > 0) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    } finally {
                        // 使用工具类关闭资源，避免 finally 中放置复杂逻辑
                        FileUtils.closeQuietly(fos);
                    }
                }
                
                // Closing the entry skips any unread data before the next getNextEntry call.
                zipIn.closeEntry();
            }
            
            // True means the archive was read to its end; entries skipped along the way are not
            // reported to the caller.
            return true;
        } catch (IOException e) {
            // Any read or write error aborts the whole extraction; files already written stay in
            // targetDir for the caller's cleanup.
            LogHelper.errorWithCause(TAG, "解压文件失败", e);
            return false;
        } finally {
            // 使用工具类关闭资源，确保资源正确释放
            FileUtils.closeQuietly(zipIn);
            FileUtils.closeQuietly(fis);
        }
    }

    /**
     * 获取目标安装目录
     */
    @NonNull
    private File getTargetDir(String moduleName) {
        // The installation target is <offline root>/<moduleName>, with moduleName used unchanged
        // as a single path segment.
        return new File(OfflineHelper.getRootDir(context), moduleName);
    }

    /**
     * 发送模块缓存更新广播，通知应用层同步 WebView 缓存
     *
     * @param moduleName 模块名称
     */
    private void notifyCacheUpdate(String moduleName) {
        try {
            // Implicit broadcast carrying only the module name in the module_name extra; receivers
            // filter on this action string.
            Intent intent = new Intent(
                "com.brinovik.h5offline.ACTION_MODULE_UPDATED"
            );
            intent.putExtra("module_name", moduleName);
            context.sendBroadcast(intent);
            LogHelper.verbose(TAG, "发送模块缓存更新广播：" + moduleName);
        } catch (Exception e) {
            // A failed send is logged and swallowed, so it cannot turn an installation that
            // already succeeded into a failure.
            LogHelper.errorWithCause(TAG, "发送广播失败", e);
        }
    }

    /*
     * 清理资源（当前无需清理）
     */
    public void cleanup() {
    }

    // ==================== Assets 离线预置包支持 ====================

    /**
     * 执行首次安装检查
     * 如果本地没有对应模块或没有版本记录，从 assets 读取预置包进行安装
     *
     * @param moduleName 模块名称
     * @return 安装成功或本地已有版本时返回 true，否则返回 false
     */
    @WorkerThread
    public boolean performFirstInstall(String moduleName) {
        // The target is resolved first but inspected only after the asset has been copied and its
        // version read.
        File targetDir = getTargetDir(moduleName);

        // 步骤1：查找 assets 中对应的 zip 包
        String assetPath = findAssetZipFile(moduleName);
        // Without a bundled zip nothing can be installed, so false is returned even when the
        // module is already installed locally.
        if (assetPath == null) {
            LogHelper.debug(TAG, "未找到 assets 中的 zip 包: " + moduleName);
            return false;
        }

        LogHelper.info(TAG, "执行预置包安装检查: " + moduleName + "，路径: " + assetPath);

        // 步骤2：先将 zip 包复制到临时文件（用于读取版本信息）
        File tempZipFile = new File(context.getCacheDir(), assetPath);
        // For a plain asset file name the parent is the cache directory itself; mkdirs covers
        // asset paths that contain subfolders.
        File tempZipDir = tempZipFile.getParentFile();
        if (tempZipDir != null && !tempZipDir.exists()) {
            tempZipDir.mkdirs();
        }

        // 复制 asset zip 到临时文件
        boolean copySuccess = copyAssetZipToTempFile(tempZipFile, assetPath);
        // A zero-length copy also counts as failure, because copyAssetZipToTempFile checks the
        // length.
        if (!copySuccess) {
            LogHelper.debug(TAG, "从 assets 拷贝 zip 包失败: " + assetPath);
            return false;
        }

        // 从临时 zip 文件读取 version.json，提取预置包版本
        String presetVersion = extractPresetVersion(tempZipFile, assetPath);
        // presetVersion is never null: it falls back to the file name and then to "preset".
        LogHelper.info(TAG, "预置包版本: " + presetVersion);

        // 步骤3：读取本地数据库中的版本
        VersionDbHelper dbHelper = VersionDbHelper.getInstance(context);
        // Null means the database holds no version for this module.
        String localVersion = dbHelper.getLocalVersion(moduleName);

        // 步骤4：安装条件：目录不存在 OR 无版本记录
        boolean dirExists = targetDir.exists() && targetDir.isDirectory();
        // A missing directory installs regardless of the database, an existing directory without a
        // recorded version reinstalls, and an existing directory with a version skips; versions
        // are not compared, so a newer preset never replaces an installed one.
        boolean needInstall = !dirExists || localVersion == null;

        String reason;
        if (!dirExists) {
            reason = "首次安装";
        } else if (localVersion == null) {
            reason = "目录存在但无版本记录，重装修复";
        } else {
            reason = null; // 已有版本，跳过
        }

        if (!needInstall) {
            LogHelper.info(TAG, "[DIAG] RELEASE 模式：本地已有版本(" + localVersion + ")，预置仅首次安装有效，跳过: " + moduleName);
            return true;
        }

        LogHelper.info(TAG, "[DIAG] " + reason + ": " + moduleName);

        // 步骤5：解压并安装
        File tempDir = null;
        try {
            // 创建安全的临时解压目录
            tempDir = createSafeTempDir();
            if (tempDir == null || !tempDir.exists()) {
                LogHelper.debug(TAG, "创建临时解压目录失败");
                return false;
            }

            // 从临时文件解压
            if (!extractZipFile(tempZipFile, tempDir)) {
                LogHelper.debug(TAG, "解压 assets 中的 zip 包失败: " + moduleName);
                return false;
            }

            // 确保目标目录存在（失败直接返回 false）
            if (!ensureDirectoryExists(targetDir)) {
                // Creates an empty target before the replace, unlike install, which passes the
                // target straight to performAtomicReplace.
                LogHelper.debug(TAG, "无法创建或访问目标目录: " + targetDir.getAbsolutePath());
                return false;
            }

            // 步骤6：原子替换目标目录
            boolean success = rollbackManager.performAtomicReplace(targetDir, tempDir);

            if (success) {
                // The version is written only after the files are in place, so a failure before
                // this point leaves no database record and the next call takes the first-install
                // or reinstall branch again.
                LogHelper.info(TAG, "预置包安装成功：" + moduleName + " - " + presetVersion);

                // 等待文件就绪（检查文件读取状态）
                if (!waitForFileReady(targetDir)) {
                    // A timeout is only logged; the version is still saved and the broadcast still
                    // sent.
                    LogHelper.warning(TAG, "文件就绪检查超时，但安装已完成：" + moduleName);
                }

                // 保存版本信息到数据库
                dbHelper.saveVersion(moduleName, presetVersion);
                LogHelper.info(TAG, "版本信息已保存：" + moduleName + " - " + presetVersion);

                // 发送广播通知应用层：模块缓存更新了
                notifyCacheUpdate(moduleName);

                return true;
            }

            return false;
        } catch (Exception e) {
            // 捕获安装过程中未预期的异常
            LogHelper.errorWithCause(TAG, "预置安装过程中发生未预期异常: " + moduleName, e);
            return false;
        } finally {
            // 清理临时解压目录
            if (tempDir != null && tempDir.exists()) {
                // Removes the extracted directory and the copied zip whether the installation
                // inside the try succeeded or failed.
                FileUtils.deleteDirectory(tempDir);
            }
            // 清理临时 zip 文件
            if (tempZipFile.exists()) {
                FileUtils.deleteFile(tempZipFile);
            }
        }
    }

    /**
     * 查找 assets 目录中的 zip 文件
     * 匹配规则：以模块名开头、以 .zip 结尾的文件
     *
     * @param moduleName 模块名称（作为文件名前缀）
     * @return zip 文件路径，或 null
     */
    private String findAssetZipFile(String moduleName) {
        String prefix = moduleName;
        String suffix = ".zip";
        String devVersion = null;
        String releaseVersion = null;

        try {
            // 列出 assets 根目录下的所有文件
            String[] assetFiles = context.getAssets().list("");
            // list("") covers only the top level of the assets, so bundles in subfolders are not
            // found.
            if (assetFiles == null) {
                return null;
            }

            // 区分开发版和发布版，优先选择发布版
            for (String filename : assetFiles) {
                // A plain startsWith match, so module "app" also matches "app2-1.0.zip".
                if (filename.startsWith(prefix) && filename.endsWith(suffix)) {
                    // A name containing -dev- counts as a development build; when several names of
                    // one kind match, the one seen last in the listing wins.
                    if (filename.contains("-dev-")) {
                        devVersion = filename;
                    } else {
                        releaseVersion = filename;
                    }
                }
            }
        } catch (IOException e) {
            LogHelper.errorWithCause(TAG, "列出 assets 目录失败", e);
            return null;
        }

        // 优先返回发布版，其次是开发版
        return releaseVersion != null ? releaseVersion : devVersion;
    }

    /**
     * 解析版本 JSON 字符串
     */
    private VersionInfo parseVersionJson(String jsonContent) {
        try {
            JSONObject json = new JSONObject(jsonContent);
            VersionInfo versionInfo = new VersionInfo();
            // optString yields an empty string for a missing key, so a version.json without
            // "version" produces "" rather than null, which extractPresetVersion treats as absent.
            versionInfo.setVersion(json.optString("version"));
            // A missing or non-numeric versionCode becomes 0.
            versionInfo.setVersionCode(json.optInt("versionCode", 0));
            versionInfo.setBuildTime(json.optString("buildTime"));
            versionInfo.setBuildHash(json.optString("buildHash"));
            versionInfo.setNote(json.optString("note"));

            LogHelper.info(TAG, "解析 version.json 成功: version=" + versionInfo.getVersion() +
                ", versionCode=" + versionInfo.getVersionCode());
            return versionInfo;
        } catch (Exception e) {
            // Malformed JSON returns null instead of throwing, so callers see the same signal as a
            // missing file.
            LogHelper.errorWithCause(TAG, "解析 version.json 失败", e);
            return null;
        }
    }

    /**
     * 从 zip 文件中读取 version.json 并解析
     * 直接读取 entry 内容，无需解压到磁盘
     *
     * @param zipFile zip 文件
     * @return VersionInfo 对象，失败时返回 null
     */
    private VersionInfo readVersionFromZip(@NonNull File zipFile) {
        ZipInputStream zipIn = null;
        try {
            zipIn = new ZipInputStream(new FileInputStream(zipFile));
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                // The name match is exact, so only a version.json at the archive root is found;
                // dist/version.json is not.
                if ("version.json".equals(entry.getName())) {
                    // 直接从 ZipInputStream 读取内容
                    StringBuilder sb = new StringBuilder();
                    byte[] buffer = new byte[BUFFER_SIZE];
                    int len;
                    while ((len = zipIn.read(buffer)) != -1) {
                        sb.append(new String(buffer, 0, len));
                    }
                    VersionInfo versionInfo = parseVersionJson(sb.toString());
                    if (versionInfo != null) {
                        LogHelper.info(TAG, "从 zip 读取 version.json 成功: version=" +
                            versionInfo.getVersion() + ", versionCode=" + versionInfo.getVersionCode());
                    }
                    // Returns at the first matching entry, without the debug log when parsing
                    // failed; the finally block then closes the entry and the stream.
                    return versionInfo;
                }
                zipIn.closeEntry();
            }
            // Reached only after every entry has been scanned without a match.
            LogHelper.warning(TAG, "zip 文件中未找到 version.json");
            return null;
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "从 zip 读取 version.json 失败", e);
            return null;
        } finally {
            if (zipIn != null) {
                // An entry may still be open after the early return, so it is closed before the
                // stream.
                try { zipIn.closeEntry(); } catch (IOException e) { LogHelper.errorWithCause(TAG, "关闭 zip entry 失败", e); }
                FileUtils.closeQuietly(zipIn);
            }
        }
    }

    /**
     * 从解压后的目录中读取 version.json 并解析
     *
     * @param tempDir 解压后的临时目录
     * @return VersionInfo 对象，失败时返回 null
     */
    private VersionInfo readVersionJson(File tempDir) {
        // Expects version.json directly under the extracted directory; a missing file returns null
        // with only a debug log.
        File versionJsonFile = new File(tempDir, "version.json");
        if (!versionJsonFile.exists()) {
            LogHelper.debug(TAG, "version.json 不存在: " + versionJsonFile.getAbsolutePath());
            return null;
        }

        try {
            String jsonContent = FileUtils.readFileToString(versionJsonFile);
            return parseVersionJson(jsonContent);
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "读取 version.json 失败", e);
            return null;
        }
    }

    /**
     * 提取预置包版本号
     * 优先使用 readVersionFromZip 读取 version.json，失败时回退到文件名提取
     *
     * @param zipFile zip 文件
     * @param assetPath zip 包路径（用于回退提取版本）
     * @return 版本号字符串，或 "preset" 作为默认值
     */
    private String extractPresetVersion(File zipFile, String assetPath) {
        // 优先：直接从 zip 读取 version.json
        try {
            VersionInfo versionInfo = readVersionFromZip(zipFile);
            // Both a null and an empty version fall through to the file-name fallback.
            if (versionInfo != null && versionInfo.getVersion() != null && !versionInfo.getVersion().isEmpty()) {
                return versionInfo.getVersion();
            }
        } catch (Exception e) {
            LogHelper.warning(TAG, "从 zip 读取 version.json 失败，回退文件名: " + e.getMessage());
        }

        // 回退：从文件名提取版本号
        String versionFromFileName = extractVersionFromFileName(assetPath);
        // Example: for mobile-main-2.1.zip without a usable version.json the result is "-2.1"; a
        // name that does not start with mobile-main yields "preset".
        return versionFromFileName != null ? versionFromFileName : "preset";
    }

    /**
     * 从 zip 文件名中提取版本号
     * 去掉扩展名和 "mobile-main" 前缀，开发版中的 "-dev-" 替换为 "-"
     *
     * @param assetPath zip 包路径
     * @return 版本号字符串，如果无法提取则返回 null
     */
    private String extractVersionFromFileName(String assetPath) {
        try {
            // 移除 .zip 扩展名
            String nameWithoutExt = assetPath.substring(0, assetPath.lastIndexOf('.'));

            // 移除 "mobile-main" 前缀
            String prefix = "mobile-main";
            if (nameWithoutExt.startsWith(prefix)) {
                // The separator after the prefix is kept: mobile-main-1.2 gives "-1.2".
                String versionPart = nameWithoutExt.substring(prefix.length());
                // 处理开发版格式：X-dev-Y -> X-Y
                int devIndex = versionPart.indexOf("-dev-");
                // devIndex > 0 requires text before -dev-; for mobile-main-dev-3 the index is 0,
                // the branch is skipped and "-dev-3" is returned as is.
                if (devIndex > 0) {
                    String base = versionPart.substring(0, devIndex);
                    // Example: versionPart "-1.2-dev-5" has devIndex 4, base "-1.2" and suffix
                    // "5", giving "-1.2-5".
                    String suffix = versionPart.substring(devIndex + 5); // 跳过 "-dev-"
                    if (!suffix.isEmpty()) {
                        return base + "-" + suffix;
                    } else {
                        return base;
                    }
                }
                // 发布版或其他格式
                return versionPart.isEmpty() ? null : versionPart;
            }
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "从文件名提取版本号失败", e);
        }
        // Names that do not start with mobile-main also end here.
        return null;
    }

    /**
     * 确保目录存在
     */
    private boolean ensureDirectoryExists(File dir) {
        if (dir == null) return false;
        // An existing regular file at the path counts as failure.
        if (dir.exists()) return dir.isDirectory();
        // The second check accepts the case where mkdirs returned false because the directory
        // appeared at the same time.
        return dir.mkdirs() || (dir.exists() && dir.isDirectory());
    }

    /**
     * 将 assets 中的 zip 包复制到临时文件
     *
     * @param tempFile 临时文件
     * @param assetPath assets 中的路径
     * @return 复制成功返回 true，失败返回 false
     */
    private boolean copyAssetZipToTempFile(@NonNull File tempFile, String assetPath) {
        InputStream assetIn = null;
        OutputStream fileOut = null;
        try {
            assetIn = context.getAssets().open(assetPath);
            // FileOutputStream truncates any leftover file at this path from an earlier run.
            fileOut = new FileOutputStream(tempFile);
            byte[] buffer = new byte[BUFFER_SIZE];
            int bytesRead;
            while ((bytesRead = assetIn.read(buffer)) > 0) {
                fileOut.write(buffer, 0, bytesRead);
            }
            fileOut.flush();
            // Success also requires a non-empty result file.
            return tempFile.exists() && tempFile.length() > 0;
        } catch (IOException e) {
            LogHelper.errorWithCause(TAG, "拷贝 assets zip 包失败: " + assetPath, e);
            return false;
        } finally {
            // 使用工具类关闭资源
            FileUtils.closeQuietly(assetIn);
            FileUtils.closeQuietly(fileOut);
        }
    }

    /**
     * 等待文件就绪（检查目录中前几个文件的读取状态）
     * 使用最多 2 秒的等待时间，确保文件系统操作完成
     *
     * @param targetDir 目标目录
     * @return true 文件就绪，false 超时或被中断
     */
    private boolean waitForFileReady(File targetDir) {
        // 20 rounds of 100 ms cap the wait at about 2 seconds plus the time spent checking.
        final int maxWaitIterations = 20; // 最多等待 2 秒
        final long waitInterval = 100L; // 每次等待 100ms

        for (int i = 0; i < maxWaitIterations; i++) {
            try {
                if (targetDir.exists() && targetDir.isDirectory()) {
                    // Only the first three or fewer entries returned by listFiles are probed;
                    // listFiles gives no defined order.
                    File[] files = targetDir.listFiles();
                    // An empty or missing directory never passes, so the loop then waits the full
                    // period.
                    if (files != null && files.length > 0) {
                        boolean allReady = true;
                        // 检查前 3 个文件的读取状态
                        int checkCount = Math.min(3, files.length);
                        for (int j = 0; j < checkCount; j++) {
                            File file = files[j];
                            if (!file.canRead() || !FileUtils.isFileReadable(file)) {
                                allReady = false;
                                break;
                            }
                        }
                        if (allReady) {
                            // The logged time counts only sleeps, so passing on the first round
                            // logs 0ms.
                            LogHelper.verbose(TAG, "文件就绪检查通过，耗时：" + (i * waitInterval) + "ms");
                            return true;
                        }
                    }
                }
                // 等待后继续检查
                Thread.sleep(waitInterval);
            } catch (InterruptedException e) {
                LogHelper.errorWithCause(TAG, "文件就绪检查被中断", e);
                // Interruption ends the wait at once with false, which the caller treats like a
                // timeout.
                return false;
            }
        }
        LogHelper.warning(TAG, "文件就绪检查超时，耗时：" + (maxWaitIterations * waitInterval) + "ms");
        return false;
    }
}
