/*
 * Lets ItemTouchHelper reorder a ModuleSetAdapter's rows by long-press drag, vertically only, with
 * swiping off. Each drag step passes the from and to positions to the adapter's moveItem.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets the rows of a ModuleSetAdapter be reordered by long-press dragging, up and down only.
 */
public class ItemDragCallback extends ItemTouchHelper.Callback {

    private final ModuleSetAdapter adapter;

    public ItemDragCallback(ModuleSetAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Up and down drag flags, with 0 for swipe, so rows never move sideways.
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        // Called once per position step, so dragging from 0 to 2 calls moveItem(0,1) and then
        // moveItem(1,2). Returning true tells the helper the move was applied.
        adapter.moveItem(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    /**
     * Left empty because swiping is turned off below.
     */
    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // A long press alone starts the drag, without a handle calling startDrag.
        return true;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
