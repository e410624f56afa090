/*
 * Model contract: fetch menu trees by resource code, and save visit records.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface MenuTreeModel extends IModel {

    Observable getMenuTrees(String resourceCode);

    Observable saveZjVisit(RequestBody requestBody);
}
