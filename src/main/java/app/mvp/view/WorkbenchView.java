/*
 * Callback contract a presenter drives to fill the workbench screen: to-do counts and lists, sent
 * and completed tasks, menus, user details, status and records. Counts arrive as a string-keyed
 * map of integers; lists are raw.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.UserExt;

import java.util.List;
import java.util.Map;

public interface WorkbenchView extends IView {

    /**
     * 显示待办任务分类统计数量
     */
    public void showStatistics(Map<String, Integer> statistics);

    /**
     * 显示待办任务总数
     *
     * @param totalCount 待办任务总计
     */
    public void showTodoCount(int totalCount);

    /**
     * 显示待办任务列表
     */
    public void showTaskList(List taskList);

    /**
     * 显示已发起任务列表
     */
    public void showSentTasks(List taskList);

    /**
     * 显示已办任务列表
     */
    public void showCompletedTasks(List taskList);

    /**
     * Receives a unit name as plain text for the summary area; no other summary data is passed.
     */
    public void showSummary(String unitName);

    /**
     * 隐藏加载框
     */
    void hideLoading();

    /**
     * 显示菜单
     */
    void showMenus(List menus);

    /**
     * 显示用户基本信息
     */
    public void showUserExt(UserExt userInfo);

    /**
     * 显示当前状态
     */
    public void showStatus(int status);

    /**
     * 显示记录列表
     */
    public void showRecordList(List recordList);

}
