package app.base;

import com.jess.arms.mvp.IView;
import com.jess.arms.utils.RxLifecycleUtils;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx helpers for the presenters.
 */
public final class RxUtils {

    private RxUtils() {
    }

    /**
     * Requests on io and results on the main thread; the view's loading shows while the request runs,
     * and the stream ends when the view is destroyed.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers(IView view) {
        return observable -> observable.subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> view.showLoading())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(view::hideLoading)
                .compose(RxLifecycleUtils.bindToLifecycle(view));
    }
}
