/*
 * Shows a centered popup that asks for account credentials to verify a quick face or fingerprint
 * login, then passes the trimmed input to a Callback. The constructor fixes the login type, any
 * preset username and whether that username is locked. onCreate picks the hint text from the type,
 * sets up the username field and wires the buttons. Cancel reports onCancel, and confirm validates
 * both fields and reports onConfirm; each then dismisses the popup.
 */
package com.brinovik.face.view;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.brinovik.face.R;

public class QuickLoginDialog extends CenterPopupView {
    private final String loginType;
    private final String username;
    private final boolean fixedUsername;
    private final Callback callback;

    public interface Callback {
        void onCancel();
        void onConfirm(String username, String password);
    }

    /**
     * Leaves the username editable, using the given value only as a prefill.
     */
    public QuickLoginDialog(Context context, String loginType, String username, Callback callback) {
        this(context, loginType, username, false, callback);
    }

    public QuickLoginDialog(Context context, String loginType, String username,
                            boolean fixedUsername, Callback callback) {
        super(context);
        this.loginType = loginType;
        this.username = username;
        this.fixedUsername = fixedUsername;
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_quick_login_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvContent = findViewById(R.id.tv_content);
        EditText edUsername = findViewById(R.id.et_username);
        EditText edPassword = findViewById(R.id.et_password);
        TextView tvCancel = findViewById(R.id.tv_cancel);
        TextView tvConfirm = findViewById(R.id.tv_confirm);

        tvTitle.setText(R.string.quick_login_verify);
        // Only the exact value "face" selects the face hint; any other type, null included, shows
        // the fingerprint hint.
        if ("face".equals(loginType)) {
            tvContent.setText(R.string.face_pwd_bind_hint);
        } else {
            tvContent.setText(R.string.finger_pwd_bind_hint);
        }

        // A locked username also turns off touch-mode focus, so taps cannot focus the field.
        if (fixedUsername) {
            edUsername.setEnabled(false);
            edUsername.setFocusable(false);
            edUsername.setFocusableInTouchMode(false);
            edUsername.setText(username);
        } else {
            if (!TextUtils.isEmpty(username)) {
                edUsername.setText(username);
                // Placing the cursor after the prefilled name lets the user append to it rather
                // than insert at the start.
                edUsername.setSelection(username.length());
            }

            // Password focus is requested 200 ms later, after onCreate has returned, rather than
            // during setup.
            edPassword.postDelayed(() -> {
                edPassword.setFocusable(true);
                edPassword.setFocusableInTouchMode(true);
                edPassword.requestFocus();
                edPassword.setCursorVisible(true);
            }, 200);
        }

        tvCancel.setOnClickListener(v -> {
            if (callback != null) {
                callback.onCancel();
            }
            QuickLoginDialog.this.dismiss();
        });

        tvConfirm.setOnClickListener(v -> {
            // Both inputs are trimmed, so whitespace-only entries fail the empty checks below and
            // keep the dialog open.
            String usernameInput = edUsername.getText().toString().trim();
            String passwordInput = edPassword.getText().toString().trim();

            if (TextUtils.isEmpty(usernameInput)) {
                edUsername.setError(getContext().getString(R.string.please_enter_username));
                return;
            }

            if (TextUtils.isEmpty(passwordInput)) {
                edPassword.setError(getContext().getString(R.string.please_enter_password));
                return;
            }

            if (callback != null) {
                callback.onConfirm(usernameInput, passwordInput);
            }
            QuickLoginDialog.this.dismiss();
        });
    }
}
