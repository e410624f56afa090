package com.brinovik.module_hybird.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout 'activity_yc_web_view.xml'.
 */
@SuppressWarnings("all")
public final class ActivityYcWebViewBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
