package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc: 任务处理
 */

public interface TaskView extends IView {


}
