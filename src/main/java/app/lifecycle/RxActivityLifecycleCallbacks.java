/*
 * Turns application-wide activity callbacks into ActivityEvent values on each activity's own
 * subject, for activities that implement SubjectActivity; other activities are ignored. Every
 * callback except save-instance-state emits the matching event as the framework delivers it. When
 * a FragmentActivity is created, the injected fragment callbacks are also registered on its
 * support fragment manager, with true so that nested fragments are covered too.
 */
package app.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.trello.rxlifecycle2.android.ActivityEvent;

import app.di.FragmentCallbacks;

import io.reactivex.subjects.Subject;

public class RxActivityLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    /**
     * Package-private so ActivityCallbacksInjector can set it. It must be set before the first
     * SubjectActivity that is also a FragmentActivity is created, because onActivityCreated calls
     * get on it.
     */
    FragmentCallbacks fragmentCallbacks;

    /**
     * Every caller checks instanceof SubjectActivity first, because the cast fails for any other
     * activity.
     */
    private Subject getSubject(Activity activity) {
        return ((SubjectActivity) activity).getLifecycleSubject();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        if (activity instanceof SubjectActivity) {
            getSubject(activity).onNext(ActivityEvent.CREATE);
            //为FragmentActivity注册Fragment生命周期回调
            if (activity instanceof FragmentActivity) {
                ((FragmentActivity) activity).getSupportFragmentManager()
                        .registerFragmentLifecycleCallbacks((FragmentManager.FragmentLifecycleCallbacks) fragmentCallbacks.get(), true);
            }
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (activity instanceof SubjectActivity) {
            getSubject(activity).onNext(ActivityEvent.START);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof SubjectActivity) {
            getSubject(activity).onNext(ActivityEvent.RESUME);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof SubjectActivity) {
            getSubject(activity).onNext(ActivityEvent.PAUSE);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (activity instanceof SubjectActivity) {
            getSubject(activity).onNext(ActivityEvent.STOP);
        }
    }

    /**
     * Saving state produces no event on the subject.
     */
    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        if (activity instanceof SubjectActivity) {
            getSubject(activity).onNext(ActivityEvent.DESTROY);
        }
    }
}
