/*
 * Observes upload responses and only logs them: a BaseResponse with code 200 logs success, any
 * other code logs nothing, and errors and completion each log one line.
 */
package com.brinovik.prevention.utils;

import android.util.Log;
import com.brinovik.commonsdk.bean.BaseResponse;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class CustomObserver<B>  implements Observer<BaseResponse> {

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(BaseResponse baseResponse) {
        if (baseResponse.getCode().intValue() == 200) {
            Log.i("CustomObserver","日志上传成功");
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.i("CustomObserver","日志上传失败：" + e.getMessage());
    }

    @Override
    public void onComplete() {

        Log.i("CustomObserver","日志上传完成");
    }
}
