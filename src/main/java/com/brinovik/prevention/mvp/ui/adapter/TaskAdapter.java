/*
 * Shows task records with title, type name, starter and time, and toggles a right-hand label by
 * display mode. Mode 0 shows the label and any other value hides it.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.Task;

import java.util.List;

public class TaskAdapter extends BaseQuickAdapter<Task.Record, BaseViewHolder> {

    /**
     * Starts at 0, so the label shows until another mode is set; setDisplayMode only stores the
     * value, so callers refresh to redraw rows.
     */
    private int displayMode;

    public TaskAdapter(int layoutResId, @Nullable List<Task.Record> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, Task.Record item) {
        holder.setText(R.id.tv_task_title, item.getTitle());
        holder.setText(R.id.tv_type, item.getTaskName());
        holder.setText(R.id.tv_starter, item.getStarter());
        holder.setText(R.id.tv_time, item.getTaskTime());
        if (displayMode == 0)
            holder.setVisible(R.id.tv_right, true);
        else
            holder.setVisible(R.id.tv_right, false);
    }

    public void setDisplayMode(int type) {
        displayMode = type;
    }
}
