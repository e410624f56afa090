// Stand-in for HMS ScanKit (com.huawei.hms.hmsscankit.ScanKitActivity): the scanner screen, without a camera here.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.os.Bundle;

/**
 * There is no camera to scan with, so the screen closes at once as if the user backed out.
 */
public class ScanKitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
