/*
 * Binds Module entries into grid cells with a name and a Glide-loaded icon, and puts a removal
 * overlay on every cell while edit mode is on. Taps on that overlay, not on the cell itself, pass
 * the bound module to the listener; edit mode and the listener are set from outside.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.Module;

import java.util.List;

public class CommonModuleAdapter extends BaseQuickAdapter<Module, BaseViewHolder> {

    private boolean editMode = false;

    public interface CommonModuleClickListener {
        void onModuleClick(Module module);
    }

    public CommonModuleAdapter(int layoutResId, List<Module> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final Module item) {
        helper.setText(R.id.text, item.getName());
        helper.setBackgroundResource(R.id.icon_bg_grid, R.mipmap.close);
        // Here the overlay depends only on the edit flag, read at bind time, so a change shows
        // after the rows are rebound.
        helper.setVisible(R.id.icon_bg_grid, editMode);

        ImageView iconIv = (ImageView) helper.getView(R.id.grid_icon);
        Glide.with(helper.itemView)
                .load(item.getIcon())
                .placeholder(R.mipmap.default_menu)
                .error(R.mipmap.default_menu)
                .into(iconIv);

        helper.getView(R.id.icon_bg_grid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Called without a null check, so the listener must be set before edit mode
                // exposes the overlay.
                clickListener.onModuleClick(item);
            }
        });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private CommonModuleClickListener clickListener;

    public void setClickListener(CommonModuleClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
