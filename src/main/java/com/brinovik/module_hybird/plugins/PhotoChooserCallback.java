package com.brinovik.module_hybird.plugins;

import upload.StoragePermissionCall;

/**
 * Describe 点击拍照回调
 */
class PhotoChooserCallback implements StoragePermissionCall {
    final WebPlugins this$0;

    PhotoChooserCallback(WebPlugins webPlugins) {
        this.this$0 = webPlugins;
    }

    @Override // upload.StoragePermissionCall
    public void onGranted() {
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
}
