package app.update;

import com.xuexiang.xupdate.entity.UpdateEntity;

import app.update4.PromptListener;

/**
 * 更新视图接口
 */
public interface UpdateView {
    /**
     * 显示加载中状态
     */
    void showLoading();

    /**
     * 隐藏加载中状态
     */
    void hideLoading();

    /**
     * 显示更新对话框
     *
     * @param updateEntity  更新实体信息
     * @param promptListener 监听回调
     */
    void showUpdateDialog(UpdateEntity updateEntity, PromptListener promptListener);
}
