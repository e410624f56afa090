/*
 * Draws corner brackets around detected faces, optionally with a name, on an overlay view. Callers
 * set the scale from detection coordinates to view pixels with setScale, then pass rectangles to
 * draw or drawSuc. Both clear the previous list, fill it with DrawInfo entries and request a
 * redraw, and onDraw renders each entry through drawFaceRect. isTooSmall checks the current
 * entries against the view size.
 */
package com.brinovik.face.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.brinovik.face.bean.DrawInfo;
import com.brinovik.face.bean.FaceRect;

import java.util.concurrent.CopyOnWriteArrayList;

public class FaceRectView extends View {
    private static final int DEFAULT_FACE_RECT_THICKNESS = 6;
    /**
     * Copy-on-write so onDraw iterates a stable snapshot while draw, drawSuc or clearFaceInfo
     * replace entries; those use postInvalidate and so may run off the UI thread.
     */
    private CopyOnWriteArrayList<DrawInfo> drawInfoList = new CopyOnWriteArrayList<>();
    /**
     * Both start at 0, which maps every rectangle onto the top-left point until setScale is
     * called.
     */
    private float scaleX, scaleY;
    private Paint paint;

    public FaceRectView(Context context) {
        this(context, null);
    }

    public FaceRectView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
    }

    public void clearFaceInfo() {
        drawInfoList.clear();
        postInvalidate();
    }

    public void draw(FaceRect[] faceRectList) {
        clearFaceInfo();
        if (faceRectList == null || faceRectList.length == 0) {
            return;
        }
        for (FaceRect faceRect: faceRectList) {
            drawInfoList.add(new DrawInfo(faceRect, Color.GREEN, null));
        }
        postInvalidate();
    }

    public void drawFaceRect(Canvas canvas, DrawInfo drawInfo, int thickness, Paint paint) {
        if (canvas == null || drawInfo == null) {
            return;
        }
        FaceRect faceRect = drawInfo.getRect();
        float mLeft = faceRect.x * scaleX;
        float mTop = faceRect.y * scaleY;
        float mRight = (faceRect.x + faceRect.width) * scaleX;
        float mBottom = (faceRect.y + faceRect.height) * scaleY;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(thickness);
        paint.setColor(drawInfo.getColor());
        paint.setAntiAlias(true);
        Path mPath = new Path();
        // Each bracket arm is a quarter of the scaled side: a 200 by 160 px box gets 50 px
        // horizontal and 40 px vertical arms at all four corners.
        float mLeftTurnDistance = ((mRight - mLeft) / 4);
        float mTopTurnDistance = ((mBottom - mTop) / 4);
        mPath.moveTo((mLeft + mLeftTurnDistance), mTop);
        mPath.lineTo(mLeft, mTop);
        mPath.lineTo(mLeft, (mTop + mTopTurnDistance));
        mPath.moveTo((mRight - mLeftTurnDistance), mTop);
        mPath.lineTo(mRight, mTop);
        mPath.lineTo(mRight, (mTop + mTopTurnDistance));
        mPath.moveTo(mRight, (mBottom - mTopTurnDistance));
        mPath.lineTo(mRight, mBottom);
        mPath.lineTo(mRight - mLeftTurnDistance, mBottom);
        mPath.moveTo(mLeft, (mBottom - mTopTurnDistance));
        mPath.lineTo(mLeft, mBottom);
        mPath.lineTo(mLeft + mLeftTurnDistance, mBottom);
        canvas.drawPath(mPath, paint);
        paint.setStrokeWidth(1f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // Text size uses the unscaled face width, so a width of 160 gives size 20, and the name
        // sits 10 px above the top-left corner.
        paint.setTextSize(faceRect.width / 8);
        String name = drawInfo.getName();
        if(name!=null){
            canvas.drawText(name, mLeft, mTop - 10, paint);
        }
    }

    public void drawSuc(FaceRect faceRect, String name) {
        clearFaceInfo();
        if (faceRect == null) {
            return;
        }
        drawInfoList.add(new DrawInfo(faceRect, Color.GREEN, name));
        postInvalidate();
    }

    public boolean isTooSmall() {
        if (drawInfoList == null || drawInfoList.isEmpty()) {
            return true;
        }
        int viewWidth = getWidth();
        int viewHeight = getHeight();
        if (viewWidth <= 0 || viewHeight <= 0) {
            return true;
        }
        // 设定人脸框需要应占据的最小屏幕比例
        float minFaceWidthRatio = 0.15f;
        float minFaceHeightRatio = 0.15f;
        // Thresholds are 15% of the view: a 1000 by 800 view needs a face at least 150 wide and
        // 120 high, compared against the rectangle's raw width and height.
        float minFaceWidth = viewWidth * minFaceWidthRatio;
        float minFaceHeight = viewHeight * minFaceHeightRatio;

        // 遍历所有人脸框，只要有一个人脸框太小就返回true
        for (DrawInfo drawInfo : drawInfoList) {
            FaceRect faceRect = drawInfo.getRect();
            if (faceRect == null) {
                continue;
            }
            if (faceRect.width < minFaceWidth || faceRect.height < minFaceHeight) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Any exception is printed and swallowed so a bad entry does not crash the draw pass,
        // though entries after it are skipped for that frame.
        try {
            if (drawInfoList != null && drawInfoList.size() > 0) {
                for (DrawInfo drawInfo : drawInfoList) {
                    drawFaceRect(canvas, drawInfo, DEFAULT_FACE_RECT_THICKNESS, paint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setScale(float scaleX, float scaleY) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
    }
}
