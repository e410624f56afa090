/*
 * Builds the module-management screen data and hands it to the view. loadModules picks a source
 * from the stored base URL. A default URL gets buildDefaultData, a fixed sample of routes and
 * groups. Any other URL gets buildModuleData, which combines the cached home menu JSON with the
 * caller's list. Parent groups come from the JSON, and each group's modules are filtered out of
 * that list by parent id. parseMenuList turns each JSON array into HomeMenuBean objects and falls
 * back to an empty list.
 */
package com.brinovik.prevention.mvp.presenter;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.mvp.BasePresenter;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.model.entity.ManageData;
import com.brinovik.prevention.mvp.model.entity.Module;
import com.brinovik.prevention.mvp.model.entity.ModuleParent;

import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.core.MenuManager;
import app.mvp.view.CacheModel;
import app.mvp.view.ManageView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * app模块管理界面的presenter
 */
public class ManageModulesPresenter extends BasePresenter<CacheModel, ManageView> {

    RxErrorHandler errorHandler;
    Application application;
    AppManager dataManager;
    ImageLoader commonHelper;

    public ManageModulesPresenter(CacheModel model, ManageView rootView) {
        super(model, rootView);
    }
    @Override
    public void onDestroy() {
        // Base cleanup runs first, then the collaborator references are cleared.
        super.onDestroy();
        this.errorHandler = null;
        this.commonHelper=null;
        this.dataManager=null;
        this.application=null;
    }
    /**
     * 生成展示的模块数据
     */
    private ManageData buildModuleData(List menuList) {
        ManageData manageData = new ManageData();
        // A null or empty input list returns a ManageData with no lists or counts set, without
        // reading the cached JSON.
        if (menuList == null || menuList.size() == 0) {
            return manageData;
        }
        // The cached menu tree must be present; an empty string also yields the empty ManageData.
        String menuJson = SharedPrefs.getStringValue("home_menus_json");
        if (TextUtils.isEmpty(menuJson)) return manageData;
        JSONObject mainMenuTree = JSON.parseObject(menuJson);
        // YYMODULES supplies the parent groups and CYMODULES the common modules. A missing key
        // gives an empty list, so the matching section stays empty.
        List moduleParents = parseMenuList(mainMenuTree, "YYMODULES");
        List moduleChildren = parseMenuList(mainMenuTree, "CYMODULES");
        List<Module> commonModules = new ArrayList<>();
        for (Object moduleChild : moduleChildren) {
            HomeMenuBean menuBean = (HomeMenuBean) moduleChild;
            // A common module's route is its path, or its code when the path is empty.
            Module commonModule = new Module(
                    TextUtils.isEmpty(menuBean.getPath()) ? menuBean.getCode() : menuBean.getPath(),
                    menuBean.getName(), menuBean.getLocalIcon());
            commonModule.setParentId(menuBean.getParentId());
            commonModule.setId(menuBean.getId());
            commonModules.add(commonModule);
        }
        List<ModuleParent> moduleParents1 = new ArrayList<>();
        for (int i = 0; i < moduleParents.size(); i++) {
            ModuleParent moduleParent = new ModuleParent();
            moduleParent.setTitle(((HomeMenuBean) moduleParents.get(i)).getName());
            List<Module> modules = new ArrayList<>();
            //whaq分类使用固定模块数据
            if ("whaq".equals(((HomeMenuBean) moduleParents.get(i)).getId())) {
                List<HomeMenuBean> whaqMenus = MenuManager.getInstance().getPrimaryMenus();
                for (HomeMenuBean whaqMenu : whaqMenus) {
                    modules.add(new Module(whaqMenu.getPath(), whaqMenu.getName(), whaqMenu.getLocalIcon()));
                }
            } else {
                // Other parents collect every menuList entry whose parentId equals the parent's
                // id. For example, with parents a and whaq and entries parented by a and b, group
                // a gets the a entry and the b entry appears nowhere.
                for (int j = 0; j < menuList.size(); j++) {
                    HomeMenuBean cyChildBean = (HomeMenuBean) menuList.get(j);
                    if (cyChildBean.getParentId().equals(((HomeMenuBean) moduleParents.get(i)).getId())) {
                        Module module = new Module(cyChildBean.getPath(),
                                cyChildBean.getName(), cyChildBean.getLocalIcon());
                        module.setId(cyChildBean.getId());
                        module.setParentId(cyChildBean.getParentId());
                        modules.add(module);
                    }
                }
            }
            moduleParent.setModules(modules);
            moduleParents1.add(moduleParent);
        }
        manageData.setAllModules(moduleParents1);
        // Both counts are the sizes of the built lists: the number of parent groups and the number
        // of common modules.
        manageData.setAllCount(moduleParents1.size());
        manageData.setCommonModules(commonModules);
        manageData.setCommonCount(commonModules.size());
        return manageData;
    }

