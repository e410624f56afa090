/*
 * Callback receiving the adapter, the long-pressed view and its position; returns a boolean.
 */
package adapter.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemLongClickListener {
    boolean onItemLongClick(BaseQuickAdapter baseQuickAdapter, View view, int position);
}
