/*
 * Manages login state and picks which home screen to open. saveLogin and logout both go through
 * clearLoginCache, which wipes stored user and menu keys plus the in-memory user stores. Before
 * clearing, saveLogin unregisters push on the previous server when the base URL has changed.
 * isH5Url decides whether a server is served as a web home by checking, in order, the plain JSON
 * config, the AES-encrypted config and a whitelist. openHome combines that result with the
 * IS_H5_HOME flag and a TV brand check to choose a route and set SecureStorage.enabled.
 */
package app.core;

import androidx.fragment.app.FragmentActivity;

import com.brinovik.module_hybird.http.RetrofitManager;
import app.base.LanguageUtils;
import app.base.LogHelper;
import app.base.SharedPrefs;
import app.web.MenuNavigator;
import app.web.SecureStorage;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.core.RouterHub;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.AesUtil;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.prevention.R;

import com.brinovik.face.utils.UrlEncoder;

import org.greenrobot.eventbus.EventBus;

import com.jess.arms.integration.EventMessage;

import com.alibaba.android.arouter.launcher.ARouter;

import app.brand.DeviceUtils;

public 
abstract class LoginHelper {
  
  public static boolean homeLaunched = false;

  /**
   * Reads the encrypted config from AppConfigLoader, or from the bundled config.aes asset when
   * that is empty, and decrypts it with a fixed key. It accepts every URL when "data" is true;
   * otherwise it accepts the URL when an h5Server entry contains it. Any exception, including a
   * missing h5Server array, returns false.
   */
  private static boolean isH5ServerByAes(String url) {
    try {
      String aesConfig = AppConfigLoader.getBaseConfigValue("homePage_config_aes");
      if (StringUtils.isEmpty(aesConfig)) {
        aesConfig = X5Util.readAssetText(App.getInstance().getApplication(), "config.aes");
      }
      JSONObject aesObject = JSON.parseObject(AesUtil.decrypt(aesConfig, "CONFIG_AES_KEY16"));
      JSONArray jsonArray = aesObject.getJSONArray("h5Server");
      Boolean isH5Server = aesObject.getBoolean("data");
      // A missing "data" is normalized to false, so unboxing it on the next line cannot throw.
      if (isH5Server == null || !isH5Server) {
        isH5Server = false;
      }
      if (isH5Server) return true;
      String baseUrl = UrlEncoder.encode(url, false);
      // isH5Server is always false at this point. The match uses containment, so an entry matches
      // when the encoded URL appears anywhere inside it.
      boolean result = isH5Server || jsonArray.toJavaList(String.class).stream().anyMatch(s -> s.contains(baseUrl));
      LogHelper.info("aesParseHome", result + " isH5Server=" + isH5Server);
      return result;
    } catch (Exception e) {
      e.printStackTrace();
      return false;
    }
  }

  /**
   * cid and token are read before clearLoginCache(), which removes the token. They are needed to
   * unregister push on the old server; the cid is the device's and is kept for the new login.
   */
  public static void saveLogin(LoginInfo data) {

    // 退出上次登录的服务器
    String cid = SharedPrefs.getStringValue("getui_push_cid");
    String token = SharedPrefs.getStringValue("token");
    String currentBaseUrl = SharedPrefs.getStringValue("base_url");
    String lastLoginBaseUrl = SharedPrefs.getStringValue("last_login_base_url");
    // Push is unregistered only when the cid, token and last login URL are all present and the
    // last login URL differs from the current base URL. A first login on a device, with no
    // last_login_base_url, skips this.
    if (!StringUtils.isNullOrEmpty(cid)
            && !StringUtils.isNullOrEmpty(token)
            && !StringUtils.isNullOrEmpty(lastLoginBaseUrl)
            && !lastLoginBaseUrl.equals(currentBaseUrl)) {
      LogHelper.verbose("LoginUtil", "检测到服务器切换，注销旧服务器推送: " + lastLoginBaseUrl + " -> " + currentBaseUrl);
      PushHelper.unregisterPushSync(lastLoginBaseUrl, token, cid);
    }

    clearLoginCache();
    // The new login info is stored after the clear, so the clear cannot wipe it.
    UserInfoStore.getInstance().setLoginInfos(data);
    // Recording the current base URL here is what lets the next saveLogin detect a server switch.
    SharedPrefs.putStringValue("last_login_base_url", currentBaseUrl);
  }

