/*
 * View callbacks an upload screen implements to show messages, errors and toasts.
 */
package upload;

import com.jess.arms.mvp.IView;

public interface UploadView extends IView {
    void showMessage(String message);

    //显示错误信息
    void showError(String message);

    void showToast(String message);
}
