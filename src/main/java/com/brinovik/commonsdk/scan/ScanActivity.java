package com.brinovik.commonsdk.scan;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.core.RouterHub;
import com.brinovik.commonsdk.view.avtivity.BaseActivity;
import com.brinovik.module_hybird.plugins.WebPlugins;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScan;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.jess.arms.integration.EventMessage;

import org.greenrobot.eventbus.EventBus;

/**
 * The scanner screen that ScanHelper.scanContinuous opens. Each code the HMS scanner reads is
 * posted as an EventMessage of type WebPlugins.SCAN_RESULT_EVENT, which the web screen hands to its
 * page. In the mode MODE_CONTINUOUS (under RESULT_MODE) the scanner opens again after each code
 * until the user closes it; in any other mode the screen closes after one code.
 */
@Route(path = RouterHub.COMMON_SCAN)
public class ScanActivity extends BaseActivity {

    public static final String MODE_CONTINUOUS = "continuous";
    private static final int REQUEST_SCAN = 0x2001;

    private String resultMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);
        resultMode = getIntent().getStringExtra(ScanHelper.RESULT_MODE);
        startScan();
    }

    private void startScan() {
        ScanUtil.startScan(this, REQUEST_SCAN, new HmsScanAnalyzerOptions.Creator().create());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SCAN) {
            return;
        }
        HmsScan scan = resultCode == RESULT_OK && data != null ? data.getParcelableExtra(ScanUtil.RESULT) : null;
        // The user closed the scanner: back to the screen that opened it.
        if (scan == null) {
            finish();
            return;
        }
        EventBus.getDefault().post(new EventMessage(scan.getOriginalValue(), WebPlugins.SCAN_RESULT_EVENT));
        if (MODE_CONTINUOUS.equals(resultMode)) {
            startScan();
        } else {
            finish();
        }
    }
}
