package app.mvp.view;

import com.jess.arms.mvp.IModel;

/**
 * desc: 帮助相关
 */

public interface HelpModel extends IModel {

}
