/*
 * Animated loading spinner: a ValueAnimator drives a rotation angle in 30° steps and invalidates,
 * and draw paints twelve rounded bars around the center with rising alpha. The bar Path is rebuilt
 * only on a size change; start registers this drawable as update listener and stop removes it.
 */
package app.ui.spinner;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

public class SpinnerDrawable extends BasePaintDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    protected int cachedWidth = 0;
    protected int cachedHeight = 0;
    protected int rotationAngle = 0;
    protected Path path = new Path();

    protected ValueAnimator animator;

    public SpinnerDrawable() {
        // Runs linearly, as a null interpolator gives in ValueAnimator, from 30 to 3600 over 10
        // seconds and restarts forever.
        animator = ValueAnimator.ofInt(30, 3600);
        animator.setDuration(10000);
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // At least 1 pixel; e.g. width 220 gives radius 10 and a bar from x 160 to 220.
        float radius = Math.max(1, width / 22f);
        if (cachedWidth != width || cachedHeight != height) {
            path.reset();
            path.addCircle(width - radius, height / 2f, radius, Path.Direction.CW);
            path.addRect(width - 5 * radius, height / 2f - radius, width - radius, height / 2f + radius, Path.Direction.CW);
            path.addCircle(width - 5 * radius, height / 2f, radius, Path.Direction.CW);
            cachedWidth = width;
            cachedHeight = height;
        }
        canvas.save();
        canvas.rotate(rotationAngle, width / 2f, height / 2f);
        for (int i = 0; i < 12; i++) {
            // Alpha climbs by 17 per bar from 85 at i 0 and replaces any alpha set through
            // setAlpha.
            paint.setAlpha(((i + 5) * 17));
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(path, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            // Removing the update listener here keeps the next start from registering it twice.
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        int angle = (Integer) animation.getAnimatedValue();
        // snap to whole 30-degree steps
        angle = 30 * (angle / 30);
        rotationAngle = angle;
        invalidateSelf();
    }
}
