// Stand-in for XPopup (com.lxj.xpopup): type of a popup's show/dismiss animation (popups here show without one).
package com.lxj.xpopup.animator;

public abstract class PopupAnimator {
}
