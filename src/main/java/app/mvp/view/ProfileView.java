package app.mvp.view;

import com.jess.arms.mvp.IView;

/**
 * desc: 个人主页
 */

public interface ProfileView extends IView {

}
