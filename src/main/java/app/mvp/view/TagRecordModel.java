/*
 * Synchronous model contract for stored tag records: list all, add one, delete one, and delete
 * all.
 */
package app.mvp.view;

import com.jess.arms.mvp.IModel;

import java.util.List;

public interface TagRecordModel extends IModel {


    //获取全部记录
    List getAllTags();
    //新增标签
    void addRecords(String tag);
    //删除标签
    void deleteRecord(String tag);
    //删除全部标签
    void deleteUsernameAllRecords();

}
