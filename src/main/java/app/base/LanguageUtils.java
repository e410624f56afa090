/*
 * Keeps the user's app language in shared preferences and applies it as the locale of a Context. A
 * fixed list of LanguageInfo entries links display names to codes and locale tags. setLanguage
 * turns a chosen display name into a code, saves it and notifies the one registered listener.
 * applyCurrentLanguage reads the saved code back and returns a context built with that locale.
 * Lookups that match nothing fall back to the Simplified Chinese entry or to "zh-CN".
 */
package app.base;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public abstract class LanguageUtils {
    /**
     * Fallback entry, returned by findByTag whenever no display name matches.
     */
    private static final LanguageInfo defaultLanguage = new LanguageInfo("zh-CN", "简体中文", "zh-CN", true);

    /**
     * Only one listener is kept; each setChangeListener call replaces the previous one, and
     * passing null clears it.
     */
    private static LanguageChangeListener changeListener;

    // Mapping "Language Display Name" <-> "ISO Language Code"
    // 中文作为默认语言
    public static List<LanguageInfo> languages = Arrays.asList(
            defaultLanguage
            , new LanguageInfo("en-US", "English", "en-US", false)
            , new LanguageInfo("pt-BR", "Português", "pt-BR", false)
            , new LanguageInfo("lo-LA", "ພາສາລາວ", "lo-LA", false)
            , new LanguageInfo("vi-VN", "Tiếng Việt", "vi-VN", false)
    );

    /**
     * Matches on getName(), the display name, not the code; the result is never null because a
     * miss returns defaultLanguage.
     */
    public static LanguageInfo findByTag(String tag) {
        for (LanguageInfo languageInfo : languages) {
            if (languageInfo.getName().equals(tag)) {
                return languageInfo;
            }
        }
        return defaultLanguage;
    }

    public static String getSavedLanguage() {
        // Reads the key that saveLanguage writes, giving "zh-CN" when nothing has been stored yet.
        return SharedPrefs.getStringWithDefault("selected_language_new",
                "zh-CN");
    }

    public static String getLanguageName(Context context) {
        try {
            String code = getSavedLanguage();
            for (LanguageInfo languageInfo : languages) {
                if (languageInfo.getCode().equals(code)) {
                    return languageInfo.getName();
                }
            }

            // Reached when no entry has the saved code.
            return findByTag("zh-CN").getName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "简体中文";
    }


    //获取当前语言
    public static String getLanguageCode() {
        // Same lookup as getLanguageName but returns the locale tag, e.g. a saved "en-US" yields
        // that entry's tag "en-US".
        try {
            String code = getSavedLanguage();
            String zh = "zh-CN";
            for (LanguageInfo languageInfo : languages) {
                if (languageInfo.getCode().equals(code)) {
                    return languageInfo.getLocaleTag();
                }
            }
            return findByTag(zh).getLocaleTag();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "zh-CN";
    }


    private static Locale toLocale(String tag) {

        // Any tag containing "pt-BR" maps to language "pt" and country "BR".
        if (tag.contains("pt-BR")) {
            return new Locale("pt", "BR");
        }
        // Otherwise the first two hyphen parts become language and country, e.g. "vi-VN" gives
        // Locale("vi", "VN"); a tag with no hyphen, such as "zh", becomes a language-only Locale,
        // and parts after the second are ignored.
        String[] parts = tag.split("-");
        return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(tag);
    }

    // Wraps the context with the saved language
    public static Context applyCurrentLanguage(Context context) {
        return updateContextLocale(context, getSavedLanguage());
    }

    // This is where we'll save the user's language preference locally.
    private static void saveLanguage(Context context, String code) {
        // commit() writes synchronously, so the new code is stored before setLanguage notifies the
        // listener.
        context.getApplicationContext()
                .getSharedPreferences("config", Context.MODE_PRIVATE)
                .edit()
                .putString("selected_language_new", code)
                .commit();
    }

    // Set app's language based on its display name
    public static void setLanguage(Context context, String tag) {
        // A display name not in the list saves "zh-CN".
        String code = "zh-CN";
        for (LanguageInfo languageInfo : languages) {
            if (languageInfo.getName().equals(tag)) {
                code = languageInfo.getCode();
                break;
            }
        }

        saveLanguage(context, code);

        // Copied into a local so the null check and the call use the same reference.
        LanguageChangeListener listener = changeListener;
        if (listener != null) {
            listener.onLanguageChanged(context);
        }
    }

    public static void setChangeListener(LanguageChangeListener listener) {
        changeListener = listener;
    }

    public static Context updateContextLocale(Context context, String languageCode) {
        // Also changes the JVM-wide default locale, not only this context's resources.
        Locale locale = toLocale(languageCode);
        Locale.setDefault(locale);

        Resources resources = context.getResources();

        Configuration configuration = resources.getConfiguration();

        configuration.setLocales(new LocaleList(locale));

        DisplayMetrics displayMetrics = resources.getDisplayMetrics();

        // The configuration is applied to the existing Resources in place and also to the new
        // context returned below, so callers must use the returned value.
        resources.updateConfiguration(configuration, displayMetrics);
        context = context.createConfigurationContext(configuration);
        return context;
    }
}
