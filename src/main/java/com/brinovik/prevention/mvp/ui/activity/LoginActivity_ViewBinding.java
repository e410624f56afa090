/*
 * Connects a LoginActivity to the views under a source view. The constructor looks up each view by
 * id, stores it in the activity's field, and sends clicks from six of the views to onViewClicked;
 * unbind reverses this. Views with listeners are also held here, because unbind needs them to
 * remove those listeners after the activity's fields are cleared.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.ui.widget.LoginEditText;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View viewFaceLogin;

  private View viewChangeServer;

  private View viewLogin;

  private View viewSwitchLanguage;

  private View viewRead;

  private View viewPwdForget;

  /**
   * Must run on the UI thread. Every lookup is required, so a layout lacking any of these ids
   * makes construction throw instead of leaving a null field.
   */
  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The quoted description only feeds the error message raised when the id is missing or the
    // view has another type.
    target.edName = Utils.findRequiredViewAsType(source, R.id.ed_name, "field 'edName'", LoginEditText.class);
    target.edPwd = Utils.findRequiredViewAsType(source, R.id.ed_pwd, "field 'edPwd'", LoginEditText.class);
    target.cbRead = Utils.findRequiredViewAsType(source, R.id.cb_read, "field 'cbRead'", CheckBox.class);
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    // One lookup serves both the field and the click handler; castView then checks the view's
    // type.
    view = Utils.findRequiredView(source, R.id.tv_face_login, "field 'tv_face_login' and method 'onViewClicked'");
    target.tv_face_login = Utils.castView(view, R.id.tv_face_login, "field 'tv_face_login'", TextView.class);
    viewFaceLogin = view;
    // DebouncingOnClickListener drops clicks on any debounced view until a message posted to the
    // main thread re-enables them, so rapid repeat taps do not call onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'onViewClicked'");
    target.tv_login = Utils.castView(view, R.id.tv_login, "field 'tv_login'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tx_version = Utils.findRequiredViewAsType(source, R.id.tx_version, "field 'tx_version'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_switch_language, "field 'tv_switch_language' and method 'onViewClicked'");
    target.tv_switch_language = Utils.castView(view, R.id.tv_switch_language, "field 'tv_switch_language'", TextView.class);
    viewSwitchLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_change_server, "field 'tvChangeServer' and method 'onViewClicked'");
    target.tvChangeServer = Utils.castView(view, R.id.tv_change_server, "field 'tvChangeServer'", TextView.class);
    viewChangeServer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tv_read and tv_pwd_forget get only a listener; the activity has no field for them.
    view = Utils.findRequiredView(source, R.id.tv_read, "method 'onViewClicked'");
    viewRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_pwd_forget, "method 'onViewClicked'");
    viewPwdForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views.
    target.edName = null;
    target.edPwd = null;
    target.cbRead = null;
    target.tv_privacy = null;
    target.tv_face_login = null;
    target.tv_login = null;
    target.tx_version = null;
    target.tv_switch_language = null;
    target.tvChangeServer = null;

    // Each anonymous listener holds target, so removing the listeners stops the views from keeping
    // the activity reachable.
    viewFaceLogin.setOnClickListener(null);
    viewFaceLogin = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewSwitchLanguage.setOnClickListener(null);
    viewSwitchLanguage = null;
    viewChangeServer.setOnClickListener(null);
    viewChangeServer = null;
    viewRead.setOnClickListener(null);
    viewRead = null;
    viewPwdForget.setOnClickListener(null);
    viewPwdForget = null;
  }
}
