/*
 * Shows the login screen and signs the user in by typed account and password, by face or
 * fingerprint, or automatically for a single-sign-on user id passed in the intent. initData sets
 * up the window, injects responseCode, wires the text watchers and privacy links, and schedules
 * the single-sign-on attempt. onResume re-reads stored prefs to restore the account name, the
 * privacy checkbox and the quick-login button. The login button and the single-sign-on attempt
 * both go through checkPrivacyAndLogin, which requires stored privacy consent and a stored
 * base_url before doLogin runs its own checks and calls the presenter. Results come back through
 * the view callbacks: showItems opens organization selection, showError offers a fallback dialog,
 * and showWarning finishes as a successful login.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.face.permission.FaceNavigator;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.gyf.immersionbar.ImmersionBar;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.util.KeyboardUtils;
import com.brinovik.commonsdk.bean.FaceRegisterInfo;
import com.brinovik.commonsdk.biometric.FingerPrintActivity;
import com.brinovik.commonsdk.utils.DensityUtils;
import com.brinovik.commonsdk.utils.MultiClickManager;
import app.common.WebUtils;
import com.brinovik.commonsdk.utils.ScreenUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.face.utils.FaceHelpler;
import com.brinovik.face.view.QuickLoginDialog;
import com.brinovik.h5offline.utils.OfflineHelper;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.LoginPresenter;
import com.brinovik.prevention.mvp.ui.adapter.LanguageAdapter;
import com.brinovik.prevention.mvp.ui.widget.LoginEditText;
import com.brinovik.prevention.mvp.ui.widget.PrivacyPopupView;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.base.LanguageInfo;
import app.base.LanguageUtils;
import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.brand.DeviceUtils;
import app.common.ToastUtils;
import app.core.App;
import app.core.AppUpdateManager;
import app.core.LoginHelper;
import app.core.ReportUploader;
import app.di.LoginComponentImpl;
import app.mvp.view.ItemListView;
import app.privacy.PrivacyUrls;
import app.web.MenuNavigator;

import java.lang.ref.WeakReference;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import com.brinovik.commonsdk.utils.ContextHolder;

import com.jess.arms.di.component.AppComponent;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

/**
 * 登录页
 */
@Route(path = "/app/LoginActivity")
public class LoginActivity extends MyBaseActivity<LoginPresenter> implements ItemListView {


    /**
     * ARouter.inject in initData fills this from the "response_code" extra. A value of 401 makes
     * checkResponseCode show the login-expired dialog.
     */
    @Autowired(name = "response_code")
    int responseCode;
    @BindView(R.id.ed_name)
    LoginEditText edName;
    @BindView(R.id.ed_pwd)
    LoginEditText edPwd;
    @BindView(R.id.cb_read)
    CheckBox cbRead;
    @BindView(R.id.tv_privacy)
    TextView tv_privacy;
    @BindView(R.id.tv_login)
    TextView tv_login;
    @BindView(R.id.tv_face_login)
    TextView tv_face_login;
    @BindView(R.id.tv_change_server)
    TextView tvChangeServer;
    @BindView(R.id.tv_switch_language)
    TextView tv_switch_language;
    // --- 版本信息 ---
    @BindView(R.id.tx_version)
    TextView tx_version;

    /**
     * Keeps the latest privacy popup so checkPrivacyAndLogin can dismiss a showing one before
     * opening another, and so its callbacks can close it.
     */
    private BasePopupView privacyDialog;
    /**
     * The select-server prompt built by showBaseUrlDialog.
     */
    private BasePopupView serverDialog;
    /**
     * Pref key for whatever is in the account field. onPause saves it, and restoreLoginInfo
     * prefers it over the stored "username".
     */
    private final String loginNameKey = "login_edName";

    // --- 业务状态字段 ---
    private String singleSignOnUserId;
    private MultiClickManager clickManager;
    /**
     * accountName and password mirror the two inputs through the text watchers. When both are
     * non-empty the login button is enabled, and the first privacy popup wording is chosen.
     */
    private String accountName;
    private String password;
    /**
     * The language last picked in the popup. The activity is recreated right after it is set.
     */
    private LanguageInfo currentLanguage;
    /**
     * Captured from tv_login before the first restyle, so the enabled state can restore the
     * layout's own text colors.
     */
    private ColorStateList loginTextColors;

