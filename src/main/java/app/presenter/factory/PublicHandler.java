/*
 * Static helpers shared by screens. checkPassword sends the stored user id and a typed password to
 * HomeService, which getHomeService lazily creates from Retrofit and caches in a static field.
 * showPasswordDialog chains a successful check into saving the account and opening face
 * registration. Other helpers prompt for login when no user details are stored, decide from the
 * TBS version and SharedPrefs flags whether to install X5 or show a download dialog, and replay
 * per-user pending push or transform navigation stored in SharedPrefs.
 */
package app.presenter.factory;

import android.content.Context;
import android.view.View;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.igexin.sdk.message.GTNotificationMessage;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.tencent.smtt.sdk.QbSdk;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.utils.RetrofitManager;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.view.avtivity.DialogActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.api.service.HomeService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Retrofit;

import app.auth.AuthNavigator;
import app.base.LogHelper;
import app.base.SharedPrefs;
import app.common.ToastUtils;
import app.core.AppConfigLoader;
import app.core.AppUpdateManager;
import app.core.X5Util;
import app.face.permission.FaceNavigator;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.interfaces.OnInputConfirmListener;
import app.web.MenuNavigator;
import app.x5.download.X5DownloadHelper;

public abstract class PublicHandler {

    /**
     * Cached service built on the first successful getHomeService() call and reused afterwards;
     * stays null while Retrofit is unavailable.
     */
    private static HomeService homeService;

