/*
 * Renders module groups, each a title plus a four-column grid of its modules served by a nested
 * AllModuleAdapter built on every bind. The showAll flag and the modules list stored here are
 * handed to each nested adapter, and clicks in any grid are relayed to the single
 * OnModuleClickListener. The setters only store values, so rows already bound change only after
 * this adapter is refreshed.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.Module;
import com.brinovik.prevention.mvp.model.entity.ModuleParent;

import java.util.ArrayList;
import java.util.List;

public class ParentModuleAdapter extends BaseQuickAdapter<ModuleParent, BaseViewHolder> {

    private OnModuleClickListener moduleClickListener;

    /**
     * Passed to each nested adapter as its edit mode.
     */
    private boolean showAll;

    /**
     * The same list reference is given to every nested adapter as its menu list.
     */
    private List modules = new ArrayList();

    public ParentModuleAdapter(int layoutResId, @Nullable List<ModuleParent> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, ModuleParent item) {
        holder.setText(R.id.tv_menu_name, item.getTitle());
        RecyclerView recyclerView = holder.getView(R.id.rv_menu);
        // A fresh layout manager and adapter on each bind mean a recycled row never shows the
        // previous group's grid, at the cost of rebuilding it each time.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        AllModuleAdapter allModuleAdapter = new AllModuleAdapter(R.layout.item_all_module, item.getModules());
        allModuleAdapter.setEditMode(showAll);
        allModuleAdapter.setMenuList(modules);
        allModuleAdapter.setClickListener(new AllModuleAdapter.AllModuleClickListener() {
            @Override
            public void onModuleClick(View view, Module module) {
                // Called without a null check, so the listener must be set before any module can
                // be tapped.
                moduleClickListener.onModuleClick(view, module);
            }
        });
        recyclerView.setAdapter(allModuleAdapter);
    }

    public void setShowAll(boolean show) {
        this.showAll = show;
    }

    public void setModuleClickListener(OnModuleClickListener listener) {
        this.moduleClickListener = listener;
    }

    public void setModules(List list) {
        this.modules = list;
    }

    public interface OnModuleClickListener {

        void onModuleClick(View view, Module module);
    }
}
