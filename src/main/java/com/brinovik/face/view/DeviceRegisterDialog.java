/*
 * Shows a centered popup that collects a username and password for device registration and hands
 * them to a Callback. The username can be fixed in advance through setUserName, which locks the
 * field. The confirm button validates both fields before calling onConfirm and closing, and cancel
 * calls onCancel and closes.
 */
package com.brinovik.face.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.brinovik.face.R;

public class DeviceRegisterDialog extends CenterPopupView {

    private TextView tvCancel;
    private TextView tvConfirm;
    private EditText edUsername;
    private EditText edPassword;
    /**
     * Read only once, in onCreate, so setUserName takes effect only if it is called before the
     * popup is created.
     */
    private String userName;

    public interface Callback{
        void onCancel();
        void onConfirm(String username,String pwd);
    }

    private Callback callback;

    public DeviceRegisterDialog(Context context, Callback callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_device_register_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        edUsername = findViewById(R.id.et_username);
        edPassword = findViewById(R.id.et_password);
        tvCancel = findViewById(R.id.tv_cancel);
        tvConfirm = findViewById(R.id.tv_confirm);

        // A non-empty preset name is shown read-only so it cannot be changed; otherwise the field
        // starts empty and editable.
        if(!TextUtils.isEmpty(userName)) {
            edUsername.setEnabled(false);
            edUsername.setFocusable(false);
            edUsername.setText(userName);
        }else{
            edUsername.setEnabled(true);
            edUsername.setFocusable(true);
            edUsername.setText("");
        }

        tvCancel.setOnClickListener(v -> {
            if(callback!=null){
                callback.onCancel();
            }
            DeviceRegisterDialog.this.dismiss();
        });

        tvConfirm.setOnClickListener(v -> {
            // Input is trimmed, so a username of only spaces counts as empty and gets an inline
            // error while the dialog stays open.
            String username = edUsername.getText().toString().trim();
            if(TextUtils.isEmpty(username)){
                edUsername.setError(getContext().getString(R.string.please_enter_username));
                return;
            }

            String password = edPassword.getText().toString().trim();
            if(TextUtils.isEmpty(password)){
                edPassword.setError(getContext().getString(R.string.please_enter_password));
                return;
            }

            if(callback!=null){
                callback.onConfirm(username, password);
            }
            DeviceRegisterDialog.this.dismiss();
        });

    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
