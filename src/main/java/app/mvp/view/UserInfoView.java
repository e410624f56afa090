package app.mvp.view;

import com.jess.arms.mvp.IView;
import com.brinovik.commonsdk.bean.UserExt;

/**
 * desc: 用户信息
 */

public interface UserInfoView extends IView {

    /**
     * 显示用户基本信息
     */
    public void showUserExt(UserExt userInfo);

    /**
     * 显示当前状态
     */
    public void showStatus(int status);

    /**
     * 显示用户名
     */
    public void showName(String username);

}
