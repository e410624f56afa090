/*
 * Binds ChangePwdActivity's views and click handlers for ButterKnife. The constructor finds each
 * view, stores it on the target, and routes the three clear icons and the save button to the
 * single target.onClick, which tells them apart by view id. unbind must come after the constructor
 * and only once. It clears the target's fields and detaches the listeners.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class ChangePwdActivity_ViewBinding implements Unbinder {
  private ChangePwdActivity target;

  /**
   * The four clickable views are kept here, not just on the target, so unbind can detach their
   * listeners. btn_save has no target field at all.
   */
  private View viewClear1;

  private View viewClear2;

  private View viewClear3;

  private View viewSave;

  @UiThread
  public ChangePwdActivity_ViewBinding(final ChangePwdActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout has no such id, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.iv_clear1, "field 'ibClear1' and method 'onClick'");
    target.ibClear1 = view;
    viewClear1 = view;
    // The debouncing listener ignores clicks that arrive before the main thread re-enables
    // clicking, so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear2, "field 'ibClear2' and method 'onClick'");
    target.ibClear2 = view;
    viewClear2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear3, "field 'ibClear3' and method 'onClick'");
    target.ibClear3 = view;
    viewClear3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.etOldPwd = Utils.findRequiredViewAsType(source, R.id.et_oldpwd, "field 'etOldPwd'", EditText.class);
    target.etNewPwd = Utils.findRequiredViewAsType(source, R.id.et_newpwd, "field 'etNewPwd'", EditText.class);
    target.etRePwd = Utils.findRequiredViewAsType(source, R.id.et_repwd, "field 'etRePwd'", EditText.class);
    // Only the method is bound. The button is reachable afterwards only through viewSave.
    view = Utils.findRequiredView(source, R.id.btn_save, "method 'onClick'");
    viewSave = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangePwdActivity target = this.target;
    // A second unbind fails here instead of dereferencing null views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ibClear1 = null;
    target.ibClear2 = null;
    target.ibClear3 = null;
    target.etOldPwd = null;
    target.etNewPwd = null;
    target.etRePwd = null;

    // Detaching the listeners drops the anonymous classes that hold the activity. Otherwise the
    // views would keep the finished activity alive.
    viewClear1.setOnClickListener(null);
    viewClear1 = null;
    viewClear2.setOnClickListener(null);
    viewClear2 = null;
    viewClear3.setOnClickListener(null);
    viewClear3 = null;
    viewSave.setOnClickListener(null);
    viewSave = null;
  }
}
