/*
 * Turns menu and link targets into full addresses and opens them. `getAllUrl` prefixes relative
 * paths with `base_url` and swaps between two fixed hosts. For the app's own addresses it also
 * appends the login parameters, a `menuId` when one is given, and the language. The `jumpWebview`
 * overloads lead into the four-argument version, where `hasBar` defaults to false and `menuId` to
 * empty. That version sends custom-scheme links to the system with `ACTION_VIEW` and every other
 * link to `WebFormActivity` through ARouter. `serverJumpWebview` always uses `WebFormActivity` and
 * marks the page as opened from the server.
 */
package com.brinovik.prevention.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import app.base.SharedPrefs;
import app.base.LanguageUtils;
import com.lxj.xpopup.XPopup;
import com.brinovik.commonsdk.utils.TextUtils;
import app.common.ToastUtils;
import com.brinovik.prevention.R;

/**
 * 菜单跳转等相关方法管理器
 */

public class MenuUtil {

    /**
     * 跳转到web页面（默认不显示导航栏）
     *
     * @param context
     * @param url     超链地址
     */
    public static void jumpWebview(Context context, String url) {
        jumpWebview(context, "", url);
    }

    /**
     * @param context
     * @param hasBar 为true 显示顶部导航栏
     */
    public static void openThirdPage(Context context, String url, boolean hasBar) {
        // The empty `menuId` keeps the `menuId` parameter out of the url.
        jumpWebview(context, "", url, hasBar);
    }

    /**
     * Unlike `jumpWebview`, this never hands custom schemes to the system. It always routes to
     * `WebFormActivity` with `fromServer` set to true.
     */
    public static void serverJumpWebview(Context context, String url) {
        if (!TextUtils.isNullString(url)) {

            String fullUrl = MenuUtil.getAllUrl("", url);

            ARouter.getInstance()
                    .build("/web/WebFormActivity")
                    .withString("url", fullUrl)
                    .withString("sysType", "")
                    .withString("menuId", "")
                    .withBoolean("hasBar", false)
                    .withBoolean("fromServer", true)
                    .navigation(context);
        } else {
            ToastUtils.showToast("页面地址不存在！");
        }


    }

    /**
     * 跳转到web页面（默认不显示导航栏）
     */
    public static void jumpWebview(Context context, String menuId, String url) {
        jumpWebview(context, menuId, url, false);
    }

    /**
     * @param context
     * @param menuId
     * @param url
     * @param hasBar  为true 显示导航栏
     */
    public static void jumpWebview(Context context, String menuId, String url, boolean hasBar) {
        if (!TextUtils.isNullString(url)) {
            String fullUrl = getAllUrl(menuId, url);
            if (!url.startsWith("http") && url.contains("://")) {
                try {
                    Uri uri = Uri.parse(fullUrl);
                    context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                    String s = e.getMessage();
                    // When `startActivity` finds no handler, the exception message is checked for
                    // one particular scheme address. On a match, a confirm dialog opens a download
                    // link in the browser. Any other failure only shows a toast.
                    if (s != null && s.contains("ynhlxt://login:8888")) {
                        new XPopup.Builder(context)
                                .isDestroyOnDismiss(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asConfirm(context.getString(R.string.tip),
                                        context.getString(R.string.you_have_not_install_please_download),
                                        null,
                                        context.getString(R.string.sure),
                                        () -> {
                                            Uri uri = Uri.parse("https://downloads.example:88/apk/app-release.apk");
                                            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                                        },
                                        null,
                                        true)
                                .show();
                    } else {
                        ToastUtils.showToast("无法打开该链接！");
                    }

                }
                // Returning here keeps custom-scheme links out of `WebFormActivity`, whether or
                // not the launch succeeded.
                return;

            }
            ARouter.getInstance()
                    .build("/web/WebFormActivity")
                    .withString("url", fullUrl)
                    .withString("sysType", "")
                    .withString("menuId", menuId)
                    .withBoolean("hasBar", hasBar)
                    .navigation(context);
        } else {
            ToastUtils.showToast("页面地址不存在！");
        }

    }

    /**
     * There are three cases. An address starting with "http" or containing "://" is kept as given.
     * Anything else is appended to `base_url`, and then one fixed host is rewritten to the other,
     * in one direction or the other depending on `MenusStore.isWhaq(url)`.
     */
    public static String getAllUrl(String menuId, String url) {
        String host = SharedPrefs.getStringValue("base_url");
        StringBuffer uri = new StringBuffer();
        if (url.startsWith("http")) {
            uri.append(url);
        } else if (url.contains("://")) {
            uri.append(url);

        } else {
            uri.append(host).append(url);
            String formatUrl = uri.toString();
            if (MenusStore.getInstance().isWhaq(url)) {
                formatUrl = formatUrl.contains("https://site-one.example") ? formatUrl.replace("https://site-one.example", "https://site-two.example") : formatUrl;
            } else {

                formatUrl = formatUrl.contains("https://site-two.example") ? formatUrl.replace("https://site-two.example", "https://site-one.example") : formatUrl;
            }
            uri = new StringBuffer(formatUrl);
        }

        // Foreign addresses get only space encoding and never receive the token or user data.
        if (!isOwnUrl(host, url)) {
            return uri.toString().replace(" ", "%20");
        }

        String token = SharedPrefs.getStringValue("token");
        String username = SharedPrefs.getStringValue("username");
        String realname = SharedPrefs.getStringValue("realname");
        String accountId = SharedPrefs.getStringValue("accountId");
        String unitId = SharedPrefs.getStringValue("unitcode");
        String args =
                TextUtils.isNotNull(menuId) ? "username=" + Uri.encode(username) + "&realName=" + Uri.encode(realname) + "&accountId=" + accountId
                        + "&orgId=" + accountId
                        + "&unitId=" + unitId + "&menuId=" + menuId + "&token=bearer " + Uri.encode(token)
                        : "username=" + Uri.encode(username) + "&realName=" + Uri.encode(realname) + "&accountId=" + accountId
                                + "&orgId=" + accountId
                                + "&unitId=" + unitId + "&token=bearer " + Uri.encode(token);
        // "pure=true" is added only when the original url does not already contain it, so it never
        // appears twice.
        if (!url.contains("pure=true")) {
            args = "pure=true&" + args;
        }
        // The '?' test looks at the original url, not at `base_url`, to choose between '&' and '?'
        // before the parameters.
        if (url.contains("?")) {
            uri.append("&").append(args);
        } else {
            uri.append("?").append(args);
        }

        uri.append("&language=" + LanguageUtils.getLanguageCode());
        return uri.toString().replace(" ", "%20");
    }

    private static boolean isOwnUrl(String baseUrl, String url) {
        if (!url.startsWith("http") && !url.contains("://")) {
            return true;
        }
        if (TextUtils.isNullString(baseUrl)) {
            return false;
        }
        Uri base = Uri.parse(baseUrl);
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

}
