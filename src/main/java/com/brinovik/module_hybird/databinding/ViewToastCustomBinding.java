package com.brinovik.module_hybird.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout 'view_toast_custom.xml'.
 */
@SuppressWarnings("all")
public final class ViewToastCustomBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
