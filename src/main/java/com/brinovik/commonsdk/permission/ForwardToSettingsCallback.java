package com.brinovik.commonsdk.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Asked when permissions are denied for good, usually to offer the app's settings page with
 * {@link ExplainScope#showForwardToSettingsDialog}.
 */
public interface ForwardToSettingsCallback {
    void onForwardToSettings(@NonNull ExplainScope scope, @NonNull List<String> deniedList);
}
