/*
 * Decides what happens after a face recognition attempt. It turns recognition results into a user
 * lookup, picks a user directly or through a selection popup, may register the device in login
 * mode, and reports the outcome to FaceRecordReporter. Failed attempts go through
 * onRecognizeFailed: first silent retries, then retry or password-fallback popups, and finally the
 * activity is finished. The password path runs loginWithPassword, then LoginCallback, then
 * queryUserInfo, while the registration path chains DeviceRegisterCallback, PasswordLoginCallback
 * and RegisterDeviceCallback back to the presenter through their p fields. All popups share the
 * single dialogType slot, and detach can null context and view, so callbacks check them before
 * use.
 */
package com.brinovik.face.presenter;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lxj.xpopup.core.BasePopupView;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.brinovik.face.R;
import com.brinovik.face.bean.LoginResponse;
import com.brinovik.face.bean.RecognizeResult;
import com.brinovik.face.bean.UserInfo;
import com.brinovik.face.view.DeviceRegisterDialog;
import com.brinovik.face.view.FallbackDialog;
import com.brinovik.face.view.SelectFaceView;

import app.facecheck.FaceRecordReporter;

import face.client.FaceClient;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnConfirmListener;

public class RecoPresenter {
    /**
     * Screen callbacks the presenter drives. Once detach has nulled view, the null-checked calls
     * are skipped, so a showLoading may never be followed by hideLoading.
     */
    public interface RecoView {
        void showLoading(String msg);

        void hideLoading();

        void dismissDialog();

        void onTipConfirmed();

        void showError(String msg);

        void onUserFound(UserInfo user);

        void onNoUser();

        void onRetry();
    }

    /**
     * Tags which popup holds the single dialog slot; NONE means the slot is free.
     */
    private enum DialogType {
        NONE,
        RETRY,
        SELECT,
        DEVICE_REGISTER,
        FALLBACK,
        LOGIN_ERROR,
        RECO_ERROR
    }

    Context context;
    private DialogType dialogType = DialogType.NONE;

    /**
     * Claims the dialog slot. If another popup holds it, this returns false and changes nothing,
     * so the second request is dropped rather than queued. Each popup path must later call
     * resetDialogType, or every later popup stays blocked.
     */
    private boolean tryShowDialog(DialogType type) {
        if (dialogType != DialogType.NONE) return false;
        dialogType = type;
        return true;
    }

    /**
     * Frees the slot. The popups' dismiss, confirm and failure handlers call it, and so does
     * detach.
     */
    final void resetDialogType() {
        dialogType = DialogType.NONE;
    }

    RecoView view;

    /**
     * The reporter gets the application context, while the activity itself is kept in context for
     * building popups and calling finish().
     */
    public RecoPresenter(FragmentActivity ctx, RecoView viewIf) {
        this.context = ctx;
        this.view = viewIf;
        initSdk(ctx.getApplicationContext());
    }

    /**
     * Counts failures that reached the dialog stage. It is reset only when it passes 5 and the
     * activity is finished.
     */
    private int failCount = 0; // 当前失败次数
    /**
     * Silent retries used since the last dialog retry. onRecognizeFailed caps it at 2, and tapping
     * retry in a dialog that does not exit clears it.
     */
    private int autoRetryCount = 0;


    //用登录token查询当前用户信息
    final void queryUserInfo(String access_token) {
        // The result is cast to a list of UserInfo. Null or empty shows the no-user error. Several
        // users open the selection popup with an empty result list, so no score can be matched.
        // Exactly one user goes straight to onUserFound, skipping onUserMatched, so this path runs
        // no device registration check and submits no record.
        FaceClient.getAppCurrentUser(access_token, new FaceClient.ResultCallback() {
            @Override
            public void onFailure(String msg) {
                // busy is raised only while the error is shown and lowered again in the same call.
                busy = true;
                if (view != null) {
                    view.hideLoading();
                    view.showError(msg == null ? context.getString(R.string.query_user_info_failed) : msg);
                }
                busy = false;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object obj) {
                List<UserInfo> users = (List<UserInfo>) obj;
                handleUsers(users);
            }

            public void handleUsers(List<UserInfo> users) {
                if (view != null)
                    view.hideLoading();
                if (users == null || users.isEmpty()) {
                    busy = true;
                    if (view != null) {
                        view.hideLoading();
                        view.showError(context.getString(R.string.no_user_info_found));
                    }
                    busy = false;
                    return;
                }
                if (users.size() > 1) {
                    showSelectDialog(new ArrayList<>(), users);
                    return;
                }
                if (users.size() == 1) {
                    if (view != null)
                        view.onUserFound(users.get(0));
                } else {
                    busy = true;
                    if (view != null) {
                        view.hideLoading();
                        view.showError(context.getString(R.string.no_user_info_found));
                    }
                    busy = false;
                    return;
                }
            }
        });
    }

