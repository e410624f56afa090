// Stand-in for MVPArms (com.jess.arms): binds an Rx stream to the lifecycle of its view.
package com.jess.arms.utils;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.jess.arms.mvp.IView;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.RxLifecycle;

import java.util.Objects;

import io.reactivex.subjects.BehaviorSubject;

public final class RxLifecycleUtils {

    private RxLifecycleUtils() {
    }

    /**
     * Ends the stream when the view (an activity or fragment, through its androidx Lifecycle) is
     * destroyed; a view that is already destroyed ends it at once.
     */
    public static <T> LifecycleTransformer<T> bindToLifecycle(@NonNull IView view) {
        Objects.requireNonNull(view, "view == null");
        if (!(view instanceof LifecycleOwner)) {
            throw new IllegalArgumentException("view isn't a LifecycleOwner");
        }
        Lifecycle lifecycle = ((LifecycleOwner) view).getLifecycle();
        BehaviorSubject<Lifecycle.Event> events = BehaviorSubject.create();
        Runnable observe = () -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                events.onNext(Lifecycle.Event.ON_DESTROY);
                return;
            }
            lifecycle.addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                    }
                    events.onNext(event);
                }
            });
        };
        // A Lifecycle takes observers on the main thread only.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            observe.run();
        } else {
            new Handler(Looper.getMainLooper()).post(observe);
        }
        return RxLifecycle.bindUntilEvent(events, Lifecycle.Event.ON_DESTROY);
    }
}
