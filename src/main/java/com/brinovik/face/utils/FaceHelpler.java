/*
 * Groups face helpers: static wrappers that read and write FaceRepository data keyed by the stored
 * username, and a lazily created singleton holding a Retrofit FaceService that also starts upload
 * of pending recognition records. Other helpers read asset text, manage the stored last face-query
 * time and show a hint when the face frame is too small.
 */
package com.brinovik.face.utils;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.jess.arms.utils.ArmsUtils;
import app.base.SharedPrefs;
import com.brinovik.commonsdk.utils.RetrofitManager;
import com.brinovik.face.R;
import com.brinovik.face.net.RetrofitClient.FaceService;
import com.brinovik.face.bean.FaceBean;
import com.brinovik.face.db.FaceRepository;
import com.brinovik.face.view.FaceRectView;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class FaceHelpler {
    private static final String TAG = "FaceHelpler";

    public static final int FACE_RECOGNIZER_RESULT_CODE = 1004;
    public static final int FACE_REGISTER_RESULT_CODE = 802;
    public static FaceHelpler helpler;
    public static float MIN_SIMILARITY = 0.7f;
    private FaceService faceService;
    private static final int MAX_DELETE_COUNT = 2;

    /**
     * The lock is taken only while the shared instance is still null.
     */
    public static FaceHelpler getInstance() {

        if (helpler == null) {
            synchronized (Class.class) {
                if (helpler == null) {
                    helpler = new FaceHelpler();
                }
            }
        }

        return helpler;
    }

    //人脸特征值
    public static void updateFaceAutograph(Context context, String services) {
        // The row key is the "username" value from SharedPrefs, not a value passed in.
        String userId = SharedPrefs.getStringValue("username");

        FaceRepository.getInstance(context).updateFaceAutograph(userId, services);
    }


    //人脸照片
    public static void updateFacail(Context context, String faceImage) {
        String userId = SharedPrefs.getStringValue("username");

        FaceRepository.getInstance(context).updateFacial(userId, faceImage);
    }

    public static FaceBean getAutoGraph(Context context, String faceId) {

        return FaceRepository.getInstance(context).getAutographFacial(faceId);
    }

    public static FaceBean getFaceInfo(Context context, String userId) {
        return FaceRepository.getInstance(context).getFaceInfo(userId);
    }


    /**
     * The service is created once per instance, on first use.
     */
    public FaceService getFaceService() {
        if (faceService == null) {
            faceService = RetrofitManager.getRetrofit().create(FaceService.class);

        }
        return faceService;
    }


    /**
     * Sets up FaceLog with the application context and then uploads any records that were never
     * uploaded.
     */
    public void init(FragmentActivity activity) {
        FaceLog faceLog = FaceLog.getInstance();
        faceLog.init(activity.getApplicationContext()).uploadRecord();
    }


    //提示小脸
    public static void hintSmalFace(boolean showedHintSmallFace, FaceRectView faceRectView) {

        // Nothing happens once the hint has been shown. The size check is posted to the view's
        // queue, so it reads the view's state after work already queued.
        if (!showedHintSmallFace) {
            faceRectView.post(() -> {
                if (faceRectView.isTooSmall()) {
                    ArmsUtils.snackbarText(faceRectView.getContext().getString(R.string.please_closer));
                }
            });
        }


    }


    /**
     * Reads the asset as UTF-8 and puts '\n' after every line, so "a\r\nb" becomes "a\nb\n". Any
     * exception is printed and "" is returned.
     */
    public static String getAssetFileContext(Context context, String fileName) {

        String content = "";
        try {
            InputStream inputStream = context.getAssets().open(fileName);
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream, StandardCharsets.UTF_8));

            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuilder.append(line);
                stringBuilder.append('\n');
            }
            content = stringBuilder.toString();
            bufferedReader.close();
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return content;

    }

    public static String getUpdateTime(Context context) {
        String lastTime = SharedPrefs.getStringValue("lastQueryFaceTime");
        FaceRepository repository = FaceRepository.getInstance(context);
        boolean hasFaces = repository.hasFaces();
        // With no stored faces, the saved time is wiped and "" is returned.
        if (!hasFaces) {
            lastTime = "";
            SharedPrefs.putStringValue("lastQueryFaceTime", "");
        }
        return lastTime;
    }

    public static String getFacial(Context mFaceView, String faceId) {
        FaceRepository faceRepository = FaceRepository.getInstance(mFaceView);
        FaceBean faceBean = faceRepository.getAutographFacial(faceId);

        // Null when the repository has no record for faceId.
        return faceBean != null ? faceBean.getFacial() : null;
    }
}
