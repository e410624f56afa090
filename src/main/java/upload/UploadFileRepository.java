/*
 * Upload model contract: uploadFile sends a request body and returns an untyped RxJava Observable.
 */
package upload;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

//Model层定义接口,外部只需关心Model返回的数据,无需关心内部细节
public interface UploadFileRepository extends IModel {
    Observable uploadFile(String iteration, RequestBody textBody);
}
