/*
 * Retrofit endpoint that POSTs a body to a full URL given on each call, with caller-supplied
 * headers. The parsed upload response is emitted as an RxJava Observable.
 */
package com.brinovik.module_hybird.http.service;

import com.brinovik.module_hybird.bean.FileUploadResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface BybirdService {

    //上传图片
    @POST
    Observable<FileUploadResponse> uploadImg(@HeaderMap() Map<String, String> headers, @Url String url, @Body RequestBody requestBody);
}
