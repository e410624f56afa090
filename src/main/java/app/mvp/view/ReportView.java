package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc: 任务上报
 */

public interface ReportView extends IView {

}
