/*
 * Holds a Chrome version number and a device model string, supplied together when the object is
 * built and changeable afterwards through setters.
 */
package com.brinovik.prevention.download.bean;

public class X5Config {

    private int chromeVersion;
    private String deviceModel;

    /**
     * This is the only constructor, so every instance starts with both values given by the caller.
     */
    public X5Config(int chromeVersion, String deviceModel) {
        this.chromeVersion = chromeVersion;
        this.deviceModel = deviceModel;
    }

    public int getChromeVersion() {
        return chromeVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setChromeVersion(int chromeVersion) {
        this.chromeVersion = chromeVersion;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}
