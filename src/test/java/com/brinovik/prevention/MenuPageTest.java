package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;
import com.brinovik.prevention.mvp.ui.activity.MenuPageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import backend.StubServer;

/** The menu page reached from the home's application systems: drill-down and the HSE roots. */
@RunWith(RobolectricTestRunner.class)
public class MenuPageTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.installDevice();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity openSystem(String name) throws Exception {
        MainActivity home = HomeTest.loginToHome("zhangwei", "Zw@123456").get();
        HomeTest.clickItem(home.findViewById(R.id.rv_yy_module), name);
        Activity page = AppHost.next();
        assertNotNull(page);
        assertEquals(MenuPageActivity.class, page.getClass());
        AppHost.settle(1000);
        return page;
    }

    @Test
    public void aSystemDrillsDownToALeafThatOpensAndIsRecorded() throws Exception {
        Activity page = openSystem("生产管理");
        assertEquals(List.of("生产计划", "生产日报", "巡检管理"), HomeTest.texts(page.findViewById(R.id.rv_menu_list)));

        HomeTest.clickItem(page.findViewById(R.id.rv_menu_list), "巡检管理");
        AppHost.settle(200);
        assertEquals(List.of("巡检任务", "巡检记录"), HomeTest.texts(page.findViewById(R.id.rv_menu_list)));

        HomeTest.clickItem(page.findViewById(R.id.rv_menu_list), "巡检任务");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebFormActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").startsWith(server.baseUrl() + "scgl/xjgl/xjrw?pure=true&"));
        AppHost.settle(1000);
        assertEquals(List.of("M2101"), server.visitedMenuIds("U1001"));

        page.onBackPressed();
        AppHost.settle(200);
        assertEquals(List.of("生产计划", "生产日报", "巡检管理"), HomeTest.texts(page.findViewById(R.id.rv_menu_list)));
    }

    @Test
    public void safetyManagementShowsTheHseRootsAndTheirChildren() throws Exception {
        Activity page = openSystem("安全管理");
        List<String> shown = HomeTest.texts(page.findViewById(R.id.rv_menu_list));
        assertTrue(shown.toString(), shown.containsAll(List.of("隐患整改统计", "现场维修", "施工作业")));

        HomeTest.clickItem(page.findViewById(R.id.rv_menu_list), "隐患整改统计");
        AppHost.settle(200);
        assertEquals(List.of("整改台账", "整改分析"), HomeTest.texts(page.findViewById(R.id.rv_menu_list)));
    }
}
