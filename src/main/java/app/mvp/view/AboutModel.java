package app.mvp.view;

import com.jess.arms.mvp.IModel;

/**
 * desc: 关于
 */

public interface AboutModel extends IModel {

}
