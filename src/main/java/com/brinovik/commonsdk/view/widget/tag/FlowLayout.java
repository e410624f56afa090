/*
 * Wraps children into rows inside the padded width, in child order, skipping GONE children.
 * onMeasure and onLayout apply the same wrap rule to the measured sizes, so they must stay in
 * step; onMeasure also records whether the line limit cut any child off, which isOverFlow reports.
 * With the limit on, wrapping stops at maxLines and every later child is laid out with zero size.
 */
package com.brinovik.commonsdk.view.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Lays its children out left to right and starts a new line when the next child does not fit.
 * While limited, only the first maxLines lines are shown and isOverFlow tells whether children were
 * left out.
 */
public class FlowLayout extends ViewGroup {
    private static final int DEFAULT_MAX_LINES = 2;

    private boolean limit = true;
    private int maxLines = DEFAULT_MAX_LINES;
    /**
     * Written by each measure pass, so it is current only after measuring has run.
     */
    private boolean overFlow = false;

    public FlowLayout(Context context) {
        this(context, null);
    }

    public FlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public boolean isLimit() {
        return limit;
    }

    public void setLimit(boolean limit) {
        this.limit = limit;
        requestLayout();
    }

    public boolean isOverFlow() {
        return overFlow;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int available = widthSize - getPaddingLeft() - getPaddingRight();
        if (widthMode == MeasureSpec.UNSPECIFIED) {
            // With no width bound nothing wraps, so all children share one line.
            available = Integer.MAX_VALUE;
        }

        int lineWidth = 0;
        int lineHeight = 0;
        int maxLineWidth = 0;
        int height = 0;
        int lines = 1;
        boolean cut = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            // measureChild ignores margins; they are added to the sizes below instead.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // A line's first child is always placed, even if wider than the available width, so a
            // wrap never leaves an empty line.
            if (lineWidth > 0 && lineWidth + childWidth > available) {
                // With 300 pixels and five 120 pixel children, two fit per line; the fifth would
                // open a third line, so it is cut and overFlow becomes true.
                if (limit && lines >= maxLines) {
                    cut = true;
                    break;
                }
                maxLineWidth = Math.max(maxLineWidth, lineWidth);
                height += lineHeight;
                lines++;
                lineWidth = 0;
                lineHeight = 0;
            }
            lineWidth += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
        // The loop adds only finished lines, so the last open line is added here.
        maxLineWidth = Math.max(maxLineWidth, lineWidth);
        height += lineHeight;
        overFlow = cut;

        // EXACTLY takes the given width, AT_MOST the content width capped at the given size, and
        // UNSPECIFIED the content width.
        int measuredWidth = widthMode == MeasureSpec.EXACTLY ? widthSize
                : Math.min(maxLineWidth + getPaddingLeft() + getPaddingRight(),
                widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE);
        int measuredHeight = resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Wraps against the final width, so the line breaks here can differ from onMeasure's if
        // the parent grants another width.
        int available = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int lineHeight = 0;
        int lines = 1;
        boolean cut = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            // Once cut, the wrap test is skipped and every remaining visible child stays cut.
            if (!cut && left > getPaddingLeft() && left - getPaddingLeft() + childWidth > available) {
                if (limit && lines >= maxLines) {
                    cut = true;
                } else {
                    lines++;
                    left = getPaddingLeft();
                    top += lineHeight;
                    lineHeight = 0;
                }
            }
            if (cut) {
                // Left out by the limit: laid out with no size, so it is not drawn.
                child.layout(0, 0, 0, 0);
                continue;
            }
            int childLeft = left + lp.leftMargin;
            int childTop = top + lp.topMargin;
            child.layout(childLeft, childTop, childLeft + child.getMeasuredWidth(), childTop + child.getMeasuredHeight());
            left += childWidth;
            lineHeight = Math.max(lineHeight, childHeight);
        }
    }

    /**
     * The three generators and checkLayoutParams keep every child on MarginLayoutParams, which the
     * casts in onMeasure and onLayout require.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
