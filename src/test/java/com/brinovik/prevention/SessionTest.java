/*
 * Covers a login that outlives its screen: auto-login from the splash, logout, the org choice for
 * lina's two orgs, changing the server by hand, from the common-server list or through a ythip
 * link, and switching orgs from home. server is the default stub; other is created only by the
 * tests that need a second server, and tearDown stops it when set. Proof comes from the stub's
 * records: tokenRequests counts token POSTs, and checkIns() holds one JSON object per login,
 * carrying username and fieldH3, which holds the org name. Screens follow each other through
 * AppHost.next, so a test calls next to take each screen it expects in turn.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.brinovik.prevention.mvp.ui.activity.ChangeServerActivity;
import com.brinovik.prevention.mvp.ui.activity.CommonServiceActivity;
import com.brinovik.prevention.mvp.ui.activity.LoginActivity;
import com.brinovik.prevention.mvp.ui.activity.SelectOrgActivity;
import com.brinovik.prevention.mvp.ui.activity.SplashActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.base.SharedPrefs;
import backend.StubServer;

/** A login that lasts: auto-login from the splash, logout, and the server the login goes to. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private StubServer server;
    /**
     * Stays null unless a test sets it, which is why tearDown checks it before stopping.
     */
    private StubServer other;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.installDevice();
    }

    @After
    public void tearDown() {
        server.stop();
        if (other != null) other.stop();
        AppHost.assertNothingUncaught();
    }

    /** Starts the app again from the launcher and lets the splash finish. */
    private static void startApp() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        // 3000 ms covers the splash and any auto-login it starts, so by the time startApp returns
        // the next screen has been started.
        AppHost.settle(3000);
    }

    private static Activity launch() throws Exception {
        startApp();
        // May be null when the splash opened nothing, which the callers check with assertNotNull.
        return AppHost.next();
    }

    private static long tokenRequests(StubServer s) {
        // Matches the whole entry, so only a POST to exactly this path counts as one login.
        return s.requests().stream().filter("POST /sys/auth/token"::equals).count();
    }

    @Test
    public void aSavedAccountLogsInAgainFromTheSplash() throws Exception {
        LoginTest.logIn(LoginTest.openLogin(), "zhangwei", "Zw@123456");
        LoginTest.assertOpensHome(LoginTest.nextIntent());

        startApp();
        LoginTest.assertOpensHome(LoginTest.nextIntent());
        // One token request for the typed login plus one for the splash's automatic login makes 2.
        assertEquals(2, tokenRequests(server));
        assertEquals(2, server.checkIns().size());
    }

    @Test
    public void aSavedTwoOrgAccountPicksItsOrgAgainFromTheSplash() throws Exception {
        LoginTest.logIn(LoginTest.openLogin(), "lina", "Ln@654321");
        LoginTest.pickOrg(AppHost.next(), 1);
        LoginTest.assertOpensHome(LoginTest.nextIntent());

        Activity select = launch();
        assertNotNull("the splash opened no screen", select);
        assertEquals(SelectOrgActivity.class, select.getClass());
        // An enabled confirm button means an org is already selected, which the assert message
        // takes as the last org being preselected.
        assertTrue("the last org is not preselected", select.findViewById(R.id.btn_confirm).isEnabled());
        select.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(3000);

        LoginTest.assertOpensHome(LoginTest.nextIntent());
        assertEquals(2, server.checkIns().size());
        // Index 1 is the check-in from the restart, and it must name the org picked at index 1 in
        // the first login.
        assertEquals("西川物流有限公司", server.checkIns().get(1).get("fieldH3").getAsString());
    }

    @Test
    public void logoutFromHomeReturnsToTheLoginScreen() throws Exception {
        LoginTest.logIn(LoginTest.openLogin(), "zhangwei", "Zw@123456");
        Activity home = AppHost.next();
        home.findViewById(R.id.bt_logout).performClick();
        AppHost.settle(1500);

        Activity login = AppHost.next();
        assertNotNull("the logout opened no screen", login);
        assertEquals(LoginActivity.class, login.getClass());
        // The logout must also finish the home screen, not only open the login on top of it.
        assertTrue(home.isFinishing());
        // the session is gone: the next start asks for the password again
        assertEquals(LoginActivity.class, launch().getClass());
        // Still 1 because the relaunch made no automatic login after the logout.
        assertEquals(1, tokenRequests(server));
    }

    @Test
    public void theServerChosenOnChangeServerIsTheOneTheNextLoginUses() throws Exception {
        other = new StubServer();
        // start() returns the base URL with a trailing slash; the other tests cut that last
        // character off before storing it.
        String otherUrl = other.start();

        Activity login = LoginTest.openLogin();
        // Ticks cb_read first, since the login screen's consent has to be given before it goes on.
        login.findViewById(R.id.cb_read).performClick();
        login.findViewById(R.id.tv_change_server).performClick();
        Activity change = AppHost.next();
        assertEquals(ChangeServerActivity.class, change.getClass());

        change.findViewById(R.id.iv_right).performClick();
        AppHost.settle(100);
        // The add dialog is not part of change's view tree, so it is fetched through ShadowDialog.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.et_url)).setText(otherUrl);
        add.findViewById(2131296398).performClick();
        AppHost.settle(100);
        // Applying the new server brings the login screen back; the settle lets that start happen.
        change.findViewById(R.id.btn_action).performClick();
        AppHost.settle(300);

        Activity again = AppHost.next();
        assertEquals(LoginActivity.class, again.getClass());
        LoginTest.logIn(again, "zhangwei", "Zw@123456");
        LoginTest.assertOpensHome(LoginTest.nextIntent());
        assertEquals(1, tokenRequests(other));
        // Zero on the old server proves the whole login went only to the chosen one.
        assertEquals(0, tokenRequests(server));
        assertEquals(1, other.checkIns().size());
    }

    @Test
    public void onlyACommonServerThatAnswersTheProbeBecomesTheServer() throws Exception {
        // the first server's config lists the company's servers: one that is down, and a second one
        StubServer down = new StubServer();
        String downUrl = down.start();
        // Started only to get a URL, then stopped, so nothing answers at that address.
        down.stop();
        other = new StubServer();
        String otherUrl = other.start();
        // The default stub is replaced by one whose seed lists the two common servers, the stopped
        // one first.
        server.stop();
        JsonObject seed = JsonParser.parseString(new String(Files.readAllBytes(
                Paths.get("stubs", "server", "backend", "seed.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray servers = new JsonArray();
        servers.add(commonServer(downUrl, "备用服务"));
        servers.add(commonServer(otherUrl, "二号服务"));
        seed.add("commonServices", servers);
        Path seedFile = Files.createTempFile("seed", ".json");
        Files.write(seedFile, seed.toString().getBytes(StandardCharsets.UTF_8));
        server = new StubServer(seedFile);
        String url = server.start();
        // Stored without the trailing slash, the same form the app's own base_url takes.
        SharedPrefs.putStringValue("base_url", url.substring(0, url.length() - 1));
        AppHost.newProcess();

        // consent given once; at the next start the login screen loads the server's config
        LoginTest.openLogin().findViewById(R.id.cb_read).performClick();
        Activity login = launch();
        // the config arrives in the background: the .aes list is refused first, then the .json one is read
        for (int i = 0; i < 100 && SharedPrefs.getStringValue("common_sevices").isEmpty(); i++) AppHost.settle(100);
        login.findViewById(R.id.tv_change_server).performClick();
        Activity change = AppHost.next();
        change.findViewById(R.id.btn_add_common_server).performClick();
        Activity common = AppHost.next();
        assertEquals(CommonServiceActivity.class, common.getClass());
        assertTrue(AppHost.texts(common).toString(), AppHost.texts(common).containsAll(List.of("备用服务", "二号服务")));

        RecyclerView list = common.findViewById(R.id.rv_servers);
        // Row 0 is the stopped server, so its probe must fail.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppHost.settle(1000);
        assertTrue(AppHost.texts(common).contains(common.getString(R.string.connect_failed)));
        // The failed probe leaves base_url on the seeded server.
        assertEquals(url.substring(0, url.length() - 1), SharedPrefs.getStringValue("base_url"));
        // The failure dialog is dismissed before the second row is clicked.
        ShadowDialog.getLatestDialog().dismiss();

        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.settle(1000);
        // The working server's HEAD / probe is what makes it the server, after which the login
        // screen returns.
        assertTrue(other.requests().contains("HEAD /"));
        Activity again = AppHost.next();
        assertEquals(LoginActivity.class, again.getClass());
        LoginTest.logIn(again, "zhangwei", "Zw@123456");
        assertEquals(1, tokenRequests(other));
        assertEquals(0, tokenRequests(server));
    }

    @Test
    public void aYthipLinkLogsTheSavedAccountInOnTheLinksServerAndOrg() throws Exception {
        other = new StubServer();
        String otherUrl = other.start();
        // Drops the trailing slash, so the value can be compared with base_url, which is stored
        // without one.
        String otherBase = otherUrl.substring(0, otherUrl.length() - 1);
        LoginTest.logIn(LoginTest.openLogin(), "zhangwei", "Zw@123456");
        AppHost.next().findViewById(R.id.bt_logout).performClick();
        AppHost.settle(1500);
        // Takes the login screen the logout opened, so the next call to next returns the screen
        // the link starts.
        AppHost.next();

        Uri link = Uri.parse("ythip://login?server=" + URLEncoder.encode(otherBase, "UTF-8")
                + "&username=zhangwei&orgId=ORG001&unitId=ORG001&url=" + URLEncoder.encode("/pages/task", "UTF-8"));
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        AppHost.settle(1000);
        // The link goes through the login screen, which then logs in by itself within the 3000 ms
        // settle that follows.
        assertEquals(LoginActivity.class, AppHost.next().getClass());
        AppHost.settle(3000);

        LoginTest.assertOpensHome(LoginTest.nextIntent());
        assertEquals(otherBase, SharedPrefs.getStringValue("base_url"));
        // The link's url parameter is kept under a key that ends in the user name.
        assertEquals("/pages/task", SharedPrefs.getStringValue("THIRD_TRANSFORM_URLzhangwei"));
        assertEquals(1, tokenRequests(other));
        assertEquals(1, other.checkIns().size());
        assertEquals("zhangwei", other.checkIns().get(0).get("username").getAsString());
        assertEquals("东港化工有限公司", other.checkIns().get(0).get("fieldH3").getAsString());
        // Still 1 from the first login, so the link's login never went to the default server.
        assertEquals(1, tokenRequests(server));
    }

    @Test
    public void aYthipLinkForATwoOrgUserLogsInTheLinksUserNotTheLastOne() throws Exception {
        // Logs out before the link is opened; the next test opens the same link while zhangwei is
        // still logged in.
        linaThenZhangweiLoggedIn().findViewById(R.id.bt_logout).performClick();
        AppHost.settle(1500);
        AppHost.next();
        linaLinkLogsHerInAtTheSecondOrg();
    }

    @Test
    public void aYthipLinkForAnotherUserWhileLoggedInLogsInTheLinksUser() throws Exception {
        linaThenZhangweiLoggedIn();
        linaLinkLogsHerInAtTheSecondOrg();
        // The link also replaces the saved user name, not just the session.
        assertEquals("lina", SharedPrefs.getStringValue("username"));
    }

    /** lina logs in at her first org and out again, then zhangwei logs in: his home. */
    private static Activity linaThenZhangweiLoggedIn() throws Exception {
        LoginTest.logIn(LoginTest.openLogin(), "lina", "Ln@654321");
        LoginTest.pickOrg(AppHost.next(), 0);
        AppHost.next().findViewById(R.id.bt_logout).performClick();
        AppHost.settle(1500);
        LoginTest.logIn(AppHost.next(), "zhangwei", "Zw@123456");
        return AppHost.next();
    }

    private void linaLinkLogsHerInAtTheSecondOrg() throws Exception {
        // No server parameter, so the login stays on the current stub.
        Uri link = Uri.parse("ythip://login?username=lina&orgId=ORG003&unitId=ORG003");
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_VIEW, link)).setup();
        AppHost.settle(1000);
        assertEquals(LoginActivity.class, AppHost.next().getClass());
        AppHost.settle(3000);
        // lina has two orgs, so the link's login stops at the org choice.
        Activity select = AppHost.next();
        assertEquals(SelectOrgActivity.class, select.getClass());
        LoginTest.pickOrg(select, 1);

        LoginTest.assertOpensHome(LoginTest.nextIntent());
        // Index 2 comes after lina's first login (0) and zhangwei's login (1).
        assertEquals("lina", server.checkIns().get(2).get("username").getAsString());
        assertEquals("西川物流有限公司", server.checkIns().get(2).get("fieldH3").getAsString());
    }

    @Test
    public void aUserWithTwoRelationsSwitchesToTheOtherFromHome() throws Exception {
        LoginTest.logIn(LoginTest.openLogin(), "lina", "Ln@654321");
        LoginTest.pickOrg(AppHost.next(), 0);
        Activity home = AppHost.next();
        // The switch entry is checked only after home has had 1000 ms, so its visibility reflects
        // what home has loaded by then.
        AppHost.settle(1000);
        View change = home.findViewById(R.id.rl_change_company);
        assertEquals(View.VISIBLE, change.getVisibility());
        change.performClick();

        Activity select = AppHost.next();
        assertEquals(SelectOrgActivity.class, select.getClass());
        // Chooses the org by its name, not by its position in the list.
        HomeTest.clickItem(select.findViewById(R.id.rv_message), "西川物流有限公司");
        select.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(3000);

        LoginTest.assertOpensHome(LoginTest.nextIntent());
        // Switching goes through the token-change endpoint and not through a new password login.
        assertTrue(server.requests().contains("GET /auth/token/changeToken"));
        assertEquals(2, server.checkIns().size());
        assertEquals("西川物流有限公司", server.checkIns().get(1).get("fieldH3").getAsString());
    }

    /**
     * Builds one entry of the seed's commonServices list: the URL without its trailing slash, and
     * a name array with one zh-CN value that the list screen shows.
     */
    private static JsonObject commonServer(String url, String name) {
        JsonObject zh = new JsonObject();
        zh.addProperty("language", "zh-CN");
        zh.addProperty("value", name);
        JsonArray names = new JsonArray();
        names.add(zh);
        JsonObject server = new JsonObject();
        server.addProperty("url", url.substring(0, url.length() - 1));
        server.add("name", names);
        return server;
    }
}
