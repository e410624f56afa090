/*
 * Callback given an enabled flag and whether the change is animated.
 */
package app.refresh;

public interface ScrollStateListener {
    void onToggle(boolean enabled, boolean animated);
}
