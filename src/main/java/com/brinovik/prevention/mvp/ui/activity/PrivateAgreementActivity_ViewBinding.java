/*
 * Wires taps on PrivateAgreementActivity's two entry rows to its onClick and undoes that on
 * unbind. No fields are bound, so the only state kept is the two row views, which are needed to
 * remove their listeners.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class PrivateAgreementActivity_ViewBinding implements Unbinder {
  private PrivateAgreementActivity target;

  private View viewServiceTerms;

  private View viewPrivacyPolicy;

  @UiThread
  public PrivateAgreementActivity_ViewBinding(final PrivateAgreementActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, so the row must stay in the layout while the handler
    // exists.
    view = Utils.findRequiredView(source, R.id.ll_user_agreement, "method 'onClick'");
    viewServiceTerms = view;
    // Debounced so a double tap opens the document page only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_privacy, "method 'onClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // Guards against unbinding twice, because the listener views are nulled below and a second
    // pass would otherwise have nothing to detach.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    viewServiceTerms.setOnClickListener(null);
    viewServiceTerms = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
  }
}
