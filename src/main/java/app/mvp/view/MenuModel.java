/*
 * Model contract gathering the menu screen's data calls: several menu sources, message count and
 * token, task count and query, menu tree, user extension data, visit saving and logout; each
 * returns a raw Observable.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface MenuModel extends IModel {

    Observable getCyMenus();

    Observable getZjMenus();

    Observable getSassMenus();

    Observable getMacInfoList();

    Observable getMessageCountByUserId(String userId, String serviceType);

    Observable getMessageToken(String userId);

    Observable queryTaskCount(RequestBody requestBody);

    Observable queryTask(RequestBody requestBody);

    Observable getMenuTree();

    Observable getUserExt();

    Observable saveZjVisit(RequestBody requestBody);

    Observable loginOut();
}
