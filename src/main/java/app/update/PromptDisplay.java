package app.update;

import com.xuexiang.xupdate.entity.PromptEntity;
import com.xuexiang.xupdate.entity.UpdateEntity;

/**
 * 提示展示接口
 */
public interface PromptDisplay {
    /**
     * 显示提示弹窗
     *
     * @param updateEntity 更新实体信息
     * @param context       上下文环境
     * @param promptEntity 弹窗配置实体
     */
    void showPrompt(UpdateEntity updateEntity, UpdateContext context, PromptEntity promptEntity);
}
