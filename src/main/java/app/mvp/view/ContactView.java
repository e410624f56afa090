/*
 * View contract offering info, warning and error text callbacks plus a raw contacts list.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

import java.util.List;

public interface ContactView extends IView {


    public void showInfo(String msg);

    public void showWarning(String msg);

    public void showError(String msg);

    //显示记录列表
    public void showContacts(List itemList);

}
