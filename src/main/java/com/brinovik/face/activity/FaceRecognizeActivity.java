/*
 * Standalone recognition screen on its router path that runs the base flow with recognize type
 * "RECO".
 */
package com.brinovik.face.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * 人脸识别独立页面
 */
@Route(path = "/face/FaceRecognizeActivity")
public class FaceRecognizeActivity extends BaseFaceRecognizeActivity {

    @Override
    protected String getRecognizeType() {
        return "RECO";
    }


}
