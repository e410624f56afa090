/*
 * Fill drawable that draws a downward arrow scaled to its bounds, rebuilding the Path only when
 * width or height changes.
 */
package app.ui.spinner;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

public class ArrowDrawable extends BasePaintDrawable {

    private int cachedWidth = 0;
    private int cachedHeight = 0;
    private Path path = new Path();

    public ArrowDrawable() {
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (cachedWidth != width || cachedHeight != height) {
            // Downward arrow: a shaft of width xc and a head spanning the full width
            int xc = 30 * width / 225;
            path.reset();
            // 0.70710677 is √2/2, so r is the x and y step of a 45° segment of length xc; xc uses
            // integer division, e.g. width 225 gives xc 30, r about 21.2 and q about 42.4.
            float r = xc * 0.70710677f;
            float q = xc / 0.70710677f;
            path.moveTo(width / 2f, height);
            path.lineTo(0, height / 2f);
            path.lineTo(r, height / 2f - r);
            // The shaft's sides end q + xc/2 above the bottom edge, where they join the head.
            path.lineTo(width / 2f - xc / 2f, height - q - xc / 2f);
            path.lineTo(width / 2f - xc / 2f, 0);
            path.lineTo(width / 2f + xc / 2f, 0);
            path.lineTo(width / 2f + xc / 2f, height - q - xc / 2f);
            path.lineTo(width - r, height / 2f - r);
            path.lineTo(width, height / 2f);
            path.close();

            cachedWidth = width;
            cachedHeight = height;
        }
        canvas.drawPath(path, paint);
    }

}
