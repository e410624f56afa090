package com.brinovik.commonsdk.logger;

import android.util.Log;

import com.brinovik.commonsdk.utils.RetrofitManager;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Response;

/**
 * Sends stored records to the log service and deletes the sent ones once the server accepts them.
 */
public class RecognitionRepository {
    private final RecognitionRecordManager manager;

    private final UploadService uploadService;

    public RecognitionRepository(RecognitionRecordManager manager) {
        this.manager = manager;

        // Retrofit resolves the endpoint path against the base URL of RetrofitManager.
        this.uploadService = RetrofitManager.getRetrofit().create(UploadService.class);
    }

    public void uploadUnuploadedRecords(List<RecognitionRecord> unuploadedRecords) {
        String jsonBody = manager.getUnuploadedRecordsAsJsonString(unuploadedRecords);

        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), jsonBody);

        Log.d("uploadUnuploadedRecords",jsonBody);

        // The request runs on an IO thread and the callbacks, including the delete, run on the
        // main thread. The subscription is not kept, so the call cannot be cancelled.
        uploadService.uploadRecognitionRecords(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<Void>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<Void> response) {
                        // Any 2xx code deletes the sent rows; rows stored meanwhile stay. Other
                        // codes and network errors keep the rows, so a later call can send them again.
                        if (response.isSuccessful()) {
                            for (RecognitionRecord record : unuploadedRecords) {
                                manager.deleteUploadedRecord(record.getId());
                            }
                        } else {
                            Log.e("uploadUnuploadedRecords", "Unexpected code: " + response.code());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Log.e("uploadUnuploadedRecords", "HTTP error occurred", e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
