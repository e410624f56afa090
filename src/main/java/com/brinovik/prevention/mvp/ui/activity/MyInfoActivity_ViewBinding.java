/*
 * Connects MyInfoActivity's view fields to the views in its inflated layout and clears them again
 * on unbind. The constructor looks up seven views by id and casts each to the field's type. unbind
 * nulls the same seven fields and may run only once.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovik.commonsdk.view.widget.ImageViewPlus;
import com.brinovik.prevention.R;

public class MyInfoActivity_ViewBinding implements Unbinder {
  private MyInfoActivity target;

  @UiThread
  public MyInfoActivity_ViewBinding(MyInfoActivity target, View source) {
    this.target = target;

    target.rv_avator = Utils.findRequiredViewAsType(source, R.id.rv_avator, "field 'rv_avator'", RelativeLayout.class);
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageViewPlus.class);
    target.tx_phone_number = Utils.findRequiredViewAsType(source, R.id.tx_phone_number, "field 'tx_phone_number'", TextView.class);
    target.tx_name = Utils.findRequiredViewAsType(source, R.id.tx_name, "field 'tx_name'", TextView.class);
    target.tx_user_code = Utils.findRequiredViewAsType(source, R.id.tx_user_code, "field 'tx_user_code'", TextView.class);
    target.tx_department = Utils.findRequiredViewAsType(source, R.id.tx_department, "field 'tx_department'", TextView.class);
    target.tv_post = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'tv_post'", TextView.class);
  }

  @Override
  public void unbind() {
    MyInfoActivity target = this.target;
    // A second unbind finds target already null and throws rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_avator = null;
    target.iv_avator = null;
    target.tx_phone_number = null;
    target.tx_name = null;
    target.tx_user_code = null;
    target.tx_department = null;
    target.tv_post = null;
  }
}
