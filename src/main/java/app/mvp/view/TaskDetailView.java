package app.mvp.view;

import android.app.Activity;

import com.jess.arms.mvp.IView;
import com.brinovik.prevention.mvp.model.entity.OpenUrl;
import com.brinovik.prevention.mvp.model.entity.Task;

/**
 * desc: 任务详情
 */

public interface TaskDetailView extends IView {

    /**
     * 显示审核状态
     * @param currentNode 当前节点
     * @param processedNum 已处理节点
     * @param currentTask 当前任务
     */
    public void showTaskStatus(int currentNode, int processedNum, Task currentTask);

    /**
     * 显示要打开的网址
     *
     * @param openUrl 打开网页所需信息
     * @param info   请求所需参数
     */
    public void showOpenUrl(OpenUrl openUrl, Task.Record info);

    /**
     * 此view相关activity
     */
    Activity getActivity();
}
