/*
 * Collects route path strings for screens and services. Each path is a group segment plus a name,
 * such as "/app/LoginActivity", and several entries build theirs by concatenating the group
 * constants APP and SERVICE. Most screens sit under "/app"; others fall under "/web", "/common",
 * "/face" and "/service".
 */
package com.brinovik.commonsdk.core;

public interface RouterHub {
    String APP_LOGIN = "/app" + "/LoginActivity";//登录页
    String APP_LOGIN_CHEMICAL = "/app" + "/ChemicalLoginActivity";//登录页
    String APP_SPLASH = "/app" + "/SplashActivity";//启动页

    String APP_MAIN_CHEMICAL = "/app" + "/ChemicalMainActivity";//主页面
    String APP_MAIN_DEFAULT = "/app" + "/DefaultMainActivity";//默认项目主页面
    String APP_MAIN = "/app" + "/MainActivity";//主页面
    String APP_MENU = "/app"+"/MenuPageActivity";//全部页面


    String APP_PRIVACY = "/app" + "/PrivacyActivity"; //隐私政策
    String APP_SAFE_SET = "/app" + "/PrivateAgreementActivity";
    String APP_SIGIN_SETTING = "/app" + "/SiginActivity";  //通用签名设置
    String APP_SIGIN_UPDATE = "/app" + "/SiginUpdateActivity";  //签名修改
    String APP_MESSAGE_CENTER = "/app" + "/MessageCenterActivity";  //消息中心


    String APP_SET_ACCOUNT = "/app"+"/SetAccountActivity";  //设置账号
    String APP_PWD_CHANGE = "/app"+"/ChangePwdActivity";  //修改密码
    String APP_PWD_SETTING = "/app"+"/SettingPwdActivity";  //设置密码
    String APP_SELECT_ORG = "/app"+"/SelectOrg";  //选择单位

    String APP_RESET_PWD = "/app"+"/ResetPwd";  //重置密码

    /**
     * Group prefix reused below, so AboutUsActivity resolves to "/app/AboutUsActivity".
     */
    String APP = "/app";

    String APP_TODO = "/app"+"/Todo";  //未读待办
    String APP_SEARCH = "/app"+"/SearchActivity";  //搜索

    /**
     * Written as full literals instead of APP + name; the resulting strings have the same
     * "/app/..." form.
     */
    String UNREAD = "/app/UnRead";
    String SearchResult = "/app/SearchResultActivity";
    String WEB_HOME = "/app/WebHomeActivity";
    String WEB_TV_HOME = "/app/TvWebHomeActivity";
    String HistoryVersionActivity = "/app/HistoryVersionActivity";
    String MyInfoActivity = "/app/MyInfoActivity";
    String FaceSettingActivity = "/app/FaceSettingActivity";

    String WEB = "/web";
    String WEB_PURE = "/web/WebPureActivity";
    String WEB_FORM = "/web/WebFormActivity";

    String COMMON = "/common";
    String COMMON_SCAN = "/common/ScanActivity";

    String FACE = "/face";
    String FaceRecognizeActivity = "/face/FaceRecognizeActivity";//人脸识别
    String FaceRegisterActivity = "/face/FaceRegisterActivity";//人脸注册

    String LoginFaceRecognizeActivity = "/face/LoginFaceRecognizeActivity";//登录人脸识别

    /**
     * 服务
     */
    String SERVICE = "/service";

    /**
     * 注入接口-登录信息
     */
    String LOGIN_INFO_SERVICE = SERVICE + "/LoginInfoService";

    /**
     * Resolves to "/service/page_router".
     */
    String SERVICE_PAGE_ROUTER = SERVICE + "/page_router";

    /**
     * 通用应用设置
     */
    String AboutUsActivity = APP+"/AboutUsActivity";
    String MessageSetActivity = APP+"/MessageSetActivity";

    // 机顶盒增强模块
    String APP_TV_LOGIN = APP + "/TvLoginActivity";
    /**
     * Built from APP like the TV login entry, giving "/app/TvSplashActivity".
     */
    String APP_TV_SPLASH = APP + "/TvSplashActivity";
    String APP_TV_ORG_SELECT = APP + "/TvOrgSelectActivity";
    String APP_TV_SETTINGS = APP + "/TvSettingsActivity";
}
