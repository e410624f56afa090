/*
 * Queues silent update work for H5 modules on a JobIntentService and drops a repeated trigger for
 * a module whose work is already queued or running. startUpdate claims the module name in a static
 * synchronized set before enqueueing, and onHandleWork releases it in its finally block. onCreate
 * must run before any work is handled because it sets updateManager. onHandleWork uses it to
 * choose a silent update with a cached version, a remote check for an uninstalled module, or
 * nothing. A success broadcast goes out only when the chosen update call returns true.
 */
package com.brinovik.h5offline.service;

import android.content.Context;
import android.content.Intent;

import androidx.core.app.JobIntentService;

import app.base.LogHelper;
import com.brinovik.h5offline.core.H5UpdateManager;
import com.brinovik.h5offline.utils.Constants;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * H5模块更新服务
 * <p>
 * 使用JobIntentService执行静默更新任务
 */
public class MobileH5Service extends JobIntentService {
    /**
     * Set in onCreate from the shared H5UpdateManager, and onHandleWork depends on it being
     * non-null.
     */
    private H5UpdateManager updateManager;

    // 正在执行更新的模块集合（防重复触发，多线程共享）
    private static final Set<String> runningModules = Collections.synchronizedSet(new HashSet<String>());

    /**
     * 启动更新服务
     *
     * @param context    上下文
     * @param moduleName 模块名称
     */
    public static void startUpdate(Context context, String moduleName) {
        if (context == null || moduleName == null) {
            return;
        }

        // 防重复触发：如果该模块正在执行更新任务，直接跳过
        if (!runningModules.add(moduleName)) {
            // add returned false because the name is already claimed by an earlier request. It
            // stays claimed until that request's onHandleWork removes it in its finally block.
            LogHelper.debug("MobileH5Service", "模块更新任务已在执行中，跳过重复触发: " + moduleName);
            return;
        }

        Intent intent = new Intent(context, MobileH5Service.class);
        intent.putExtra("extra_module_name", moduleName);
        // Every request uses Constants.JOB_ID, so all requests go through one job queue. The
        // module name travels in the extra that onHandleWork reads back.
        enqueueWork(context, MobileH5Service.class, Constants.JOB_ID, intent);
    }

    /**
     * 发送更新成功Action广播
     */
    private void sendUpdateSuccessBroadcast() {
        Intent intent = new Intent(Constants.ACTION_UPDATE_SUCCESS);
        sendBroadcast(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        updateManager = H5UpdateManager.getInstance(this);
        LogHelper.debug("MobileH5Service", "Service创建");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.debug("MobileH5Service", "Service销毁");
    }

    /**
     * 处理更新任务
     * <p>
     * 根据版本状态决策：
     * <ol>
     *     <li>缓存中有新版本→执行静默更新并发送广播</li>
     *     <li>本地未安装该模块→调用检查更新方法</li>
     *     <li>本地已安装且无新版本→跳过，不做任何操作</li>
     * </ol>
     *
     * @param intent Intent对象
     */
    @Override
    protected void onHandleWork(Intent intent) {
        // A null intent or a missing extra ends the work here, before the try, so runningModules
        // is not touched on this path.
        String moduleName = intent != null ? intent.getStringExtra("extra_module_name") : null;
        if (moduleName == null) {
            LogHelper.warning("MobileH5Service", "模块名称为空，跳过更新任务");
            return;
        }

        LogHelper.debug("MobileH5Service", "开始执行更新任务: " + moduleName);

        try {
            // Read before the version lookup because it only matters for the fallback branch when
            // no cached new version exists.
            boolean isInstalled = updateManager.isModuleInstalled(moduleName);
            LogHelper.debug("MobileH5Service", "模块安装状态: " + moduleName + " = " + isInstalled);

            String cachedVersion = updateManager.getModuleNewVersion(moduleName);
            // Example: with a cached version present, the silent update runs whether or not the
            // module is installed. With none cached and the module not installed, it does a remote
            // check. With none cached and the module installed, it skips.
            if (cachedVersion != null) {
                // 缓存中有新版本，执行静默更新
                LogHelper.debug("MobileH5Service", "缓存中有新版本: " + moduleName + " = " + cachedVersion);
                // 使用缓存中的版本号执行静默更新
                if (updateManager.performSilentUpdate(moduleName, cachedVersion)) {
                    sendUpdateSuccessBroadcast();
                }
            } else if (!isInstalled) {
                // 本地未安装该模块，检查更新
                LogHelper.debug("MobileH5Service", "本地未安装，检查远程版本: " + moduleName);
                if (updateManager.checkAndUpdateModule(moduleName)) {
                    sendUpdateSuccessBroadcast();
                }
            } else {
                // 模块已安装，直接跳过
                LogHelper.debug("MobileH5Service", "模块已安装且无新版本，跳过更新: " + moduleName);
            }
        } catch (Exception e) {
            // The exception is only logged. The finally below still releases the module name, so
            // later triggers for it are not blocked.
            LogHelper.errorWithCause("MobileH5Service", "更新任务异常: " + moduleName, e);
        } finally {
            // 从正在执行集合中移除，允许下次更新触发
            runningModules.remove(moduleName);
            LogHelper.debug("MobileH5Service", "更新任务完成: " + moduleName);
        }
    }
}