    /**
     * Always returns a Disposable, even when no request is made, so callers can dispose without a
     * null check. The loading popup is shown when the request is subscribed and dismissed in
     * doFinally, whether the request succeeds or fails.
     */
    public static Disposable checkPassword(FragmentActivity activity, String password, OnSuccessCallback onSuccess) {
        LoadingPopupView popup = new XPopup.Builder(activity).hasShadowBg(false).asLoading();
        Map<String, String> paraMap = new HashMap<>();
        paraMap.put("id", SharedPrefs.getStringValue("userid"));
        paraMap.put("password", password);
        HomeService service = getHomeService();
        // No Retrofit instance means no request: the caller gets an already-disposed Disposable,
        // and onSuccess is never called.
        if (service == null) {
            return Disposables.disposed();
        }
        return service.checkPassword(paraMap)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> popup.show())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(() -> popup.dismiss())
                .subscribe(result -> {
                    // Only a result code of 200 counts as success. Any other code shows the
                    // server's message and skips the callback.
                    if (result.getCode() == 200) {
                        // onSuccess is optional; a null callback still lets the check and its
                        // error toast happen.
                        if (onSuccess != null) {
                            onSuccess.onSuccess();
                        }
                    } else {
                        ToastUtils.showContentToast(result.getMsg());
                    }
                }, throwable -> {
                    // Network or parse failures end here. The throwable's message is logged and
                    // shown as the toast text.
                    String msg = throwable.getMessage();
                    LogHelper.debug("PublicHandler", msg);
                    throwable.printStackTrace();
                    ToastUtils.showContentToast(msg);
                });
    }

    /**
     * The confirmed input becomes both the password that is checked and, on success, the password
     * saved with the stored username. The Disposable from checkPassword is not kept, so the
     * request cannot be cancelled from here.
     */
    public static void showPasswordDialog(FragmentActivity activity) {
        new XPopup.Builder(activity).asInputConfirm(
                activity.getString(R.string.new_pwd),
                null,
                null,
                activity.getString(R.string.confirm),
                new OnInputConfirmListener() {
                    @Override
                    public void onConfirm(String userInfo) {
                        // Saving the account and opening face registration happen only after the
                        // server returns code 200.
                        checkPassword(activity, userInfo, () -> {
                            AccountUtil.saveAccount(activity, SharedPrefs.getStringValue("username"), userInfo);
                            FaceNavigator.navigateToFaceRegister(activity);
                        });
                    }
                },
                null, R.layout.custom_password_popup_layout).show();
    }


    /**
     * Does nothing when user details are present. Otherwise it shows a confirm dialog that cannot
     * be dismissed by touching outside but can be dismissed with back.
     */
    public static void showLoginPrompt(FragmentActivity activity) {
        if (UserInfoStore.getInstance().getUserInfoDetails() == null) {
            new XPopup.Builder(activity)
                    .dismissOnBackPressed(true)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false)
                    .asConfirm(
                            activity.getString(R.string.login_prompt),
                            activity.getString(R.string.cancel),
                            null,
                            activity.getString(R.string.goto_login),
                            () -> {
                                // Confirming closes the current activity and then starts the login
                                // flow from it.
                                activity.finish();
                                AuthNavigator.navigateToLogin(activity);
                            }, null, true
                    ).show();
        }

    }

    /**
     * Returns immediately for a null context or when X5DownloadHelper says to skip the install.
     */
    public static void initX5(Context context) {
        if (context == null || X5DownloadHelper.shouldSkipX5Install(context.getApplicationContext())) {
            return;
        }
        Context appContext = context.getApplicationContext();
        int tbsVersion = QbSdk.getTbsVersion(appContext);
        // A TBS version of zero or less, with the installed flag unset, is taken to mean X5 is
        // missing. Any positive version skips straight to the log line.
        if (tbsVersion <= 0 && !SharedPrefs.getBooleanValue("IS_X5_INSTALLED")) {
            // A previously downloaded package is installed from the cache instead of prompting the
            // user.
            if (SharedPrefs.getBooleanValue("IS_X5_DOWNLOADED")) {
                X5Util.installFromCache();
            } else {
                String nullDownMsg = ContextHolder.getString2(R.string.x5download);
                if (SharedPrefs.getBooleanValue("IS_X5_DOWNLOADED")) {
                    nullDownMsg = ContextHolder.getString2(R.string.x5download_no_local);
                }
                // The retry flag is set before the dialog is shown and is not cleared here, so the
                // dialog appears at most once. Example: on the first call with nothing downloaded,
                // the flag is set and the dialog shows; on a later call the method logs and
                // returns.
                if (SharedPrefs.getBooleanValue("x5_hasRetryed")) {
                    LogHelper.info("PublicHandler", "X5安装已重试");
                    return;
                }
                SharedPrefs.putBooleanValue("x5_hasRetryed", true);
                showX5Dialog(appContext, nullDownMsg);
            }
        } else {
            LogHelper.info("PublicHandler", "X5已安装,tbsVersion=" + tbsVersion);
        }
    }

    /**
     * Lazily creates and caches the service. When Retrofit is null it returns null without
     * caching, so the next call tries again.
     */
    public static HomeService getHomeService() {
        if (homeService == null) {
            Retrofit retrofit = RetrofitManager.getRetrofit();
            if (retrofit != null) {
                homeService = retrofit.create(HomeService.class);
            } else {
                LogHelper.debug("PublicHandler", "Retrofit is null, cannot create HomeService");
                return null;
            }
        }
        return homeService;
    }

    /**
     * Pending transform navigation is handled before any stored push message.
     */
    public static void handleThirdPartyPush(Context context, DrawerLayout mDrawerLayout) {
        handleThirdTransform(context, mDrawerLayout);
        handleGetuiMessage(context);
    }

    private static void handleGetuiMessage(Context context) {
        try {
            // The key ends with the stored username, so each user's pending message is kept
            // separately. The entry is removed after opening, so the message is handled once.
            String key = "getui_push_msg_bean" + SharedPrefs.getStringValue("username");
            GTNotificationMessage pushMsgBean = (GTNotificationMessage) SharedPrefs.getObject(key);
            if (pushMsgBean != null) {
                MenuNavigator.open(context, pushMsgBean.getUrl());
                SharedPrefs.removeValue(key);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void handleThirdTransform(Context context, DrawerLayout drawerLayout) {
        try {
            String action_key = "THIRD_TRANSFORM_ACTION" + SharedPrefs.getStringValue("username");
            String url_key = "THIRD_TRANSFORM_URL" + SharedPrefs.getStringValue("username");

            String url = SharedPrefs.getStringValue(url_key);
            String action = SharedPrefs.getStringValue(action_key);

            // A stored URL takes precedence, and any stored action is ignored on that call. The
            // URL entry is removed once opened.
            if (StringUtils.isNotEmpty(url)) {
                MenuNavigator.open(context, url);
                SharedPrefs.removeValue(url_key);
            } else if (StringUtils.isNotEmpty(action)) {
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
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Delegates to AppUpdateManager's update check with its dialog.
     */
    public static void startAuthFlow(FragmentActivity activity) {
        AppUpdateManager.getInstance(activity).checkUpdateWithDialog(activity);
    }

    /**
     * The dialog is started with the application context, not the caller's. Its click handler
     * starts X5 core initialisation, and any exception is logged rather than rethrown.
     */
    public static void showX5Dialog(Context context, String msg) {
        if (context == null) return;
        DialogActivity.startDialog(
                context.getApplicationContext(),
                msg,
                false,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            AppConfigLoader.initX5Core();
                        } catch (Exception e) {
                            LogHelper.errorWithCause("showDialog", "Error in DialogActivity start: ", e);
                        }
                    }
                }
        );
    }

    /**
     * Single-method hook that checkPassword calls only when the server reports success.
     */
    public interface OnSuccessCallback {
        void onSuccess();
    }
}
