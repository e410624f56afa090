/*
 * Contract for installing a downloaded update file with its DownloadEntity, reporting success as a
 * boolean, plus a cleanUp hook.
 */
package app.update;

import android.content.Context;

import com.xuexiang.xupdate.entity.DownloadEntity;

import java.io.File;

public interface DownloadInstaller {

    boolean installDownloadedFile(Context context, File downloadedFile, DownloadEntity downloadEntity);

    void cleanUp();

}
