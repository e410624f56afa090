/*
 * Drives the native home screen in Robolectric against a StubServer that each test starts fresh.
 * Every test first goes through loginToHome, which submits the real login form and then builds
 * MainActivity from the intent the login started, so the home runs on whatever session that login
 * stored. The static helpers find, texts and clickItem read and tap lists by their visible text
 * rather than by adapter position. Assertions then compare what the screen shows with the requests
 * and state the server recorded.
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;
import com.brinovik.prevention.mvp.ui.activity.LoginActivity;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;
import com.brinovik.prevention.mvp.ui.widget.LoginEditText;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import app.base.SharedPrefs;

import backend.StubServer;

/** The native home after a login: menus, counts, opening a menu, recent visits, the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * A new server for each test, started in setUp and stopped in tearDown, so requests and
     * recorded visits from one test never reach the next.
     */
    private StubServer server;
    private ActivityController<MainActivity> home;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.installDevice();
    }

    @After
    public void tearDown() {
        server.stop();
        // Runs after server.stop, so the server is already released even when this check throws.
        AppHost.assertNothingUncaught();
    }

    /** Logs in on the login screen as the user would and opens the home the app asks for. */
    static ActivityController<MainActivity> loginToHome(String user, String password) throws Exception {
        // setup() takes the activity through create, start and resume, so the form's views exist
        // before they are filled.
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((CheckBox) login.findViewById(R.id.cb_read)).setChecked(true);
        ((LoginEditText) login.findViewById(R.id.ed_name)).setInputText(user);
        ((LoginEditText) login.findViewById(R.id.ed_pwd)).setInputText(password);
        // The consent box was ticked with setChecked rather than a click, so no consent dialog
        // comes between this tap and the login request.
        login.findViewById(R.id.tv_login).performClick();
        // Gives the login round trip to the stub time to finish before the started intent is read.
        AppHost.settle(1500);
        // Robolectric records started activities instead of launching them; this pops the oldest
        // one not yet read, and returns null when the login started nothing.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("the login opened no screen", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // Building the home from the login's own intent passes along any extras it carries, as a
        // real launch would.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // A second wait lets the home's own start-up requests finish before the caller reads the
        // screen.
        AppHost.settle(1500);
        return home;
    }

    /** Clicks the item of the list that shows the text, as a tap on it would. */
    static void clickItem(View list, String text) {
        // Only visible views are searched, so a hidden view with the same text is never matched.
        View item = find(list, text);
        assertNotNull("no item " + text, item);
        while (!(item.getParent() instanceof RecyclerView)) item = (View) item.getParent();
        item.performClick();
    }

    /**
     * Depth-first, parent before children, returning the first visible TextView whose text equals
     * the given string exactly. A view that is not VISIBLE hides its whole subtree, and
     * contentEquals lets the check work on any CharSequence, including styled text.
     */
    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Gathers the visible texts in the same order that find visits views, so the rows of a list
     * come out in the order their children sit, top row first.
     */
    static List<String> texts(View v) {
        List<String> out = new java.util.ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        // Empty texts are skipped, so a blank label in a row adds no entry to the list being
        // compared.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    /**
     * autoRefresh starts the refresh layout's reload as a pull-down gesture would, and the wait
     * lets the reload's requests return.
     */
    private void pullToRefresh(Activity activity) throws InterruptedException {
        ((SmartRefreshLayout) activity.findViewById(R.id.refresh)).autoRefresh();
        AppHost.settle(1500);
    }

    @Test
    public void afterLoginTheHomeShowsTheSeededMenusAndCounts() throws Exception {
        home = loginToHome("zhangwei", "Zw@123456");
        MainActivity activity = home.get();
        // The refresh makes the home fetch its menus and counts again now that the session exists.
        pullToRefresh(activity);

        // Comparing whole lists checks the order and also that no other visible text sits in the
        // list.
        List<String> systems = texts(activity.findViewById(R.id.rv_yy_module));
        assertEquals(List.of("生产管理", "设备管理", "安全管理"), systems);
        assertEquals(List.of("生产计划", "设备台账"), texts(activity.findViewById(R.id.rv_cy_module)));
        assertEquals("12", ((TextView) activity.findViewById(R.id.tx_daiban_amount)).getText().toString());
        assertEquals("18", ((TextView) activity.findViewById(R.id.tx_daiyue_amount)).getText().toString());
        assertTrue(AppHost.texts(activity).contains("No. A4C138001001"));
    }

    @Test
    public void openingAMenuStartsItsWebPage() throws Exception {
        home = loginToHome("zhangwei", "Zw@123456");
        MainActivity activity = home.get();
        pullToRefresh(activity);

        clickItem(activity.findViewById(R.id.rv_cy_module), "生产计划");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(web);
        assertEquals(WebFormActivity.class.getName(), web.getComponent().getClassName());
        String url = web.getStringExtra("url");
        // The prefix pins the server address, the page path and the user name. The token follows
        // as bearer%20 plus the token, because the space after bearer is URL-encoded as %20.
        assertTrue(url, url.startsWith(server.baseUrl() + "scgl/scjh?pure=true&username=zhangwei&"));
        assertTrue(url, url.contains("&menuId=M2001&token=bearer%20"));
    }

    @Test
    public void aVisitedMenuIsRecordedAndShownInRecents() throws Exception {
        home = loginToHome("zhangwei", "Zw@123456");
        MainActivity activity = home.get();
        pullToRefresh(activity);
        // Recents must start without this menu, so it appearing later can only come from the
        // visit.
        assertFalse(texts(activity.findViewById(R.id.rv_zj_module)).contains("设备台账"));

        clickItem(activity.findViewById(R.id.rv_cy_module), "设备台账");
        AppHost.settle(1000);
        // The click makes the server record menu M3001 for user U1001 through the log API.
        assertEquals(List.of("M3001"), server.visitedMenuIds("U1001"));
        assertTrue(server.requests().contains("POST /gw/yth-log/log-api/app/menu"));

        // Recents change only after this second refresh, which shows the list is read back from
        // the server.
        pullToRefresh(activity);
        assertEquals(List.of("设备台账"), texts(activity.findViewById(R.id.rv_zj_module)));
    }

    @Test
    public void clearCacheEmptiesWhatItReports() throws Exception {
        home = loginToHome("zhangwei", "Zw@123456");
        MainActivity activity = home.get();
        File cached = new File(activity.getCacheDir(), "pages/list.json");
        cached.getParentFile().mkdirs();
        // Writes 2048 zero bytes under the cache directory before the refresh, so the size that
        // the refresh reports cannot be 0B.
        Files.write(cached.toPath(), new byte[2048]);
        pullToRefresh(activity);
        TextView size = activity.findViewById(R.id.tx_cache_size);
        assertFalse(size.getText().toString(), "0B".contentEquals(size.getText()));

        // Opens the drawer, which holds the clear-cache and logout rows.
        activity.findViewById(R.id.fl_mine_left).performClick();
        activity.findViewById(R.id.rv_clear_cache).performClick();
        // Checked with no wait after the click, so the clearing and the new label both happen
        // within the click itself.
        assertEquals("0B", size.getText().toString());
        assertFalse(cached.exists());
    }

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndReturnsToLogin() throws Exception {
        home = loginToHome("zhangwei", "Zw@123456");
        MainActivity activity = home.get();
        // The token is kept from before logout so it can be tried against the server afterwards.
        String token = SharedPrefs.getStringValue("token");

        activity.findViewById(R.id.fl_mine_left).performClick();
        activity.findViewById(R.id.bt_logout).performClick();
        AppHost.settle(1500);

        Activity next = AppHost.next();
        assertNotNull(next);
        assertEquals(LoginActivity.class, next.getClass());
        assertTrue(activity.isFinishing());
        assertTrue(server.requests().contains("DELETE /sys/auth/logout"));
        assertTrue(server.requests().contains("POST /gw/yth-log/log-api/app/checkout"));
        // A direct request with the old token shows that the logout ended the session on the
        // server: the 401 means appTree no longer accepts it.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "sys/menu/appTree").openConnection();
        c.setRequestProperty("Authorization", "bearer " + token);
        assertEquals(401, c.getResponseCode());
    }
}
