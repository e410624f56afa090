/*
 * View contract with a single refresh callback that takes no arguments.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc: 刷新
 */

public interface RefreshView extends IView {

    void refresh();

}
