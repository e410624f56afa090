/*
 * Drives choosing and setting up a quick login, by fingerprint or face, through a singleton that
 * keeps the activity and a click listener only as weak references. init opens a selection popup
 * only when no fast-login type is saved yet; startWithListener opens it every time. The chosen
 * option goes to checkLoginState, which calls dispatchLogin directly when a password is stored for
 * the saved username. Otherwise it first asks for the password in a QuickLoginDialog, verifies it
 * with PublicHandler and saves the account. Most paths end in triggerListener; cancelling the
 * password dialog does not. biometricHelper must be set by init or startWithListener before
 * dispatchLogin runs.
 */
package app.core;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.face.permission.FaceNavigator;

import com.brinovik.commonsdk.biometric.BiometricHelper;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.face.view.QuickLoginDialog;
import com.brinovik.prevention.mvp.model.entity.FastLogin;
import com.brinovik.prevention.mvp.ui.widget.SelectFastLogin;

import app.common.ToastUtils;
import app.base.SharedPrefs;
import app.presenter.factory.PublicHandler;

import java.lang.ref.WeakReference;

import com.brinovik.commonsdk.biometric.OnBiometricHandler;

import com.lxj.xpopup.XPopup;

public class FastLoginManager {
   /**
    * Single shared instance. Its fields carry state from the selection popup through the password
    * and biometric steps, so starting a new flow replaces the stored activity, listener and
    * helper.
    */
   public static FastLoginManager instance = new FastLoginManager();
   /**
    * Weak so that this long-lived singleton does not keep a finished activity alive. getActivity
    * returns null once the activity has been collected.
    */
   private WeakReference activityRef;
   /**
    * Listener run when a flow ends. It is null when no flow has set one, or after it was found
    * collected or its activity gone.
    */
   private WeakReference listenerRef;
   /**
    * True only for flows started by init. In that case, cancelling the selection stores the
    * "other" type, so init does not ask again.
    */
   private boolean fastLoginActive;
   private FastLogin selectedLogin;
   private BiometricHelper biometricHelper;