    /**
     * 生成展示默认模块数据
     */
    private ManageData buildDefaultData() {
        ManageData manageData = new ManageData();
        // In the default data the counts are fixed values, not list sizes. Three common modules
        // and three groups of six modules each are built below.
        manageData.setAllCount(100);
        manageData.setCommonCount(8);

        List<Module> modules = new ArrayList<>();
        // Several entries share a route and differ only in label and icon; labels come from string
        // resources except the literal MSDS.
        modules.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.text_security_ledger), R.drawable.icon_test));
        modules.add(new Module("/app/safetyWorkHome?pure=true", ContextHolder.getString2(R.string.text_security_check), R.drawable.icon_category_manage));
        modules.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.text_safety), R.drawable.icon_activing));
        manageData.setCommonModules(modules);

        List<ModuleParent> moduleParents = new ArrayList<>();
        ModuleParent moduleParent1 = new ModuleParent();
        List<Module> modules1 = new ArrayList<>();
        modules1.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.text_security_ledger), R.drawable.icon_test));
        modules1.add(new Module("/app/safetyWorkHome?pure=true", ContextHolder.getString2(R.string.text_security_check), R.drawable.icon_category_manage));
        modules1.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.text_safety), R.drawable.icon_activing));
        modules1.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.safety_security_document), R.drawable.icon_draw));
        modules1.add(new Module("/app/scyfHome?pure=true", "MSDS", R.drawable.icon_mdss));
        modules1.add(new Module("/app/inspectionAppHome?pure=true", ContextHolder.getString2(R.string.test_order), R.drawable.icon_analyze));
        moduleParent1.setModules(modules1);
        moduleParent1.setTitle("物资管理");
        moduleParents.add(moduleParent1);

        ModuleParent moduleParent2 = new ModuleParent();
        List<Module> modules2 = new ArrayList<>();
        modules2.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.text_security_ledger), R.drawable.icon_test));
        modules2.add(new Module("/app/safetyWorkHome?pure=true", ContextHolder.getString2(R.string.text_security_check), R.drawable.icon_category_manage));
        modules2.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.text_safety), R.drawable.icon_activing));
        modules2.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.safety_security_document), R.drawable.icon_draw));
        modules2.add(new Module("/app/scyfHome?pure=true", "MSDS", R.drawable.icon_mdss));
        modules2.add(new Module("/app/inspectionAppHome?pure=true", ContextHolder.getString2(R.string.test_order), R.drawable.icon_analyze));
        moduleParent2.setModules(modules2);
        moduleParent2.setTitle("设备管理");
        moduleParents.add(moduleParent2);

        ModuleParent moduleParent5 = new ModuleParent();
        List<Module> modules5 = new ArrayList<>();
        modules5.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.text_security_ledger), R.drawable.icon_test));
        modules5.add(new Module("/app/safetyWorkHome?pure=true", ContextHolder.getString2(R.string.text_security_check), R.drawable.icon_category_manage));
        modules5.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.text_safety), R.drawable.icon_activing));
        modules5.add(new Module("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.safety_security_document), R.drawable.icon_draw));
        modules5.add(new Module("/app/scyfHome?pure=true", "MSDS", R.drawable.icon_mdss));
        modules5.add(new Module("/app/inspectionAppHome?pure=true", ContextHolder.getString2(R.string.test_order), R.drawable.icon_analyze));
        moduleParent5.setModules(modules5);
        moduleParent5.setTitle("生产管理");
        moduleParents.add(moduleParent5);

        manageData.setAllModules(moduleParents);
        return manageData;
    }

    /**
     * The cast in buildModuleData relies on this method returning a list of HomeMenuBean.
     */
    private List parseMenuList(JSONObject menuList, String key) {
        try {
            JSONArray subMenuJsonArray = menuList.getJSONArray(key);
            // A key absent from the tree returns an empty list instead of null.
            if (subMenuJsonArray == null) {
                return new ArrayList<>();
            } else {
                return subMenuJsonArray.toJavaList(HomeMenuBean.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public void loadModules(List list) {
        String defaultUrl = SharedPrefs.getStringValue("base_url");
        ManageData manageData;
        // The choice rests only on UrlUtils.isDefaultUrl with the stored base_url. A default URL
        // shows the fixed sample, and the argument list is then ignored.
        if (UrlUtils.isDefaultUrl(defaultUrl)) {
            manageData = this.buildDefaultData();
        } else {
            manageData = this.buildModuleData(list);
        }
        mRootView.showManageData(manageData);
    }
}
