package com.brinovik.module_hybird.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout 'activity_web_form.xml'.
 */
@SuppressWarnings("all")
public final class ActivityWebFormBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
