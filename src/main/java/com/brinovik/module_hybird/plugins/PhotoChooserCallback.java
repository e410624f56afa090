/*
 * Acts on the result of a storage permission request made for the web file chooser. When
 * permission is granted it starts the capture or pick action selected by WebPlugins'
 * mTakePhotoType. When it is refused it reports failure to the pending web file callback.
 */
package com.brinovik.module_hybird.plugins;

import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall;

/**
 * Describe 点击拍照回调
 */
class PhotoChooserCallback implements StoragePermissionCall {
    final WebPlugins webPlugins;

    PhotoChooserCallback(WebPlugins webPlugins) {
        this.webPlugins = webPlugins;
    }

    @Override // com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall
    public void ok() {
        int mType = this.webPlugins.mTakePhotoType;
        // Type 1 takes a photo and type 4 picks a file; any other value is passed on unchanged,
        // e.g. 2 becomes takePicture(2).
        if (mType != 1) {
            if (mType != 4) {
                this.webPlugins.takePicture(this.webPlugins.mTakePhotoType);
            } else {
                this.webPlugins.pickFile();
            }
        } else {
            this.webPlugins.takePhoto();
        }
    }

    @Override // com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall
    public void no() {
        // Code -1 with the localized storage-permission hint tells the page that the request
        // failed.
        this.webPlugins.sendWebMsg(this.webPlugins.fileCallback, -1, this.webPlugins.activity.getString(R.string.storage_permission_hint));
    }
}
