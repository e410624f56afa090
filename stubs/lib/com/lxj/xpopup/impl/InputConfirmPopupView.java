// Stand-in for XPopup (com.lxj.xpopup): confirm popup with an input field; confirm hands over the typed text.
package com.lxj.xpopup.impl;

import android.content.Context;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;

public class InputConfirmPopupView extends ConfirmPopupView {
    public CharSequence inputContent;
    private OnInputConfirmListener inputConfirmListener;

    public InputConfirmPopupView(Context context, int bindLayoutId) {
        super(context, bindLayoutId);
    }

    public void setListener(OnInputConfirmListener inputConfirmListener, OnCancelListener cancelListener) {
        this.inputConfirmListener = inputConfirmListener;
        this.cancelListener = cancelListener;
    }

    @Override
    boolean hasInput() {
        return true;
    }

    @Override
    void onConfirmClick() {
        if (inputConfirmListener != null) {
            inputConfirmListener.onConfirm(etInput.getText().toString());
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        etInput.setHint(hint);
        if (inputContent != null) {
            etInput.setText(inputContent);
            etInput.setSelection(inputContent.length());
        }
    }
}
