/*
 * Holds the minimum Chrome version and device model string parsed from the x5Webview
 * configuration; the static DownloadHelper.handleX5Config builds it, and isNewWebCore reads only
 * the version.
 */
package com.brinovik.prevention.download;

public class X5Config {
	private int chromeVersion = 90;
	private String deviceModel = "";

	public X5Config(int chromeVersion, String deviceModel) {
		this.chromeVersion = chromeVersion;
		this.deviceModel = deviceModel;
	}

	public int getChromeVersion() {
		return chromeVersion;
	}

	public void setChromeVersion(int chromeVersion) {
		this.chromeVersion = chromeVersion;
	}

	public String getDeviceModel() {
		return deviceModel;
	}

	public void setDeviceModel(String deviceModel) {
		this.deviceModel = deviceModel;
	}
}
