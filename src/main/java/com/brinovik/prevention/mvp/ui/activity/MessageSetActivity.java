/*
 * Shows the push-notification settings screen. A switch turns push on or off through the
 * PushManager SDK, and a label shows whether the system currently allows notifications. The switch
 * starts from the stored "PushOnline" flag. Each toggle shows a toast, calls the SDK, and writes
 * the flag back. The label is refreshed in onResume, so it also updates after the user returns
 * from the system settings page opened by the button.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.brinovik.commonsdk.view.avtivity.BaseActivity;
import com.brinovik.prevention.R;

import app.base.SharedPrefs;

@Route(path = "/app/MessageSetActivity")
public class MessageSetActivity extends BaseActivity {
    /**
     * Shows the system-level notification permission, not the switch state, so the two can
     * disagree.
     */
    private TextView tvStatus;      // 状态文字
    private SwitchCompat switchPush;

    /**
     * Handles every user toggle: it toasts the new state, switches push on or off in the SDK, and
     * stores the choice under "PushOnline" for the next launch.
     */
    private void pushSwitchChanged(boolean isChecked) {
        String open = getString(R.string.push_open);
        String close = getString(R.string.push_close);
        Toast.makeText(getApplicationContext(), String.format(getString(R.string.app_push_toast_prefix) + "%s", (isChecked ? open : close)), Toast.LENGTH_SHORT).show();
        if (isChecked) {
            PushManager.getInstance().turnOnPush(this);
        } else {
            PushManager.getInstance().turnOffPush(this);
        }
        SharedPrefs.putBooleanValue("PushOnline", isChecked);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_set);
        tvStatus = (TextView) findViewById(R.id.tv_status);
        switchPush = (SwitchCompat) findViewById(R.id.switch_push);

        setTitle(getString(R.string.message_set_title));
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).barColor(R.color.whiteSmoke).init();
        Activity activity = this;
        findViewById(R.id.btn_open).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushManager.getInstance().openNotification(activity);        // 跳转到开启通知设置页面
            }
        });
        // Reads "PushOnline" from the private "config" preferences file. It defaults to true, so a
        // first launch shows push as on.
        boolean isOpen = getSharedPreferences("config", MODE_PRIVATE).getBoolean("PushOnline", true);
        switchPush.setChecked(isOpen);
        // The listener is attached only after setChecked, so restoring the saved state does not
        // fire a toast or an SDK call at startup.
        switchPush.setOnCheckedChangeListener((buttonView, isChecked) -> {
            pushSwitchChanged(isChecked);
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume because the user may have changed the permission in system
        // settings while away.
        boolean isOpen = PushManager.getInstance().areNotificationsEnabled(this);
        tvStatus.setText(getString(isOpen ? R.string.opened : R.string.closed));
    }
}
