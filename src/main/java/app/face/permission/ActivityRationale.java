/*
 * Shows the dialog that explains why the denied permissions are needed. Its text comes from the
 * activity's permission_camera_reason string, with sure and cancle as the button labels.
 */
package app.face.permission;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.permission.ExplainScope;

import java.util.List;

import com.brinovik.commonsdk.permission.ExplainReasonCallback;

/**
 * The camera permission's reason dialog for the given activity.
 */
public final class ActivityRationale implements ExplainReasonCallback {
    public final FragmentActivity activity;
    public ActivityRationale(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onExplainReason(@NonNull ExplainScope scope, @NonNull List<String> deniedList) {
        // The denied list is passed through unchanged, so the dialog covers exactly the
        // permissions the request reported.
        scope.showRequestReasonDialog(deniedList, activity.getString(R.string.permission_camera_reason),
                activity.getString(R.string.sure), activity.getString(R.string.cancle));
    }
}
