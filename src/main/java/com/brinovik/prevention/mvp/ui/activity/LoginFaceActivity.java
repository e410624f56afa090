/*
 * Logs a user in by face. initData starts a face scan through resultLauncher, but only on first
 * creation. A recognition result feeds the presenter's saved-password login, and a registration
 * result ends the login directly. The presenter then answers through the view methods: showWarning
 * finishes login, showError asks for account and password, showInfo offers password login, and
 * showContacts moves on to organisation selection.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;

import app.base.Preconditions;
import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.core.App;
import app.core.LoginHelper;
import app.core.ReportUploader;
import app.di.LoginFaceComponentImpl;
import app.face.permission.FaceNavigator;
import app.mvp.view.ContactView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.commonsdk.bean.FaceRegisterInfo;
import com.brinovik.face.utils.FaceHelpler;
import com.brinovik.face.view.QuickLoginDialog;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.LoginFacePresenter;

import com.jess.arms.di.component.AppComponent;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnConfirmListener;
import java.util.List;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import com.brinovik.prevention.di.module.LoginFaceModule;

import app.auth.AuthNavigator;

/**
 * 人脸识别登录页面
 */
public class LoginFaceActivity extends MyBaseActivity<LoginFacePresenter> implements ContactView {
    /**
     * Registered in the constructor, because registerForActivityResult has to be called before the
     * activity starts.
     */
    private  ActivityResultLauncher resultLauncher;
    private String userName;
    private FaceRegisterInfo registerInfo;

    public LoginFaceActivity() {
        resultLauncher =registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),result->{
            // Recognition returns a JSON string in the result extra; if it parses to null, the
            // saved username is used and orgId and departId are sent as null.
            if (result.getResultCode()==FaceHelpler.FACE_RECOGNIZER_RESULT_CODE) {
                Intent data=result.getData();
                String jsonStr=data.getStringExtra("result");
                registerInfo = JSON.parseObject(jsonStr, FaceRegisterInfo.class);
                userName = registerInfo!=null?registerInfo.getUserName():SharedPrefs.getStringValue("username");
                if(mPresenter != null){
                    mPresenter.loginWithSavedPassword(userName,registerInfo!=null?registerInfo.getOrgId():null,registerInfo!=null?registerInfo.getDepartId():null);
                }
            }else if(result.getResultCode()==FaceHelpler.FACE_REGISTER_RESULT_CODE){
                // A registration result ends the login without a presenter call; any other result
                // code is ignored and the screen stays open.
                finishLogin();
            }
        });
    }

    private void launchFaceScan() {
        FaceNavigator.launchLoginFaceRecognize(this, resultLauncher);
    }

    /**
     * Marks the session as logged in before check-in and opening home, then closes this screen.
     */
    private void finishLogin() {
        SharedPrefs.putBooleanValue("isLogin",true);
        ReportUploader.checkIn();
        LoginHelper.openHome(this);
        finish();
    }


    public static void start(Context context) {
        Intent intent=new Intent(context, LoginFaceActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void hideLoading() {
        if(loadingPopup != null){
            loadingPopup.dismiss();
        }
    }

    @Override
    public void showMessage(String message) {
        // A null message throws instead of reaching UrlUtils.showText.
        Preconditions.requireNonNull(message);
        UrlUtils.showText(message);
    }

    @Override
    public void showLoading() {
        if(loadingPopup != null){
            loadingPopup.show();
        }
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        LoginFaceComponentImpl.builder().appComponent(appComponent).loginFaceModule(new LoginFaceModule(this)).build().inject(this);
    }


    @Override
    public void showError(String message) {
        // The dialog is given the presenter's message as its third argument. Confirming sends the
        // typed account and password, with the orgId and departId of the last recognition, or
        // nulls when there was none.
        QuickLoginDialog loginDialog = new QuickLoginDialog(this, "face", message,
                new QuickLoginDialog.Callback() {
                    @Override
                    public void onConfirm(String account, String password) {
                        if (mPresenter != null) {
                            String orgId = registerInfo != null ? registerInfo.getOrgId() : null;
                            String departId = registerInfo != null ? registerInfo.getDepartId() : null;
                            // The typed account replaces userName, so showContacts forwards it.
                            userName = account;
                            mPresenter.loginByFace(account, password, orgId, departId);
                        }
                    }

                    // Does nothing here, so the user stays on this screen.
                    @Override
                    public void onCancel() {

                    }
                });

        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asCustom(loginDialog)
                .show();
    }



    @Override
    public void showWarning(String message) {
        // The message is ignored; this result always completes the login.
        finishLogin();
    }

    @Override
    public void showInfo(String message) {
        // Only the confirm button is shown, because the last argument hides cancel; confirming
        // opens password login and closes this screen.
        new XPopup.Builder(this)
                .dismissOnTouchOutside(false)
                .asConfirm("人脸登录失败","人脸登录失败，账号或密码不正确","密码登录",null,new OnConfirmListener(){

                    @Override
                    public void onConfirm() {
                        AuthNavigator.navigateToLogin(LoginFaceActivity.this);
                        finish();
                    }
                },null,true)
                .show();
    }

    @Override
    public void showContacts(List list) {
        // Sends the list as a JSON string, together with handleType 1 and the current userName,
        // then closes this screen.
        ARouter.getInstance().build("/app/SelectOrg")
                .withString("userName", userName)
                .withInt("handleType", 1)
                .withSerializable("companys", JSON.toJSONString(list))
                .navigation();
        finish();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).hideBar(BarHide.FLAG_HIDE_BAR).init();
        findViewById(R.id.ivFaceLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchFaceScan();
            }
        });

        TextView tvLoginWithPassword = (TextView) findViewById(R.id.tvLoginWithPassword);
        tvLoginWithPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing registerInfo drops the last recognition's organisation data before
                // leaving.
                registerInfo = null;
                AuthNavigator.navigateToLogin(LoginFaceActivity.this);
                finish();
            }
        });
        // Background tasks start on every initData. The scan starts only when savedInstanceState
        // is null, so recreation after a configuration change does not relaunch it.
        App.getInstance().runBackgroundTasks();
        if (null == savedInstanceState){
            launchFaceScan();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the saved base URL as Retrofit's global domain on each resume; an empty or
        // missing value leaves the current domain unchanged.
        String globalDomain = SharedPrefs.getStringValue("base_url");
        if (!TextUtils.isEmpty(globalDomain)) {
            RetrofitUrlManager.getInstance().setGlobalDomain(globalDomain);
        }
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_face_login;
    }

    /**
     * Back is swallowed, so this screen is left only through login or the password-login paths
     * above.
     */
    @Override
    public void onBackPressed() {

    }
}
