// Stand-in for MVPArms (com.jess.arms): the options a ConfigModule gives the framework.
package com.jess.arms.di.module;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jess.arms.http.GlobalHttpHandler;

import java.util.Objects;

import me.jessyan.rxerrorhandler.handler.listener.ResponseErrorListener;
import okhttp3.HttpUrl;

public class GlobalConfigModule {
    private final HttpUrl mApiUrl;
    private final GlobalHttpHandler mHandler;
    private final ResponseErrorListener mErrorListener;

    private GlobalConfigModule(Builder builder) {
        this.mApiUrl = builder.apiUrl;
        this.mHandler = builder.handler;
        this.mErrorListener = builder.responseErrorListener;
    }

    public static Builder builder() {
        return new Builder();
    }

    @NonNull
    public HttpUrl provideBaseUrl() {
        return Objects.requireNonNull(mApiUrl, "Base URL required: set it with GlobalConfigModule.Builder#baseurl");
    }

    @Nullable
    public GlobalHttpHandler provideGlobalHttpHandler() {
        return mHandler;
    }

    @NonNull
    public ResponseErrorListener provideResponseErrorListener() {
        return mErrorListener == null ? (context, t) -> { } : mErrorListener;
    }

    /**
     * MVPArms' builder takes many more options, such as the image loader strategy and the OkHttp
     * and Retrofit configuration. This stub keeps only three.
     */
    public static final class Builder {
        private HttpUrl apiUrl;
        private GlobalHttpHandler handler;
        private ResponseErrorListener responseErrorListener;

        private Builder() {
        }

        public Builder baseurl(String baseUrl) {
            this.apiUrl = HttpUrl.get(Objects.requireNonNull(baseUrl, "BaseUrl can not be null"));
            return this;
        }

        public Builder globalHttpHandler(GlobalHttpHandler handler) {
            this.handler = handler;
            return this;
        }

        public Builder responseErrorListener(ResponseErrorListener listener) {
            this.responseErrorListener = listener;
            return this;
        }

        public GlobalConfigModule build() {
            return new GlobalConfigModule(this);
        }
    }
}
