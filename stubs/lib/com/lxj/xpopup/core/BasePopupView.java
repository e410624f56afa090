// Stand-in for XPopup (com.lxj.xpopup): base popup, a full-screen layer shown in a Dialog or over the activity's content.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lxj.xpopup.animator.PopupAnimator;

/**
 * Shows and dismisses the popup at once, with no animation. Of the XPopupCallback methods it calls
 * only onCreated and beforeShow, while the XPopup library animates popups and also reports onShow,
 * beforeDismiss, onDismiss and onBackPressed.
 */
public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    private Dialog dialog;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        // A tap on the layer itself is a tap outside the popup's content.
        setOnClickListener(v -> {
            if (popupInfo != null && popupInfo.isDismissOnTouchOutside) {
                dismiss();
            }
        });
        setOnKeyListener((v, keyCode, event) -> {
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                return false;
            }
            if (event.getAction() == KeyEvent.ACTION_UP && popupInfo != null && popupInfo.isDismissOnBackPressed) {
                dismiss();
            }
            return true;
        });
    }

    /**
     * Layout of the popup's own content, inflated before onCreate; -1 when there is none.
     */
    protected int getImplLayoutId() {
        return -1;
    }

    /**
     * Adds the popup's content to this layer. Runs once before onCreate.
     */
    protected void initPopupContent() {
    }

    /**
     * Runs once the content is in place, before the popup first shows (again after a destroy).
     */
    protected void onCreate() {
    }

    protected int getMaxWidth() {
        return 0;
    }

    protected int getMaxHeight() {
        return 0;
    }

    protected int getPopupWidth() {
        return 0;
    }

    protected int getPopupHeight() {
        return 0;
    }

    /**
     * Null here means the popup has no animation at all, unlike XPopup, which then falls back to a
     * default animator for the popup's kind.
     */
    protected PopupAnimator getPopupAnimator() {
        return null;
    }

    public BasePopupView show() {
        if (showing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (!created) {
            initPopupContent();
            created = true;
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        detach();
        Activity activity = findActivity(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (popupInfo.isViewMode && activity != null) {
            ViewGroup content = activity.findViewById(android.R.id.content);
            content.addView(this, params);
            setFocusableInTouchMode(true);
            requestFocus();
        } else {
            Dialog newDialog = new Dialog(getContext());
            newDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            newDialog.setContentView(this, params);
            Window window = newDialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                if (!popupInfo.hasStatusBar) {
                    window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
            }
            newDialog.setCancelable(popupInfo.isDismissOnBackPressed);
            newDialog.setCanceledOnTouchOutside(false);
            newDialog.setOnDismissListener(d -> {
                // Closed by the back key: the popup learns of it here.
                if (d == dialog) {
                    dialog = null;
                    showing = false;
                }
                if (dialog == null && !showing) {
                    afterDismiss();
                }
            });
            dialog = newDialog;
            newDialog.show();
        }
        showing = true;
        return this;
    }

    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (dialog != null) {
            Dialog old = dialog;
            dialog = null;
            old.dismiss();
        } else {
            afterDismiss();
        }
    }

    public boolean isShow() {
        return showing;
    }

    private void afterDismiss() {
        detach();
        if (popupInfo != null && popupInfo.isDestroyOnDismiss) {
            removeAllViews();
            created = false;
        }
    }

    private void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
