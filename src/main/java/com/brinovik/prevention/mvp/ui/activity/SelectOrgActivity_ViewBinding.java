/*
 * Binds SelectOrgActivity's list and confirm button from a root view and clears both on unbind;
 * unbind throws if called twice.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.Button;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class SelectOrgActivity_ViewBinding implements Unbinder {
  private SelectOrgActivity target;

  @UiThread
  public SelectOrgActivity_ViewBinding(SelectOrgActivity target, View source) {
    this.target = target;

    // The list is looked up under R.id.rv_message, so the layout must give the RecyclerView that
    // id.
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvList'", RecyclerView.class);
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", Button.class);
  }

  @Override
  public void unbind() {
    SelectOrgActivity target = this.target;
    // After the first unbind the target is null, so this guard rejects repeats.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvList = null;
    target.btnConfirm = null;
  }
}
