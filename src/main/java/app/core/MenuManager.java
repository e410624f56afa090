/*
 * Builds and holds the home screen's menu lists in one shared instance. Fixed menu sets are chosen
 * by matching substrings of the stored "base_url", and menus from the server are merged in from
 * JSON kept in SharedPrefs. The primary and secondary lists are built on their first get and
 * returned unchanged while they are non-empty. The cached and SHE lists are loaded lazily from
 * their own keys. The save methods update memory at once and write JSON on a short-lived
 * background thread, so the stored copy lags briefly. buildMenuPaths and flattenVisibleMenus walk
 * server menu trees to set full paths, mark parents and collect the items that are shown.
 */
package app.core;

import android.text.TextUtils;

import com.alibaba.fastjson.serializer.SimplePropertyPreFilter;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.ContentCodec;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import app.base.SharedPrefs;
import app.base.UrlUtils;

public class MenuManager {
    /**
     * Filled by getPrimaryMenus from the base_url rules; addMissingMenus appends to it afterwards.
     */
    private List<HomeMenuBean> primaryMenus = new ArrayList<>();
    private List<HomeMenuBean> secondaryMenus = new ArrayList<>();
    /**
     * Either the list last handed to saveCachedMenus or the one parsed from "menu_json_new".
     */
    private List<HomeMenuBean> cachedMenus = new ArrayList<>();
    /**
     * Parsed from "_sp_she_menu" on demand and grown by saveSheMenus.
     */
    private List<HomeMenuBean> sheMenus = new ArrayList<>();


    /**
     * Holder idiom: the JVM initializes this nested class on the first call to getInstance, so
     * INSTANCE is created lazily and only once without explicit locking.
     */
    private abstract static class SingletonHolder {
        //单例对象
        private static final MenuManager INSTANCE = new MenuManager();
    }

    public static MenuManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * 缓存的菜单
     */
    public List<HomeMenuBean> getCachedMenus() {
        // The in-memory list wins while it is non-empty. Otherwise the stored JSON is parsed. If
        // nothing is stored, the current empty list is returned and the lookup repeats on the next
        // call. The live field is returned, so callers that change it change the cache.
        if (cachedMenus != null && cachedMenus.size() > 0) {
            return cachedMenus;
        }
        String menuJson = SharedPrefs.getStringValue("menu_json_new");
        if (!TextUtils.isEmpty(menuJson)) {
            cachedMenus = JSON.parseArray(menuJson).toJavaList(HomeMenuBean.class);
        }
        return cachedMenus;
    }


    //登录菜单
    private void addLoginMenuToPrimary() {
        try {
            // The work-login entry is added only for one fixed company id.
            if ("10000600".equals(UserInfoStore.getInstance().getUserInfoDetails().getCompany().getId())) {
                primaryMenus.add(new HomeMenuBean("ynhlxt://login:8888/MainActivity", ContextHolder.getString2(R.string.home_work), R.drawable.home_tab_work));
            }
        } catch (Exception ex) {
            // Any exception from the user-info chain is printed and swallowed, so the surrounding
            // menu build still completes without this entry.
            ex.printStackTrace();
        }

    }

