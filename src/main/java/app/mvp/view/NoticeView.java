package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc: 公示内容展示
 */

public interface NoticeView extends IView {

}
