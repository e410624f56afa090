/*
 * Builds the privacy-policy and user-agreement page addresses from the current language code.
 * zh-CN selects the page without a suffix, and any other code is appended after a hyphen, so en
 * gives mobilePrivacy-en.html. Only the policy address adds the app name from resources as a query
 * parameter.
 */
package app.privacy;

import com.brinovik.commonsdk.R;

import app.base.LanguageUtils;
import com.brinovik.commonsdk.utils.ContextHolder;

public abstract class PrivacyUrls {

    public static String getPrivacyPolicyUrl() {
        String language = LanguageUtils.getLanguageCode();
        // zh-CN 不加语言后缀,其他语言追加 "-语言代码"
        return String.format("https://portal.example/gw/app-privacy/mobilePrivacy%s.html?app="
                + ContextHolder.getContext().getString(R.string.app_name), "zh-CN".equals(language) ? "" : "-" + language);
    }

    public static String getUserAgreementUrl() {
        String language = LanguageUtils.getLanguageCode();

        return String.format("https://portal.example/gw/app-privacy/app-userAgreement%s.html",
                "zh-CN".equals(language) ? "" : "-" + language);
    }
}
