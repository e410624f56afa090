/*
 * Callback receiving the adapter, the clicked child view and the item's position.
 */
package adapter.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemChildClickListener {
    void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position);
}
