/*
 * Robolectric tests of the account screens, each run against a new StubServer and device set up by
 * AppHost and torn down with a check that no background thread threw. Tests open screens through
 * the router, drive them with AppHost.click, tap and settle, and then check both what the screen
 * shows and what the stub server, SharedPrefs or UserInfoStore keep. The signature tests feed a
 * fixed stroke to the pad with draw, and the profile tests first log in and load the user's
 * extension through logInWithUserExt.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.brinovik.commonsdk.view.widget.sgin.view.LinePathView;
import com.brinovik.module_hybird.mvp.ui.activity.WebPureActivity;
import com.brinovik.prevention.mvp.ui.activity.AboutUsActivity;
import com.brinovik.prevention.mvp.ui.activity.HistoryVersionActivity;
import com.brinovik.prevention.mvp.ui.activity.MyInfoActivity;
import com.brinovik.prevention.mvp.ui.activity.PrivacyActivity;
import com.brinovik.prevention.mvp.ui.activity.PrivateAgreementActivity;
import com.brinovik.prevention.mvp.ui.activity.SetAccountActivity;
import com.brinovik.prevention.mvp.ui.activity.SiginActivity;
import com.brinovik.prevention.mvp.ui.activity.SiginUpdateActivity;
import com.brinovik.prevention.mvp.ui.activity.UserSettingActivity;
import com.google.gson.JsonObject;
import com.jess.arms.integration.EventMessage;
import com.jess.arms.utils.ArmsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.base.SharedPrefs;
import app.network.api.FileApi;
import app.privacy.PrivacyUrls;
import backend.StubServer;

/** Account settings, profile and avatar, fast-login setup, signature, agreements, version history. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // startServer stores the stub's address as "base_url", which AppHost.logIn reads as the
        // global domain.
        server = AppHost.startServer();
        // Without it the router keeps the empty route cache the Application read at startup, so
        // open would start no screen.
        AppHost.installDevice();
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    /** Opens a route as the app's screens do and returns the screen it started. */
    static Activity open(String path) {
        ARouter.getInstance().build(path).navigation();
        // Null when the route started nothing, so the callers' class checks then fail with a
        // NullPointerException rather than a mismatch.
        return AppHost.next();
    }

    /** Taps the visible view that shows this text (the buttons of the app's confirm dialogs). */
    static void tap(View root, String text) {
        // Needs the exact text on a shown view, and the walk goes on after a hit, so every visible
        // view with that text is clicked.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
            AppHost.click(root);
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                tap(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        return dialog;
    }

    @Test
    public void setAccountSavesSwitchesAndFaceServer() throws Exception {
        SharedPrefs.putBooleanValue("webview_debug", true);
        Activity activity = open("/app/SetAccountActivity");
        assertEquals(SetAccountActivity.class, activity.getClass());
        assertTrue(AppHost.texts(activity).contains(activity.getString(R.string.fast_close)));

        // One click must store true, so each switch starts off on a new device and saves as soon
        // as it changes.
        AppHost.click(activity.findViewById(R.id.switch_state));
        assertTrue(SharedPrefs.getBooleanValue("IS_H5_HOME"));
        AppHost.click(activity.findViewById(R.id.switch_state_cache));
        assertTrue(SharedPrefs.getBooleanValue("IS_H5_CACHE"));

        ((EditText) activity.findViewById(R.id.et_face_sever)).setText("http://face.local:8090/");
        assertEquals("http://face.local:8090/", SharedPrefs.getStringValue("face_server"));
    }

    @Test
    public void aboutUsShowsTheVersion() {
        Activity settings = open("/app/SetAccountActivity");
        AppHost.click(settings.findViewById(R.id.rl_about_us));
        Activity about = AppHost.next();
        assertEquals(AboutUsActivity.class, about.getClass());
        assertTrue(AppHost.texts(about).contains(about.getString(R.string.version) + "V1.4.59(115)"));
    }

    @Test
    public void agreementLinksOpenTheWebPage() {
        Activity privacy = open("/app/PrivacyActivity");
        assertEquals(PrivacyActivity.class, privacy.getClass());
        TextView text = privacy.findViewById(R.id.tv_privacy);
        // The first span found must open the user agreement.
        ClickableSpan[] links = ((Spanned) text.getText()).getSpans(0, text.length(), ClickableSpan.class);
        links[0].onClick(text);
        assertWebPage(PrivacyUrls.getUserAgreementUrl());

        Activity settings = open("/app/SetAccountActivity");
        AppHost.click(settings.findViewById(R.id.rl_private));
        Activity agreements = AppHost.next();
        assertEquals(PrivateAgreementActivity.class, agreements.getClass());
        AppHost.click(agreements.findViewById(2131296753));
        assertWebPage(PrivacyUrls.getPrivacyPolicyUrl());
    }

    private static void assertWebPage(String url) {
        // The web page is read as the started intent and never created; the call also removes it
        // from the started list.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebPureActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
    }

    @Test
    public void historyVersionListsTheServersVersions() throws Exception {
        // Logged in first, as the list is loaded from the server.
        AppHost.logIn("zhangwei", "Zw@123456");
        Activity activity = open("/app/HistoryVersionActivity");
        assertEquals(HistoryVersionActivity.class, activity.getClass());
        // Lets the list's HTTP call return and the main looper draw the rows.
        AppHost.settle(1500);
        List<String> texts = AppHost.texts(activity);
        assertTrue(texts.toString(), texts.containsAll(List.of("1.4.59", "修复人脸登录问题", "1.4.57")));
        assertFalse(texts.contains("2.0.1"));
        assertTrue(texts.indexOf("1.4.59") < texts.indexOf("1.4.58"));
        // Newer versions come first and parts compare as numbers: as plain text "1.4.9" would sort
        // above "1.4.57", but here 1.4.57 must come first.
        assertTrue(texts.indexOf("1.4.57") < texts.indexOf("1.4.9"));
    }

    @Test
    public void myInfoShowsTheProfileAndUploadsThePickedAvatar() throws Exception {
        // The profile screen shows fields from the user's extension, so it is loaded before the
        // screen opens.
        logInWithUserExt();
        Activity activity = open("/app/MyInfoActivity");
        assertEquals(MyInfoActivity.class, activity.getClass());
        assertTrue(AppHost.texts(activity).containsAll(List.of("张伟", "E1001", "13800001001", "东港化工有限公司", "安全员")));

        // Registered before the click so it catches the event posted once the upload ends;
        // unregistered in finally so a failure leaves no subscriber on the shared bus.
        Drawer drawer = new Drawer();
        EventBus.getDefault().register(drawer);
        try {
            // Granted up front so the tap goes straight to the picker without a permission
            // request.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            AppHost.click(activity.findViewById(R.id.rv_avator));
            Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());

            // A real 64 by 64 PNG in the screen's cache folder, so the bytes sent can be compared
            // with the file afterwards.
            File photo = new File(activity.getCacheDir(), "avatar.png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            AppHost.settle(1500);
        } finally {
            EventBus.getDefault().unregister(drawer);
        }

        // The stub keeps the uploaded file under the id it saved in the user's extension.
        String avatar = server.account().ext("zhangwei").get("avatar").getAsString();
        // The stored bytes must equal the picked file exactly, so the app sends the image without
        // re-encoding it.
        assertArrayEquals(Files.readAllBytes(new File(activity.getCacheDir(), "avatar.png").toPath()), server.account().file(avatar));
        assertEquals(avatar, UserInfoStore.getInstance().getUserExt().getAvatar());
        // The event with this code must carry the new avatar id, as the drawer listening on the
        // bus would get it.
        assertTrue(drawer.events.stream().anyMatch(e -> e.getCode() == 1192737 && avatar.equals(e.getMessage())));
    }

    @Test
    public void userSettingShowsThatThePasswordIsSetAndOpensItsChange() throws Exception {
        logInWithUserExt();
        // nothing in the app opens it (no route, README): the screen is started directly
        Activity activity = Robolectric.buildActivity(UserSettingActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), UserSettingActivity.class.getName())).setup().get();
        assertTrue(AppHost.texts(activity).containsAll(List.of("13800001001", "已设置密码")));
        AppHost.click(activity.findViewById(R.id.rl_pwd_set));
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(web.getStringExtra("url"), web.getStringExtra("url").contains("change-password"));
    }

    @Test
    public void fastLoginSetupChecksThePasswordFirst() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        // With the saved password removed, setting up fast login has to ask for it again.
        AccountUtil.removeAccount(RuntimeEnvironment.getApplication(), "zhangwei");
        Activity activity = open("/app/SetAccountActivity");
        AppHost.click(activity.findViewById(R.id.ll_fast_login));
        // btn_submit confirms the first dialog, after which a password dialog is expected.
        AppHost.click(dialog().findViewById(R.id.btn_submit));
        AppHost.settle(200);

        Dialog verify = dialog();
        ((EditText) verify.findViewById(R.id.et_password)).setText("wrong-password");
        AppHost.click(verify.findViewById(R.id.tv_confirm));
        AppHost.settle(500);
        // A wrong password stores no fast-login type; the empty string is what the unset key reads
        // as.
        assertEquals("", SharedPrefs.getStringValue("yzgc_login_fast_type"));

        AppHost.click(activity.findViewById(R.id.ll_fast_login));
        AppHost.click(dialog().findViewById(R.id.btn_submit));
        AppHost.settle(200);
        verify = dialog();
        ((EditText) verify.findViewById(R.id.et_password)).setText("Zw@123456");
        AppHost.click(verify.findViewById(R.id.tv_confirm));
        TextView label = activity.findViewById(R.id.tv_fast_login);
        // Polls up to 50 times at 100 ms, about 5 seconds, until the label switches to face login,
        // instead of one fixed wait.
        for (int i = 0; i < 50 && !activity.getString(R.string.fast_face).contentEquals(label.getText()); i++) AppHost.settle(100);
        // The right password is saved back into the account removed above.
        assertEquals("Zw@123456", AccountUtil.getPassword(activity, "zhangwei"));
        assertEquals("yzgc_type_face", SharedPrefs.getStringValue("yzgc_login_fast_type"));
        assertEquals(activity.getString(R.string.fast_face), label.getText().toString());
    }

    @Test
    public void aDrawnSignatureIsUploadedAndShownAgain() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        Activity sigin = open("/app/SiginActivity");
        assertEquals(SiginActivity.class, sigin.getClass());
        // A user with no stored signature sees save; after one is uploaded the same button reads
        // edit.
        assertEquals(sigin.getString(R.string.save), ((TextView) sigin.findViewById(R.id.bt_update)).getText().toString());

        AppHost.click(sigin.findViewById(R.id.bt_update));
        Activity update = AppHost.next();
        assertEquals(SiginUpdateActivity.class, update.getClass());
        draw(update.findViewById(R.id.sigin_view));
        AppHost.settle(2000);
        AppHost.click(update.findViewById(R.id.ll_sign_history));
        // The history dialog is opened and closed again; the signature drawn before must survive
        // it and still be saved.
        AppHost.click(dialog().findViewById(R.id.tv_photo_back));
        assertFalse(dialog().isShowing());
        AppHost.click(update.findViewById(R.id.bt_save));
        AppHost.settle(2000);

        JsonObject ext = server.account().ext("zhangwei");
        String autograph = ext.get("autograph").getAsString();
        byte[] file = server.account().file(autograph);
        // The stub must hold a non-empty file under the id saved as the user's autograph.
        assertTrue(file.length > 0);
        assertTrue(AppHost.texts(update).contains(update.getString(R.string.sign_succ)));
        // The success dialog's confirm button is found by its text, from the shared SDK's strings,
        // then pressed to finish the screen.
        tap(dialog().getWindow().getDecorView(), update.getString(com.brinovik.commonsdk.R.string.confirm));
        assertTrue(update.isFinishing());

        Activity again = open("/app/SiginActivity");
        assertEquals(again.getString(R.string.edit), ((TextView) again.findViewById(R.id.bt_update)).getText().toString());
        // Reopening must read a signature URL pointing at the stub's download of the saved file
        // id.
        assertTrue(UserInfoStore.getSiginUrl().contains("/sys/file/download/" + autograph));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aSignatureDrawnAgainAfterClearingIsSavedTrimmed() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        Activity update = open("/app/SiginUpdateActivity");
        LinePathView pad = update.findViewById(R.id.sigin_view);
        draw(pad);
        AppHost.settle(2000);
        AppHost.click(update.findViewById(R.id.bt_clear));
        draw(pad);
        AppHost.settle(2000);
        AppHost.click(update.findViewById(R.id.bt_save));
        AppHost.settle(2000);

        byte[] file = server.account().file(server.account().ext("zhangwei").get("autograph").getAsString());
        Bitmap saved = BitmapFactory.decodeByteArray(file, 0, file.length);
        // The stroke from draw spans x 20 to 140 and y 20 to 80, so a bitmap trimmed to it is
        // narrower than the pad; its corner must be fully transparent.
        assertTrue(saved.getWidth() < pad.getWidth());
        assertEquals(0, Color.alpha(saved.getPixel(0, 0)));
    }

    @Test
    public void theSignaturePadTurnsAndIsLeftWithBack() {
        Activity update = open("/app/SiginUpdateActivity");
        AppHost.click(update.findViewById(R.id.iv_switch));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, update.getRequestedOrientation());
        AppHost.click(update.findViewById(R.id.iv_back));
        assertTrue(update.isFinishing());
    }

    /** Listens for the app's events as the home screen's drawer does. */
    public static class Drawer {
        final List<EventMessage> events = new ArrayList<>();

        @Subscribe
        public void onEvent(EventMessage event) {
            events.add(event);
        }
    }

    private static void draw(LinePathView view) {
        // All events share this down time; the moves are stamped 10 ms apart and the up at 120 ms.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        // Ten moves of 12 px right and 6 px down each, from (20,20) to (140,80), where the up
        // event ends the stroke.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 20 + i * 12, 20 + i * 6, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 140, 80, 0));
    }

    /** Logged in, and the user's extension (avatar, password state) loaded as the home screen loads it. */
    private static void logInWithUserExt() {
        AppHost.logIn("zhangwei", "Zw@123456");
        // Loads the extension with a blocking call on the test thread, for the user_id saved by
        // the login and with no extra parameters.
        UserInfoStore.getInstance().setUserExt(ArmsUtils.obtainAppComponentFromContext(RuntimeEnvironment.getApplication())
                .repositoryManager().obtainRetrofitService(FileApi.class)
                .getUserExt(SharedPrefs.getStringValue("user_id"), Collections.emptyMap()).blockingFirst().getData());
    }
}
