/*
 * Confirmed pause-all sets status 3 on each downloading bean, persists it through the dao, redraws
 * the downloading list and swaps the pause-all button for continue-all.
 */
package com.brinovik.commonsdk.view.widget.download;

import android.view.View;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.bean.DownloadBean;

import com.lxj.xpopup.XPopup;

class PauseAllClickListener implements View.OnClickListener {

    final DownloadView downloadView;

    PauseAllClickListener(DownloadView downloadView) {
        this.downloadView = downloadView;
    }


    @Override
    public void onClick(View v) {
        new XPopup.Builder(downloadView.getContext())
                .asConfirm(downloadView.getContext().getString(R.string.confirm_all_pause), null, () -> {
                    for (DownloadBean downloadBean : downloadView.downloadingBeans) {
                        downloadBean.setDownloadStatus(3);
                        downloadView.dao.update(downloadBean);
                    }
                    downloadView.downloadingAdapter.notifyDataSetChanged();
                    // Reverses the button swap done by ContinueAllClickListener, so the visible
                    // button offers the opposite of the last bulk action taken.
                    downloadView.all_pause_btn.setVisibility(View.GONE);
                    downloadView.all_continue_btn.setVisibility(View.VISIBLE);
                }, () -> {

                })
                .show();

    }
}
