// Stand-in for XPopup (com.lxj.xpopup): popup whose content sits in the middle of the screen.
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    protected FrameLayout centerPopupContainer;

    public CenterPopupView(Context context) {
        super(context);
        centerPopupContainer = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                int width = limit(widthMeasureSpec, CenterPopupView.this.getPopupWidth(), CenterPopupView.this.getMaxWidth());
                // Content laid out to fill the popup takes all the width the popup may have.
                if (getChildCount() > 0 && getChildAt(0).getLayoutParams().width == ViewGroup.LayoutParams.MATCH_PARENT
                        && MeasureSpec.getMode(width) == MeasureSpec.AT_MOST) {
                    width = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(width), MeasureSpec.EXACTLY);
                }
                super.onMeasure(width,
                        limit(heightMeasureSpec, CenterPopupView.this.getPopupHeight(), CenterPopupView.this.getMaxHeight()));
            }
        };
        // Taps on the content stay in the content and do not count as outside taps.
        centerPopupContainer.setClickable(true);
    }

    @Override
    protected void initPopupContent() {
        if (centerPopupContainer.getParent() == null) {
            addView(centerPopupContainer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        centerPopupContainer.removeAllViews();
        if (getImplLayoutId() > 0) {
            View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), centerPopupContainer, false);
            centerPopupContainer.addView(impl);
        }
    }

    /**
     * At most 80% of the screen width, as a dialog.
     */
    @Override
    protected int getMaxWidth() {
        return (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
    }

    private static int limit(int measureSpec, int fixed, int max) {
        if (fixed > 0) {
            return MeasureSpec.makeMeasureSpec(fixed, MeasureSpec.EXACTLY);
        }
        if (max <= 0) {
            return measureSpec;
        }
        int size = MeasureSpec.getSize(measureSpec);
        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.UNSPECIFIED || size > max) {
            return MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        return measureSpec;
    }
}
