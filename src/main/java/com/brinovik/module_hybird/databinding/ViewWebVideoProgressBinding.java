package com.brinovik.module_hybird.databinding;

import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout 'view_web_video_progress.xml'.
 */
@SuppressWarnings("all")
public final class ViewWebVideoProgressBinding implements ViewBinding {
  private ProgressBar rootView;

  @Override
  public ProgressBar getRoot() {
    return rootView;
  }
}
