/*
 * Drives the home screen: four module grids (common, ZJ, YY, all), the to-do and to-read counters,
 * the user and organization header, a device list and a side drawer with account actions. initData
 * wires the views, issues presenter requests chosen by the saved base_url and rebinds the grids
 * from the "home_menus_json" snapshot. The presenter answers through the WorkbenchView callbacks,
 * which call the bind methods. Each bind method replaces its grid's list field and adapter and
 * writes the list into homeMenuJson under a fixed key, and onPause serializes that object back to
 * the snapshot unless loggingOut is set. onResume registers an update receiver that onPause
 * unregisters, and refreshes the counts and user data.
 */
package com.brinovik.prevention.mvp.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.ImmersionBar;
import com.huawei.hms.hmsscankit.ScanUtil;
import com.huawei.hms.ml.scan.HmsScanAnalyzerOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.bean.UserRelation;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.ViewUtils;
import com.brinovik.commonsdk.utils.TokenUtils;
import com.brinovik.commonsdk.view.fragment.MyBaseFragment;
import com.brinovik.commonsdk.view.widget.ImageViewPlus;
import com.brinovik.h5offline.core.H5UpdateManager;
import com.brinovik.h5offline.utils.OfflineHelper;
import com.brinovik.module_hybird.utils.AppShortCutUtil;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.CyMenu;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.model.entity.SpaceListDTO;
import com.brinovik.prevention.mvp.presenter.HomePresenter;
import com.brinovik.prevention.mvp.ui.activity.CustomizeHomeActivity;
import com.brinovik.prevention.mvp.ui.activity.HistoryVersionActivity;
import com.brinovik.prevention.mvp.ui.activity.ManageModulesActivity;
import com.brinovik.prevention.mvp.ui.activity.MessageCenterActivity;
import com.brinovik.prevention.mvp.ui.adapter.MacInfoAdapter;
import com.brinovik.prevention.mvp.ui.adapter.ModuleAdapter;

import com.brinovik.commonsdk.permission.PermissionX;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.common.ToastUtils;
import app.di.HomeComponentImpl;
import app.core.AppUpdateManager;
import app.core.DrawerWidthUtil;
import app.core.LoginHelper;
import app.core.MenuManager;
import app.core.ReportUploader;
import app.base.LogHelper;
import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.mvp.view.WorkbenchView;
import app.presenter.factory.PublicHandler;
import app.web.CacheHelper;
import app.web.MenuNavigator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.auth.AuthNavigator;

import com.jess.arms.di.component.AppComponent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jess.arms.integration.EventMessage;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 首页Fragment
 *
 * 职责：
 * - 展示各类模块菜单（常用、ZJ、YY、全部模块）
 * - 展示待办/待阅数量
 * - 展示当前用户/公司信息与设备(Mac)信息
 * - 提供扫码、切换组织、清除缓存、退出登录等入口
 */
public class HomeFragment extends MyBaseFragment<HomePresenter> implements WorkbenchView {

    /**
     * pendingMenus and childMenus are cleared and refilled by MenuManager.buildMenuPaths in
     * showMenus. pendingMenus is saved to local storage, and childMenus decides which YY entries
     * survive filterMenusWithChildren.
     */
    private List pendingMenus = new ArrayList<>();
    private List childMenus = new ArrayList<>();
    /**
     * Backing lists of the four grids. Each bind method reassigns its field, so an adapter holds
     * whichever list was current when it was built.
     */
    private List cyMenus = new ArrayList<>();
    private List allMenus = new ArrayList<>();
    private List zjMenus = new ArrayList<>();
    private List yyMenus = new ArrayList<>();
    /**
     * Lookup table for buildMenuPath's parent walk. loadCachedMenus seeds it from MenuManager's
     * cache, and showMenus rebuilds it from childMenus.
     */
    private List menuBeans = new ArrayList<>();
    /**
     * Collects the four grid lists under ALLMODULES, CYMODULES, ZJMODULES and YYMODULES. onPause
     * writes it to "home_menus_json", and loadCachedMenus reads the same keys back.
     */
    private JSONObject homeMenuJson = new JSONObject();
    /**
     * Never reset once set, so after logout this instance writes no further snapshots.
     */
    private boolean loggingOut = false;
    /**
     * Shared with macInfoAdapter. showRecordList mutates it in place so the adapter sees the new
     * rows.
     */
    private List macInfos = new ArrayList<>();
    private List cachedList = new ArrayList<>();
    /**
     * Time in milliseconds of the last back press that showed the exit toast. The starting 0 makes
     * the first press always fall outside the 2000 ms window.
     */
    private long lastBackPressTime = 0L;
    /**
     * Registered in onResume, then unregistered and nulled in onPause, so at most one receiver is
     * held per resume/pause cycle.
     */
    private BroadcastReceiver networkReceiver;

    @BindView(R.id.tx_role)
    TextView tx_role;
    @BindView(R.id.tx_department)
    TextView tx_department;
    @BindView(R.id.tx_scan)
    TextView tx_scan;
    @BindView(R.id.tx_username)
    TextView tx_username;
    @BindView(R.id.tx_daiyue_amount)
    TextView tx_daiyue_amount;
    @BindView(R.id.tx_daiban_amount)
    TextView tx_daiban_amount;
    @BindView(R.id.tv_userName)
    TextView tv_userName;
    @BindView(R.id.tv_version)
    TextView tv_version;
    @BindView(R.id.tv_company_name)
    TextView tv_company_name;
    @BindView(R.id.tv_web_version)
    TextView tv_web_version;
    @BindView(R.id.tx_menu)
    TextView tx_menu;
    @BindView(R.id.tx_cache_size)
    TextView tx_cache_size;
    @BindView(R.id.rv_cy_module)
    RecyclerView rv_cy_module;
    @BindView(R.id.rv_yy_module)
    RecyclerView rv_yy_module;
    @BindView(R.id.rv_all_module)
    RecyclerView rv_all_module;
    @BindView(R.id.rv_quantity_electricity)
    RecyclerView rv_quantity_electricity;
    @BindView(R.id.rv_zj_module)
    RecyclerView rv_zj_module;
    @BindView(R.id.rv_change_pwd)
    RelativeLayout rv_change_pwd;
    @BindView(R.id.rv_clear_cache)
    RelativeLayout rv_clear_cache;
    @BindView(R.id.rv_face)
    RelativeLayout rv_face;
    @BindView(R.id.rv_history_version)
    RelativeLayout rv_history_version;
    @BindView(R.id.rv_sign)
    RelativeLayout rv_sign;
    @BindView(R.id.rv_todo)
    RelativeLayout rv_todo;
    @BindView(R.id.rv_toread)
    RelativeLayout rv_toread;
    @BindView(R.id.rv_user_info)
    RelativeLayout rv_user_info;
    @BindView(R.id.refresh)
    SmartRefreshLayout refresh;
    @BindView(R.id.iv_avator)
    ImageViewPlus iv_avator;
    @BindView(R.id.iv_setting)
    ImageView iv_setting;
    @BindView(R.id.iv_daiban)
    ImageView iv_daiban;
    @BindView(R.id.iv_daiyue)
    ImageView iv_daiyue;
    @BindView(R.id.ll_yyxt)
    LinearLayout ll_yyxt;
    @BindView(R.id.ll_zjfw)
    LinearLayout ll_zjfw;
    @BindView(R.id.ll_all_module)
    LinearLayout ll_all_module;
    @BindView(R.id.cy_list)
    LinearLayout cy_list;
    @BindView(R.id.ll_cy)
    LinearLayout ll_cy;
    @BindView(R.id.zj_list)
    LinearLayout zj_list;
    @BindView(R.id.ll_search)
    LinearLayout ll_search;
    @BindView(R.id.ll_all_manager)
    LinearLayout ll_all_manager;
    @BindView(R.id.zj_wait)
    LinearLayout zj_wait;
    @BindView(R.id.top_view)
    View top_view;
    @BindView(R.id.main_header)
    View main_header;
    @BindView(R.id.bt_update)
    View bt_update;
    @BindView(R.id.bt_logout)
    View bt_logout;
    @BindView(R.id.drawer)
    DrawerLayout drawer;
    @BindView(R.id.fl_mine_right)
    FrameLayout fl_mine_right;
    @BindView(R.id.fl_mine_left)
    FrameLayout fl_mine_left;
    @BindView(R.id.rl_change_company)
    View rl_change_company;

