// Stand-in for MVPArms (com.jess.arms): builds the Retrofit services on one OkHttp client.
package com.jess.arms.integration;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.jess.arms.di.module.GlobalConfigModule;
import com.jess.arms.http.GlobalHttpHandler;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RepositoryManager implements IRepositoryManager {
    private static final int TIME_OUT = 10;

    private final Retrofit mRetrofit;
    private final Map<Class<?>, Object> mRetrofitServiceCache = new HashMap<>();

    /**
     * In MVPArms the OkHttp client and Retrofit come from its Dagger ClientModule and take the
     * app's configuration. This stub builds them itself, with fixed 10-second connect and read
     * timeouts.
     */
    public RepositoryManager(@NonNull GlobalConfigModule config, @NonNull Gson gson) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS);
        GlobalHttpHandler handler = config.provideGlobalHttpHandler();
        if (handler != null) {
            builder.addInterceptor(chain -> {
                Request request = handler.onHttpRequestBefore(chain, chain.request());
                Response response = chain.proceed(request);
                return handler.onHttpResultResponse(bodyText(response), chain, response);
            });
        }
        // The global domain set through RetrofitUrlManager replaces the host of every request.
        OkHttpClient client = RetrofitUrlManager.getInstance().with(builder).build();
        mRetrofit = new Retrofit.Builder()
                .baseUrl(config.provideBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public synchronized <T> T obtainRetrofitService(@NonNull Class<T> service) {
        Object retrofitService = mRetrofitServiceCache.get(service);
        if (retrofitService == null) {
            retrofitService = mRetrofit.create(service);
            mRetrofitServiceCache.put(service, retrofitService);
        }
        return (T) retrofitService;
    }

    private static String bodyText(Response response) throws IOException {
        ResponseBody body = response.body();
        MediaType type = body == null ? null : body.contentType();
        if (type == null) {
            return null;
        }
        String subtype = type.subtype().toLowerCase(Locale.ROOT);
        if (!"text".equals(type.type()) && !subtype.contains("json") && !subtype.contains("xml")) {
            return null;
        }
        return response.peekBody(Long.MAX_VALUE).string();
    }
}
