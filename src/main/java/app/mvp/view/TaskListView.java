/*
 * View contract receiving a raw task list, plus a callback to hide loading.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * desc: 任务列表
 */

public interface TaskListView extends IView {

    public void showTasks(List taskList);

    public void hideLoading();

}