    //登录菜单
    private void addLoginMenuToSecondary() {
        try {
            if ("10000600".equals(UserInfoStore.getInstance().getUserInfoDetails().getCompany().getId())) {
                secondaryMenus.add(new HomeMenuBean("ynhlxt://login:8888/MainActivity", ContextHolder.getString2(R.string.home_work), R.drawable.home_tab_work));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //默认菜单
    private List<HomeMenuBean> defaultMenus() {
        // Fallback set of ten entries, used by the last branch of getPrimaryMenus. These paths
        // carry "?pure=true", unlike the paths built by the add* helpers.
        List<HomeMenuBean> mList = new ArrayList<>();
        mList.add(new HomeMenuBean("/app/scyfHome?pure=true", ContextHolder.getString2(R.string.title_safety_risk), R.drawable.sim_risk_screen));
        mList.add(new HomeMenuBean("/app/safetyWorkHome?pure=true", ContextHolder.getString2(R.string.title_safety_work), R.drawable.sim_assessment_screen));
        mList.add(new HomeMenuBean("/app/contractor/Index?pure=true", ContextHolder.getString2(R.string.title_contractor), R.drawable.safety_bottom_contractor));
        mList.add(new HomeMenuBean("/app/jypxsy?pure=true", ContextHolder.getString2(R.string.title_safety_training), R.drawable.sim_education_screen));
        mList.add(new HomeMenuBean("/app/HomePage?pure=true", ContextHolder.getString2(R.string.title_safety_report), R.drawable.home_nav_report));
        mList.add(new HomeMenuBean("/app/skxjHome?pure=true", ContextHolder.getString2(R.string.title_safety_spot_check), R.drawable.sim_specialcheck_screen));
        mList.add(new HomeMenuBean("/app/UnsafeBehaviorManageIndex?pure=true", ContextHolder.getString2(R.string.title_safety_unsafe_behavior), R.drawable.sim_badpractice_screen));
        mList.add(new HomeMenuBean("/zdwxyApp/zdwxyHomePage?pure=true", ContextHolder.getString2(R.string.title_safety_major_hazard), R.drawable.sim_zdwxy_screen));

        mList.add(new HomeMenuBean("/closedmanagement/index?pure=true", ContextHolder.getString2(R.string.closed_title), R.drawable.home_nav_closed));
        mList.add(new HomeMenuBean("/app/moduleAgileApp/agileHomePage?pure=true", ContextHolder.getString2(R.string.emergency_title), R.drawable.agile_menu_normal));


        return mList;
    }

    /**
     * True when the given path contains any menu path from the primary, secondary or SHE lists,
     * which builds or loads those lists if they are still empty. For example,
     * "/app/HomePage?pure=true&x=1" matches the "/app/HomePage" entry.
     */
    public boolean isMenuPath(String path) {
        List<HomeMenuBean> allMenus = new ArrayList<>();
        allMenus.addAll(getInstance().getPrimaryMenus());
        allMenus.addAll(getInstance().getSecondaryMenus());
        allMenus.addAll(getInstance().getSheMenus());
        List<HomeMenuBean> filtered = allMenus.stream()
                .filter(item -> !TextUtils.isEmpty(item.getPath()) && path.contains(item.getPath()))
                .collect(Collectors.toList());
        return filtered.size() > 0;
    }


    /**
     * 清空缓存
     */
    public void clearMenus() {
        // After this call, the next getter call rebuilds primary and secondary from the current
        // base_url. The stored "menu_json_new" is left in place, so getCachedMenus reloads it.
        // Only the stored SHE menus are deleted.
        try {
            primaryMenus.clear();
            secondaryMenus.clear();
            cachedMenus.clear();
            sheMenus.clear();
            SharedPrefs.removeValue("_sp_she_menu");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 获取基础数据配置等菜单
     */
    private void addBaseMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/baseApp/home", ContextHolder.getString2(R.string.base_title), R.drawable.menu_base));
    }

    /**
     * 闭环管理首页
     */
    private void addClosedHomeMenu(List<HomeMenuBean> menus) {
        // Same path as addClosedMenu but with a different icon; the base_url branches choose
        // between them.
        menus.add(new HomeMenuBean("/closedapp/home", ContextHolder.getString2(R.string.closed_title), R.drawable.menu_closed));
    }

    /**
     * 闭环管理首页
     */
    private void addClosedMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/closedapp/home", ContextHolder.getString2(R.string.closed_title), R.drawable.home_menu_closed));
    }


    /**
     * 获取应急菜单
     */
    private void addEmergencyMenu(List<HomeMenuBean> menus) {
        // Shares its title with addAgileMenu but opens a different path.
        menus.add(new HomeMenuBean("/emergencyApp/agileHomePage", ContextHolder.getString2(R.string.emergency_title), R.drawable.menu_fine));
    }

    /**
     * 闭环管理
     */
    private void addClosedManagementMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/closedmanagement/index", ContextHolder.getString2(R.string.closed_title), R.drawable.home_nav_closed));
    }

    /**
     * 精细化管理
     */
    private void addAgileMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/app/moduleAgileApp/agileHomePage", ContextHolder.getString2(R.string.emergency_title), R.drawable.agile_menu_normal));
    }

    /**
     * 学习管理系统
     */
    private void addLearnMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/learn-app/home", ContextHolder.getString2(R.string.title_learn_menu), R.drawable.sim_lx_screen));
    }

