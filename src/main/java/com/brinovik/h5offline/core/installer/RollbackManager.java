/*
 * Swaps a version directory for a new one. performAtomicReplace first copies newDir into a sibling
 * directory named "<name>.tmp" using the recursive copyDirectory, then accepts it only if it is a
 * non-empty directory. Next it renames the existing directory to a timestamped "_backup_" sibling,
 * and finally renames the temp directory into place. The old directory is moved aside only after
 * the new copy has passed that check. If the final rename fails, the backup is renamed back, and
 * on success the backup is left in the parent directory.
 */
package com.brinovik.h5offline.core.installer;

import android.content.Context;

import androidx.annotation.NonNull;

import com.brinovik.h5offline.utils.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.base.LogHelper;

/**
 * 版本回滚管理器
 * 负责将新版本内容从一个目录原子性地替换到另一个目录。
 * <p>
 * 采用原子性目录重命名策略：
 * <ol>
 *     <li>将新版本复制到目标目录旁的临时目录</li>
 *     <li>验证新版本完整性</li>
 *     <li>备份旧版本（如果存在）</li>
 *     <li>原子性重命名临时目录为目标目录</li>
 * </ol>
 * </p>
 */
class RollbackManager {
    private static final String TAG = "RollbackManager";
    private final Context context;

