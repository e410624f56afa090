/*
 * Uploads a signature image and then links the stored file to the current user, as one chained
 * Observable. uploadSignFile posts the body through FileApi with fixed headers; on a 200 response
 * it saves the returned file id in SharedPrefs under "user_sign" and switches to the
 * updateAutograph request for that id, otherwise the stream ends in an error. Gson and Application
 * arrive through the constructor and onDestroy clears them.
 */
package com.brinovik.prevention.mvp.model;

import android.app.Application;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.mvp.BaseModel;
import com.brinovik.commonsdk.bean.BaseResponse;

import app.network.api.FileApi;
import app.mvp.view.SignUploadModel;
import io.reactivex.Observable;
import app.facecheck.LogManager;
import app.base.SharedPrefs;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public class SiginUpdateModel extends BaseModel implements SignUploadModel {

    private Gson mGson;
    private Application mApplication;

    public SiginUpdateModel(IRepositoryManager repositoryManager, Gson gson, Application application) {
        super(repositoryManager);
        this.mGson = gson;
        this.mApplication = application;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.mGson = null;
        this.mApplication = null;
    }

    @Override
    public Observable<BaseResponse> uploadSignFile(RequestBody body) {
        // Headers sent with the multipart body. Bucket and type are fixed for every signature
        // upload.
        Map<String, String> map = new HashMap<>();
        map.put("bucket","hse");
        map.put("type","signature");

        // After a successful upload, store the file id locally and bind it to the user
        return mRepositoryManager.obtainRetrofitService(FileApi.class).uploadFileCopy(map,body)
                .flatMap(fileUploadModelBaseResponse -> {
                    // Only code 200 counts as success; getData() is read only on this branch.
                    if (fileUploadModelBaseResponse.getCode()==200){
                        SharedPrefs.putString(mApplication, "user_sign", fileUploadModelBaseResponse.getData().getId());
                        LogManager.setUsername(fileUploadModelBaseResponse.getData().getId());
                        return mRepositoryManager.obtainRetrofitService(FileApi.class).updateAutograph(fileUploadModelBaseResponse.getData().getId());
                    }else {
                        // Both failure branches end the stream with onError, since RxJava delivers
                        // an exception thrown inside the flatMap function as an error. A response
                        // with code 500 and an empty msg yields "Upload failed with code 500".
                        if (!TextUtils.isEmpty(fileUploadModelBaseResponse.getMsg())){
                                throw new Exception(fileUploadModelBaseResponse.getMsg());
                        }else {
                            return Observable.error(new Exception("Upload failed with code " + fileUploadModelBaseResponse.getCode()));
                        }
                    }
                });
    }
}
