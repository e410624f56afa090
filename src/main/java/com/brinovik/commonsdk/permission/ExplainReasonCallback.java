package com.brinovik.commonsdk.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * Asked to explain why the denied permissions are needed, usually with
 * {@link ExplainScope#showRequestReasonDialog}.
 */
public interface ExplainReasonCallback {
    void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList);
}
