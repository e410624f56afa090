/*
 * Routed recognition screen that reuses BaseFaceRecognizeActivity and supplies only the LOGIN
 * recognition type.
 */
package com.brinovik.face.activity;

import com.alibaba.android.arouter.facade.annotation.Route;

@Route( path = "/face/LoginFaceRecognizeActivity")
public class LoginFaceRecognizeActivity extends BaseFaceRecognizeActivity {
    @Override
    protected String getRecognizeType() {
        return "LOGIN";
    }
}
