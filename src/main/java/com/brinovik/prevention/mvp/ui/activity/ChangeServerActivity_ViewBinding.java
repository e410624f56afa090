/*
 * ButterKnife binding for ChangeServerActivity. The constructor finds the required views in the
 * source view, assigns the ivRight, rvList, tv_tips and btnAddCommonServer fields, and routes
 * clicks on iv_right, btn_add_common_server and btn_action to the activity's onClick. unbind
 * reverses this once, clearing the fields and listeners.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.brinovik.prevention.R;

public class ChangeServerActivity_ViewBinding implements Unbinder {
  private ChangeServerActivity target;

  private View ivRightView;

  private View btnAddCommonServerView;

  private View btnAction;

  @UiThread
  public ChangeServerActivity_ViewBinding(final ChangeServerActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if iv_right is missing from the layout, and the description text
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
    target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
    ivRightView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled,
    // so a quick double tap calls onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvList = Utils.findRequiredViewAsType(source, R.id.rv_list, "field 'rvList'", RecyclerView.class);
    target.tv_tips = Utils.findRequiredViewAsType(source, R.id.tv_with_tips, "field 'tv_tips'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_common_server, "field 'btnAddCommonServer' and method 'onClick'");
    target.btnAddCommonServer = Utils.castView(view, R.id.btn_add_common_server, "field 'btnAddCommonServer'", TextView.class);
    btnAddCommonServerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // btn_action is bound only for its click; no activity field receives it, so the view is kept
    // here just to remove its listener in unbind.
    view = Utils.findRequiredView(source, R.id.btn_action, "method 'onClick'");
    btnAction = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeServerActivity target = this.target;
    // A second unbind call throws, because target was already nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRight = null;
    target.rvList = null;
    target.tv_tips = null;
    target.btnAddCommonServer = null;

    // Removing the listeners drops their references to the activity, so the views no longer keep
    // it reachable after unbinding.
    ivRightView.setOnClickListener(null);
    ivRightView = null;
    btnAddCommonServerView.setOnClickListener(null);
    btnAddCommonServerView = null;
    btnAction.setOnClickListener(null);
    btnAction = null;
  }
}
