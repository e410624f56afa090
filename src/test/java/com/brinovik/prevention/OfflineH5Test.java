/*
 * Tests the offline H5 package system against the test server. It covers installing the preset
 * mobile-main zip from the assets and serving installed files through the web view client's
 * interception. It also covers fetching newer versions after privacy consent, the five-minute
 * throttle on foreground checks, refusing damaged zips, and starting over on a server switch. Each
 * test first resets the system's singletons and init state to act like a new process. It waits for
 * threads running com.brinovik.h5offline code before and after, so one test's background work
 * cannot reach the next.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.brinovik.h5offline.core.H5UpdateDialogManager;
import com.brinovik.h5offline.core.H5UpdateManager;
import com.brinovik.h5offline.database.VersionDbHelper;
import com.brinovik.h5offline.interceptor.ResourceInterceptor;
import com.brinovik.h5offline.utils.ModuleConfigManager;
import com.brinovik.h5offline.utils.OfflineHelper;
import com.brinovik.module_hybird.webview.view.X5WebView;
import com.brinovik.prevention.mvp.ui.activity.ChangeServerActivity;
import com.brinovik.prevention.mvp.ui.activity.LoginActivity;
import com.brinovik.prevention.mvp.ui.activity.SplashActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.base.SharedPrefs;
import backend.StubServer;

@RunWith(RobolectricTestRunner.class)
public class OfflineH5Test {
    /**
     * The module every test installs, serves and checks, in file paths, request paths and stored
     * versions.
     */
    private static final String MODULE = "mobile-main";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Waits before resetting the singletons, so no thread left from an earlier test runs while
        // its instances are cleared.
        awaitOfflineWork();
        freshProcess();
        server = AppHost.startServer();
        app = AppHost.installDevice();
    }

    @After
    public void tearDown() throws Exception {
        awaitOfflineWork();
        server.stop();
        AppHost.assertNothingUncaught();
    }

    @Test
    public void firstStartInstallsThePresetPackage() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup takes the splash through create, start and resume; it must hand over to the login
        // screen, and the preset install runs on offline threads that are awaited below.
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        AppHost.settle(1000);
        assertEquals(LoginActivity.class, AppHost.next().getClass());
        awaitOfflineWork();

        // The installed index.html must equal the entry in the asset zip, both read as UTF-8.
        assertEquals(presetFile("index.html"), installed("index.html"));
        assertEquals("1.0.0", OfflineHelper.getLocalVersion(app, MODULE));
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.brinovik.h5offline.ACTION_MODULE_UPDATED".equals(i.getAction())));
        // no consent to the privacy terms yet: no version check
        assertEquals(0, count("GET /gw/gw-api/static/version/"));
    }

    @Test
    public void theWebViewGetsTheInstalledFiles() throws Exception {
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitOfflineWork();
        // URLs under gw/mobile-main/ on the server's base URL are the ones answered from the
        // installed files.
        String base = server.baseUrl() + "gw/" + MODULE + "/";

        WebResourceResponse page = load(login, base + "todo/list");
        assertEquals("text/html", page.getMimeType());
        // HTML is marked not to be cached, and a base tag with the module URL is inserted right
        // after <head>, so relative links resolve against that URL.
        assertEquals("no-cache, no-store, max-age=0", page.getResponseHeaders().get("Cache-Control"));
        assertEquals(presetFile("index.html").replace("<head>", "<head><base href=\"" + base + "\">"),
                read(page.getData()));
        // The query string is ignored when mapping to a file: version.json?_t=1 yields the preset
        // version.json.
        WebResourceResponse json = load(login, base + "version.json?_t=1");
        assertEquals("application/json", json.getMimeType());
        assertEquals(presetFile("version.json"), read(json.getData()));
    }

    @Test
    public void aNewerVersionOnTheServerIsInstalledAndServed() throws Exception {
        // Consent to the privacy terms enables the version check; the server then has 1.0.1
        // against the preset 1.0.0.
        SharedPrefs.putBooleanValue("privacy_aggree", true);
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        awaitOfflineWork();

        assertEquals("1.0.1", OfflineHelper.getLocalVersion(app, MODULE));
        assertEquals(1, count("GET /gw/gw-api/static/downZip/" + MODULE));
        String html = read(load(login, server.baseUrl() + "gw/" + MODULE + "/index.html").getData());
        assertTrue(html, html.contains("mobile-main 1.0.1"));
    }

    @Test
    public void backInTheForegroundTheAppChecksAgainAtMostEveryFiveMinutes() throws Exception {
        SharedPrefs.putBooleanValue("privacy_aggree", true);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        awaitOfflineWork();
        // checks started close together (the app's and the login screen's) may overlap on a slow machine
        long checks = count("GET /gw/gw-api/static/version/");
        long downloads = count("GET /gw/gw-api/static/downZip/" + MODULE);
        // the server republishes 1.0.1 with another index.html
        server.h5().release(MODULE, "1.0.1", "<html><head></head><body>mobile-main 1.0.1 fix</body></html>");

        // Within five minutes of the last check, a return to the foreground sends no new version
        // request.
        toBackgroundAndBack(login);
        assertEquals(checks, count("GET /gw/gw-api/static/version/"));

        // Instead of waiting, moves the stored last-check time back past the throttle.
        fiveMinutesPass();
        toBackgroundAndBack(login);
        assertTrue(count("GET /gw/gw-api/static/version/") > checks);
        // the fingerprint of index.html differs from the installed one: the package is fetched again
        assertTrue(count("GET /gw/gw-api/static/downZip/" + MODULE) > downloads);
        String html = read(load(login.get(), server.baseUrl() + "gw/" + MODULE + "/index.html").getData());
        assertTrue(html, html.contains("mobile-main 1.0.1 fix"));
    }

    @Test
    public void aBrokenZipIsRefusedAndAfterThreeFailuresTheModuleRests() throws Exception {
        // From now on the server answers the module's downZip with a damaged archive.
        server.h5().damageZip(MODULE);
        SharedPrefs.putBooleanValue("privacy_aggree", true);
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
        awaitOfflineWork();

        // The start-up check downloads once; the damaged zip is refused, and the preset 1.0.0
        // stays installed unchanged.
        assertEquals(1, count("GET /gw/gw-api/static/downZip/" + MODULE));
        assertEquals("1.0.0", OfflineHelper.getLocalVersion(app, MODULE));
        assertEquals(presetFile("index.html"), installed("index.html"));

        // Three more foreground checks, each past the throttle. That gives 4 version requests (1
        // at start plus 3) but only 3 downloads, so after the third failed download the module is
        // no longer fetched.
        for (int i = 0; i < 3; i++) {
            fiveMinutesPass();
            toBackgroundAndBack(login);
        }
        assertEquals(4, count("GET /gw/gw-api/static/version/"));
        assertEquals(3, count("GET /gw/gw-api/static/downZip/" + MODULE));
        assertEquals(presetFile("index.html"), installed("index.html"));
    }

    @Test
    public void anotherServerGetsItsOwnPackage() throws Exception {
        SharedPrefs.putBooleanValue("privacy_aggree", true);
        Robolectric.buildActivity(LoginActivity.class).setup();
        awaitOfflineWork();
        assertEquals("1.0.1", OfflineHelper.getLocalVersion(app, MODULE));

        // A second server that publishes release 2.0.0 of the same module.
        StubServer other = new StubServer();
        String otherUrl = other.start();
        try {
            other.h5().release(MODULE, "2.0.0", "<html><head></head><body>mobile-main 2.0.0</body></html>");
            // Marks the other server as selected in the stored list; the change-server screen's
            // action button applies the choice.
            SharedPrefs.putStringValue("server_list", "[{\"url\":\"" + server.baseUrl() + "\",\"selected\":false},"
                    + "{\"url\":\"" + otherUrl + "\",\"selected\":true}]");
            Activity screen = Robolectric.buildActivity(ChangeServerActivity.class).setup().get();
            screen.findViewById(R.id.btn_action).performClick();

            // The switch removes the installed module directory and its stored version at once,
            // before the new login screen's offline work runs.
            assertFalse(new File(OfflineHelper.getRootDir(app), MODULE).exists());
            assertEquals("", OfflineHelper.getLocalVersion(app, MODULE));
            Activity login = AppHost.next();
            assertEquals(LoginActivity.class, login.getClass());
            awaitOfflineWork();

            assertEquals("2.0.0", OfflineHelper.getLocalVersion(app, MODULE));
            // The new package comes from the selected server and is downloaded exactly once.
            assertEquals(1, other.requests().stream()
                    .filter(r -> r.equals("GET /gw/gw-api/static/downZip/" + MODULE)).count());
            String html = read(load(login, otherUrl + "gw/" + MODULE + "/index.html").getData());
            assertTrue(html, html.contains("mobile-main 2.0.0"));
        } finally {
            // Waits for the offline threads first, so none still uses the other server when it
            // stops.
            awaitOfflineWork();
            other.stop();
        }
    }

    /** The page's request as the web view hands it to its client. */
    private static WebResourceResponse load(Activity activity, String url) {
        // Builds a new X5WebView on each call and calls its client's shouldInterceptRequest
        // directly, with a main-frame GET that carries no headers.
        X5WebView view = new X5WebView(activity);
        WebResourceResponse response = view.getX5WebViewClient().shouldInterceptRequest(view, new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        });
        // A null response means the client left the request to the network, which these tests
        // count as a failure.
        assertNotNull("not served from disk: " + url, response);
        return response;
    }

    private void toBackgroundAndBack(ActivityController<LoginActivity> login) throws Exception {
        // pause then stop sends the screen to the background; restart and resume bring it back,
        // which starts a foreground check. The wait makes that check finish before the caller
        // counts requests.
        login.pause().stop();
        login.restart().resume();
        awaitOfflineWork();
    }

    /** The throttle's last check lies five minutes and more in the past. */
    private void fiveMinutesPass() {
        // Moves offline_last_check back by 5 minutes and 1 ms. For example, a check stored at
        // 1,000,000 ms becomes 699,999. commit writes synchronously, before the next step reads
        // it.
        long last = PreferenceManager.getDefaultSharedPreferences(app).getLong("offline_last_check", 0);
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putLong("offline_last_check", last - 5 * 60 * 1000L - 1).commit();
    }

    private long count(String request) {
        // Counts by prefix, so a request path followed by any module or query string still counts.
        return server.requests().stream().filter(r -> r.startsWith(request)).count();
    }

    private String installed(String name) throws Exception {
        // Reads a file from the module's folder under the offline root, as installed.
        return new String(Files.readAllBytes(new File(new File(OfflineHelper.getRootDir(app), MODULE), name).toPath()),
                StandardCharsets.UTF_8);
    }

    /** A file of the preset package the app ships in its assets. */
    private String presetFile(String name) throws Exception {
        // Returns the text of the named entry in the asset mobile-main.zip; reading the
        // ZipInputStream stops at the end of the current entry.
        try (ZipInputStream zip = new ZipInputStream(app.getAssets().open(MODULE + ".zip"))) {
            for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                if (e.getName().equals(name)) return read(zip);
            }
        }
        throw new AssertionError("no " + name + " in the preset");
    }

    private static String read(InputStream in) throws Exception {
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Waits for the offline system's threads (the start-up install and check, a foreground check). */
    private static void awaitOfflineWork() throws InterruptedException {
        // Polls every 200 ms and joins any thread with a frame from com.brinovik.h5offline, for up
        // to 60 s each. The scan repeats until one pass finds none, so work handed from one thread
        // to another is awaited too.
        boolean busy = true;
        while (busy) {
            Thread.sleep(200);
            busy = false;
            for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
                for (StackTraceElement frame : t.getValue()) {
                    if (frame.getClassName().startsWith("com.brinovik.h5offline.")) {
                        t.getKey().join(60_000);
                        busy = true;
                        // Leaves only this thread's frames; the scan of the other threads goes on.
                        break;
                    }
                }
            }
        }
    }

    /** Each test is a new process: the offline system's singletons of an earlier test go. */
    private static void freshProcess() throws Exception {
        // Nulls the static instance field of each singleton through reflection, so the next use
        // builds a new one, and resets OfflineHelper's and ModuleConfigManager's state alongside.
        for (Class<?> c : new Class<?>[] {H5UpdateManager.class, VersionDbHelper.class, ResourceInterceptor.class,
                H5UpdateDialogManager.class}) {
            Field f = c.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
        OfflineHelper.resetInitState();
        ModuleConfigManager.reset();
    }
}
