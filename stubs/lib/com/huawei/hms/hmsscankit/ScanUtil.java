// Stand-in for HMS ScanKit (com.huawei.hms.hmsscankit.ScanUtil): opens the scanner for a result.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;

/**
 * The scanner answers the request code with RESULT_OK and an Intent holding the HmsScan under
 * {@link #RESULT}.
 */
public class ScanUtil {

    public static final String RESULT = "SCAN_RESULT";
    public static final int SUCCESS = 0;
    public static final int ERROR_ABNORMAL_RESTART = 1;
    private static final String SCAN_MODE = "ScanFormatValue";

    public static int startScan(Activity activity, int requestCode, HmsScanAnalyzerOptions options) {
        if (activity == null) {
            return ERROR_ABNORMAL_RESTART;
        }
        Intent intent = new Intent(activity, ScanKitActivity.class);
        if (options != null) {
            intent.putExtra(SCAN_MODE, options.mode);
        }
        activity.startActivityForResult(intent, requestCode);
        return SUCCESS;
    }
}
