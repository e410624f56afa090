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
    private Integer size;
    private Integer downLoadFileSize;
    private int downloadStatus;
    @Transient
    public transient View slideView;

    public String getName() { return name; }
    public String getType() { return type; }
    public Integer getSize() { return size; }
    public Integer getDownLoadFileSize() { return downLoadFileSize; }
    public int getDownloadStatus() { return downloadStatus; }

    public void setId(Integer id) { this.id = id; }
    public void setDownloadStatus(int downloadStatus) { this.downloadStatus = downloadStatus; }
}
