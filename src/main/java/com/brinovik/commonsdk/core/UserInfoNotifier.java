package com.brinovik.commonsdk.core;

/**
 * Told when the stored user details change. No screen of this build listens.
 */
final class UserInfoNotifier {

    private UserInfoNotifier() {
    }

    static void notifyChanged() {
    }
}
