/*
 * Walks the login flow from a launcher start of SplashActivity. The splash opens LoginActivity,
 * the form is filled and submitted, and the app then opens either the org picker or the home.
 * Tests tell apart the token login and the legacy login by the server's request log, and check
 * each check-in record the server keeps. Other tests cover refusals before any request, the
 * consent dialog, switching language in the popup, and the three-tap debug switch.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinovik.prevention.mvp.ui.activity.LoginActivity;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;
import com.brinovik.prevention.mvp.ui.activity.SelectOrgActivity;
import com.brinovik.prevention.mvp.ui.activity.SetAccountActivity;
import com.brinovik.prevention.mvp.ui.activity.SplashActivity;
import com.brinovik.prevention.mvp.ui.widget.LoginEditText;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.SharedPrefs;
import backend.StubServer;

/** Password login, org choice, wrong password and empty fields, from the launcher screen on. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * A new server for each test, stopped in tearDown, so its request log only holds this test's
     * calls.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        AppHost.installDevice();
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    /** Starts the app from the launcher; without a saved login it opens the login form. */
    static Activity openLogin() throws Exception {
        // An ACTION_MAIN intent in the launcher category, as a tap on the app icon would send.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AppHost.settle(1000);
        // Fails if the splash went anywhere but the login form, for example when a saved login
        // exists.
        Activity login = AppHost.next();
        assertEquals(LoginActivity.class, login.getClass());
        return login;
    }

    /**
     * Fills only the two fields, with no consent and no tap, so a test can submit the form with
     * the box unticked.
     */
    static void type(Activity login, String name, String password) {
        ((LoginEditText) login.findViewById(R.id.ed_name)).setInputText(name);
        ((LoginEditText) login.findViewById(R.id.ed_pwd)).setInputText(password);
    }

    /** Fills the form, ticks the privacy consent and taps login. */
    static void logIn(Activity login, String name, String password) throws Exception {
        type(login, name, password);
        CheckBox consent = login.findViewById(R.id.cb_read);
        // performClick toggles the box, so it is clicked only when unticked; clicking a ticked box
        // would untick it and the tap would then ask for consent.
        if (!consent.isChecked()) consent.performClick();
        login.findViewById(R.id.tv_login).performClick();
        // The longer wait covers the token request, the check-in and any org lookup that follow
        // the tap.
        AppHost.settle(3000);
    }

    /** Taps the org at {@code position} in the list and confirms. */
    static void pickOrg(Activity select, int position) throws Exception {
        RecyclerView list = select.findViewById(R.id.rv_message);
        // findViewHolderForAdapterPosition gives null for a row that is not bound, so position
        // must be among the rows laid out; 1 picks the second org.
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        select.findViewById(R.id.btn_confirm).performClick();
        AppHost.settle(3000);
    }

    /**
     * Pops the oldest started intent not yet read, or gives null when none was started.
     */
    static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpensHome(Intent intent) {
        assertNotNull("no screen was opened", intent);
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void aOneOrgUserLogsInChecksInAndTheAppOpensHome() throws Exception {
        logIn(openLogin(), "zhangwei", "Zw@123456");

        assertOpensHome(nextIntent());
        // The token endpoint was used and the legacy endpoint was not, which shows the auth centre
        // path was taken.
        assertTrue(server.requests().contains("POST /sys/auth/token"));
        assertFalse(server.requests().contains("POST /sys/auth/login"));
        List<JsonObject> checkIns = server.checkIns();
        // Exactly one check-in per login; its username and fieldH2 carry the login name and the
        // user's display name.
        assertEquals(1, checkIns.size());
        assertEquals("zhangwei", checkIns.get(0).get("username").getAsString());
        assertEquals("张伟", checkIns.get(0).get("fieldH2").getAsString());
    }

    @Test
    public void aTwoOrgUserPicksAnOrgBeforeHome() throws Exception {
        logIn(openLogin(), "lina", "Ln@654321");

        Activity select = AppHost.next();
        assertNotNull("the login opened no screen", select);
        assertEquals(SelectOrgActivity.class, select.getClass());
        List<String> texts = AppHost.texts(select);
        assertTrue(texts.toString(), texts.contains("北岭能源有限公司"));
        assertTrue(texts.toString(), texts.contains("西川物流有限公司"));

        // Row 1 is the second org listed; fieldH3 of the check-in then shows that org's name,
        // proving the choice reached the server.
        pickOrg(select, 1);

        assertOpensHome(nextIntent());
        assertEquals(1, server.checkIns().size());
        assertEquals("西川物流有限公司", server.checkIns().get(0).get("fieldH3").getAsString());
    }

    @Test
    public void anOldServerWithoutTheAuthCenterGetsTheLegacyLogin() throws Exception {
        // With only the legacy API on the server, the app must fall back to /sys/auth/login and
        // still check in once.
        server.setLegacyOnly(true);
        logIn(openLogin(), "zhangwei", "Zw@123456");

        assertOpensHome(nextIntent());
        assertTrue(server.requests().contains("POST /sys/auth/login"));
        assertEquals(1, server.checkIns().size());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessage() throws Exception {
        logIn(openLogin(), "zhangwei", "wrong-password");

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // The failed login neither opens a screen nor checks in.
        assertNull(nextIntent());
        assertTrue(server.checkIns().isEmpty());
    }

    @Test
    public void anEmptyPasswordIsRefusedBeforeAnyRequest() throws Exception {
        Activity login = openLogin();
        logIn(login, "zhangwei", "");

        assertEquals(login.getString(R.string.yzgc_password_empty), ShadowToast.getTextOfLatestToast());
        // Every recorded request is checked, so any call to the auth paths would fail the test,
        // proving the empty password is refused in the app.
        for (String request : server.requests()) {
            assertFalse(request, request.contains("/sys/auth/"));
        }
    }

    @Test
    public void withoutConsentTheLoginAsksForItFirst() throws Exception {
        Activity login = openLogin();
        type(login, "zhangwei", "Zw@123456");
        login.findViewById(R.id.tv_login).performClick();
        // A short wait is enough here because nothing should reach the server before consent.
        AppHost.settle(200);

        assertFalse(server.requests().contains("POST /sys/auth/token"));
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue("no consent dialog", consent != null && consent.isShowing());
        // Agreeing in the dialog must tick the box and carry on with the login without a second
        // tap.
        consent.findViewById(R.id.btn_sign_agree).performClick();
        AppHost.settle(3000);

        assertTrue(((CheckBox) login.findViewById(R.id.cb_read)).isChecked());
        assertOpensHome(nextIntent());
    }

    @Test
    public void aLanguagePickedInThePopupIsSavedAndTheScreenIsRecreated() throws Exception {
        Activity login = openLogin();
        List<Activity> created = new ArrayList<>();
        // Registered after the login form exists, so created collects only activities made
        // afterwards, which is the recreated login.
        login.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { created.add(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) { }
        });
        AppHost.click(login.findViewById(R.id.tv_switch_language));
        PopupWindow popup = shadowOf(login.getApplication()).getLatestPopupWindow();
        RecyclerView list = popup.getContentView().findViewById(R.id.rv_language);
        // measure and layout give the RecyclerView a size so it binds its rows; without them no
        // view holder exists to click.
        list.measure(0, 0);
        list.layout(0, 0, 500, 1000);
        // Position 1 is expected to be English, saved as en-US.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppHost.settle(200);

        assertEquals("en-US", SharedPrefs.getStringValue("selected_language_new"));
        assertFalse(popup.isShowing());
        // The old login is destroyed and exactly one new activity is created, showing the new
        // language on its switch label.
        assertTrue(login.isDestroyed());
        assertEquals(1, created.size());
        assertEquals("English", ((TextView) created.get(0).findViewById(R.id.tv_switch_language)).getText().toString());
        // the splash applies the saved language when the app starts
        assertEquals(Locale.US, openLogin().getResources().getConfiguration().getLocales().get(0));
    }

    @Test
    public void threeTapsOnTheVersionTurnOnDebugAndOfferTheSettings() throws Exception {
        Activity login = openLogin();
        View version = login.findViewById(R.id.tv_read);
        // Three taps in a row on the version text switch on the webview_debug flag and show a
        // prompt.
        for (int i = 0; i < 3; i++) AppHost.click(version);

        assertTrue(SharedPrefs.getBooleanValue("webview_debug"));
        assertTrue(AppHost.texts(login).contains("调试模式已开启，是否前往应用设置？"));
        ArrayList<View> buttons = new ArrayList<>();
        // Finds the dialog's buttons by the text of yzgc_know and taps the first, which must open
        // SetAccountActivity.
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(buttons, login.getString(R.string.yzgc_know), View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
        Intent settings = nextIntent();
        assertNotNull("no screen was opened", settings);
        assertEquals(SetAccountActivity.class.getName(), settings.getComponent().getClassName());
    }
}
