/*
 * Startup screen that decides how the user gets signed in. initData first requires a device screen
 * lock; without one, a dialog sends the user to the login page. It then removes whitespace from
 * the stored server URL and reads a "ythip" deep link for single sign-on parameters. It also
 * validates and stores the server address, records push extras and starts a 500 ms timer. When the
 * timer ends it chooses face login, fingerprint login, auto login with saved credentials, or the
 * login screen. The presenter callbacks lead on to org selection, a quick-login retry dialog, the
 * home screen or the login page.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.ServerBean;
import com.brinovik.commonsdk.biometric.FingerPrintActivity;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.ContentCodec;
import com.brinovik.commonsdk.utils.ScreenLockUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.face.view.QuickLoginDialog;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.SplashPresenter;

import app.common.ToastUtils;
import app.common.WebUtils;

import app.core.AppUpdateManager;
import app.core.LoginHelper;
import app.common.UrlUtils;
import app.core.ReportUploader;

import app.base.LanguageUtils;
import app.base.Logger;
import app.base.SharedPrefs;

import app.di.SplashComponentImpl;

import app.mvp.view.HistoryView;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import app.auth.AuthNavigator;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import com.jess.arms.di.component.AppComponent;

@Route(path = "/app/SplashActivity")
public class SplashActivity extends MyBaseActivity<SplashPresenter> implements HistoryView {

    /**
     * Comes from the deep link's "server" parameter, otherwise from the stored "base_url".
     */
    private String serverUrl = "";
    /**
     * Set once a "ythip" link is parsed. It disables face and fingerprint quick login and
     * restricts auto login to the linked user.
     */
    private boolean thirdPartyLogin = false;
    private String singleSignOnUserId = "";
    private String unitId = "";
    private String orgId = "";
    private String transformUrl = "";
    private String action = "";

    /**
     * One-shot 500 ms delay with an empty onTick; only onFinish matters, and onDestroy cancels it.
     */
    private CountDownTimer startTimer = new CountDownTimer(500, 500) {

        public void onFinish() {
            boolean isFaceLogin = SharedPrefs.getBooleanValue("face_has_exist");
            String quickType = SharedPrefs.getStringValue("yzgc_login_fast_type");
            // Face login needs both the stored face flag and quick type "face"; fingerprint needs
            // only its quick type. Example: a third-party launch with type "face" goes to
            // autoLogin.
            if (!thirdPartyLogin && isFaceLogin && "yzgc_type_face".equals(quickType)) {
                LoginFaceActivity.start(SplashActivity.this);
                finish();
            } else if (!thirdPartyLogin && "yzgc_type_finger".equals(quickType)) {
                // This branch does not finish the activity; the presenter's later callbacks move
                // on from here.
                FingerPrintActivity.launch(SplashActivity.this, new FingerPrintActivity.CredentialCallback() {
                    @Override
                    public void onCredentials(String identifier, String password) {
                        if (mPresenter != null) {
                            mPresenter.loginWithSavedPassword(identifier,password);
                        }
                    }
                });
            } else {
                autoLogin();
            }
        }

        public void onTick(long time) {

        }
    };


    /**
     * Built by handlePushIntent from the launch intent's extras.
     */
    public GTNotificationMessage pushMessage;

    @Override
    public int initView(Bundle savedInstanceState) {
        return 0;
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved language before super, so resources resolve in
        // that locale.
        super.attachBaseContext(LanguageUtils.applyCurrentLanguage(newBase));
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        // Without a device screen lock, the only way on is the confirm dialog to the login page.
        // The timer never starts and push extras are not handled.
        if (!ScreenLockUtils.isScreenLockSet(this)) {
            new XPopup.Builder(this)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asConfirm(getString(R.string.setting_lock_title), getString(R.string.setting_lock_setting_msg), null, getString(com.brinovik.commonsdk.R.string.confirm), new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            AuthNavigator.navigateToLogin(SplashActivity.this);
                            finish();
                        }
                    }, null, true).show();
            return;
        }
        // Runs before base_url is read further down.
        cleanBaseUrl();
        AppUpdateManager.getInstance(this).checkUpdateInBackground();
        try {
            Uri data = getIntent().getData();
            // A launch with no data URI gives an empty scheme and skips the deep-link branch.
            String scheme = (data == null) ? "" : data.getScheme();
            if (!TextUtils.isEmpty(scheme) && "ythip".equals(scheme)) {
                this.serverUrl = data.getQueryParameter("server");
                this.singleSignOnUserId = data.getQueryParameter("username");
                this.action = data.getQueryParameter("action");
                this.orgId = data.getQueryParameter("orgId");
                this.unitId = data.getQueryParameter("unitId");
                this.transformUrl = data.getQueryParameter("url");
                // Only username, orgId and unitId are URL-decoded; server, action and url are used
                // as received.
                this.singleSignOnUserId = UrlUtils.decode(this.singleSignOnUserId);
                this.orgId = UrlUtils.decode(this.orgId);
                this.unitId = UrlUtils.decode(this.unitId);
                if (!TextUtils.isEmpty(this.transformUrl)) {
                    // Keyed by the linked user id, so each user's redirect url and action are
                    // stored separately.
                    SharedPrefs.putStringValue("THIRD_TRANSFORM_URL" + this.singleSignOnUserId, this.transformUrl);
                }
                if (!TextUtils.isEmpty(this.action)) {
                    SharedPrefs.putStringValue("THIRD_TRANSFORM_ACTION" + this.singleSignOnUserId, this.action);
                }
                thirdPartyLogin = true;
                LoginInfo l = UserInfoStore.getInstance().getLoginInfo();
                String oldServer = SharedPrefs.getStringValue("base_url");
                try {
                    // Goes straight home when the home screen was already opened for the same user
                    // on the same server. Any exception here, such as missing user info, falls
                    // through to the normal flow.
                    if (LoginHelper.homeLaunched && l != null && singleSignOnUserId.equals(l.getUserInfo().getUsername()) && !TextUtils.isEmpty(oldServer) && oldServer.equals(serverUrl)) {
                        goToMain();
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Marks the linked server as the selected entry in the saved server list.
                if (!TextUtils.isEmpty(serverUrl)) {
                    saveServerSelection(serverUrl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a linked server, the previously stored address is used.
        if (TextUtils.isEmpty(serverUrl)) {
            serverUrl = SharedPrefs.getStringValue("base_url");
        }
        if (!TextUtils.isEmpty(serverUrl)) {
            try {
                if (com.brinovik.commonsdk.utils.UrlUtils.isValidUrl(serverUrl)) {
                    if (serverUrl.endsWith("/")) {
                        serverUrl = serverUrl.substring(0, serverUrl.length() - 1);
                    }
                    SharedPrefs.putStringValue("base_url", serverUrl);
                    RetrofitUrlManager.getInstance().setGlobalDomain(serverUrl);
                } else {
                    SharedPrefs.removeValue("base_url");
                }
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showContentToast("服务器地址错误，请检查：" + e.getMessage());
                Intent intent = new Intent(SplashActivity.this, ChangeServerActivity.class);
                startActivity(intent);
                finish();
            }
        }
        // Started only after the server setup above; the login choice happens in the timer's
        // onFinish.
        startTimer.start();
        handlePushMessage(getIntent());
        WebUtils.getWebViewVersion(getApplication());
    }

    @Override
    protected void onDestroy() {
        if (startTimer != null) {
            startTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the system bars on every resume.
        ImmersionBar.with(this).fitsSystemWindows(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
    }

    /**
     * Marks the session as logged in, checks in, opens home and closes the splash screen.
     */
    private void goToMain() {
        SharedPrefs.putBoolean(getApplication(), "isLogin", true);
        ReportUploader.checkIn();
        LoginHelper.openHome(this);
        finish();
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        SplashComponentImpl.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    /**
     * Passes the stored username, handleType 1 and the record list as a JSON string to the org
     * selection route; this screen stays open.
     */
    @Override
    public void showRecords(List uri) {
        String username = SharedPrefs.getString(getApplication(), "username");

        ARouter.getInstance().build("/app/SelectOrg")
                .withString("userName", username)
                .withInt("handleType", 1)
                .withSerializable("companys", JSON.toJSONString(uri))
                .navigation();
    }

    @Override
    public void showError(String errorMessage) {
        // The retry dialog uses fingerprint wording only when the quick type is fingerprint;
        // otherwise it uses face.
        String loginType = "yzgc_type_finger".equals(SharedPrefs.getStringValue("yzgc_login_fast_type")) ? "finger" : "face";
        QuickLoginDialog loginPopup = new QuickLoginDialog(this, loginType, errorMessage,
                new QuickLoginDialog.Callback() {
                    public void onConfirm(String identifier, String password) {
                        if (mPresenter != null) {
                            // Retries with the credentials entered in the dialog; the third
                            // argument is null.
                            mPresenter.loginWithCredentials(identifier, password, null);
                        }
                    }

                    public void onCancel() {
                    }
                });
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(loginPopup).show();
    }

    @Override
    public void showWarning(String errorMessage) {
        // The message is ignored; this callback always goes to the home screen.
        goToMain();
    }

    @Override
    public void showInfo(String errorMessage) {
        // The message "face" selects the face wording; any other value gets the fingerprint
        // wording.
        String title = "face".equals(errorMessage) ? "人脸登录失败" : "指纹登录失败";
        String msg = "face".equals(errorMessage) ? "人脸登录失败，账号或密码不正确" : "指纹登录失败，账号或密码不正确";
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asConfirm(title, msg, "密码登录", null, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AuthNavigator.navigateToLogin(SplashActivity.this);
                        finish();
                    }
                }, null, true).show();
    }

    @Override
    public void clearRecords() {
        // Opens the login route and closes the splash screen.
        ARouter.getInstance().build("/app/LoginActivity").navigation();
        finish();
    }


    private void cleanBaseUrl() {
        String baseUrl = SharedPrefs.getStringValue("base_url");
        if (ContentCodec.hasWhitespace(baseUrl)) {
            SharedPrefs.putStringValue("base_url", baseUrl.trim().replaceAll("\\s+", ""));
        }
    }

    /**
     * With a saved username that passes canAutoLogin, the presenter logs in with an empty
     * password. Otherwise navigateToMain opens the login screen.
     */
    private void autoLogin() {
        String lastUsername = SharedPrefs.getStringValue("username");

        if (!TextUtils.isEmpty(lastUsername) && canAutoLogin()) {
            if (mPresenter != null) {
                mPresenter.loginWithSavedPassword(lastUsername,"");
            }
        } else {
            navigateToMain();
        }
    }

    /**
     * Requires the "isLogin" flag and a non-empty token. For a third-party launch, the linked user
     * id must also be empty or equal the saved username. Example: link user "u2" with "u1" saved
     * gives false.
     */
    private boolean canAutoLogin() {
        return SharedPrefs.getBooleanValue("isLogin") && !TextUtils.isEmpty(SharedPrefs.getStringValue("token"))
                && (!thirdPartyLogin || TextUtils.isEmpty(singleSignOnUserId)
                || singleSignOnUserId.equals(SharedPrefs.getStringValue("username")));
    }

    private void navigateToMain() {
        // A bundle of single sign-on values is passed only for a third-party launch with a user
        // id; otherwise login gets null.
        Bundle b2 = (thirdPartyLogin && !TextUtils.isEmpty(singleSignOnUserId)) ? new Bundle() : null;
        if (b2 != null) {
            b2.putString("singleSignOnUserId", singleSignOnUserId);
            b2.putString("singleSignOnAction", action);
            b2.putString("singleSignOnUserOrgId", orgId);
            b2.putString("singleSignOnUserUnitId", unitId);
        }
        AuthNavigator.openLogin(this, b2);
        finish();
    }

    /**
     * Parses "server_list" and marks only the entry whose url equals u as selected. If none
     * matches, it appends a new selected entry, then writes the list back. A missing stored string
     * makes Gson return null, which starts an empty list.
     */
    private void saveServerSelection(String u) {
        List<ServerBean> list = new Gson().fromJson(SharedPrefs.getStringValue("server_list"),
                new TypeToken<List<ServerBean>>() {
                }.getType());
        if (list == null) list = new ArrayList<>();
        boolean exist = false;
        for (ServerBean sb : list) {
            if (sb.getUrl() != null && sb.getUrl().equals(u)) {
                sb.setSelected(true);
                exist = true;
            } else {
                sb.setSelected(false);
            }
        }
        if (!exist) list.add(new ServerBean(u, true));
        SharedPrefs.putStringValue("server_list", new Gson().toJson(list));
    }

    /**
     * First records the push extras. When "gtaction" is present, it sends feedback with the action
     * parsed as an int and an MD5 of taskId, client id and a random UUID as the message id. It
     * returns the SDK's result, or false when there is no intent or action, or when parsing or
     * hashing fails.
     */
    public boolean handlePushMessage(Intent intent) {
        if (intent != null) {
            String payload = intent.getStringExtra("payload");
            Logger.tag(TAG).debug("payload = " + payload);
            handlePushIntent(intent);
            try {
                String taskId = intent.getStringExtra("gttask");
                String action = intent.getStringExtra("gtaction");
                String messageId = taskId + PushManager.getInstance().getClientid(this) + UUID.randomUUID().toString().replaceAll("-", "");
                byte[] digest = MessageDigest.getInstance("MD5").digest(messageId.getBytes(StandardCharsets.UTF_8));
                // BigInteger.toString(16) drops leading zeros, so the hex string can be shorter
                // than 32 characters.
                String md5 = new BigInteger(1, digest).toString(16);
                if (action != null) {
                    int id = Integer.parseInt(action);
                    return PushManager.getInstance().sendFeedbackMessage(this, taskId, md5, id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * A message is built only when a payload or url is present. It is saved under a key suffixed
     * with the stored username, so each user keeps their own last push.
     */
    private void handlePushIntent(Intent intent) {
        String taskId = intent.getStringExtra("taskId");
        String messageId = intent.getStringExtra("messageId");
        String url = intent.getStringExtra("url");
        String title = intent.getStringExtra("title");
        String content = intent.getStringExtra("content");
        String payload = intent.getStringExtra("payload");
        if (!TextUtils.isEmpty(payload) || !TextUtils.isEmpty(url)) {
            pushMessage = new GTNotificationMessage();
            pushMessage.setTaskId(taskId);
            pushMessage.setMessageId(messageId);
            pushMessage.setUrl(url);
            pushMessage.setTitle(title);
            pushMessage.setContent(content);
            pushMessage.setPayload(payload);
        }
        if (pushMessage != null) {
            //保存收到的推送消息到偏好设置
            SharedPrefs.putObject("getui_push_msg_bean" + SharedPrefs.getStringValue("username"), pushMessage);
        }
    }
}
