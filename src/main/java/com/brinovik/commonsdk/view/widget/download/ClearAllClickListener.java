/*
 * Asks for confirmation, then removes every bean in the downloaded list from the full list and the
 * dao. It empties the downloaded list, refreshes its adapter and sets its title to the zero-count
 * text; the dialog's cancel action does nothing.
 */
package com.brinovik.commonsdk.view.widget.download;

import android.view.View;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.bean.DownloadBean;

import com.lxj.xpopup.XPopup;

class ClearAllClickListener implements View.OnClickListener {

    final DownloadView downloadView;

    ClearAllClickListener(DownloadView downloadView) {
        this.downloadView = downloadView;
    }

    @Override
    public void onClick(View v) {
        new XPopup.Builder(downloadView.getContext())
                .asConfirm(downloadView.getContext().getString(R.string.confirm_all_clear), null, () -> {
                    for (DownloadBean downloadBean : downloadView.downloadedBeans) {
                        downloadView.downloadBeans.remove(downloadBean);
                        downloadView.dao.delete(downloadBean);
                    }
                    // Cleared only after the loop, since the loop iterates this list and must not
                    // change it mid-iteration.
                    downloadView.downloadedBeans.clear();
                    downloadView.downloadedAdapter.notifyDataSetChanged();
                    downloadView.tx_downloaded_title.setText(downloadView.getContext().getString(R.string.downloading_zero));
                }, () -> {

                })
                .show();
    }
}
