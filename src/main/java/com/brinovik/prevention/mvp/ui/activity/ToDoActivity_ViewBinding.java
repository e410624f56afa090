package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brinovik.prevention.R;

public class ToDoActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind.
   */
  private ToDoActivity target;

  @UiThread
  public ToDoActivity_ViewBinding(ToDoActivity target, View source) {
    this.target = target;

    // Each lookup throws when the id is missing or the view has another type. The bind stops at
    // the first failing lookup, and the fields after it are left unset.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.rv_todo_list, "field 'recyclerView'", RecyclerView.class);
    target.ll_todo_tab = Utils.findRequiredViewAsType(source, R.id.ll_todo_tab, "field 'll_todo_tab'", LinearLayout.class);
    target.tx_todo_text = Utils.findRequiredViewAsType(source, R.id.tx_todo_text, "field 'tx_todo_text'", TextView.class);
    // The underline views are bound as plain View with no cast, so the layout may use any view
    // type for them.
    target.v_todo_line = Utils.findRequiredView(source, R.id.v_todo_line, "field 'v_todo_line'");
    target.ll_done_tab = Utils.findRequiredViewAsType(source, R.id.ll_done_tab, "field 'll_done_tab'", LinearLayout.class);
    target.tx_done_text = Utils.findRequiredViewAsType(source, R.id.tx_done_text, "field 'tx_done_text'", TextView.class);
    target.v_done_line = Utils.findRequiredView(source, R.id.v_done_line, "field 'v_done_line'");
    target.ll_all_tab = Utils.findRequiredViewAsType(source, R.id.ll_all_tab, "field 'll_all_tab'", LinearLayout.class);
    target.tx_all_text = Utils.findRequiredViewAsType(source, R.id.tx_all_text, "field 'tx_all_text'", TextView.class);
    target.v_all_line = Utils.findRequiredView(source, R.id.v_all_line, "field 'v_all_line'");
    // clear_search is typed as TextView, so a TextView or any subclass such as Button is accepted.
    target.ed_search_input = Utils.findRequiredViewAsType(source, R.id.ed_search_input, "field 'ed_search_input'", EditText.class);
    target.clear_search = Utils.findRequiredViewAsType(source, R.id.clear_search, "field 'clear_search'", TextView.class);
    target.noDataView = Utils.findRequiredViewAsType(source, R.id.ll_view_no_data, "field 'noDataView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ToDoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first makes a repeated unbind throw above.
    this.target = null;

    // Nulling each field removes the activity's references to these views, so after unbind no view
    // is reached through the activity.
    target.refreshLayout = null;
    target.recyclerView = null;
    target.ll_todo_tab = null;
    target.tx_todo_text = null;
    target.v_todo_line = null;
    target.ll_done_tab = null;
    target.tx_done_text = null;
    target.v_done_line = null;
    target.ll_all_tab = null;
    target.tx_all_text = null;
    target.v_all_line = null;
    target.ed_search_input = null;
    target.clear_search = null;
    target.noDataView = null;
  }
}
