package com.brinovik.commonsdk.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * 自定义Drawable
 */

public class DrawableUtil {
    /**
     * 桌面展示新闻数量
     * @param context
     * @param icon
     * @param newsNumber
     * @return
     */
    public static Drawable displayNewsNumber(Context context, int icon, int newsNumber) {
        // 图片边长
        int imageSize = (int) context.getResources().getDimension(android.R.dimen.app_icon_size);
        //图片源,就是原始图片
        Bitmap sourceBitmap = BitmapFactory.decodeResource(context.getResources(), icon).copy(Bitmap.Config.ARGB_8888, true);

        //图片画布，主要记录操作的命令，就是执行了什么操作
        Canvas canvas = new Canvas(sourceBitmap);

        // Canvas needs a mutable bitmap, hence the ARGB_8888 copy. The bitmap is then drawn 1:1
        // onto its own canvas.
        Paint paint = new Paint();
        paint.setDither(true);//防抖动
        paint.setFilterBitmap(true);//对位图进行滤波处理
        //在画布上绘制原始图片
        canvas.drawBitmap(sourceBitmap, new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap.getHeight()), paint);

        //定义画笔
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DEV_KERN_TEXT_FLAG);
        p.setColor(Color.RED);
        float y = 20;//小圆圈y轴
        float radius = 15;//小圆圈半径
        // The badge centre x is the bitmap width minus the radius, so the circle touches the
        // right edge. For example, with a width of 48 the circle is centred at (33, 20) with radius 15.
        float extraDistance = 25;//小圆圈相对图标边长的偏移
        //画一个小圆圈
        canvas.drawCircle(sourceBitmap.getWidth() - radius, y, radius, p);
        //在小圆圈中加上新闻数量,定义画笔
        Paint newsNumberPaint = new Paint();
        newsNumberPaint.setColor(Color.WHITE);
        newsNumberPaint.setTextSize(19);
        // The text starts extraDistance - padding, which is 10 px, left of the circle centre.
        float padding = 15;//数字相对图标边长的偏移
        //判断新闻数量
        if (newsNumber > 99) {
            // Counts above 99 show "..." in bold 22 px, with its baseline at y + 3 = 23.
            newsNumberPaint.setTypeface(Typeface.DEFAULT_BOLD);
            newsNumberPaint.setTextSize(22);
            canvas.drawText("...", sourceBitmap.getWidth() - radius - (extraDistance - padding), y + 3, newsNumberPaint);
        } else {
            // Counts of 99 or less, including zero and negatives, are drawn as is with the
            // baseline at y + 7 = 27.
            canvas.drawText(String.valueOf(newsNumber), sourceBitmap.getWidth() - radius - (extraDistance - padding), y + 7, newsNumberPaint);
        }
        //把完成的图片取出来绘制到手机上
        Drawable drawable = new BitmapDrawable(sourceBitmap);
        return drawable;
    }

}
