package com.brinovik.module_hybird.databinding;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout 'activity_web_pure.xml'.
 */
@SuppressWarnings("all")
public final class ActivityWebPureBinding implements ViewBinding {
  private LinearLayoutCompat rootView;

  @Override
  public LinearLayoutCompat getRoot() {
    return rootView;
  }
}
