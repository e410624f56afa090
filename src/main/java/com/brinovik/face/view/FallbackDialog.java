/*
 * Shows a centered popup asking for a username and password and reports them through a Callback.
 * Both fields start empty. Confirm trims and validates them, calling onConfirm and closing only
 * when both are filled, while cancel calls onCancel and closes.
 */
package com.brinovik.face.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.brinovik.face.R;

public class FallbackDialog extends CenterPopupView {


    public interface Callback{
        void onCancel();
        void onConfirm(String username,String pwd);
    }

    private Callback callback;

    public FallbackDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_fallback_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        EditText edUsername = findViewById(R.id.et_username);
        EditText edPassword = findViewById(R.id.et_password);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);

        // The callback is optional; with none set, both buttons still dismiss the dialog.
        tvCancel.setOnClickListener(v -> {
            if(callback!=null){
                callback.onCancel();
            }
            FallbackDialog.this.dismiss();
        });

        tvConfirm.setOnClickListener(v -> {
            String username = edUsername.getText().toString().trim();
            String password = edPassword.getText().toString().trim();
            // The username is checked first, so when both are blank only the username field shows
            // an error on that tap.
            if(TextUtils.isEmpty(username)){
                edUsername.setError(getContext().getString(R.string.please_enter_username));
                return;
            }


            if(TextUtils.isEmpty(password)){
                edPassword.setError(getContext().getString(R.string.please_enter_password));
                return;
            }

            if(callback!=null){
                callback.onConfirm(username, password);
            }
            FallbackDialog.this.dismiss();
        });

    }


}
