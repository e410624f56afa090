/*
 * Captures a handwritten signature: touch moves build a smoothed Path, lifting the finger commits
 * that path into an offscreen ARGB bitmap, and onDraw paints the bitmap, the live path and a
 * centered hint until the first touch. The bitmap and its canvas are created in onSizeChanged, so
 * layout must happen before touches or clear take effect. One second after a lift the countdown
 * timer calls OnCanvasFinish unless a new touch cancels it. save writes the bitmap to a file, by
 * default cropped to the inked columns plus padding.
 */
package com.brinovik.commonsdk.view.widget.sgin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.utils.DensityUtils;
import com.brinovik.commonsdk.utils.FileUtils;

/**
 * 手写签名的区域
 *
 */
public class LinePathView extends View {
	//手绘画笔粗细
	private volatile int mPaintWidth = 6;
	private final Paint mGesturePaint = new Paint();// 画笔
	private final Path mPath = new Path();
	/**
	 * Last accepted touch point; touchMove uses it as the curve control point and only advances it
	 * when a move passes the 3px threshold.
	 */
	private float mX, mY;
	/**
	 * Set true by the first move of a stroke and reset by clear and onSizeChanged, so getTouched
	 * reports whether ink exists since the last reset; a tap without movement leaves it false.
	 */
	private boolean isTouched = false;
	private int mPenColor = Color.BLACK; // default color
	private OnCanvasFinish onCanvasFinishEvent;
	private boolean pressureSensitive = false;
	private Touch touch;
	private boolean showHintText = true;     // 是否显示提示文字
	private String hintText;                 // 提示文字内容
	private Paint textPaint;                 // 提示文字样式
	private Canvas cacheCanvas;              // 缓冲Canvas
	private Bitmap cachebBitmap;

	/**
	 * Fires once 1000 ms after a finger lift; ticks are ignored, and any new down or move cancels
	 * it, so the callback waits for a pause in writing.
	 */
	private CountDownTimer countDownTimer = new CountDownTimer(1000,100) {
		@Override
		public void onTick(long l) {

		}

		@Override
		public void onFinish() {
			if(onCanvasFinishEvent != null){
				onCanvasFinishEvent.onCanvasFinishEvent();
			}
		}
	};
	public interface Touch {
		/**
		 * @param touched 是否按下
		 */
		void onTouch(boolean touched);
	}


	public LinePathView(Context context) {
		super(context);
		init(context);
	}

	public LinePathView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public LinePathView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private float adjustStrokeWidthByPressure(float pressure) {
		// Scales the base width by pressure plus a half, e.g. width 12 at pressure 0.5 stays 12
		// and at 1.0 becomes 18.
		return mPaintWidth * (pressure + 0.5F);
	}


	public void clear() {
		if (cacheCanvas != null) {
			isTouched = false;

			mGesturePaint.setColor(mPenColor);

			// Clearing the cache to transparent erases all strokes. The hint text stays hidden because
			// showHintText is not set back.
			cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			mGesturePaint.setColor(mPenColor);
			invalidate();
		}
	}
	/**
	 * 裁掉空白的区域
	 *
	 * @param sourceBitmap sourceBitmap
	 * @param padding      padding
	 * @return Bitmap
	 */
	private
	Bitmap cropSignatureBitmap(Bitmap sourceBitmap, int padding) {
		// Scans columns from the left and then from the right for the first pixel whose alpha byte
		// is non-zero; rows are not scanned, so the full height is kept.
		int widthPixel = sourceBitmap.getWidth();
		int heightPixel = sourceBitmap.getHeight();
		int maxX = 0; //找到最右的坐标点
		int minX = widthPixel;  //最左

		for (int x = 0; x < widthPixel; x++) {
			for (int y = 0; y < heightPixel; y++) {
				int pixel = sourceBitmap.getPixel(x, y);
				if ((pixel & 0xFF000000) != 0) {//因为png图片背景是透明的，所以透明的会返回0
					minX = x;
					break;
				}
			}

			if (minX == x) { //判断是否找到
				break;
			}
		}

		for (int x = widthPixel - 1; x >= 0; x--) {
			for (int y = 0; y < heightPixel; y++) {
				int pixel = sourceBitmap.getPixel(x, y);
				if ((pixel & 0xFF000000) != 0) {
					maxX = x;
					break;
				}
			}
			if (maxX == x) {
				break;
			}
		}
		// With no ink minX stays at the width and maxX at 0, and a single inked column gives minX
		// equal to maxX; both return the source unchanged.
		if (minX >= maxX) {
			return sourceBitmap;
		} else {
			//找到左右坐标点之后，考虑到上下的大小一般不影响，所以直接扫描高度
			minX = Math.max(minX - padding, 0);
			// Example: width 300, ink in columns 40..200 and padding 20 give minX 20, maxX 220 and
			// a 201-pixel-wide crop.
			maxX = Math.min(maxX + padding, widthPixel - 1);

			return Bitmap.createBitmap(sourceBitmap, minX, 0, maxX - minX + 1, heightPixel);
		}


	}

