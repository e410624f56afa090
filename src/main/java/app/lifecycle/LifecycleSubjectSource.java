package app.lifecycle;

import io.reactivex.subjects.Subject;

/**
 * 代表持有RxLifecycle生命周期的组件
 */
public interface LifecycleSubjectSource {

    /**
     * 获取生命周期流
     */
    Subject getLifecycleSubject();
}
