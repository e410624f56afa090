/*
 * Wraps common Activity launches: each method builds an explicit Intent for the target class,
 * optionally fills extras from a map, adds FLAG_ACTIVITY_NEW_TASK, and may finish the calling
 * Activity after the start. Finishing always comes after startActivity, and the methods that take
 * a plain Context finish only when it is an Activity. The delayed variants hand the sleep and the
 * launch to ThreadManagers.singleExecute. isStartActivity checks whether the target is the base
 * activity of one of the running tasks.
 */
package com.brinovik.commonsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class IntentUtils {

    public static void startActivity(Activity mContext, Class<?> targetClass) {
        mContext.startActivity(new Intent(mContext, targetClass));
    }

    public static void startActivityAndFinish(Activity mContext, Class<?> targetClass) {
        mContext.startActivity(new Intent(mContext, targetClass));
        mContext.finish();
    }

    /**
     * delaytime is in milliseconds. If the sleep is interrupted, the exception is printed and the
     * activity is still started early.
     */
    public static void startActivityForDelay(final Activity mContext, final Class<?> targetClass, final long delaytime) {
        ThreadManagers.singleExecute(() -> {
            try {
                Thread.sleep(delaytime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mContext.startActivity(new Intent(mContext, targetClass));
        });
    }

    public static void startActivityForDelayAndFinish(final Activity mContext, final Class<?> targetClass, final long delaytime) {
        ThreadManagers.singleExecute(() -> {
            try {
                Thread.sleep(delaytime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            mContext.startActivity(new Intent(mContext, targetClass));
            // finish runs right after startActivity inside the same task, so the caller closes
            // only once the delay has passed.
            mContext.finish();
        });
    }

    /**
     * Because T is bounded by Serializable, every value goes through the Serializable putExtra
     * overload, even String values. A duplicate key is not possible in a Map, but a later extra
     * with the same name would replace an earlier one.
     */
    public static <T extends Serializable> void startActivityWithData(Context mContext, Class<?> targetClass, Map<String, T> datas) {
        Intent intent = new Intent(mContext, targetClass);
        for (Map.Entry<String, T> entry : datas.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        mContext.startActivity(intent);
    }

    public static <T extends Serializable> void startActivityWithDataAndFinish(Context mContext, Class<?> targetClass, Map<String, T> datas) {
        Intent intent = new Intent(mContext, targetClass);
        for (Map.Entry<String, T> entry : datas.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Values here are Strings and use the String overload of putExtra. NEW_TASK lets the start
     * work from a non-Activity Context.
     */
    public static void startActivityWithDataAndFlag(Context mContext, Class<?> targetClass, Map<String, String> datas) {
        Intent intent = new Intent(mContext, targetClass);
        for (Map.Entry<String, String> entry : datas.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void startActivityWithDataAndFlagAndFinish(Context mContext, Class<?> targetClass, Map<String, String> datas) {
        Intent intent = new Intent(mContext, targetClass);
        for (Map.Entry<String, String> entry : datas.entrySet()) {
            intent.putExtra(entry.getKey(), entry.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        if (mContext instanceof Activity) {
            ((Activity) mContext).finish();
        }
    }

    /**
     * Puts all values in a Bundle first and attaches it with putExtras, so the target reads them
     * through getExtras or getSerializableExtra under the same keys.
     */
    public static <T extends Serializable> void startActivityWithBundleAndFlag(Context mContext, Class<?> targetClass, Map<String, T> datas) {
        Intent intent = new Intent(mContext, targetClass);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, T> entry : datas.entrySet()) {
            bundle.putSerializable(entry.getKey(), entry.getValue());
        }
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static <T extends Serializable> void startActivityWithData2AndFlag(Context mContext, Class<?> targetClass, Map<String, Map<String, T>> datas) {
        Intent intent = new Intent(mContext, targetClass);
        for (Map.Entry<String, Map<String, T>> entry : datas.entrySet()) {
            // Each inner map is cast to Serializable. A Map implementation that is not
            // Serializable throws ClassCastException before anything starts.
            intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static <T extends Serializable> void startActivityWithDatas(Context mContext, Class<?> targetClass, Map<String, List<T>> datas) {
        Intent intent = new Intent(mContext, targetClass);
        for (Map.Entry<String, List<T>> entry : datas.entrySet()) {
            // The List implementation must itself be Serializable, or the cast throws
            // ClassCastException.
            intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
        }
        mContext.startActivity(intent);
    }

    public static <T extends Serializable> void startActivityWithDataInBundle(Context mContext, Class<?> targetClass, Map<String, T> datas) {
        Intent intent = new Intent(mContext, targetClass);
        Bundle bundle = new Bundle();
        for (Map.Entry<String, T> entry : datas.entrySet()) {
            bundle.putSerializable(entry.getKey(), entry.getValue());
        }
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    public static <T extends Serializable> void startActivityWithDatasAndFlag(Context mContext, Class<?> targetClass, Map<String, List<T>> datas) {
        Intent intent = new Intent(mContext, targetClass);
        for (Map.Entry<String, List<T>> entry : datas.entrySet()) {
            intent.putExtra(entry.getKey(), (Serializable) entry.getValue());
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    public static void startActivityWithFlag(Context mContext, Class<?> targetClass) {
        Intent intent = new Intent(mContext, targetClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Returns false when no activity resolves for the target class. Otherwise it looks through at
     * most 10 running tasks for one whose base activity equals the resolved component.
     */
    public static boolean isStartActivity(Activity mContext, Class<?> targetClass) {
        boolean isAppRunning = false;
        Intent targetIntent = new Intent(mContext, targetClass);
        ComponentName targetComponentName = targetIntent.resolveActivity(mContext.getPackageManager());
        if (targetComponentName != null) {
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(10);

            for (ActivityManager.RunningTaskInfo task : tasks) {
                if (targetComponentName.equals(task.baseActivity)) {
                    isAppRunning = true;
                    break;
                }
            }
        }
        if (isAppRunning) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 带数据跳转
     */
    public static void startActivityWithBundleForResult(Context mContext, Class<?> targetClass, Map<String, Serializable> datas, int requestCode) {
        // With a non-Activity Context nothing is launched and no error is raised, because
        // startActivityForResult exists only on Activity.
        if (mContext instanceof Activity) {
            Intent intent = new Intent(mContext, targetClass);
            Bundle bundle = new Bundle();
            for (Map.Entry<String, Serializable> entry : datas.entrySet()) {
                bundle.putSerializable(entry.getKey(), entry.getValue());
            }
            intent.putExtras(bundle);
            ((Activity) mContext).startActivityForResult(intent, requestCode);
        }
    }
}
