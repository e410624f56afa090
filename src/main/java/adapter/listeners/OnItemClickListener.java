/*
 * Callback receiving the adapter, the clicked item view and its position.
 */
package adapter.listeners;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position);
}
