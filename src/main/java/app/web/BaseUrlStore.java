package app.web;

import android.content.Context;
import android.text.TextUtils;

import com.brinovik.commonsdk.utils.RetrofitManager;
import com.brinovik.commonsdk.utils.UrlUtils;
import com.brinovik.h5offline.utils.OfflineHelper;

import app.base.SharedPrefs;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public abstract class BaseUrlStore {
    /**
     * 更新 API baseUrl 并持久化到本地
     * <p>
     * 此方法用于动态切换服务器地址，如果地址有变化会触发缓存清理。
     * 新的 baseUrl 会通过 RetrofitUrlManager 设置到全局，
     * 并持久化到 SharedPrefs。
     * </p>
     * <p>
     * 清理时会：<br>
     * 1. 清除最后查询人脸的时间戳<br>
     * 2. 通过 OfflineHelper.cancelAndClear() 取消并清理离线包
     * </p>
     *
     * @param newBaseUrl 新的 API baseUrl
     */
    public static void updateBaseUrl(Context mContext, String newBaseUrl) {
        if (TextUtils.isEmpty(newBaseUrl))
            return;
        newBaseUrl = newBaseUrl.trim().replaceAll("\\s+", "");
        newBaseUrl = RetrofitManager.normalizeBaseUrl(newBaseUrl);
        if (UrlUtils.isValidUrl(newBaseUrl)) {
            newBaseUrl = newBaseUrl.replaceAll("(http://)([a-zA-Z0-9.-]+\\.vendor\\.example)", "https://$2");
            // 保存前读取本地原有的 baseUrl，用于判断是否变化
            String oldBaseUrl = SharedPrefs.getStringValue("base_url");
            SharedPrefs.putStringValue("base_url", newBaseUrl);
            //设置新的 baseUrl
            RetrofitUrlManager.getInstance().setGlobalDomain(newBaseUrl);
            //新baseUrl 与本地保存的不一样，就清除缓存
            if (!newBaseUrl.equals(oldBaseUrl)) {
                SharedPrefs.removeValue("lastQueryFaceTime");
                OfflineHelper.cancelAndClear(mContext);
            }
        }
    }
}
