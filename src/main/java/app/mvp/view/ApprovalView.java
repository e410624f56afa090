/*
 * View contract for an approval list: pending items, merged approved and rejected lists, and a
 * loading dismissal callback.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * desc: 公示列表
 */

public interface ApprovalView extends IView {

    /**
     * 显示待审核列表
     */
    public void showItems(List itemList);

    /**
     * 显示已通过、已驳回列表
     */
    public void showMergedLists(List userList, List otherList);

    public void hideLoading();

}
