/*
 * Receives fingerprint outcomes, from readiness problems such as no support, disabled biometrics
 * or no enrolled finger, to the authentication result itself.
 */
package com.brinovik.commonsdk.biometric;

/**
 * 指纹识别回调接口
 */
public interface OnBiometricHandler {

        void onBiometricUnknownError();

        void onNeedEnableBiometric();

        void onBiometricNotSupported(String message);

        void onNoFingerprintEnrolled(String message);

        void onAuthenticationSuccess();

        void onAuthenticationFailed(String message);

        void onAuthenticationError(int errMsgId, String errString);
    }
