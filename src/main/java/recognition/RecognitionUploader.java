/*
 * Sends a list of records to the server as one JSON body through UploadService and deletes exactly
 * those records locally when the response is successful. The service is built once in the
 * constructor from RetrofitManager's shared Retrofit; if that was null then, every upload is
 * skipped. The request runs on the io scheduler and its result is handled on the main thread; a
 * failure leaves the records in the table for a later call.
 */
package recognition;

import com.brinovik.commonsdk.utils.RetrofitManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.Retrofit;

import app.base.LogHelper;

public class RecognitionUploader {
    private final RecognitionDao repository;
    /**
     * Null when Retrofit was unavailable at construction.
     */
    private final UploadService uploadService;

    public RecognitionUploader(RecognitionDao repository) {
        this.repository = repository;
        this.uploadService = createUploadService();
    }

    private static UploadService createUploadService() {
        Retrofit retrofit = RetrofitManager.getRetrofit();
        if (retrofit == null) {
            LogHelper.debug("RecognitionRepository", "Retrofit is null, upload service not created");
            return null;
        }
        return retrofit.create(UploadService.class);
    }

    public void uploadRecords(List<RecognitionRecord> list) {
        if (uploadService == null) {
            LogHelper.debug("uploadUnuploadedRecords", "uploadService is null, skip upload");
            return;
        }

        // Convert to JSON
        String json = repository.toJson(list);
        // The charset in the media type makes OkHttp encode the string as UTF-8.
        RequestBody body = RequestBody.create(
                MediaType.parse("application/json;charset=UTF-8"), json);

        LogHelper.verbose("uploadUnuploadedRecords", json);

        // Upload using RxJava
        uploadService.upload(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        // A 2xx response deletes the sent records by id, so rows added since the
                        // list was read are kept; any other code or an error only logs.
                        if (response.isSuccessful()) {
                            // Clear the uploaded records
                            repository.clearRecords(list);
                        } else {
                            LogHelper.debug("uploadUnuploadedRecords", "Unexpected code: " + response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        LogHelper.errorWithCause("uploadUnuploadedRecords", "HTTP error occurred", throwable);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
