/*
 * Binds the views of a HomeFragment layout to the fragment's fields and later clears them. The
 * constructor looks up each view by resource id inside the given source view and assigns it to the
 * matching field on the target. The stored target reference is the only state, and both the
 * constructor and unbind use it. unbind must follow the constructor exactly once: it nulls the
 * same fields, and a second call throws because the target reference is already gone.
 */
package com.brinovik.prevention.mvp.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.brinovik.commonsdk.view.widget.ImageViewPlus;
import com.brinovik.prevention.R;

/**
 * Implements ButterKnife's Unbinder, so the owner releases every view reference below with one
 * unbind call.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; set in the constructor and set to null in unbind, which is how a
   * repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * Must run on the UI thread, as annotated, and source must be the inflated root that holds every
   * id below. Each lookup throws IllegalStateException naming the field if the id is absent from
   * source or the view is not of the requested class. A layout missing any of these views
   * therefore fails here rather than at the view's first use.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    // The quoted text only appears in the error message when this lookup fails; it names the field
    // being filled.
    target.tx_menu = Utils.findRequiredViewAsType(source, R.id.tx_menu, "field 'tx_menu'", TextView.class);
    target.tx_scan = Utils.findRequiredViewAsType(source, R.id.tx_scan, "field 'tx_scan'", TextView.class);
    target.ll_search = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'll_search'", LinearLayout.class);
    target.tx_daiban_amount = Utils.findRequiredViewAsType(source, R.id.tx_daiban_amount, "field 'tx_daiban_amount'", TextView.class);
    target.tx_daiyue_amount = Utils.findRequiredViewAsType(source, R.id.tx_daiyue_amount, "field 'tx_daiyue_amount'", TextView.class);
    target.fl_mine_right = Utils.findRequiredViewAsType(source, R.id.fl_mine_right, "field 'fl_mine_right'", FrameLayout.class);
    target.fl_mine_left = Utils.findRequiredViewAsType(source, R.id.fl_mine_left, "field 'fl_mine_left'", FrameLayout.class);
    target.rv_todo = Utils.findRequiredViewAsType(source, R.id.rv_todo, "field 'rv_todo'", RelativeLayout.class);
    target.rv_toread = Utils.findRequiredViewAsType(source, R.id.rv_toread, "field 'rv_toread'", RelativeLayout.class);
    target.iv_daiban = Utils.findRequiredViewAsType(source, R.id.iv_daiban, "field 'iv_daiban'", ImageView.class);
    target.iv_daiyue = Utils.findRequiredViewAsType(source, R.id.iv_daiyue, "field 'iv_daiyue'", ImageView.class);
    target.ll_cy = Utils.findRequiredViewAsType(source, R.id.ll_cy, "field 'll_cy'", LinearLayout.class);
    target.rv_cy_module = Utils.findRequiredViewAsType(source, R.id.rv_cy_module, "field 'rv_cy_module'", RecyclerView.class);
    target.cy_list = Utils.findRequiredViewAsType(source, R.id.cy_list, "field 'cy_list'", LinearLayout.class);
    target.ll_yyxt = Utils.findRequiredViewAsType(source, R.id.ll_yyxt, "field 'll_yyxt'", LinearLayout.class);
    target.rv_yy_module = Utils.findRequiredViewAsType(source, R.id.rv_yy_module, "field 'rv_yy_module'", RecyclerView.class);
    target.ll_zjfw = Utils.findRequiredViewAsType(source, R.id.ll_zjfw, "field 'll_zjfw'", LinearLayout.class);
    target.rv_zj_module = Utils.findRequiredViewAsType(source, R.id.rv_zj_module, "field 'rv_zj_module'", RecyclerView.class);
    target.zj_wait = Utils.findRequiredViewAsType(source, R.id.zj_wait, "field 'zj_wait'", LinearLayout.class);
    target.zj_list = Utils.findRequiredViewAsType(source, R.id.zj_list, "field 'zj_list'", LinearLayout.class);
    target.ll_all_module = Utils.findRequiredViewAsType(source, R.id.ll_all_module, "field 'll_all_module'", LinearLayout.class);
    target.ll_all_manager = Utils.findRequiredViewAsType(source, R.id.ll_all_manager, "field 'll_all_manager'", LinearLayout.class);
    target.rv_all_module = Utils.findRequiredViewAsType(source, R.id.rv_all_module, "field 'rv_all_module'", RecyclerView.class);
    // The drawer and the views after it are looked up in the same source as the views above, so
    // the single layout passed in must contain both groups.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.tx_username = Utils.findRequiredViewAsType(source, R.id.tx_username, "field 'tx_username'", TextView.class);
    target.tx_department = Utils.findRequiredViewAsType(source, R.id.tx_department, "field 'tx_department'", TextView.class);
    target.tx_role = Utils.findRequiredViewAsType(source, R.id.tx_role, "field 'tx_role'", TextView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    target.rv_user_info = Utils.findRequiredViewAsType(source, R.id.rv_user_info, "field 'rv_user_info'", RelativeLayout.class);
    target.rv_face = Utils.findRequiredViewAsType(source, R.id.rv_face, "field 'rv_face'", RelativeLayout.class);
    target.rv_sign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rv_sign'", RelativeLayout.class);
    target.rv_change_pwd = Utils.findRequiredViewAsType(source, R.id.rv_change_pwd, "field 'rv_change_pwd'", RelativeLayout.class);
    target.rv_clear_cache = Utils.findRequiredViewAsType(source, R.id.rv_clear_cache, "field 'rv_clear_cache'", RelativeLayout.class);
    target.tx_cache_size = Utils.findRequiredViewAsType(source, R.id.tx_cache_size, "field 'tx_cache_size'", TextView.class);
    target.rv_history_version = Utils.findRequiredViewAsType(source, R.id.rv_history_version, "field 'rv_history_version'", RelativeLayout.class);
    // findRequiredView without a class returns a plain View, so bt_logout, top_view, main_header,
    // rl_change_company and bt_update are checked only for presence, not for type.
    target.bt_logout = Utils.findRequiredView(source, R.id.bt_logout, "field 'bt_logout'");
    // The type check requires the layout to use ImageViewPlus, or a subclass of it, for this id.
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageViewPlus.class);
    target.top_view = Utils.findRequiredView(source, R.id.top_view, "field 'top_view'");
    target.main_header = Utils.findRequiredView(source, R.id.main_header, "field 'main_header'");
    target.rv_quantity_electricity = Utils.findRequiredViewAsType(source, R.id.rv_quantity_electricity, "field 'rv_quantity_electricity'", RecyclerView.class);
    target.refresh = Utils.findRequiredViewAsType(source, R.id.refresh, "field 'refresh'", SmartRefreshLayout.class);
    target.rl_change_company = Utils.findRequiredView(source, R.id.rl_change_company, "field 'rl_change_company'");
    target.tv_company_name = Utils.findRequiredViewAsType(source, R.id.tv_company_name, "field 'tv_company_name'", TextView.class);
    target.bt_update = Utils.findRequiredView(source, R.id.bt_update, "field 'bt_update'");
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_web_version = Utils.findRequiredViewAsType(source, R.id.tv_web_version, "field 'tv_web_version'", TextView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'tv_userName'", TextView.class);
  }

  /**
   * Copies the target into a local and clears the stored reference first, then nulls each field
   * the constructor set, in the same order.
   */
  @Override
  public void unbind() {
    HomeFragment target = this.target;
    // A second call finds the reference already null and throws, so each binding may be unbound at
    // most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the fragment outlive its views without keeping them reachable; any
    // use of these fields afterwards gives a NullPointerException until a new binding is made.
    target.tx_menu = null;
    target.tx_scan = null;
    target.ll_search = null;
    target.tx_daiban_amount = null;
    target.tx_daiyue_amount = null;
    target.fl_mine_right = null;
    target.fl_mine_left = null;
    target.rv_todo = null;
    target.rv_toread = null;
    target.iv_daiban = null;
    target.iv_daiyue = null;
    target.ll_cy = null;
    target.rv_cy_module = null;
    target.cy_list = null;
    target.ll_yyxt = null;
    target.rv_yy_module = null;
    target.ll_zjfw = null;
    target.rv_zj_module = null;
    target.zj_wait = null;
    target.zj_list = null;
    target.ll_all_module = null;
    target.ll_all_manager = null;
    target.rv_all_module = null;
    target.drawer = null;
    target.tx_username = null;
    target.tx_department = null;
    target.tx_role = null;
    target.iv_setting = null;
    target.rv_user_info = null;
    target.rv_face = null;
    target.rv_sign = null;
    target.rv_change_pwd = null;
    target.rv_clear_cache = null;
    target.tx_cache_size = null;
    target.rv_history_version = null;
    target.bt_logout = null;
    target.iv_avator = null;
    target.top_view = null;
    target.main_header = null;
    target.rv_quantity_electricity = null;
    target.refresh = null;
    target.rl_change_company = null;
    target.tv_company_name = null;
    target.bt_update = null;
    target.tv_version = null;
    target.tv_web_version = null;
    target.tv_userName = null;
  }
}
