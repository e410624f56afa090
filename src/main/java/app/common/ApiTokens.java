package app.common;

import app.base.SharedPrefs;

/**
 * The access token the gateway's service APIs take: the logged-in user's token.
 */
public final class ApiTokens {

    private ApiTokens() {
    }

    public static String getAccessToken() {
        return SharedPrefs.getStringValue("token");
    }
}
