/*
 * On confirmation, sets status 1 on each downloading bean and saves it through the dao, then
 * redraws the list. It shows the pause-all button in place of continue-all and passes the live
 * downloadingBeans list to the button listener so the host can resume them.
 */
package com.brinovik.commonsdk.view.widget.download;

import android.view.View;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.bean.DownloadBean;

import com.lxj.xpopup.XPopup;

class ContinueAllClickListener implements View.OnClickListener {

    final DownloadView downloadView;

    ContinueAllClickListener(DownloadView downloadView) {
        this.downloadView = downloadView;
    }

    @Override
    public void onClick(View v) {
        new XPopup.Builder(downloadView.getContext())
                .asConfirm(downloadView.getContext().getString(R.string.confirm_all_continue), null, () -> {
                    for (DownloadBean downloadBean : downloadView.downloadingBeans) {
                        downloadBean.setDownloadStatus(1);
                        downloadView.dao.update(downloadBean);
                    }
                    downloadView.downloadingAdapter.notifyDataSetChanged();
                    downloadView.all_pause_btn.setVisibility(View.VISIBLE);
                    downloadView.all_continue_btn.setVisibility(View.GONE);
                    // onBtnClickListener must be set beforehand via setOnBtnClickListener, or this
                    // call throws NullPointerException.
                    downloadView.onBtnClickListener.onAllContinue(downloadView.downloadingBeans);
                }, () -> {

                })
                .show();
    }
}
