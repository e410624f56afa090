/*
 * Builds one child view per adapter item and rebuilds all of them whenever the adapter reports a
 * change. setAdapter registers this layout as the adapter's listener, so notifyDataChanged leads
 * to changeAdapter; the tap and long-press listeners are read when the event fires, so they may be
 * set before or after the adapter.
 */
package com.brinovik.commonsdk.view.widget.tag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * FlowLayout that shows one view per adapter item and reports taps and long presses with the
 * item's position.
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {
    private TagAdapter tagAdapter;
    private OnTagClickListener onTagClickListener;
    private OnLongClickListener onLongClickListener;

    public interface OnTagClickListener {
        void onTagClick(View view, int position, FlowLayout parent);
    }

    public interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAdapter(TagAdapter adapter) {
        this.tagAdapter = adapter;
        adapter.setOnDataChangedListener(this);
        changeAdapter();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        this.onTagClickListener = onTagClickListener;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.onLongClickListener = onLongClickListener;
    }

    @Override
    public void onChanged() {
        changeAdapter();
    }

    @SuppressWarnings("unchecked")
    private void changeAdapter() {
        // Views are never reused: each change drops every child and calls getView again for every
        // position.
        removeAllViews();
        for (int i = 0; i < tagAdapter.getCount(); i++) {
            View tagView = tagAdapter.getView(this, i, tagAdapter.getItem(i));
            // The captured position stays correct because any change rebuilds every view with
            // fresh positions.
            final int position = i;
            tagView.setOnClickListener(v -> {
                if (onTagClickListener != null) {
                    onTagClickListener.onTagClick(v, position, TagFlowLayout.this);
                }
            });
            tagView.setOnLongClickListener(v -> {
                if (onLongClickListener != null) {
                    onLongClickListener.onLongClick(v, position);
                    // Consuming the long press keeps the ordinary click from also firing on
                    // release; without a listener, returning false lets the click through.
                    return true;
                }
                return false;
            });
            addView(tagView);
        }
    }
}
