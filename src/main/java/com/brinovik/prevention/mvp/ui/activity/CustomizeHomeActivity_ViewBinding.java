/*
 * ButterKnife binding for CustomizeHomeActivity: the constructor assigns the required RecyclerView
 * with id recyclerview to recyclerView, and unbind clears it once.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class CustomizeHomeActivity_ViewBinding implements Unbinder {
  private CustomizeHomeActivity target;

  @UiThread
  public CustomizeHomeActivity_ViewBinding(CustomizeHomeActivity target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    CustomizeHomeActivity target = this.target;
    // Calling unbind a second time throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
