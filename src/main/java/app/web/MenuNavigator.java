package app.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.h5offline.core.H5UpdateManager;

import app.autosize.util.ScreenUtils;
import app.base.LanguageUtils;
import app.base.SharedPrefs;
import app.brand.DeviceUtils;
import app.common.ToastUtils;
import com.lxj.xpopup.XPopup;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 菜单跳转工具类
 * <p>
 * 负责根据菜单类型和 URL 构建完整的跳转地址，
 * 并通过路由导航到相应的页面。
 * 包含 H5 应用、模块页面、外部应用等不同类型的跳转处理。
 * </p>
 */
public abstract class MenuNavigator {
    /**
     * 构建模块页面 URL（用于 H5 离线包模块跳转）
     * <p>
     * 处理模块页面的跳转，包含动态构建 URL、
     * 判断离线包模块是否已安装、处理 AI 助手特殊参数等逻辑。
     * </p>
     *
     * @param context 上下文对象
     * @param target  目标模块标识（如 "ai-assistant" 等）
     */
    public static String buildModuleUrl(Context context, String target) {
        String baseUrl = SharedPrefs.getStringValue("base_url");
        if (StringUtils.isNullOrEmpty(baseUrl)) {
            baseUrl = "https://main.vendor.example";
        }

        boolean np = false;
        try {
            H5UpdateManager mgr = H5UpdateManager.getInstance(context);
            np = mgr.isModuleInstalled("mobile-main");
        } catch (Exception e) {
            np = false;
        }
        String npPart = np ? "&np=1" : "";

        String agentPart = "";
        if ("ai-assistant".equals(target)) {
            agentPart = "&agentServer=https://agent.vendor.example/gw/mobile-agent";
        }
        String fullUrl = baseUrl + "/gw/mobile-main/index.html#/" + target
                + "?statusBarHeight=" + ScreenUtils.getStatusBarHeightDp(context)
                + "&server=" + Uri.encode(baseUrl)
                + npPart
                + "&isDark=false"
                + agentPart;

        // 添加认证参数
        fullUrl = buildUrl("", fullUrl);
        return fullUrl;
    }

    /**
     * 构建完整 URL（添加认证参数、菜单 ID、语言等）
     * <p>
     * 在配置的 URL 基础上追加用户认证信息、菜单 ID、
     * 国际化语言参数等，最终生成可用于跳转的完整地址。
     * </p>
     *
     * @param menuId 菜单 ID（可选）
     * @param url    基础 URL（相对路径或完整路径）
     * @return       完整的可跳转 URL
     */
    public static String buildUrl(String menuId, String url) {
        String domain = SharedPrefs.getStringValue("base_url");
        StringBuffer buffer = new StringBuffer();
        if (url.startsWith("http")) {
            buffer.append(url);
        } else if (url.contains("://")) {
            buffer.append(url);
        } else {
            buffer.append(domain);
            buffer.append(url);
        }
        String token = SharedPrefs.getStringValue("token");
        String userName = SharedPrefs.getStringValue("username");
        String realName = SharedPrefs.getStringValue("realname");
        String accountId = SharedPrefs.getStringValue("accountId");
        String unitid = SharedPrefs.getStringValue("unitid");
        String params;
        if (StringUtils.isNotEmpty(menuId)) {
            params = "username=" + Uri.encode(userName) + "&realName=" + Uri.encode(realName) + "&accountId=" + accountId + "&orgId=" +
                    accountId + "&unitId=" + unitid + "&menuId=" + menuId + "&token=bearer " + Uri.encode(token);
        } else {
            params = "username=" + Uri.encode(userName) + "&realName=" + Uri.encode(realName) + "&accountId=" + accountId + "&orgId=" +
                    accountId + "&unitId=" + unitid + "&token=bearer " + Uri.encode(token);
        }

        if (!url.contains("pure=true")) {
            params = "pure=true&" + params;
        }

        if (url.contains("?")) {
            buffer.append("&");
            buffer.append(params);
        } else {
            buffer.append("?");
            buffer.append(params);
        }
        buffer.append("&" + "language=" + LanguageUtils.getLanguageCode());
        buffer.append("&" + "homeType=" + (DeviceUtils.isDigital() ? "new" : "old"));
        return buffer.toString().replace(" ", "%20");
    }

