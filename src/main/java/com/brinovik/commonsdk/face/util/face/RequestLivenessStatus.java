package com.brinovik.commonsdk.face.util.face;

/**
 * @Brief 活体检测的请求状态
 */
public class RequestLivenessStatus {
    /**
     * 检测中
     */
    public static final int ANALYZING = 10;
}
