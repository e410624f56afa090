package com.brinovik.module_hybird.plugins;

import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall;

/**
 * Describe 点击拍照回调
 */
class PhotoChooserCallback implements StoragePermissionCall {
    final WebPlugins this$0;

    PhotoChooserCallback(WebPlugins webPlugins) {
        this.this$0 = webPlugins;
    }

    @Override // com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall
    public void ok() {
        int mType = this.this$0.mTakePhotoType;
        if (mType != 1) {
            if (mType != 4) {
                this.this$0.takePicture(this.this$0.mTakePhotoType);
            } else {
                this.this$0.pickFile();
            }
        } else {
            this.this$0.takePhoto();
        }
    }

    @Override // com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall
    public void no() {
        this.this$0.sendWebMsg(this.this$0.fileCallback, -1, this.this$0.activity.getString(R.string.storage_permission_hint));
    }
}
