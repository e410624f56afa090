/*
 * Binds the five RecyclerView and TextView fields of ManageModulesActivity to views found by id in
 * the given root. Utils.findRequiredViewAsType fails at binding time if an id is missing or has
 * the wrong type. unbind drops the target and clears every field.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class ManageModulesActivity_ViewBinding implements Unbinder {
  private ManageModulesActivity target;

  @UiThread
  public ManageModulesActivity_ViewBinding(ManageModulesActivity target, View source) {
    this.target = target;

    target.rv_cy_module = Utils.findRequiredViewAsType(source, R.id.rv_cy_module, "field 'rv_cy_module'", RecyclerView.class);
    target.rv_manage_all_module = Utils.findRequiredViewAsType(source, R.id.rv_manage_all_module, "field 'rv_manage_all_module'", RecyclerView.class);
    target.rv_module_tab = Utils.findRequiredViewAsType(source, R.id.rv_module_tab, "field 'rv_module_tab'", RecyclerView.class);
    target.tx_common_count = Utils.findRequiredViewAsType(source, R.id.tx_common_count, "field 'tx_common_count'", TextView.class);
    target.tx_common_button = Utils.findRequiredViewAsType(source, R.id.tx_common_button, "field 'tx_common_button'", TextView.class);
  }

  @Override
  public void unbind() {
    ManageModulesActivity target = this.target;
    // A second unbind finds the target already null and throws, so the bindings can be cleared
    // only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv_cy_module = null;
    target.rv_manage_all_module = null;
    target.rv_module_tab = null;
    target.tx_common_count = null;
    target.tx_common_button = null;
  }
}
