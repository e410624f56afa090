/*
 * Robolectric tests of the app's web screens, each run against its own StubServer and device set
 * up in setUp. A test logs in, opens a screen through the app's own entry points (MenuNavigator,
 * LoginHelper, a click), calls AppHost.settle between each step and its checks, and takes the
 * started activity from AppHost.next. A WebPage wraps the activity's X5WebView so the test can
 * read the URL, headers and scripts the app gave the web view, or play the page's side of the
 * bridge through callHandler. openH5Home and get are the shared helpers for the H5 home and for
 * calling the server directly.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.app.Application;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;
import com.brinovik.module_hybird.mvp.ui.activity.WebPureActivity;
import com.brinovik.module_hybird.webview.view.X5WebView;
import com.brinovik.prevention.mvp.ui.activity.LoginActivity;
import com.brinovik.prevention.mvp.ui.activity.PrivateAgreementActivity;
import com.brinovik.prevention.mvp.ui.activity.WebHomeActivity;
import com.jess.arms.integration.EventMessage;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.base.SharedPrefs;
import app.core.LoginHelper;
import app.privacy.PrivacyUrls;
import app.web.MenuNavigator;
import backend.StubServer;

/** The web screens: a menu's page, the privacy page, the H5 home. */
@RunWith(RobolectricTestRunner.class)
public class WebTest {
    /**
     * Started fresh for each test; its baseUrl builds the URLs the tests expect and the requests
     * made in get.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = AppHost.installDevice();
    }

    @After
    public void tearDown() {
        server.stop();
        // Runs after the server stops, so a test whose own asserts passed still fails here.
        AppHost.assertNothingUncaught();
    }

    @Test
    public void menuOpensItsPageInWebFormWithTheTokenHeader() throws Exception {
        // Logs in first, because the page URL carries the username and the Authorization header
        // carries the stored token.
        AppHost.logIn("zhangwei", "Zw@123456");
        MenuNavigator.open(app, "M01", "/gw/mobile-main/index.html#/hidden-danger");
        AppHost.settle(300);

        Activity form = AppHost.next();
        assertEquals(WebFormActivity.class, form.getClass());
        WebPage page = new WebPage(((WebFormActivity) form).webView);
        String url = page.shadow.getLastLoadedUrl();
        // The route keeps its hash and the app appends the query after it; the leading slash of
        // the menu path is not repeated because baseUrl already ends in "/".
        assertTrue(url, url.startsWith(server.baseUrl() + "gw/mobile-main/index.html#/hidden-danger?pure=true&username=zhangwei"));
        // The ampersands on both sides require menuId to sit in the middle of the query, not at
        // its end.
        assertTrue(url, url.contains("&menuId=M01&"));
        assertEquals("bearer " + SharedPrefs.getStringValue("token"),
                page.shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        // The bridge object is evaluated into the page only once its load finishes, so it is
        // checked after onPageFinished.
        page.finishLoading();
        assertTrue("the page got no bridge", page.shadow.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));
    }

    @Test
    public void remoteKeysAndPdaScansReachTheMenuPage() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        MenuNavigator.open(app, "M01", "/gw/mobile-main/index.html#/hidden-danger");
        AppHost.settle(300);
        WebFormActivity form = (WebFormActivity) AppHost.next();

        // KEYCODE_DPAD_DOWN is 20 and ACTION_DOWN is 0, the two numbers expected in
        // onRemoteKey(20,0).
        form.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN));
        String script = new WebPage(form.webView).shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.endsWith("NativeEvents.onRemoteKey(20,0)"));

        // The broadcast a PDA scanner sends; the page gets {"data":"EQ-0042","type":"ALPS_PDA"} as
        // a quoted JSON string.
        form.sendBroadcast(new Intent("com.barcode.sendBroadcast").putExtra("BARCODE", "EQ-0042"));
        AppHost.settle(100);
        script = new WebPage(form.webView).shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.endsWith("NativeEvents.onScanResult('{\"data\":\"EQ-0042\",\"type\":\"ALPS_PDA\"}')"));
    }

    @Test
    public void aLocationPageLocatesAndOffersTheLocationSettingsWhenLocationIsOff() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        // Permissions are granted so the page's location request reaches the provider check; with
        // both providers off, location is off.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = app.getSystemService(LocationManager.class);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MenuNavigator.open(app, "M01", "/gw/mobile-main/index.html#/hidden-danger?location=true");
        AppHost.settle(300);

        assertEquals(WebFormActivity.class, AppHost.next().getClass());
        // The location settings screen is started only after the form has opened, hence a second
        // settle.
        AppHost.settle(300);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void privacyLinkShowsThePolicyInWebPure() throws Exception {
        // No login is needed; the agreement screen opens on its own.
        Activity agreement = Robolectric.buildActivity(PrivateAgreementActivity.class).setup().get();
        agreement.findViewById(R.id.ll_privacy).performClick();
        AppHost.settle(300);

        Activity pure = AppHost.next();
        assertEquals(WebPureActivity.class, pure.getClass());
        ViewGroup container = pure.findViewById(com.brinovik.module_hybird.R.id.webView_container);
        // The web view is the container's first child, so it has to be looked up there.
        WebPage page = new WebPage((X5WebView) container.getChildAt(0));
        assertEquals(PrivacyUrls.getPrivacyPolicyUrl(), page.shadow.getLastLoadedUrl());
        // The title only arrives through the chrome client, so the test delivers it and expects it
        // among the screen's texts.
        page.shadow.getWebChromeClient().onReceivedTitle(page.inner, "隐私政策");
        assertTrue(AppHost.texts(pure).contains("隐私政策"));
    }

    @Test
    public void h5HomeOpensAfterLoginWhenSetToH5() throws Exception {
        WebHomeActivity home = openH5Home();
        WebPage page = new WebPage(home.webView);
        String url = page.shadow.getLastLoadedUrl();
        // The trailing "/" of baseUrl is cut, so the query follows the host and port directly,
        // e.g. ".../?pure" becomes "...?pure".
        assertTrue(url, url.startsWith(server.baseUrl().substring(0, server.baseUrl().length() - 1)
                + "?pure=true&username=zhangwei"));
        assertTrue(url, url.endsWith("&_init=true"));
        assertEquals("bearer " + SharedPrefs.getStringValue("token"),
                page.shadow.getLastAdditionalHttpHeaders().get("Authorization"));
        // onResume is the last script the home evaluates once it is shown.
        assertEquals("window.nativeEventCallWeb('{\"event\":\"onResume\"}')", page.shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void serverListedAsH5InTheHomeConfigGetsTheH5Home() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        // the home config as the app keeps it after fetching it from the server
        SharedPrefs.putStringValue("homePage_config", "{\"h5Server\":[\"" + SharedPrefs.getStringValue("base_url")
                + "\"],\"nativeServer\":[]}");
        LoginHelper.openHome(Robolectric.buildActivity(LoginActivity.class).setup().get());
        AppHost.settle(300);
        assertEquals(WebHomeActivity.class, AppHost.next().getClass());
    }

    @Test
    public void homePageHearsOfAnArrivedPush() throws Exception {
        WebHomeActivity home = openH5Home();
        // The page is told only that a push arrived, not its content.
        EventBus.getDefault().post(new EventMessage("push", 1192738));
        AppHost.settle(100);
        assertEquals("window.nativeEventCallWeb('{\"event\":\"recivedPushMessage\"}')",
                new WebPage(home.webView).shadow.getLastEvaluatedJavascript());
    }

    @Test
    public void updateLoginInfoStoresWhatThePageSends() throws Exception {
        WebHomeActivity home = openH5Home();
        WebPage page = new WebPage(home.webView);
        // Loads the page so the bridge is in place before the handler call.
        page.finishLoading();
        // the page changed the user's identity on the server and hands the app the new login
        JSONObject login = get("auth/token/changeToken?relation=ORG001", SharedPrefs.getStringValue("token"));
        String newToken = login.getString("access_token");
        JSONObject userInfo = get("sys/user/appCurrentUser", newToken);
        JSONObject sent = new JSONObject();
        sent.put("login", login);
        sent.put("userInfo", userInfo);

        // callHandler waits 300 ms and reads the answer matched by its callbackId; code 200 means
        // the app accepted it.
        JSONObject answer = page.callHandler("updateLoginInfo", sent.toJSONString());
        assertEquals(200, answer.getIntValue("code"));
        assertEquals(newToken, SharedPrefs.getStringValue("token"));
        // the drawer shows the user the page sent
        assertEquals("张伟", ((TextView) home.findViewById(R.id.username)).getText().toString());
        assertEquals("东港化工有限公司", ((TextView) home.findViewById(R.id.department)).getText().toString());
    }

    @Test
    public void updateLoginInfoWithoutLoginOrUserIsRefused() throws Exception {
        WebHomeActivity home = openH5Home();
        WebPage page = new WebPage(home.webView);
        String token = SharedPrefs.getStringValue("token");

        // Neither login nor userInfo is present, so the app answers -1 and keeps the old token.
        JSONObject answer = page.callHandler("updateLoginInfo", "{\"other\":1}");
        assertEquals(-1, answer.getIntValue("code"));
        assertEquals(token, SharedPrefs.getStringValue("token"));
    }

    @Test
    public void homePageOpensTheDrawer() throws Exception {
        WebHomeActivity home = openH5Home();
        WebPage page = new WebPage(home.webView);

        // openDrawer takes no data, so null is sent.
        assertEquals(200, page.callHandler("openDrawer", null).getIntValue("code"));
        DrawerLayout drawer = home.findViewById(R.id.drawer);
        // Each computeScroll advances the drawer's slide; 30 frames of 20 ms, 600 ms in all, let
        // it finish before isDrawerOpen is checked.
        for (int frame = 0; frame < 30; frame++) {
            // the drawer slides in on the screen's frames
            drawer.computeScroll();
            AppHost.settle(20);
        }
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
    }

    /** After the login, with the H5 home chosen, the app opens its home. */
    private WebHomeActivity openH5Home() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        // Set after logIn and before openHome, which picks WebHomeActivity from this flag.
        SharedPrefs.putBooleanValue("IS_H5_HOME", true);
        LoginHelper.openHome(Robolectric.buildActivity(LoginActivity.class).setup().get());
        AppHost.settle(300);
        Activity home = AppHost.next();
        assertEquals(WebHomeActivity.class, home.getClass());
        return (WebHomeActivity) home;
    }

    /**
     * Calls the server directly with OkHttp, sending the same bearer header as the app, and
     * returns the response's "data" object; the response is closed by try-with-resources.
     */
    private JSONObject get(String path, String token) throws Exception {
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", "bearer " + token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return JSON.parseObject(response.body().string()).getJSONObject("data");
        }
    }
}
