/*
 * Connects the download popup's lifecycle to the download view held by WebPlugins. When the popup
 * is created it builds that view, and just before it is shown it loads the view's data. Every
 * other popup event is accepted and ignored.
 */
package com.brinovik.module_hybird.plugins;

import com.lxj.xpopup.core.BasePopupView;

import com.lxj.xpopup.interfaces.XPopupCallback;

/**
 * Describe 下载弹框对话框监听
 */
class DownloadPopupListener implements XPopupCallback {
    final WebPlugins webPlugins;

    DownloadPopupListener(WebPlugins webPlugins) {
        this.webPlugins = webPlugins;
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void onCreated(BasePopupView popupView) {
        // Called at creation, ahead of beforeShow, so the view's widgets exist before initData
        // fills them.
        this.webPlugins.downloadView.initView();
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public void beforeShow(BasePopupView popupView) {
        this.webPlugins.downloadView.initData();
    }

    @Override // com.lxj.xpopup.interfaces.XPopupCallback
    public boolean onBackPressed(BasePopupView popupView) {
        // Returning false leaves the back press unconsumed, so the popup's own back handling still
        // applies.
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
