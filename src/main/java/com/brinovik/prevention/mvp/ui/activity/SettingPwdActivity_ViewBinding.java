/*
 * Binds SettingPwdActivity's two password fields and two clear views. Clicks on the clear views
 * and the commit button go to the activity's onClick through ButterKnife's debouncing listener.
 * unbind clears the fields, detaches the three listeners and throws on a second call.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class SettingPwdActivity_ViewBinding implements Unbinder {
  private SettingPwdActivity target;

  /**
   * The three clickable views are kept here so unbind can remove their listeners; the commit
   * button has no field on the activity.
   */
  private View clickView;

  private View clearView1;

  private View clearView2;

  @UiThread
  public SettingPwdActivity_ViewBinding(final SettingPwdActivity target, View source) {
    this.target = target;

    target.etRePwd = Utils.findRequiredViewAsType(source, R.id.et_re_pwd, "field 'etRePwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_new_pwd, "field 'etNewPwd'", EditText.class);
    View view;
    // The same onClick handles all three views and receives the clicked view, which is how it can
    // tell them apart.
    view = Utils.findRequiredView(source, R.id.fl_clear1, "field 'flClear1' and method 'onClick'");
    target.flClear1 = view;
    clearView1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_clear2, "field 'flClear2' and method 'onClick'");
    target.flClear2 = view;
    clearView2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    clickView = Utils.findRequiredView(source, R.id.btn_commit, "method 'onClick'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    SettingPwdActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etRePwd = null;
    target.etNewPwd = null;
    target.flClear1 = null;
    target.flClear2 = null;

    // Detaching drops the references from the views to the anonymous listeners, which hold the
    // target.
    clickView.setOnClickListener(null);
    clickView = null;
    clearView1.setOnClickListener(null);
    clearView1 = null;
    clearView2.setOnClickListener(null);
    clearView2 = null;
  }
}