    RollbackManager(@NonNull Context context) {
        // Keeps the application-level context rather than the one passed in, so this object does
        // not hold on to an Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * 递归复制目录到目录
     *
     * @param src 源目录
     * @param dst 目标目录
     * @return true 表示复制成功
     */
    private boolean copyDirectory(File src, File dst) {
        if (src.isDirectory()) {
            // mkdirs returns false both on failure and when the directory already exists, so the
            // exists check tells those two cases apart.
            if (!dst.mkdirs() && !dst.exists()) {
                return false;
            }
            String[] children = src.list();
            // list returns null when the directory cannot be read, and that case is treated as
            // empty, so the copy still counts as a success.
            if (children != null) {
                for (String child : children) {
                    // The first child that fails to copy stops the whole recursion and makes every
                    // caller up the tree return false.
                    if (!copyDirectory(new File(src, child), new File(dst, child))) {
                        return false;
                    }
                }
            }
            return true;
        } else {
            // 复制文件内容
            try (InputStream in = new FileInputStream(src);
                 OutputStream out = new FileOutputStream(dst)) {
                byte[] buf = new byte[8192];
                int len;
                // read returns -1 at end of stream, which ends the loop. For example, a 20000-byte
                // file is read in chunks of 8192, 8192 and 3616 bytes.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                return true;
            } catch (IOException e) {
                LogHelper.errorWithCause(TAG, "\u590d\u5236\u6587\u4ef6\u5931\u8d25: " + src.getAbsolutePath(), e);
                return false;
            }
        }
    }

    /**
     * 创建备份目录
     *
     * @param currentDir 当前版本目录
     * @return 备份目录
     */
    @NonNull
    private File createBackupDir(@NonNull File currentDir) {
        // 在父目录下创建备份目录
        File parentDir = currentDir.getParentFile();
        // With no parent, the backup path is built inside currentDir itself. With a parent, for
        // example /x/www becomes /x/www_backup_<millis>.
        if (parentDir == null) {
            parentDir = currentDir;
        }
        return new File(parentDir, currentDir.getName() + "_backup_" +
                System.currentTimeMillis());
    }

    /**
     * 从备份恢复（回滚）
     *
     * @param backupDir  备份目录
     * @param targetDir  目标目录
     */
    private void restoreBackup(File backupDir, @NonNull File targetDir) {
        // A null backupDir means no backup was made, and then nothing is restored.
        if (backupDir != null && backupDir.exists()) {
            if (backupDir.renameTo(targetDir)) {
                LogHelper.info(TAG, "\u5df2\u6062\u590d\u65e7\u7248\u672c\u5907\u4efd: " + backupDir.getAbsolutePath());
            } else {
                LogHelper.debug(TAG, "\u6062\u590d\u65e7\u7248\u672c\u5907\u4efd\u5931\u8d25: " + backupDir.getAbsolutePath() +
                        " -> " + targetDir.getAbsolutePath());
            }
        }
    }

    /**
     * 验证安装完整性
     *
     * @param dir 待验证的目录
     * @return true 表示安装完整
     */
    private boolean verifyInstallation(@NonNull File dir) {
        // 目录须存在、非空且确为目录
        String[] entries = dir.list();
        // Passes only for an existing directory with at least one entry; the files' contents are
        // not checked.
        if (!dir.exists() || entries == null || entries.length == 0 || !dir.isDirectory()) {
            LogHelper.debug(TAG, "\u5b89\u88c5\u9a8c\u8bc1\u5931\u8d25\uff1a\u5173\u952e\u6587\u4ef6\u7f3a\u5931");
            return false;
        }

        return true;
    }

    /**
     * 原子替换版本（安全回滚机制）
     *
     * @param currentDir 当前版本目录
     * @param newDir     新版本目录
     * @return true 表示替换成功
     */
    boolean performAtomicReplace(@NonNull File currentDir, @NonNull File newDir) {
        LogHelper.info(TAG, "\u6267\u884c\u539f\u5b50\u66ff\u6362\uff08\u5b89\u5168\u590d\u5236\u6a21\u5f0f\uff09");

        File parentDir = currentDir.getParentFile();
        // The parent is required because the temp and backup directories are created as siblings,
        // which lets renameTo move them within the same directory.
        if (parentDir == null) {
            LogHelper.debug(TAG, "\u76ee\u6807\u76ee\u5f55\u65e0\u7236\u76ee\u5f55\uff0c\u65e0\u6cd5\u6267\u884c\u539f\u5b50\u66ff\u6362");
            return false;
        }

        // 使用临时目录进行原子替换
        File tempDir = new File(parentDir, currentDir.getName() + ".tmp");

        try {
            // 清理可能存在的临时目录
            if (tempDir.exists()) {
                // Removes a temp directory left over from an earlier run, so its files do not mix
                // with the new copy.
                FileUtils.deleteDirectory(tempDir);
            }

            // 1. 复制新版本到临时目录
            if (!copyDirectory(newDir, tempDir)) {
                LogHelper.debug(TAG, "\u590d\u5236\u65b0\u7248\u672c\u5230\u4e34\u65f6\u76ee\u5f55\u5931\u8d25");
                return false;
            }

            // 2. 验证新版本
            if (!verifyInstallation(tempDir)) {
                LogHelper.debug(TAG, "\u65b0\u7248\u672c\u9a8c\u8bc1\u5931\u8d25");
                FileUtils.deleteDirectory(tempDir);
                return false;
            }

            // 3. 备份旧版本（如果存在）
            File backupDir = null;
            if (currentDir.exists()) {
                backupDir = createBackupDir(currentDir);
                // If the backup rename fails, backupDir is reset to null so the rollback below
                // does nothing.
                if (!currentDir.renameTo(backupDir)) {
                    LogHelper.warning(TAG, "\u8b66\u544a\uff1a\u65e0\u6cd5\u5907\u4efd\u65e7\u7248\u672c\uff0c\u4f46\u4ecd\u7ee7\u7eed\u66ff\u6362");
                    // 继续替换，因为新版本已验证
                    backupDir = null;
                }
            }

            // 4. 重命名临时目录为正式目录
            if (!tempDir.renameTo(currentDir)) {
                LogHelper.debug(TAG, "\u6700\u7ec8\u91cd\u547d\u540d\u5931\u8d25\uff0c\u5c1d\u8bd5\u56de\u9000");
                // 恢复旧版本（如果有备份）
                restoreBackup(backupDir, currentDir);
                FileUtils.deleteDirectory(tempDir);
                return false;
            }

            LogHelper.info(TAG, "\u539f\u5b50\u66ff\u6362\u5b8c\u6210");
            return true;

        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "\u539f\u5b50\u66ff\u6362\u8fc7\u7a0b\u4e2d\u5f02\u5e38", e);
            FileUtils.deleteDirectory(tempDir);
            return false;
        }
    }
}
