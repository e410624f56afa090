/*
 * Model contract with one call uploading a signature file request body.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface SignUploadModel extends IModel {

    Observable uploadSignFile(RequestBody requestBody);

}
