// Stand-in for XPopup (com.lxj.xpopup): the options XPopup.Builder gives a popup.
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean isDismissOnBackPressed = true;
    public boolean isDismissOnTouchOutside = true;
    public boolean hasShadowBg = true;
    public boolean hasStatusBar = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isViewMode = false;
    public boolean autoDismiss = true;
    public boolean enableDrag = true;
    public XPopupCallback xPopupCallback;
}
