/*
 * Adds organisation, unit, language and Android device headers to outgoing OkHttp requests. The
 * values are cached in static fields shared by every instance, loaded from SharedPrefs or
 * LanguageUtils only while empty, and reset by setNewUserInfo so the next request reloads them. If
 * building the headers throws, the exception is printed and the unmodified original request
 * proceeds.
 */
package com.brinovik.commonsdk.http;

import app.base.SharedPrefs;
import app.base.LanguageUtils;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.utils.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class BaseHeaderInterceptor implements Interceptor {
    private static String accountId = "";
    private static String unitId = "";
    private static String language = "";


    /**
     * Call when the signed-in user changes, so the next intercepted request re-reads all three
     * values.
     */
    public static void setNewUserInfo(){
        accountId = "";
        unitId = "";
        language = "";
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        try {

            if(TextUtils.isNull(accountId)) {
                accountId = SharedPrefs.getStringValue("accountId");
            }
            // Decoding runs on every request, including an already cached value, and the decoded
            // result is stored back into the shared field.
            accountId = StringUtils.decodeChineseUrl(accountId);

            if(TextUtils.isNull(unitId)) {
               unitId = SharedPrefs.getStringValue("unitcode");
            }
            unitId = StringUtils.decodeChineseUrl(unitId);

            if(TextUtils.isNull(language)) {
                language = LanguageUtils.getLanguageCode();
            }

            // The header calls replace any same-named header already on the request rather than
            // adding a second one.
            Request.Builder builder = request.newBuilder();
            if (TextUtils.isNotNull(accountId)) {
                builder.header("Yth-Org", accountId);
            }
            if (TextUtils.isNotNull(unitId)) {
                builder.header("Yth-Unit", unitId);
            }

            if(TextUtils.isNotNull(language)) {
                builder.header("content-language",language);
            }
            // An existing agent gets " Android" appended, so "okhttp/3" becomes "okhttp/3
            // Android"; a missing agent becomes just "Android".
            String userAgent = request.header("User-Agent");

            request = builder
                    .header("Yth-Device-Type", "Android")
                    .header("source", "Android")
                    .header("User-Agent",
                            TextUtils.isNotNull(userAgent) ?
                                    userAgent+" Android" : "Android")
                    .build();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return chain.proceed(request);
    }
}
