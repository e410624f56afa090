package app.update;

import com.xuexiang.xupdate.entity.UpdateEntity;

import org.json.JSONException;

import app.update2.UpdateFetchCallback;

/**
 * 数据解析接口
 */
public interface UpdateParser {
    /**
     * 请求更新数据
     *
     * @param url           请求地址
     * @param updateCallback 更新回调
     */
    void requestUpdate(String url, UpdateFetchCallback updateCallback);

    /**
     * 解析返回的JSON数据
     *
     * @param jsonString 待解析的JSON字符串
     * @return 更新实体对象
     * @throws JSONException 解析异常
     */
    UpdateEntity parseUpdate(String jsonString) throws JSONException;

    /**
     * 检查是否有更新
     *
     * @return 是否需要更新
     */
    boolean hasUpdate();
}
