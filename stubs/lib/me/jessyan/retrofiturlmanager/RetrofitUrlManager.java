// Stand-in for RetrofitUrlManager (me.jessyan.retrofiturlmanager): sends every request of a client to the global domain.
package me.jessyan.retrofiturlmanager;

import java.util.Objects;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public final class RetrofitUrlManager {
    private static final RetrofitUrlManager sInstance = new RetrofitUrlManager();

    private volatile HttpUrl mGlobalDomain;
    private final Interceptor mInterceptor = chain -> chain.proceed(processRequest(chain.request()));

    private RetrofitUrlManager() {
    }

    public static RetrofitUrlManager getInstance() {
        return sInstance;
    }

    /**
     * Adds to the builder the interceptor that rewrites each request to the global domain.
     */
    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder.addInterceptor(mInterceptor);
    }

    /**
     * Scheme, host and port of this URL replace those of every request; the path stays.
     */
    public void setGlobalDomain(String globalDomain) {
        mGlobalDomain = HttpUrl.get(Objects.requireNonNull(globalDomain, "globalDomain cannot be null"));
    }

    /**
     * The global domain set last, or null.
     */
    public HttpUrl getGlobalDomain() {
        return mGlobalDomain;
    }

    private Request processRequest(Request request) {
        HttpUrl domain = mGlobalDomain;
        if (domain == null) {
            return request;
        }
        HttpUrl url = request.url().newBuilder()
                .scheme(domain.scheme())
                .host(domain.host())
                .port(domain.port())
                .build();
        return request.newBuilder().url(url).build();
    }
}
