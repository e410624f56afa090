package app.mvp.view;

import com.jess.arms.mvp.IModel;

/**
 * desc: 设置相关数据操作
 */

public interface SettingsModel extends IModel {

}
