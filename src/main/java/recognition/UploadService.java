/*
 * Retrofit endpoint that posts a raw request body and ignores the response body.
 */
package recognition;

import io.reactivex.Observable;

import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface UploadService {
    @POST("gw/yth-log/log-api/app/face")
    Observable<Response<Void>> upload(@Body RequestBody body);
}