    // --- 人脸与生物识别字段 ---
    private FaceRegisterInfo faceInfo;
    /**
     * The quick-login mode from the "yzgc_login_fast_type" pref. It is "yzgc_type_face",
     * "yzgc_type_finger", or any other value, meaning neither.
     */
    private String fastLoginType;
    /**
     * Mirrors the "face_has_exist" pref. Face login is offered only when this is true and the mode
     * is face.
     */
    private boolean faceExist;

    /**
     * Click span for the terms and policy words. It holds the activity weakly so the span stored
     * in the TextView's text does not keep a finished activity reachable. Its url must carry one
     * format slot for a language suffix.
     */
    private static class UrlClickSpan extends ClickableSpan {
        private final WeakReference<LoginActivity> activityRef;
        private final String url;
        public UrlClickSpan(LoginActivity activity, String url) {
            this.activityRef = new WeakReference<>(activity);
            this.url = url;
        }
        @Override
        public void onClick(@NonNull View view) {
            LoginActivity activity = activityRef.get();
            if (activity == null || activity.isFinishing()) return;
            String currentLangCode = LanguageUtils.getLanguageCode();
            // zh-CN gets no suffix and other codes get "-code". For example, with a code "en" a
            // url containing "%s" gets "-en" in that slot, while zh-CN gets "" there.
            String langSuffix = "zh-CN".equals(currentLangCode) ? "" : "-" + currentLangCode;
            String finalUrl = String.format(url, langSuffix);
            ARouter.getInstance().build("/web/WebPureActivity").withString("url", finalUrl).navigation();
        }
        @Override
        public void updateDrawState(TextPaint ds) {
            // Drops the underline. Without a super call ClickableSpan's default link color is not
            // applied either, so the ForegroundColorSpan from addLinkSpan decides the color.
            ds.setUnderlineText(false);
        }
    }

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the activity starts. A recognizer result parses the "result" JSON into faceInfo and logs in
     * with the saved password for that user, org and department. If parsing yields null it falls
     * back to the stored "username" and null ids. A register result counts as logged in directly.
     */
    private final ActivityResultLauncher<Intent> faceRegisterLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> {
                if (result.getResultCode() == FaceHelpler.FACE_RECOGNIZER_RESULT_CODE) {
                    Intent data = result.getData();
                    String loginResultStr = data.getStringExtra("result");
                    faceInfo = JSON.parseObject(loginResultStr, FaceRegisterInfo.class);
                    if(mPresenter != null){
                        String username = faceInfo != null ? faceInfo.getUserName() : SharedPrefs.getStringValue("username");
                        mPresenter.loginWithSavedPassword(username, faceInfo != null ? faceInfo.getOrgId() : null, faceInfo != null ? faceInfo.getDepartId() : null);
                    }
                } else if (result.getResultCode() == FaceHelpler.FACE_REGISTER_RESULT_CODE) {
                    onLoginSuccess();
                }
            });

    /**
     * Logs the single-sign-on user in with the saved password, taking the org and unit ids from
     * the intent extras. It does nothing when the id is empty or no presenter is present.
     */
    private void loginWithSsoUser(String singleSignOnUserId) {
        String orgId = getIntent().getStringExtra("singleSignOnUserOrgId");
        String unitId = getIntent().getStringExtra("singleSignOnUserUnitId");
        if (!TextUtils.isEmpty(singleSignOnUserId) && mPresenter != null){
            if (!TextUtils.isEmpty(singleSignOnUserId)) {
                mPresenter.loginWithSavedPassword(singleSignOnUserId, orgId, unitId);
            }
        }
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_login;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Pans the window rather than resizing it when the keyboard opens, so the login form keeps
        // its layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(false)
                .transparentStatusBar()
                .init();
        // On tablets the left column is limited to 60% of the screen width and capped at 550dp. A
        // 1280dp screen gives min(550, 768) = 550dp and an 800dp screen gives 480dp, which is then
        // converted back to pixels with rounding.
        if (ScreenUtils.isTablet(this)) {
            LinearLayout llLeft = findViewById(R.id.ll_left);
            if (llLeft != null) {
                DisplayMetrics dm = getResources().getDisplayMetrics();
                float density = dm.density;
                int screenWidthDp = (int) (dm.widthPixels / density);
                int maxWidthDp = (int) Math.min(550f, screenWidthDp * 0.6f);
                ViewGroup.LayoutParams params = llLeft.getLayoutParams();
                params.width = (int) (maxWidthDp * density + 0.5f);
                llLeft.setLayoutParams(params);
            }
        }

        // Must run before checkResponseCode, which reads the injected responseCode.
        ARouter.getInstance().inject(this);
        initTextWatchers();
        checkResponseCode();
        initPrivacyText();
        tx_version.setText("V1.4.59(115)");
        tv_switch_language.setText(LanguageUtils.getLanguageName(this));
        handleSingleSignOn();
    }

    // 响应码为 401 时弹出提示
    private void checkResponseCode() {
        if (responseCode == 401) {
            new XPopup
                    .Builder(this)
                    .dismissOnTouchOutside(true)
                    .autoDismiss(false)
                    .dismissOnBackPressed(false)
                    .asConfirm(getString(R.string.account_offline_title), getString(R.string.login_expired_message), null, getString(R.string.yzgc_know), null, null, true)
                    .show();
        }
    }

    private void initTextWatchers() {
        // 根据 DeviceUtils.isServerChangeable() 判断是否显示切换服务器按钮
        if(DeviceUtils.isServerChangeable()){
            tvChangeServer.setVisibility(View.VISIBLE);
        } else {
            tvChangeServer.setVisibility(View.GONE);
        }
        // Tap counter used by the hidden debug gesture on tv_read.
        clickManager = MultiClickManager.getInstance(this);
        edName.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Each edit refreshes the cached text and restyles the login button.
                accountName = s.toString();
                updateLoginButtonState();
            }
        });
        edPwd.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                password = s.toString();
                updateLoginButtonState();
            }
        });
    }

    /**
     * Turns the terms and policy phrases inside the localized privacy sentence into links.
     * LinkMovementMethod is what lets those spans receive taps.
     */
    private void initPrivacyText() {
        String privacyText = getString(R.string.yzgc_privacy);
        String userTerms = getString(R.string.yzgc_terms);
        String privacyPolicy = getString(R.string.yzgc_privacy_policy);

        SpannableString ss = new SpannableString(privacyText);
        addLinkSpan(ss, userTerms, PrivacyUrls.getUserAgreementUrl());
        addLinkSpan(ss, privacyPolicy, PrivacyUrls.getPrivacyPolicyUrl());
        tv_privacy.setText(ss);
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Called on every resume. The account saved in onPause wins over the stored login username,
     * and the cursor is placed after the text.
     */
    private void restoreLoginInfo() {
        String account = SharedPrefs.getStringValue("username");
        String cacheAccount = SharedPrefs.getStringValue(loginNameKey);
        if(!TextUtils.isEmpty(cacheAccount)){
            account = cacheAccount;
        }
        if (edName != null && !TextUtils.isEmpty(account)) {
            edName.setInputText(account);
            edName.getEditText().setSelection(account.length());
        }
        boolean isChecked = SharedPrefs.getBooleanValue("privacy_aggree");
        // The listener is attached before setChecked, so every later toggle, including one caused
        // by the restore below, writes the "privacy_aggree" pref.
        cbRead.setOnCheckedChangeListener((buttonView, isChecked1) -> SharedPrefs.putBooleanValue("privacy_aggree", isChecked1));
        cbRead.setChecked(isChecked);
    }

    /**
     * Checks run in order: the box is ticked, a server is stored, and the network is up. Only then
     * is consent reported to App, and either the single-sign-on user is logged in or the typed
     * account and password are validated and submitted.
     */
    private void doLogin(){
        if (!cbRead.isChecked()) {
            ToastUtils.showContentToast(getString(R.string.yzgc_read_privacy));
            return;
        }
        String baseUrl = SharedPrefs.getStringValue("base_url");
        if (TextUtils.isEmpty(baseUrl)) {
            ToastUtils.showContentToast(getString(R.string.yzgc_choose_server));
            return;
        }
        if (!WebUtils.isNetworkConnected(this)) {
            new XPopup
                    .Builder(this)
                    .dismissOnTouchOutside(true)
                    .autoDismiss(false)
                    .dismissOnBackPressed(false)
                    .asConfirm(getString(R.string.yzgc_network_disconnected), getString(R.string.yzgc_check_network), null, getString(R.string.yzgc_know), null, null, true)
                    .show();
            return;
        }
        App.getInstance().onPrivacyAgreed();

        // The login button clears singleSignOnUserId before calling in, so only the delayed
        // single-sign-on attempt takes this branch.
        if (!TextUtils.isEmpty(singleSignOnUserId)) {
            loginWithSsoUser(singleSignOnUserId);
            return;
        }
        String name = edName.getEditTextContent().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showContentToast(getString(R.string.yzgc_account_empty));
            return;
        }
        String pwd = edPwd.getEditTextContent().toString();
        if (TextUtils.isEmpty(pwd)) {
            ToastUtils.showContentToast(getString(R.string.yzgc_password_empty));
            return;
        }
        if (mPresenter != null){
            // Clears any face result left from an earlier face login before a password login.
            faceInfo = null;
            mPresenter.login(name, pwd, null);
        }
    }

    /**
     * Opens the organization picker with either the single-sign-on id or the typed name. The typed
     * password is passed only when isOnlyOne is false, and an empty string is sent otherwise. The
     * list travels as a JSON string.
     */
    @Override
    public void showItems(boolean isOnlyOne, List list) {
        ARouter.getInstance().build("/app/SelectOrg")
                .withString("userName", TextUtils.isEmpty(singleSignOnUserId) ? edName.getEditTextContent().toString() : singleSignOnUserId)
                .withInt("handleType", 1)
                .withString("LOGIN_PWD", isOnlyOne ? "" : edPwd.getEditTextContent())
                .withSerializable("companys", JSON.toJSONString(list))
                .navigation();
    }

    /**
     * Builds the login component from the app component and this view, then injects this activity.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        LoginComponentImpl.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    /**
     * Offers a fallback dialog labelled "finger" in fingerprint mode and "face" otherwise, showing
     * the message. Confirming logs in with the user id and password the dialog returns.
     */
    @Override
    public void showError(String message) {
        String methodName = "yzgc_type_finger".equals(fastLoginType) ? "finger" : "face";
        QuickLoginDialog quickLoginDialog = new QuickLoginDialog(this, methodName, message, new QuickLoginDialog.Callback() {
            @Override
            public void onConfirm(String userId, String password){
                if(mPresenter != null) mPresenter.login(userId, password, null);
            }
            @Override
            public void onCancel() {}
        });
        new XPopup.Builder(this)
                .dismissOnBackPressed(false)
                .asCustom(quickLoginDialog)
                .show();
    }

    /**
     * The member text is ignored and the call is treated as a successful login.
     */
    @Override
    public void showWarning(String member){
        onLoginSuccess();
    }

    @Override
    public void onBackPressed() {
        handleBackPress();
    }

    private long lastBackPressTime;
    /**
     * Implements double-back to exit. A press more than 2000 ms after the last hint shows the hint
     * again and restarts the window, and a press within it exits the app. Because
     * lastBackPressTime starts at 0, the first press always shows the hint.
     */
    private void handleBackPress() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 2000){
            ToastUtils.showToast(getString(R.string.yzgc_exit));
            lastBackPressTime = currentTime;
        } else {
            UrlUtils.exitApp();
        }
    }

    /**
     * Exists only between onResume and onPause, so update broadcasts are handled just while this
     * screen is in front.
     */
    private BroadcastReceiver receiver;
    @Override
    protected void onPause() {
        super.onPause();
        AppUpdateManager.unregisterReceiverSafely(this, receiver);
        receiver = null;
        // Saves the account text for restoreLoginInfo to restore on the next resume.
        if(edName != null) SharedPrefs.putStringValue(loginNameKey, edName.getEditTextContent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化H5离线系统
        OfflineHelper.initH5OfflineSystem(ContextHolder.getContext());
        // Shows any pending update now, and again whenever the update-checked broadcast arrives
        // while resumed.
        AppUpdateManager.getInstance(this).showPendingUpdate(this);
        receiver = AppUpdateManager.registerUpdateCheckedReceiver(this, () ->
            AppUpdateManager.getInstance(this).showPendingUpdate(this)
        );
        String url = SharedPrefs.getStringValue("base_url");
        // Points Retrofit requests at the stored server when one has been chosen.
        if(!TextUtils.isEmpty(url)) RetrofitUrlManager.getInstance().setGlobalDomain(url);

        // Done here rather than in initData so that returning from other screens picks up the
        // saved account and consent.
        restoreLoginInfo();
        // Refreshed on every resume so changes to the mode prefs, such as those made by the
        // face-login prompt, show up.
        updateFastLoginButton();
        App.getInstance().runBackgroundTasks();
    }

    private void startFaceLogin(){
        FaceNavigator.launchLoginFaceRecognize(this, faceRegisterLauncher);
    }

    /**
     * Marks the session as logged in, reports check-in, opens home, and finishes this screen.
     */
    private void onLoginSuccess() {
        SharedPrefs.putBooleanValue("isLogin", true);
        ReportUploader.checkIn();
        LoginHelper.openHome(this);
        finish();
    }

    @OnClick({R.id.tv_pwd_forget, R.id.tv_login, R.id.tv_change_server, R.id.tv_face_login, R.id.tv_switch_language, R.id.tv_read})
    public void onViewClicked(View v) {
        int id = v.getId();
        // Hidden gesture on tv_read. When isMultiClick(id, 2) is true a hint toast appears. When
        // isMultiClick(id, 3) is true, the "webview_debug" pref is set, the server button is
        // shown, and a dialog offers to open SetAccountActivity.
        if (id == R.id.tv_read) {
            if(clickManager.isMultiClick(id, 2)) ToastUtils.showContentToast("\u8fde\u7eed\u70b9\u51fb3\u6b21\u8fdb\u5165\u8c03\u8bd5\u6a21\u5f0f");
            if (clickManager.isMultiClick(id, 3)) {
                SharedPrefs.putBooleanValue("webview_debug", true);
                tvChangeServer.setVisibility(View.VISIBLE);
                new XPopup.Builder(this)
                        .dismissOnTouchOutside(true)
                        .autoDismiss(true)
                        .dismissOnBackPressed(false)
                        .asConfirm(getString(R.string.yzgc_hint), "\u8c03\u8bd5\u6a21\u5f0f\u5df2\u5f00\u542f\uff0c\u662f\u5426\u524d\u5f80\u5e94\u7528\u8bbe\u7f6e\uff1f", getString(R.string.yzgc_ok), getString(R.string.yzgc_know), () -> ARouter.getInstance().build("/app/SetAccountActivity").navigation(), null, false)
                        .show();
            }
            return;
        }
        if (id == R.id.tv_pwd_forget) {
            MenuNavigator.openModule(this, "forget-password");
            return;
        }
        if (id == R.id.tv_login) {
            // Clears any single-sign-on id so doLogin uses the typed credentials.
            singleSignOnUserId = "";
            KeyboardUtils.hideSoftInput(v);
            checkPrivacyAndLogin(true);
            return;
        }
        if (id == R.id.tv_change_server) {
            // Changing the server also requires the privacy box to be ticked.
            if (!cbRead.isChecked()) {
                ToastUtils.showContentToast(getString(R.string.yzgc_read_privacy));
                return;
            }
            startActivity(new Intent(this, ChangeServerActivity.class));
            return;
        }
        if (id == R.id.tv_face_login) {
            // Without stored consent, shows the privacy popup with isLogin false, so agreeing does
            // not log in.
            if (!SharedPrefs.getBooleanValue("privacy_aggree")) {
                checkPrivacyAndLogin(false);
                return;
            }
            // Face mode with a registered face starts recognition. Fingerprint mode logs in with
            // the saved password for the user and org the fingerprint screen returns, with an
            // empty department.
            if ("yzgc_type_face".equals(fastLoginType) && faceExist) {
                startFaceLogin();
                return;
            }
            if ("yzgc_type_finger".equals(fastLoginType)) {
                FingerPrintActivity.launch(this, (userName, orgId) -> {
                    if (mPresenter != null)  mPresenter.loginWithSavedPassword(userName, orgId, "");
                });
                return;
            }
            // Neither mode is usable, so the user is asked to enable face login. Confirm stores
            // face mode and starts recognition. Cancel stores "yzgc_type_other", which makes
            // updateFastLoginButton hide the button.
            new XPopup.Builder(this)
                    .dismissOnTouchOutside(true)
                    .autoDismiss(false)
                    .dismissOnBackPressed(false)
                    .asConfirm(getString(R.string.yzgc_hint), getString(R.string.yzgc_is_open_face), getString(R.string.yzgc_ok), getString(R.string.yzgc_know), new OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_face");
                            startFaceLogin();
                        }
                    }, new OnCancelListener() {
                        @Override
                        public void onCancel() {
                            SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_other");
                        }
                    }, false)
                    .show();
            return;
        }
        // The language popup first marks the current code in the shared LanguageUtils.languages
        // list. A pick moves the selection, applies the language through
        // LanguageUtils.setLanguage, and recreates the activity so every string is reloaded.
        if (id == R.id.tv_switch_language) {
            final View popView = getLayoutInflater().inflate(R.layout.layout_language, null);
            RecyclerView mRecyclerView = popView.findViewById(R.id.rv_language);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            PopupWindow popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            BaseQuickAdapter<LanguageInfo, BaseViewHolder> adapter = new LanguageAdapter();
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    currentLanguage = (LanguageInfo) adapter.getData().get(position);
                    LanguageUtils.languages.forEach(languageInfo -> languageInfo.setSelected(false));
                    currentLanguage.setSelected(true);
                    adapter.notifyDataSetChanged();
                    String selectedLanguage = currentLanguage.getName();
                    LanguageUtils.setLanguage(LoginActivity.this, selectedLanguage);
                    tv_switch_language.setText(selectedLanguage);
                    LoginActivity.this.recreate();
                    popupWindow.dismiss();
                }
            });
            String currentLang = LanguageUtils.getLanguageCode();
            LanguageUtils.languages.forEach(languageInfo -> languageInfo.setSelected(languageInfo.getCode().equals(currentLang)));
            adapter.setNewData(LanguageUtils.languages);
            mRecyclerView.setAdapter(adapter);
            // Drops the popup 5px right of the label and 10dp higher than its default spot under
            // the label, so the two overlap.
            int marginDp = DensityUtils.dp2px(-10.0f);
            popupWindow.showAsDropDown(tv_switch_language, 5, marginDp);
        }
    }

    /**
     * On devices where DeviceUtils.isDigital() is true, the server is fixed to
     * DeviceUtils.getApiBaseUrl() without asking. Otherwise, when no base_url is stored, it
     * prompts the user to open ChangeServerActivity. It does nothing when a server is already
     * stored.
     */
    public void showBaseUrlDialog(){
       if(DeviceUtils.isDigital()){
           SharedPrefs.putStringValue("base_url", DeviceUtils.getApiBaseUrl());
           return;
       }
       String rawString = SharedPrefs.getStringValue("base_url");
       if (TextUtils.isEmpty(rawString)){
           if(serverDialog != null && serverDialog.isShow()) {
               serverDialog.show();
           } else {
               LoginActivity activity = LoginActivity.this;
               serverDialog = new XPopup.Builder(this)
                   .dismissOnTouchOutside(true)
                   .autoDismiss(false)
                   .dismissOnBackPressed(false)
                   .asConfirm(getString(R.string.select_server_title), getString(R.string.yzgc_go_select_server), null, getString(R.string.yzgc_know), new OnConfirmListener() {
                       @Override
                       public void onConfirm() {
                           startActivity(new Intent(activity, ChangeServerActivity.class));
                       }
                   }, null, true)
                   .show();
           }
       }
    }

    /**
     * One button serves both modes. Face text needs face mode plus a registered face, fingerprint
     * text needs only fingerprint mode, and any other case hides the button.
     */
    private void updateFastLoginButton() {
        if (tv_face_login == null) return;
        faceExist = SharedPrefs.getBooleanValue("face_has_exist");
        fastLoginType = SharedPrefs.getStringValue("yzgc_login_fast_type");
        if ("yzgc_type_face".equals(fastLoginType) && faceExist) {
            tv_face_login.setText(getString(R.string.yzgc_face_login));
            tv_face_login.setVisibility(View.VISIBLE);
        } else if ("yzgc_type_finger".equals(fastLoginType)){
            tv_face_login.setText(getString(R.string.yzgc_fast_finger));
            tv_face_login.setVisibility(View.VISIBLE);
        } else {
            tv_face_login.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the single-sign-on id and, after 500 ms, starts the consent-then-login flow if the id
     * is set. The field is read when the task runs, so a login tap within those 500 ms clears it
     * and skips the attempt.
     */
    private void handleSingleSignOn() {
        singleSignOnUserId = getIntent().getStringExtra("singleSignOnUserId");
        new Handler().postDelayed(new Runnable(){
            public void run(){
                if(!TextUtils.isEmpty(singleSignOnUserId)) checkPrivacyAndLogin(true);
            }
        }, 500);
    }

    /**
     * Links the first occurrence of linkText and leaves the text plain when it is absent (start is
     * -1). For example, in "Read the Terms" the word "Terms" gives start 9 and end 14, and that
     * range gets a click span and the title color.
     */
    private void addLinkSpan(SpannableString ss, String linkText, String url) {
        int start = ss.toString().indexOf(linkText);
        int end = start + linkText.length();
        if (start != -1 && end <= ss.length()) {
            ss.setSpan(new UrlClickSpan(this, url), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this, R.color.colorTitle)), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * The enabled look and clickability require both fields to be non-empty. Otherwise the button
     * becomes unclickable and gets the other background and R.color.mine2_text.
     */
    private void updateLoginButtonState() {
        if (loginTextColors == null) loginTextColors = tv_login.getTextColors();
        if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
            tv_login.setClickable(true);
            tv_login.setBackground(getDrawable(R.drawable.shape_mine2_item_text_bg));
            tv_login.setTextColor(loginTextColors);
        } else {
            tv_login.setClickable(false);
            tv_login.setBackground(getDrawable(R.drawable.shape_mine2_items_bg));
            tv_login.setTextColor(getColor(R.color.mine2_text));
        }
    }

    /**
     * Without stored consent, shows the privacy popup. Agree stores consent, ticks the box, then
     * either asks for a server (running the background tasks first) or, when isLogin is true,
     * calls doLogin. Disagree exits the app. With consent already stored, it goes straight to the
     * server check or doLogin.
     */
    private void checkPrivacyAndLogin(boolean isLogin) {
        if (!SharedPrefs.getBooleanValue("privacy_aggree")) {
            PrivacyPopupView privacyPopupView;
            // The popup wording depends on whether both fields already hold text.
            if (!TextUtils.isEmpty(accountName) && !TextUtils.isEmpty(password)) {
                privacyPopupView = new PrivacyPopupView(this, getString(R.string.yzgc_agree_privacy));
            } else {
                privacyPopupView = new PrivacyPopupView(this, getString(R.string.yzgc_agree_privacy2));
            }
            // A showing popup is dismissed before the field is replaced by the new one.
            if (privacyDialog != null && privacyDialog.isShow()) privacyDialog.dismiss();
            privacyDialog = new XPopup.Builder(this)
                    .dismissOnTouchOutside(true)
                    .autoDismiss(true)
                    .dismissOnBackPressed(true)
                    .asCustom(privacyPopupView)
                    .show();
            privacyPopupView.setCallback(new PrivacyPopupView.Callback() {
                @Override
                public void agree() {
                    privacyDialog.dismiss();
                    SharedPrefs.putBooleanValue("privacy_aggree", true);
                    cbRead.setChecked(true);
                    String baseUrl = SharedPrefs.getStringValue("base_url");
                    if(TextUtils.isEmpty(baseUrl)){
                        App.getInstance().runBackgroundTasks();
                        showBaseUrlDialog();
                    } else {
                        if (isLogin) doLogin();
                    }
                }
                @Override
                public void disAgree() {
                    privacyDialog.dismiss();
                    UrlUtils.exitApp();
                }
            });
            return;
        }
        String baseUrl = SharedPrefs.getStringValue("base_url");
        if(TextUtils.isEmpty(baseUrl)){
            showBaseUrlDialog();
        } else {
            if (isLogin) doLogin();
        }
    }
}
