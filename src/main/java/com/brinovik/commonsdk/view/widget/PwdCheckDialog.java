/*
 * A centred popup with a password field and cancel and submit buttons that forward to a Callback.
 * The popup does not dismiss itself, so the callback decides what happens next. The layout comes
 * from getImplLayoutId, and onCreate wires the buttons once the superclass has created the popup.
 * The callback is read at click time, so it can be set at any point before a click.
 */
package com.brinovik.commonsdk.view.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.brinovik.commonsdk.R;

public class PwdCheckDialog extends CenterPopupView {

    private Callback callback;

    public PwdCheckDialog(@NonNull Context context) {
        super(context);
    }

    private void initView() {
        EditText pwdEdit;
        TextView btCancle;
        TextView btSubmit;

        pwdEdit = findViewById(R.id.et_pwd);
        // Moves the cursor to the end of any text already in the field.
        pwdEdit.setSelection(pwdEdit.getText().toString().length());

        btSubmit = findViewById(R.id.bt_submit);
        btCancle = findViewById(R.id.bt_cancle);

        btCancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    callback.cancle();
                }
            }
        });

        btSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) {
                    // Passes the trimmed text, which may be empty.
                    callback.submit(pwdEdit.getText().toString().trim());
                }
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.pwd_check_dialog;
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onCreate() {
        super.onCreate();

        initView();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * Receives button presses. submit gets the trimmed password text, and cancle takes no
     * arguments.
     */
    public interface Callback {
        void cancle();

        void submit(String pwd);
    }
}
