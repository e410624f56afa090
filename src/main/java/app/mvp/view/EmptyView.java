package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc: 空布局
 */

public interface EmptyView extends IView {

}
