package app.face.permission;

import androidx.fragment.app.FragmentActivity;

import g5.c;

/**
 * Only stores the given activity; it implements c and adds nothing else.
 */
public final class ActivityDenied implements c {
    public final FragmentActivity activity;
    public ActivityDenied(FragmentActivity activity) {
        this.activity = activity;
    }
}
