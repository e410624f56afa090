/*
 * Opens the to-do screen by its route with a tab index and checks the task titles the stub's pages
 * give. It covers paging through autoLoadMore, switching tabs, search and clearing it, opening a
 * task's web form, a reload started by an EventBus post, and an expired token. setUp logs zhangwei
 * in, so every list request carries a session. Titles come straight from the TaskAdapter's data
 * rather than from views, so rows not laid out still count. Row clicks need a laid-out view
 * holder, so they use only the first rows.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovik.prevention.mvp.model.entity.Task;
import com.brinovik.prevention.mvp.ui.activity.ToDoActivity;
import com.brinovik.prevention.mvp.ui.adapter.TaskAdapter;
import com.jess.arms.integration.EventMessage;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.base.SharedPrefs;
import backend.StubServer;

/** The to-do screen: its tabs, search, paging, opening a task's form and the reload on a push. */
@RunWith(RobolectricTestRunner.class)
public class ToDoTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.installDevice();
        AppHost.logIn("zhangwei", "Zw@123456");
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    @Test
    public void tabsShowTheirTasksPageByPage() throws Exception {
        ToDoActivity todo = open(0);
        // The first page holds 10 tasks.
        assertEquals(10, titles(todo).size());
        assertEquals("动火作业票审批（01）", titles(todo).get(0));

        SmartRefreshLayout refresh = todo.findViewById(R.id.refreshLayout);
        // Returns true when a load-more is started; the settle then lets the second page arrive,
        // bringing the total to 12.
        assertTrue(refresh.autoLoadMore());
        AppHost.settle(1500);
        assertEquals(12, titles(todo).size());
        // Once 12 of 12 tasks are loaded, no further load is started.
        assertFalse("no page after the total", refresh.autoLoadMore());

        todo.findViewById(R.id.ll_done_tab).performClick();
        AppHost.settle(1000);
        assertEquals(3, titles(todo).size());

        todo.findViewById(R.id.ll_all_tab).performClick();
        AppHost.settle(1000);
        // Each tab replaces the list rather than adding to it, so the list holds exactly this
        // tab's tasks.
        assertEquals(Arrays.asList("动火作业申请", "隐患整改申请"), titles(todo));
    }

    @Test
    public void theTabFromTheRouteIsShownFirst() throws Exception {
        ToDoActivity done = open(1);
        assertEquals(Arrays.asList("隐患上报审批", "周检记录确认", "设备停用审批"), titles(done));
        assertEquals(View.VISIBLE, done.findViewById(R.id.v_done_line).getVisibility());
        // Route tab 1 selects the done tab, which shows only its own underline.
        assertEquals(View.GONE, done.findViewById(R.id.v_todo_line).getVisibility());
    }

    @Test
    public void searchFiltersTheTabByTitle() throws Exception {
        ToDoActivity todo = open(0);
        EditText search = todo.findViewById(R.id.ed_search_input);

        search.setText("动火");
        // Only the search action runs the filter; typing alone leaves the list as it was, as the
        // push test also relies on.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppHost.settle(1000);
        assertEquals(Arrays.asList("动火作业票审批（01）"), titles(todo));

        todo.findViewById(R.id.clear_search).performClick();
        AppHost.settle(1000);
        // Clearing restores the unfiltered first page of 10.
        assertEquals(10, titles(todo).size());
    }

    @Test
    public void aTaskOpensItsFormFromTheServer() throws Exception {
        ToDoActivity todo = open(0);

        clickRow(todo, 0);
        AppHost.settle(1000);

        // Row 0 has no link of its own, so its form URL is asked from the server first.
        assertTrue(server.requests().contains("GET /sys/task/formUrl"));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
        assertTrue(web.getComponent().getClassName().endsWith("WebFormActivity"));
        String url = web.getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "form/approve?"));
        // The form URL must carry the form code and the business id, plus pure=true.
        assertTrue(url, url.contains("formCode=hot_work") && url.contains("businessId=B001") && url.contains("pure=true"));
    }

    @Test
    public void aTaskWithItsOwnAppUrlOpensIt() throws Exception {
        ToDoActivity todo = open(0);

        clickRow(todo, 1);
        AppHost.settle(500);

        // Row 1 carries its own URL, so the formUrl request must not be sent.
        assertFalse(server.requests().contains("GET /sys/task/formUrl"));
        String url = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("url");
        assertTrue(url, url.startsWith(server.baseUrl() + "form/approve?") && url.contains("businessId=B002"));
    }

    @Test
    public void aPushArrivedEventReloadsTheListWithTheTypedWords() throws Exception {
        ToDoActivity todo = open(0);
        ((EditText) todo.findViewById(R.id.ed_search_input)).setText("动火");
        // Text set without the search action leaves the list at 10.
        assertEquals(10, titles(todo).size());

        // Posting this event makes the screen reload its list, and the reload uses the text in the
        // search field.
        EventBus.getDefault().post(new EventMessage("", 1192738));
        AppHost.settle(1000);

        assertEquals(Arrays.asList("动火作业票审批（01）"), titles(todo));
    }

    @Test
    public void anExpiredLoginIsRefusedAndNoTaskIsShown() throws Exception {
        SharedPrefs.putBooleanValue("isLogin", true);
        // The stub now refuses every token, so the list request fails even though isLogin says
        // logged in.
        server.expireTokens();

        ToDoActivity todo = open(0);

        assertTrue(server.requests().contains("POST /sys/task/todo/page"));
        assertEquals(0, titles(todo).size());
        // The refused request must also clear isLogin.
        assertFalse(SharedPrefs.getBooleanValue("isLogin"));
    }

    private static ToDoActivity open(int tab) throws InterruptedException {
        // The tab index is passed as an int extra, and navigation starts from the application
        // context.
        ARouter.getInstance().build("/app/Todo").withInt("tab", tab).navigation(RuntimeEnvironment.getApplication());
        Activity activity = AppHost.next();
        // 1500 ms lets the first page load before the screen is handed back.
        AppHost.settle(1500);
        return (ToDoActivity) activity;
    }

    private static List<String> titles(ToDoActivity todo) {
        RecyclerView list = todo.findViewById(R.id.rv_todo_list);
        List<String> titles = new ArrayList<>();
        for (Object record : ((TaskAdapter) list.getAdapter()).getData()) {
            // Every data item is cast to Task.Record, so the adapter must hold only those.
            titles.add(((Task.Record) record).getTitle());
        }
        return titles;
    }

    private static void clickRow(ToDoActivity todo, int position) {
        RecyclerView list = todo.findViewById(R.id.rv_todo_list);
        // findViewHolderForAdapterPosition gives null for a row that is not laid out, so only rows
        // on screen can be clicked.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }
}
