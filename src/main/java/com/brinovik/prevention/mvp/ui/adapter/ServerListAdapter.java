/*
 * Lists server URLs, drawing the selected one with white text, a selected icon and a blue
 * background, the rest with dark text and a plain background. Row taps and edit-button taps go to
 * the action listener as positions; the adapter never changes isSelected itself, so the listener
 * updates the beans and refreshes.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.bean.ServerBean;
import com.brinovik.prevention.R;

import java.util.List;

public class ServerListAdapter extends BaseQuickAdapter<ServerBean, BaseViewHolder> {

    private OnServerActionListener actionListener;

    public ServerListAdapter(int layoutResId, @Nullable List<ServerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ServerBean item) {
        holder.setText(R.id.tv_url, item.getUrl());
        holder.setTextColor(R.id.tv_url, Color.parseColor(item.isSelected() ? "#FFFFFF" : "#010206"));
        holder.setImageResource(R.id.iv_select, item.isSelected() ? R.mipmap.icon_device_zero_6 : R.mipmap.icon_device_zero_12);
        // The view id comes from the Material library's R class, so the row layout must contain a
        // view with that id for the background to apply.
        holder.setBackgroundResource(com.google.android.material.R.id.container, item.isSelected() ? R.drawable.shape_blue_r5 : R.drawable.shape_background1_r5);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    // The position is read at click time, not bind time, so it reflects where the
                    // row sits in the current layout.
                    actionListener.onSelect(holder.getLayoutPosition());
                }
            }
        });

        holder.getView(R.id.tv_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actionListener != null) {
                    actionListener.onEdit(holder.getLayoutPosition());
                }
            }
        });
    }

    public void setActionListener(OnServerActionListener listener) {
        actionListener = listener;
    }

    public interface OnServerActionListener {
        void onSelect(int pos);

        void onEdit(int pos);
    }
}
