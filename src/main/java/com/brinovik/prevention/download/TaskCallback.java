/*
 * Callback that DownloadHelper.startX5 stores per download URL and passes to DownloadService.
 */
package com.brinovik.prevention.download;

public interface TaskCallback {
	void onSuc(String path);

	void onErro(String path);
}
