/*
 * Wraps the AndroidX BiometricPrompt for one FragmentActivity and checks fingerprint support
 * through FingerprintManager. authenticate first classifies the device with getBiometricStatus,
 * then reports a status to an OnBiometricHandler or starts a prompt through startAuthentication.
 * Each prompt is built by bindPromptCallback, which adapts prompt results to a BiometricCallback.
 * The helper observes the activity's lifecycle and, on ON_DESTROY, cancels any running prompt,
 * dismisses its dialog and drops its activity reference. Because of this, calls are only valid
 * between construction and the host's destruction.
 */
package com.brinovik.commonsdk.biometric;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.provider.Settings;

import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.brinovik.commonsdk.R;

import java.util.concurrent.Executor;

import app.base.LogHelper;
import app.base.SharedPrefs;


public class BiometricHelper implements LifecycleEventObserver {

    /**
     * Replaced on every startAuthentication and set to null by cancelAuthentication or destroy, so
     * a null value means no prompt is bound.
     */
    private BiometricPrompt biometricPrompt;
    private BiometricPrompt.PromptInfo promptInfo;
    private FragmentActivity activity;
    private AlertDialog alertDialog;

    /**
     * The prompt info is built eagerly because it reads string resources from the activity, which
     * becomes null after destroy.
     */
    public BiometricHelper(FragmentActivity activity) {
        this.activity = activity;
        buildPromptInfo();
        activity.getLifecycle().addObserver(this);
    }

