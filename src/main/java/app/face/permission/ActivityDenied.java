package app.face.permission;

import androidx.fragment.app.FragmentActivity;

import com.brinovik.commonsdk.permission.ForwardToSettingsCallback;

/**
 * Only stores the given activity; it implements ForwardToSettingsCallback and adds nothing else.
 */
public final class ActivityDenied implements ForwardToSettingsCallback {
    public final FragmentActivity activity;
    public ActivityDenied(FragmentActivity activity) {
        this.activity = activity;
    }
}
