/*
 * Manages the login session. It saves and clears user preferences and in-memory stores, and opens
 * web pages with the user's credentials appended. After login, `toHomePage` decides between a web
 * home page and the native `MainActivity`. It does this by matching the `base_url` host against
 * server lists from a plain or encrypted home-page configuration. That configuration comes from
 * the remote config, or from a bundled asset when the remote one is empty. The static `isLogined`
 * flag is set by `toHomePage` and cleared by `loginOut`.
 */
package com.brinovik.prevention.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import app.core.X5Util;
import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jess.arms.integration.EventMessage;
import com.jess.arms.utils.DataHelper;
import app.base.SharedPrefs;
import app.base.LanguageUtils;
import com.jess.arms.utils.Log;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.AesUtil;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.commonsdk.utils.TextUtils;
import com.brinovik.face.utils.UrlUtils;
import com.brinovik.module_hybird.http.RetrofitManager;
import com.brinovik.module_hybird.utils.LocalStore;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;

import org.greenrobot.eventbus.EventBus;

/**
 * 登录相关工具
 */

public class LoginUtil {
    /**
     * `afterLogin` does not change this flag. It turns true only when `toHomePage` runs.
     */
    public static boolean isLogined;

    /**
     * 跳转到web页面
     * @param context
     * @param url  超链地址
     *
     */
    public static void jumpWebview(Context context, String url) {
        // An empty url does nothing: no page is opened and no message is shown.
        if (! TextUtils.isNullString(url)) {
            String host = DataHelper.getStringSF(context, "base_url");
            // The url is appended to `base_url` with no separator. The parameters added next begin
            // with '&', so the url is expected to already contain a '?' query.
            StringBuffer sb = new StringBuffer(host).append(url);
            String token = DataHelper.getStringSF(context, "token");
            String username = DataHelper.getStringSF(context, "username");
            DataHelper.getStringSF(context, "realname");

            // Username and token are URI-encoded, but `accountId` and `unitid` are not. The space
            // after "bearer" becomes %20 through the replace below.
            sb.append("&username=" + Uri.encode(username) + "&accountId=" + DataHelper.getStringSF(context, "accountId")
                    + "&unitId=" + DataHelper
                    .getStringSF(context, "unitid") + "&token=bearer " + Uri.encode(token));
            ARouter.getInstance()
                    .build("/web/WebFormActivity")
                    .withString("url", sb.toString().replace(" ", "%20"))
                    .withBoolean("hasBar", false)
                    .navigation();
        }


    }

    public static void afterLogin(LoginInfo loginInfo) {
        // 登录成功后，如果有旧的缓存，先清除
        clearUserCache();
        // 保存新用户信息
        UserInfoStore.getInstance().setLoginInfos(loginInfo);
    }

    /**
     * Removes the listed preference keys and resets the in-memory menu, Retrofit, user-info and
     * local login stores. `base_url` is not in the list, so the server address survives a user
     * change.
     */
    public static void clearUserCache() {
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
        SharedPrefs.removeValue("face_has_exist");
        MenusStore.getInstance().clear();
        RetrofitManager.clear();
        UserInfoStore.clear();
        LocalStore.getInstance().clearLogin();

    }

    /**
     * The token is stored twice: raw under "token", and with a "bearer " prefix under
     * "Authorization".
     */
    public static void spSave(String token, String userId, String accountId) {
        SharedPrefs.putStringValue("token", token);
        SharedPrefs.putStringValue("user_id", userId);
        SharedPrefs.putStringValue("account_id", accountId);
        SharedPrefs.putStringValue("Authorization", "bearer " + token);

    }


    /**
     * Only resets the flag and the config cache, then posts the exit-login event. Whatever
     * subscribes to that event performs the rest of the logout.
     */
    public static void loginOut() {

        isLogined = false;
        ConfigUtil.clear();
        EventBus.getDefault()
                .post(new EventMessage(ContextHolder.getString2(R.string.exit_login), 1192741));

    }


