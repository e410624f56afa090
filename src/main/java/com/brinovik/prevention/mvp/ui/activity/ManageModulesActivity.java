/*
 * Lets the user curate a personal grid of modules chosen from a categorized list of all modules.
 * initData reads the cached menu JSON into menuList and asks the presenter to load modules. The
 * presenter answers through showManageData, which prefers the cached personal list, flags every
 * module it contains as added, and then builds the personal grid, the category tabs, the category
 * list and the edit button. The personal list, the added flags and the "(count/total)" label are
 * shared state that the add and remove handlers keep in step. The tab row and the category list
 * follow each other by index, and the personal list is saved to "manage_module_cache" only when
 * edit mode is left.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.commonsdk.view.widget.RecyclerViewSpacesItemDecoration;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.model.entity.ManageData;
import com.brinovik.prevention.mvp.model.entity.Module;
import com.brinovik.prevention.mvp.model.entity.ModuleParent;
import com.brinovik.prevention.mvp.presenter.ManageModulesPresenter;
import com.brinovik.prevention.mvp.ui.adapter.CommonModuleAdapter;
import com.brinovik.prevention.mvp.ui.adapter.ModuleTabAdapter;
import com.brinovik.prevention.mvp.ui.adapter.ParentModuleAdapter;
import com.brinovik.prevention.mvp.ui.widget.ItemDecorationTopMargin;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

import app.di.ManageModulesComponentImpl;

import app.mvp.view.ManageView;

import app.base.Preconditions;
import app.base.SharedPrefs;
import app.base.UrlUtils;

import app.core.ReportUploader;

import app.web.MenuNavigator;

import com.jess.arms.di.component.AppComponent;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 模块管理
 */
public class ManageModulesActivity extends MyBaseActivity<ManageModulesPresenter> implements ManageView {

    /**
     * 所有模块（按分类）
     */
    private List<ModuleParent> allModules;
    /**
     * 用户的基本模块
     */
    private List<Module> commonModules;
    /**
     * Toggled by the edit button. It drives the personal adapter's edit mode and whether the
     * category adapter shows all items.
     */
    private boolean editing = false;

    /**
     * 更多模块，分级RV
     */
    @BindView(R.id.rv_manage_all_module)
    RecyclerView rv_manage_all_module;
    /**
     * 我的模块
     */
    @BindView(R.id.rv_cy_module)
    RecyclerView rv_cy_module;
    @BindView(R.id.rv_module_tab)
    RecyclerView rv_module_tab;
    @BindView(R.id.tx_common_count)
    TextView tx_common_count;

    @BindView(R.id.tx_common_button)
    TextView tx_common_button;

    /**
     * Starts as the size of the personal list and is then adjusted by one on each add or remove,
     * so the label stays "(commonCount/allCount)", for example "(3/20)".
     */
    private int commonCount;
    private int allCount;

    private CommonModuleAdapter commonModuleAdapter;
    private ParentModuleAdapter parentModuleAdapter;
    private ModuleTabAdapter moduleTabAdapter;

    /**
     * Created once and shared by the category list and its scroll listener, which reads the first
     * visible row from it.
     */
    private LinearLayoutManager allLayoutManager = new LinearLayoutManager(this);
    /**
     * Shared by the tab row and both sync paths, which scroll it to the selected category index.
     */
    private LinearLayoutManager tabLayoutManager = new LinearLayoutManager(this);