    private ModuleAdapter cyModuleAdapter;
    private ModuleAdapter zjModuleAdapter;
    private ModuleAdapter yyModuleAdapter;
    private ModuleAdapter allModuleAdapter;
    private MacInfoAdapter macInfoAdapter;
    /**
     * JSON array of entries, each pairing a url with a list of localized names keyed by language
     * tag (zh-CN, en-US, pt-BR, lo-LA, vi-VN).
     */
    String serverConfigJson = "[{\"url\":\"https://portal-a.example\",\"name\":[{\"value\":\"\u827e\u514b\u7f8eHSE\u6570\u5b57\u5316\u5de5\u4f5c\u5e73\u53f03.0\",\"language\":\"zh-CN\"},{\"value\":\"HSE Digital Work Platform 3.0\",\"language\":\"en-US\"},{\"value\":\"Plataforma Digital HSE 3.0\",\"language\":\"pt-BR\"},{\"value\":\"\u0e9a\u0eb1\u0e99\u0e8a\u0eb5\u0ec0\u0ea5\u0e81\u0ec2\u0ead\u0ea5\u0eb4\u0ec0\u0e8a\u0e94\u0e8d\u0ecc\u0e97\u0eb5\u0ec8\u0ec3\u0eab\u0ec9\u0ec0\u0eaa\u0ea5\u0eb4\u0e9e\u0eb2\u0e9a3.0\",\"language\":\"lo-LA\"},{\"value\":\"N\u1ec1n t\u1ea3ng l\u00e0m vi\u1ec7c s\u1ed1 h\u00f3a HSE 3.0\",\"language\":\"vi-VN\"}]},{\"url\":\"https://portal-b.example\",\"name\":[{\"value\":\"\u827e\u514b\u7f8e\u6570\u5b57\u5de5\u5382\u89c4\u8303\u5316\u5e73\u53f0\",\"language\":\"zh-CN\"},{\"value\":\"Acme Digital Factory Standardization Platform\",\"language\":\"en-US\"},{\"value\":\"Plataforma de Padroniza\u00e7\u00e3o da F\u00e1brica Digital Acme\",\"language\":\"pt-BR\"},{\"value\":\"\u0e9e\u0eb7\u0ec9\u0e99\u0e96\u0eb2\u0e99 \u0eab\u0ea5\u0eb7 \u0ec2\u0eae\u0e87\u0eae\u0ebd\u0e99\u0ea5\u0ead\u0e99\u0e94\u0ead\u0eb2\u0ec0\u0ea1\u0ea5\u0eb4\u0e81\u0eb2\",\"language\":\"lo-LA\"},{\"value\":\"N\u1ec1n t\u1ea3ng Chu\u1ea9n h\u00f3a Nh\u00e0 m\u00e1y S\u1ed1 c\u1ee7a Acme\",\"language\":\"vi-VN\"}]},{\"url\":\"http://203.0.113.10:30078\",\"name\":[{\"value\":\"\u827e\u514b\u7f8e\u5b89\u5168\u98ce\u9669\u667a\u80fd\u5316\u7ba1\u63a7\u4e91\u5e73\u53f0\",\"language\":\"zh-CN\"},{\"value\":\"Acme Intelligent Safety and Risk Management Cloud Platform\",\"language\":\"en-US\"},{\"value\":\"Plataforma de Nuvem de Gest\u00e3o Inteligente de Riscos e Seguran\u00e7a Acme\",\"language\":\"pt-BR\"},{\"value\":\"\u0ec2\u0e9b\u0ea3\u0ec0\u0ec0\u0e81\u0ea3\u0ea1\u0e9b\u0ebb\u0e94\u0ea5\u0eb0\u0e9a\u0ebd\u0e9a\u0e82\u0ecd\u0ec9\u0ea1\u0eb9\u0e99\u0e84\u0ea7\u0e9a\u0e84\u0eb8\u0ea1\u0ea5\u0eb0\u0e9a\u0ebb\u0e9a\",\"language\":\"lo-LA\"},{\"value\":\"N\u1ec1n t\u1ea3ng \u0110\u00e1m m\u00e2y Qu\u1ea3n l\u00fd Th\u00f4ng minh v\u1ec1 An to\u00e0n v\u00e0 Nguy c\u01a1 c\u1ee7a Acme\",\"language\":\"vi-VN\"}]},{\"url\":\"https://portal-d.example\",\"name\":[{\"value\":\"\u6295\u8d44\u53ca\u5de5\u7a0b\u9879\u76ee\u5168\u751f\u547d\u5468\u671f\u7ba1\u7406\u5e73\u53f0\",\"language\":\"zh-CN\"},{\"value\":\"Investment and Engineering Project Full Lifecycle Management Platform\",\"language\":\"en-US\"},{\"value\":\"Plataforma de Gest\u00e3o do Ciclo de Vida Completo de Projetos de Investimento e Engenharia\",\"language\":\"pt-BR\"},{\"value\":\"\u0ec1\u0e9e\u0e94\u0e9f\u0ead\u0ea1\u0e81\u0eb2\u0e99\u0e88\u0eb1\u0e94\u0e81\u0eb2\u0e99\u0ea7\u0ebb\u0e87\u0e88\u0ead\u0e99\u0e8a\u0eb5\u0ea7\u0eb4\u0e94\u0e84\u0ebb\u0e9a\u0eae\u0eb9\u0e9a\u0e82\u0ead\u0e87\u0ec2\u0e84\u0e87\u0e81\u0eb2\u0e99\u0e94\u0ec9\u0eb2\u0e99\u0e81\u0eb2\u0e99\u0ea5\u0ebb\u0e87\u0e97\u0eb6\u0e99 \u0ec1\u0ea5\u0eb0 \u0ea7\u0eb4\u0eaa\u0eb0\u0ea7\u0eb0\u0e81\u0ecd\u0eb2\",\"language\":\"lo-LA\"},{\"value\":\"N\u1ec1n t\u1ea3ng qu\u1ea3n l\u00fd v\u00f2ng \u0111\u1eddi \u0111\u1ea7y \u0111\u1ee7 c\u1ee7a c\u00e1c d\u1ef1 \u00e1n \u0111\u1ea7u t\u01b0 v\u00e0 k\u1ef9 thu\u1eadt\",\"language\":\"vi-VN\"}]},{\"url\":\"http://203.0.113.20:8081\",\"name\":[{\"value\":\"\u5317\u98ce\u5de5\u4e1a\u4e92\u8054\u7f51+\u5e73\u53f0\",\"language\":\"zh-CN\"},{\"value\":\"Northwind Industrial Internet + Platform\",\"language\":\"en-US\"},{\"value\":\"Plataforma de Internet Industrial + Northwind\",\"language\":\"pt-BR\"},{\"value\":\"Northwind \u0ead\u0eb8\u0e94\u0eaa\u0eb2\u0eab\u0eb0\u0e81\u0ecd\u0eb2\u0ead\u0eb4\u0e99\u0ec0\u0e95\u0eb5\u0ec0\u0e99\u0eb1\u0e94 + \u0ec0\u0ea7\u0e97\u0eb5\",\"language\":\"lo-LA\"},{\"value\":\"N\u1ec1n t\u1ea3ng C\u00f4ng nghi\u1ec7p Internet + c\u1ee7a Northwind\",\"language\":\"vi-VN\"}]},{\"url\":\"http://203.0.113.30:10001\",\"name\":[{\"value\":\"\u5357\u661f\u5de5\u4e1a\u4e92\u8054\u7f51+\u5e73\u53f0\",\"language\":\"zh-CN\"},{\"value\":\"Southstar Industrial Internet + Platform\",\"language\":\"en-US\"},{\"value\":\"Plataforma de Internet Industrial + da Southstar\",\"language\":\"pt-BR\"},{\"value\":\"\u0ead\u0eb4\u0e99\u0ec0\u0e95\u0eb5\u0ec0\u0e99\u0eb1\u0e94 \u0ec1\u0ea5\u0eb0 \u0ec2\u0e9b\u0ea3\u0ec1\u0e81\u0ea3\u0ea1\u0eaa\u0eb3\u0ea5\u0eb1\u0e9a\u0e81\u0eb2\u0e99\u0eaa\u0eb1\u0e87\u0e84\u0ebb\u0ea1 \u0eab\u0ea5\u0eb7 \u0ead\u0eb4\u0e99\u0ec0\u0e95\u0eb5\u0ec0\u0e99\u0eb1\u0e94\",\"language\":\"lo-LA\"},{\"value\":\"N\u1ec1n t\u1ea3ng C\u00f4ng nghi\u1ec7p Internet + c\u1ee7a Southstar\",\"language\":\"vi-VN\"}]}]";


