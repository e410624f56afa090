// Stand-in for okhttputils (com.zhy.http.okhttp): builds a POST of form params.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.Map;

import okhttp3.FormBody;

/**
 * Unlike okhttputils, files cannot be added here, so the body is a plain form and never multipart.
 */
public class PostFormBuilder extends OkHttpRequestBuilder<PostFormBuilder> {
    private Map<String, String> params;

    public PostFormBuilder params(Map<String, String> params) {
        this.params = params;
        return this;
    }

    @Override
    public RequestCall build() {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                body.add(param.getKey(), param.getValue());
            }
        }
        return new RequestCall(newRequest().post(body.build()).build());
    }
}
