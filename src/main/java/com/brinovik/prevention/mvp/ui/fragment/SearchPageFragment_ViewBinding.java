/*
 * Binds SearchPageFragment's grid and no-data view from an inflated root and clears them again in
 * unbind. A second unbind throws because the first call drops the stored target.
 */
package com.brinovik.prevention.mvp.ui.fragment;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class SearchPageFragment_ViewBinding implements Unbinder {
  private SearchPageFragment target;

  @UiThread
  public SearchPageFragment_ViewBinding(SearchPageFragment target, View source) {
    this.target = target;

    target.menusRecyclerView = Utils.findRequiredViewAsType(source, R.id.menus_recycler_view, "field 'menusRecyclerView'", RecyclerView.class);
    // Looked up as a plain View, so only its presence is checked, not its type.
    target.noDataView = Utils.findRequiredView(source, R.id.no_data_view, "field 'noDataView'");
  }

  @Override
  public void unbind() {
    SearchPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.menusRecyclerView = null;
    target.noDataView = null;
  }
}
