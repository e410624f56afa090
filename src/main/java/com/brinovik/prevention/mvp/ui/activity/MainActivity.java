/*
 * Hosts the home screen and wires up app-wide services. initData registers the activity with
 * AppManager and runs the App setup calls, then places a HomeFragment in fl_container. After that
 * it starts the X5 cache install, LogManager and FastLoginManager. Each resume and one sticky
 * event code ask the presenter to bind the push id until a response code of 200 has been stored.
 * The activity also handles the scan result for request code 277, the storage-permission result,
 * back presses and status bar height caching.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.huawei.hms.ml.scan.HmsScan;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.utils.FragmentUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.MainPresenter;
import com.brinovik.prevention.mvp.ui.fragment.HomeFragment;

import app.common.ToastUtils;

import com.jess.arms.integration.AppManager;
import java.util.ArrayList;
import java.util.List;

import app.core.App;

import com.jess.arms.di.component.AppComponent;

import app.di.MainComponentImpl;

import app.facecheck.LogManager;

import app.core.CustomObserver;
import app.core.FastLoginManager;
import app.core.ReportUploader;
import app.core.ScanUtils;
import app.core.X5Util;

import app.base.SharedPrefs;

import app.mvp.view.MenuView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jess.arms.integration.EventMessage;


/**
 * 首页
 */
@Route(path = "/app/DefaultMainActivity")
public class MainActivity extends MyBaseActivity<MainPresenter> implements MenuView {
    /**
     * Bundle key under which onSaveInstanceState stores selectIndex and initFragment reads it back
     * after recreation.
     */
    private final String fragmentStateKey = "ActivityFragmentReplace";

    private HomeFragment homeFragment;
    private List<Fragment> fragments;
    private int selectIndex = 0;

    /**
     * 请求码
     */
    public final int requestCode = 115;

    /**
     * Last code returned by the push-binding request. It starts at 0, so the first
     * fetchResponseCode call always sends a request, and requests stop only once 200 has been
     * stored.
     */
    private int responseCode;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.layout_main;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        AppManager.getAppManager().addActivity(this);
        App.getInstance().attachApplication(getApplication());
        App.getInstance().onPrivacyAgreed();
        initFragment(savedInstanceState);

        X5Util.installFromCache();

        LogManager.getInstance().init(this);
        FastLoginManager.instance.init(this);
    }

    /**
     * Looks up the platform dimension "status_bar_height" by name through getIdentifier and
     * returns its size in pixels for onWindowFocusChanged to store.
     */
    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(id);
    }


    /**
     * On a fresh start this creates a new HomeFragment and keeps index 0. After recreation it
     * reads the saved index and looks up the HomeFragment the fragment manager already holds
     * instead of creating another. Either way the one-element list goes to FragmentUtils with
     * fl_container as host.
     */
    public void initFragment(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            homeFragment = HomeFragment.newInstance();
        } else {
            selectIndex = savedInstanceState.getInt(fragmentStateKey);
            homeFragment = FragmentUtils.findFragment(getSupportFragmentManager(), HomeFragment.class);
        }

        if (fragments == null) {
            fragments = new ArrayList<>();
            fragments.add(homeFragment);
        }

        FragmentUtils.addFragments(getSupportFragmentManager(), fragments, R.id.fl_container, selectIndex);
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(fragmentStateKey, selectIndex);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the activity component from the app-wide component, with this activity as the
        // view, and injects into it. fetchResponseCode still checks that mPresenter is non-null
        // before using it.
        MainComponentImpl.builder()
                .appComponent(appComponent)
                .view(this)
                .build().inject(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Failures from the push-binding request or the crash log upload are caught here and shown
        // as a toast with the exception message instead of ending the resume.
        try {
            fetchResponseCode();
            ReportUploader.uploadCrashLog(this.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showContentToast(e.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so it never finishes the activity here; it only toggles the
        // home fragment's drawer.
        homeFragment.toggleDrawer();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost, and overwrites "topBarHeight" in shared
        // preferences with the current status bar height.
        SharedPrefs.putInt(getApplication(), "topBarHeight", getStatusBarHeight());
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fragments = null;
    }

    /**
     * Sticky, so the last posted EventMessage is delivered even if it was posted before
     * registration. Runs on the main thread, ahead of subscribers with lower priority.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onNotifyMessageArrived(@NonNull EventMessage event) {
        // These are two independent checks. Code 1192739 retries the push binding, which is still
        // subject to the 200 guard, and code 1192742 reruns the X5 install from cache.
        if (event.getCode() == 1192739) {
            fetchResponseCode();
        }
        if (event.getCode() == 1192742) {
            X5Util.installFromCache();
        }
    }

    /**
     * 返回码不是200时重新请求
     */
    private void fetchResponseCode() {
        // The response code is set asynchronously in the callback. A null response leaves it
        // unchanged, so the next resume or matching event sends the request again.
        if (this.mPresenter != null && this.responseCode != 200) {
            this.mPresenter.bindPushCid(new CustomObserver() {
                @Override
                public void handleUploadResponse(BaseResponse resp) {
                    if (resp != null)
                        responseCode = resp.getCode();
                }
            });
        }

    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null && homeFragment != null) {
            homeFragment.updateUserInfo();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results that carry data are handled, and only request code 277 is read
        // as a scan result.
        if (resultCode == RESULT_OK && null != data) {
            // 处理二维码扫码结果
            if (requestCode == 277) {
                HmsScan obj = data.getParcelableExtra("SCAN_RESULT");
                if (obj != null) {
                    String result = obj.getOriginalValue();
                    // Values containing "://" go to ScanUtils.route; anything else ends in a
                    // toast. For example, a plain "12345" shows "暂不支持的二维码:12345", and a null value
                    // shows "暂不支持的二维码:null".
                    if (result != null && result.contains("://")) {
                        ScanUtils.route(MainActivity.this, result);
                    } else {
                        showToast("暂不支持的二维码:" + result);
                    }
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1024) {
            // Rechecks both storage permissions directly instead of reading grantResults, so the
            // toast appears whenever either one is still missing after the request with code 1024.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "存储权限获取失败", Toast.LENGTH_LONG).show();
            }
        }
    }


}
