package com.brinovik.module_hybird.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout 'view_progress_web_view.xml'.
 */
@SuppressWarnings("all")
public final class ViewProgressWebViewBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
