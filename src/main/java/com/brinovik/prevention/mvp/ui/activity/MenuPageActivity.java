/*
 * Shows a grid of menu items and lets the user walk down and back up a menu tree before opening a
 * leaf item. initData reads the launch extras, then initMenuList picks one of three sources:
 * menuId "whaq" shows primary menus plus cached and freshly requested hse menus, a non-empty
 * spaceId asks the presenter for that space's tree, and otherwise locally cached menus are
 * filtered by parent id. Clicks either refill displayedMenus with a child level or open the item,
 * and onBackPressed rebuilds the level above. The fields menuId, clickedMenu, hseMode and loading
 * carry this state between callbacks.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.presenter.MenuPagePresenter;
import com.brinovik.prevention.mvp.ui.adapter.HomeMenuAdapter;

import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.common.ToastUtils;
import app.core.MenuManager;
import app.core.ReportUploader;
import app.di.MenuPageComponentImpl;
import app.mvp.view.ApprovalView;
import app.web.MenuNavigator;

import com.jess.arms.di.component.AppComponent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/app/MenuPageActivity")
public class MenuPageActivity extends MyBaseActivity<MenuPagePresenter> implements ApprovalView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rv_menu_list)
    RecyclerView rvMenuList;

    /**
     * Flat list searched by parent id when there is no spaceId; it is replaced by MenuManager's
     * cached menus or refilled from spaceMenus in showItems.
     */
    private List<HomeMenuBean> allMenus = new ArrayList<>();
    /**
     * Id of the level whose children are on screen; it moves on each descent and on back, and
     * becomes "whaq" when the root lists are shown.
     */
    String menuId;
    String menuType;
    /**
     * Items in the grid; the adapter is built on this list, and navigation clears and refills it
     * in place.
     */
    private List<HomeMenuBean> displayedMenus = new ArrayList<>();
    /**
     * Set once an item of type "hse_menu" is clicked; it makes back return to the root lists
     * instead of closing the page.
     */
    private boolean hseMode;
    private String currentMenuId;
    /**
     * Level the page opened on; back closes the page when menuId returns to it.
     */
    private String entryMenuId;
    private List<String> hseMenuIds = new ArrayList<>();
    private int loadCount;
    String spaceId;
    String pageTitle;

    private HomeMenuAdapter menuAdapter;
    private HomeMenuBean clickedMenu;
    /**
     * True while remote menus are awaited with nothing cached on screen; it gates the loading
     * popup and the appending of results in showMergedLists.
     */
    private boolean loading = false;
    /**
     * Flattened tree of the current space, used for child and sibling lookups when spaceId is set.
     */
    private List<HomeMenuBean> spaceMenus = new ArrayList<>();
    private List<HomeMenuBean> cachedMenus = new ArrayList<>();

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        MenuPageComponentImpl
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_menu_page;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .init();
        // Must run before entryMenuId is copied and before initMenuList reads menuId and spaceId.
        ARouter.getInstance().inject(this);
        entryMenuId = menuId;
        menuAdapter = new HomeMenuAdapter(R.layout.item_home_menu, displayedMenus, this);
        // Four columns, matching the portrait layout set again in onConfigurationChanged.
        GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
        rvMenuList.setLayoutManager(mLayoutManager);
        rvMenuList.setAdapter(menuAdapter);
       
        initMenuList();
        setTitle(TextUtils.isEmpty(pageTitle) ? getString(R.string.app_name) : pageTitle);
    }

    /**
     * 更新菜单列表
     */
    private void initMenuList() {
        // For example, with menuId "A" and cached items B and C whose parent id is "A", the last
        // branch shows B and C.
        if ("whaq".equals(menuId)) {
            displayedMenus.clear();
            displayedMenus.addAll(MenuManager.getInstance().getPrimaryMenus());
            loadHseMenuCache();
        } else {
            if (!TextUtils.isEmpty(spaceId)) {
                loadSpaceMenus();
            } else {
                loadLocalMenus();
                // The cache can be null; returning here skips bindMenuList, so no click listener
                // is set.
                if (allMenus == null) {
                    return;
                }
                for (int i = 0; i < allMenus.size(); i++) {
                    String parentId = allMenus.get(i).getParentId();
                    if (!TextUtils.isEmpty(parentId)) {
                        if (parentId.equals(menuId)) {
                            displayedMenus.add(allMenus.get(i));
                        }
                    }
                }
            }
        }
        // In the spaceId case displayedMenus is still empty, so this returns early and showItems
        // binds the list once the tree arrives.
        bindMenuList();
    }

    private void loadLocalMenus() {
        allMenus = MenuManager.getInstance().getCachedMenus();
    }

    private void loadHseMenuCache() {
        // Nothing hse-related loads unless MenuManager reports a usable base URL.
        if (MenuManager.isBaseUrlValid()) {
            hseMenuIds.clear();
            hseMenuIds.add("70ec4968e742331ef78c5695ad0201ad");
            hseMenuIds.add("4989fae9534880c2fac1d114e2a1af4b");
            hseMenuIds.add("f8f3d48f3ed66b17c95384d3412b95e8");
            hseMenuIds.add("ad61f6107ab0c254a1d07ae07aa77099");
            hseMenuIds.add("fe70d7f67260d46c3df6487064b25ef3");
            hseMenuIds.add("0ab7259f2f07fb73dfb6f3a1d1f22ecf");

            // Local menus and the stored JSON are read on a computation thread; a parse failure is
            // only logged, and whatever cachedMenus already holds is emitted.
            Observable.<List<HomeMenuBean>>create(emitter -> {
                loadLocalMenus();
                String stringValue = SharedPrefs.getStringValue("_sp_she_menu");
                if (!TextUtils.isEmpty(stringValue)) {
                    try {
                        cachedMenus.addAll(JSON.parseArray(stringValue).toJavaList(HomeMenuBean.class));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                emitter.onNext(cachedMenus);
            })
                    .subscribeOn(Schedulers.computation())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(o -> {
                        // With cached items only the roots are added at once and loading stays
                        // false, so later results are not appended again; with none, loading
                        // becomes true so the popup shows and fresh results fill the grid. Both
                        // paths request the remote trees.
                        if (o != null && o.size() > 0) {
                            displayedMenus.addAll(filterRootMenus(o));
                            menuAdapter.notifyDataSetChanged();
                            loading = false;
                            loadHseMenus();
                        } else {
                            loading = true;
                            loadHseMenus();
                        }
                    });
        }
    }

    private void bindMenuList() {
        if (displayedMenus.size() == 0) {
            return;
        }
        menuAdapter.setList(displayedMenus);
        menuAdapter.setOnItemClickListener((adapter, view, position) -> {
            clickedMenu = displayedMenus.get(position);
            currentMenuId = clickedMenu.getId();
            // hse items and anything under "whaq" come first: an hse item descends into its
            // children or opens if it has none, while a non-hse item under "whaq" opens directly
            // without openMenu's history and visit steps.
            if (("whaq".equals(menuId)) || ("hse_menu".equals(clickedMenu.getMenuType()))) {
                if ("hse_menu".equals(clickedMenu.getMenuType())) {
                    hseMode = true;
                    menuId = currentMenuId;
                    List<HomeMenuBean> children = clickedMenu.getChildren();
                    if (children != null && children.size() > 0) {
                        showMenus(children);
                        return;
                    }
                    openMenu(clickedMenu);
                } else {
                    MenuNavigator.open(this, clickedMenu.getId(), clickedMenu.getPath());
                    //收集点击菜单事件
                    ReportUploader.addMenu(clickedMenu.getName(), clickedMenu.getId());
                }
            } else {
                // Without a spaceId the children come from allMenus and menuId follows the
                // descent, which onBackPressed relies on; with a spaceId they come from spaceMenus
                // and back relies on clickedMenu instead.
                if (TextUtils.isEmpty(spaceId)) {
                    ArrayList<HomeMenuBean> menuBeans = new ArrayList<>();
                    for (int i = 0; i < allMenus.size(); i++) {
                        if (currentMenuId.equals(allMenus.get(i).getParentId())) {
                            menuBeans.add(allMenus.get(i));
                        }
                    }
                    if (menuBeans.size() != 0) {
                        displayedMenus.clear();
                        displayedMenus.addAll(menuBeans);
                        menuId = currentMenuId;
                        menuAdapter.setList(displayedMenus);
                    } else {
                        openMenu(clickedMenu);
                    }
                } else {
                    List<HomeMenuBean> menuBeans = MenuManager.getInstance().findChildMenus(spaceMenus, clickedMenu.getId());
                    if (menuBeans.size() > 0) {
                        showMenus(menuBeans);
                    } else {
                        openMenu(clickedMenu);
                    }
                }
            }
        });
    }

    private void openMenu(HomeMenuBean homeMenuBean) {
        MenuNavigator.open(this, homeMenuBean.getId(), homeMenuBean.getPath());
        //收集点击菜单事件
        ReportUploader.addMenu(homeMenuBean.getName(), homeMenuBean.getId());
        // The item goes to the front of the stored history only when a non-empty list already
        // exists; an absent or empty list is left as is.
        List<HomeMenuBean> homeMenuBeans = (List<HomeMenuBean>) SharedPrefs.getObject("zj_menu_json");
        if (null != homeMenuBeans && homeMenuBeans.size() > 0) {
            homeMenuBeans.add(0, homeMenuBean);
            SharedPrefs.putObject("zj_menu_json", homeMenuBeans);
        }
        // The visit is recorded through the presenter on a new thread, so the click handler does
        // not wait for it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mPresenter.recordVisit(homeMenuBean);
            }
        }).start();
    }

    private void loadSpaceMenus() {
        if (!TextUtils.isEmpty(spaceId)) {
            // Setting loading first lets showLoading display the popup for this request.
            loading = true;
            loadMenuTrees();
        }
    }

    private void loadMenuTrees() {
        if (mPresenter != null && !TextUtils.isEmpty(spaceId))
            mPresenter.loadMenuTrees(spaceId, "menuTrees");
    }

    private void showMenus(List<HomeMenuBean> menuBeans) {
        displayedMenus.clear();
        displayedMenus.addAll(menuBeans);
        menuAdapter.notifyDataSetChanged();
    }

    private List<HomeMenuBean> filterRootMenus(List<HomeMenuBean> menuBeans) {
        // Parent id "-1" marks a top-level item; items with a null parent id are dropped rather
        // than throwing.
        return menuBeans.stream().filter(menuBean -> "-1".equals(menuBean.getParentId())).collect(Collectors.toList());
    }

    private void showRootMenus() {
        // Rebuilds the "whaq" top level: the primary menus followed by the root items of the hse
        // menus held by MenuManager.
        List<HomeMenuBean> menuBeans = new ArrayList<>();
        menuBeans.addAll(MenuManager.getInstance().getPrimaryMenus());
        menuBeans.addAll(filterRootMenus(MenuManager.getInstance().getSheMenus()));
        showMenus(menuBeans);
    }

    @Override
    public void showLoading() {
        // The popup appears only while loading is true, so a load with cached items already shown
        // runs without it.
        if (loadingPopup != null && loading) {
            loadingPopup.show();
        }
    }

    public void killMyself() {
    }

    @Override
    public void showItems(List menuBeans) {
        // A non-empty tree replaces the grid, rebinds the click listener and is flattened into
        // spaceMenus and allMenus for later lookups; a null or empty result only shows a failure
        // toast.
        if (menuBeans != null && menuBeans.size() > 0) {
            displayedMenus.clear();
            displayedMenus.addAll(menuBeans);
            bindMenuList();
            menuAdapter.notifyDataSetChanged();
            allMenus.clear();
            spaceMenus = MenuManager.getInstance().flattenVisibleMenus(menuBeans);
            allMenus.addAll(spaceMenus);
            MenuManager.getInstance().addMissingMenus(spaceMenus);
        } else {
            ToastUtils.showContentToast(getString(R.string.page_loading_failed));
        }
    }

    @Override
    public void showMessage(String message) {
        UrlUtils.showText(message);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Cleared first; each path below either refills it or calls super.onBackPressed.
        displayedMenus.clear();
        if (clickedMenu == null) {
            super.onBackPressed();
            return;
        }

        if (!TextUtils.isEmpty(spaceId)) {
            // Shows the menus found for the clicked item's parent and moves clickedMenu up to that
            // parent; if the parent is not in spaceMenus, clickedMenu becomes null and the next
            // back closes the page.
            List<HomeMenuBean> menuBeans = MenuManager.getInstance().findSiblingMenus(spaceMenus, clickedMenu.getParentId());
            if (menuBeans.size() > 0) {
                showMenus(menuBeans);
                String parentId = clickedMenu.getParentId();
                clickedMenu = null;
                for (HomeMenuBean bean : spaceMenus) {
                    if (parentId != null && parentId.equals(bean.getId())) {
                        clickedMenu = bean;
                        break;
                    }
                }
            } else {
                super.onBackPressed();
            }
            return;
        }

        if (allMenus == null || TextUtils.equals(menuId, entryMenuId)) {
            super.onBackPressed();
            return;
        }
        // Collects the level above: every item sharing a parent with the item whose id is menuId.
        // For example, entering at "A" and clicking B under A sets menuId to B; back finds B,
        // collects A's children and sets menuId back to "A", so the next back closes the page.
        for (int i = 0; i < allMenus.size(); i++) {
            if (allMenus.get(i).getId().equals(menuId)) {
                for (int j = 0; j < allMenus.size(); j++) {
                    if (allMenus.get(j).getParentId() != null && allMenus.get(j).getParentId().equals(allMenus.get(i).getParentId())) {
                        displayedMenus.add(allMenus.get(j));
                    }
                }
            }
        }

        if (displayedMenus.size() > 0) {
            HomeMenuBean menuBean = displayedMenus.get(0);
            menuId = menuBean.getParentId();
            // At top level the page closes unless the hse tree is involved, in which case the root
            // lists return under "whaq".
            if (menuId.equals("-1")) {
                if ("hse_menu".equals(menuBean.getMenuType()) || hseMode) {
                    showRootMenus();
                    menuId = "whaq";
                } else {
                    super.onBackPressed();
                }
            } else {
                menuAdapter.setList(displayedMenus);
            }
        } else {
            // Nothing collected means menuId is not in allMenus, as for hse items; in hse mode
            // back returns to the root lists once and closes from there.
            if (hseMode) {
                if ("whaq".equals(menuId)) {
                    super.onBackPressed();
                } else {
                    showRootMenus();
                    menuId = "whaq";
                }
            } else {
                super.onBackPressed();
            }
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Landscape doubles the grid to eight columns; a new layout manager is set on every
        // change.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 8);
            rvMenuList.setLayoutManager(mLayoutManager);
            // 横屏模式下的布局调整
        } else {
            GridLayoutManager mLayoutManager = new GridLayoutManager(this, 4);
            rvMenuList.setLayoutManager(mLayoutManager);
            // 竖屏模式下的布局调整
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void showMergedLists(List mergedList1, List mergedList2) {
        loadCount++;
        // A non-empty mergedList2 is always stored as the hse menus, while mergedList1 joins the
        // grid only while loading is true, that is when no cached hse menus were shown.
        if (mergedList2 != null && mergedList2.size() > 0) {
            if (loading) {
                displayedMenus.addAll(mergedList1);
                menuAdapter.notifyDataSetChanged();
            }
            MenuManager.getInstance().saveSheMenus(mergedList2);
        } else {
            ToastUtils.showContentToast("页面地址不存在");
        }
    }

    private void loadHseMenus() {
        // Resets the count and clears MenuManager's hse list, then sends one request per id;
        // requests are skipped while the presenter is null.
        loadCount = 0;
        MenuManager.getInstance().getSheMenus().clear();
        for (String id : hseMenuIds) {
            if (mPresenter != null) {
                mPresenter.loadMenuTrees(id, "hse");
            }
        }
    }

    @Override
    public void hideLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
    }
}
