/*
 * Logs the outcome of a log-upload request as an RxJava observer. Each emitted item is treated as
 * a BaseResponse, and completion and errors are only logged.
 */
package app.core;

import com.brinovik.commonsdk.bean.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import app.base.LogHelper;

public class CustomObserver implements Observer {
   public void handleUploadResponse(BaseResponse response) {
      // Codes other than 200 are ignored without any log.
      if (response.getCode() == 200) {
         LogHelper.info("CustomObserver", "日志上传成功");
      }

   }

   public void onComplete() {
      LogHelper.info("CustomObserver", "日志上传完成");
   }

   public void onError(Throwable e) {
      LogHelper.info("CustomObserver", "日志上传失败：" + e.getMessage());
   }

   public void onNext(Object item) {
      // The cast throws ClassCastException if the stream emits anything other than a BaseResponse.
      this.handleUploadResponse((BaseResponse)item);
   }

   public void onSubscribe(Disposable disposable) {
   }
}
