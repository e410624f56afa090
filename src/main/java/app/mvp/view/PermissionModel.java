package app.mvp.view;

import com.jess.arms.mvp.IModel;

/**
 * desc: 权限相关数据操作
 */

public interface PermissionModel extends IModel {

}
