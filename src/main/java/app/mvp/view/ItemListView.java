/*
 * View contract for a list screen: items arrive with a refresh flag, alongside error and warning
 * text callbacks.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

import java.util.List;

/**
 * desc: 界面列表
 */

public interface ItemListView extends IView {

    public void showError(String msg);

    public void showWarning(String msg);

    public void showItems(boolean refresh, List itemList);

}
