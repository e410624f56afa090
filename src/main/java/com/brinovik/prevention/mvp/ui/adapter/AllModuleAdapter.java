/*
 * Binds Module entries into grid cells that show a name, an icon loaded through Glide, and an
 * overlay on modules not yet added while edit mode is on. In edit mode, a tap on such a module
 * goes to the listener. Any other tap opens the module and reports it. The exception is a server
 * that does not open menus directly: if the menu list holds a child of the module, the tap routes
 * to a menu list page instead. The edit flag, listener and menu list are set from outside and read
 * at bind or tap time.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.model.entity.Module;

import java.util.ArrayList;
import java.util.List;

import app.base.ServerUtils;
import app.base.SharedPrefs;
import app.core.ReportUploader;
import com.alibaba.android.arouter.launcher.ARouter;
import app.web.MenuNavigator;

public class AllModuleAdapter extends BaseQuickAdapter<Module, BaseViewHolder> {

    /**
     * Read both when a cell is bound and when it is tapped, so a change alters tap handling at
     * once but changes the overlay only after the cells are rebound.
     */
    private boolean editMode;

    private List menuList = new ArrayList();

    public interface AllModuleClickListener {
        void onModuleClick(View view, Module module);
    }

    public AllModuleAdapter(int layoutResId, List<Module> data) {
        super(layoutResId, data);
    }

    /**
     * True when some entry of menuList has a parent id equal to the module's id, meaning the
     * module has children. False for a null module, an empty id or an empty list. Every entry must
     * be a HomeMenuBean or the cast throws.
     */
    private boolean hasMenuParent(Module module) {
        if(module == null) return false;
        for (int i = 0; i < menuList.size(); i++) {

            if(!TextUtils.isEmpty(module.getId()) && module.getId().equals(((HomeMenuBean)menuList.get(i)).getParentId())) return true;
        }
        return false;
    }

    @Override
    protected void convert(BaseViewHolder helper, final Module item) {
        helper.setText(R.id.text, item.getName());
        helper.setBackgroundResource(R.id.icon_bg_grid, R.mipmap.open);
        helper.setVisible(R.id.icon_bg_grid, editMode && !item.isAdded());

        ImageView iconIv = (ImageView) helper.getView(R.id.grid_icon);
        Glide.with(helper.itemView)
                .load(item.getIcon())
                .placeholder(R.mipmap.default_menu)
                .error(R.mipmap.default_menu)
                .into(iconIv);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener must be set before such a tap, because it is called without a null
                // check.
                if (editMode && !item.isAdded()) {
                    clickListener.onModuleClick(helper.itemView, item);
                    return;
                }

                Module module = item;

                if(ServerUtils.opensMenuDirectly(SharedPrefs.getStringValue("base_url"))) {
                    MenuNavigator.open(getContext(), module.getId(), module.getUrl());
                    ReportUploader.addMenu(module.getName(), module.getId());
                } else {
                    if(hasMenuParent(module)) {
                        // 跳转菜单列表页
                        ARouter.getInstance().build("/app/MenuPageActivity")
                                .withString("menuId", module.getId()).withString("title", module.getName()).navigation();
                    } else {
                        // 跳转菜单首页
                        MenuNavigator.open(getContext(), module.getId(), module.getUrl());
                        ReportUploader.addMenu(module.getName(), module.getId());
                    }
                }
            }
        });
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private AllModuleClickListener clickListener;

    public void setClickListener(AllModuleClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setMenuList(List menuList) {
        this.menuList = menuList;
    }
}
