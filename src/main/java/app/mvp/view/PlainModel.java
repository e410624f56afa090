package app.mvp.view;

import com.jess.arms.mvp.IModel;

/**
 * Declares no methods; implementations need only what IModel requires.
 */
public interface PlainModel extends IModel {
    //提供数据, 数据操作
    //如：网络请求，修改内存/Sp 获取数据等操作
}
