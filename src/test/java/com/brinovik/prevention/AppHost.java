package com.brinovik.prevention;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.alibaba.android.arouter.launcher.ARouter;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.base.SharedPrefs;
import app.core.LoginHelper;
import backend.StubServer;

import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.core.AuthCenterHelper;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.utils.ArmsUtils;
import com.tencent.smtt.sdk.QbSdk;

import app.network.AuthApi;
import app.network.api.UserApi;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * The host's part, for the launcher and the tests: what an installed APK and a device give the app
 * (the router's route cache, a secure lock screen), the server setting pointed at the backend
 * stand-in, and driving the screens the app starts one after another.
 */
public final class AppHost {
    private static final String ROUTES = "com.alibaba.android.arouter.routes.";
    /** What the app's code threw on its own threads since the device was installed. */
    private static final List<Throwable> UNCAUGHT = Collections.synchronizedList(new ArrayList<>());
    /** The runtime's last handler of an uncaught exception (on a device the process ends): here it keeps it for the test. */
    private static final Thread.UncaughtExceptionHandler RUNTIME_HANDLER = (thread, e) -> {
        System.err.println("uncaught in " + thread.getName() + ": " + e);
        UNCAUGHT.add(e);
    };

    private AppHost() {
    }

    /** Starts the backend stand-in and saves its address as the app's server ("base_url"). */
    public static StubServer startServer() throws Exception {
        StubServer server = new StubServer();
        String url = server.start();
        SharedPrefs.putStringValue("base_url", url.substring(0, url.length() - 1));
        return server;
    }

    /**
     * A new process of the app, started with the settings saved so far (server, consent): the
     * app's own singletons and once-per-process flags start empty (the test runner renews the
     * Application and the framework for each test, not the app's static state), the runtime's
     * uncaught-exception handler is the default one, and the Application starts again.
     */
    public static void newProcess() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME_HANDLER);
        set("org.greenrobot.eventbus.EventBus", "defaultInstance", null);
        set("com.zhy.http.okhttp.OkHttpUtils", "mInstance", null);
        Object starter = get("app.core.App$InstanceHolder", "instance");
        Field initialized = starter.getClass().getDeclaredField("initialized");
        initialized.setAccessible(true);
        initialized.set(starter, false);
        set("app.core.AppUpdateManager", "instance", null);
        set("app.core.AppUpdateManager", "checkUrl", null);
        set("app.core.LoginHelper", "homeLaunched", false);
        set("app.core.ReportUploader", "uploadingCrashLog", false);
        set("app.core.AppConfigLoader", "x5Installing", false);
        set("app.core.AppConfigLoader", "x5RetryCount", 0);
        set("app.core.AppConfigLoader", "lastBaseUrl", null);
        ((java.util.Map<?, ?>) get("app.core.AppConfigLoader", "configCache")).clear();
        ((java.util.Map<?, ?>) get("app.core.AppConfigLoader", "lastRequestTime")).clear();
        set("app.x5.download.X5DownloadHelper", "INSTANCE", newInstance("app.x5.download.X5DownloadHelper"));
        set("app.x5.download.X5DownloadHelper", "onlineModel", "");
        set("app.x5.download.X5DownloadHelper", "defaultChromeVersion", 90);
        set("app.x5.download.X5DownloadHelper", "deviceModel", "");
        ((Map<?, ?>) get("com.brinovik.prevention.download.DownloadService", "callbacks")).clear();
        // JobIntentService keeps one enqueuer per service, bound to the job scheduler of the process it was made in
        ((Map<?, ?>) get("androidx.core.app.JobIntentService", "sClassWorkEnqueuer")).clear();
        // the Tencent library holds the install listener the app gave it last (its own stay: its thread still runs)
        QbSdk.setTbsListener(null);
        set("com.brinovik.module_hybird.http.RetrofitManager", "retrofit", null);
        set("com.brinovik.module_hybird.webview.ocr.OcrModelManager", "instance", null);
        Application app = RuntimeEnvironment.getApplication();
        app.onTerminate();
        app.onCreate();
    }

    /** Fails the test when the app's code threw on one of its own threads (on a device the process would end). */
    public static void assertNothingUncaught() {
        synchronized (UNCAUGHT) {
            if (!UNCAUGHT.isEmpty()) throw new AssertionError("uncaught on a background thread", UNCAUGHT.get(0));
        }
    }

    /** The uncaught exceptions so far, taken by a test that expects them. */
    public static List<Throwable> takeUncaught() {
        synchronized (UNCAUGHT) {
            List<Throwable> taken = new ArrayList<>(UNCAUGHT);
            UNCAUGHT.clear();
            return taken;
        }
    }

    /** Runs the services the app started since the last call, as the device would. */
    public static void runStartedServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
                Robolectric.buildService(cls, intent).create().startCommand(0, 1);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * A device with a screen lock, the route cache an installed APK leaves for the router, and the
     * runtime's default handler of uncaught exceptions (never null on a device).
     */
    public static Application installDevice() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Thread.setDefaultUncaughtExceptionHandler(RUNTIME_HANDLER);
        UNCAUGHT.clear();
        shadowOf(app.getSystemService(KeyguardManager.class)).setIsDeviceSecure(true);
        Set<String> names = new TreeSet<>();
        for (String f : new File("target/classes/com/alibaba/android/arouter/routes").list()) {
            if (f.endsWith(".class") && !f.contains("$$Group$$")) names.add(ROUTES + f.substring(0, f.length() - 6));
        }
        PackageInfo pi = app.getPackageManager().getPackageInfo(app.getPackageName(), 0);
        app.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                .putStringSet("ROUTER_MAP", names)
                .putString("LAST_VERSION_NAME", pi.versionName)
                .putInt("LAST_VERSION_CODE", pi.versionCode)
                .commit();
        // the Application already ran ARouter.init on an empty cache: let the router read it again
        set("com.alibaba.android.arouter.launcher._ARouter", "hasInit", false);
        set("com.alibaba.android.arouter.launcher.ARouter", "hasInit", false);
        Method clear = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredMethod("clear");
        clear.setAccessible(true);
        clear.invoke(null);
        ARouter.init(app);
        // ButterKnife's click debounce is process-wide; a new process starts with clicks enabled
        set("butterknife.internal.DebouncingOnClickListener", "enabled", true);
        // FileProvider keeps the folders of the first device it served; each test has a new device
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        return app;
    }

    private static void set(String cls, String field, Object value) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, value);
    }

    private static Object get(String cls, String field) throws Exception {
        Field f = Class.forName(cls).getDeclaredField(field);
        f.setAccessible(true);
        return f.get(null);
    }

    private static Object newInstance(String cls) throws Exception {
        Constructor<?> c = Class.forName(cls).getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    /** Runs the main looper and lets background work (HTTP, timers) finish, for about {@code ms}. */
    public static void settle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** A tap on the view; the main looper then runs what the tap posted (ButterKnife re-enables clicks so). */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the app asked for, created and resumed, or null. */
    public static Activity next() {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null || intent.getComponent() == null) return null;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts a person sees: the visible text views of the screen and of a dialog over it. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.length() > 0) out.add(t.toString());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }

    /**
     * Logs in as the login screen does: the server from "base_url" as the global domain, the
     * password sent; when the server accepts it, the account and the login are saved and the
     * user's details loaded. Returns the server's answer.
     */
    public static LoginInfo logIn(String username, String password) {
        return logIn(username, password, null);
    }

    /** {@link #logIn(String, String)} into the org {@code orgId} of the user's orgs. */
    public static LoginInfo logIn(String username, String password, String orgId) {
        Application app = RuntimeEnvironment.getApplication();
        RetrofitUrlManager.getInstance().setGlobalDomain(SharedPrefs.getStringValue("base_url"));
        IRepositoryManager repo = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager();
        LoginInfo info = AuthCenterHelper.login(repo.obtainRetrofitService(AuthApi.class), username, password, orgId, null, null)
                .blockingFirst();
        if ("ok".equals(info.getStatus())) {
            AccountUtil.saveAccount(app, username, password);
            LoginHelper.saveLogin(info);
            UserInfoStore.getInstance().setUserInfoDetails(
                    repo.obtainRetrofitService(UserApi.class).getCurrentUser().blockingFirst().getData());
        }
        return info;
    }
}
