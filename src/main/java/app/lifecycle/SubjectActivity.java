package app.lifecycle;

/**
 * 代表持有RxLifecycle生命周期的Activity
 */
public interface SubjectActivity extends LifecycleSubjectSource {
}
