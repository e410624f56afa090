/*
 * Gathers static helpers used by app screens: face registration gated by a server password check,
 * app update checks, a session-expired prompt when stored user details are missing, a one-time
 * prompt to fetch the X5 web core, and routing of pending third-party and push-notification jumps
 * saved per user name. Network calls go through one lazily created HomeService shared by all
 * callers. Results reach the user through XPopup dialogs, toasts, ARouter navigation or webview
 * jumps, and failures in the routing and face helpers are printed rather than thrown.
 */
package com.brinovik.prevention.mvp.presenter;

import android.content.Context;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.message.GTNotificationMessage;
import com.jess.arms.utils.DataHelper;
import app.base.SharedPrefs;
import com.jess.arms.utils.Log;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import com.tencent.smtt.sdk.QbSdk;
import com.brinovik.commonsdk.bean.FaceRegisterInfo;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.face.FacePresenter;
import com.brinovik.commonsdk.utils.AppUpdateUtil;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.utils.RetrofitManager;
import com.brinovik.commonsdk.utils.TextUtils;
import com.brinovik.commonsdk.view.avtivity.DialogActivity;
import app.common.ToastUtils;
import com.brinovik.prevention.R;
import com.brinovik.prevention.download.DownloadHelper;
import com.brinovik.prevention.mvp.model.api.service.HomeService;
import com.brinovik.prevention.mvp.ui.activity.FaceInfoActivity;
import com.brinovik.prevention.utils.ConfigUtil;
import com.brinovik.prevention.utils.MenuUtil;
import app.core.X5Util;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class PublicHandler {

    private static final String TAG = "PublicHandler";
    /**
     * Created on first use by getService and reused afterwards.
     */
    private static HomeService service;
    /**
     * SharedPrefs key marking that the X5 retry prompt has already been shown.
     */
    private static final String X5_HASRETRYED ="x5_hasRetryed";

    /**
     * Builds the Retrofit-backed HomeService the first time it is requested; later calls return
     * the same instance.
     */
    public static HomeService getService() {
        if (service == null) {
            service = RetrofitManager.getRetrofit().create(HomeService.class);
        }
        return service;
    }

    /**
     * Users with no stored face data, or with an empty facial value, must confirm their login
     * password before registering; users with face data go to the face info screen. Any exception
     * is printed and swallowed.
     */
    public static void registOrUpdateFace(FragmentActivity activity) {
        try {
            FaceRegisterInfo info = UserInfoStore.getInstance().getFaceRegisterInfo();
            if (info == null || TextUtils.isNull(info.getFacial())) {
                checkPwdBeforeRegist(activity);
            } else {
                FaceInfoActivity.Companion.start(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Shows an input popup with the password prompt; confirming passes the typed text to checkPwd,
     * whose returned Disposable is not kept.
     */
    public static void checkPwdBeforeRegist(FragmentActivity activity) {
        new XPopup.Builder(activity).asInputConfirm(activity.getString(R.string.pwd_check), null, null,
                activity.getString(R.string.login_pwd_check),
                new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String text) {
                        checkPwd(activity, text);
                    }
                }, null, R.layout.xpop_center_input_pwd)
                .show();
    }

    /**
     * Sends the stored user id and the typed password to the server. The request runs on the io
     * scheduler, the loading popup shows on subscribe and is dismissed in doFinally, so it closes
     * after both success and error. Code 200 starts face registration; any other code shows the
     * server message as a toast.
     */
    private static Disposable checkPwd(FragmentActivity activity, String pwdText) {
        LoadingPopupView loading = new XPopup.Builder(activity).dismissOnTouchOutside(false).asLoading();

        Map<String, Object> parms = new HashMap<>();
        parms.put("id", SharedPrefs.getStringValue("userid"));
        parms.put("password", pwdText);

        return getService().checkPassword(parms)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> loading.show())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(loading::dismiss)
                .subscribe(response -> {
                    if (response.getCode() == 200) {
                        FacePresenter.startRegist(activity);
                    } else {
                        ToastUtils.showToast(response.getMsg());
                    }

                }, throwable -> {
                    // Network or parsing failures log the throwable message and show it as a
                    // toast.
                    String msg = throwable.getMessage();
                    Log.e(TAG, msg);
                    throwable.printStackTrace();
                    ToastUtils.showToast(msg);
                });
    }

    /**
     * Both update checks delegate to AppUpdateUtil: the manual one needs an activity, the
     * automatic one accepts any context.
     */
    public static void manualCheckAppUpdate(FragmentActivity activity) {
        AppUpdateUtil.manualCheckAppUpdate(activity);

    }
    public static void autoCheckVersion(Context context) {
         AppUpdateUtil.checkAppUpdate(context);
    }

    /**
     * Shows a modal confirm when no user details are stored; back presses and outside taps cannot
     * dismiss it. Confirming finishes the activity and then opens the login route. Nothing happens
     * when details exist.
     */
    public static void checkStore(FragmentActivity activity) {
        if (UserInfoStore.getInstance().getUserInfoDetails() == null) {
            new XPopup.Builder(activity)
                    .isDestroyOnDismiss(true)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asConfirm(activity.getString(R.string.tip), activity.getString(R.string.session_outtime_relogin), null, activity.getString(R.string.sure),
                            () -> {
                                activity.finish();
                                ARouter.getInstance().build("/app/LoginActivity").navigation();
                            }, null, true)
                    .show();
        }

    }

    /**
     * Returns early when the context is null or DownloadHelper reports no X5 use. With a TBS
     * version of 0 or less and no installed flag, a downloaded core is installed from cache;
     * otherwise a retry dialog is shown at most once, because X5_HASRETRYED is set before the
     * dialog opens and later calls return early.
     */
    public static void checkX5(Context mContext) {
        if (mContext == null) return;
        Context context = mContext.getApplicationContext();
        if (DownloadHelper.isNotX5(context)) {
            return;
        }
        int tbsVersion = QbSdk.getTbsVersion(context);
        if(tbsVersion <= 0 && !SharedPrefs.getBooleanValue("IS_X5_INSTALLED")){
            if(SharedPrefs.getBooleanValue("IS_X5_DOWNLOADED")){
                X5Util.installFromCache();
            }else{
                String msg = ContextHolder.getString2(R.string.x5_core_download_fail_retry);
                if(SharedPrefs.getBooleanValue("IS_X5_DOWNLOADED")){
                    msg = ContextHolder.getString2(R.string.x5_core_install_fail_retry);
                }
                if(SharedPrefs.getBooleanValue(X5_HASRETRYED)) {
                    Log.i(TAG,"X5安装已重试");
                    return;
                }else{
                    SharedPrefs.putBooleanValue(X5_HASRETRYED,true);
                    showDialog(context, msg);
                }

            }
        }else{
            Log.i(TAG,"X5已安装,tbsVersion="+tbsVersion);
        }
    }


    /**
     * Opens the dialog from the application context; tapping confirm calls ConfigUtil.getX5, and
     * any exception from it is logged instead of thrown.
     */
    public static void showDialog(Context mContext, String msg) {
        if(mContext == null) return;
        Context context = mContext.getApplicationContext();
        DialogActivity.startDialog(context, msg, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定
                try {
                    ConfigUtil.getX5();
                } catch (Exception e) {
                    Log.e("showDialog", "Error in DialogActivity start: ", e);
                }
            }
        });
    }

    /**
     * Third-party jumps are handled before stored push messages, so both may fire in one call.
     */
    public static void handlePages(Context context, DrawerLayout drawerLayout) {
        hanlderThird(context, drawerLayout);
        hanlderPush(context);
    }

    private static void hanlderThird(Context context, DrawerLayout drawerLayout) {
        try {
            String THIRD_TRANSFORM_KEY = "THIRD_TRANSFORM_ACTION" + SharedPrefs.getStringValue("username");
            String THIRD_TRANSFORM_USER = "THIRD_TRANSFORM_URL" + SharedPrefs.getStringValue("username");
            String url = SharedPrefs.getStringValue(THIRD_TRANSFORM_USER);
            String action = SharedPrefs.getStringValue(THIRD_TRANSFORM_KEY);


            if (TextUtils.isNotNull(url)) {
                MenuUtil.jumpWebview(context, url);
                SharedPrefs.removeValue(THIRD_TRANSFORM_USER);
            } else {
                if (TextUtils.isNotNull(action)) {
                    switch (action) {
                        case "message":
                            ARouter.getInstance().build("/app/UnRead").navigation();
                            break;
                        case "todo":
                            ARouter.getInstance().build("/app/Todo").navigation();
                            break;
                        case "profile":
                            if (drawerLayout != null) {
                                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                                    drawerLayout.closeDrawer(GravityCompat.START);
                                } else {
                                    drawerLayout.openDrawer(GravityCompat.START);

                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads a push message saved as device data under a user-specific key, opens its URL in a
     * webview, then removes that key through SharedPrefs. Exceptions, including a failed cast when
     * a stored object has another type, are printed and swallowed.
     */
    private static void hanlderPush(Context context) {
        try {
            String getui_push_msg_bean = "getui_push_msg_bean" + SharedPrefs.getStringValue("username");
            GTNotificationMessage gtNotificationMessage = (GTNotificationMessage) DataHelper.getDeviceData(getui_push_msg_bean);
            if (gtNotificationMessage != null) {
                MenuUtil.jumpWebview(context, gtNotificationMessage.getUrl());
                SharedPrefs.removeValue(getui_push_msg_bean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
