/*
 * Reads five views of MessageWorkActivity from a root view into the activity's fields and nulls
 * them on unbind. It needs the layout inflated first, and a second unbind throws.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brinovik.prevention.R;

public class MessageWorkActivity_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and the first unbind; the guard in unbind relies on this.
   */
  private MessageWorkActivity target;

  @UiThread
  public MessageWorkActivity_ViewBinding(MessageWorkActivity target, View source) {
    this.target = target;

    // Fails with an exception that names the field when the id is absent or the view's class does
    // not match.
    target.rvMessage = Utils.findRequiredViewAsType(source, R.id.rv_message, "field 'rvMessage'", RecyclerView.class);
    target.mSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mSwipeRefreshLayout'", SmartRefreshLayout.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.ll_no_data_view, "field 'noDataView'", LinearLayout.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.toolbarBack = Utils.findRequiredViewAsType(source, R.id.toolbar_back, "field 'toolbarBack'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    MessageWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMessage = null;
    target.mSwipeRefreshLayout = null;
    target.noDataView = null;
    target.tvRight = null;
    target.toolbarBack = null;
  }
}
