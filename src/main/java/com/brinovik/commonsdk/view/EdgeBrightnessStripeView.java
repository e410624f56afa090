/*
 * Draws four white bands along the view's edges into an offscreen bitmap, blurs that bitmap with
 * the RenderScript intrinsic blur, and paints the result, giving a soft glow around the border.
 * The band opacity comes from stripeAlpha: setStripeAlpha stores it and redraws, while show and
 * hide change visibility and pass a target of 1 or 0 to ScreenBrightnessUtil.animateStripeAlpha.
 * The bitmap, its canvas and both allocations are rebuilt together in onSizeChanged, so onDraw
 * relies on a size change having happened first. RenderScript objects are destroyed on detach and
 * rebuilt on the next attach.
 */
package com.brinovik.commonsdk.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.AttributeSet;
import android.view.View;

import com.brinovik.commonsdk.utils.ScreenBrightnessUtil;

public class EdgeBrightnessStripeView extends View {

    private Paint stripePaint;
    private float stripeAlpha = 0f; // 当前灯带透明度
    private Bitmap blurredBitmap;
    private Canvas stripeCanvas;
    private RenderScript renderScript;
    private ScriptIntrinsicBlur blurScript;
    private Allocation inputAllocation;
    private Allocation outputAllocation;

    public EdgeBrightnessStripeView(Context context) {
        this(context, null);
    }

    public EdgeBrightnessStripeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderScript();
    }

    private void initRenderScript() {
        stripePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        stripePaint.setColor(Color.WHITE);

        renderScript = RenderScript.create(getContext());
        // U8_4 is four 8-bit channels per pixel, which matches the ARGB_8888 bitmaps made in
        // onSizeChanged.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    // 公开方法用于外部控制显示
    public void show() {
        setVisibility(VISIBLE);
        // Visibility is set before the fade starts so the fade toward full opacity can be seen.
        ScreenBrightnessUtil.animateStripeAlpha(this, 1f);
    }

    public void hide() {
        // Visibility goes to GONE at once, before the fade toward 0 starts.
        setVisibility(GONE);
        ScreenBrightnessUtil.animateStripeAlpha(this, 0f);
    }

    public float getStripeAlpha(){
        return stripeAlpha;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only a previous detach leaves renderScript null, so the first attach keeps the objects
        // made in the constructor.
        if (renderScript == null) {
            initRenderScript();
            if (getWidth() > 0 && getHeight() > 0) {
                // Replays the size change so the bitmap and allocations are rebuilt for the new
                // RenderScript context; this is skipped while the view is unmeasured because
                // createBitmap rejects zero sizes.
                onSizeChanged(getWidth(), getHeight(), getWidth(), getHeight());
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
            inputAllocation = null;
            outputAllocation = null;
        }
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
            blurredBitmap = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 使用离屏Canvas绘制灯带
        blurredBitmap.eraseColor(Color.TRANSPARENT);
        // stripeCanvas is backed by blurredBitmap, so the bands are drawn straight into the bitmap
        // that was just cleared of the previous frame.
        drawStripes(stripeCanvas);

        // 应用模糊效果
        applyBlur();

        // 将模糊后的Bitmap绘制到屏幕
        canvas.drawBitmap(blurredBitmap, 0, 0, null);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 当View大小改变时，重新创建Bitmap和Canvas
        if (blurredBitmap != null) {
            blurredBitmap.recycle();
        }
        // ARGB_8888 keeps the four 8-bit channels the U8_4 blur element expects.
        blurredBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        stripeCanvas = new Canvas(blurredBitmap);

        // The old allocations are tied to the previous bitmap size, so they are destroyed before
        // new ones are made.
        if (inputAllocation != null) {
            inputAllocation.destroy();
        }
        if (outputAllocation != null) {
            outputAllocation.destroy();
        }
        inputAllocation = Allocation.createFromBitmap(renderScript, blurredBitmap);
        // The output allocation has the same type as the input, so the blur writes a buffer of
        // identical size that applyBlur can copy back into the bitmap.
        outputAllocation = Allocation.createTyped(renderScript, inputAllocation.getType());
    }

    public void setStripeAlpha(float alpha) {
        this.stripeAlpha = alpha;
        invalidate();
    }

    private void drawStripes(Canvas canvas) {
        // Maps the 0 to 1 opacity onto the 0 to 255 paint range; for example 0.5 gives 127 because
        // the cast drops the .5.
        int alpha = (int) (stripeAlpha * 255);
        stripePaint.setAlpha(alpha);

        // Each band is 25 pixels thick, the same value used as the blur radius; where two bands
        // meet at a corner, the area is painted twice.
        int width = getWidth();
        int height = getHeight();

        // 绘制上边灯带
        canvas.drawRect(0, 0, width, 25f, stripePaint);

        // 绘制下边灯带
        canvas.drawRect(0, height - 25, width, height, stripePaint);

        // 绘制左边灯带
        canvas.drawRect(0, 0, 25f, height, stripePaint);

        // 绘制右边灯带
        canvas.drawRect(width - 25, 0, width, height, stripePaint);
    }

    private void applyBlur() {
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        blurScript.setRadius(25f);
        blurScript.setInput(inputAllocation);
        blurScript.forEach(outputAllocation);
        // Copies the blurred pixels back into blurredBitmap, which onDraw then paints onto the
        // screen canvas.
        outputAllocation.copyTo(blurredBitmap);
    }
}
