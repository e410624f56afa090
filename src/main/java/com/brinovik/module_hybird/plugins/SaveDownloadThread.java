package com.brinovik.module_hybird.plugins;

import com.brinovik.commonsdk.bean.DownloadBean;

import com.brinovik.commonsdk.database.dao.DownloadDao;
import com.brinovik.commonsdk.database.helper.MyDBHelper;

/**
 * Describe 保存下载记录线程
 */
class SaveDownloadThread extends Thread {
    final WebPlugins this$0;
    final DownloadBean val$downloadBean;

    SaveDownloadThread(WebPlugins this$0, DownloadBean downloadBean) {
        this.this$0 = this$0;
        this.val$downloadBean = downloadBean;
    }

    @Override // java.lang.Thread, java.lang.Runnable
    public void run() {
        MyDBHelper databaseHelper2 = new MyDBHelper(this.this$0.activity.getApplication());
        this.this$0.db = databaseHelper2.getReadableDatabase();
        int insertData = new DownloadDao(this.this$0.db).insert(this.val$downloadBean);
        this.val$downloadBean.setId(insertData);
        this.this$0.downloadBeans.add(this.val$downloadBean);
        this.this$0.downloadFile(this.val$downloadBean);
    }
}
