/*
 * Mutable holder for one downloadable item: a module, a local path, a source URL, an extra string,
 * an MD5 value and an architecture. Each is read and written through plain getters and setters,
 * and all six start null until set.
 */
package com.brinovik.prevention.download.bean;

public class DownloadConfig {

    /**
     * Public string constants with the values "X5" and "face". Nothing in this class compares
     * module or any other field against them.
     */
    public static final String X5="X5";
    public static final String FACE ="face";

    String module;
    String localPath;
    String url;
    String extra;
    String md5;
    String architecture;

    public String getArchitecture() {
        return architecture;
    }

    public String getExtra() {
        return extra;
    }

    public String getLocalPath() {
        return localPath;
    }

    public String getMd5() {
        return md5;
    }

    public String getModule() {
        return module;
    }

    public String getUrl() {
        return url;
    }

    public void setArchitecture(String architecture) {
        this.architecture = architecture;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
