/*
 * Receives a fingerprint check's outcome: success, a rejected attempt, or a coded error.
 */
package com.brinovik.commonsdk.biometric;

/**
 * 指纹验证回调接口
 **/
public interface BiometricCallback {
    void onAuthenticationSucceeded();

    void onAuthenticationFailed();

    void onAuthenticationError(int errMsgId, String errString);
}
