/*
 * Detects double, triple and longer rapid clicks, scoped to each screen. A static WeakHashMap
 * keyed by LifecycleOwner holds each owner's click records, keyed by click id and target count,
 * and every instance for the same owner shares them. Only the first getInstance call for an owner
 * registers an observer; its onDestroy cancels pending reset tasks and drops that owner's records.
 * isMultiClick counts clicks that come no more than 300 ms apart, and a delayed main-thread task
 * clears the count once 300 ms pass without another click.
 */
package com.brinovik.commonsdk.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class MultiClickManager implements LifecycleObserver {


    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Weak keys let a destroyed Activity or Fragment be collected, while the inner map holds
     * per-key records for owners that are still alive.
     */
    private static final Map<LifecycleOwner, Map<String, ClickRecord>> clickRecords = new WeakHashMap<>();

    private final WeakReference<LifecycleOwner> ownerRef;

    private MultiClickManager(LifecycleOwner owner) {
        this.ownerRef = new WeakReference<>(owner);
    }

    private static class ClickRecord {
        long lastClickTime = 0;
        int clickCount = 0;
        ResetRunnable resetTask;
    }

    private static class ResetRunnable implements Runnable {
        private final ClickRecord record;

        ResetRunnable(ClickRecord record) {
            this.record = record;
        }

        @Override
        public void run() {
            // Only the count is cleared; a later click more than 300 ms after lastClickTime starts
            // a new record anyway.
            record.clickCount = 0;
        }
    }

    private static String buildKey(int clickId, int times) {
        return clickId + "_" + times;
    }

    /**
     * 获取实例（绑定到 Activity 或 Fragment）
     */
    public static MultiClickManager getInstance(LifecycleOwner owner) {
        // The observer is registered once per owner. Later calls return unregistered instances
        // that still read and write the same shared map.
        if (clickRecords.get(owner) == null) {

            Map<String, ClickRecord> rds = new HashMap<>();
            clickRecords.put(owner, rds);
            MultiClickManager multiClickManager = new MultiClickManager(owner);
            owner.getLifecycle().addObserver(multiClickManager);
            return multiClickManager;
        }
        return new MultiClickManager(owner);
    }

    /**
     * 判断是否达到目标多击次数（两次点击间隔不超过300毫秒）
     *
     * @param clickId 点击来源标识
     * @param times   要判断的连续点击次数（如双击传2，三击传3）
     * @return 是否达到目标多击（如times=2表示判断双击）
     */
    public boolean isMultiClick(int clickId, int times) {
        if (times < 1) {
            throw new IllegalArgumentException("目标次数必须≥1");
        }

        LifecycleOwner owner = this.ownerRef.get();
        // A cleared reference or a destroyed owner is never counted as a multi-click.
        if (owner == null || owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
            return false;
        }
        Map<String, ClickRecord> rds = clickRecords.get(owner);
        if (rds == null) {
            return false;
        }
        // The key combines the id and the target count, so the same button checked for a double
        // click and for a triple click keeps separate records, for example "7_2" and "7_3".
        String key = buildKey(clickId, times);
        long currentTime = System.currentTimeMillis();
        ClickRecord record = rds.get(key);

        // 判断是否在间隔内（是则累加，否则重置）
        if (record != null && (currentTime - record.lastClickTime) <= 300L) {
            // With times=2 and clicks at 0, 200 and 450 ms: the first click gives count 1, the
            // second (200 ms later) gives 2 and returns true, and the third (250 ms later) gives 3
            // and returns false.
            record.clickCount++;
        } else {
            record = new ClickRecord();
            rds.put(key, record);
            // 新的一轮点击
            record.clickCount = 1;
        }

        // 更新最后一次点击时间
        record.lastClickTime = currentTime;

        // 取消旧的重置任务
        if (record.resetTask != null) {
            // Cancelling the old task ensures only the latest click's reset is pending, so the
            // count survives while clicks keep arriving inside 300 ms.
            mainHandler.removeCallbacks(record.resetTask);
        }

        // 创建新的重置任务
        record.resetTask = new ResetRunnable(record);
        // Resets are posted to the main-looper handler, so they run on the main thread 300 ms
        // after the latest click.
        mainHandler.postDelayed(record.resetTask, 300L);


        // 点击次数达到目标时返回true
        return record.clickCount == times;
    }

    /**
     * 当 LifecycleOwner 销毁时自动清理记录
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        LifecycleOwner owner = this.ownerRef.get();
        if (owner != null) {
            // The map is removed first so that isMultiClick calls from other instances of this
            // owner find no records, and then each pending reset is cancelled.
            Map<String, ClickRecord> rds = clickRecords.remove(owner);
            if (rds != null) {
                for (ClickRecord record : rds.values()) {
                    if (record.resetTask != null) {
                        mainHandler.removeCallbacks(record.resetTask);
                    }
                }
                rds.clear();
            }
        }
    }
}