    /**
     * Chooses the web home when `base_url` matches the home configuration or the stored
     * `IS_H5_HOME` flag is set. The choice is recorded in `LocalStore.isH5HomePage`.
     */
    public static void toHomePage(FragmentActivity context) {
        isLogined = true;
        final String url = SharedPrefs.getStringValue("base_url");
        if (isH5HomePage(url) || SharedPrefs.getBooleanValue("IS_H5_HOME")) {
            LocalStore.isH5HomePage = true;
            String fullUrl = MenuUtil.getAllUrl("", url) + "&language=" + LanguageUtils.getLanguageCode() + "&_init=true";
            ARouter.getInstance()
                    .build("/app/WebHomeActivity")
                    .withBoolean("hasBar", false)
                    .withString("url", fullUrl)
                    .navigation(context);
        } else {
            LocalStore.isH5HomePage = false;
            context.startActivity(new Intent(context, MainActivity.class));

        }
    }

    public static boolean isH5HomePage(String url) {
        if (TextUtils.isNull(url)) {
            return false;
        }
        if (url.endsWith("/")) {
            url = url.substring(0, url.length() - 1);
        }
        return oldParseHome(url) || aesParseHome(url);
    }

    /**
     * Uses the remote "homePage_config", or the bundled config.json when that is empty. A match in
     * `nativeServer` wins and returns false. Otherwise the url is a web home when any `h5Server`
     * entry contains its host.
     */
    private static boolean oldParseHome(String url) {
        try {
            String jsonStr = ConfigUtil.getConfig("homePage_config");

            if (TextUtils.isNull(jsonStr)) {
                jsonStr = X5Util.readAssetText(Laucher.getInstance().getApplication(), "config.json");
            }
            if (TextUtils.isNull(jsonStr)) {
                return false;
            }
            JSONObject jsonObject = JSON.parseObject(jsonStr);
            if (isNativeHomePage(url, jsonObject)) {
                return false;
            }
            JSONArray jsonArray = jsonObject.getJSONArray("h5Server");

            String host = UrlUtils.getHost(url, false);
            boolean isH5Server = jsonArray.toJavaList(String.class)
                    .stream()
                    .anyMatch(h5Server -> h5Server.contains(host));
            Log.i("oldParseHome", isH5Server + "");
            return isH5Server;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Decrypts the remote "homePage_config_aes", or the bundled config.aes when that is empty. A
     * true "data" flag makes any url a web home. Otherwise the host is matched against `h5Server`
     * as in `oldParseHome`. Any decrypt, parse or lookup failure returns false.
     */
    private static boolean aesParseHome(String url) {
        try {
            String jsonStr = ConfigUtil.getConfig("homePage_config_aes");
            String jsonAES = AesUtil.decrypt(
                    TextUtils.isNull(jsonStr) ? X5Util.readAssetText(Laucher.getInstance()
                            .getApplication(), "config.aes") : jsonStr, "ythCloudPlatform");
            JSONObject jsonObject = JSON.parseObject(jsonAES);
            JSONArray jsonArray = jsonObject.getJSONArray("h5Server");
            Boolean isH5Server = jsonObject.getBoolean("data");
            if (isH5Server != null && isH5Server) {
                return true;
            }
            boolean isH5ServerNew = isH5Server != null && isH5Server;

            String host = UrlUtils.getHost(url, false);
            if (isH5ServerNew) {
                isH5ServerNew = true;
            } else {
                isH5ServerNew = jsonArray.toJavaList(String.class)
                        .stream()
                        .anyMatch(h5Server -> h5Server.contains(host));
            }
            Log.i("aesParseHome", isH5ServerNew + " isH5Server=" + (isH5Server != null && isH5Server));
            return isH5ServerNew;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * False when the `nativeServer` array is missing or on any exception. Otherwise true when any
     * entry contains the url's host.
     */
    public static boolean isNativeHomePage(String url, JSONObject jsonObject) {
        try {
            JSONArray jsonArray = jsonObject.getJSONArray("nativeServer");
            String host = UrlUtils.getHost(url, false);
            boolean isNativeServer =
                    jsonArray != null && jsonArray.toJavaList(String.class)
                            .stream()
                            .anyMatch(nativeServer -> nativeServer.contains(host));
            return isNativeServer;
        } catch (Exception ignored) {
        }
        return false;
    }


}
