package com.brinovik.commonsdk.biometric;

public enum BiometricStatus {
    NOT_SUPPORTED,              // No biometric hardware
    NOT_ENROLLED,               // Biometric hardware available but not enrolled
    SUPPORTED_BUT_DISABLED,     // Supported, enrolled, but user hasn't enabled
    SUPPORTED_AND_ENABLED       // Fully ready for authentication
}
