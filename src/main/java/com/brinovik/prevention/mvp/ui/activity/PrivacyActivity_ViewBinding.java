/*
 * Binds PrivacyActivity's three text views and routes taps on the cancel and agree views to its
 * onViewClicked. The two clickable views are kept in fields so unbind can detach their listeners.
 * unbind then clears the activity's fields, and calling it twice throws.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class PrivacyActivity_ViewBinding implements Unbinder {
  private PrivacyActivity target;

  private View viewCancel;

  private View viewAgree;

  @UiThread
  public PrivacyActivity_ViewBinding(final PrivacyActivity target, View source) {
    this.target = target;

    View view;
    target.tv_privacy = Utils.findRequiredViewAsType(source, R.id.tv_privacy, "field 'tv_privacy'", TextView.class);
    // The cancel view is looked up once, used both for the field and for the listener, and then
    // cast. A missing id or wrong type throws.
    view = Utils.findRequiredView(source, R.id.tv_cancel, "field 'tv_cancel' and method 'onViewClicked'");
    target.tv_cancel = Utils.castView(view, R.id.tv_cancel, "field 'tv_cancel'", TextView.class);
    viewCancel = view;
    // The debouncing listener drops a rapid second tap, so finish or navigation is not triggered
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The agree view is bound the same way, and both views share the one onViewClicked handler.
    view = Utils.findRequiredView(source, R.id.tv_aggre, "field 'tv_aggre' and method 'onViewClicked'");
    target.tv_aggre = Utils.castView(view, R.id.tv_aggre, "field 'tv_aggre'", TextView.class);
    viewAgree = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    PrivacyActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_privacy = null;
    target.tv_cancel = null;
    target.tv_aggre = null;

    // Removing the listeners drops their references to the activity, which is why the two views
    // were kept.
    viewCancel.setOnClickListener(null);
    viewCancel = null;
    viewAgree.setOnClickListener(null);
    viewAgree = null;
  }
}
