package app.mvp.view;

import com.jess.arms.mvp.IModel;

/**
 * desc: 统计相关数据操作
 */

public interface StatisticsModel extends IModel {
    //提供数据, 数据操作
    //如：网络请求，修改内存/Sp 获取数据等操作


}
