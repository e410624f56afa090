/*
 * Reads the version server's JSON with parseEntity, then startDownload saves the APK under the
 * config's cacheDir and passes the file to ApkInstaller. Each request owns its own
 * UpdateDownloader, while the shared UpdateConfig supplies the directory and the application
 * context.
 */
package app.update;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.xuexiang.xupdate.entity.UpdateEntity;

import java.io.File;

import app.update.install.ApkInstaller;

/**
 * One update check: asks the version server, reads its answer and downloads the APK and installs it when its MD5 matches.
 */
public final class UpdateRequest {

    private final UpdateConfig config;
    private final DownloadClient httpClient = new UpdateDownloader();

    UpdateRequest(UpdateConfig config) {
        this.config = config;
    }

    public DownloadClient getHttpClient() {
        return httpClient;
    }

    /** The version server's answer (VersionCode, VersionName, ModifyContent, DownloadUrl, ApkMd5, ApkSize). */
    public UpdateEntity parseEntity(String json) {
        // With fastjson, a missing numeric key reads as 0 through getIntValue and getLongValue,
        // and a missing text key reads as null.
        JSONObject object = JSON.parseObject(json);
        return new UpdateEntity()
                .setVersionCode(object.getIntValue("VersionCode"))
                .setVersionName(object.getString("VersionName"))
                .setUpdateContent(object.getString("ModifyContent"))
                .setDownloadUrl(object.getString("DownloadUrl"))
                .setMd5(object.getString("ApkMd5"))
                .setSize(object.getLongValue("ApkSize"));
    }

    public void startDownload(UpdateEntity entity) {
        // Named by version code: version 42 saves as update_42.apk, so downloading the same
        // version again uses the same name.
        String name = "update_" + entity.getVersionCode() + ".apk";
        httpClient.downloadFile(entity.getDownloadUrl(), config.cacheDir, name, new DownloadClient.DownloadCallback() {
            // Progress and start events are ignored; only completion and failure are acted on.
            @Override
            public void onProgress(float progress, long totalSize) {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onDownloaded(File file) {
                new ApkInstaller().installDownloadedFile(config.context, file, entity.getDownLoadEntity());
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures are only printed; nothing here retries or tells the user.
                throwable.printStackTrace();
            }
        });
    }
}
