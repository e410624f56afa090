/*
 * Page transformer for ViewPager2. It shifts each page toward the current page by
 * translationDistance per page of offset and shrinks its height by scaleDelta per page, so
 * neighbouring pages peek in and look smaller. The effect applies only when the pager's inner
 * RecyclerView has at least one item decoration; otherwise pages are left unchanged.
 */
package com.brinovik.commonsdk.view.transformer;

import android.view.View;
import android.view.ViewParent;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public class MultipleScaleTransformer implements ViewPager2.PageTransformer {
    private float scaleDelta;
    private int translationDistance;

    public MultipleScaleTransformer(int translationDistance, float scaleDelta) {
        this.translationDistance = translationDistance;
        this.scaleDelta = scaleDelta;
    }

    /**
     * A page's parent must be the pager's inner RecyclerView and its grandparent the ViewPager2,
     * or this throws. It returns null when there are no item decorations, which turns
     * transformPage into a no-op.
     */
    private ViewPager2 findViewPager(View view) {
        ViewParent recyclerView = view.getParent();
        ViewParent viewpager = recyclerView.getParent();
        if (recyclerView instanceof RecyclerView && viewpager instanceof ViewPager2) {
            RecyclerView childRecyclerView = (RecyclerView) recyclerView;
            ViewPager2 parentViewPager = (ViewPager2) viewpager;
            int itemDecorationCount = childRecyclerView.getItemDecorationCount();
            return (itemDecorationCount > 0) ? parentViewPager : null;
        } else {
            throw new IllegalStateException("Expected the page view to be managed by a ViewPager2 instance.");
        }
    }

    @Override
    public void transformPage(View page, float position) {
        ViewPager2 viewPager2 = findViewPager(page);
        if (viewPager2 == null) return;

        // For example, translationDistance 100 with position 1 gives an offset of 100, and
        // scaleDelta 0.2 with position 0.5 gives a scale of 0.9.
        float translationOffset = (float) translationDistance * position;
        float scaleFactor = 1 - scaleDelta * Math.abs(position);

        if (viewPager2.getOrientation() == RecyclerView.HORIZONTAL) {
            if (ViewCompat.getLayoutDirection(viewPager2) == ViewCompat.LAYOUT_DIRECTION_RTL) {
                page.setTranslationX(translationOffset);
            } else {
                // In left-to-right layout, a page at a positive position moves left by the offset,
                // toward the current page; right-to-left flips the sign because pages are laid out
                // in the opposite direction.
                page.setTranslationX(-translationOffset);
            }
            // Only the height is scaled, in both orientations.
            page.setScaleY(scaleFactor);
        } else {
            // In vertical mode, a page below the current one moves up by the offset.
            page.setTranslationY(-translationOffset);
            page.setScaleY(scaleFactor);
        }
    }
}
