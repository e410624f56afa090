/*
 * Runs the app's home screen: a hybrid web view inside a drawer layout, whose side drawer shows
 * the user's profile, version and cache size, plus account actions. initData binds the drawer,
 * wires the click handlers and starts app-wide services. initPlugins adds a key-event barcode
 * listener, file upload and an "updateLoginInfo" JavaScript handler that stores login and user
 * data sent by the page. onResume registers listeners, tells the page it resumed and runs a
 * throttled refresh, and onPause undoes those registrations. The static stateLock guards
 * lastResponseCode between fetchResponseCode and its bind callback, while sticky EventBus messages
 * drive push events, avatar changes and cache installs.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.brinovik.commonsdk.bean.BaseResponse;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.utils.UrlUtils;
import com.brinovik.commonsdk.utils.ThrottledRunner;
import com.brinovik.commonsdk.view.widget.ImageViewPlus;
import com.brinovik.h5offline.core.H5UpdateManager;
import com.brinovik.h5offline.utils.OfflineHelper;
import com.brinovik.module_hybird.mvp.ui.activity.WebBaseActivity;
import com.brinovik.module_hybird.plugins.WebPlugins;
import com.brinovik.module_hybird.utils.AppShortCutUtil;
import com.brinovik.module_hybird.view.AiAssistantFloatButton;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.WebFormPresenter;

import app.di.WebHomeComponentImpl;

import app.base.SharedPrefs;

import app.core.AppUpdateManager;
import app.core.DrawerWidthUtil;
import app.core.X5Util;
import app.core.CustomObserver;
import app.core.FastLoginManager;
import app.core.ReportUploader;
import app.core.LoginHelper;

import app.facecheck.LogManager;

import app.mvp.view.UserInfoView;

import app.presenter.factory.PublicHandler;

import app.web.CacheHelper;
import app.web.MenuNavigator;
import app.web.KeyEventHelper;
import app.web.BarcodeScanner;

import app.core.App;

import com.jess.arms.di.component.AppComponent;

import app.auth.AuthNavigator;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jess.arms.integration.EventMessage;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * ARouter path under which other screens open this activity.
 */
@Route(path = "/app/WebHomeActivity")
public class WebHomeActivity extends WebBaseActivity<WebFormPresenter> implements UserInfoView {

    /**
     * Static, so one lock is shared by every instance of this activity; the check in
     * fetchResponseCode, the write in its callback and the reset on logout all go through it.
     */
    private static final Object stateLock = new Object();

    /**
     * Last code returned by the push-client bind; 0 means no answer yet or a reset by logout, and
     * being static it outlives a single activity instance.
     */
    private static int lastResponseCode = 0;

