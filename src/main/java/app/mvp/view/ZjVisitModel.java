/*
 * Model contract with one call saving a visit record from a request body.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

/**
 * 访问记录相关数据操作
 */
public interface ZjVisitModel extends IModel {

    Observable saveZjVisit(RequestBody requestBody);

}
