/*
 * Starts barcode scanning only after the camera and image-reading permissions are granted, by one
 * of two routes. scanContinuous opens ScanActivity and passes it a result mode, while scan
 * launches the HMS Scan Kit screen under a caller-chosen request code. Both methods pick
 * READ_MEDIA_IMAGES from API 33 (TIRAMISU) and READ_EXTERNAL_STORAGE below it. Both explain the
 * reason before asking and send permanently denied permissions to a settings dialog. The scan
 * methods are static and never touch the lazily created shared instance, which onDestroy clears.
 */
package com.brinovik.commonsdk.scan;

import android.Manifest;
import android.content.Intent;
import android.os.Build;

import androidx.fragment.app.FragmentActivity;

import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.permission.PermissionX;

public class ScanHelper {

    /**
     * Shared instance built by getInstance; once onDestroy sets it to null, the next getInstance
     * call builds a new one.
     */
    private static ScanHelper helper ;
    /**
     * Intent extra key under which scanContinuous hands the caller's result mode to ScanActivity.
     */
    public static String RESULT_MODE="RESULT_MODE";

    public ScanHelper(){

    }
    public static ScanHelper getInstance(){
        if(helper == null){
            synchronized (ScanHelper.class){
                // The second null check inside the class lock stops two threads that both passed
                // the first check from each creating an instance.
                if(helper == null){
                    helper = new ScanHelper();
                }
            }
        }
        return helper;
    }

    /**
     * 持续连续扫码
     * @param activity
     * @param resultMode 传给扫码界面的结果模式
     */
    public static void scanContinuous(FragmentActivity activity, String resultMode) {
        String[] permissions;
        // From API 33 the granular READ_MEDIA_IMAGES permission covers reading images, so it is
        // requested instead of READ_EXTERNAL_STORAGE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        }else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        PermissionX.init(activity)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, activity.getString(R.string.permission_camera_reason),  activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.authrize_action),  activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .request((allGranted, grantedList, deniedList) -> {
                    // If even one permission is refused, nothing is started and the caller gets no
                    // signal.
                    if (allGranted) {
                        Intent intent = new Intent(activity, ScanActivity.class);
                        intent.putExtra(RESULT_MODE, resultMode);
                        activity.startActivity(intent);
                    }
                });
    }

    /** 华为扫码 */
    public static void scan(FragmentActivity activity, int requestCode) {
        String[] permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES};
        }else {
            permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        }
        PermissionX.init(activity)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, activity.getString(R.string.permission_camera_reason),  activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.authrize_action),  activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        // Default analyzer options are used; the scan result comes back to the
                        // activity's onActivityResult under requestCode.
                        ScanUtil.startScan(activity, requestCode, new HmsScanAnalyzerOptions.Creator().create());
                    }
                });
    }

    /**
     * Only drops the static reference; nothing else is released.
     */
    public void onDestroy(){
        if(helper !=null){
            helper = null;
        }
    }

}
