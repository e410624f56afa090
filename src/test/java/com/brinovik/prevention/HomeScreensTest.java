/*
 * Exercises the screens reached from the home after a login through HomeTest.loginToHome. The
 * home's ActivityController is kept so a test can pause the home the way a covering screen would,
 * which is when the home saves its sections. Each test opens a screen by tapping a home control
 * and takes it with AppHost.next. It then checks what the screen lists, what it starts, and what
 * it keeps after being closed and reopened or after another user logs in. Screens that are started
 * but not built are read as intents from the application's queue.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;
import com.brinovik.prevention.mvp.ui.activity.CustomizeHomeActivity;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;
import com.brinovik.prevention.mvp.ui.activity.ManageModulesActivity;
import com.brinovik.prevention.mvp.ui.activity.MenuPageActivity;
import com.brinovik.prevention.mvp.ui.activity.SearchActivity;
import com.brinovik.prevention.mvp.ui.activity.SearchResultActivity;
import com.brinovik.prevention.mvp.ui.widget.LoginEditText;
import com.huawei.hms.hmsscankit.ScanKitActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.StubServer;

/** The screens reached from the home: the menu page, module management, search and its results. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreensTest {
    private StubServer server;
    /**
     * Kept with the activity so openManageModules can pause the home.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.installDevice();
        controller = HomeTest.loginToHome("zhangwei", "Zw@123456");
        home = controller.get();
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    private Activity openSystem(String name) throws Exception {
        // Taps the named system in the rv_yy_module list; the screen it opens must be that
        // system's menu page.
        HomeTest.clickItem(home.findViewById(R.id.rv_yy_module), name);
        Activity page = AppHost.next();
        assertNotNull(page);
        assertEquals(MenuPageActivity.class, page.getClass());
        // One second for the menu page to load its menus.
        AppHost.settle(1000);
        return page;
    }

    private Activity openSearch() {
        home.findViewById(R.id.ll_search).performClick();
        Activity search = AppHost.next();
        assertNotNull(search);
        assertEquals(SearchActivity.class, search.getClass());
        return search;
    }

    private static Intent search(Activity screen, String input) {
        EditText field = screen.findViewById(R.id.ed_search_input);
        field.setText(input);
        // IME_ACTION_SEARCH runs the search the way the keyboard's search key would; the started
        // screen is then taken from the application, or null when none started.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The home is paused while the manage screen is over it (it saves its sections then). */
    private Activity openManageModules() throws Exception {
        home.findViewById(R.id.ll_all_manager).performClick();
        // Without this pause the home would not save its sections before the manage screen reads
        // them.
        controller.pause();
        AppHost.settle(300);
        Activity manage = AppHost.next();
        assertNotNull(manage);
        assertEquals(ManageModulesActivity.class, manage.getClass());
        return manage;
    }

    @Test
    public void aSystemDrillsDownToALeafThatOpensAndIsRecorded() throws Exception {
        Activity page = openSystem("生产管理");
        assertEquals(List.of("生产计划", "生产日报", "巡检管理"), HomeTest.texts(page.findViewById(R.id.rv_menu_list)));

        HomeTest.clickItem(page.findViewById(R.id.rv_menu_list), "巡检管理");
        AppHost.settle(200);
        // Clicking a branch replaces the list with its children instead of opening a screen.
        assertEquals(List.of("巡检任务", "巡检记录"), HomeTest.texts(page.findViewById(R.id.rv_menu_list)));

        HomeTest.clickItem(page.findViewById(R.id.rv_menu_list), "巡检任务");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebFormActivity.class.getName(), web.getComponent().getClassName());
        // A leaf's address is the server base plus its path, with pure=true and more parameters
        // after the ampersand.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(server.baseUrl() + "scgl/xjgl/xjrw?pure=true&"));
        AppHost.settle(1000);
        // The server records the visit under the user's id, one menu id for the leaf opened.
        assertEquals(List.of("M2101"), server.visitedMenuIds("U1001"));

        // Back from a child level returns to the parent level on the same page.
        page.onBackPressed();
        AppHost.settle(200);
        assertEquals(List.of("生产计划", "生产日报", "巡检管理"), HomeTest.texts(page.findViewById(R.id.rv_menu_list)));
    }

    @Test
    public void safetyManagementShowsTheHseRootsAndTheirChildren() throws Exception {
        Activity page = openSystem("安全管理");
        List<String> shown = HomeTest.texts(page.findViewById(R.id.rv_menu_list));
        // Only a subset is checked, so other roots on the page do not fail the test.
        assertTrue(shown.toString(), shown.containsAll(List.of("隐患整改统计", "现场维修", "施工作业")));

        HomeTest.clickItem(page.findViewById(R.id.rv_menu_list), "隐患整改统计");
        AppHost.settle(200);
        assertEquals(List.of("整改台账", "整改分析"), HomeTest.texts(page.findViewById(R.id.rv_menu_list)));
    }

    @Test
    public void modulesAddedAndRemovedAreKeptForTheNextVisit() throws Exception {
        ((com.scwang.smartrefresh.layout.SmartRefreshLayout) home.findViewById(R.id.refresh)).autoRefresh();
        AppHost.settle(1500);
        Activity manage = openManageModules();
        assertEquals(List.of("生产计划", "设备台账"), HomeTest.texts(manage.findViewById(R.id.rv_cy_module)));

        TextView edit = manage.findViewById(R.id.tx_common_button);
        // The edit button toggles edit mode; it is pressed again below to leave it.
        edit.performClick();
        AppHost.settle(100);
        HomeTest.clickItem(manage.findViewById(R.id.rv_manage_all_module), "生产日报");
        AppHost.settle(100);
        // Each module is removed through the icon_bg_grid badge of its grid cell, and the cell is
        // the grandparent of the name view.
        for (String name : List.of("设备台账", "生产计划")) {
            View removed = HomeTest.find(manage.findViewById(R.id.rv_cy_module), name);
            ((View) removed.getParent().getParent()).findViewById(R.id.icon_bg_grid).performClick();
            AppHost.settle(100);
        }
        edit.performClick();
        // One module added and both of the server's modules removed leave one common module, the
        // first number of the count.
        assertEquals("(1/3)", ((TextView) manage.findViewById(R.id.tx_common_count)).getText().toString());
        manage.finish();

        // the saved list replaces the server's two, and the count is the saved list's
        Activity again = openManageModules();
        assertEquals(List.of("生产日报"), HomeTest.texts(again.findViewById(R.id.rv_cy_module)));
        assertEquals("(1/3)", ((TextView) again.findViewById(R.id.tx_common_count)).getText().toString());
        again.findViewById(R.id.tx_common_button).performClick();
        AppHost.settle(100);
        View added = HomeTest.find(again.findViewById(R.id.rv_manage_all_module), "生产日报");
        // In edit mode, the module already in the common list has its icon_bg_grid badge hidden in
        // the all-modules list.
        assertFalse(((View) added.getParent().getParent()).findViewById(R.id.icon_bg_grid).isShown());
    }

    @Test
    public void searchHistoryTagsSurviveReopeningTheScreen() throws Exception {
        Activity search = openSearch();
        search(search, "巡检");
        search(search, "设备");
        // Tags appear in the order they were searched.
        assertEquals(List.of("巡检", "设备"), HomeTest.texts(search.findViewById(R.id.tagFlowLayout)));
        search.finish();

        Activity again = openSearch();
        // The tags must come back on a new instance of the screen.
        assertEquals(List.of("巡检", "设备"), HomeTest.texts(again.findViewById(R.id.tagFlowLayout)));
    }

    @Test
    public void searchingAWebAddressOpensTheWebPage() throws Exception {
        Intent web = search(openSearch(), "https://docs.example/manual");
        assertEquals(WebFormActivity.class.getName(), web.getComponent().getClassName());
        // A typed web address is passed on unchanged, with none of the parameters added to menu or
        // scanned addresses.
        assertEquals("https://docs.example/manual", web.getStringExtra("url"));
    }

    @Test
    public void aScannedWebAddressOpensTheWebPage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE);
        // setCodeInView sets the code the scanner screen returns; the finally block clears it so
        // other tests do not scan it.
        ScanKitActivity.setCodeInView("https://docs.example/form?id=7");
        try {
            home.findViewById(R.id.tx_scan).performClick();
            AppHost.settle(200);
            // The scan control starts the scanner for a result; the scanner is built here from
            // that intent, and its result is handed back to the home by hand.
            IntentForResult scan = shadowOf(home).getNextStartedActivityForResult();
            assertNotNull("the scan control opened no scanner", scan);
            Activity scanner = Robolectric.buildActivity(ScanKitActivity.class, scan.intent).setup().get();
            shadowOf(home).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        } finally {
            ScanKitActivity.setCodeInView(null);
        }

        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebFormActivity.class.getName(), web.getComponent().getClassName());
        // A scanned address gets pure=true and the user name appended after its own query with an
        // ampersand.
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith("https://docs.example/form?id=7&pure=true&username=zhangwei&"));
    }

    /** The names the list shows, top to bottom. */
    private static List<String> rows(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // findViewHolderForAdapterPosition returns null for rows that are not laid out, so every
        // row must be bound when this runs.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void theHomeSectionsAreReorderedByDraggingOnTheCustomizeScreen() throws Exception {
        home.findViewById(R.id.tx_menu).performClick();
        Activity customize = AppHost.next();
        assertEquals(CustomizeHomeActivity.class, customize.getClass());
        RecyclerView list = customize.findViewById(R.id.recyclerview);
        assertEquals(List.of("待办事项", "应用系统", "常用模块", "全部模块"), rows(list));

        // a long-press drag of the first row down over the next two: the touch helper asks its callback at each row it passes
        ItemTouchHelper helper = (ItemTouchHelper) list.getItemDecorationAt(0);
        // The callback is private to ItemTouchHelper, so it is read by reflection to drive the
        // drag without touch events.
        Field field = ItemTouchHelper.class.getDeclaredField("mCallback");
        field.setAccessible(true);
        ItemTouchHelper.Callback callback = (ItemTouchHelper.Callback) field.get(helper);
        assertTrue(callback.isLongPressDragEnabled());
        RecyclerView.ViewHolder dragged = list.findViewHolderForAdapterPosition(0);
        // Each onMove moves the dragged row to the target's place: A B C D becomes B A C D, then B
        // C A D, which is the order checked below.
        assertTrue(callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(1)));
        assertTrue(callback.onMove(list, dragged, list.findViewHolderForAdapterPosition(2)));
        AppHost.settle(500);
        assertEquals(List.of("应用系统", "常用模块", "待办事项", "全部模块"), rows(list));
    }

    @Test
    public void theSearchResultsShowTheMatchingMenus() throws Exception {
        Intent results = search(openSearch(), "巡检");
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());
        Activity page = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        AppHost.settle(500);
        List<String> shown = HomeTest.texts(page.findViewById(R.id.viewPager2));
        // Matching menus from every level are shown, and an unrelated menu is not.
        assertTrue(shown.toString(), shown.containsAll(List.of("巡检管理", "巡检任务", "巡检记录")));
        assertFalse(shown.toString(), shown.contains("生产计划"));

        // a word that matches nothing: the page shows its no-data view, not the last results
        ((EditText) page.findViewById(R.id.ed_search_input)).setText("不存在的菜单");
        AppHost.settle(200);
        // ViewPager2's fragment adapter tags each page's fragment with f plus its item id, so f1
        // is the fragment for item 1.
        View current = ((FragmentActivity) page).getSupportFragmentManager().findFragmentByTag("f1").getView();
        assertEquals(View.VISIBLE, current.findViewById(R.id.no_data_view).getVisibility());
        assertFalse(HomeTest.texts(current).contains("巡检管理"));
    }

    @Test
    public void anotherUserDoesNotSeeTheSearchHistory() throws Exception {
        search(openSearch(), "巡检");
        home.findViewById(R.id.fl_mine_left).performClick();
        home.findViewById(R.id.bt_logout).performClick();
        AppHost.settle(1500);
        // After the logout, the second user logs in on the login screen with the read box ticked
        // and picks an organisation before the home opens again.
        Activity login = AppHost.next();
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        ((LoginEditText) login.findViewById(R.id.ed_name)).setInputText("lina");
        ((LoginEditText) login.findViewById(R.id.ed_pwd)).setInputText("Ln@654321");
        login.findViewById(R.id.tv_login).performClick();
        AppHost.settle(1500);
        Activity org = AppHost.next();
        HomeTest.clickItem(org.findViewById(R.id.rv_message), "北岭能源有限公司");
        org.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(1500);
        home = (MainActivity) AppHost.next();
        AppHost.settle(1000);

        // An empty tag list: the first user's search is not shown to the second user.
        assertEquals(List.of(), HomeTest.texts(openSearch().findViewById(R.id.tagFlowLayout)));
    }
}
