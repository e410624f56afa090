package com.brinovik.commonsdk.face.util.face;

/**
 * @Brief 请求人脸特征的返回状态
 */
public class RequestFeatureStatus {
    /**
     * 默认状态，搜索中
     */
    public static final int SEARCHING = 0;
    /**
     * 人脸特征提取成功
     */
    public static final int SUCCEED = 1;
    /**
     * 人脸特征提取失败
     */
    public static final int FAILED = 2;
    /**
     * 人脸特征提取失败，需要重试
     */
    public static final int TO_RETRY = 3;
}
