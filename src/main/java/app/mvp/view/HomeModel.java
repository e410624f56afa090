package app.mvp.view;

import com.jess.arms.mvp.IModel;

/**
 * desc: 首页数据操作
 */

public interface HomeModel extends IModel {
    //提供数据, 数据操作
    //如：网络请求，修改内存/Sp 获取数据等操作
}
