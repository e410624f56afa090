/*
 * Path constants under the "/prevent" base, built by appending names, such as LOGIN_PATH =
 * "/prevent/login"; NFC_PATH_BASE stands apart.
 */
package com.brinovik.commonsdk.core;

public interface RouterPath {
    String BASE_PATH = "/prevent";
    String LOGIN_PATH = BASE_PATH +"/login";
    String HOME_PATH = BASE_PATH +"/home";

    String START_PLAN = BASE_PATH +"/startPlan";//开始预案


    /**
     * 扫码启动通用页
     */
    String NFC_PATH_BASE = "/qrcode";
}
