/*
 * Fills SetAccountActivity's view fields by id from a source view and sends clicks on six rows to
 * the activity's onClick, each through a DebouncingOnClickListener. unbind reverses this by
 * nulling the fields and removing the listeners, and a second call throws.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class SetAccountActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private SetAccountActivity target;

  /**
   * Each clickable view is kept so unbind can remove its listener.
   */
  private View viewTbsDebug;

  private View viewAboutUs;

  private View viewPushMessage;

  private View viewPrivate;

  private View viewFastLogin;

  private View viewUserInstruction;

  @UiThread
  public SetAccountActivity_ViewBinding(final SetAccountActivity target, View source) {
    this.target = target;

    View view;
    // ButterKnife's required lookups throw when the id is missing, and the typed form also checks
    // the view's class.
    target.tv_fast_login = Utils.findRequiredViewAsType(source, R.id.tv_fast_login, "field 'tv_fast_login'", TextView.class);
    target.switch_state = Utils.findRequiredViewAsType(source, R.id.switch_state, "field 'switch_state'", SwitchCompat.class);
    target.cl_h5_home = Utils.findRequiredView(source, R.id.cl_h5_home, "field 'cl_h5_home'");
    target.switch_state_cache = Utils.findRequiredViewAsType(source, R.id.switch_state_cache, "field 'switch_state_cache'", SwitchCompat.class);
    target.cl_h5_cache = Utils.findRequiredView(source, R.id.cl_h5_cache, "field 'cl_h5_cache'");
    target.tv_x5_debug = Utils.findRequiredViewAsType(source, R.id.tv_x5_debug, "field 'tv_x5_debug'", TextView.class);
    // ll_fast_login is both an activity field and a click target, so it is stored twice.
    view = Utils.findRequiredView(source, R.id.ll_fast_login, "field 'll_fast_login' and method 'onClick'");
    target.ll_fast_login = view;
    viewFastLogin = view;
    // The debouncing listener stops a quick repeat click from running onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.line_fast_login = Utils.findRequiredView(source, R.id.line_fast_login, "field 'line_fast_login'");
    target.et_face_sever = Utils.findRequiredViewAsType(source, R.id.et_face_sever, "field 'et_face_sever'", EditText.class);
    target.cl_face_server = Utils.findRequiredView(source, R.id.cl_face_server, "field 'cl_face_server'");
    // The remaining rows are bound only for clicks and have no field on the activity.
    view = Utils.findRequiredView(source, R.id.rl_tbs_debug, "method 'onClick'");
    viewTbsDebug = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_setting_push_message, "method 'onClick'");
    viewPushMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_about_us, "method 'onClick'");
    viewAboutUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_private, "method 'onClick'");
    viewPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_instruction, "method 'onClick'");
    viewUserInstruction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SetAccountActivity target = this.target;
    // Ensures the fields are cleared at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_fast_login = null;
    target.switch_state = null;
    target.cl_h5_home = null;
    target.switch_state_cache = null;
    target.cl_h5_cache = null;
    target.tv_x5_debug = null;
    target.ll_fast_login = null;
    target.line_fast_login = null;
    target.et_face_sever = null;
    target.cl_face_server = null;

    // Removing the listeners stops the views from keeping references to the activity after unbind.
    viewFastLogin.setOnClickListener(null);
    viewFastLogin = null;
    viewTbsDebug.setOnClickListener(null);
    viewTbsDebug = null;
    viewPushMessage.setOnClickListener(null);
    viewPushMessage = null;
    viewAboutUs.setOnClickListener(null);
    viewAboutUs = null;
    viewPrivate.setOnClickListener(null);
    viewPrivate = null;
    viewUserInstruction.setOnClickListener(null);
    viewUserInstruction = null;
  }
}
