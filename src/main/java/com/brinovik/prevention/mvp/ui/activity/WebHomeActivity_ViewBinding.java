/*
 * Fills WebHomeActivity's view fields from the source layout. These are the drawer, the user name,
 * department, role, avatar and settings icon, the rows for user info, face, signature, password
 * change, cache clearing and version history, the logout and update buttons, the version labels,
 * the root container and the toolbar title. No listeners are set. unbind nulls every field and
 * throws on a second call.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.brinovik.commonsdk.view.widget.ImageViewPlus;
import com.brinovik.prevention.R;

public class WebHomeActivity_ViewBinding implements Unbinder {
  private WebHomeActivity target;

  @UiThread
  public WebHomeActivity_ViewBinding(WebHomeActivity target, View source) {
    this.target = target;

    // Each lookup throws on a missing id or a wrong type, so the layout must contain all
    // twenty-one views.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    // tx_username and tv_userName bind different ids, username and tv_username, so they are
    // separate views.
    target.tx_username = Utils.findRequiredViewAsType(source, R.id.username, "field 'tx_username'", TextView.class);
    target.tx_department = Utils.findRequiredViewAsType(source, R.id.department, "field 'tx_department'", TextView.class);
    target.tx_role = Utils.findRequiredViewAsType(source, R.id.role, "field 'tx_role'", TextView.class);
    target.iv_setting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'iv_setting'", ImageView.class);
    // The rv_ fields are typed as RelativeLayout rows, so the layout must use RelativeLayout or a
    // subclass for them.
    target.rv_user_info = Utils.findRequiredViewAsType(source, R.id.rv_user_info, "field 'rv_user_info'", RelativeLayout.class);
    target.rv_face = Utils.findRequiredViewAsType(source, R.id.rv_face, "field 'rv_face'", RelativeLayout.class);
    target.rv_sign = Utils.findRequiredViewAsType(source, R.id.rv_sign, "field 'rv_sign'", RelativeLayout.class);
    target.rv_change_pwd = Utils.findRequiredViewAsType(source, R.id.rv_change_pwd, "field 'rv_change_pwd'", RelativeLayout.class);
    target.rv_clear_cache = Utils.findRequiredViewAsType(source, R.id.rv_clear_cache, "field 'rv_clear_cache'", RelativeLayout.class);
    target.tx_cache_size = Utils.findRequiredViewAsType(source, R.id.tx_cache_size, "field 'tx_cache_size'", TextView.class);
    target.rv_history_version = Utils.findRequiredViewAsType(source, R.id.rv_history_version, "field 'rv_history_version'", RelativeLayout.class);
    // bt_logout and bt_update are bound as plain View, so their widget type in the layout is not
    // checked.
    target.bt_logout = Utils.findRequiredView(source, R.id.bt_logout, "field 'bt_logout'");
    target.bt_update = Utils.findRequiredView(source, R.id.bt_update, "field 'bt_update'");
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageViewPlus.class);
    // The root id must be a ViewGroup; any other view type under that id makes the bind throw.
    target.mViewParent = Utils.findRequiredViewAsType(source, R.id.root, "field 'mViewParent'", ViewGroup.class);
    target.flContainerOuter = Utils.findRequiredView(source, R.id.fl_container_outer, "field 'flContainerOuter'");
    target.tv_version = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tv_version'", TextView.class);
    target.tv_web_version = Utils.findRequiredViewAsType(source, R.id.tv_web_version, "field 'tv_web_version'", TextView.class);
    target.tv_userName = Utils.findRequiredViewAsType(source, R.id.tv_username, "field 'tv_userName'", TextView.class);
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    WebHomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields makes a repeated unbind throw above instead of clearing
    // again.
    this.target = null;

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
    target.bt_update = null;
    target.iv_avator = null;
    target.mViewParent = null;
    target.flContainerOuter = null;
    target.tv_version = null;
    target.tv_web_version = null;
    target.tv_userName = null;
    target.toolbarTitle = null;
  }
}