   /**
    * Drops listenerRef when the listener was collected or the activity is finishing or destroyed.
    * After that, later calls do nothing until a new listener is set.
    */
   private void triggerListener() {
      if (this.listenerRef != null) {
         View.OnClickListener listener = (View.OnClickListener)this.listenerRef.get();
         if (listener != null) {
            FragmentActivity activity = this.getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
               // The listener receives null instead of a View, so it must not rely on its
               // argument.
               listener.onClick((View)null);
            } else {
               this.listenerRef = null;
            }
         } else {
            this.listenerRef = null;
         }
      }

   }

   /**
    * A non-empty stored password for the saved username skips the password dialog. A null or empty
    * password leads to the dialog first.
    */
   private void checkLoginState(FastLogin login, boolean faceExists) {
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         String credential = AccountUtil.getPassword(activity, SharedPrefs.getStringValue("username"));
         if (credential != null && !credential.isEmpty()) {
            this.dispatchLogin(login, faceExists);
         } else {
            this.showQuickLoginDialog(login, faceExists);
         }

      }
   }

   /**
    * The fingerprint type runs biometric authentication, and every other type is treated as face.
    */
   final void dispatchLogin(FastLogin login, boolean faceExists) {
      if ("yzgc_type_finger".equals(login.getType())) {
         // Each callback records whether fingerprint login stays enabled and then calls
         // triggerListener. Only onAuthenticationSuccess and onNeedEnableBiometric record true.
         this.biometricHelper.authenticate(new OnBiometricHandler() {
            @Override
            public void onAuthenticationError(int code, String message) {
               FastLoginManager.this.biometricHelper.rememberFingerprintLogin(false);
               ToastUtils.showContentToast(message);
               FastLoginManager.this.triggerListener();
            }
            @Override
            public void onAuthenticationFailed(String message) {
               FastLoginManager.this.biometricHelper.rememberFingerprintLogin(false);
               ToastUtils.showContentToast(message);
               FastLoginManager.this.triggerListener();
            }
            @Override
            public void onBiometricNotSupported(String message) {
               FastLoginManager.this.biometricHelper.rememberFingerprintLogin(false);
               ToastUtils.showContentToast(message);
               FastLoginManager.this.triggerListener();
            }
            @Override
            public void onBiometricUnknownError() {
               FastLoginManager.this.biometricHelper.rememberFingerprintLogin(false);
               FastLoginManager.this.triggerListener();
            }
            @Override
            public void onAuthenticationSuccess() {
               FastLoginManager.this.biometricHelper.rememberFingerprintLogin(true);
               FastLoginManager.this.triggerListener();
            }
            @Override
            public void onNoFingerprintEnrolled(String message) {
               FastLoginManager.this.biometricHelper.showEnrollmentDialog();
               FastLoginManager.this.biometricHelper.rememberFingerprintLogin(false);
               ToastUtils.showContentToast(message);
               FastLoginManager.this.triggerListener();
            }
            @Override
            public void onNeedEnableBiometric() {
               FastLoginManager.this.biometricHelper.rememberFingerprintLogin(true);
               FastLoginManager.this.triggerListener();
            }
         });
      } else if (faceExists) {
         SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_face");
         this.triggerListener();
      } else {
         // Face not yet registered: the type is saved and the face registration screen opens. The
         // listener still runs right away, without waiting for registration to finish.
         FragmentActivity activity = this.getActivity();
         if (activity != null) {
            SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_face");
            FaceNavigator.navigateToFaceRegister(activity);
         }

         this.triggerListener();
      }

   }

   final FragmentActivity getActivity() {
      return this.activityRef == null ? null : (FragmentActivity)this.activityRef.get();
   }

   private void showQuickLoginDialog(FastLogin login, boolean faceExists) {
      FragmentActivity activity = this.getActivity();
      if (activity != null) {
         // The dialog mode is "finger" only for the fingerprint type and "face" for every other
         // type.
         String mode = "yzgc_type_finger".equals(login.getType()) ? "finger" : "face";
         String username = SharedPrefs.getStringValue("username");
         // The callback captures the username and the face flag now, so a later change to the
         // stored username does not affect this flow.
         QuickLoginDialog dialog = new QuickLoginDialog(activity, mode, username, true, new QuickLoginCallback(this, username, login, faceExists));
         (new XPopup.Builder(activity)).dismissOnTouchOutside(false).asCustom(dialog).show();
      }
   }

   /**
    * Stores the activity and reads face_has_exist once, when the popup opens. submit uses that
    * captured value, not a fresh read.
    */
   public void showSelectDialog(FragmentActivity activity) {
      this.activityRef = new WeakReference(activity);
      boolean faceExists = SharedPrefs.getBooleanValue("face_has_exist");
      SelectFastLogin selectView = new SelectFastLogin(activity);
      (new XPopup.Builder(activity)).isDestroyOnDismiss(true).dismissOnBackPressed(false).dismissOnTouchOutside(false).asCustom(selectView).show();
      selectView.setCallback(new SelectFastLogin.Callback() {
         @Override
         public void cancle() {
            if (FastLoginManager.this.fastLoginActive) {
               SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_other");
            }

            FastLoginManager.this.triggerListener();
         }

         @Override
         public void submit(FastLogin login) {
            FastLoginManager.this.selectedLogin = login;
            FastLoginManager.this.checkLoginState(login, faceExists);
         }
      });
   }

   /**
    * Resets fastLoginActive, so cancelling in this flow stores no type. Unlike init, it opens the
    * popup every time.
    */
   public void startWithListener(FragmentActivity activity, BiometricHelper helper, View.OnClickListener listener) {
      this.biometricHelper = helper;
      this.fastLoginActive = false;
      this.listenerRef = new WeakReference(listener);
      this.showSelectDialog(activity);
   }

   /**
    * Creates a new BiometricHelper bound to this activity. The popup opens only when no fast-login
    * type is saved, so it stops appearing once a type is stored.
    */
   public void init(FragmentActivity activity) {
      this.biometricHelper = new BiometricHelper(activity);
      if (StringUtils.isEmpty(SharedPrefs.getStringValue("yzgc_login_fast_type"))) {
         this.fastLoginActive = true;
         this.showSelectDialog(activity);
      }

   }

   /**
    * Carries the username, login option and face flag captured in showQuickLoginDialog through the
    * password check. registered holds the face flag.
    */
   class QuickLoginCallback implements QuickLoginDialog.Callback {
      final FastLoginManager manager;
      final String username;
      final FastLogin login;
      final boolean registered;

      QuickLoginCallback(FastLoginManager manager, String username, FastLogin login, boolean registered) {
         this.manager = manager;
         this.username = username;
         this.login = login;
         this.registered = registered;
      }

      /**
       * Cancelling the password dialog ends the flow without calling the listener.
       */
      @Override
      public void onCancel() {
      }

      @Override
      public void onConfirm(String account, String password) {
         FragmentActivity activity = manager.getActivity();
         if (activity != null) {
            // Only the typed password is checked. The account argument is not used; the username
            // captured when the dialog opened is used later instead.
            PublicHandler.checkPassword(activity, password, new SuccessCallback(this, password));
         }

      }

      class SuccessCallback implements PublicHandler.OnSuccessCallback {
         final QuickLoginCallback parent;
         final String password;

         SuccessCallback(FastLoginManager.QuickLoginCallback parent, String password) {
            this.parent = parent;
            this.password = password;
         }

         @Override
         public void onSuccess() {
            FragmentActivity activity = parent.manager.getActivity();
            if (activity != null) {
               // Saves the verified password under the captured username, then continues with the
               // same login option and face flag that were in effect before the dialog.
               AccountUtil.saveAccount(activity, parent.username, password);
               QuickLoginCallback quickLogin = parent;
               quickLogin.manager.dispatchLogin(quickLogin.login, quickLogin.registered);
            }

         }
      }
   }
}
