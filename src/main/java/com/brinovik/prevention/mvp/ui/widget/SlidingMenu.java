/*
 * Horizontal scroll container that acts as a sliding drawer. Its single LinearLayout child holds a
 * menu view followed by a content view. On first measure the content is sized to the screen width
 * and the menu to the screen width minus a 50dp margin. Each layout change scrolls by the menu
 * width so the menu starts hidden. On finger-up the touch handler snaps to fully open or fully
 * closed depending on how far the view has been scrolled. openMenu, closeMenu and toggle do the
 * same programmatically. All paths keep isOpen and the listener in step with the scroll position.
 */
package com.brinovik.prevention.mvp.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import app.base.MvpLog;

public class SlidingMenu extends HorizontalScrollView {

    private int mScreenWidth;
    /**
     * 屏幕的保留宽度
     */
    private int mMenuRightPadding = 80;
    /**
     * Makes the child sizing in onMeasure run only on the first measure pass.
     */
    private boolean once = false;

    private ViewGroup mMenu, mContent;
    private LinearLayout mWapper;
    /**
     * 菜单宽度
     */
    private int mMenuWidth;
    private boolean isOpen;
    private OnToggleListener onToggleListener;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    float x1 = 0f;
    float x2 = 0f;
    float y1 = 0f;
    float y2 = 0f;
    /**
     * Position of the first event this view ever received. It is used as a fallback start point
     * when no ACTION_DOWN has set x1 and y1.
     */
    float starX = 0f;
    float starY = 0f;


    public SlidingMenu(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * 获取屏幕宽度和菜单右侧保留宽度
     */
    public SlidingMenu(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        mScreenWidth = outMetrics.widthPixels;
        // At density 3.0 this gives 150px; on a 1080px-wide screen the menu is then 930px wide.
        mMenuRightPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, context.getResources().getDisplayMetrics());
    }


    /**
     * 设置子view 宽度
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!once) {
            // Expects the first child to be a LinearLayout holding the menu at index 0 and the
            // content at index 1.
            mWapper = (LinearLayout) getChildAt(0);
            mMenu = (ViewGroup) mWapper.getChildAt(0);
            mContent = (ViewGroup) mWapper.getChildAt(1);

            mMenuWidth = mScreenWidth - mMenuRightPadding;
            ViewGroup.LayoutParams params = mMenu.getLayoutParams();
            params.width = mMenuWidth;
            // Content is as wide as the screen, so the total scroll range equals mMenuWidth, and
            // scrollX == mMenuWidth means the menu is fully hidden.
            mContent.getLayoutParams().width = mScreenWidth;

            once = true;
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (starX == 0 && starY == 0) {
            starX = ev.getX();
            starY = ev.getY();
        }
        // Move and other actions go straight to the default scrolling. ACTION_DOWN and ACTION_UP
        // break out and continue to the snap logic below.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x1 = ev.getX();
                y1 = ev.getY();
                MvpLog.log("ACTION_DOWN", "x1:" + x1 + "；y1:" + y1);
                break;
            case MotionEvent.ACTION_UP:
                break;
            default:
                return super.onTouchEvent(ev);
        }
        // On ACTION_DOWN, x2 and y2 equal x1 and y1, so the delta is zero and the zero-movement
        // branch below returns to the default handling without snapping.
        x2 = ev.getX();
        y2 = ev.getY();
        MvpLog.log("onTouchEvent", "x2:" + x2 + "；y2:" + y2);

        if (x1 == 0 && y1 == 0) {
            x1 = starX;
            y1 = starY;
        }
        float x = x2 - x1;
        float y = y2 - y1;
        int scrollX = getScrollX();
        MvpLog.log("onTouchEvent", "x:" + x + "；y:" + y + "；scrollX:" + scrollX + "；scrollY:" + getScrollY());
        // A leftward, mostly horizontal swipe while the menu is already closed is left to the
        // default scroll, so no close is triggered again.
        if (Math.abs(x) > Math.abs(y) && scrollX == mMenuWidth && x < 0 && !isOpen) {
            return super.onTouchEvent(ev);
        }
        //获取手势变化
        if (x == 0f && y == 0f) {
            return super.onTouchEvent(ev);
        } else if (Math.abs(y) > Math.abs(x) && Math.abs(y) > Math.abs(scrollX - mMenuWidth)) {
            return super.onTouchEvent(ev);
        }
        // Snaps to the nearer end. With mMenuWidth 930 the midpoint is 465: scrollX 500 closes the
        // menu, and scrollX 300 opens it.
        if (scrollX >= mMenuWidth / 2) {
            smoothScrollTo(mMenuWidth, 0);
            isOpen = false;

            if (onToggleListener != null) {
                onToggleListener.onClose();
            }
        } else {
            smoothScrollTo(0, 0);
            isOpen = true;

            if (onToggleListener != null) {
                onToggleListener.onOpen();
            }
        }
        //消费事件，自己处理菜单开合
        return true;
    }

    /**
     * 将菜单隐藏
     */

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed) {
            // Any layout change scrolls by the full menu width and marks the menu closed, even if
            // it was open before.
            this.scrollTo(mMenuWidth, 0);
            isOpen = false;
        }
    }

    /**
     * 打开菜单
     */
    public void openMenu() {
        // The isOpen guard keeps onOpen from firing twice when the menu is already open; closeMenu
        // does the same for onClose.
        if (isOpen == true)
            return;
        smoothScrollTo(0, 0);
        isOpen = true;

        if (onToggleListener != null) {
            onToggleListener.onOpen();
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        if (isOpen == false)
            return;
        smoothScrollTo(mMenuWidth, 0);
        isOpen = false;

        if (onToggleListener != null) {
            onToggleListener.onClose();
        }
    }

    public void toggle() {
        if (isOpen) {
            closeMenu();
        } else {
            openMenu();
        }
    }

    // 判断当前菜单的状态
    public boolean isOpen() {
        return isOpen;
    }

    public void setOnToggleListener(OnToggleListener onToggleListener) {
        this.onToggleListener = onToggleListener;
    }

    public interface OnToggleListener {
        void onOpen();

        void onClose();
    }
}
