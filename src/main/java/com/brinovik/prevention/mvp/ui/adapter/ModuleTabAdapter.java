/*
 * Renders module category tabs: a selected ModuleParent shows its indicator and blue title, an
 * unselected one hides the indicator and uses gray. The adapter only reads isSelect, so callers
 * change selection on the items and refresh.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.ModuleParent;

import java.util.List;

public class ModuleTabAdapter extends BaseQuickAdapter<ModuleParent, BaseViewHolder> {

    public ModuleTabAdapter(int layoutResId, @Nullable List<ModuleParent> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ModuleParent item) {
        holder.setText(R.id.tv_tab_title, item.getTitle());
        // Both branches set visibility and color, so a recycled row never keeps the previous tab's
        // look.
        if (item.isSelect()) {
            holder.setVisible(R.id.view_indicator, true);
            holder.setTextColor(R.id.tv_tab_title, getContext().getColor(R.color.blue_1));
        } else {
            holder.setVisible(R.id.view_indicator, false);
            holder.setTextColor(R.id.tv_tab_title, getContext().getColor(R.color.gray3));
        }
    }
}