    /**
     * Compared with "LOGIN". It picks device registration in onUserMatched and the button labels
     * and exit rule in showRetryDialog. Any other value, null included, takes the recognition
     * path.
     */
    private String loginType;
    boolean busy = false;


    /**
     * Runs once from the constructor. The same singleton later receives duration, score and result
     * before each submitRecord.
     */
    private void initSdk(Context context) {
        FaceRecordReporter.getInstance().init(context);
        FaceRecordReporter.getInstance().populateRecord();
    }

    /**
     * Credentials from the fallback password login. When both are set, registerDevice skips its
     * credential dialog and registers at once.
     */
    private String account = null, password = null;

    /**
     * The credentials are stored before the request because LoginCallback forwards only the token,
     * yet registerDevice needs them later.
     */
    private void loginWithPassword(String account, String password) {
        this.account = account;
        this.password = password;
        if (view != null)
            view.showLoading(context.getString(R.string.querying_user_info));
        FaceClient.loginByAccount(account, password, new LoginCallback(this));
    }

    /**
     * Handles the fallback password login. Success passes the token to queryUserInfo. Failure
     * hides loading and shows a tip with only a confirm button, which calls onTipConfirmed. If
     * context is already gone, no popup is shown.
     */
    static class LoginCallback implements FaceClient.ResultCallback {
        final RecoPresenter p;

        LoginCallback(RecoPresenter p) {
            this.p = p;
        }


        @Override
        public void onFailure(String msg) {
            p.busy = true;
            if (p.view != null)
                p.view.hideLoading();
            if (p.context == null) {
                p.busy = false;
                return;
            }
            XPopup.Builder builder = new XPopup.Builder(p.context).hasStatusBar(true)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false);
            String text = p.context.getString(R.string.confirm);
            builder.asConfirm(p.context.getString(R.string.tip), msg, null, text, () -> {
                if (p.view != null)
                    p.view.onTipConfirmed();
            }, null, true).show();
            p.busy = false;
        }

        @Override
        public void onSuccess(Object obj) {
            onLoginSuccess((LoginResponse) obj);
        }

