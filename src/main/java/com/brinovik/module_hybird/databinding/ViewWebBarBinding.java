package com.brinovik.module_hybird.databinding;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout 'view_web_bar.xml'.
 */
@SuppressWarnings("all")
public final class ViewWebBarBinding implements ViewBinding {
  private Toolbar rootView;

  @Override
  public Toolbar getRoot() {
    return rootView;
  }
}
