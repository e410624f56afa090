package app.face.permission;

import androidx.fragment.app.FragmentActivity;

import com.brinovik.commonsdk.permission.ExplainReasonCallback;

/**
 * Only stores the given activity; it implements ExplainReasonCallback and adds nothing else.
 */
public final class ActivityRationale implements ExplainReasonCallback {
    public final FragmentActivity activity;
    public ActivityRationale(FragmentActivity activity) {
        this.activity = activity;
    }
}
