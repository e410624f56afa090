// Stand-in for HMS ScanKit (com.huawei.hms.hmsscankit.ScanKitActivity): the scanner screen, without a camera here.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.scan.HmsScan;

/**
 * There is no camera to scan with: the screen reads the code held in front of it (see
 * {@link #setCodeInView}) and hands it back under {@link ScanUtil#RESULT}; with no code it closes
 * as if the user backed out.
 */
public class ScanKitActivity extends Activity {

    private static volatile String sCodeInView;

    /**
     * Stand-in hook, for tests and hosts only: the content of the code the camera sees, or null.
     */
    public static void setCodeInView(String content) {
        sCodeInView = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String content = sCodeInView;
        if (content == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra(ScanUtil.RESULT, new HmsScan(content)));
        }
        finish();
    }
}