  /**
   * Removes the user, token and menu keys, then clears the menu manager, Retrofit state, user info
   * store and secure storage. base_url, last_login_base_url and the push cid are not removed, so
   * the chosen server and the push cid survive logout.
   */
  public static void clearLoginCache() {

    SharedPrefs.removeValue("userid");
    SharedPrefs.removeValue("unitname");
    SharedPrefs.removeValue("realname");
    SharedPrefs.removeValue("usercode");
    SharedPrefs.removeValue("unitcode");
    SharedPrefs.removeValue("avator");
    SharedPrefs.removeValue("accountId");
    SharedPrefs.removeValue("companyname");
    SharedPrefs.removeValue("cbsOrgId");
    SharedPrefs.removeValue("singinPath");
    SharedPrefs.removeValue("menu_json_new");
    SharedPrefs.removeValue("home_menus_json");
    SharedPrefs.removeValue("token");
    SharedPrefs.removeValue("msg_token");

    SharedPrefs.removeValue("user_id");
    SharedPrefs.removeValue("account_id");
    SharedPrefs.removeValue("manage_module_cache");
    SharedPrefs.removeValue("_sp_she_menu");
    SharedPrefs.removeValue("user_sign");

    MenuManager.getInstance().clearMenus();
    RetrofitManager.clear();

    UserInfoStore.clear();
    SecureStorage.getInstance().clear();
  }

  private static boolean isWhitelisted(String url) {
    return UrlWhitelist.contains(url);
  }

  /**
   * Only one trailing slash is stripped, so a URL and the same URL ending in / are checked alike.
   * The checks short-circuit left to right, so the AES config is decrypted only when the plain
   * config does not match.
   */
  public static boolean isH5Url(String url) {
    if (StringUtils.isEmpty(url)) return false;
    if (url.endsWith("/")) {
      url = url.substring(0, url.length() - 1);
    }
    return isH5ServerLegacy(url) || isH5ServerByAes(url) || isWhitelisted(url);
  }

  /**
   * True when any nativeServer entry contains the encoded URL. A missing array or any exception
   * gives false.
   */
  public static boolean isNativeServer(String url, JSONObject configObject) {
    try {
      JSONArray jsonArray = configObject.getJSONArray("nativeServer");
      String baseUrl = UrlEncoder.encode(url, false);
      return jsonArray != null && jsonArray.toJavaList(String.class).stream().anyMatch(it -> it.contains(baseUrl));
    } catch (Exception ignore) {
      return false;
    }
  }

  /**
   * Clears the login and config caches, resets homeLaunched, then posts the exit-login message
   * with code 1192741 on the default EventBus for its subscribers.
   */
  public static void logout() {
    LoginHelper.clearLoginCache();
    homeLaunched = false;
    AppConfigLoader.clearConfigCache();
    EventBus.getDefault().post(new EventMessage(ContextHolder.getString2(R.string.exit_login), 1192741));
  }

  private static boolean isH5ServerLegacy(String url) {
    boolean result = false;
    try {
      String baseConfigValue = AppConfigLoader.getBaseConfigValue("homePage_config");
      if (StringUtils.isEmpty(baseConfigValue)) {
        baseConfigValue = X5Util.readAssetText(App.getInstance().getApplication(), "config.json");
      }
      // When both the remote value and the config.json asset are empty, the URL is not H5 by this
      // check.
      if (StringUtils.isEmpty(baseConfigValue)) return false;
      JSONObject urlListJSONObject = JSON.parseObject(baseConfigValue);
      // A nativeServer match takes priority over h5Server here, though isH5ServerByAes can still
      // return true for the same URL.
      if (isNativeServer(url, urlListJSONObject)) return false;
      JSONArray jsonArray = urlListJSONObject.getJSONArray("h5Server");
      String baseUrl = UrlEncoder.encode(url, false);
      result = jsonArray.toJavaList(String.class).stream().anyMatch(it -> it.contains(baseUrl));
      LogHelper.info("oldParseHome", result + "");
    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  public static void openHome(FragmentActivity activity) {
    LoginHelper.homeLaunched = true;
    // TV brand devices always get the web home with platform=tv and skip the isH5Url check.
    if (DeviceUtils.isTvBrand()) {
      SecureStorage.enabled = true;
      String url = MenuNavigator.buildUrl("", SharedPrefs.getStringValue("base_url"));
      url = url + "&language=" + LanguageUtils.getLanguageCode() + "&_init=true&platform=tv";
      ARouter.getInstance()
              .build("/app/TvWebHomeActivity")
              .withBoolean("hasBar", false)
              .withString("url", url)
              .navigation(activity);
    } else {
      String homeFeatureUrl = SharedPrefs.getStringValue("base_url");
      // The web home opens when the base URL is H5 by config or when IS_H5_HOME is set.
      // SecureStorage.enabled is true for both web homes and false for the native main screen.
      if (isH5Url(homeFeatureUrl) || SharedPrefs.getBooleanValue("IS_H5_HOME")) {
        SecureStorage.enabled = true;
        String url = MenuNavigator.buildUrl("", homeFeatureUrl);
        url = url + "&language=" + LanguageUtils.getLanguageCode() + "&_init=true";
        ARouter.getInstance()
                .build("/app/WebHomeActivity")
                .withBoolean("hasBar", false)
                .withString("url", url)
                .navigation(activity);
      } else {
        SecureStorage.enabled = false;
        ARouter.getInstance()
                .build(RouterHub.APP_MAIN_DEFAULT)
                .navigation(activity);
      }
    }
  }
}
