/*
 * View contract limited to info, warning and error text callbacks, each taking one message string.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

public interface SearchView extends IView {

    /**
     * 显示信息
     */
    public void showInfo(String msg);

    /**
     * 显示警告
     */
    public void showWarning(String msg);

    /**
     * 显示错误
     */
    public void showError(String msg);
}
