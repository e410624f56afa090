/*
 * View contract for review pages: show a raw task list, and refresh.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * desc: 审核
 */
public interface TaskReviewView extends IView {

    public void showPage(List taskList);

    void showRefresh();
}
