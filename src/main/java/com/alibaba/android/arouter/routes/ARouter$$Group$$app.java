/*
 * Registers the screens of the "app" group with the ARouter route table. When loadInto runs, it
 * puts one RouteMeta per path into the map the router passes in, so navigation by path string can
 * resolve the activity class and the typed extras it expects. The map belongs to the caller and is
 * only added to here, never read or cleared. Each entry pairs a mixed-case lookup key with a
 * lowercased path stored inside the RouteMeta, both under the group name "app".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.brinovik.prevention.mvp.ui.activity.AboutUsActivity;
import com.brinovik.prevention.mvp.ui.activity.ChangePwdActivity;
import com.brinovik.prevention.mvp.ui.activity.FaceSettingActivity;
import com.brinovik.prevention.mvp.ui.activity.HistoryVersionActivity;
import com.brinovik.prevention.mvp.ui.activity.LoginActivity;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;
import com.brinovik.prevention.mvp.ui.activity.MenuPageActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageCenterActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageSetActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageWorkActivity;
import com.brinovik.prevention.mvp.ui.activity.MyInfoActivity;
import com.brinovik.prevention.mvp.ui.activity.PrivacyActivity;
import com.brinovik.prevention.mvp.ui.activity.PrivateAgreementActivity;
import com.brinovik.prevention.mvp.ui.activity.ResetPwdActivity;
import com.brinovik.prevention.mvp.ui.activity.SearchActivity;
import com.brinovik.prevention.mvp.ui.activity.SearchResultActivity;
import com.brinovik.prevention.mvp.ui.activity.SelectOrgActivity;
import com.brinovik.prevention.mvp.ui.activity.SetAccountActivity;
import com.brinovik.prevention.mvp.ui.activity.SettingPwdActivity;
import com.brinovik.prevention.mvp.ui.activity.SiginActivity;
import com.brinovik.prevention.mvp.ui.activity.SiginUpdateActivity;
import com.brinovik.prevention.mvp.ui.activity.SplashActivity;
import com.brinovik.prevention.mvp.ui.activity.ToDoActivity;
import com.brinovik.prevention.mvp.ui.activity.WebHomeActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements IRouteGroup so the router can fill its table for the "app" group in one call; the
 * class keeps no state of its own.
 */
public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Routes that declare no extras pass null as the parameter map; the trailing -1 and
    // Integer.MIN_VALUE arguments are the same on every route in this group.
    atlas.put("/app/AboutUsActivity", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/app/aboutusactivity", "app", null, -1, Integer.MIN_VALUE));
    // Each parameter map pairs an extra name with a numeric type code; double-brace initialization
    // builds a separate anonymous HashMap subclass for each route that has extras.
    atlas.put("/app/ChangePwdActivity", RouteMeta.build(RouteType.ACTIVITY, ChangePwdActivity.class, "/app/changepwdactivity", "app", new HashMap<String, Integer>() {{put("title", 8); }}, -1, Integer.MIN_VALUE));
    // The key need not match the class name: "/app/DefaultMainActivity" resolves to MainActivity,
    // so callers must use this exact path rather than one derived from the class.
    atlas.put("/app/DefaultMainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/defaultmainactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/FaceSettingActivity", RouteMeta.build(RouteType.ACTIVITY, FaceSettingActivity.class, "/app/facesettingactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/HistoryVersionActivity", RouteMeta.build(RouteType.ACTIVITY, HistoryVersionActivity.class, "/app/historyversionactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/app/loginactivity", "app", new HashMap<String, Integer>() {{put("response_code", 3); }}, -1, Integer.MIN_VALUE));
    // All four extras of this route share one type code; their order inside the map carries no
    // meaning, since HashMap keeps none.
    atlas.put("/app/MenuPageActivity", RouteMeta.build(RouteType.ACTIVITY, MenuPageActivity.class, "/app/menupageactivity", "app", new HashMap<String, Integer>() {{put("spaceId", 8); put("menuId", 8); put("menuType", 8); put("title", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/MessageCenterActivity", RouteMeta.build(RouteType.ACTIVITY, MessageCenterActivity.class, "/app/messagecenteractivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MessageSetActivity", RouteMeta.build(RouteType.ACTIVITY, MessageSetActivity.class, "/app/messagesetactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/MyInfoActivity", RouteMeta.build(RouteType.ACTIVITY, MyInfoActivity.class, "/app/myinfoactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/PrivacyActivity", RouteMeta.build(RouteType.ACTIVITY, PrivacyActivity.class, "/app/privacyactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/PrivateAgreementActivity", RouteMeta.build(RouteType.ACTIVITY, PrivateAgreementActivity.class, "/app/privateagreementactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/ResetPwd", RouteMeta.build(RouteType.ACTIVITY, ResetPwdActivity.class, "/app/resetpwd", "app", new HashMap<String, Integer>() {{put("userName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/SearchActivity", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/app/searchactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SearchResultActivity", RouteMeta.build(RouteType.ACTIVITY, SearchResultActivity.class, "/app/searchresultactivity", "app", new HashMap<String, Integer>() {{put("keyWord", 8); }}, -1, Integer.MIN_VALUE));
    // One map can mix type codes: "handleType" carries a different code from "companys" and
    // "userName".
    atlas.put("/app/SelectOrg", RouteMeta.build(RouteType.ACTIVITY, SelectOrgActivity.class, "/app/selectorg", "app", new HashMap<String, Integer>() {{put("handleType", 3); put("companys", 8); put("userName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/SetAccountActivity", RouteMeta.build(RouteType.ACTIVITY, SetAccountActivity.class, "/app/setaccountactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SettingPwdActivity", RouteMeta.build(RouteType.ACTIVITY, SettingPwdActivity.class, "/app/settingpwdactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SiginActivity", RouteMeta.build(RouteType.ACTIVITY, SiginActivity.class, "/app/siginactivity", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/SiginUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, SiginUpdateActivity.class, "/app/siginupdateactivity", "app", new HashMap<String, Integer>() {{put("title", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/app/splashactivity", "app", new HashMap<String, Integer>() {{put("message", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/app/Todo", RouteMeta.build(RouteType.ACTIVITY, ToDoActivity.class, "/app/todo", "app", new HashMap<String, Integer>() {{put("tab", 3); }}, -1, Integer.MIN_VALUE));
    // "/app/UnRead" leads to MessageWorkActivity, not to MessageCenterActivity, which is
    // registered under its own key above.
    atlas.put("/app/UnRead", RouteMeta.build(RouteType.ACTIVITY, MessageWorkActivity.class, "/app/unread", "app", null, -1, Integer.MIN_VALUE));
    // The stored path is the key lowercased: "/app/WebHomeActivity" keeps "/app/webhomeactivity"
    // inside its RouteMeta, so code that compares the stored path must not expect the original
    // casing.
    atlas.put("/app/WebHomeActivity", RouteMeta.build(RouteType.ACTIVITY, WebHomeActivity.class, "/app/webhomeactivity", "app", new HashMap<String, Integer>() {{put("hasStateBar", 0); put("hasBar", 0); put("url", 8); }}, -1, Integer.MIN_VALUE));
  }
}
