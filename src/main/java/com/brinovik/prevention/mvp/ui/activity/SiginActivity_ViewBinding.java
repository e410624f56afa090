/*
 * Connects SiginActivity's three view fields to the source layout and sends clicks on the history
 * row and the update button to target.onClick. Each clickable view is also kept here, so unbind
 * can remove its listener after nulling the target's fields. unbind works only once: a second call
 * throws.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class SiginActivity_ViewBinding implements Unbinder {
  private SiginActivity target;

  private View view2131296759;

  private View view2131296397;

  @UiThread
  public SiginActivity_ViewBinding(final SiginActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView and findRequiredViewAsType throw when the id is absent from source or the
    // view has the wrong type. A layout lacking any of these views therefore fails here instead of
    // at first use.
    target.ivSigin = Utils.findRequiredViewAsType(source, R.id.iv_sigin, "field 'ivSigin'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign_history, "field 'llSginHistroy' and method 'onClick'");
    target.llSginHistroy = view;
    view2131296759 = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, so a
    // double tap does not open two previews or two routes.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_update, "field 'btUpdate' and method 'onClick'");
    // Found untyped, then cast to Button; the same view object is kept below so unbind can detach
    // it.
    target.btUpdate = Utils.castView(view, R.id.bt_update, "field 'btUpdate'", Button.class);
    view2131296397 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SiginActivity target = this.target;
    // Nulling target right after this check makes any repeated unbind hit this exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSigin = null;
    target.llSginHistroy = null;
    target.btUpdate = null;

    view2131296759.setOnClickListener(null);
    view2131296759 = null;
    view2131296397.setOnClickListener(null);
    view2131296397 = null;
  }
}