    @Override
    public void setupFragmentComponent(AppComponent appComponent) {
        // Builds the injection component with this fragment as the view, which supplies
        // mPresenter; every request path below either checks or dereferences it.
        HomeComponentImpl.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }


    /**
     * Asks for camera access plus image-read access, then launches the HMS scanner from the host
     * activity with request code 277 and default analyzer options. The scan result therefore comes
     * back to that activity, not to this fragment.
     */
    private void startScan() {
        // Android 13+ (API 33) 使用新的权限常量
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES}
                : new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};

        // explainReasonBeforeRequest has PermissionX show its rationale before the system dialog;
        // the callback then gets the combined outcome for both permissions.
        PermissionX.init(getActivity())
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .request((allGranted, grantedList, deniedList) -> {
                    // A denial of either permission, camera or storage, aborts the scan with a
                    // long toast.
                    if (!allGranted) {
                        Toast.makeText(getContext().getApplicationContext(), this.getString(R.string.permission_request_denied),
                                Toast.LENGTH_LONG).show();
                        return;
                    }
                    ScanUtil.startScan(getActivity(), 277, new HmsScanAnalyzerOptions.Creator().create());
                });
    }

    /**
     * 双击退出应用
     * 首次点击提示，2秒内再次点击则退出
     */
    private void exitOnDoubleBack() {
        long currentTime = System.currentTimeMillis();
        // Example: presses at 10,000 ms and 11,500 ms exit the app. Presses at 10,000 ms and
        // 12,500 ms show the toast twice, and the second press restarts the window.
        if (currentTime - lastBackPressTime > 2000) {
            ToastUtils.showToast(getString(R.string.press_again_to_exit));
            lastBackPressTime = currentTime;
        } else {
            UrlUtils.exitApp();
        }
    }

    /**
     * Renders a badge count. Values up to 99 appear as plain digits, and anything above becomes
     * "99+" with the plus sign raised and shrunk to half size. Example: 150 gives "99+" with both
     * spans covering index 2 to 3, the "+"; 7 gives "7"; zero and negatives print as they are.
     */
    private SpannableStringBuilder buildCountText(int count) {
        String text = count + "";
        if (count > 99) {
            SpannableStringBuilder ssb = new SpannableStringBuilder("99+");
            int start = 2;
            int end = ssb.length();
            ssb.setSpan(new SuperscriptSpan(), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            ssb.setSpan(new RelativeSizeSpan(0.5f), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            return ssb;
        }
        return new SpannableStringBuilder(text);
    }

    /**
     * Builds a route by walking up the parent chain in menuBeans and prefixing each ancestor's
     * code. Example: with beans b (id "b", code "line", parent "a") and a (id "a", code "prod", no
     * parent), buildMenuPath("x", "b") forms "line/x", recurses with "a", forms "prod/line/x" and
     * returns "/prod/line/x". An unknown menuId ends the walk with "/" plus the path so far. A
     * null menuBeans or an empty path returns null.
     */
    private String buildMenuPath(String path, String menuId) {
        if (menuBeans == null || TextUtils.isEmpty(path)) {
            return null;
        }
        try {
            // The first bean whose id equals menuId wins. A bean with a null id throws here, and
            // the catch turns that into the fallback below.
            Optional option = menuBeans.stream().filter(res -> {
                return ((HomeMenuBean) res).getId().equals(menuId);
            }).findFirst();
            if (option.isPresent()) {
                HomeMenuBean bean = (HomeMenuBean) option.get();
                // A bean with an empty code adds no segment, but the walk still continues to its
                // parent.
                if (!TextUtils.isEmpty(bean.getCode())) {
                    path = bean.getCode() + "/" + path;
                }
                if (!TextUtils.isEmpty(bean.getParentId())) {
                    return buildMenuPath(path, bean.getParentId());
                } else {
                    return "/" + path;
                }
            } else {
                return "/" + path;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only when the lookup threw; the path is returned with exactly one leading slash.
        if (path.startsWith("/")) {
            return path;
        }
        return "/" + path;
    }

    /**
     * A null input leaves the three lists untouched. Otherwise MenuManager fills cachedList,
     * pendingMenus and childMenus, which showMenus has just cleared.
     */
    private void syncMenuLists(List menus) {
        if (menus == null) {
            return;
        }
        MenuManager.getInstance().buildMenuPaths(menus, cachedList, pendingMenus, childMenus);
    }

    /**
     * Shows the all-modules section only for a non-empty list. An empty or null list hides it but
     * keeps the previous allMenus, so the adapter and the homeMenuJson entry still carry the older
     * list. A fresh four-column GridLayoutManager and adapter are created on every call.
     */
    private void bindAllModules(List list) {
        if (list != null && list.size() > 0) {
            ll_all_module.setVisibility(View.VISIBLE);
            rv_all_module.setVisibility(View.VISIBLE);
            allMenus = list;
        } else {
            ll_all_module.setVisibility(View.GONE);
            rv_all_module.setVisibility(View.GONE);
        }
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        rv_all_module.setLayoutManager(layoutManager);
        allModuleAdapter = new ModuleAdapter(getContext(), R.layout.item_common_module, allMenus);
        allModuleAdapter.setMaxCount(-1);
        homeMenuJson.put("ALLMODULES", allMenus);
        // The listener indexes the list passed in, not allMenus, and ignores taps past its end.
        allModuleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (list == null) {
                    return;
                }
                if (position >= list.size()) {
                    return;
                }
                HomeMenuBean menuBean = (HomeMenuBean) list.get(position);
                SpaceListDTO spaceListDTO = menuBean.getSpaceListDTO();
                if (spaceListDTO != null) {
                    // A menu with a space route, or with a space but no space id, opens by route
                    // and is recorded as a visit. Only a space id with no route goes to
                    // MenuPageActivity, and that branch records nothing.
                    if (!TextUtils.isEmpty(spaceListDTO.getSpaceRoute()) || TextUtils.isEmpty(spaceListDTO.getSpaceId())) {
                        MenuNavigator.open(getContext(), menuBean.getId(), spaceListDTO.getSpaceRoute());
                        ReportUploader.addMenu(menuBean.getName(), menuBean.getId());
                        return;
                    }
                    ARouter.getInstance().build("/app/MenuPageActivity")
                            .withString("spaceId", spaceListDTO.getSpaceId())
                            .withString("title", menuBean.getName())
                            .navigation();
                } else {
                    // Menus without a space open by their own path and are recorded.
                    MenuNavigator.open(getContext(), menuBean.getId(), menuBean.getPath());
                    ReportUploader.addMenu(menuBean.getName(), menuBean.getId());
                }
            }
        });
        rv_all_module.setAdapter(allModuleAdapter);
        allModuleAdapter.notifyDataSetChanged();
    }

    /**
     * Produces the common grid. When MenuManager reports a valid base URL, secondary menus whose
     * id is not already present are appended, and the result is cut to its first 8. Example: 6
     * menus plus 5 secondary menus sharing one id gives 10, trimmed to 8. A null input is replaced
     * by the secondary list as is, without trimming, which leaves the cap to setMaxCount(8).
     */
    private void bindCommonModules(List menus) {
        // 需要时合并二级菜单，最多保留8个
        if (MenuManager.isBaseUrlValid()) {
            List secondaryMenus = MenuManager.getInstance().getSecondaryMenus();
            if (menus == null) {
                menus = secondaryMenus;
            } else {
                for (Object secondary : secondaryMenus) {
                    if (!containsMenuId(menus, ((HomeMenuBean) secondary).getId())) {
                        // Appends into the caller's list, so the list passed in grows too.
                        menus.add(secondary);
                    }
                }
                int size = Math.min(8, menus.size());
                // subList returns a view over the merged list, and that view becomes cyMenus.
                menus = menus.subList(0, size);
            }
        }
        this.cyMenus = menus;
        if (menus == null || menus.size() == 0) {
            ll_cy.setVisibility(View.GONE);
            cy_list.setVisibility(View.GONE);
        } else {
            ll_cy.setVisibility(View.VISIBLE);
            // Fades the list in over 50 ms only when it was not yet visible; an already visible
            // list gets no animation.
            if (cy_list.getVisibility() != View.VISIBLE) {
                cy_list.setAlpha(0f);
                cy_list.setVisibility(View.VISIBLE);
                cy_list.animate()
                        .alpha(1f)
                        .setDuration(50)
                        .setListener(null);
            } else {
                cy_list.setVisibility(View.VISIBLE);
            }
        }
        GridLayoutManager cy_layoutManager = new GridLayoutManager(getActivity(), 4);
        rv_cy_module.setLayoutManager(cy_layoutManager);
        cyModuleAdapter = new ModuleAdapter(getContext(), R.layout.item_common_module, this.cyMenus);
        cyModuleAdapter.setMaxCount(8);
        homeMenuJson.put("CYMODULES", this.cyMenus);
        cyModuleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps index cyMenus as it is at click time, not the list captured when the
                // adapter was built.
                if (position >= cyMenus.size()) {
                    return;
                }
                HomeMenuBean menu = (HomeMenuBean) cyMenus.get(position);
                ReportUploader.addMenu(menu.getName(), menu.getId());
                // On module-map servers, or when the path is already a menu path, the stored path
                // is used as is. Otherwise the route is rebuilt with buildMenuPath from the menu's
                // code and parent id.
                String baseUrl = SharedPrefs.getString(getContext(), "base_url");
                if (UrlUtils.isModuleMapServer(baseUrl) || MenuManager.getInstance().isMenuPath(menu.getPath())) {
                    String path = menu.getPath();
                    MenuNavigator.open(getContext(), menu.getId(), path);
                } else {
                    String path = buildMenuPath(menu.getCode(), menu.getParentId());
                    MenuNavigator.open(getContext(), menu.getId(), path);
                    // A menu not yet in the ZJ list is put at its front and the list is saved to
                    // "zj_menu_json". The visit record call then runs on a new plain thread for
                    // each such tap.
                    if (!zjMenus.contains(menu)) {
                        zjMenus.add(0, menu);
                        SharedPrefs.putObject("zj_menu_json", zjMenus);
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                mPresenter.recordMenuVisit(menu);
                            }
                        }).start();
                    }
                }
            }
        });
        rv_cy_module.setAdapter(cyModuleAdapter);
        cyModuleAdapter.notifyDataSetChanged();
    }

    /**
     * Linear scan by id using TextUtils.equals, so two null ids count as a match.
     */
    private boolean containsMenuId(List list, String id) {
        for (Object item : list) {
            if (TextUtils.equals(((HomeMenuBean) item).getId(), id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The adapter wraps macInfos directly. showRecordList dereferences macInfoAdapter, so this
     * must run before any record list arrives.
     */
    private void initMacInfoList() {
        rv_quantity_electricity.setLayoutManager(new LinearLayoutManager(getActivity()));
        macInfoAdapter = new MacInfoAdapter(getActivity(), R.layout.item_mac_info, this.macInfos);
        rv_quantity_electricity.setAdapter(macInfoAdapter);
    }

    private void initClickListeners() {
        rv_clear_cache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The size label is read again right after clearing so it shows the new total.
                CacheHelper.clearAll(getActivity());
                // 清除后刷新缓存大小
                tx_cache_size.setText(CacheHelper.getCacheSize(getContext()));
            }
        });
        // One listener serves both header frames; setCompanySwitchVisible keeps only one of them
        // visible at a time.
        View.OnClickListener headListner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Gravity.START targets the drawer on the leading edge, which follows the layout
                // direction.
                if (drawer.isDrawerOpen(Gravity.START)) {
                    drawer.closeDrawer(Gravity.START);
                } else {
                    drawer.openDrawer(Gravity.START);
                }
            }
        };
        fl_mine_left.setOnClickListener(headListner);
        fl_mine_right.setOnClickListener(headListner);

        ll_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance().build("/app/SearchActivity").withTransition(R.anim.activity_bottom_in, R.anim.anim_none).navigation(HomeFragment.this.getActivity());
            }
        });
        bt_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Calls the base class spinner directly, bypassing this class's showLoading
                // override, which suppresses the spinner whenever cached menus exist.
                HomeFragment.super.showLoading();
                ReportUploader.checkOut();
                mPresenter.logout();
                // The local session is cleared only 1000 ms after mPresenter.logout() is issued.
                // loggingOut must be set before finish() so onPause skips saving menus.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginHelper.logout();
                        loggingOut = true;
                        AuthNavigator.navigateToLogin(getActivity());
                        dismissLoading();
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }, 1000);
            }
        });
        bt_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublicHandler.startAuthFlow(HomeFragment.this.getActivity());
            }
        });
        rv_face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MenuNavigator.openModule(getActivity(), "face-info");
            }
        });
        rv_sign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty saved "user_sign" routes to SiginUpdateActivity, otherwise to
                // SiginActivity.
                String sign = SharedPrefs.getString(getContext(), "user_sign");
                if (TextUtils.isEmpty(sign)) {
                    ARouter.getInstance().build("/app/SiginUpdateActivity").navigation();
                } else {
                    ARouter.getInstance().build("/app/SiginActivity").navigation();
                }
            }
        });
        rv_change_pwd.setOnClickListener((View v) -> {
            MenuNavigator.openModule(getActivity(), "change-password");
        });
        rv_user_info.setOnClickListener((View v) -> {
            MenuNavigator.openModule(HomeFragment.this.getActivity(), "personal");
        });
        iv_setting.setOnClickListener((View v) -> {
            ARouter.getInstance().build("/app/SetAccountActivity").navigation();
        });
        rv_todo.setOnClickListener((View v) -> {
            Postcard postcard = ARouter.getInstance().build("/app/Todo");
            postcard.withInt("tab", 0);
            postcard.navigation();
        });
        rv_toread.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MessageCenterActivity.class));
            }
        });
        tx_scan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });
        ll_all_manager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), ManageModulesActivity.class));
            }
        });
        tx_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CustomizeHomeActivity.class));
            }
        });
        rv_history_version.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), HistoryVersionActivity.class));
            }
        });
        rl_change_company.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Postcard postcard = ARouter.getInstance().build("/app/SelectOrg");
                List<UserRelation> list = UserInfoStore.getInstance().getRelations();
                // More than one relation sends handleType 2. Otherwise, including when the
                // relation list is null, it sends 1.
                if (list != null && list.size() > 1) {
                    postcard.withInt("handleType", 2);
                } else {
                    postcard.withInt("handleType", 1);
                }

                postcard.navigation();
            }
        });

    }

    /**
     * Picks the loading path from the saved base_url. Module-map servers hide the ZJ and YY
     * sections and load the module map. SaaS servers hide the common header and load SaaS menus.
     * Every other server shows a fixed YY grid while the menu tree and common menus load. Nothing
     * happens until mPresenter is injected.
     */
    private void loadMenusByBaseUrl() {
        if (mPresenter != null) {
            final String baseUrl = SharedPrefs.getString(getContext(), "base_url");
            if (UrlUtils.isModuleMapServer(baseUrl)) {
                ll_zjfw.setVisibility(View.GONE);
                ll_yyxt.setVisibility(View.GONE);
                mPresenter.loadModuleMap();
            } else if (UrlUtils.isSassServer(baseUrl)) {
                ll_cy.setVisibility(View.GONE);
                mPresenter.loadSassMenus();
            } else {
                ll_all_module.setVisibility(View.GONE);
                cy_list.setVisibility(View.GONE);
                zj_list.setVisibility(View.GONE);
                // Builds five fixed YY entries in this order, with types 97 to 101. Only "101" is
                // special-cased by bindYyModules, which opens a fixed route for it. showMenus
                // later drops any entry whose id no child menu names as its parent.
                List testMenus = new ArrayList<>();

                HomeMenuBean syllcBean = new HomeMenuBean("", "运维流程", R.mipmap.ic_home_ywcd);
                syllcBean.setId("");
                syllcBean.setType("101");

                HomeMenuBean scglBean = new HomeMenuBean("", "生产管理", R.mipmap.ic_home_ywcd);
                scglBean.setId("ba8813b63c2bfdde47824e321be2c9b9");
                scglBean.setType("97");

                HomeMenuBean sbglBean = new HomeMenuBean("", "设备管理", R.mipmap.ic_home_ywcd);
                sbglBean.setId("cc4d2561b8d185c2a8f7591fa37b2f2c");
                sbglBean.setType("98");
                HomeMenuBean wzglBean = new HomeMenuBean("", "物资采购", R.mipmap.ic_home_ywcd);
                wzglBean.setId("897056759a4776688160446ba6e58a4c");
                wzglBean.setType("99");
                HomeMenuBean whaqBean = new HomeMenuBean("", "安全管理", R.mipmap.ic_home_ywcd);
                whaqBean.setId("whaq");
                whaqBean.setType("100");


                testMenus.add(scglBean);
                testMenus.add(sbglBean);
                testMenus.add(wzglBean);
                testMenus.add(whaqBean);
                testMenus.add(syllcBean);

                bindYyModules(testMenus);
                mPresenter.loadMenuTree();
                mPresenter.loadCyMenus();
                // For the default server the common grid is seeded at once with null.
                // bindCommonModules replaces that with MenuManager's secondary menus when the base
                // URL is valid.
                if (UrlUtils.isDefaultServer(baseUrl)) {
                    bindCommonModules(null);
                }
            }
        }
    }

    /**
     * Returns an empty list when the key is missing or the array fails to convert to HomeMenuBean.
     * A corrupt snapshot therefore hides sections instead of throwing.
     */
    private List parseMenuArray(JSONObject json, String property) {
        List res = null;
        try {
            JSONArray array = json.getJSONArray(property);
            if (array == null) {
                return new ArrayList<>();
            }
            res = array.toJavaList(HomeMenuBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return res;
    }

    /**
     * Enables pull-to-refresh only; load-more is off. The spinner is stopped by showSentTasks,
     * showTodoCount or showCompletedTasks, whichever arrives first.
     */
    private void initRefresh() {
        refresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        refresh.setEnableLoadMore(false);
        refresh.setOnRefreshListener((refreshLayout) -> {
            refreshHomeData(true);
        });
    }

    /**
     * Uses the same visibility rule as bindAllModules: an empty list hides the section, but
     * yyMenus keeps its previous value. Unlike the other grids, no max count is set here.
     */
    private void bindYyModules(List list) {
        if (list != null && list.size() > 0) {
            ll_yyxt.setVisibility(View.VISIBLE);
            rv_yy_module.setVisibility(View.VISIBLE);
            yyMenus = list;
        } else {
            ll_yyxt.setVisibility(View.GONE);
            rv_yy_module.setVisibility(View.GONE);
        }
        GridLayoutManager yy_layoutManager = new GridLayoutManager(getActivity(), 4);
        rv_yy_module.setLayoutManager(yy_layoutManager);
        yyModuleAdapter = new ModuleAdapter(getContext(), R.layout.item_common_module, yyMenus);
        homeMenuJson.put("YYMODULES", yyMenus);

        yyModuleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Taps index the list passed in. Type "101" opens a fixed route with an empty menu
                // id; every other entry opens MenuPageActivity by menu id and title.
                HomeMenuBean menu = (HomeMenuBean) list.get(position);
                if ("101".equals(menu.getType())){
                    // 运维流程直接打开固定页面
                    MenuNavigator.open(getContext(), "",  "/scgl/cscd/DFMaintanance/szgcptywlc");
                }else {
                    ARouter.getInstance().build("/app/MenuPageActivity")
                            .withString("menuId", menu.getId())
                            .withString("title", menu.getName())
                            .navigation();
                }

            }
        });
        rv_yy_module.setAdapter(yyModuleAdapter);
        yyModuleAdapter.notifyDataSetChanged();
    }

    /**
     * Unlike the other binds, this replaces zjMenus even when the list is empty or null. A
     * non-empty list also hides the zj_wait view. The grid is capped at 16 through setMaxCount.
     */
    private void bindZjModules(List list) {
        if (list == null || list.size() == 0) {
            ll_zjfw.setVisibility(View.GONE);
            zj_list.setVisibility(View.GONE);
        } else {
            ll_zjfw.setVisibility(View.VISIBLE);
            zj_list.setVisibility(View.VISIBLE);
            zj_wait.setVisibility(View.GONE);
        }
        zjMenus = list;
        GridLayoutManager zj_layoutManager = new GridLayoutManager(getActivity(), 4);
        rv_zj_module.setLayoutManager(zj_layoutManager);
        zjModuleAdapter = new ModuleAdapter(getContext(), R.layout.item_common_module, zjMenus);
        zjModuleAdapter.setMaxCount(16);
        homeMenuJson.put("ZJMODULES", zjMenus);
        zjModuleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (position >= zjMenus.size()) {
                    return;
                }
                HomeMenuBean menu = (HomeMenuBean) zjMenus.get(position);
                MenuNavigator.open(getContext(), menu.getId(), menu.getPath());
                ReportUploader.addMenu(menu.getName(), menu.getId());
            }
        });
        rv_zj_module.setAdapter(zjModuleAdapter);
        zjModuleAdapter.notifyDataSetChanged();
    }

    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Restores the last snapshot. menuBeans comes from MenuManager's cache even when no snapshot
     * exists. Each grid is then rebound from its key in the order all, common, ZJ, YY. Because
     * each bind writes its list back into homeMenuJson, the restored lists are carried into the
     * next onPause write if no fresher data replaces them.
     */
    private void loadCachedMenus() {
        menuBeans = MenuManager.getInstance().getCachedMenus();
        String homeMenus = SharedPrefs.getString(getActivity(), "home_menus_json");
        if (TextUtils.isEmpty(homeMenus)) {
            return;
        }
        JSONObject json = JSON.parseObject(homeMenus);
        List list = parseMenuArray(json, "ALLMODULES");
        bindAllModules(list);
        list = parseMenuArray(json, "CYMODULES");
        bindCommonModules(list);
        list = parseMenuArray(json, "ZJMODULES");
        bindZjModules(list);
        list = parseMenuArray(json, "YYMODULES");
        bindYyModules(list);
    }

    private void refreshVersionText() {
        FragmentActivity activity = getActivity();
        if (activity == null || tv_version == null) return;
        // The version line is extended only when the offline package "mobile-main" has a local
        // version; otherwise the text set by updateUserInfo stays.
        String offlineVersion = OfflineHelper.getLocalVersion(activity, "mobile-main");
        if (!TextUtils.isEmpty(offlineVersion)) {
            tv_version.setText(getString(R.string.software_version_installation) + "1.4.59(115)\n"
                    + getString(R.string.mobile_front_end_new_version) + offlineVersion);
        }
    }

    /**
     * Shared by onResume (false) and pull-to-refresh (true). Counts, cache size, the device list
     * and user info are refreshed on every call. Menus reload only when forced, and then only if
     * MenuManager already holds menus. The exception is SaaS menus, which reload on any forced
     * refresh.
     */
    private void refreshHomeData(boolean forceRefresh) {
        if (mPresenter == null) {
            return;
        }

        // 刷新待阅与待办数量
        mPresenter.loadMessageStatus();
        mPresenter.loadTaskCount();

        // 刷新缓存大小
        tx_cache_size.setText(CacheHelper.getCacheSize(getContext()));

        // 刷新设备信息列表
        mPresenter.loadMacInfoList();

        final String baseUrl = SharedPrefs.getStringValue("base_url");
        // 手动刷新时重新加载菜单
        if (forceRefresh) {
            if (MenuManager.getInstance().getAllMenus().size() > 0) {
                mPresenter.loadZjMenus();
                // Module-map servers skip the common-menu request on refresh.
                if (!UrlUtils.isModuleMapServer(baseUrl)) {
                    mPresenter.loadCyMenus();
                }
            }
            if (UrlUtils.isSassServer(baseUrl)) {
                mPresenter.loadSassMenus();
            }
        }

        updateUserInfo();
    }

    // 只保留存在子菜单的菜单
    private List filterMenusWithChildren(List list) {
        List tmp = new ArrayList<>();
        for (HomeMenuBean yyMenu : (List<HomeMenuBean>) list) {
            boolean flag = false;
            for (HomeMenuBean childMenu : (List<HomeMenuBean>) childMenus) {
                if (childMenu.getParentId().equals(yyMenu.getId())) {
                    flag = true;
                }
            }
            if (flag) {
                tmp.add(yyMenu);
            }
        }
        return tmp;
    }

    /**
     * Shows the switch only when more than one company exists and writes each selected company's
     * name in turn. With several selected the last one wins; with none selected the label keeps
     * its earlier text.
     */
    private void updateCompanyName() {
        List<LoginInfo.Company> list = UserInfoStore.getInstance().getCompanies();
        if (list != null && list.size() > 1) {
            setCompanySwitchVisible(true);
            for (LoginInfo.Company c : list) {
                if (c.isSelect()) {
                    tv_company_name.setText(c.getName());
                }
            }
        } else {
            setCompanySwitchVisible(false);
        }
    }

    private void setAvatarFromUser(UserExt userExt) {
        if (userExt != null) {
            String imageName = userExt.getAvatar();
            loadAvatar(imageName);
        }
    }

    /**
     * The avatar URL is the saved base_url plus "/sys/file/download/", then the image name, then
     * the token query. Glide scales the image to 144 by 144 and shows icon_user while loading or
     * on error.
     */
    private void loadAvatar(String imageName) {
        String baseUrl = SharedPrefs.getString(getActivity(), "base_url");
        String url = baseUrl + "/sys/file/download/" + imageName + TokenUtils.getTokenQuery();
        Glide
                .with(this)
                .load(url)
                .override(144, 144)
                .placeholder(R.mipmap.icon_user)
                .error(R.mipmap.icon_user)
                .fitCenter()
                .into(iv_avator);
    }

    /**
     * The drawer toggle moves between the right frame, shown together with the switch row, and the
     * left frame, shown without it.
     */
    private void setCompanySwitchVisible(boolean visible) {
        if (visible) {
            rl_change_company.setVisibility(View.VISIBLE);
            fl_mine_right.setVisibility(View.VISIBLE);
            fl_mine_left.setVisibility(View.GONE);
        } else {
            rl_change_company.setVisibility(View.GONE);
            fl_mine_right.setVisibility(View.GONE);
            fl_mine_left.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The header shows "account ｜ unit" for the selected relation, separated by a fullwidth bar.
     * The account is trimmed to 13 characters and the unit to 10, each followed by "..". Example:
     * a 16-character account keeps its first 13 characters. A null name prints as "null". With one
     * relation or none, it falls back to the company list, which may turn the switch back on.
     */
    private void updateRelationName() {
        List<UserRelation> list = UserInfoStore.getInstance().getRelations();
        if (list != null && list.size() > 1) {
            setCompanySwitchVisible(true);
            for (UserRelation c : list) {
                if (c.isSelect()) {
                    String accountName = c.getAccountName();
                    String unitName = c.getUnitName();
                    if (accountName != null && accountName.length() > 13) {
                        accountName = accountName.substring(0, 13) + "..";
                    }
                    if (unitName != null && unitName.length() > 10) {
                        unitName = unitName.substring(0, 10) + "..";
                    }
                    tv_company_name.setText(String.format("%s \uff5c %s", accountName, unitName));
                }
            }
        } else {
            setCompanySwitchVisible(false);
            updateCompanyName();
        }
    }

    @Override
    public void dismissLoading() {
        super.dismissLoading();
    }

    /**
     * The presenter's common-menu result feeds the common grid.
     */
    @Override
    public void showTaskList(List list) {
        bindCommonModules(list);
    }

    /**
     * The blocking spinner appears only when no "home_menus_json" snapshot exists; otherwise the
     * cached grids are already on screen.
     */
    @Override
    public void showLoading() {
        if (TextUtils.isEmpty(SharedPrefs.getString(getActivity(), "home_menus_json"))) {
            super.showLoading();
        }
    }

    /**
     * Rebuilds the menu lookup. All working lists are cleared and MenuManager regenerates them;
     * childMenus and pendingMenus are saved, and menuBeans is refilled from childMenus for
     * buildMenuPath. ZJ menus are requested once MenuManager holds menus, and a non-empty YY grid
     * is filtered against the new children.
     */
    @Override
    public void showMenus(List menus) {
        childMenus.clear();
        allMenus = menus;
        cachedList.clear();
        pendingMenus.clear();
        menuBeans.clear();
        syncMenuLists(menus);
        MenuManager.getInstance().saveCachedMenus(childMenus);
        MenuManager.getInstance().saveMenusToLocalStorage(pendingMenus);
        menuBeans.addAll(childMenus);

        if (MenuManager.getInstance().getAllMenus().size() > 0) {
            mPresenter.loadZjMenus();
        }

        if (yyMenus != null && yyMenus.size() > 0) {
            yyMenus = filterMenusWithChildren(yyMenus);
            bindYyModules(yyMenus);
        }

    }

    /**
     * Fills the header from cached details at once, then asks the presenter for fresh data, whose
     * answer arrives through showUserExt. The version text is reset to the hard-coded install
     * version and then extended by refreshVersionText.
     */
    public void updateUserInfo() {
        UserInfoDetails details = UserInfoStore.getInstance().getUserInfoDetails();
        if (details != null) {
            tx_username.setText(details.getUser() == null ? getString(R.string.user_name)
                    : details.getUser().getRealName());
            tx_department.setText(details.getUnit() == null ? getString(R.string.company_name)
                    : details.getUnit().getUnitName());
            tx_role.setText(UserInfoStore.getPostStr(details.getPost()));
        }
        if (mPresenter != null) {
            mPresenter.loadUserInfo();
        }
        updateRelationName();
        tv_userName.setText(SharedPrefs.getStringValue("username"));
        tv_version.setText(getString(R.string.software_version_installation) + "1.4.59(115)");
        refreshVersionText();
        SharedPrefs.putStringValue("app_versionname", "1.4.59");
    }


    @Override
    public View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_home_simple, container, false);
    }

    /**
     * The order matters. Views and the drawer are set up first, then the click handlers, then the
     * presenter requests, then the device list adapter, refresh and the cached snapshot. The
     * cached grids are bound after the requests are issued, so whichever bind runs last decides
     * what each grid shows.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).transparentStatusBar().navigationBarColor(R.color.white).init();
        Activity activity = getActivity();
        ViewUtils.increaseViewHeightByStatusBarHeight(activity, top_view);
        ImmersionBar.setTitleBar(this, main_header);
        ARouter.getInstance().inject(this);
        DrawerWidthUtil.setDrawerWidth(drawer);
        // 1 is DrawerLayout.LOCK_MODE_LOCKED_CLOSED, so swipes cannot open the drawer. Only the
        // header frames and toggleDrawer open it, through openDrawer.
        drawer.setDrawerLockMode(1);
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerOpened(View drawerView) {
                refreshVersionText();
            }
        });
        initClickListeners();
        loadMenusByBaseUrl();
        initMacInfoList();
        initRefresh();
        loadCachedMenus();
        PublicHandler.handleThirdPartyPush(activity, drawer);
        AppShortCutUtil.clearBadge(activity);
        PublicHandler.initX5(activity.getApplication());
    }

    /**
     * The map keys "cy_module" and "all_module" replace both lists before binding.
     */
    @Override
    public void showStatistics(Map statistics) {
        cyMenus = (List) statistics.get("cy_module");
        allMenus = (List) statistics.get("all_module");
        bindCommonModules(cyMenus);
        bindAllModules(allMenus);
    }

    /**
     * The first call opens the drawer. While the drawer is open, each call goes to the
     * double-press exit check instead of closing it.
     */
    public void toggleDrawer() {
        if (drawer == null) {
            return;
        }
        if (!drawer.isDrawerOpen(Gravity.START)) {
            drawer.openDrawer(Gravity.START);
        } else {
            exitOnDoubleBack();
        }
    }


    @Override
    public void showSummary(String summary) {
    }

    @Override
    public void hideLoading() {
        LogHelper.info(TAG, "保存最近访问成功！");
    }


    @Override
    public void showUserExt(UserExt userExt) {
        setAvatarFromUser(userExt);
    }

    /**
     * Feeds tx_daiyue_amount; showTodoCount feeds tx_daiban_amount through the same formatting.
     */
    @Override
    public void showStatus(int count) {
        tx_daiyue_amount.setText(buildCountText(count));
    }

    /**
     * Clears allMenus and refills it in place before binding, so any adapter still holding that
     * list sees the new rows.
     */
    @Override
    public void showSentTasks(List list) {
        refresh.finishRefresh();
        allMenus.clear();
        allMenus.addAll(list);
        bindAllModules(allMenus);
    }


    /**
     * The same count also goes to the launcher badge through AppShortCutUtil.
     */
    @Override
    public void showTodoCount(int count) {
        AppShortCutUtil.setCount(getActivity(), count);
        tx_daiban_amount.setText(buildCountText(count));
        refresh.finishRefresh();
    }

    /**
     * Maps each CyMenu id onto MenuManager's menus, keeping the order of the incoming list;
     * entries with empty or unknown ids are dropped. Example: ids [m2, x, m1] against menus m1 and
     * m2 yield [m2, m1].
     */
    @Override
    public void showCompletedTasks(List list) {
        refresh.finishRefresh();
        List menus = MenuManager.getInstance().getAllMenus();
        List tmp = new ArrayList<>();
        for (CyMenu menu : (List<CyMenu>) list) {
            for (HomeMenuBean bean : (List<HomeMenuBean>) menus) {
                if (!TextUtils.isEmpty(menu.getMenuId()) && menu.getMenuId().equals(bean.getId())) {
                    tmp.add(bean);
                }
            }
        }
        bindZjModules(tmp);
    }


    /**
     * The subscription is sticky, so an event posted before registration is still delivered. Both
     * subscribers receive every EventMessage and act only on their own type.
     */
    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void onNotifyMessageArrived(EventMessage event) {
        // Only code 1192738 reloads the to-read and to-do counters.
        if (event.getCode() == 1192738 && mPresenter != null) {
            mPresenter.loadMessageStatus();
            mPresenter.loadTaskCount();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Drops the receiver registered in onResume, then snapshots the grids unless logging out.
     */
    @Override
    public void onPause() {
        super.onPause();
        AppUpdateManager.unregisterReceiverSafely(getActivity(), networkReceiver);
        networkReceiver = null;
        if (homeMenuJson != null && !loggingOut) {
            // The JSON is built on the main thread and written on a background executor so the
            // write does not block the pause.
            final String menusJson;
            try {
                menusJson = homeMenuJson.toJSONString();
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            // Creates a new single-thread executor per pause. Calling shutdown right after execute
            // lets the queued write finish, then lets the thread end.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        SharedPrefs.putString(HomeFragment.this.getActivity(), "home_menus_json", menusJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            executor.shutdown();
        }
    }

    /**
     * Each resume shows any pending update, registers a receiver whose callback shows it again,
     * and starts an update check. Failures of the H5 check are only logged. refreshHomeData(false)
     * then updates the counts and user data without reloading menus.
     */
    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        if (activity != null) {
            AppUpdateManager.getInstance(activity).showPendingUpdate(activity);
            networkReceiver = AppUpdateManager.registerUpdateCheckedReceiver(activity, () -> {
                AppUpdateManager.getInstance(activity).showPendingUpdate(activity);
            });
            AppUpdateManager.getInstance(activity).checkUpdateIfNeeded(activity);
        }
        try {
            H5UpdateManager.getInstance(getContext()).checkOnForegroundAsync(getContext());
        } catch (Exception e) {
            Log.w("HomeFragment", "checkOnForegroundAsync failed: " + e.getMessage());
        }
        refreshHomeData(false);
        PublicHandler.showLoginPrompt(getActivity());
    }

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void setHeadImg(EventMessage event) {
        // Code 1192737 carries the new avatar image name in its message.
        if (event.getCode() == 1192737) {
            String imageName = event.getMessage();
            loadAvatar(imageName);
        }
    }

    /**
     * Non-empty data fades the list in over 500 ms if it was not yet visible and replaces macInfos
     * in place. Null or empty data hides the list.
     */
    @Override
    public void showRecordList(List list) {
        if (list != null && list.size() > 0) {
            if (rv_quantity_electricity.getVisibility() != View.VISIBLE) {
                rv_quantity_electricity.setAlpha(0f);
                rv_quantity_electricity.setVisibility(View.VISIBLE);
                rv_quantity_electricity.animate()
                        .alpha(1f)
                        .setDuration(500)
                        .setListener(null);
            } else {
                rv_quantity_electricity.setVisibility(View.VISIBLE);
            }
            macInfos.clear();
            macInfos.addAll(list);
            macInfoAdapter.notifyDataSetChanged();
            return;
        }
        rv_quantity_electricity.setVisibility(View.GONE);
    }
}
