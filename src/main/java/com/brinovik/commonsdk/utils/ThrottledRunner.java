package com.brinovik.commonsdk.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs a task at most once per interval. runIfDue runs it at once when the interval since the last
 * run has passed, and otherwise schedules it for the moment the interval ends.
 */
public class ThrottledRunner {
    private final Runnable task;
    private final long intervalMillis;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long lastRunAt = 0;
    private final Runnable scheduled = new Runnable() {
        @Override
        public void run() {
            lastRunAt = System.currentTimeMillis();
            task.run();
        }
    };

    public ThrottledRunner(Runnable task, long intervalMillis) {
        this.task = task;
        this.intervalMillis = intervalMillis;
    }

    public void runIfDue() {
        handler.removeCallbacks(scheduled);
        long elapsed = System.currentTimeMillis() - lastRunAt;
        if (elapsed >= intervalMillis) {
            scheduled.run();
        } else {
            handler.postDelayed(scheduled, intervalMillis - elapsed);
        }
    }

    /**
     * Drops a run that is scheduled but has not started.
     */
    public void cancel() {
        handler.removeCallbacks(scheduled);
    }
}
