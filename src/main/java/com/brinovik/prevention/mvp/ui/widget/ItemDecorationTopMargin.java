package com.brinovik.prevention.mvp.ui.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves a top margin above the first item of a list, so the list does not start flush against
 * the view above it.
 */
public class ItemDecorationTopMargin extends RecyclerView.ItemDecoration {

    private static final int TOP_MARGIN_DP = 10;

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = (int) (TOP_MARGIN_DP * view.getResources().getDisplayMetrics().density + 0.5f);
        }
    }
}
