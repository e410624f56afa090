/*
 * Builds a runtime permission request through chained setters and runs it with XXPermissions when
 * request is called, reporting the outcome to a RequestCallback. A denial made while the request
 * is optional is saved as a boolean keyed by the permission list. Later requests for that same
 * list then skip the system prompt and report nothing granted. Denials of a mandatory request go
 * to PermissionInterceptor with both the full and the denied lists.
 */
package com.brinovik.commonsdk.permission;

import android.Manifest;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import app.base.SharedPrefs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PermissionX {
    private final FragmentActivity activity;
    /**
     * Grows with each permissions() call, so duplicates are kept; requestAgain replaces it with a
     * copy.
     */
    private List<String> permissions = new ArrayList<>();
    private ExplainScope scope;
    private RequestCallback requestCallback;
    private ExplainReasonCallback explainReasonCallback;
    private ForwardToSettingsCallback forwardToSettingsCallback;
    private boolean explainReasonBeforeRequest = false;
    /**
     * When false, a denial is remembered instead of going to PermissionInterceptor, and no result
     * callback is made for it.
     */
    private boolean isMust = true;

    public PermissionX(FragmentActivity activity) {
        this.activity = activity;
        this.scope = new ExplainScope(this, activity);
    }

    /**
     * The permissions a location request asks for.
     */
    public static List<String> getLocationPermissions() {
        return Arrays.asList(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    public static PermissionX init(FragmentActivity activity) {
        return new PermissionX(activity);
    }

    public PermissionX permissions(@NonNull String... permission) {
        permissions.addAll(Arrays.asList(permission));
        return this;
    }

    public PermissionX explainReasonBeforeRequest() {
        explainReasonBeforeRequest = true;
        return this;
    }

    public PermissionX cancleEnable() {
        isMust = false;
        return this;
    }

    public PermissionX onExplainRequestReason(@NonNull ExplainReasonCallback callback) {
        explainReasonCallback = callback;
        return this;
    }

    public PermissionX onForwardToSettings(@NonNull ForwardToSettingsCallback callback) {
        forwardToSettingsCallback = callback;
        return this;
    }

    public PermissionX request(@NonNull RequestCallback callback) {
        requestCallback = callback;
        launch();
        return this;
    }

    private void launch() {
        //跳过解释权限直接申请
        requestPermissionsDirectly();
    }

    /**
     * Asks again for the given permissions, reporting to the same callback.
     */
    void requestAgain(List<String> permissions) {
        // requestCallback must already be set by an earlier request call, since the results are
        // reported through it.
        this.permissions = new ArrayList<>(permissions);
        requestPermissionsDirectly();
    }

    private void requestPermissionsDirectly() {
        // The key is the list's toString, e.g. "[android.permission.CAMERA]", so the same
        // permissions in another order use a different key; a saved true reports allGranted false
        // with an empty granted list.
        if (SharedPrefs.getBooleanValue(permissions.toString())) {
            requestCallback.onRequestResult(false, new ArrayList<String>(), permissions);
            return;
        }
        XXPermissions.with(activity)
                .unchecked()
                .permission(permissions)
                .description(new PermissionDescription())
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> grantedList, boolean allGranted) {
                        // The third argument is the full requested list, not only the granted
                        // entries.
                        requestCallback.onRequestResult(allGranted, grantedList, permissions);

                    }

                    @Override
                    public void onDenied(List<String> deniedList, boolean noDoAgain) {
                        if (!isMust) {
                            // Writes the key checked at the top, so the next request for this
                            // exact list returns at once.
                            SharedPrefs.putBooleanValue(permissions.toString(), true);
                            return;
                        }
                        new PermissionInterceptor().deniedPermissionRequest(activity, permissions, deniedList, noDoAgain, null);
                    }
                });
    }

}
