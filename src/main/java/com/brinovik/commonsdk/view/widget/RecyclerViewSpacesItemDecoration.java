/*
 * Gives every item the same fixed pixel spacing, read from a string-keyed map each time
 * RecyclerView asks for an item's offsets.
 */
package com.brinovik.commonsdk.view.widget;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;

/**
 * Spacing around each item, in pixels, from a map with the keys "top_decoration",
 * "bottom_decoration", "left_decoration" and "right_decoration". A missing key means 0.
 */
public class RecyclerViewSpacesItemDecoration extends RecyclerView.ItemDecoration {
    public static final String TOP_DECORATION = "top_decoration";
    public static final String BOTTOM_DECORATION = "bottom_decoration";
    public static final String LEFT_DECORATION = "left_decoration";
    public static final String RIGHT_DECORATION = "right_decoration";

    /**
     * Kept by reference and read on each call, so later edits to the map apply at the next layout;
     * it may be null.
     */
    private final HashMap<String, Integer> spaces;

    public RecyclerViewSpacesItemDecoration(HashMap<String, Integer> spaces) {
        this.spaces = spaces;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // Offsets apply to every item alike, so neighbours are separated by bottom plus top: 8 and
        // 8 give a 16 pixel gap.
        outRect.top = space(TOP_DECORATION);
        outRect.bottom = space(BOTTOM_DECORATION);
        outRect.left = space(LEFT_DECORATION);
        outRect.right = space(RIGHT_DECORATION);
    }

    private int space(String key) {
        // A null map, a missing key or a null value all yield 0.
        Integer value = spaces == null ? null : spaces.get(key);
        return value == null ? 0 : value;
    }
}
