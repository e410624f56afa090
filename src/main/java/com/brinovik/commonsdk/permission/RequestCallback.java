package com.brinovik.commonsdk.permission;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * 权限请求结果的回调
 *
 */
public interface RequestCallback {
    /**
     * 每个权限请求的结果的回调
     * @param allGranted 是否全部授权了
     * @param grantedList 被授权的集合
     * @param permissions 请求的全部权限集合
     */
    void onRequestResult(boolean allGranted, @NonNull List<String> grantedList, @NonNull List<String> permissions);
}
