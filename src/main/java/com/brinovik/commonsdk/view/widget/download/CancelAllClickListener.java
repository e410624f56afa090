/*
 * After a confirm dialog, removes every bean in the downloading list from the full list and the
 * dao. It then empties the downloading list, refreshes its adapter and sets its title to the
 * zero-count text. Declining the dialog does nothing.
 */
package com.brinovik.commonsdk.view.widget.download;

import android.view.View;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.bean.DownloadBean;

import com.lxj.xpopup.XPopup;

/**
 * 取消所有下载按钮监听
 */
class CancelAllClickListener implements View.OnClickListener {

    final DownloadView downloadView;

    CancelAllClickListener(DownloadView downloadView) {
        this.downloadView = downloadView;
    }

    @Override
    public void onClick(View v) {
        new XPopup.Builder(downloadView.getContext())
                .asConfirm(downloadView.getContext().getString(R.string.confirm_cancle_all), null, () -> {
                    // Only the full list is edited inside the loop, because removing from
                    // downloadingBeans while iterating it would throw
                    // ConcurrentModificationException. That list is cleared after the loop
                    // instead.
                    for (DownloadBean downloadBean : downloadView.downloadingBeans) {
                        downloadView.downloadBeans.remove(downloadBean);
                        downloadView.dao.delete(downloadBean);
                    }
                    downloadView.downloadingBeans.clear();
                    downloadView.downloadingAdapter.notifyDataSetChanged();
                    downloadView.tx_downloading_title.setText(downloadView.getContext().getString(R.string.downloading_zero));
                }, () -> {

                })
                .show();
    }

}