    /**
     * Views bound by ButterKnife from the layout that initView returns; the listeners and helpers
     * below expect them to be bound already.
     */
    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.root)
    ViewGroup mViewParent;
    @BindView(R.id.bt_logout)
    View bt_logout;
    @BindView(R.id.bt_update)
    View bt_update;
    @BindView(R.id.iv_avator)
    ImageViewPlus iv_avator;
    @BindView(R.id.rv_change_pwd)
    RelativeLayout rv_change_pwd;
    @BindView(R.id.rv_clear_cache)
    RelativeLayout rv_clear_cache;
    @BindView(R.id.rv_face)
    RelativeLayout rv_face;
    @BindView(R.id.rv_history_version)
    RelativeLayout rv_history_version;
    @BindView(R.id.rv_sign)
    RelativeLayout rv_sign;
    @BindView(R.id.rv_user_info)
    RelativeLayout rv_user_info;
    @BindView(R.id.tv_username)
    TextView tv_userName;
    @BindView(R.id.tv_web_version)
    TextView tv_web_version;
    @BindView(R.id.department)
    TextView tx_department;
    @BindView(R.id.role)
    TextView tx_role;
    @BindView(R.id.username)
    TextView tx_username;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.fl_container_outer)
    View flContainerOuter;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tx_cache_size)
    TextView tx_cache_size;

    /**
     * Update-check receiver registered in onResume; onPause unregisters it and sets it to null, so
     * each resume registers a fresh one.
     */
    private BroadcastReceiver networkReceiver;
    /**
     * Built lazily on the first onResume and kept for the activity's life; onPause cancels it and
     * each onResume calls runIfDue again.
     */
    private ThrottledRunner refreshTimer;
    private AiAssistantFloatButton floatButton;
    /**
     * Fed every key event by dispatchKeyEvent; registered on resume, unregistered on pause and
     * released in onDestroy.
     */
    private BarcodeScanner keyGuard;

    private void setupClickListeners() {
        // Reloads after clearing so the page fetches its content again, then reads the size again
        // so the drawer label matches the cleared cache.
        rv_clear_cache.setOnClickListener(v -> {
            CacheHelper.clearAll(this);
            webView.reload();
            tx_cache_size.setText(CacheHelper.getCacheSize(this));
        });

        // Logout closes the drawer, shows loading, checks out reports and logs out on the
        // presenter and locally, then waits 1000 ms before opening the login screen and finishing.
        bt_logout.setOnClickListener(v -> {
            if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }
            showLoading2();
            ReportUploader.checkOut();
            if (mPresenter != null) {
                mPresenter.logout();
            }
            LoginHelper.logout();
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Reset to 0 so that after the next login fetchResponseCode sends a bind request
                // again instead of treating the old 200 as done.
                synchronized (stateLock) {
                    lastResponseCode = 0;
                }
                AuthNavigator.navigateToLogin(this);
                dismissLoading();
                finish();
            }, 1000);
        });

        bt_update.setOnClickListener(v -> PublicHandler.startAuthFlow(this));

        rv_face.setOnClickListener(v -> {
            MenuNavigator.openModule(this, "face-info");
        });
        rv_sign.setOnClickListener(v -> {
            // The screen depends on the stored "user_sign" value: absent or empty opens
            // SiginUpdateActivity, any other value opens SiginActivity.
            if (TextUtils.isEmpty(SharedPrefs.getString(this, "user_sign"))) {
                ARouter.getInstance().build("/app/SiginUpdateActivity").navigation();
            } else {
                ARouter.getInstance().build("/app/SiginActivity").navigation();
            }
        });
        rv_user_info.setOnClickListener(v -> {
            MenuNavigator.openModule(this, "personal");
        });

        iv_setting.setOnClickListener(v -> {
            ARouter.getInstance().build("/app/SetAccountActivity").navigation();
        });

        rv_change_pwd.setOnClickListener(v -> {
            MenuNavigator.openModule(this, "change-password");
        });

        rv_history_version.setOnClickListener(v -> {
            ARouter.getInstance().build("/app/HistoryVersionActivity").navigation();
        });
    }

    private void initAppState() {
        // App-level setup that runs each time this screen's data is initialised, before the push
        // and cache work below.
        App.getInstance().attachApplication(getApplication());
        App.getInstance().onPrivacyAgreed();
        AppShortCutUtil.clearBadge(this);

        // Push handling and the cache install run only when the presenter has been injected.
        if (mPresenter != null) {
            PublicHandler.handleThirdPartyPush(this, drawer);
            X5Util.installFromCache();
        }

        // Sets the base version label first; updateVersionText then replaces it with a two-line
        // label when an offline package version is stored.
        tv_version.setText(getString(R.string.version) + "1.4.59(115)");
        updateVersionText();

        SharedPrefs.putStringValue("app_versionname", "1.4.59");
        PublicHandler.initX5(getApplicationContext());
        LogManager.getInstance().init(this);
        FastLoginManager.instance.init(this);
        startV2Service();
    }

    private void updateVersionText() {
        if (tv_version != null) {
            // Looks up the stored version of the "mobile-main" offline package; if it is empty the
            // label keeps only the app version. Example: a stored "2.0.1" gives the version string
            // with 1.4.59(115) on one line and the offline version string followed by 2.0.1 on the
            // next.
            String offlineVersion = OfflineHelper.getLocalVersion(this, "mobile-main");
            if (!StringUtils.isEmpty(offlineVersion)) {
                tv_version.setText(getString(R.string.version) + "1.4.59(115)\n"
                        + getString(R.string.offline_version) + offlineVersion);
            }
        }
    }

    private void initPlaceholder() {
    }

    // Rebinds until the server has answered with code 200 once
    private void fetchResponseCode() {
        // Check and request happen inside the lock. Example: a stored 500 sends another bind on
        // the next call, a stored 200 sends none, and a null response leaves the old code, so the
        // next call tries again.
        synchronized (stateLock) {
            if (mPresenter != null && lastResponseCode != 200) {
                mPresenter.bindPushCid(new CustomObserver() {
                    @Override
                    public void handleUploadResponse(BaseResponse value) {
                        if (value != null) {
                            synchronized (stateLock) {
                                lastResponseCode = value.getCode();
                            }
                        }
                    }
                });
            }
        }
    }

    private void loadAvatarFromUser(UserExt data) {
        if (data != null) {
            loadAvatar(data.getAvatar());
        }
    }

    private void loadAvatar(String avatarId) {
        // URL is base_url + "/sys/file/download/" + the id + the token query; with id "abc" it
        // ends "/sys/file/download/abc" followed by the token query. Disk caching is turned off,
        // so the image is not kept on disk between loads.
        String url = SharedPrefs.getStringValue("base_url") + "/sys/file/download/" + avatarId + UrlUtils.getTokenQuery();
        Glide.with(this).load(url).override(144, 144).placeholder(R.drawable.user_iv_default)
                .error(R.drawable.user_iv_default).fitCenter().diskCacheStrategy(DiskCacheStrategy.NONE).into(iv_avator);
    }

    private void startV2Service() {
        // Upload errors are caught and printed so a failure here does not stop the rest of
        // initAppState.
        try {
            ReportUploader.uploadCrashLog(getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initPlugins() {
        // Base plugins are set up first; the lines below use javascriptBridge, webPlugins and
        // webView from the base class.
        super.initPlugins();
        keyGuard = new BarcodeScanner(this, javascriptBridge);
        webPlugins.setDrawer(drawer);
        webPlugins.setWebViewCallback(new WebPlugins.FileUploadCallback() {
            @Override
            public void uploadFile(String url, RequestBody body) {
                if (mPresenter != null) {
                    mPresenter.uploadFile(url, body);
                }
            }
        });
        // The page sends JSON with optional "login" and "userInfo" objects. The reply is code -1
        // with a message when data is empty, when both objects are missing, or when parsing or
        // storing throws, then with the exception text under "data"; otherwise it is code 200.
        // Example: {"login":{...}} saves only the login and leaves the stored user details as they
        // were.
        webView.registerHandler("updateLoginInfo", (data, function) -> {
            JSONObject object = new JSONObject();
            try {
                if (StringUtils.isEmpty(data)) {
                    object.put("code", -1);
                    object.put("msg", getString(R.string.param_loss));
                    function.onCallBack(object.toJSONString());
                    return;
                }
                JSONObject json = JSON.parseObject(data);
                JSONObject loginJson = json.getJSONObject("login");
                JSONObject userInfoJson = json.getJSONObject("userInfo");
                if (loginJson == null && userInfoJson == null) {
                    object.put("code", -1);
                    object.put("msg", getString(R.string.update_login_invalid));
                    function.onCallBack(object.toJSONString());
                    return;
                }
                if (loginJson != null) {
                    LoginInfo loginInfo = loginJson.toJavaObject(LoginInfo.class);
                    LoginHelper.saveLogin(loginInfo);
                }
                if (userInfoJson != null) {
                    UserInfoDetails userInfoDetails = userInfoJson.toJavaObject(UserInfoDetails.class);
                    UserInfoStore.getInstance().setUserInfoDetails(userInfoDetails);
                }
                // The page is answered before refreshUserInfo runs, and refreshUserInfo catches
                // its own exceptions, so a drawer refresh error cannot turn this reply into the
                // failure reply.
                object.put("code", 200);
                object.put("msg", getString(R.string.update_login_success));
                function.onCallBack(object.toJSONString());
                refreshUserInfo();
            } catch (Exception e) {
                e.printStackTrace();
                object.put("code", -1);
                object.put("msg", getString(R.string.update_login_fail));
                object.put("data", e.getMessage());
                function.onCallBack(object.toJSONString());
            }
        });
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        WebHomeComponentImpl
                .builder()
                .appComponent(appComponent)
                .activity(this)
                .build()
                .inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Routed fields are injected before the base class initialises.
        ARouter.getInstance().inject(this);
        super.initData(savedInstanceState);
        DrawerWidthUtil.setDrawerWidth(drawer);
        // Locked closed, so edge swipes do not open the drawer; it is handed to webPlugins and
        // PublicHandler, which may open it from code.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Reads the offline version again on each open, because a foreground H5 check in
                // onResume may have changed it while this screen was alive.
                updateVersionText();
            }
        });
        tx_cache_size.setText(CacheHelper.getCacheSize(this));
        setupClickListeners();
        initAppState();
        initPlaceholder();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.app_activity_home_web;
    }

    public void refreshUserInfo() {
        try {
            UserInfoDetails userInfoDetails = UserInfoStore.getInstance().getUserInfoDetails();
            if (userInfoDetails != null) {
                // A missing user or unit shows a placeholder string, and the header name comes
                // from the stored "username" value rather than from these details.
                tx_username.setText(userInfoDetails.getUser() == null ? getString(R.string.no_user_info) : userInfoDetails.getUser().getRealName());
                tx_department.setText(userInfoDetails.getUnit() == null ? getString(R.string.no_unit_info) : userInfoDetails.getUnit().getUnitName());
                tx_role.setText(UserInfoStore.getPostStr(userInfoDetails.getPost()));
                tv_userName.setText(SharedPrefs.getStringValue("username"));
            }
            // Runs even when no details are stored; the presenter returns the result through
            // showUserExt, which loads the avatar.
            if (mPresenter != null) {
                mPresenter.loadUserExt();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the web page's history through webPlugins; super is not called, so the back
        // key does not finish the activity here.
        webPlugins.goBackPage(null);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The scanner sees each key event first, whether or not KeyEventHelper then consumes it.
        if (keyGuard != null) {
            keyGuard.onKeyEvent(event);
        }
        // KeyEventHelper gets this::onBackPressed, so back keys it handles also go to web
        // navigation; a true result consumes the event.
        if (KeyEventHelper.dispatchKeyEvent(event, webView, this::onBackPressed, javascriptBridge)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void showUserExt(UserExt ext) {
        loadAvatarFromUser(ext);
    }

    @Override
    public void showStatus(int status) {
        // The status number becomes the launcher badge count.
        AppShortCutUtil.setCount(getActivity(), status);
    }

    @Override
    public void showName(String name) {
        // Reports the uploaded name back to the page through webPlugins.
        webPlugins.uploadSuccess(name);
    }

    @Override
    public void onDestroy() {
        // Removes the window button and unregisters the scanner before the base class tears down.
        if (floatButton != null) {
            floatButton.removeFromWindow();
            floatButton = null;
        }
        if (keyGuard != null) {
            keyGuard.unregister();
            keyGuard = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handles push data again for intents delivered to the already running instance.
        PublicHandler.handleThirdPartyPush(this, drawer);
    }

    /**
     * Sticky, so the last posted EventMessage is delivered again on registration. Both
     * subscribers receive every EventMessage and each acts only on its own types.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onNotifyMessageArrived(EventMessage event) {
        // Each code is checked on its own: this one sends {"event":"recivedPushMessage"} to the
        // page, the next starts a bind request and the last installs from cache.
        if (event.getCode() == 1192738) {
            JSONObject object = new JSONObject();
            object.put("event", "recivedPushMessage");
            if (webView != null) {
                webView.evaluateJavascript("window.nativeEventCallWeb('" + object.toJSONString() + "')", null);
            }
        }
        if (event.getCode() == 1192739) {
            fetchResponseCode();
        }
        if (event.getCode() == 1192742) {
            X5Util.installFromCache();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void setHeadImg(EventMessage event) {
        // For this code the message holds the avatar file id that loadAvatar puts into the
        // download URL.
        if (event.getCode() == 1192737) {
            loadAvatar(event.getMessage());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Set to null after unregistering so onResume does not reuse a receiver that is no longer
        // registered.
        AppUpdateManager.unregisterReceiverSafely(this, networkReceiver);
        networkReceiver = null;
        if (keyGuard != null) {
            // The scanner is kept rather than nulled, so onResume registers the same instance
            // again.
            keyGuard.unregister();
        }
        if (refreshTimer != null) {
            // Cancels any pending throttled refresh while the screen is paused.
            refreshTimer.cancel();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go on to the web view's chrome client so requests made from the page
        // can complete.
        if (webView.getX5WebChromeClient() != null) {
            webView.getX5WebChromeClient().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (keyGuard != null) {
            keyGuard.register();
        }
        // Shows a pending update at once, and the receiver shows it again when a later update
        // check reports back.
        AppUpdateManager.getInstance(this).showPendingUpdate(this);
        networkReceiver = AppUpdateManager.registerUpdateCheckedReceiver(this, () -> {
            AppUpdateManager.getInstance(this).showPendingUpdate(this);
        });
        AppUpdateManager.getInstance(this).checkUpdateIfNeeded(this);
        // Errors from the H5 foreground check are ignored so the rest of onResume still runs.
        try {
            H5UpdateManager.getInstance(this).checkOnForegroundAsync(this);
        } catch (Exception e) {
        }
        if (webView != null) {
            JSONObject object = new JSONObject();
            object.put("event", "onResume");
            // Posted to the view's queue; webView is checked again inside because the field may be
            // cleared before the post runs.
            webView.post(() -> {
                if (webView != null) {
                    webView.evaluateJavascript("window.nativeEventCallWeb('" + object.toJSONString() + "')", null);
                }
            });
        }
        // Created once with a 5000 ms interval for the task-count load and bind request; runIfDue
        // on each resume decides whether that refresh runs now.
        if (refreshTimer == null) {
            refreshTimer = new ThrottledRunner(() -> {
                if (mPresenter != null) {
                    mPresenter.loadTaskCount();
                    fetchResponseCode();
                }
            }, 5000);
        }
        refreshTimer.runIfDue();
        // Refreshes the drawer's user info on every resume, not only after the page updates the
        // login.
        refreshUserInfo();
        PublicHandler.showLoginPrompt(this);
    }

    private Activity getActivity() {
        return this;
    }
}
