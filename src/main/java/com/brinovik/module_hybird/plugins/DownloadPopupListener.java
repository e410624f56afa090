package com.brinovik.module_hybird.plugins;

import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Describe 下载弹框对话框监听
 */
class DownloadPopupListener implements XPopupCallback {
    final WebPlugins this$0;

    DownloadPopupListener(WebPlugins this$0) {
        this.this$0 = this$0;
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void onCreated(BasePopupView popupView) {
        this.this$0.downloadView.initView();
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void beforeShow(BasePopupView popupView) {
        this.this$0.downloadView.initData();
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public boolean onBackPressed(BasePopupView popupView) {
        return false;
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void onShow(BasePopupView popupView) {
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void onDrag(BasePopupView popupView, int value, float percent, boolean upOrLeft) {
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void onKeyBoardStateChanged(BasePopupView popupView, int height) {
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void onDismiss(BasePopupView popupView) {
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void beforeDismiss(BasePopupView popupView) {
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void onClickOutside(BasePopupView popupView) {
    }
}
