package com.brinovik.module_hybird.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout 'view_ai_assistant_popup.xml'.
 */
@SuppressWarnings("all")
public final class ViewAiAssistantPopupBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