    /**
     * Starts empty so that the lookups in hasChildModules and buildModulePath work when no menu
     * JSON is cached. It is replaced by the parsed "menu_json_new" content when present.
     */
    private List<HomeMenuBean> menuList = new ArrayList<>();

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        ManageModulesComponentImpl.builder()
                .appComponent(appComponent)
                .view(this)
                .build().inject(this);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.mainTitleBar)
                .barColor(R.color.colorTheme)
                .init();
        //判断是否存在导航栏
        if (ImmersionBar.hasNavigationBar(this)) {
            //隐藏导航栏
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }

        setTitle("模块管理");
        String json1 = SharedPrefs.getStringValue("menu_json_new");
        if (!TextUtils.isEmpty(json1))
            menuList = JSON.parseArray(json1).toJavaList(HomeMenuBean.class);

        mPresenter.loadModules(menuList);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.layout_manage_modules;
    }

    /**
     * Messages are only checked for non-null and passed to UrlUtils.logMessage, so calls such as
     * the duplicate-add warning here are logged rather than shown.
     */
    @Override
    public void showToast(@NonNull String message) {
        Preconditions.requireNonNull(message);
        UrlUtils.logMessage(message);
    }


    /**
     * 显示模块管理
     */
    @Override
    public void showManageData(ManageData moduleList) {
        // 取出缓存用户的模块
        String cached = SharedPrefs.getStringValue("manage_module_cache");
        // A non-empty cache replaces whatever personal list the presenter supplied, so the user's
        // saved choice wins over server data.
        if (!TextUtils.isEmpty(cached)) {
            List<Module> cachedModules = JSON.parseArray(cached).toJavaList(Module.class);
            if (cachedModules != null)
                moduleList.setCommonModules(cachedModules);
        }

        this.commonCount = moduleList.getCommonModules().size();
        this.allCount = moduleList.getAllCount();

        tx_common_count.setText("(" + commonCount + "/" + allCount + ")");

        // 我的模块
        this.commonModules = moduleList.getCommonModules();
        // 所有模块
        this.allModules = moduleList.getAllModules();
        // Every module in every category gets its added flag reset from membership in the personal
        // list, as decided by Module.equals, so the flags are consistent before any adapter is
        // built.
        for (ModuleParent parent : allModules) {
            for (Module m : parent.getModules()) {
                if (commonModules.contains(m)) {
                    m.setAdded(true);
                } else {
                    m.setAdded(false);
                }
            }
        }
        // 显示常用模块
        setupCommonModules();
        //显示分类
        setupModuleTabs();
        // 显示所有模块
        setupAllModules();
        // 显示编辑按钮
        setupEditButton();
    }


    /**
     * Shows the personal list in a 4-column grid whose items animate in from the bottom in adapter
     * order, each starting 0.2 of the animation length after the previous one.
     */
    private void setupCommonModules() {
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        rv_cy_module.setLayoutManager(layoutManager);
        int resId = R.anim.layout_animation_from_bottom;
        Animation animation = AnimationUtils.loadAnimation(this, resId);
        LayoutAnimationController animationController = new LayoutAnimationController(animation);
        animationController.setOrder(LayoutAnimationController.ORDER_NORMAL);
        animationController.setDelay(0.2f);
        rv_cy_module.setLayoutAnimation(animationController);
        commonModuleAdapter = new CommonModuleAdapter(R.layout.layout_manage_module_my_item, this.commonModules);
        commonModuleAdapter.setClickListener(new CommonModuleAdapter.CommonModuleClickListener() {
            @Override
            public void onModuleClick(Module module) {
                // Removal applies only when the module is still in the personal list. It then
                // lowers the counter and clears the added flag on every equal module across all
                // categories, with no early exit, so a module listed under several categories is
                // cleared everywhere.
                if (ManageModulesActivity.this.commonModules.contains(module)) {
                    ManageModulesActivity.this.commonModules.remove(module);
                    commonModuleAdapter.notifyDataSetChanged();
                    commonCount--;
                    tx_common_count.setText("(" + commonCount + "/" + allCount + ")");
                    for (ModuleParent parent : allModules) {
                        for (Module m : parent.getModules()) {
                            if (m.equals(module)) {
                                parent.getModules().indexOf(m);
                                m.setAdded(false);
                            }
                        }
                    }
                    parentModuleAdapter.notifyDataSetChanged();
                }
            }
        });

        commonModuleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                Object obj = adapter.getItem(position);
                if (obj != null && obj instanceof Module) {
                    Module m = (Module) obj;
                    // An empty base_url opens the module's own URL directly. Otherwise a module
                    // that has children opens MenuPageActivity with its id and name, and a leaf
                    // opens the path built from its parent chain.
                    String baseUrl = SharedPrefs.getStringValue("base_url");
                    if (UrlUtils.isEmpty(baseUrl)) {
                        MenuNavigator.open(ManageModulesActivity.this, m.getId(), m.getUrl());
                        ReportUploader.addMenu(m.getName(), m.getId());
                    } else {
                        boolean isParent = hasChildModules(m);
                        if (isParent) {
                            ARouter.getInstance().build("/app/MenuPageActivity")
                                    .withString("menuId", m.getId())
                                    .withString("title", m.getName()).navigation();

                        } else {
                            String murl = buildModulePath(m.getUrl(), m.getParentId());
                            MenuNavigator.open(ManageModulesActivity.this, m.getId(), murl);
                            ReportUploader.addMenu(m.getName(), m.getId());
                        }
                    }

                }
            }
        });
        HashMap<String, Integer> paddins = new HashMap<>();
        paddins.put("top_decoration", 5);
        paddins.put("bottom_decoration", 10);
        paddins.put("left_decoration", 0);
        paddins.put("right_decoration", 0);

        rv_cy_module.addItemDecoration(new RecyclerViewSpacesItemDecoration(paddins));
        rv_cy_module.setAdapter(commonModuleAdapter);
    }

    /**
     * Walks up the parent chain in menuList, prefixing each parent's non-empty code. For example,
     * with A (id "1", code "sys", no parent) and B (id "2", code "user", parent "1"), url "list"
     * with parent "2" becomes "user/list", then "sys/user/list", and returns "/sys/user/list". A
     * parent id not found in the list just adds the leading slash, and a null menuList gives null.
     */
    private String buildModulePath(String murl, String parentId) {
        if (menuList == null) {
            return null;
        }
        Stream<HomeMenuBean> stream = menuList.stream().filter(new Predicate<HomeMenuBean>() {
            @Override
            public boolean test(HomeMenuBean bean) {
                return bean.getId().equals(parentId);
            }
        });
        Optional<HomeMenuBean> opt = stream.findFirst();
        if (opt.isPresent()) {
            HomeMenuBean bean = opt.get();
            String newUrl = murl;
            if (!TextUtils.isEmpty(bean.getCode())) {
                newUrl = bean.getCode() + "/" + murl;
            }
            if (!TextUtils.isEmpty(bean.getParentId())) {
                return buildModulePath(newUrl, bean.getParentId());
            } else {
                return "/"+newUrl;
            }
        } else {
            return "/"+murl;
        }
    }

    /**
     * Returns true when any menuList entry names this module's id as its parentId. A null module
     * or empty id is treated as having no children.
     */
    private boolean hasChildModules(Module m) {
        if (m == null)
            return false;

        for (int i = 0; i < menuList.size(); i++) {
            if (!TextUtils.isEmpty(m.getId()) && m.getId().equals(menuList.get(i).getParentId())) {
                return true;
            }
        }
        return false;
    }

    private void setupAllModules() {

        rv_manage_all_module.setLayoutManager(allLayoutManager);
        rv_manage_all_module.addItemDecoration(new ItemDecorationTopMargin());
        parentModuleAdapter = new ParentModuleAdapter(R.layout.layout_manage_parent_item, allModules);
        // 设置所有的模块
        parentModuleAdapter.setModules(this.menuList);
        parentModuleAdapter.setModuleClickListener(new ParentModuleAdapter.OnModuleClickListener() {
            @Override
            public void onModuleClick(View view, Module module) {
                // Adding is refused for a module already flagged, which keeps the personal list
                // free of duplicates. A new module is flagged, appended, counted and redrawn in
                // both lists.
                if (!module.isAdded()) {
                    module.setAdded(true);
                    ManageModulesActivity.this.commonModules.add(module);
                    commonModuleAdapter.notifyDataSetChanged();
                    commonCount++;
                    tx_common_count.setText("(" + commonCount + "/" + allCount + ")");
                    parentModuleAdapter.notifyDataSetChanged();
                } else {
                    showToast("请勿重复添加！");
                }
            }
        });

        HashMap<String, Integer> paddins = new HashMap<>();
        paddins.put("top_decoration", 0);
        paddins.put("bottom_decoration", 20);
        paddins.put("left_decoration", 0);
        paddins.put("right_decoration", 0);

        rv_manage_all_module.addItemDecoration(new RecyclerViewSpacesItemDecoration(paddins));
        rv_manage_all_module.setAdapter(parentModuleAdapter);

        rv_manage_all_module.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Each row of the category list is one ModuleParent, so the first visible row
                // index doubles as the tab index. Scrolling to category 2, for example, selects
                // tab 2 and scrolls the tab row to it.
                int position = allLayoutManager.findFirstVisibleItemPosition();
                tabLayoutManager.scrollToPosition(position);
                for (int i = 0; i < allModules.size(); i++) {
                    if (i == position) {
                        allModules.get(i).setSelect(true);
                    } else {
                        allModules.get(i).setSelect(false);
                    }
                }
                moduleTabAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 显示编辑按钮
     */
    private void setupEditButton() {
        tx_common_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode only relabels the button. Leaving it relabels the button and
                // writes the personal list as JSON to "manage_module_cache", which showManageData
                // reads on the next load.
                editing = !editing;

                if (editing) {
                    tx_common_button.setText("完成");
                } else {
                    tx_common_button.setText("编辑");
                    if (commonModules != null) {
                        SharedPrefs.putStringValue("manage_module_cache", JSON.toJSONString(commonModules));
                    }
                }
                commonModuleAdapter.setEditMode(editing);
                commonModuleAdapter.notifyDataSetChanged();
                parentModuleAdapter.setShowAll(editing);
                parentModuleAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 显示分类
     */
    private void setupModuleTabs() {
        // Gives each tab a right spacing of 40 in a horizontal row, and selects the first category
        // up front when any exist.
        HashMap<String, Integer> paddins = new HashMap<>();
        paddins.put("top_decoration", 0);
        paddins.put("bottom_decoration", 0);
        paddins.put("left_decoration", 0);
        paddins.put("right_decoration", 40);
        rv_module_tab.addItemDecoration(new RecyclerViewSpacesItemDecoration(paddins));
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rv_module_tab.setLayoutManager(tabLayoutManager);
        if (allModules != null && allModules.size() > 0)
            allModules.get(0).setSelect(true);
        moduleTabAdapter = new ModuleTabAdapter(R.layout.layout_manage_tab_item, allModules);
        moduleTabAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selects exactly the tapped tab, then scrolls both the tab row and the category
                // list to that index with zero offset, so the category starts at the top.
                for (int i = 0; i < allModules.size(); i++) {
                    if (i == position) {
                        allModules.get(i).setSelect(true);
                    } else {
                        allModules.get(i).setSelect(false);
                    }
                }
                tabLayoutManager.scrollToPositionWithOffset(position, 0);
                moduleTabAdapter.notifyDataSetChanged();
                allLayoutManager.scrollToPositionWithOffset(position, 0);
            }
        });
        rv_module_tab.setAdapter(moduleTabAdapter);
    }
}