    /**
     * 打开页面（默认配置）
     * <p>
     * 快捷跳转方法，使用默认隐藏标题栏配置。
     * </p>
     *
     * @param context 上下文对象
     * @param url     页面 URL
     */
    public static void open(Context context, String url) {
        open(context, "", url);
    }

    /**
     * 打开页面（带菜单 ID，默认配置）
     *
     * @param context 上下文对象
     * @param menuId  菜单 ID
     * @param url     页面 URL
     */
    public static void open(Context context, String menuId, String url) {
        open(context, menuId, url, false);
    }

    /**
     * 内部跳转相关方法
     * <p>
     * 根据 URL 类型（H5 或外部应用）执行相应的跳转逻辑。
     * </p>
     *
     * @param sysName 系统名称
     * @param menuId  菜单 ID
     * @param url     页面 URL
     * @param hasBar 是否显示标题栏
     */
    public static void openWebPage(Context context, String sysName, String menuId, String url, boolean hasBar) {
        if (StringUtils.isNullOrEmpty(url)) {
            ToastUtils.showContentToast("页面地址不存在！");
            return;
        }
        String fullUrl = buildUrl(menuId, url);
        if (!url.startsWith("http") && url.contains("://")) {
            //外部应用调用
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl)));
            } catch (Exception e) {
                e.printStackTrace();
                if (e.getMessage().contains("exampleapp://login:8888")) {
                    new XPopup.Builder(context)
                            .isDestroyOnDismiss(true)
                            .dismissOnBackPressed(true)
                            .dismissOnTouchOutside(true)
                            .asConfirm(context.getString(R.string.tip),
                                    context.getString(com.brinovik.module_hybird.R.string.you_have_not_install_please_download), null,
                                    context.getString(R.string.sure), () -> {
                                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                                                Uri.parse("https://download.example:88/apk/app-release.apk")));
                                    }, null, true).show();
                }
            }
        } else {
            ARouter.getInstance().build("/web/WebFormActivity")
                    .withString("url", fullUrl)
                    .withString("sysType", sysName)
                    .withString("menuId", menuId)
                    .withBoolean("hasBar", hasBar)
                    .navigation(context);
        }

    }

    /**
     * 打开页面（完整配置）
     * <p>
     * 支持自定义标题栏显示、菜单 ID 等参数，
     * 根据 URL 类型自动选择跳转目标页面。
     * </p>
     *
     * @param context 上下文对象
     * @param menuId  菜单 ID（可选）
     * @param url     页面 URL
     * @param hasBar  是否显示标题栏
     */
    public static void open(Context context, String menuId, String url, boolean hasBar) {
        openWebPage(context, "", menuId, url, hasBar);
    }

    /**
     * 打开模块页面
     * <p>
     * 专门用于 H5 离线包模块的跳转，
     * 使用专门的 URL 构建逻辑。
     * </p>
     *
     * @param context 上下文对象
     * @param target  目标模块标识
     */
    public static void openModule(Context context, String target) {
        if (StringUtils.isEmpty(target)) return;
        String fullUrl = buildModuleUrl(context, target);
        ARouter.getInstance().build("/web/WebFormActivity")
                .withString("url", fullUrl)
                .withString("sysType", "")
                .withString("menuId", "")
                .withBoolean("hasBar", false)
                .withBoolean("hasStateBar", false)
                .navigation(context);
    }

    /**
     * 打开页面（带标题栏控制）
     *
     * @param context 上下文对象
     * @param url     页面 URL
     * @param hasBar  是否显示标题栏
     */
    public static void open(Context context, String url, boolean hasBar) {
        open(context, "", url, hasBar);
    }

    /**
     * 直接打开 URL（不经过菜单处理）
     * <p>
     * 直接使用传入的 URL 进行跳转，
     * 适用于已知完整 URL 的场景。
     * </p>
     *
     * @param context 上下文对象
     * @param url     完整的页面 URL
     */
    public static void openUrl(Context context, String url) {
        if (!StringUtils.isNullOrEmpty(url)) {
            url = buildUrl("", url);
            ARouter.getInstance().build("/web/WebFormActivity")
                    .withString("url", url)
                    .withString("sysType", "")
                    .withString("menuId", "")
                    .withBoolean("hasBar", false)
                    .withBoolean("hasStateBar", false)
                    .navigation(context);
        } else {
            ToastUtils.showContentToast("页面地址不存在！");
        }
    }
}
