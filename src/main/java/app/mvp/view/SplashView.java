/*
 * View contract for the splash screen with callbacks to show and hide loading.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

public interface SplashView extends IView {
    void showLoading();
    void hideLoading();
}