    /**
     * 化工园区
     */
    private void addChemicalParkMenu(List<HomeMenuBean> menus) {
        // Shares the safety-work title with addSafetyWorkMenu but opens a different path.
        menus.add(new HomeMenuBean("/safeWorkTicketApp/chemicalParkHome", ContextHolder.getString2(R.string.title_safety_work), R.drawable.home_menu_chemical_park));
    }

    /**
     * 园区监测
     */
    private void addParkMonitoringMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/parkMonitoring/parkMonitoringHome", ContextHolder.getString2(R.string.title_park_menu), R.drawable.menu_park_monitoring));
    }

    /**
     * 重大危险源
     */
    private void addZdwxyMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/zdwxyApp/zdwxyHomePage", ContextHolder.getString2(R.string.title_safety_major_hazard), R.drawable.sim_zdwxy_screen));
    }

    private void addSkxjMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/app/skxjHome", ContextHolder.getString2(R.string.title_safety_spot_check), R.drawable.sim_specialcheck_screen));
    }

    private void addUnsafeBehaviorMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/app/UnsafeBehaviorManageIndex", ContextHolder.getString2(R.string.title_safety_unsafe_behavior), R.drawable.sim_badpractice_screen));
    }

    /**
     * 承包商管理
     */
    private void addContractorMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/app/contractor/Index", ContextHolder.getString2(R.string.title_contractor), R.drawable.safety_bottom_contractor));
    }

    /**
     * 隐患上报
     */
    private void addHomeMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/app/HomePage", ContextHolder.getString2(R.string.title_safety_report), R.drawable.home_nav_report));
    }

    /**
     * 安全教育培训
     */
    private void addEducationMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/app/jypxsy", ContextHolder.getString2(R.string.title_safety_training), R.drawable.sim_education_screen));
    }

    /**
     * 获取高风险作业
     */
    private void addSafetyWorkMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/app/safetyWorkHome", ContextHolder.getString2(R.string.title_safety_work), R.drawable.sim_assessment_screen));
    }


    /**
     * 获取高风险作业（作业票）
     */
    private void addSafetyWorkTicketMenu(List<HomeMenuBean> menus) {
        // Used in place of addSafetyWorkMenu in one secondary-menu branch; same title and icon,
        // different path.
        menus.add(new HomeMenuBean("/safeWorkTicketApp/safetyWorkHome", ContextHolder.getString2(R.string.title_safety_work), R.drawable.sim_assessment_screen));
    }

    /**
     * 获取安全风险
     */
    private void addScyfMenu(List<HomeMenuBean> menus) {
        menus.add(new HomeMenuBean("/app/scyfHome", ContextHolder.getString2(R.string.title_safety_risk), R.drawable.sim_risk_screen));
    }


    /**
     * Built once: a non-empty list is returned as is, so the menu set follows whatever base_url
     * held at the first call until clearMenus runs. Every branch below adds at least one entry, so
     * the list is always non-empty after a build.
     */
    public List<HomeMenuBean> getPrimaryMenus() {
        if (!primaryMenus.isEmpty()) {
            return primaryMenus;
        }
        // 根据服务地址决定菜单
        String ip = SharedPrefs.getStringValue("base_url");
        // Branches are tested in order with substring matching, so the first rule that appears
        // anywhere in base_url decides the set. A value that matches none of the rules gets the
        // ten default menus.
        if (ip.contains("10.1.2.74:8080") || ip.contains("203.0.113.1:10001") || ip.contains("203.0.113.2")) {
            addScyfMenu(primaryMenus);
            addSafetyWorkMenu(primaryMenus);
            addContractorMenu(primaryMenus);
            addEducationMenu(primaryMenus);
            addSkxjMenu(primaryMenus);

        } else if (ip.contains("prod.example") || ip.contains("203.0.113.3:30077")) {
            addScyfMenu(primaryMenus);
            addSafetyWorkMenu(primaryMenus);
            addContractorMenu(primaryMenus);
            addEducationMenu(primaryMenus);
            addHomeMenu(primaryMenus);
            addSkxjMenu(primaryMenus);
            addUnsafeBehaviorMenu(primaryMenus);
            addZdwxyMenu(primaryMenus);
            addClosedManagementMenu(primaryMenus);
            addAgileMenu(primaryMenus);
            addLearnMenu(primaryMenus);
            // The login entry is added last and only in this branch; it depends on the current
            // user's company.
            addLoginMenuToPrimary();
        } else if (ip.contains("10.1.100.171")) {
            // The port-specific check sits inside the host check. That host with this port gets
            // the park-style set, and that host with any other port gets the full set below.
            if (ip.contains("10.1.100.171:30733")) {
                addParkMonitoringMenu(primaryMenus);
                addScyfMenu(primaryMenus);
                addChemicalParkMenu(primaryMenus);
                addEmergencyMenu(primaryMenus);
                addClosedHomeMenu(primaryMenus);
                addZdwxyMenu(primaryMenus);
                addBaseMenu(primaryMenus);

            } else {
                addScyfMenu(primaryMenus);
                addSafetyWorkMenu(primaryMenus);
                addContractorMenu(primaryMenus);
                addEducationMenu(primaryMenus);
                addHomeMenu(primaryMenus);
                addSkxjMenu(primaryMenus);
                addUnsafeBehaviorMenu(primaryMenus);
                addZdwxyMenu(primaryMenus);
                addBaseMenu(primaryMenus);
                addClosedManagementMenu(primaryMenus);
                addAgileMenu(primaryMenus);
                addLearnMenu(primaryMenus);
            }
        } else if (ip.contains("203.0.113.4:30078")) {
            addScyfMenu(primaryMenus);
            addSkxjMenu(primaryMenus);
        } else if (ip.contains("203.0.113.3:30733") || ip.contains("203.0.113.5:30733") || ip.contains("203.0.113.5:30888")) {
            addParkMonitoringMenu(primaryMenus);
            addScyfMenu(primaryMenus);
            addChemicalParkMenu(primaryMenus);
            addEmergencyMenu(primaryMenus);
            addClosedHomeMenu(primaryMenus);
            addZdwxyMenu(primaryMenus);
            addBaseMenu(primaryMenus);
        } else if (ip.contains("203.0.113.6:30888")) {
            addScyfMenu(primaryMenus);
            addChemicalParkMenu(primaryMenus);
            addEmergencyMenu(primaryMenus);
            addClosedHomeMenu(primaryMenus);
            addZdwxyMenu(primaryMenus);
            addBaseMenu(primaryMenus);
        } else if (ip.contains("203.0.113.7:30888")) {
            addClosedMenu(primaryMenus);
        } else {
            primaryMenus.addAll(defaultMenus());
        }
        return primaryMenus;
    }

    /**
     * Mirrors getPrimaryMenus, with two differences. The second branch uses the work-ticket path
     * instead of the safety-work path. There is no fallback branch, so a base_url that matches no
     * rule leaves the list empty, and the rules are evaluated again on every call.
     */
    public List<HomeMenuBean> getSecondaryMenus() {
        if (!this.secondaryMenus.isEmpty()) return this.secondaryMenus;

        String baseUrl = SharedPrefs.getStringValue("base_url");

        if (baseUrl.contains("10.1.2.74:8080") ||
                baseUrl.contains("203.0.113.1:10001") ||
                baseUrl.contains("203.0.113.2")) {
            addScyfMenu(secondaryMenus);
            addSafetyWorkMenu(secondaryMenus);
            addContractorMenu(secondaryMenus);
            addEducationMenu(secondaryMenus);
            addSkxjMenu(secondaryMenus);
        } else if (baseUrl.contains("prod.example") ||
                baseUrl.contains("203.0.113.3:30077")) {
            addScyfMenu(secondaryMenus);
            addSafetyWorkTicketMenu(secondaryMenus);
            addContractorMenu(secondaryMenus);
            addEducationMenu(secondaryMenus);
            addHomeMenu(secondaryMenus);
            addSkxjMenu(secondaryMenus);
            addUnsafeBehaviorMenu(secondaryMenus);
            addZdwxyMenu(secondaryMenus);
            addClosedManagementMenu(secondaryMenus);
            addAgileMenu(secondaryMenus);
            addLearnMenu(secondaryMenus);
            addLoginMenuToSecondary();
        } else if (baseUrl.contains("10.1.100.171")) {
            if (baseUrl.contains("10.1.100.171:30733")) {
                addParkMonitoringMenu(secondaryMenus);
                addScyfMenu(secondaryMenus);
                addChemicalParkMenu(secondaryMenus);
                addEmergencyMenu(secondaryMenus);
                addClosedHomeMenu(secondaryMenus);
                addZdwxyMenu(secondaryMenus);
                addBaseMenu(secondaryMenus);
            } else {
                addScyfMenu(secondaryMenus);
                addSafetyWorkMenu(secondaryMenus);
                addContractorMenu(secondaryMenus);
                addEducationMenu(secondaryMenus);
                addHomeMenu(secondaryMenus);
                addSkxjMenu(secondaryMenus);
                addUnsafeBehaviorMenu(secondaryMenus);
                addZdwxyMenu(secondaryMenus);
                addBaseMenu(secondaryMenus);
                addClosedManagementMenu(secondaryMenus);
                addAgileMenu(secondaryMenus);
                addLearnMenu(secondaryMenus);
            }
        } else if (baseUrl.contains("203.0.113.4:30078")) {
            addScyfMenu(secondaryMenus);
            addSkxjMenu(secondaryMenus);
        } else if (baseUrl.contains("203.0.113.3:30733") ||
                baseUrl.contains("203.0.113.5:30733") ||
                baseUrl.contains("203.0.113.5:30888")) {
            addParkMonitoringMenu(secondaryMenus);
            addScyfMenu(secondaryMenus);
            addChemicalParkMenu(secondaryMenus);
            addEmergencyMenu(secondaryMenus);
            addClosedHomeMenu(secondaryMenus);
            addZdwxyMenu(secondaryMenus);
            addBaseMenu(secondaryMenus);
        } else if (baseUrl.contains("203.0.113.6:30888")) {
            addScyfMenu(secondaryMenus);
            addChemicalParkMenu(secondaryMenus);
            addEmergencyMenu(secondaryMenus);
            addClosedHomeMenu(secondaryMenus);
            addZdwxyMenu(secondaryMenus);
            addBaseMenu(secondaryMenus);
        }

        return this.secondaryMenus;
    }

    public List<HomeMenuBean> getSheMenus() {
        // Loads only while the list is empty. When nothing is stored, the list stays empty and the
        // key is read again on the next call.
        if (sheMenus != null && sheMenus.size() == 0) {
            String json = SharedPrefs.getStringValue("_sp_she_menu");
            if (!TextUtils.isEmpty(json)) {
                sheMenus = JSON.parseArray(json).toJavaList(HomeMenuBean.class);
            }
        }
        return sheMenus;
    }

    /**
     * 把SHE菜单写到本地
     */
    public synchronized void saveSheMenus(List<HomeMenuBean> newMenus) {

        // Loads the stored menus first, so the merge and the write below keep them rather than
        // replacing them with newMenus alone.
        getSheMenus();
        for (HomeMenuBean newMenu : newMenus) {
            boolean exist = false;
            for (HomeMenuBean item : sheMenus) {
                if (!TextUtils.isEmpty(newMenu.getId()) && newMenu.getId().equals(item.getId())) {
                    exist = true;
                }
                if (!TextUtils.isEmpty(newMenu.getPath()) && newMenu.getPath().equals(item.getPath())) {
                    exist = true;
                }
            }
            if (!exist) {
                sheMenus.add(newMenu);
            }
        }

        // Snapshot for the background write, so later changes to sheMenus cannot alter what is
        // serialized.
        final List<HomeMenuBean> menus = new ArrayList<>(sheMenus);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String menuJson = JSON.toJSONString(menus);
                SharedPrefs.putStringValue("_sp_she_menu", menuJson);
            }
        });
        // shutdown() does not cancel the queued write; it lets it finish and then lets the thread
        // end.
        executor.shutdown();
    }

    /**
     * Concatenates the cached, primary and SHE lists into a new list without removing duplicates;
     * the secondary menus are not included. Each getter may build or load its list as a side
     * effect.
     */
    public List<HomeMenuBean> getAllMenus() {
        List<HomeMenuBean> allMenus = new ArrayList<>();
        allMenus.addAll(getCachedMenus());
        allMenus.addAll(getPrimaryMenus());
        allMenus.addAll(getSheMenus());
        return allMenus;
    }

    public static boolean isBaseUrlValid() {
        String baseUrl = SharedPrefs.getStringValue("base_url");
        return UrlUtils.isValidUrl(baseUrl);
    }

    /**
     * 将尚不存在的菜单添加到一级菜单
     */
    public void addMissingMenus(List<HomeMenuBean> newMenus) {
        try {
            // getAllMenus builds primaryMenus before anything is appended. Appending first would
            // make the list non-empty, and getPrimaryMenus would then skip the base_url set.
            List<HomeMenuBean> allMenus = getAllMenus();

            for (HomeMenuBean newMenu : newMenus) {
                // Menus are matched by id only. allMenus is not updated inside the loop, so two
                // new menus with the same id are both appended.
                List<HomeMenuBean> foundMenus = allMenus.stream()
                        .filter(item -> item.getId().equals(newMenu.getId()))
                        .collect(Collectors.toList());

                if (foundMenus.size() == 0) {
                    primaryMenus.add(newMenu);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void saveCachedMenus(List<HomeMenuBean> mList) {
        // Keeps the caller's list object itself as the cache, and the background task serializes
        // that same object.
        cachedMenus = mList;
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String menuJson = JSON.toJSONString(mList);
                SharedPrefs.putStringValue("menu_json_new", menuJson);
            }
        });
        executor.shutdown();
    }

    /**
     * Returns every menu whose parentId equals the active menu's parentId, including the active
     * menu itself. For example, with A(id 1, parent 0), B(id 2, parent 0) and C(id 3, parent 1),
     * id "2" gives [A, B]. An unknown id or a null parentId gives an empty list.
     */
    public List<HomeMenuBean> findSiblingMenus(List<HomeMenuBean> allMenus, String currentActiveId) {
        List<HomeMenuBean> siblingMenus = new ArrayList<>();

        if (currentActiveId == null || allMenus == null || allMenus.isEmpty()) {
            return siblingMenus;
        }

        Optional<HomeMenuBean> currentMenuOpt = allMenus.stream()
                .filter(menu -> currentActiveId.equals(menu.getId()))
                .findFirst();

        if (currentMenuOpt.isPresent() && currentMenuOpt.get().getParentId() != null) {
            String parentId = currentMenuOpt.get().getParentId();
            siblingMenus.addAll(allMenus.stream()
                    .filter(menu -> parentId.equals(menu.getParentId()))
                    .collect(Collectors.toList()));
        }

        return siblingMenus;
    }

    /**
     * Matches direct children by parentId over the flat list and ignores each menu's own children
     * field. For example, with the same A, B and C, id "1" gives [C].
     */
    public List<HomeMenuBean> findChildMenus(List<HomeMenuBean> allMenus, String currentActiveId) {
        List<HomeMenuBean> childMenus = new ArrayList<>();

        if (currentActiveId == null) {
            return childMenus;
        }

        return allMenus.stream()
                .filter(menu -> currentActiveId.equals(menu.getParentId()))
                .collect(Collectors.toList());
    }


    public void saveMenusToLocalStorage(List<HomeMenuBean> menus) {
        // Only the property names added below are written into the stored JSON.
        SimplePropertyPreFilter filter = new SimplePropertyPreFilter();
        filter.getIncludes().add("isShow");
        filter.getIncludes().add("sortNo");
        filter.getIncludes().add("parentId");
        filter.getIncludes().add("id");
        filter.getIncludes().add("code");
        filter.getIncludes().add("path");
        filter.getIncludes().add("type");
        filter.getIncludes().add("moduleParam");
        filter.getIncludes().add("component");
        filter.getIncludes().add("children");
        filter.getIncludes().add("name");

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The empty feature array selects the overload that takes a filter, with no extra
                // serializer features.
                String menuJson = JSON.toJSONString(menus, filter, new SerializerFeature[]{});
                // The JSON is passed through ContentCodec.encode before storage, so the stored
                // value cannot be read back with plain JSON parsing.
                String encodedMenus = ContentCodec.encode(menuJson);
                SharedPrefs.putStringValue("localStorage_native_menus", encodedMenus);
            }
        });
        executor.shutdown();
    }

    // 遍历菜单[含子集]，path 相当于拼接为父+子的路径，/app/home/fun.
    public void buildMenuPaths(List<HomeMenuBean> menus, List<HomeMenuBean> accumulator, List<HomeMenuBean> existedXkjMenus,
                  List<HomeMenuBean> robotMenus) {

        // 遍历传入的菜单列表中的每一个菜单项
        for (HomeMenuBean menu : menus) {
            // Every path is rebuilt here from codes, overwriting any path the menu already had.
            // Each menu is added to accumulator and existedXkjMenus in pre-order, parent before
            // children.
            StringBuilder pathBuilder = new StringBuilder();

            // 检查当前菜单的父ID是否为"-1",如果是根菜单
            if ("-1".equals(menu.getParentId())) {
                // A root's path is just its code, e.g. code "app" gives "/app".
                pathBuilder.append("/").append(menu.getCode());
            } else {
                // 在已收集的累加器菜单列表中查找当前菜单的父菜单
                Optional<HomeMenuBean> parentOptional = accumulator.stream()
                        .filter(m -> m.getId().equals(menu.getParentId()))
                        .findFirst();

                // The parent is looked up among menus already processed, which is why a menu must
                // be added to accumulator before its children are visited.
                if (parentOptional.isPresent()) {
                    // 如果找到了父菜单，使用父菜单的路径和当前菜单的代码构建新路径
                    HomeMenuBean parentMenu = parentOptional.get();
                    // The parent's path is already complete, so the paths nest: "/app" plus code
                    // "home" gives "/app/home", and then code "fun" gives "/app/home/fun".
                    pathBuilder.append(parentMenu.getPath()).append("/").append(menu.getCode());
                } else {
                    // 如果没有找到父菜单，仅使用当前菜单的代码构建路径
                    pathBuilder.append("/").append(menu.getCode());
                }
            }

            // 设置当前菜单的路径
            menu.setPath(pathBuilder.toString());

            // 获取菜单的moduleParam并修剪其中的新行字符
            String moduleParam = menu.getModuleParam();
            if (!TextUtils.isEmpty(moduleParam)) {
                // Line breaks are removed from moduleParam and the cleaned value is written back
                // onto the menu.
                moduleParam = moduleParam.replace("\n", "");
                menu.setModuleParam(moduleParam);
            }

            // 将当前菜单添加到累加器列表
            accumulator.add(menu);
            // 将当前菜单添加到已存在的系统菜单列表
            existedXkjMenus.add(menu);

            // 获取当前菜单的子菜单列表
            List<HomeMenuBean> children = menu.getChildren();

            // 如果存在子菜单，继续递归处理子菜单
            if (children != null && !children.isEmpty()) {
                // hasChild is set only when the children list is non-empty.
                menu.setHasChild(true);
                // The recursion shares the same lists, so children find this menu, which has
                // already been added to accumulator, and grandchildren find their own parents.
                buildMenuPaths(children, accumulator, existedXkjMenus, robotMenus);
            }

            // 检查当前菜单是否显示，若显示则添加到机器人菜单列表
            if (robotMenus != null && "1".equals(menu.getIsShow())) {
                // Shown menus are added after their children have been processed, so robotMenus is
                // in post-order: children come before their parent. A null robotMenus skips this
                // collection.
                robotMenus.add(menu);
            }
        }
    }


    public List<HomeMenuBean> flattenVisibleMenus(List<HomeMenuBean> sourceMenus) {
        List<HomeMenuBean> filteredMenus = new ArrayList<>();

        // A null source gives an empty list.
        if (sourceMenus == null) {
            return filteredMenus;
        }

        collectVisibleMenus(sourceMenus, filteredMenus);

        return filteredMenus;
    }

    /**
     * 递归处理菜单，将可见的子菜单添加到列表中
     *
     * @param sourceMenus 原始菜单列表
     * @param collector   收集可见菜单的列表
     */
    private void collectVisibleMenus(List<HomeMenuBean> sourceMenus, List<HomeMenuBean> collector) {
        for (HomeMenuBean menu : sourceMenus) {
            // Children are visited before the menu itself, so visible children come before a
            // visible parent. A hidden parent's visible children are still collected. For example,
            // hidden P with children C1 ("1") and C2 ("0") gives [C1].
            if (menu.getChildren() != null && menu.getChildren().size() > 0) {
                collectVisibleMenus(menu.getChildren(), collector);
                // Any menu with children is marked, whether or not it is shown.
                menu.setHasChild(true);
            }
            if ("1".equals(menu.getIsShow())) {
                collector.add(menu);
            }
        }
    }
}
