/*
 * One downloaded file: name, type, size, downloaded size, status, URL and source, annotated for
 * the download_file table with id marked as its key. It is Serializable, so it can travel between
 * components as a whole.
 */
package com.brinovik.commonsdk.bean;

import android.view.View;

import com.brinovik.commonsdk.database.annotation.Id;
import com.brinovik.commonsdk.database.annotation.Table;
import com.brinovik.commonsdk.database.annotation.Transient;

import java.io.Serializable;

@Table(name = "download_file")
public class DownloadBean implements Serializable {
    @Id
    private Integer id;
    private String name;
    private String type;
    /**
     * Boxed sizes are null until set, so unboxing them before a setter runs throws
     * NullPointerException; downloadStatus is a primitive and starts at 0.
     */
    private Integer size;
    private Integer downLoadFileSize;
    private int downloadStatus;
    private String url;
    private String src;
    /**
     * The transient modifier keeps Java serialization from writing this view; it holds a view
     * reference per row.
     */
    @Transient
    public transient View slideView;

    public String getName() { return name; }
    public String getType() { return type; }
    public Integer getSize() { return size; }
    public Integer getDownLoadFileSize() { return downLoadFileSize; }
    public int getDownloadStatus() { return downloadStatus; }
    public String getUrl() { return url; }
    public String getSrc() { return src; }

    public void setId(Integer id) { this.id = id; }
    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
    public void setName(String name) { this.name = name; }
    public void setType(String type) { this.type = type; }
    public void setSize(Integer size) { this.size = size; }
    public void setDownLoadFileSize(Integer downLoadFileSize) { this.downLoadFileSize = downLoadFileSize; }
    public void setUrl(String url) { this.url = url; }
    public void setSrc(String src) { this.src = src; }
}
