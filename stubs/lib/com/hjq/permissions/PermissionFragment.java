// Stand-in for XXPermissions (com.hjq.permissions.PermissionFragment): the invisible fragment that asks the system.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final String REQUEST_PERMISSIONS = "request_permissions";
    private static final int REQUEST_CODE = 1025;

    interface ResultListener {
        void onResult(String[] permissions, int[] grantResults);
    }

    private ResultListener mListener;
    private boolean mRequested;

    static void request(Activity activity, ArrayList<String> permissions, ResultListener listener) {
        PermissionFragment fragment = new PermissionFragment();
        Bundle args = new Bundle();
        args.putStringArrayList(REQUEST_PERMISSIONS, permissions);
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        fragment.mListener = listener;
        FragmentManager manager = activity.getFragmentManager();
        manager.beginTransaction().add(fragment, fragment.toString()).commitAllowingStateLoss();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mRequested || mListener == null) {
            return;
        }
        mRequested = true;
        ArrayList<String> permissions = getArguments().getStringArrayList(REQUEST_PERMISSIONS);
        // Every permission goes to the runtime dialog, including special ones such as overlay or
        // all-files access, whereas XXPermissions sends those special ones to their system
        // settings pages instead.
        requestPermissions(permissions.toArray(new String[0]), REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        ResultListener listener = mListener;
        mListener = null;
        if (getActivity() != null) {
            getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
        if (listener != null) {
            listener.onResult(permissions, grantResults);
        }
    }
}
