/*
 * Coordinates background updates of offline H5 modules. A batch remote version fetch decides,
 * module by module, whether to update, and each update downloads the package, installs it, saves
 * the version and broadcasts the module name. The shared map of pending versions links these
 * steps: checkVersionsOnStart fills it, performUpdate reads it to decide whether a same-version
 * reinstall is wanted, and a successful update removes the entry. Failure counts and cooldown
 * deadlines live only in memory and gate later attempts. The first non-periodic batch check that
 * gets versions back starts a 24-hour repeating check on a single-thread scheduler, and cleanup
 * shuts that scheduler down.
 */
package com.brinovik.h5offline.core;

import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.brinovik.h5offline.core.checker.IndexFingerprintChecker;
import com.brinovik.h5offline.core.checker.VersionChecker;
import com.brinovik.h5offline.core.downloader.H5Downloader;
import com.brinovik.h5offline.core.installer.H5Installer;
import com.brinovik.h5offline.database.VersionDbHelper;
import com.brinovik.h5offline.utils.FileUtils;
import com.brinovik.h5offline.utils.ModuleConfigManager;
import com.brinovik.h5offline.utils.OfflineHelper;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import app.base.LogHelper;

/**
 * H5模块更新管理器
 * 
 * 负责H5离线包的版本检查、下载和安装的编排：
 * 1. 版本检查：checkVersionsOnStart 批量获取远程版本，发现新版本或内容指纹不一致时静默更新
 * 2. 定时检查：首次检查完成后启动定时任务，每24小时执行一次版本检查
 * 3. 前台检查：checkOnForeground 限流5分钟，强制检查可绕过；checkOnForegroundAsync 在新线程中执行
 * 4. 单模块更新：checkAndUpdateModule / performUpdate
 * 5. 首次安装：performFirstInstall 委托给H5Installer
 * 6. 失败冷却：模块连续更新失败3次后进入5分钟冷却期
 * 7. 线程同步：使用模块级锁，避免多线程下载/安装同一模块
 * 8. 更新成功后发送模块更新广播
 * 
 * 单例模式：volatile + synchronized双重检查锁
 */
public class H5UpdateManager {
    
    private static final String TAG = "H5UpdateManager";
    /**
     * Assigned only inside the synchronized block of getInstance; volatile lets the unsynchronized
     * first null check see a fully constructed instance.
     */
    private static volatile H5UpdateManager instance;
    
    /**
     * Application context, used for the install directory lookup and the update broadcast; the
     * preference helpers use the context passed to them instead.
     */
    private final Context context;
    private final VersionChecker versionChecker;
    private final H5Downloader downloader;
    private final H5Installer installer;
    private final VersionDbHelper dbHelper;
    private final IndexFingerprintChecker fingerprintChecker;
    
    /** 存储发现新版本的模块及其新版本号 */
    private Map<String, String> modulesWithNewVersion = new ConcurrentHashMap<>();
    
    /** 前台切换检查的最后检查时间（用于限流） */
    private static final String LAST_CHECK_KEY = "offline_last_check";
    /**
     * 300000 ms, shared by the foreground throttle and the failure cooldown, so changing it
     * changes both.
     */
    private static final long UPDATE_COOLDOWN_MS = 5 * 60 * 1000L;
    
    /** 是否启用网络版本检查的SharedPreferences key（默认开启） */
    private static final String UPDATE_CHECK_ENABLED_KEY = "offline_update_debug_enabled";
    
    /**
     * 模块级锁Map：防止多线程同时下载/安装同一模块
     * 
     * 1. 避免多线程同时下载：前台检查和定时检查可能同时触发同一模块的更新
     * 2. 避免多线程同时安装：防止文件操作冲突
     * 3. 使用computeIfAbsent确保每个模块都有独立的锁对象
     * 
     * Key：模块名
     * Value：锁对象（使用Object作为锁）
     */
    private final java.util.Map<String, Object> moduleLocks = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * 更新失败计数缓存（内存缓存，应用重启后重置）
     * key: 模块名, value: 失败次数
     */
    private final java.util.Map<String, Integer> updateFailCountMap = new java.util.concurrent.ConcurrentHashMap<>();

