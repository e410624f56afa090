package com.brinovik.module_hybird.plugins;

import com.lxj.xpopup.core.BasePopupView;

import popup.PopupCallback;

/**
 * Describe 下载弹框对话框监听
 */
class DownloadPopupListener implements PopupCallback {
    final WebPlugins this$0;

    DownloadPopupListener(WebPlugins this$0) {
        this.this$0 = this$0;
    }

    @Override // popup.PopupCallback
    public void onCreated(BasePopupView popupView) {
        this.this$0.downloadView.initView();
    }

    @Override // popup.PopupCallback
    public void beforeShow(BasePopupView popupView) {
        this.this$0.downloadView.initData();
    }

    @Override // popup.PopupCallback
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }

    @Override // popup.PopupCallback
    public void onShow(BasePopupView popupView) {
    }

    @Override // popup.PopupCallback
    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {
    }

    @Override // popup.PopupCallback
    public void onKeyboardChanged(BasePopupView popupView, int height) {
    }

    @Override // popup.PopupCallback
    public void onDismiss(BasePopupView popupView) {
    }

    @Override // popup.PopupCallback
    public void beforeDismiss(BasePopupView popupView) {
    }

    @Override // popup.PopupCallback
    public void onOutsideClick(BasePopupView popupView) {
    }
}