	public Bitmap getCachebBitmap() {
		return cachebBitmap;
	}

	public Touch getTouch() {
		return touch;
	}

	public boolean getTouched() {
		return isTouched;
	}

	public void init(Context context) {
		// Each LinePathView starts with a stroke width of 4dp.
		mPaintWidth = DensityUtils.dp2px(4);
		// 初始化画笔
		mGesturePaint.setAntiAlias(true);
		mGesturePaint.setStyle(Paint.Style.STROKE);
		mGesturePaint.setStrokeWidth(mPaintWidth);
		mGesturePaint.setColor(mPenColor);
		pressureSensitive = false;
		hintText = getContext().getString(R.string.sigin_area);
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(Color.parseColor("#f0f2f1"));
		float textSize = 30 * getResources().getDisplayMetrics().scaledDensity;

		textPaint.setTextSize(textSize);
		textPaint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// Committed strokes are drawn first, then the stroke still in progress on top, so a
			// stroke stays visible both before and after ACTION_UP commits it.
			canvas.drawBitmap(cachebBitmap, 0, 0, mGesturePaint);
			canvas.drawPath(mPath, mGesturePaint);

			if (showHintText) {

				Paint.FontMetrics fm = textPaint.getFontMetrics();
				float baseline = (fm.descent + fm.ascent) / 2;
				// In portrait the hint is drawn at 30sp with a 14sp landscape hint 4dp below it;
				// the size is set on every draw because this branch leaves the paint at 14sp.
				if (getHeight() > getWidth()) {
					float unitSzie = 30 * getResources().getDisplayMetrics().scaledDensity;
					float hintSize = 14 * getResources().getDisplayMetrics().scaledDensity;
					float firstHeight = this.getHeight() / 2f - baseline - hintSize / 2;
					float hintTopMargin = 4 * getResources().getDisplayMetrics().density;

					textPaint.setTextSize(unitSzie);
					canvas.drawText(hintText, getWidth() / 2, firstHeight, textPaint);

					textPaint.setTextSize(hintSize);
					canvas.drawText(getContext().getString(R.string.sigin_switch_landscape_hint), getWidth() / 2, firstHeight + hintSize + hintTopMargin, textPaint);
				}
				else {
					float textSize = 30 * getResources().getDisplayMetrics().scaledDensity;
					textPaint.setTextSize(textSize);
					canvas.drawText(hintText, getWidth() / 2, this.getHeight() / 2f - baseline, textPaint);
				}
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		try {
			if (cachebBitmap != null && !cachebBitmap.isRecycled()) {
				cachebBitmap.recycle();
			}

			// Recreated at every size change, so earlier strokes are discarded; a zero width or
			// height makes createBitmap throw, which is caught and logged.
			cachebBitmap = Bitmap.createBitmap(w, h,
					Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cachebBitmap);
			isTouched = false;
		}
		catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(touch!=null){
			// The Touch listener gets true on the down event and false on every move.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				touch.onTouch(true);
			}
			else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				touch.onTouch(false);
			}
		}

		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				touchDown(event);
				clearHintTextAndInvalidate();
				countDownTimer.cancel();
				break;
			case MotionEvent.ACTION_MOVE:
				countDownTimer.cancel();
				isTouched = true;

