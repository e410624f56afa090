/*
 * View contract with a single callback for showing the no-data state.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc:请求错误
 */

public interface ErrorView extends IView {

    void showNoData();
}
