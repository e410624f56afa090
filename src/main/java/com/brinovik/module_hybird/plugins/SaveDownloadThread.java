/*
 * Stores a new download record and then starts its download, on its own thread. The bean is
 * inserted through DownloadDao, takes the returned value as its id, is added to WebPlugins'
 * downloadBeans list, and is passed to downloadFile. The opened database is stored in
 * WebPlugins.db.
 */
package com.brinovik.module_hybird.plugins;

import com.brinovik.commonsdk.bean.DownloadBean;

import com.brinovik.commonsdk.database.dao.DownloadDao;
import com.brinovik.commonsdk.database.helper.MyDBHelper;

/**
 * Describe 保存下载记录线程
 */
class SaveDownloadThread extends Thread {
    final WebPlugins webPlugins;
    final DownloadBean downloadBean;

    SaveDownloadThread(WebPlugins webPlugins, DownloadBean downloadBean) {
        this.webPlugins = webPlugins;
        this.downloadBean = downloadBean;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        MyDBHelper databaseHelper = new MyDBHelper(this.webPlugins.activity.getApplication());
        this.webPlugins.db = databaseHelper.getReadableDatabase();
        int insertData = new DownloadDao(this.webPlugins.db).insert(this.downloadBean);
        // The id is set before the bean is listed or downloaded, so later code sees the value
        // returned by insert.
        this.downloadBean.setId(insertData);
        this.webPlugins.downloadBeans.add(this.downloadBean);
        this.webPlugins.downloadFile(this.downloadBean);
    }
}
