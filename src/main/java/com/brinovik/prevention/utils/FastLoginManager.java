/*
 * Shows a popup for choosing a fast login method and records the choice in SharedPrefs under
 * yzgc_login_fast_type. Fingerprint goes through BiometricHelper, face stores the face type and
 * may start face registration, and cancel may store a fallback type. The shared INSTANCE keeps the
 * helper, the first-login flag and the listener between calls, and every path through the popup
 * ends by notifying that listener.
 */
package com.brinovik.prevention.utils;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.base.SharedPrefs;
import com.lxj.xpopup.XPopup;
import com.brinovik.commonsdk.biometric.BiometricHelper;
import com.brinovik.commonsdk.biometric.OnBiometricHandler;
import com.brinovik.commonsdk.face.FacePresenter;
import com.brinovik.commonsdk.utils.TextUtils;
import app.common.ToastUtils;
import com.brinovik.prevention.mvp.model.entity.FastLogin;
import com.brinovik.prevention.mvp.ui.widget.SelectFastLogin;

public class FastLoginManager {
    public static FastLoginManager INSTANCE = new FastLoginManager();
    /**
     * True only when hintOpenFaceLogin opened the popup because no type was stored; it decides
     * whether cancelling writes a type.
     */
    private boolean isFirstLogin;
    private BiometricHelper biometricHelper;
    private View.OnClickListener listener;

    /**
     * Creates a new helper on each call but leaves alone any listener set by an earlier
     * three-argument call, so that listener still fires. The popup appears only when no fast login
     * type is stored yet.
     */
    public void hintOpenFaceLogin(FragmentActivity activity) {
        this.biometricHelper = new BiometricHelper(activity);
        String fastLoginType = SharedPrefs.getStringValue("yzgc_login_fast_type");
        if (TextUtils.isNull(fastLoginType)) {
            this.isFirstLogin = true;
            changeFastLogin(activity);
        }
    }

    public void changeFastLogin(FragmentActivity activity, BiometricHelper biometricHelper, View.OnClickListener listener) {
        this.biometricHelper = biometricHelper;
        this.isFirstLogin = false;
        this.listener = listener;
        changeFastLogin(activity);
    }

    public void changeFastLogin(FragmentActivity activity) {
        // Read once when the popup opens, so a face registered while the popup is showing does not
        // change which face branch runs.
        boolean hasExistFace = SharedPrefs.getBooleanValue("face_has_exist");
        SelectFastLogin simpleDialg = new SelectFastLogin(activity);
        new XPopup.Builder(activity)
                .isDestroyOnDismiss(true)
                .dismissOnBackPressed(false)
                .dismissOnTouchOutside(false)
                .asCustom(simpleDialg)
                .show();
        simpleDialg.setCallback(new SelectFastLogin.Callback() {

            @Override
            public void submit(FastLogin fastLogin) {
                // The fingerprint branch does not write yzgc_login_fast_type here; it only turns
                // fingerprint on or off on the helper.
                if ("yzgc_type_finger".equals(fastLogin.getType())) {
                    biometricHelper.handleBiometricAuthentication(new OnBiometricHandler() {

                        @Override
                        public void onAuthenticationSuccess() {
                            // Success and onNeedEnableBiometric enable fingerprint, while every
                            // other outcome disables it and most of them show a toast. All
                            // outcomes notify the listener.
                            biometricHelper.setFingerprintEnabled(true);
                            callback();
                        }

                        @Override
                        public void onAuthenticationFailed(String errorMsg) {
                            biometricHelper.setFingerprintEnabled(false);
                            ToastUtils.showToast(errorMsg);
                            callback();
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, String errString) {
                            biometricHelper.setFingerprintEnabled(false);
                            ToastUtils.showToast(errString);
                            callback();
                        }

                        @Override
                        public void onNeedEnableBiometric() {
                            biometricHelper.setFingerprintEnabled(true);
                            callback();
                        }

                        @Override
                        public void onNoFingerprintEnrolled(String msg) {
                            biometricHelper.showEnableFingerprintDialog();
                            biometricHelper.setFingerprintEnabled(false);
                            ToastUtils.showToast(msg);
                            callback();
                        }

                        @Override
                        public void onBiometricNotSupported(String msg) {
                            biometricHelper.setFingerprintEnabled(false);
                            ToastUtils.showToast(msg);
                            callback();
                        }

                        @Override
                        public void onBiometricUnknownError() {
                            biometricHelper.setFingerprintEnabled(false);
                            callback();
                        }
                    });
                } else {
                    // Both branches store the face type; the only difference is that face
                    // registration starts when no face is recorded yet.
                    if (hasExistFace) {
                        SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_face");
                    } else {
                        SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_face");
                        FacePresenter.startRegist(activity);
                    }
                    callback();
                }
            }

            @Override
            public void cancle() {
                // On a first-login prompt, cancelling stores the other type so that
                // hintOpenFaceLogin does not show the popup again. After a three-argument call
                // isFirstLogin is false, and cancelling keeps the current type.
                if (isFirstLogin) {
                    SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_other");
                }
                callback();
            }});
    }

    private void callback() {
        if (listener != null) {
            // The listener receives a null View, so it must not rely on its argument.
            listener.onClick(null);
        }
    }
}
