/*
 * View contract for showing a progress tip text and hiding the progress.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc: 任务的进度提示
 */

public interface ProgressView extends IView {

    public void showTip(String tip);

    public void hideProgress();
}
