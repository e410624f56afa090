package app.face.permission;

import androidx.fragment.app.FragmentActivity;

import g5.a_2;

/**
 * Only stores the given activity; it implements a_2 and adds nothing else.
 */
public final class ActivityRationale implements a_2 {
    public final FragmentActivity activity;
    public ActivityRationale(FragmentActivity activity) {
        this.activity = activity;
    }
}
