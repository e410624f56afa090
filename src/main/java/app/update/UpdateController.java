package app.update;

import com.xuexiang.xupdate.entity.UpdateEntity;

import app.update4.PromptListener;

/**
 * 更新控制器接口
 */
public interface UpdateController {
    /**
     * 启动更新流程
     */
    void startUpdate();

    /**
     * 停止更新流程
     */
    void stopUpdate();

    /**
     * 处理更新逻辑
     *
     * @param data     更新数据实体
     * @param listener 监听回调
     */
    void handleUpdate(UpdateEntity data, PromptListener listener);

    /**
     * 获取当前更新的URL
     *
     * @return 更新URL
     */
    String getUrl();

    /**
     * 回收资源
     */
    void recycle();
}