    /**
     * Creates a new BiometricPrompt for each attempt so the latest callback receives the results.
     * Results arrive on the main executor, and the error text is turned into a String before it is
     * forwarded.
     */
    private void bindPromptCallback(BiometricCallback callback) {
        Executor mainExecutor = ContextCompat.getMainExecutor(activity);
        BiometricPrompt.AuthenticationCallback promptCb =
                new BiometricPrompt.AuthenticationCallback() {
                    @Override
                    public void onAuthenticationError(int errorCode, CharSequence errString) {
                        callback.onAuthenticationError(errorCode, errString.toString());
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        callback.onAuthenticationFailed();
                    }

                    @Override
                    public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                        callback.onAuthenticationSucceeded();
                    }
                };
        biometricPrompt = new BiometricPrompt(activity, mainExecutor, promptCb);
    }

    /**
     * Picks the most specific enrollment screen for the API level: the biometric settings action
     * on S and later, and the fingerprint enroll action below that. If no installed activity
     * handles the chosen intent, it falls back to the general Settings screen.
     */
    public static Intent createSettingsIntent(Activity activity) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            intent = new Intent("android.settings.BIOMETRIC_SETTINGS");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
        } else {
            intent = new Intent(Settings.ACTION_FINGERPRINT_ENROLL);
        }

        PackageManager pm = activity.getPackageManager();
        // resolveActivity returns null when nothing can handle the intent; starting it anyway
        // would throw.
        if (intent.resolveActivity(pm) != null) return intent;

        return new Intent(Settings.ACTION_SETTINGS);
    }

    private void openFingerprintSettings() {
        // Returns silently if the host is destroyed or finishing, because starting an activity
        // from it would fail.
        if (activity == null || activity.isFinishing()) return;
        Intent intent = createSettingsIntent(activity);
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            LogHelper.errorWithCause(BiometricHelper.class.getSimpleName(),
                    "Failed to start settings", e);
        }
    }

    private void buildPromptInfo() {
        promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(activity.getString(R.string.finger_login))
                .setNegativeButtonText(activity.getString(R.string.cancle))
                .build();
    }

    /**
     * Treats a missing FingerprintManager service as no hardware, so devices without the service
     * report NOT_SUPPORTED and do not crash.
     */
    public static boolean isFingerprintHardwarePresent(Context context) {
        FingerprintManager fm = (FingerprintManager) context.getSystemService(Context.FINGERPRINT_SERVICE);
        return fm != null && fm.isHardwareDetected();
    }

    /**
     * Setting the prompt to null after cancelling makes a second call a no-op. The next
     * startAuthentication builds a fresh prompt.
     */
    public void cancelAuthentication() {
        if (biometricPrompt != null) {
            try {
                biometricPrompt.cancelAuthentication();
            } catch (Exception e) {
                LogHelper.errorWithCause(BiometricHelper.class.getSimpleName(),
                        "Cancel auth failed", e);
            }
            biometricPrompt = null;
        }
    }

    /**
     * The checks run in a fixed order: hardware, then enrollment, then the caller's flag. For
     * example, a device with a sensor but no enrolled finger returns NOT_ENROLLED whatever the
     * flag says.
     */
    public BiometricStatus getBiometricStatus(boolean isFingerLoginEnabled) {
        if (!isFingerprintHardwarePresent(activity)) return BiometricStatus.NOT_SUPPORTED;
        if (!hasEnrolledFingerprint()) return BiometricStatus.NOT_ENROLLED;
        return isFingerLoginEnabled
                ? BiometricStatus.SUPPORTED_AND_ENABLED
                : BiometricStatus.SUPPORTED_BUT_DISABLED;
    }


    /**
     * Passes true as the enabled flag, so status comes only from hardware and enrollment. Each
     * status maps to exactly one handler method.
     */
    public void authenticate(OnBiometricHandler cb) {
        BiometricStatus status = getBiometricStatus(true);

        switch (status) {
            case NOT_SUPPORTED:
                cb.onBiometricNotSupported(activity.getString(R.string.device_notsupported));
                break;

            case NOT_ENROLLED:
                cb.onNoFingerprintEnrolled(activity.getString(R.string.no_fingerprint_enrolled));
                break;

            case SUPPORTED_BUT_DISABLED:
                cb.onNeedEnableBiometric();
                break;

            case SUPPORTED_AND_ENABLED:
                // Adapts BiometricCallback to the handler. A single failed attempt is reported
                // with a fixed message while the prompt stays open, and errors pass their code and
                // text through unchanged.
                startAuthentication(new BiometricCallback() {
                    @Override
                    public void onAuthenticationError(int code, String msg) {
                        cb.onAuthenticationError(code, msg);
                    }

                    @Override
                    public void onAuthenticationSucceeded() {
                        cb.onAuthenticationSuccess();
                    }

                    @Override
                    public void onAuthenticationFailed() {
                        cb.onAuthenticationFailed("认证失败，请重试");
                    }
                });
                break;

            default:
                cb.onBiometricUnknownError();
        }
    }

    /**
     * Reads enrollment from the activity, so it must not be called after ON_DESTROY has set the
     * activity to null.
     */
    public boolean hasEnrolledFingerprint() {
        FingerprintManager fm = (FingerprintManager) activity.getSystemService(Context.FINGERPRINT_SERVICE);
        return fm != null && fm.hasEnrolledFingerprints();
    }

    /**
     * Only records the fingerprint login type under a fixed preference key. Passing false leaves
     * any stored value untouched.
     */
    public void rememberFingerprintLogin(boolean enabled) {
        if (!enabled) return;
        SharedPrefs.putStringValue(
                "yzgc_login_fast_type",
                "yzgc_type_finger");
    }

    /**
     * Keeps the dialog in a field so that destroy can dismiss it and the window does not outlive
     * the activity.
     */
    public void showEnrollmentDialog() {
        if (activity == null || activity.isFinishing()) return;
        alertDialog = new AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.tip))
                .setMessage(activity.getString(R.string.no_fingerprint_enrolled))
                .setPositiveButton(activity.getString(R.string.sure), (dialog, which) -> openFingerprintSettings())
                .setNegativeButton(activity.getString(R.string.cancle), null)
                .show();
    }

    /**
     * Checks hardware and enrollment again so that direct callers also get errors: code -1 for no
     * hardware and -2 for no enrolled fingerprint. Only after both pass is a prompt bound and
     * shown.
     */
    public void startAuthentication(BiometricCallback callback) {
        if (!isFingerprintHardwarePresent(activity)) {
            callback.onAuthenticationError(-1, activity.getString(R.string.device_notsupported));
            return;
        }

        if (!hasEnrolledFingerprint()) {
            callback.onAuthenticationError(-2, activity.getString(R.string.no_fingerprint_enrolled));
            return;
        }

        bindPromptCallback(callback);
        biometricPrompt.authenticate(promptInfo);
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            // Dropping the activity reference stops the helper from keeping a destroyed activity
            // in memory.
            activity = null;
            promptInfo = null;

            if (biometricPrompt != null) {
                try {
                    biometricPrompt.cancelAuthentication();
                } catch (Exception e) {
                    LogHelper.errorWithCause(BiometricHelper.class.getSimpleName(),
                            "Error during destroy", e);
                }
                biometricPrompt = null;
            }

            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
                alertDialog = null;
            }

            source.getLifecycle().removeObserver(this);
        }
    }
}