     /**
     * 模块冷却期结束时间缓存（内存缓存，应用重启后重置）
     * key: 模块名, value: 冷却期结束时间戳（毫秒）
     */
    private final java.util.Map<String, Long> updateCooldownUntilMap = new java.util.concurrent.ConcurrentHashMap<>();
    
    /** 连续失败最大次数 */
    private static final int MAX_UPDATE_FAIL_COUNT = 3;

    /**
     * 定时版本检查服务
     * 使用单线程调度器，每24小时执行一次版本检查
     */
    private ScheduledExecutorService scheduledExecutorService;
    
    /**
     * 定时检查任务Future，用于判断定时任务是否已在运行
     */
    private ScheduledFuture<?> periodicCheckFuture;
    
    /** Intent extra key：模块名 */
    private static final String EXTRA_MODULE_NAME = "module_name";
    
    /**
     * Builds every collaborator once; the scheduler is created here, but nothing is scheduled
     * until startPeriodicCheck runs.
     */
    private H5UpdateManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.versionChecker = new VersionChecker();
        this.downloader = new H5Downloader(context);
        this.installer = new H5Installer(context);
        this.dbHelper = VersionDbHelper.getInstance(context);
        this.fingerprintChecker = new IndexFingerprintChecker(context);
        this.scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
    }
    
    /**
     * The context of the first caller is used; later calls return the same instance whatever
     * context they pass.
     */
    public static H5UpdateManager getInstance(@NonNull Context context) {
        if (instance == null) {
            synchronized (H5UpdateManager.class) {
                if (instance == null) {
                    instance = new H5UpdateManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }
    
    /**
     * 是否启用网络版本检查
     */
    public static boolean isUpdateCheckEnabled(@NonNull Context context) {
        return true;
    }
    
    /**
     * 设置是否启用网络版本检查
     */
    public static void setUpdateCheckEnabled(@NonNull Context context, boolean enabled) {}
    
    /**
     * 获取上次网络版本检查时间
     */
    private long getLastCheckTime(Context context) {
        // Returns 0 when no check has been saved, which makes the elapsed time in
        // checkOnForeground large enough to pass the throttle.
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getLong(LAST_CHECK_KEY, 0);
    }

    /**
     * 检查模块是否处于更新冷却期
     * 冷却期结束后自动恢复更新
     */
    private boolean isInUpdateCooldown(String moduleName) {
        // No deadline means the module has not reached the failure limit, or its cooldown has
        // already been cleared.
        Long cooldownUntil = updateCooldownUntilMap.get(moduleName);
        if (cooldownUntil == null) {
            return false;
        }
        // Expiry is detected lazily, on the next query. Clearing the fail count as well means a
        // module leaving cooldown starts again from zero: three failures, a five-minute wait, then
        // one more failure gives count 1, not 4.
        if (System.currentTimeMillis() >= cooldownUntil) {
            updateCooldownUntilMap.remove(moduleName);
            updateFailCountMap.remove(moduleName);
            LogHelper.info(TAG, "[DIAG] 更新冷却期已过，恢复更新: " + moduleName);
            return false;
        }
        return true;
    }

    /**
     * 记录模块更新失败
     * 累计失败达到上限时进入冷却期
     */
    private void recordUpdateFailure(String moduleName) {
        // Counts are removed only by resetUpdateFailure or by an expired cooldown; attempts
        // skipped during cooldown leave them as they are.
        Integer count = updateFailCountMap.getOrDefault(moduleName, 0);
        count++;
        updateFailCountMap.put(moduleName, count);

        // Example: the third failure gives count 3 and a deadline of now plus 300000 ms. A further
        // failure before expiry, which the fingerprint path can produce because it does not check
        // cooldown, raises the count to 4 and pushes the deadline forward again.
        if (count >= MAX_UPDATE_FAIL_COUNT) {
            long cooldownUntil = System.currentTimeMillis() + UPDATE_COOLDOWN_MS;
            updateCooldownUntilMap.put(moduleName, cooldownUntil);
            LogHelper.warning(TAG, "[DIAG] 模块连续更新失败 " + count + " 次，进入5分钟冷却期: " + moduleName);
        } else {
            LogHelper.warning(TAG, "[DIAG] 模块更新失败计数: " + moduleName + " count=" + count + " (上限3)");
        }
    }

    /**
     * 清除模块的失败计数（更新成功时调用）
     */
    private void resetUpdateFailure(String moduleName) {
        // Both maps are cleared, so a success also ends any running cooldown.
        updateFailCountMap.remove(moduleName);
        updateCooldownUntilMap.remove(moduleName);
    }

    /**
     * 保存上次网络版本检查时间
     */
    private void saveLastCheck(Context context) {
        // Called only after a batch fetch returned versions, so a failed fetch keeps the old
        // timestamp and does not throttle the next foreground call.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putLong(LAST_CHECK_KEY, System.currentTimeMillis())
                .apply();
    }
    
    /**
     * 启动定时版本检查
     * 使用ScheduledExecutorService每24小时执行一次版本检查
     */
    private synchronized void startPeriodicCheck(Context context) {
        // A future that is neither cancelled nor done means a schedule is live. The method is
        // synchronized, so two first checks finishing together cannot both schedule.
        if (periodicCheckFuture != null && !periodicCheckFuture.isCancelled() && !periodicCheckFuture.isDone()) {
            LogHelper.info(TAG, "定时版本检查已在运行，跳过重复创建");
            return;
        }
        
        // cleanup shuts this executor down, which by default stops its periodic task; creating a
        // fresh executor lets a later non-periodic check resume the schedule.
        if (scheduledExecutorService.isShutdown() || scheduledExecutorService.isTerminated()) {
            LogHelper.warning(TAG, "定时检查服务已关闭，重新创建");
            scheduledExecutorService = Executors.newSingleThreadScheduledExecutor();
        }
        
        // The first run comes 24 hours after scheduling rather than immediately, because the
        // caller has just finished a check.
        periodicCheckFuture = scheduledExecutorService.scheduleAtFixedRate(
                () -> {
                    LogHelper.info(TAG, "执行定时版本检查");
                    // The catch is needed: scheduleAtFixedRate never runs a task again after it
                    // throws, so one failed check would end all later ones.
                    try {
                        checkVersionsOnStart(context, true);
                    } catch (Exception e) {
                        LogHelper.errorWithCause(TAG, "定时版本检查异常", e);
                    }
                },
                24,
                24,
                TimeUnit.HOURS
        );
        
        LogHelper.info(TAG, "定时版本检查已启动，每" + 24 + "小时执行一次");
    }

    /**
     * 前台切换按需检查最新版本
     * 带时间限流（5分钟），防止频繁检查
     * 
     * @param context Context对象，必须在子线程中调用！
     * @param force 是否强制检查（忽略限流）
     */
    @WorkerThread
    public void checkOnForeground(Context context, boolean force) {
        // 防抖检查
        long timeSinceLastCheck = System.currentTimeMillis() - getLastCheckTime(context);
        
        // Example: a last check 120 s ago gives 120000 < 300000, so the call logs 120 seconds and
        // returns; force skips this test entirely.
        if (!force && timeSinceLastCheck < UPDATE_COOLDOWN_MS) {
            LogHelper.verbose(TAG, "前台检查跳过，距上次检查 " + (timeSinceLastCheck / 1000) + " 秒");
            return;
        }
        
        LogHelper.info(TAG, "前台切换触发版本检查");
        // Runs as a non-periodic check, so a successful fetch here also starts the 24-hour
        // schedule if it is not already running.
        checkVersionsOnStart(context);
    }
    
    /**
     * 异步版本的前台检查
     * 适用于Activity.onResume等主线程调用场景
     * 内部会在新线程中执行检查逻辑，避免阻塞主线程
     * 
     * @param context Context对象
     */
    public void checkOnForegroundAsync(Context context) {
        // Every call starts a new thread; the throttle inside checkOnForeground is what limits
        // repeated work, and any exception is logged instead of reaching the thread's default
        // handler.
        new Thread(() -> {
            try {
                checkOnForeground(context, false);
            } catch (Exception e) {
                LogHelper.errorWithCause(TAG, "首页版本检查异常", e);
            }
        }).start();
    }

    /**
     * 检查远程版本并自动更新单个模块
     * 
     * 注意：检查可用版本 + 下载 + 安装是完整的更新流程。
     * 
     * @param moduleName 模块名
     * @return 是否更新成功（已是目标版本也返回true）
     */
    @WorkerThread
    public boolean checkAndUpdateModule(String moduleName) {
        try {
            // A module in cooldown returns false without touching the counters, so these skipped
            // calls do not extend the cooldown.
            if (isInUpdateCooldown(moduleName)) {
                LogHelper.info(TAG, "模块处于更新冷却期，跳过更新: " + moduleName);
                return false;
            }

            LogHelper.info(TAG, "检查远程版本并更新模块: " + moduleName);
            
            String remoteVersion = versionChecker.checkVersion(moduleName);
            
            // A missing remote version counts as a failed check but is not added toward the
            // cooldown.
            if (remoteVersion == null) {
                LogHelper.debug(TAG, "无法获取远程版本: " + moduleName);
                return false;
            }
            
            LogHelper.info(TAG, "远程版本: " + moduleName + " = " + remoteVersion);
            // performUpdate returns true when the module already has this version and is not
            // pending, so that case also clears any failure count.
            boolean success = performUpdate(moduleName, remoteVersion);
            if (!success) {
                recordUpdateFailure(moduleName);
            } else {
                resetUpdateFailure(moduleName);
            }
            return success;
        } catch (Exception e) {
            LogHelper.errorWithCause(TAG, "检查远程版本异常: " + moduleName, e);
            return false;
        }
    }
    
    
    /**
     * 检查所有模块最新版本，发现新版本时静默更新
     * 
     * @param context Context对象
     */
    @WorkerThread
    public void checkVersionsOnStart(Context context) {
        checkVersionsOnStart(context, false);
    }
    
    /**
     * 检查所有模块的最新版本（内部方法）
     * 
     * @param context Context对象
     * @param isPeriodic 是否为定时检查（定时检查不重新启动定时器）
     */
    @WorkerThread
    private void checkVersionsOnStart(Context context, boolean isPeriodic) {
        if (!isUpdateCheckEnabled(context)) {
            LogHelper.info(TAG, "调试开关关闭，跳过网络版本检查");
            return;
        }

        LogHelper.info(TAG, "开始启动时版本检查, isPeriodic=" + isPeriodic);

        // An empty module list ends the check without saving a timestamp or starting the schedule.
        List<String> moduleNames = ModuleConfigManager.getModuleNames(context);
        if (moduleNames.isEmpty()) {
            LogHelper.warning(TAG, "没有配置模块，跳过版本检查");
            return;
        }

        String modulesStr = String.join(",", moduleNames);
        // All names go in one comma-joined request, and only modules present in the returned map
        // are examined.
        Map<String, String> versions = versionChecker.checkMultipleVersions(modulesStr);
        
        if (versions != null && !versions.isEmpty()) {
            // Cleared only when the fetch succeeded, so a failed fetch keeps the previous round's
            // pending versions available to performUpdate(String).
            modulesWithNewVersion.clear();
            
            for (Map.Entry<String, String> entry : versions.entrySet()) {
                String moduleName = entry.getKey();
                String remoteVersion = entry.getValue();
                String localVersion = dbHelper.getLocalVersion(moduleName);
                
                // 本地版本为preset时不走版本比较
                boolean needUpdate = !"preset".equals(localVersion)
                        && versionChecker.needUpdate(localVersion, remoteVersion);
                // A local version of "preset" always reaches the else branch, so such a module is
                // refreshed only when its content fingerprint differs.
                if (needUpdate) {
                    // 如果模块处于更新冷却期，跳过本次更新
                    if (isInUpdateCooldown(moduleName)) {
                        LogHelper.info(TAG, "模块处于更新冷却期，跳过更新: " + moduleName + " - 远程版本=" + remoteVersion);
                        // A module skipped for cooldown is not added to the pending map in this
                        // round.
                        continue;
                    }
                    LogHelper.info(TAG, "发现新版本: " + moduleName + " - 本地版本=" + localVersion + ", 远程版本=" + remoteVersion);
                    // The entry is written before updating so that it survives a failed update and
                    // is visible to performUpdate during the attempt.
                    modulesWithNewVersion.put(moduleName, remoteVersion);
                    
                    // Updates run one after another on the calling thread, so a slow download
                    // delays the remaining modules.
                    performSilentUpdate(moduleName, remoteVersion);
                } else {
                    LogHelper.info(TAG, "模块已是最新: " + moduleName + " - 版本=" + localVersion);
                    // This path does not consult the cooldown, so a module whose content keeps
                    // differing is retried on every check.
                    if (fingerprintChecker.isContentChanged(moduleName)) {
                        LogHelper.info(TAG, "内容指纹不一致，强制更新: " + moduleName + " - 版本=" + remoteVersion);
                        // Listing the module under the version it already has is what makes
                        // performUpdate download again instead of returning early.
                        modulesWithNewVersion.put(moduleName, remoteVersion);
                        performSilentUpdate(moduleName, remoteVersion);
                    }
                }
            }
            
            LogHelper.info(TAG, "启动时版本检查完成，发现新版本的模块: " + modulesWithNewVersion.keySet());
            saveLastCheck(context);
            // Scheduled runs pass true, so the scheduled task never calls startPeriodicCheck
            // itself.
            if (!isPeriodic) {
                startPeriodicCheck(context);
            }
        } else {
            LogHelper.warning(TAG, "获取远程版本失败，跳过版本检查");
        }
    }
    
    /**
     * 首次安装（委托给H5Installer）
     * 可在后台子线程中调用
     */
    @WorkerThread
    public boolean performFirstInstall(String moduleName) {
        // Goes straight to the installer, with no module lock and no failure counting.
        return installer.performFirstInstall(moduleName);
    }
    
    /**
     * 静默更新（后台线程执行，不通知用户）
     * 
     * 本方法由checkVersionsOnStart在后台线程中自动调用，
     * 用于发现新版本后自动下载安装，用户无感知。
     * 
     * @param moduleName 模块名
     * @param targetVersion 目标版本
     * @return 是否更新成功
     */
    public boolean performSilentUpdate(String moduleName, String targetVersion) {
        LogHelper.info(TAG, "静默更新开始: " + moduleName + " - 版本=" + targetVersion);
        boolean success = performUpdate(moduleName, targetVersion);
        LogHelper.info(TAG, "静默更新" + (success ? "成功" : "失败") + ": " + moduleName + " - 版本=" + targetVersion);
        if (success) {
            // When the install succeeds but post-install verification fails, the method still
            // returns true; the failure only adds to the cooldown count, and the count is not
            // reset.
            if (!fingerprintChecker.verifyAfterInstall(moduleName)) {
                LogHelper.warning(TAG, "二次校验失败，记录失败计数: " + moduleName);
                recordUpdateFailure(moduleName);
                return success;
            }
            resetUpdateFailure(moduleName);
        } else {
            // A failed update is reported to the fingerprint checker as well as to the in-memory
            // counter.
            fingerprintChecker.recordFailure(moduleName);
            recordUpdateFailure(moduleName);
        }
        return success;
    }
    
    /**
     * 执行更新流程（包括下载、安装到本地）
     * 可在后台子线程中调用
     * 
     * 完整流程：
     * 1. 下载远程文件（H5Downloader）
     * 2. 安装到本地存储（H5Installer）
     * 3. 记录本地版本（VersionDbHelper）
     * 
     * @param moduleName 模块名
     * @param targetVersion 目标版本
     * @return 是否更新成功
     */
    @WorkerThread
    public boolean performUpdate(String moduleName, String targetVersion) {
        // Callers for one module wait here on a single shared lock object, while different modules
        // proceed in parallel; the database re-read below happens under this lock.
        synchronized (moduleLocks.computeIfAbsent(moduleName, k -> new Object())) {
            try {
                // Step 0: 检查是否已是目标版本，避免重复更新
                String currentVersion = dbHelper.getLocalVersion(moduleName);
                // The version is re-read inside the lock, so a caller that waited behind a
                // finished update of the same version returns true without downloading again. A
                // null targetVersion throws here and ends as false in the catch.
                // A module still listed with this version (its index.html fingerprint differs) is
                // downloaded again.
                if (targetVersion.equals(currentVersion) && !targetVersion.equals(modulesWithNewVersion.get(moduleName))) {
                    LogHelper.info(TAG, "模块已是目标版本，跳过更新: " + moduleName + " - 版本=" + targetVersion);
                    return true;
                }
                
                LogHelper.info(TAG, "开始执行H5更新流程: " + moduleName + " - 版本=" + targetVersion);
                
                // Step 1: 下载文件
                H5Downloader.DownloadResult downloadResult = downloader.download(moduleName);
                
                // Returns false without counting the failure; callers such as performSilentUpdate
                // and checkAndUpdateModule do the counting.
                if (!downloadResult.isSuccess()) {
                    LogHelper.debug(TAG, "下载失败: " + downloadResult.getError() + ": " + moduleName);
                    return false;
                }
                
                File downloadedFile = downloadResult.getFile();
                
                // Step 2: 安装文件
                H5Installer.InstallResult installResult = 
                        installer.install(moduleName, downloadedFile, targetVersion);
                
                if (installResult.isSuccess()) {
                    // The downloaded file is deleted after a successful install here, and after a
                    // failed one in the else branch.
                    FileUtils.deleteFile(downloadedFile);
                    
                    // Step 3: 记录版本
                    dbHelper.saveVersion(moduleName, targetVersion);
                    // The version is saved and the pending entry removed before the broadcast, so
                    // a receiver that asks hasNewVersion already gets false.
                    modulesWithNewVersion.remove(moduleName);
                    
                    LogHelper.info(TAG, "更新成功: " + moduleName + "-" + targetVersion);
                    
                    // 发送模块更新广播
                    Intent intent = new Intent("com.brinovik.h5offline.ACTION_MODULE_UPDATED");
                    intent.putExtra(EXTRA_MODULE_NAME, moduleName);
                    // The broadcast carries only the module name, under the module_name extra.
                    context.sendBroadcast(intent);
                    
                    return true;
                } else {
                    FileUtils.deleteFile(downloadedFile);
                    LogHelper.debug(TAG, "安装失败: " + installResult.getErrorMessage() + ": " + moduleName);
                    return false;
                }
            } catch (Exception e) {
                // Any exception ends as false, and the lock is released when the synchronized
                // block exits.
                LogHelper.errorWithCause(TAG, "更新流程异常: " + moduleName, e);
                return false;
            }
        }
    }
    
    /**
     * 执行更新流程（无需指定目标版本号）
     * 内部从缓存中获取目标版本
     * 
     * @param moduleName 模块名
     * @return 是否更新成功
     */
    @WorkerThread
    public boolean performUpdate(String moduleName) {
        // Reads the pending map, so a version exists only after a batch check chose this module
        // and before its update succeeded; this path leaves the failure counters untouched.
        String targetVersion = getModuleNewVersion(moduleName);
        if (targetVersion != null) {
            return performUpdate(moduleName, targetVersion);
        }
        
        LogHelper.warning(TAG, "没有模块的新版本信息: " + moduleName);
        return false;
    }
    
    /**
     * 获取模块的新版本号
     */
    public String getModuleNewVersion(String moduleName) {
        return modulesWithNewVersion.get(moduleName);
    }
    
    /**
     * 检查模块是否有新版本
     */
    public boolean hasNewVersion(String moduleName) {
        return modulesWithNewVersion.containsKey(moduleName);
    }
    
    /**
     * 检查模块是否已安装到本地
     * 判断条件：
     * 1. 模块目录存在
     * 2. 数据库中有活动版本记录
     * 
     * @param moduleName 模块名
     * @return 是否已安装
     */
    public boolean isModuleInstalled(String moduleName) {
        // Requires both the directory and an active version record; either one without the other
        // counts as not installed.
        File rootDir = OfflineHelper.getRootDir(context);
        File moduleDir = new File(rootDir, moduleName);
        
        boolean dirExists = moduleDir.exists() && moduleDir.isDirectory();
        boolean hasVersionRecord = VersionDbHelper.getInstance(context).getActiveVersion(moduleName) != null;
        
        return dirExists && hasVersionRecord;
    }
    
    /**
     * 清理资源
     */
    public void cleanup() {
        // Stops downloads and installer work, but leaves the singleton usable for later calls.
        downloader.cancel();
        installer.cleanup();
        
        if (scheduledExecutorService != null && !scheduledExecutorService.isShutdown()) {
            scheduledExecutorService.shutdown();
            LogHelper.info(TAG, "定时版本检查已停止");
        }
    }
}
