/*
 * Uploads a recorded face-recognition video file to a given URL as a multipart form when the
 * service is started with one specific action. onHandleIntent reads the URL and file path from two
 * extras, uploadFromPath drops blank paths and missing or empty files, and uploadVideo builds the
 * request with the stored username as identity code. The request is enqueued asynchronously, so
 * the worker returns before it finishes and the outcome is only logged.
 */
package com.brinovik.commonsdk.face.faceserver;

import android.app.IntentService;
import android.content.Intent;

import okhttp3.logging.HttpLoggingInterceptor;

import com.brinovik.commonsdk.utils.StringUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import app.base.LogHelper;
import app.base.SharedPrefs;

public class UploadService extends IntentService {

    public UploadService() {
        super(UploadService.class.getSimpleName());
    }

    private void uploadFromPath(String videoUrl, String path) {
        if (StringUtils.isBlank(path)) {
            LogHelper.info("UploadService", "文件路径不存在");
            return;
        }
        File file = new File(path);
        // A zero-length file is treated the same as a missing one.
        if (!file.exists() || file.length() == 0) {
            LogHelper.info("UploadService", "人脸识别文件不存在");
            return;
        }
        uploadVideo(videoUrl, file);
    }

    public static void uploadVideo(String url, File uploadFile) {

        String loginName = SharedPrefs.getStringValue("username");
        String identityCode = loginName;
        // Integer division, so a 1500-byte file logs as 1kb.
        LogHelper.info("UploadService", "人脸识别视频上传：\n地址=>" + url + "\n大小： " + uploadFile.length() / 1024 + "kb"
                + "; \n路径： " + uploadFile.getAbsolutePath());
        // BODY level logs full request and response bodies, including the multipart content.
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(message -> LogHelper.info("UploadService", message))
                .setLevel(HttpLoggingInterceptor.Level.BODY);

        OkHttpClient client = new OkHttpClient().newBuilder()
                .addInterceptor(loggingInterceptor)
                .build();

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        // A null media type leaves the file part without a Content-Type.
        RequestBody fileBody = RequestBody.create(null, uploadFile);
        builder.addFormDataPart("video", uploadFile.getName(), fileBody);
        builder.addFormDataPart("identity_code", identityCode);
        RequestBody body = builder.build();

        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        try {
            // enqueue runs on OkHttp's own threads, so onHandleIntent may finish and the service
            // stop before the callback fires.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    LogHelper.info("UploadService", "人脸识别视频上传erro:" + e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // Reading the body with string() also closes it; unsuccessful responses are
                    // closed without being logged.
                    if (response.isSuccessful()) {
                        LogHelper.info("UploadService", "人脸识别视频上传suc:" + response.body().string());
                    } else {
                        response.close();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action, or null, are ignored.
            if ("com.brinovik.commonsdk.face.faceserver.action.FOO".equals(action)) {
                final String videoUrl = intent.getStringExtra("com.brinovik.commonsdk.face.faceserver.extra.PARAM1");
                final String path = intent.getStringExtra("com.brinovik.commonsdk.face.faceserver.extra.PARAM2");
                uploadFromPath(videoUrl, path);
            }
        }
    }
}
