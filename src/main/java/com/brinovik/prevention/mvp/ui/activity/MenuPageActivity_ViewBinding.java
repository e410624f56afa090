/*
 * Binds MenuPageActivity's menu list and toolbar from the given view using ButterKnife's required
 * lookups, which throw if either id is missing or has another type. unbind nulls both fields and
 * the stored target, and a second unbind throws.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class MenuPageActivity_ViewBinding implements Unbinder {
  private MenuPageActivity target;

  @UiThread
  public MenuPageActivity_ViewBinding(MenuPageActivity target, View source) {
    this.target = target;

    target.rvMenuList = Utils.findRequiredViewAsType(source, R.id.rv_menu_list, "field 'rvMenuList'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MenuPageActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMenuList = null;
    target.toolbar = null;
  }
}