				touchMove(event, event.getPressure());
				break;
			case MotionEvent.ACTION_UP:
				// Committing to the cache canvas before resetting keeps the finished stroke while
				// the live path starts empty for the next one.
				cacheCanvas.drawPath(mPath, mGesturePaint);
				mPath.reset();
				countDownTimer.start();
				break;
		}
		invalidate();
		return true;
	}

	private void clearHintTextAndInvalidate() {
		showHintText = false;
		invalidate();

	}

	/**
	 * 释放资源
	 */
	public  void  release(){
		try{
			countDownTimer.cancel();
		}catch (Exception e){

		}

		// Dropping the callback after cancelling means no finish event reaches the host after
		// release.
		onCanvasFinishEvent = null;
	}

	/**
	 * 保存画板图片（裁剪空白区域），返回图片路径
	 */
	public synchronized String save(String path) {
		return save(path, true);

	}

	public void setOnCanvasFinishEvent(OnCanvasFinish onCanvasFinishEvent) {
		this.onCanvasFinishEvent = onCanvasFinishEvent;
	}

	/**
	 * 设置画笔粗细
	 */
	public void setPaintWidth(int width) {
		// Widths of zero or less fall back to 10. This affects only this instance.
		if (width <= 0) {
			width = 10;
		}
		mPaintWidth = width;
		mGesturePaint.setStrokeWidth(width);
	}

	public void setPenColor(int penColor) {
		mPenColor = penColor;
		mGesturePaint.setColor(penColor);
	}

	public void setPressureSensitive(boolean pressureSensitive) {
		this.pressureSensitive = pressureSensitive;
	}

	public void setTouch(Touch touch) {
		this.touch = touch;
	}
	private void touchDown(MotionEvent event) {
		mPath.reset();
		float x = event.getX();
		float y = event.getY();

		mX = x;
		mY = y;
		mPath.moveTo(x, y);
	}

	private void touchMove(MotionEvent event, float pressure) {
		final float x = event.getX();
		final float y = event.getY();

		final float previousX = mX;
		final float previousY = mY;

		final float dx = Math.abs(x - previousX);
		final float dy = Math.abs(y - previousY);
	// 两点之间的距离大于等于3时，生成贝塞尔绘制曲线
		if (dx >= 3 || dy >= 3) {
			if(pressureSensitive) {
				// move x pixel + pressure extra stroke width
				float strokeWidth = adjustStrokeWidthByPressure(pressure);
				// One Paint draws the whole path, so the pressure of the latest accepted move sets
				// the width of the entire stroke when it is drawn and committed.
				mGesturePaint.setStrokeWidth(strokeWidth);
			}
			else {
				mGesturePaint.setStrokeWidth(mPaintWidth);
			}
			// 设置贝塞尔曲线的操作点为起点和终点的一半
			float cX = (x + previousX) / 2;
			// Example: previous point (10,10) and new point (20,14) give control (10,10) and end
			// (15,12), so the curve ends half a segment behind the finger.
			float cY = (y + previousY) / 2;

			// 二次贝塞尔，实现平滑曲线；previousX, previousY为操作点，cX, cY为终点
			mPath.quadTo(previousX, previousY, cX, cY);

			// 第二次执行时，第一次结束的调用的坐标值将作为第二次调用的初始坐标值
			mX = x;
			mY = y;
		}
	}

	// 不调整画笔粗细的曲线绘制
	private void touchMove(MotionEvent event) {
		final float x = event.getX();
		final float y = event.getY();

		final float previousX = mX;
		final float previousY = mY;

		final float dx = Math.abs(x - previousX);
		final float dy = Math.abs(y - previousY);
		if (dx >= 3 || dy >= 3) {
			float cX = (x + previousX) / 2;
			float cY = (y + previousY) / 2;

			mPath.quadTo(previousX, previousY, cX, cY);

			mX = x;
			mY = y;
		}
	}

	/**
	 * 根据图片路径保存图片，返回图片路径
	 *
	 * @param crop 是否裁剪空白区域
	 */

	public synchronized String save(String path, boolean crop) {
		// Saves the cache bitmap, which holds only committed strokes; with crop the padding is 20
		// pixels per side, and the given path is returned as is.
		Bitmap bitmap = cachebBitmap;
		if (crop) {
			// 裁剪空白区域
			bitmap = cropSignatureBitmap(bitmap, 20);
		}
		FileUtils.saveBitMap(bitmap, path);
		return path;
	}

	public interface OnCanvasFinish {
		public void onCanvasFinishEvent();
	}
}
