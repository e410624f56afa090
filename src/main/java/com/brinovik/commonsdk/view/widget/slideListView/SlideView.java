/*
 * Turns a row into a horizontal strip of the caller's content followed by a fixed-width delete
 * holder, and slides it by scrolling the whole row left. onInterceptTouchEvent watches gestures
 * that start on child views and takes them over once they turn horizontal; onTouchEvent then
 * follows the finger and, on release, snaps open or closed through a Scroller that computeScroll
 * drives frame by frame. Both handlers share downX, downY, lastX and sliding, so the gesture state
 * stays the same whichever of them sees an event first.
 */
package com.brinovik.commonsdk.view.widget.slideListView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.brinovik.commonsdk.R;

/**
 * A list row whose content slides left to uncover a delete button (id delete_merge_holder).
 * Listeners hear STATUS_START when a slide begins and STATUS_ON or STATUS_OFF when it ends open or
 * closed.
 */
public class SlideView extends LinearLayout {
    public static final int STATUS_OFF = 0;
    public static final int STATUS_START = 1;
    public static final int STATUS_ON = 2;

    private static final int HOLDER_WIDTH_DP = 80;

    public interface OnSlideListener {
        void onSlide(View view, int status);
    }

    private final FrameLayout contentHolder;
    private final FrameLayout deleteHolder;
    /**
     * Animates snaps; computeScroll copies its position into the scroll offset.
     */
    private final Scroller scroller;
    private final int touchSlop;
    private final int holderWidth;
    private OnSlideListener onSlideListener;

    private float downX;
    private float downY;
    private float lastX;
    private boolean sliding;

    public SlideView(Context context) {
        this(context, null);
    }

    public SlideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        scroller = new Scroller(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // 80 dp in pixels, e.g. 160 at density 2; it is both the delete holder's width and the
        // largest scroll offset.
        holderWidth = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, HOLDER_WIDTH_DP,
                getResources().getDisplayMetrics()));

        contentHolder = new FrameLayout(context);
        addView(contentHolder, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        deleteHolder = new FrameLayout(context);
        deleteHolder.setId(R.id.delete_merge_holder);
        deleteHolder.setBackgroundColor(Color.parseColor("#FF4D4F"));
        TextView deleteText = new TextView(context);
        deleteText.setText("删除");
        deleteText.setTextColor(Color.WHITE);
        deleteText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        deleteHolder.addView(deleteText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(deleteHolder, new LayoutParams(holderWidth, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setContentView(View view) {
        contentHolder.removeAllViews();
        contentHolder.addView(view);
    }

    public void setOnSlideListener(OnSlideListener onSlideListener) {
        this.onSlideListener = onSlideListener;
    }

    /**
     * Slides the row back closed.
     */
    public void shrink() {
        // Only an open or partly open row animates back and reports STATUS_OFF; a closed row stays
        // silent.
        if (getScrollX() != 0) {
            smoothScrollTo(0);
            notifySlide(STATUS_OFF);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                sliding = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                float dy = event.getY() - downY;
                // The finger must pass the touch slop and move more sideways than vertically, so
                // vertical list scrolls still reach the list.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startSliding(event);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = event.getY();
                // Claiming the down event is what lets later moves reach this view when no child
                // took the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!sliding) {
                    // Small jitters before the slop is crossed are swallowed without moving the
                    // row.
                    if (Math.abs(event.getX() - downX) <= touchSlop) {
                        return true;
                    }
                    startSliding(event);
                }
                // Moving the finger left raises the offset: from offset 40, a move from x 200 to x
                // 170 gives 70.
                int scrollX = getScrollX() + (int) (lastX - event.getX());
                scrollTo(Math.max(0, Math.min(holderWidth, scrollX)), 0);
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (sliding) {
                    sliding = false;
                    // Opens only past half the holder width, e.g. 81 of 160 opens while exactly 80
                    // closes.
                    boolean open = getScrollX() > holderWidth / 2;
                    smoothScrollTo(open ? holderWidth : 0);
                    notifySlide(open ? STATUS_ON : STATUS_OFF);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void startSliding(MotionEvent event) {
        sliding = true;
        lastX = event.getX();
        // Stops the list, or any other parent, from taking the gesture back for a vertical scroll
        // while the row slides.
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        notifySlide(STATUS_START);
    }

    private void notifySlide(int status) {
        if (onSlideListener != null) {
            onSlideListener.onSlide(this, status);
        }
    }

    private void smoothScrollTo(int targetX) {
        int scrollX = getScrollX();
        // Duration is 3 ms per pixel, so closing from 160 takes 480 ms; invalidate starts the
        // redraws that call computeScroll.
        scroller.startScroll(scrollX, 0, targetX - scrollX, 0, Math.abs(targetX - scrollX) * 3);
        invalidate();
    }

    @Override
    public void computeScroll() {
        // Each frame applies the Scroller's position and asks for another frame until the
        // animation ends.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), scroller.getCurrY());
            postInvalidate();
        }
    }
}