        public void onLoginSuccess(LoginResponse resp) {
            // 登录后查询应用当前用户
            p.queryUserInfo(resp.getToken());
        }
    }


    /**
     * Standalone helper that does not use the dialog slot, so it can open alongside a presenter
     * popup. The cancel button is hidden and only the sure button is shown.
     */
    public static void showConfirmDialog(Context context, String title, String msg, OnConfirmListener callback) {
        XPopup.Builder builder = new XPopup.Builder(context).hasStatusBar(true)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false);
        String text = context.getString(R.string.sure);
        builder.asConfirm(title, msg, null, text, () -> {
            if (callback != null)
                callback.onConfirm();
        }, null, true).show();
    }


    /**
     * Claims the DEVICE_REGISTER slot and takes one of two paths. With cached credentials it
     * registers at once: failure reports onNoUser, and success reports the user and submits a
     * success record. Without them it opens DeviceRegisterDialog so the user can enter
     * credentials, which DeviceRegisterCallback handles.
     */
    private void registerDevice(UserInfo user) {
        if (!tryShowDialog(DialogType.DEVICE_REGISTER))
            return;
        if (context == null)
            return;
        if (this.view != null)
            this.view.dismissDialog();
        if (this.account != null && this.password != null) {
            if (this.view != null)
                this.view.showLoading(context.getString(R.string.registering_device));
            FaceClient.registerDevice(user.getId(), new FaceClient.ResultCallback() {
                @Override
                public void onFailure(String msg) {
                    resetDialogType();
                    if (view != null) {
                        view.hideLoading();
                        view.onNoUser();
                    }
                }

                @Override
                public void onSuccess(Object obj) {
                    handleRegistered((Boolean) obj);
                }

                // The Boolean is not inspected; any successful callback counts as registered.
                public void handleRegistered(Boolean reg) {
                    resetDialogType();
                    if (view != null) {
                        view.hideLoading();
                        view.onUserFound(user);
                    }
                    // 提交人脸识别记录
                    FaceRecordReporter.getInstance().setDurationMillis(System.currentTimeMillis() - FaceRecordReporter.getInstance().getTimestamp());
                    FaceRecordReporter.getInstance().setResult("成功");
                    FaceRecordReporter.getInstance().submitRecord();
                }
            });
        } else {
            DeviceRegisterDialog dialogView = new DeviceRegisterDialog(context, new DeviceRegisterCallback(this, user));
            dialogView.setUserName(user.getUserName());
            XPopup.Builder builder = new XPopup.Builder(context).hasStatusBar(true)
                    .dismissOnTouchOutside(false)
                    .hasShadowBg(false);
            builder.asCustom(dialogView).show();
        }
    }

    /**
     * Backs the credential dialog and keeps the chosen user for the final registration. Cancel
     * frees the slot and finishes the activity.
     */
    static class DeviceRegisterCallback implements DeviceRegisterDialog.Callback {
        final RecoPresenter p;
        final UserInfo user;

        DeviceRegisterCallback(RecoPresenter p, UserInfo user) {
            this.p = p;
            this.user = user;
        }

        @Override
        public void onCancel() {
            p.resetDialogType();
            if (p.context instanceof Activity)
                ((Activity) p.context).finish();
        }

        @Override
        public void onConfirm(String account, String password) {
            if (p.view != null)
                p.view.showLoading(p.context.getString(R.string.verifying_password));
            // The entered credentials are checked by a real login first. They are saved and
            // registration goes ahead only if that login succeeds.
            FaceClient.loginByAccount(account, password, new PasswordLoginCallback(this, account, password));
        }

        /**
         * Keeps the entered credentials so they can be saved after verification. Failure frees the
         * slot and shows a tip whose confirm reports onNoUser.
         */
        static class PasswordLoginCallback implements FaceClient.ResultCallback {
            final DeviceRegisterCallback p;

            final String account;
            final String password;

            PasswordLoginCallback(DeviceRegisterCallback p, String account, String password) {
                this.p = p;
                this.account = account;
                this.password = password;
            }

            @Override
            public void onFailure(String msg) {
                p.p.resetDialogType();

                if (p.p.view != null)
                    p.p.view.hideLoading();
                XPopup.Builder builder = new XPopup.Builder(p.p.context).hasStatusBar(true)
                        .dismissOnTouchOutside(false)
                        .hasShadowBg(false);
                builder.asConfirm(p.p.context.getString(R.string.tip), p.p.context.getString(R.string.password_verify_failed) + ": " + msg, null, p.p.context.getString(R.string.confirm), () -> {
                    p.p.view.onNoUser();
                }, null, true).show();
            }

            @Override
            public void onSuccess(Object obj) {
                onPasswordVerified((LoginResponse) obj);
            }

            public void onPasswordVerified(LoginResponse resp) {
                // Saves the verified credentials through AccountUtil, then registers the device
                // against the kept user's id.
                AccountUtil.saveAccount(p.p.context, account, password);
                if (p.p.view != null)
                    p.p.view.showLoading(p.p.context.getString(R.string.registering_device));
                FaceClient.registerDevice(p.user.getId(), new RegisterDeviceCallback(this));
            }

            /**
             * Last step of the dialog path; p.p.p walks back through PasswordLoginCallback and
             * DeviceRegisterCallback to the presenter. Failure shows a tip whose confirm does
             * nothing. Success reports the user and submits a success record.
             */
            static class RegisterDeviceCallback implements FaceClient.ResultCallback {
                final PasswordLoginCallback p;

                RegisterDeviceCallback(PasswordLoginCallback p) {
                    this.p = p;
                }

                @Override
                public void onFailure(String msg) {
                    p.p.p.resetDialogType();
                    if (p.p.p.view != null)
                        p.p.p.view.hideLoading();
                    XPopup.Builder builder = new XPopup.Builder(p.p.p.context).hasStatusBar(true)
                            .dismissOnTouchOutside(false)
                            .hasShadowBg(false);
                    builder.asConfirm(p.p.p.context.getString(R.string.tip), p.p.p.context.getString(R.string.device_register_failed) + ": " + msg, null, p.p.p.context.getString(R.string.confirm), () -> {

                    }, null, true).show();
                }

                @Override
                public void onSuccess(Object obj) {
                    onDeviceRegistered((Boolean) obj);
                }

                public void onDeviceRegistered(Boolean reg) {
                    p.p.p.resetDialogType();
                    if (p.p.p.view != null) {
                        p.p.p.view.hideLoading();
                        p.p.p.view.onUserFound(p.p.user);
                    }
                    // 提交人脸识别记录
                    FaceRecordReporter.getInstance().setDurationMillis(System.currentTimeMillis() - FaceRecordReporter.getInstance().getTimestamp());
                    FaceRecordReporter.getInstance().setResult("成功");
                    FaceRecordReporter.getInstance().submitRecord();
                }
            }
        }
    }

    /**
     * Offers account and password entry once recognition is given up. Confirm frees the slot
     * before loginWithPassword, so the selection or registration popups that follow can claim it.
     * Cancel finishes the activity.
     */
    private void showFallbackDialog(String msg) {
        if (!tryShowDialog(DialogType.FALLBACK))
            return;
        if (context == null)
            return;
        if (view != null)
            view.dismissDialog();
        FallbackDialog dialogView = new FallbackDialog(context, new FallbackDialog.Callback() {
            @Override
            public void onCancel() {
                resetDialogType();
                if (context instanceof Activity)
                    ((Activity) context).finish();
            }

            @Override
            public void onConfirm(String account, String password) {
                resetDialogType();
                loginWithPassword(account, password);
            }
        });
        XPopup.Builder builder = new XPopup.Builder(context).hasStatusBar(true)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false);
        builder.asCustom(dialogView).show();
    }

    /**
     * Hides loading and shows a two-button popup whose labels depend on loginType: cancel and
     * retry in login mode, otherwise password query and retry. With directExit, both buttons
     * finish the activity.
     */
    private void showRetryDialog(String msg, boolean directExit) {
        if (!tryShowDialog(DialogType.RETRY))
            return;
        if (context == null)
            return;
        if (view != null) {
            view.hideLoading();
            view.dismissDialog();
        }
        boolean isLogin = "LOGIN".equals(loginType);
        String title, left;
        String right;
        if (isLogin) {
            title = context.getString(R.string.login_fail);
            left = context.getString(R.string.cancle);
            right = context.getString(R.string.retry);
        } else {
            title = context.getString(R.string.recognition_fail);
            left = context.getString(R.string.password_query);
            right = context.getString(R.string.retry);
        }
        new XPopup.Builder(context).hasStatusBar(true)
                .dismissOnTouchOutside(false)
                .hasShadowBg(false)
                .asConfirm(title, msg, left, right, () -> {
                    resetDialogType();
                    if (directExit) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        // Clearing this gives the next attempts two more silent retries before
                        // another dialog appears.
                        autoRetryCount = 0;
                        if (view != null) {
                            view.onRetry();
                            view.onNoUser();
                        }
                    }
                }, () -> {
                    resetDialogType();
                    if (isLogin || directExit) {
                        if (context instanceof Activity) {
                            ((Activity) context).finish();
                        }
                    } else {
                        // Outside login mode, the left button switches to password entry instead
                        // of leaving.
                        showFallbackDialog(msg);
                    }
                }, false)
                .show();
    }

    /**
     * Lets the user pick one of several matched users. list holds the recognition results and is
     * passed on so onUserMatched can find the chosen user's score; it may be empty.
     */
    public void showSelectDialog(List list, List<UserInfo> users) {
        if (!tryShowDialog(DialogType.SELECT))
            return;
        if (this.context == null)
            return;
        if (this.view != null)
            this.view.dismissDialog();
        SelectFaceView dialogView = new SelectFaceView(this.context, users);
        XPopup.Builder dialogPopUpBuilder = new XPopup.Builder(this.context).hasStatusBar(true).dismissOnTouchOutside(false).hasShadowBg(false);
        BasePopupView basePopupView = dialogPopUpBuilder.asCustom(dialogView);
        dialogView.setCallback(new SelectFaceView.Callback() {
            @Override
            public void cancle() {
                basePopupView.dismiss();
                resetDialogType();
                if (context instanceof Activity) {
                    Activity act = (Activity) context;
                    if (!act.isFinishing() && !act.isDestroyed()) {
                        act.finish();
                    }
                }
                // With context null, later calls that check it, such as queryUsers,
                // onRecognizeFailed and the popup methods, return early.
                context = null;
            }

            @Override
            public void submit(UserInfo user) {
                basePopupView.dismiss();
                resetDialogType();
                onUserMatched(list, user);
            }
        });
        basePopupView.show();
    }

    /**
     * Sends the user signs of the results as a JSON array, dropping null and empty ones. For
     * example, signs "a", null and "" send ["a"]. Several users open the selection popup, one user
     * goes to onUserMatched with the full result list, and no user or a failure reports onNoUser.
     */
    public void queryUsers(final List list) {
        if (view == null)
            return;
        if (context == null)
            return;
        view.showLoading(context.getString(R.string.querying_user_info));
        FaceClient.findUserInfo(JSON.toJSONString(
                (List<String>) ((List<RecognizeResult>)
                                list)
                        .stream()
                        .map(p -> p.getUserSign())
                        .filter(e -> e != null)
                        .filter(e -> !e.isEmpty())
                        .collect(Collectors.toList()))
                , new FaceClient.ResultCallback() {

                    @Override
                    public void onFailure(String msg) {
                        if (view != null) {
                            view.hideLoading();
                            view.onNoUser();
                        }
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object obj) {
                        handleUsers((List<UserInfo>) obj);
                    }

                    public void handleUsers(List<UserInfo> users) {
                        if (view == null)
                            return;
                        if (users.size() > 1) {
                            view.hideLoading();
                            showSelectDialog(list, users);
                            return;
                        }

                        if (users.size() == 1) {
                            onUserMatched(list, users.get(0));
                            return;
                        }

                        view.hideLoading();
                        view.onNoUser();
                    }
                }
        );
    }

    /**
     * Call this when the screen goes away. Pending network callbacks then skip view updates, but
     * popups already shown are not dismissed here.
     */
    public void detach() {
        resetDialogType();
        this.context = null;
        this.view = null;
    }

    /**
     * Escalates failures. The first two calls only retry, showing "1/2" and "2/2". Each later call
     * raises failCount and shows the retry dialog; at 5 that dialog only exits. A call after that
     * finishes the activity at once and resets both counters. Since a dialog retry clears
     * autoRetryCount, each dialog is followed by two more silent retries.
     */
    public void onRecognizeFailed(String msg) {
        if (context == null)
            return;
        if (autoRetryCount < 2) {
            autoRetryCount++;
            if (view != null) {
                view.showError("识别未成功，正在自动重试（" + autoRetryCount + "/" + 2 + "）");
                view.onRetry();
            }
            return;
        }
        failCount++;
        if (failCount > 5) {
            if (context instanceof Activity)
                ((Activity) context).finish();
            failCount = 0;
            autoRetryCount = 0;
            return;
        }

        showRetryDialog(msg, failCount == 5);
    }

    /**
     * Final step for a chosen user. Without a user or a view, it records a failure and reports
     * onNoUser. In login mode, a user who needs device registration is handed to registerDevice,
     * which reports the user itself. Outside login mode, the device registration data is cleared
     * before reporting.
     */
    public void onUserMatched(List list, UserInfo user) {
        if (user == null || view == null) {
            FaceRecordReporter.getInstance().setResult("失败");
            FaceRecordReporter.getInstance().submitRecord();
            if (view != null)
                view.hideLoading();
            if (view != null)
                view.onNoUser();
            return;
        }
        //如果当前的操作是登录，则需进行终端注册的一些操作。
        if ("LOGIN".equals(loginType)) {
            if (user.needsDeviceRegister()) {
                registerDevice(user);
                return;
            }
        } else {
            user.setDeviceReg(null);
        }

        // list holds RecognizeResult items. The first whose userSign equals the user id supplies
        // the similarity score; if none matches, the score is left unset.
        RecognizeResult brr = (RecognizeResult) list.stream()
                .filter(e -> ((RecognizeResult) e).getUserSign() != null
                        && ((RecognizeResult) e).getUserSign().equals(user.getId()))
                .findFirst()
                .orElse(null);
        // The view is told before the record is sent. Duration is now minus the reporter's start
        // timestamp: a start at 10000 ms and a finish at 12500 ms gives 2500 ms.
        view.hideLoading();
        view.onUserFound(user);

        // 提交人脸识别记录
        FaceRecordReporter.getInstance().setDurationMillis(System.currentTimeMillis() - FaceRecordReporter.getInstance().getTimestamp());
        if (brr != null)
            FaceRecordReporter.getInstance().setScore((float) brr.getSimilarity());
        FaceRecordReporter.getInstance().setResult("成功");
        FaceRecordReporter.getInstance().submitRecord();
    }
    /**
     * Must be set before results arrive, because onUserMatched and showRetryDialog read it when
     * they run.
     */
    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }
}
