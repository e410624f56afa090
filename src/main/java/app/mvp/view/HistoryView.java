/*
 * View contract for saved search history: info, warning and error messages, showing a raw record
 * list, and clearing the displayed records.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * desc: 搜索历史
 */

public interface HistoryView extends IView {

    public void showInfo(String msg);

    public void showWarning(String msg);

    public void showError(String msg);

    /**
     * 显示保存的历史搜索
     */
    public void showRecords(List records);

    /**
     * 清空搜索历史记录
     */
    public void clearRecords();
}
