/*
 * Robolectric tests of what the app starts once privacy consent is given: the crash handler, the
 * push client id and its binding to a logged-in user, the remote config and the home screen it
 * picks, the X5 core download with its MD5 check, the restart prompt after install, push clicks,
 * and crash logs that are kept and then uploaded. Each test gets a new stub server and device from
 * AppHost. The static helpers startWithConsent, logIn and openHome build up to the home screen in
 * that order. The JobQueue shadow records the work the app enqueues, so a test can run it at a
 * chosen point with runQueuedWork.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brinovik.commonsdk.view.avtivity.DialogActivity;
import com.brinovik.prevention.mvp.ui.activity.LoginActivity;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;
import com.brinovik.prevention.mvp.ui.activity.SplashActivity;
import com.brinovik.prevention.mvp.ui.activity.WebHomeActivity;
import com.brinovik.prevention.push.GetuiIntentService;
import com.google.gson.JsonObject;
import com.igexin.sdk.PushManager;
import com.igexin.sdk.message.GTNotificationMessage;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowToast;

import app.base.SharedPrefs;
import app.core.FileMd5Util;
import app.core.LoginHelper;
import app.crash.CrashHandler;
import backend.StubServer;

/** The start-up work after privacy consent, remote config, the X5 core, push and crash reports. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppServicesTest.JobQueue.class)
public class AppServicesTest {
    /**
     * The crash test replaces this server midway, so tearDown stops whichever server is current.
     */
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = AppHost.installDevice();
        // The queue is static and outlives a test, so it is emptied here; otherwise work left by
        // one test would run in the next.
        JobQueue.work.clear();
    }

    @After
    public void tearDown() {
        server.stop();
        // Fails the test if an exception reached the uncaught handler and was not read back, as
        // the crash test reads its own with takeUncaught.
        AppHost.assertNothingUncaught();
    }

    /** A returning user: consent given in an earlier run, the app starts. */
    static void startWithConsent() throws Exception {
        // The flag is written before newProcess, so the new process starts as a returning user who
        // has already consented.
        SharedPrefs.putBooleanValue("privacy_aggree", true);
        AppHost.newProcess();
        AppHost.settle(500);
    }

    /** The login screen, and a login there. */
    static FragmentActivity logIn() throws Exception {
        // setup() takes the activity through create, start and resume, so the login screen is
        // showing before the login.
        FragmentActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        AppHost.settle(1000);
        // The login itself goes through AppHost; the screen is returned so openHome can hand it to
        // LoginHelper.openHome.
        AppHost.logIn("zhangwei", "Zw@123456");
        return login;
    }

    /** Logged in, the app opens home. */
    static Activity openHome() throws Exception {
        LoginHelper.openHome(logIn());
        // The activity that openHome started; callers check its class, for example MainActivity on
        // a tablet.
        Activity home = AppHost.next();
        AppHost.settle(1500);
        return home;
    }

    @Test
    @Config(qualifiers = "large")
    public void consentOnTheLoginScreenStartsTheBackgroundWork() throws Exception {
        // No consent flag is written here, so the consent has to be given on this screen.
        AppHost.newProcess();
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Clicking cb_read gives the consent. The login click that follows has no account typed,
        // so it only gets the empty-account toast checked below.
        login.findViewById(R.id.cb_read).performClick();
        login.findViewById(R.id.tv_login).performClick();
        AppHost.settle(1000);
        // Runs the services the consent started, so a push client id exists to compare.
        AppHost.runStartedServices();

        assertTrue(ShadowToast.showedToast(login.getString(R.string.yzgc_account_empty)));
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        // The id the push SDK reports must be the one saved under "getui_push_cid".
        assertEquals(PushManager.getInstance().getClientid(app), SharedPrefs.getStringValue("getui_push_cid"));
        // the app's HTTP client takes its fixed hosts to the chosen server
        OkHttpUtils.get().url("https://app.example/gw/app-configs/android-config.json").build().execute(null);
        // execute(null) passes no callback; the server's request log must then hold the path,
        // which shows the fixed host reached the stub server.
        AppHost.settle(500);
        assertTrue(server.requests().contains("GET /gw/app-configs/android-config.json"));
    }

    @Test
    public void theRemoteConfigLandsInPrefsAndDecidesTheHome() throws Exception {
        // With this set, the stub's config names the web home, so the screen opened after login
        // must be WebHomeActivity.
        server.platform().setH5Home(true);
        startWithConsent();
        LoginHelper.openHome(logIn());

        // The config is kept as raw JSON text under "android_config"; this check only looks for
        // the x5Webview key in it.
        assertTrue(SharedPrefs.getStringValue("android_config").contains("x5Webview"));
        assertFalse(SharedPrefs.getStringValue("homePage_config_aes").isEmpty());
        // Robolectric hands back started activities oldest first.
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(WebHomeActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void theX5CoreNamedInTheConfigIsDownloadedAndChecked() throws Exception {
        startWithConsent();
        Robolectric.buildActivity(LoginActivity.class).setup();
        AppHost.settle(2000);
        // The download work the app enqueued runs only here, and the settle that follows gives it
        // time to finish.
        JobQueue.runQueuedWork();
        AppHost.settle(2000);

        String path = SharedPrefs.getStringValue("X5_DOWNLOAD_PATH");
        assertTrue(path, new File(path).isFile());
        // FileMd5Util's hash of the saved file must appear in the config text, so the file matches
        // the one the config names.
        assertTrue(SharedPrefs.getStringValue("android_config").contains(FileMd5Util.getFileMd5(path)));
        assertTrue(SharedPrefs.getBooleanValue("IS_X5_DOWNLOADED"));
    }

    /**
     * The Tencent library refuses the stand-in core file, so it never reports an installed core:
     * here the test gives the report (install finished, code 200) to the listener the app handed it.
     */
    @Test
    public void anInstalledX5CoreAsksForARestart() throws Exception {
        // restartPrompt runs the whole install up to the report and returns the intent that opened
        // the prompt; the activity is built from that intent.
        Activity prompt = Robolectric.buildActivity(DialogActivity.class, restartPrompt()).setup().get();
        assertTrue(AppHost.texts(prompt).contains(app.getString(R.string.x5_core_installed_restart)));
        // Confirming with the R.string.sure button must start SplashActivity.
        AppHost.click(HomeTest.find(prompt.getWindow().getDecorView(), prompt.getString(R.string.sure)));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theRestartPromptTurnedWithTheScreenStillRestarts() throws Exception {
        // recreate() destroys and rebuilds the prompt as a screen rotation would, so the button
        // must still work on the rebuilt activity.
        Activity prompt = Robolectric.buildActivity(DialogActivity.class, restartPrompt()).setup().recreate().get();
        AppHost.click(HomeTest.find(prompt.getWindow().getDecorView(), prompt.getString(R.string.sure)));
        assertEquals(SplashActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Shared by both prompt tests. A listener exists only after the consent, the login screen and
     * the queued download work, run in that order.
     */
    private Intent restartPrompt() throws Exception {
        startWithConsent();
        Robolectric.buildActivity(LoginActivity.class).setup();
        AppHost.settle(2000);
        JobQueue.runQueuedWork();
        TbsListener listener = null;
        // Polls up to 50 times with 100 ms settles, about five seconds. Each round scans QbSdk's
        // static TbsListener fields by reflection and keeps a value whose class name starts with
        // "app.core.X5Util"; nested classes such as X5Util$1 match as well.
        for (int i = 0; i < 50 && listener == null; i++) {
            AppHost.settle(100);
            for (Field f : QbSdk.class.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) && f.getType() == TbsListener.class) {
                    f.setAccessible(true);
                    Object value = f.get(null);
                    if (value != null && value.getClass().getName().startsWith("app.core.X5Util")) listener = (TbsListener) value;
                }
            }
        }
        assertNotNull("the app handed the downloaded core to no installer", listener);
        // Drains every activity started so far, so the one read after the report is the one the
        // report opened.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the install report opens is looked at
        }

        // From here the listener's own reaction is under test: it must set IS_X5_INSTALLED and
        // open DialogActivity.
        listener.onInstallFinish(200);
        assertTrue(SharedPrefs.getBooleanValue("IS_X5_INSTALLED"));
        Intent prompt = shadowOf(app).getNextStartedActivity();
        assertEquals(DialogActivity.class.getName(), prompt.getComponent().getClassName());
        return prompt;
    }

    @Test
    @Config(qualifiers = "large")
    public void thePushClientIdIsBoundToTheLoggedInUser() throws Exception {
        startWithConsent();
        // The push services run before the login, as in the consent test, and on a tablet, where
        // push starts.
        AppHost.runStartedServices();
        Activity home = openHome();
        AppHost.settle(1000);

        assertEquals(MainActivity.class, home.getClass());
        String cid = PushManager.getInstance().getClientid(app);
        // The stub's binding map must hold exactly one entry: the client id mapped to the test
        // user's name.
        assertEquals(Collections.singletonMap(cid, "zhangwei"), server.platform().pushBindings());
    }

    @Test
    @Config(qualifiers = "large")
    public void loggingOutUnbindsThePushClientId() throws Exception {
        startWithConsent();
        AppHost.runStartedServices();
        Activity home = openHome();
        // bt_logout logs out from home; afterwards the stub must hold no binding at all.
        home.findViewById(R.id.bt_logout).performClick();
        AppHost.settle(1500);

        assertEquals(Collections.emptyMap(), server.platform().pushBindings());
    }

    /** Push starts on a tablet (the tests above run on one) and not on a phone, the default device. */
    @Test
    public void onAPhoneConsentStartsNoPush() throws Exception {
        startWithConsent();
        AppHost.runStartedServices();

        // Without the "large" qualifier the device is a phone, so no client id is saved and the
        // pref stays empty.
        assertEquals("", SharedPrefs.getStringValue("getui_push_cid"));
    }

    @Test
    public void aClickedPushOpensItsMessage() throws Exception {
        startWithConsent();
        openHome();
        // A page on the stub server with a hash route and an id; the click must open
        // WebFormActivity for it.
        String url = server.baseUrl() + "gw/mobile-main/index.html#/hidden-danger/detail?id=42";
        clickPush("{\"url\":\"" + url + "\"}");

        Intent opened = shadowOf(app).getNextStartedActivity();
        // The screen is compared by its class name as a string.
        assertEquals("com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity", opened.getComponent().getClassName());
        // startsWith lets the app add text after the URL; the assertion message shows the URL that
        // was actually passed.
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").startsWith(url));
    }

    @Test
    public void aClickedPushWithoutALoginOpensTheSplash() throws Exception {
        startWithConsent();
        // No login comes before the click, so the app must open the splash screen instead of the
        // message.
        clickPush("{\"url\":\"" + server.baseUrl() + "gw/mobile-main/index.html#/todo\"}");

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), opened.getComponent().getClassName());
    }

    /** What the push SDK hands the app's service when the user taps a notification. */
    private void clickPush(String payload) throws Exception {
        // Drains earlier starts so that the read after the click sees only what the click opened.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // only what the click opens is looked at
        }
        // create() runs the service's onCreate; the click handler is then called directly, with
        // the service itself as the context.
        GetuiIntentService service = Robolectric.buildService(GetuiIntentService.class).create().get();
        GTNotificationMessage message = new GTNotificationMessage();
        message.setTaskId("TASK-7");
        message.setMessageId("MSG-42");
        message.setTitle("隐患整改通知");
        message.setContent("您有一条隐患待整改");
        // The payload is the JSON carrying the page URL that the click handler reads.
        message.setPayload(payload);
        service.onNotificationMessageClicked(service, message);
        AppHost.settle(500);
    }

    @Test
    public void anUncaughtExceptionIsStoredAndUploadedAtTheNextStart() throws Exception {
        startWithConsent();
        // With the server down, the crash log can only be stored, which the pref check below
        // relies on.
        server.stop();
        // Thrown on its own named thread so that it reaches the default uncaught handler, which
        // the consent test shows is CrashHandler.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("扫码结果解析失败");
        }, "scan-worker");
        worker.start();
        worker.join();
        AppHost.settle(500);
        // after the app's handler, the runtime's: on a device the process ends
        assertEquals("扫码结果解析失败", AppHost.takeUncaught().get(0).getMessage());
        // The crash stays in prefs until the next start uploads it, which is checked below.
        assertTrue(SharedPrefs.getStringValue("CRASH_LOG_JSON").contains("扫码结果解析失败"));

        // A fresh server for the second start; assigning it to the field lets tearDown stop it.
        server = AppHost.startServer();
        startWithConsent();
        openHome();

        List<JsonObject> logs = server.platform().appLogs();
        // Exactly one log must be uploaded, its fieldH1 must hold the message, and the stored log
        // must be emptied after the upload.
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).get("fieldH1").getAsString().contains("扫码结果解析失败"));
        assertEquals("", SharedPrefs.getStringValue("CRASH_LOG_JSON"));
    }

    /** The job scheduler's queue: keeps the work the app enqueues, and runs it as the device would. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobQueue extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static because Robolectric creates shadow instances itself, while runQueuedWork is
         * static. Each entry is a {JobInfo, JobWorkItem} pair.
         */
        private static final List<Object[]> work = new ArrayList<>();

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The work is recorded first, and super still runs, so the shadow scheduler keeps its
            // own record too.
            work.add(new Object[] {job, item});
            return super.enqueue(job, item);
        }

        static void runQueuedWork() throws Exception {
            // Iterates over a copy so that removing from work does not throw
            // ConcurrentModificationException. Work enqueued while an item runs goes into work
            // only and waits for the next call.
            for (Object[] queued : new ArrayList<>(work)) {
                work.remove(queued);
                // The JobInfo names the service class, which Robolectric then builds and creates.
                Class<?> cls = Class.forName(((JobInfo) queued[0]).getService().getClassName());
                @SuppressWarnings({"unchecked", "rawtypes"})
                Object service = Robolectric.buildService((Class) cls).create().get();
                // getDeclaredMethod finds only a method declared on that exact class, so a service
                // that inherits onHandleWork fails here with NoSuchMethodException; setAccessible
                // lets a protected method be called.
                Method onHandleWork = cls.getDeclaredMethod("onHandleWork", Intent.class);
                onHandleWork.setAccessible(true);
                // The service receives the work item's intent.
                onHandleWork.invoke(service, ((JobWorkItem) queued[1]).getIntent());
            }
        }
    }
}
