/*
 * Binds UserSettingActivity's phone label, password-state label and password row, and sends row
 * clicks to target.onClick through a debouncing listener. The row is also kept in a field here, so
 * unbind can remove its listener after nulling the target fields. A second unbind throws.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class UserSettingActivity_ViewBinding implements Unbinder {
  private UserSettingActivity target;

  private View view2131296941;

  @UiThread
  public UserSettingActivity_ViewBinding(final UserSettingActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws when the id is missing or the view has the wrong type.
    target.tx_phone_number = Utils.findRequiredViewAsType(source, R.id.tx_phone_number, "field 'tx_phone_number'", TextView.class);
    target.tv_pwd_state = Utils.findRequiredViewAsType(source, R.id.tv_pwd_state, "field 'tv_pwd_state'", TextView.class);
    // The row is both a target field and the click source, stored as a plain View with no cast.
    view = Utils.findRequiredView(source, R.id.rl_pwd_set, "field 'rl_pwd_set' and method 'onClick'");
    target.rl_pwd_set = view;
    view2131296941 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    UserSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target here makes any later unbind throw at the check above.
    this.target = null;

    target.tx_phone_number = null;
    target.tv_pwd_state = null;
    target.rl_pwd_set = null;

    // The listener is removed through the field kept here, because the target's rl_pwd_set was
    // already nulled above.
    view2131296941.setOnClickListener(null);
    view2131296941 = null;
  }
}
