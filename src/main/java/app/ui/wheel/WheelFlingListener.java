/*
 * Turns a fling gesture into a wheel scroll by the vertical velocity, ignoring horizontal motion;
 * returning true marks the fling as consumed.
 */
package app.ui.wheel;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.contrarywind.view.WheelView;

/**
 * 处理单个轮子的滑动手势。
 */
public final class WheelFlingListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheelView;

    public WheelFlingListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.scrollBy(velocityY);
        return true;
    }
}
