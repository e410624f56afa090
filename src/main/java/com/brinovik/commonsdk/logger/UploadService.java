/*
 * Retrofit interface that POSTs a request body of recognition records and emits the raw HTTP
 * response.
 */
package com.brinovik.commonsdk.logger;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService {
    @POST("gw/yth-log/log-api/app/face")
    Observable<Response<Void>> uploadRecognitionRecords(@Body RequestBody body);
}
