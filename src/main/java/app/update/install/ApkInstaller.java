/*
 * Installs a downloaded APK for the update flow once the download entity confirms the file, and
 * reports failures through _XUpdate instead of throwing. installDownloadedFile runs the check and
 * then the install. Subclasses can override either protected step.
 */
package app.update.install;

import android.content.Context;

import com.xuexiang.xupdate.entity.DownloadEntity;

import java.io.File;
import java.io.IOException;

import com.xuexiang.xupdate._XUpdate;
import com.xuexiang.xupdate.utils.ApkInstallUtils;
import app.update.DownloadInstaller;

public class ApkInstaller implements DownloadInstaller {
    /**
     * Error code sent to _XUpdate both for a failed file check and for an IOException during
     * install.
     */
    private static final int ERROR_APK_VERIFY_FAILED = 5000;

    @Override
    public void cleanUp() {
    }
    
    @Override
    public boolean installDownloadedFile(Context context, File file, DownloadEntity downloadEntity) {
        // Stops before any install attempt when the entity is null or its file check fails. The
        // error goes out through _XUpdate with code 5000, and false is returned.
        if (!isApkValid(downloadEntity, file)) {
            _XUpdate.onUpdateError(ERROR_APK_VERIFY_FAILED, "Apk file verify failed, please check whether the MD5 value you set is correct！");
            return false;
        }

        return installApk(context, file);
    }

    
    
    /**
     * 验证下载的apk文件
     */
    protected boolean isApkValid(DownloadEntity downloadEntity, File file) {
        // A null entity counts as invalid, so no install is attempted without one.
        return downloadEntity != null && downloadEntity.isApkFileValid(file);
    }

    
    protected boolean installApk(Context context, File file) {
        // Passes on what ApkInstallUtils.install returns; an IOException becomes an error report
        // and false.
        try {
            return ApkInstallUtils.install(context, file);
        } catch (IOException e) {
            _XUpdate.onUpdateError(ERROR_APK_VERIFY_FAILED, "An error occurred while install apk:" + e.getMessage());
            return false;
        }
    }
}
