package app.base;

import android.text.TextUtils;

import java.util.Collections;
import java.util.Set;

/**
 * The kinds of business server. A module-map server sends full icon URLs and opens a module's menu
 * directly; the hosts of the module-map and SaaS deployments are listed here (this build lists none).
 */
public final class ServerUtils {

    private static final Set<String> MODULE_MAP_HOSTS = Collections.emptySet();
    private static final Set<String> SASS_HOSTS = Collections.emptySet();

    private ServerUtils() {
    }

    static boolean isModuleMapServer(String baseUrl) {
        return matches(MODULE_MAP_HOSTS, baseUrl);
    }

    static boolean isSassServer(String baseUrl) {
        return matches(SASS_HOSTS, baseUrl);
    }

    public static boolean usesAbsoluteIconUrl(String baseUrl) {
        return isModuleMapServer(baseUrl);
    }

    public static boolean opensMenuDirectly(String baseUrl) {
        return isModuleMapServer(baseUrl);
    }

    private static boolean matches(Set<String> hosts, String baseUrl) {
        if (TextUtils.isEmpty(baseUrl)) return false;
        for (String host : hosts) {
            if (baseUrl.contains(host)) return true;
        }
        return false;
    }
}
