package app.mvp.view;

import com.jess.arms.mvp.IModel;

//操作数据的行为都应该抽象出来
//如：网络请求，修改内存/Sp 获取数据等操作
public interface AppContract extends IModel {
}
