// Stand-in for AMap location (com.amap.api.location.AMapLocationClient): records the user's privacy consent.
package com.amap.api.location;

import android.content.Context;

public class AMapLocationClient {

    private static volatile boolean sPrivacyContains;
    private static volatile boolean sPrivacyShown;
    private static volatile boolean sPrivacyAgreed;

    /**
     * Records that the privacy policy names the location SDK and was shown to the user.
     */
    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
        sPrivacyContains = isContains;
        sPrivacyShown = isShow;
    }

    /**
     * Records whether the user agreed to the privacy policy.
     */
    public static void updatePrivacyAgree(Context context, boolean isAgree) {
        sPrivacyAgreed = isAgree;
    }
}
