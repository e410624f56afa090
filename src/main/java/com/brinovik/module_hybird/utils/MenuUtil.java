/*
 * Builds full web page URLs from relative or absolute addresses and opens them in the in-app
 * WebFormActivity route through ARouter, or through a system VIEW intent. getAllUrl puts the
 * stored base_url in front of relative paths. For addresses on the app's own server it also
 * appends login fields read from SharedPrefs, a pure flag and the language code. jumpWebview picks
 * the route from the url's scheme. serverJumpWebview always uses the in-app route, with no menu id
 * and a fromServer flag.
 */
package com.brinovik.module_hybird.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import app.base.SharedPrefs;
import app.base.LanguageUtils;
import com.lxj.xpopup.XPopup;
import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.utils.TextUtils;
import app.common.ToastUtils;

/**
 * <p>Description:处理web菜单<p>
 */
public class MenuUtil {

    /**
     * Passes an empty menu id, so getAllUrl adds no menuId parameter.
     */
    public static void openThirdPage(Context context, String url,boolean hasBar) {
        jumpWebview(context,"",url,hasBar);
    }

    /**
     * 服务器跳转地址页面
     */
    public static void serverJumpWebview(Context context, String redirectUrl) {
        if (!TextUtils.isNullString(redirectUrl)) {
            String menuId = "";
            String url = getAllUrl(menuId,redirectUrl);
            // Always opens the in-app web page, whatever the scheme, and marks it with fromServer.
            ARouter.getInstance()
                    .build("/web/WebFormActivity")
                    .withString("url", url)
                    .withString("sysType", "")
                    .withString("menuId", menuId)
                    .withBoolean("hasBar",false)
                    .withBoolean("fromServer", true)
                    .navigation(context);
        }else {
            ToastUtils.showToast("页面地址不存在！");
        }
    }

    public static void jumpWebview(Context context,String menuId,String url) {
        jumpWebview(context,menuId, url, false);
    }


    public static void jumpWebview(Context context,String menuId,String url,boolean hasBar) {
        if (!TextUtils.isNullString(url)) {
            String realUrl = getAllUrl(menuId,url);
            // The route is chosen from the original url: http(s) addresses and relative paths open
            // in the in-app page, and any other scheme goes to the system as a VIEW intent.
            if (url.startsWith("http")|| !url.contains("://")) {
                ARouter.getInstance()
                        .build("/web/WebFormActivity")
                        .withString("url", realUrl)
                        .withString("sysType", "")
                        .withString("menuId", menuId)
                        .withBoolean("hasBar", hasBar)
                        .navigation(context);
            } else {
                try {
                    Intent intent = new Intent("android.intent.action.VIEW",
                            Uri.parse(realUrl));
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    // startActivity throws when no installed app handles the scheme. Only a
                    // failure whose message names this particular address shows a dialog offering
                    // a download; any other failure is just logged.
                    if (e.getMessage().contains("ynhlxt://login:8888")) {
                        new XPopup.Builder(context)
                                .isDestroyOnDismiss(true)
                                .dismissOnBackPressed(true)
                                .dismissOnTouchOutside(true)
                                .asConfirm(context.getString(R.string.tip),
                                        context.getString(com.brinovik.module_hybird.R.string.you_have_not_install_please_download),
                                        null,
                                        context.getString(R.string.sure),
                                        () -> {
                                            Intent intent = new Intent("android.intent.action.VIEW",
                                                    Uri.parse("https://download.example:88/apk/app-release.apk"));
                                            context.startActivity(intent);
                                        }, null, true)
                                .show();

                    }
                }
            }
        } else {
            ToastUtils.showToast("页面地址不存在！");
        }
    }

    /**
     * Example: for url "page/a?x=1" the result is base_url +
     * "page/a?x=1&pure=true&username=…&realName=…&accountId=…&orgId=…&unitId=…&token=bearer%20…&language=<code>",
     * with username, realName and token passed through Uri.encode.
     */
    public static String getAllUrl(String menuId, String url) {

        String base_url = SharedPrefs.getStringValue("base_url");
        StringBuffer urlStb = new StringBuffer();
        if (url.startsWith("http")) {
            urlStb.append(url);
        } else if (url.contains("://")) {
            urlStb.append(url);
        } else {
            urlStb.append(base_url).append(url);
            String s = urlStb.toString();
            urlStb = new StringBuffer(s);
        }

        // Addresses on another host or port get no login fields; only their spaces are turned into
        // %20.
        if (!isOwnUrl(base_url, url)) {
            return urlStb.toString().replace(" ", "%20");
        }

        String token = SharedPrefs.getStringValue("token");
        String pername = SharedPrefs.getStringValue("username");
        String realname = SharedPrefs.getStringValue("realname");

        String accountId = SharedPrefs.getStringValue("accountId");
        // orgId is sent with the accountId value.
        String departId = accountId;
        String unitcode = SharedPrefs.getStringValue("unitcode");
        String result;
        if (TextUtils.isNotNull(menuId)) {
            result = "username=" + Uri.encode(pername) + "&realName=" + Uri.encode(realname) + "&accountId=" + accountId + "&orgId="+ departId +"&unitId=" + unitcode + "&menuId=" + menuId + "&token=bearer "+Uri.encode(token);
        } else {
            result = "username=" + Uri.encode(pername) + "&realName=" + Uri.encode(realname) + "&accountId=" + accountId + "&orgId="+ departId +"&unitId=" + unitcode + "&token=bearer "+Uri.encode(token);
        }

            // The check is a plain substring test, so pure=true anywhere in the url stops the flag
            // from being added again.
            if(!url.contains("pure=true")){
                //纯H5标识
                result = "pure=true&"+result;
            }
        if (url.contains("?")) {
            //直接拼接
            urlStb.append("&").append(result);
        } else {
            urlStb.append("?").append(result);
        }

        //后面拼接语言字段
        String lang = LanguageUtils.getLanguageCode();
        // Always joined with "&", which works because the query was already opened above.
        result = "&language=" + lang;
        urlStb.append(result);

        String s = urlStb.toString();
        String replace = s.replace(" ", "%20");
        return replace;
    }

    /**
     * Relative paths count as own. For absolute URLs the host must match case-insensitively and
     * the port must be equal. Uri.getPort gives -1 for an omitted port, so an address with an
     * explicit default port does not match one without. The scheme is not compared, and an empty
     * base_url makes every absolute URL foreign.
     */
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
