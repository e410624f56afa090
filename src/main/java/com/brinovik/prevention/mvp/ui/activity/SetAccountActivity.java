/*
 * Account settings screen: switches for H5 home and H5 cache backed by SharedPrefs, a fast login
 * row that shows the current type and changes it through FastLoginManager, a face server address
 * field shown in debug mode, and rows that open other screens. onCreate binds views with
 * ButterKnife, applies the stored preferences, then refreshes the fast login label and sets up the
 * face server field. onDestroy releases the bindings through the kept Unbinder.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import com.brinovik.prevention.R;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.biometric.BiometricHelper;
import com.brinovik.commonsdk.view.avtivity.BaseActivity;

import app.base.SharedPrefs;
import app.common.WebUtils;
import app.core.FastLoginManager;

import com.alibaba.android.arouter.launcher.ARouter;

import app.device.DeviceUtils;

@Route(path = "/app/SetAccountActivity")
public class SetAccountActivity extends BaseActivity {
    /**
     * Kept from ButterKnife.bind so onDestroy can release the views.
     */
    private Unbinder unbinder3;
    @BindView(R.id.tv_fast_login)
    TextView tv_fast_login;
    @BindView(R.id.switch_state)
    SwitchCompat switch_state;
    @BindView(R.id.cl_h5_home)
    View cl_h5_home;
    @BindView(R.id.switch_state_cache)
    SwitchCompat switch_state_cache;
    @BindView(R.id.cl_h5_cache)
    View cl_h5_cache;
    @BindView(R.id.tv_x5_debug)
    TextView tv_x5_debug;
    @BindView(R.id.ll_fast_login)
    View ll_fast_login;
    @BindView(R.id.line_fast_login)
    View line_fast_login;
    @BindView(R.id.et_face_sever)
    EditText et_face_sever;
    @BindView(R.id.cl_face_server)
    View cl_face_server;
    /**
     * Created in onCreate and passed to FastLoginManager on each tap of the fast login row.
     */
    private BiometricHelper biometricHelper;


    private void setupFaceServerInput() {
        // The row shows only when webview_debug is set; each keystroke saves the whole current
        // text as face_server.
        cl_face_server.setVisibility(SharedPrefs.getBooleanValue("webview_debug") ? View.VISIBLE : View.GONE);
        et_face_sever.setText(SharedPrefs.getStringValue("face_server"));
        et_face_sever.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                SharedPrefs.putStringValue("face_server", charSequence.toString());
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    private void refreshFastLoginType() {
        // Row and divider hide together when fast login is disabled; the label reads face for
        // yzgc_type_face, finger for yzgc_type_finger and closed otherwise.
        line_fast_login.setVisibility(DeviceUtils.isFastLoginDisabled() ? View.GONE : View.VISIBLE);
        ll_fast_login.setVisibility(DeviceUtils.isFastLoginDisabled() ? View.GONE : View.VISIBLE);
        String types = SharedPrefs.getStringValue("yzgc_login_fast_type");
        String type = getString(R.string.fast_close);
        if (types.equals("yzgc_type_face")) {
            type = getString(R.string.fast_face);
        } else if (types.equals("yzgc_type_finger")) {
            type = getString(R.string.fast_finger);
        }
        TextView tv_fast_login = (TextView) findViewById(R.id.tv_fast_login);
        tv_fast_login.setText(type);
    }

    @OnClick({R.id.rl_tbs_debug, R.id.ll_fast_login, R.id.rl_setting_push_message, R.id.rl_about_us, R.id.rl_private, R.id.rl_user_instruction})
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.rl_setting_push_message:
                startActivity(new Intent(this,MessageSetActivity.class));
                break;
            case R.id.rl_about_us:
                startActivity(new Intent(this,AboutUsActivity.class));
                break;
            case R.id.rl_user_instruction:
                break;
            case R.id.rl_private:
                ARouter.getInstance().build("/app/PrivateAgreementActivity").navigation();
                break;
            case R.id.ll_fast_login:
                // The listener refreshes the label once the fast login flow reports back, so the
                // row shows the new type.
                FastLoginManager.instance.startWithListener(this, biometricHelper, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        refreshFastLoginType();
                    }
                });
                break;
            case R.id.rl_tbs_debug:
                ARouter.getInstance()
                        .build("/web/WebFormActivity")
                        .withString("url", "http://debugx5.qq.com")
                        .navigation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setaccount);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .barColor(R.color.line)
                .init();
        unbinder3 = ButterKnife.bind(this);
        setTitle(getString(R.string.title_account_set));
        biometricHelper = new BiometricHelper(this);

        // Debug rows become visible only when webview_debug is set; otherwise they keep the
        // layout's visibility.
        if (SharedPrefs.getBooleanValue("webview_debug")) {
            cl_h5_home.setVisibility(View.VISIBLE);
            cl_h5_cache.setVisibility(View.VISIBLE);
            findViewById(R.id.line1).setVisibility(View.VISIBLE);
            findViewById(R.id.line22).setVisibility(View.VISIBLE);
        }
        switch_state.setChecked(SharedPrefs.getBooleanValue("IS_H5_HOME"));
        switch_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPrefs.putBooleanValue("IS_H5_HOME", b);
            }
        });
        // The cache switch is inverted: checked means IS_H5_CACHE is false, so turning it on
        // stores false.
        switch_state_cache.setChecked(!SharedPrefs.getBooleanValue("IS_H5_CACHE"));
        switch_state_cache.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SharedPrefs.putBooleanValue("IS_H5_CACHE", !b);
            }
        });

        int version = WebUtils.getWebViewVersion(getApplication());
        if (version > 0) {
            boolean isX5 = SharedPrefs.getBooleanValue("IS_X5_INSTALLED");
            // The resource text is joined into the format string; e.g. version 45 with the X5 flag
            // appends 45-x5.
            tv_x5_debug.setText(String.format(getString(R.string.tbs_version) + "%d%s", version, isX5 ? "-x5" : ""));
        }

        refreshFastLoginType();
        setupFaceServerInput();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // Unbinding after super nulls the view fields and removes the click listeners.
        unbinder3.unbind();
    }
}
