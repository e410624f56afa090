package com.brinovik.commonsdk.view.widget.slideListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView for rows built as SlideView. A row that is being slid takes the touch events away from
 * the list itself, so the list does not scroll while a row slides.
 */
public class ListViewCompat extends ListView {

    public ListViewCompat(Context context) {
        super(context);
    }

    public ListViewCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListViewCompat(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
