/*
 * Shows the fingerprint login screen and starts a biometric prompt as soon as it is created. When
 * authentication succeeds, it passes the stored username to a callback registered through launch.
 * launch stores that callback in a static field before the activity exists, and onDestroy clears
 * it unless the activity is only being recreated. A second back press within two seconds exits the
 * app. A button switches to the account login route.
 */
package com.brinovik.commonsdk.biometric;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.view.avtivity.BaseActivity;

import app.base.SharedPrefs;
import app.base.UrlUtils;

import com.alibaba.android.arouter.launcher.ARouter;


public class FingerPrintActivity extends BaseActivity implements View.OnClickListener {

    public interface CredentialCallback { void onCredentials(String u, String p); }

    /**
     * Static because launch runs before the activity instance exists; it survives
     * configuration-change recreation.
     */
    private static CredentialCallback pendingCallback;
    private BiometricHelper biometricHelper;
    private long lastBackPressTime;

    /**
     * Routes every status to UI: missing hardware and failures show a toast, while no enrollment
     * and disabled biometrics open the enrollment dialog. Errors from the prompt, such as the user
     * cancelling, are ignored.
     */
    private void startFingerprintLogin() {
        biometricHelper.authenticate(new OnBiometricHandler() {
            @Override
            public void onAuthenticationError(int errorCode, String errString) {}

            @Override public void onAuthenticationFailed(String msg) { showToast(msg); }
            @Override public void onBiometricNotSupported(String msg) { showToast(msg); }
            @Override public void onBiometricUnknownError() { showToast("未知生物识别错误"); }

            @Override
            public void onAuthenticationSuccess() {
                // The callback fires at most once per launch, because it is cleared right after
                // use even when it was never set.
                if (pendingCallback != null) {
                    String username = SharedPrefs.getStringValue("username");
                    pendingCallback.onCredentials(username, "");
                }
                pendingCallback = null;
            }
            @Override
            public void onNoFingerprintEnrolled(String message) { biometricHelper.showEnrollmentDialog(); }
            @Override
            public void onNeedEnableBiometric() { biometricHelper.showEnrollmentDialog(); }
        });
    }

    /**
     * Compares wall-clock time with the last press. For example, presses at t=0 and t=1500 ms
     * exit, while a second press at t=2500 ms only shows the toast again and restarts the window.
     */
    private void handleBackPress() {
        long now = System.currentTimeMillis();
        if (now - lastBackPressTime > 2000) {
            showToast(getString(R.string.exit_double_click));
            lastBackPressTime = now;
        } else {
            UrlUtils.exitApp();
        }
    }

    /**
     * The intent is only queued by startActivity, so assigning the callback right after still
     * happens before onCreate can use it.
     */
    public static void launch(Context ctx, CredentialCallback cb) {
        ctx.startActivity(new Intent(ctx, FingerPrintActivity.class));
        pendingCallback = cb;
    }

    @Override
    public void onBackPressed() { handleBackPress(); }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_finger_login) {
            startFingerprintLogin();
        } else if (id == R.id.tv_switch_login) {
            ARouter.getInstance().build("/app/LoginActivity").navigation();
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint);
        biometricHelper = new BiometricHelper(this);
        startFingerprintLogin();
    }

    @Override
    protected void onDestroy() {
        if (biometricHelper != null) biometricHelper.cancelAuthentication();
        // During a rotation the static callback is kept for the recreated instance; on a real
        // finish it is cleared so it does not leak.
        if (!isChangingConfigurations()) pendingCallback = null;
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resetting on resume means a press made before the screen was left never counts toward
        // the double press.
        lastBackPressTime = 0;
    }
}
