/*
 * Drives the app's face flows end to end under Robolectric. Each test logs a user in through
 * AppHost and enrols a generated face picture through the registration screen. It then exercises
 * face login, choosing between matched users, device registration, the password fallback, the
 * upload of recognition records, and the face settings and info screens. setUp points both the
 * Retrofit global domain and the face server preference at the test server and clears the face
 * client's cached Retrofit. Helpers find dialog views by their shown text, and until advances the
 * app 100 ms at a time. startedForResult stores the intent it launched in requested, which
 * returnResult later hands back, so the two must be called in that order.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovik.commonsdk.core.RouterHub;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.brinovik.commonsdk.utils.UrlUtils;
import com.brinovik.face.activity.FaceRecognizeActivity;
import com.brinovik.face.activity.FaceRegisterActivity;
import com.brinovik.face.activity.LoginFaceRecognizeActivity;
import com.brinovik.prevention.mvp.ui.activity.FaceInfoActivity;
import com.brinovik.prevention.mvp.ui.activity.FaceSettingActivity;
import com.brinovik.prevention.mvp.ui.activity.LoginFaceActivity;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;
import com.brinovik.prevention.mvp.ui.activity.SplashActivity;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.base.SharedPrefs;
import app.core.LoginHelper;
import app.facecheck.LogManager;
import backend.StubServer;
import face.client.FaceClient;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * Face registration, face login and face settings against the server stand-in's face server. The
 * camera shows image files of a face: a skin-coloured block with dark eyes and mouth (A), or with
 * other features (B). The face server recognises a face by its likeness to the enrolled images.
 * Graphics run native here: the face chain turns and crops camera frames with a Matrix.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTest {
    /**
     * Started fresh for each test; the tests assert on its recorded requests and face records.
     */
    private StubServer server;
    private Application app;
    /**
     * PNG files written to the app's cache directory in setUp: faceA is the face that gets
     * enrolled, and faceB is a different drawing that must not match it.
     */
    private File faceA;
    private File faceB;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = AppHost.installDevice();
        String url = server.baseUrl();
        RetrofitUrlManager.getInstance().setGlobalDomain(url.substring(0, url.length() - 1));
        // the face server address is the app's own setting; the app reads it once per process
        SharedPrefs.putStringValue("face_server", url);
        // The static retrofit field is nulled so the face client does not keep an instance built
        // for an earlier test's server; the next face call must build it again from the
        // face_server value just stored.
        Field retrofit = FaceClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        // Granted for the whole class; the test that needs the camera refused takes the permission
        // back itself.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        faceA = face("a.png", false);
        faceB = face("b.png", true);
    }

    @After
    public void tearDown() {
        // Calling setFrameSource with no images drops the pictures this test chose, so they do not
        // carry into the next test in the same process.
        ProcessCameraProvider.setFrameSource();
        server.stop();
        AppHost.assertNothingUncaught();
    }

    @Test
    public void registeringAFaceEnrollsItAndBindsTheImageToTheUser() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");

        Activity register = register(faceA);

        // The shadow keeps what the screen passed to setResult, so the code and its extra are
        // still readable after the screen has finished.
        assertEquals(802, shadowOf(register).getResultCode());
        assertEquals(200, shadowOf(register).getResultIntent().getIntExtra("code", 0));
        // Enrolment must reach two places: the face server receives the face, and the backend gets
        // the PUT that ties the face to the user.
        assertTrue(server.requests().contains("POST /api/v1/recognition/faces"));
        assertTrue(server.requests().contains("PUT /sys/face"));
        // the app reloaded the user from the server: the user's face is the uploaded image now
        String facial = UserInfoStore.getInstance().getFaceRegisterInfo().getFacial();
        assertNotNull(facial);
        // The stored facial id is downloaded through the file endpoint with the session token
        // query; decoding it as a bitmap shows that an image was bound, not some other payload.
        try (InputStream image = new URL(server.baseUrl() + "sys/file/download/" + facial + UrlUtils.getTokenQuery()).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(image));
        }
    }

    @Test
    public void faceLoginFromTheSplashLogsTheEnrolledUserInAndOpensTheHome() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        register(faceA);
        // Face is chosen as the fast login type and the login cache is cleared, so the splash must
        // take the face path instead of reusing the session from AppHost.logIn.
        SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_face");
        LoginHelper.clearLoginCache();

        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // One second of app time lets the splash move on before its next screen is taken.
        AppHost.settle(1000);
        Activity loginFace = AppHost.next();
        assertEquals(LoginFaceActivity.class, loginFace.getClass());
        // LoginFaceActivity opens the recognizer for a result; startedForResult builds that screen
        // and remembers the request.
        Activity recognize = startedForResult(loginFace);
        assertEquals(LoginFaceRecognizeActivity.class, recognize.getClass());
        until(recognize::isFinishing, 30000);
        // Code 1004 is the result that every successful recognition in this class is expected to
        // end with.
        assertEquals(1004, shadowOf(recognize).getResultCode());
        // Robolectric delivers nothing to the login screen on its own, so the result is handed
        // over here; without it, no home would start.
        returnResult(loginFace, recognize);

        // This wait only catches a new start because startedForResult has already taken the
        // recognizer's start off the application queue.
        until(() -> shadowOf(app).peekNextStartedActivity() != null, 30000);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertFalse(TextUtils.isEmpty(SharedPrefs.getStringValue("token")));
        assertEquals("zhangwei", UserInfoStore.getInstance().getUserInfoDetails().getUser().getUserName());
    }

    @Test
    public void switchingTheCameraOfTheFaceLoginWithoutCameraPermissionKeepsTheScreen() throws Exception {
        // The permission granted in setUp is taken back, so the switch has no camera to reach.
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        ARouter.getInstance().build("/face/LoginFaceRecognizeActivity").navigation();
        Activity recognize = AppHost.next();
        AppHost.settle(500);

        recognize.findViewById(R.id.switchCamera).performClick();

        assertFalse(recognize.isFinishing());
    }

    @Test
    public void twoUsersEnrolledWithTheSameFaceAreOfferedAsAChoice() throws Exception {
        // The same picture is enrolled for two users, the second in another organisation, so
        // recognition matches more than one user.
        AppHost.logIn("zhangwei", "Zw@123456");
        register(faceA);
        AppHost.logIn("lina", "Ln@654321", "ORG002");
        register(faceA);

        ARouter.getInstance().build("/face/LoginFaceRecognizeActivity").navigation();
        Activity recognize = AppHost.next();
        // The choice dialog lists the organisations of the matched users; the test waits for one
        // name and then checks that the other is listed too.
        until(() -> AppHost.texts(recognize).contains("西川物流有限公司"), 30000);
        assertTrue(AppHost.texts(recognize).contains("东港化工有限公司"));
        // clickItem climbs from the label to the whole row before clicking; the confirm button in
        // the same dialog then ends the choice.
        clickItem("西川物流有限公司");
        click(recognize.getString(R.string.confirm));

        until(recognize::isFinishing, 30000);
        assertEquals(1004, shadowOf(recognize).getResultCode());
        // The result extra is a JSON string of the chosen user, read here with fastjson.
        JSONObject user = JSON.parseObject(shadowOf(recognize).getResultIntent().getStringExtra("result"));
        assertEquals("lina", user.getString("userName"));
        assertEquals("ORG003", user.getString("orgId"));
    }

    @Test
    public void faceLoginOnAnotherDeviceRegistersTheDeviceAfterThePassword() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        register(faceA);
        // A new device id makes this device unknown, and the test expects the device registration
        // to follow the password typed below.
        SharedPrefs.putStringValue("android_device_uuid", "second-phone");

        ARouter.getInstance().build("/face/LoginFaceRecognizeActivity").navigation();
        Activity recognize = AppHost.next();
        // The latest dialog alone does not end the wait; it must also hold the password field.
        until(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.et_password) != null, 30000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The user name is already filled in for the recognised face; only the password is typed.
        assertEquals("zhangwei", ((EditText) dialog.findViewById(R.id.et_username)).getText().toString());
        ((EditText) dialog.findViewById(R.id.et_password)).setText("Zw@123456");
        dialog.findViewById(R.id.tv_confirm).performClick();

        until(recognize::isFinishing, 30000);
        assertEquals(1004, shadowOf(recognize).getResultCode());
        assertTrue(server.requests().contains("POST /api/v1/device/register"));
    }

    @Test
    public void aFaceNeverEnrolledIsRefusedAndThePasswordFallbackLogsIn() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        register(faceA);
        // The camera now shows faceB, which was never enrolled, while faceA stays registered.
        ProcessCameraProvider.setFrameSource(faceB);

        ARouter.getInstance().build("/face/FaceRecognizeActivity").navigation();
        Activity recognize = AppHost.next();
        assertEquals(FaceRecognizeActivity.class, recognize.getClass());
        String failed = recognize.getString(R.string.recognition_fail);
        until(() -> AppHost.texts(recognize).contains(failed), 30000);
        // click searches only the latest dialog, so the password option must sit in the dialog
        // shown after the failure.
        click(recognize.getString(R.string.password_query));
        Dialog fallback = ShadowDialog.getLatestDialog();
        ((EditText) fallback.findViewById(R.id.et_username)).setText("zhangwei");
        ((EditText) fallback.findViewById(R.id.et_password)).setText("Zw@123456");
        fallback.findViewById(R.id.tv_confirm).performClick();

        until(recognize::isFinishing, 30000);
        // A password login through the fallback ends the screen with the same code as a recognised
        // face.
        assertEquals(1004, shadowOf(recognize).getResultCode());
        JSONObject user = JSON.parseObject(shadowOf(recognize).getResultIntent().getStringExtra("result"));
        assertEquals("zhangwei", user.getString("userName"));
    }

    @Test
    public void aRecognitionIsRecordedAndTheHomeUploadsThePendingRecords() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        register(faceA);

        ARouter.getInstance().build("/face/FaceRecognizeActivity").navigation();
        Activity recognize = AppHost.next();
        until(recognize::isFinishing, 30000);
        assertEquals(1004, shadowOf(recognize).getResultCode());
        // Opened read-write because the test later inserts a row and polls for deletions through
        // this same handle.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("recognition.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        try (Cursor c = db.rawQuery("SELECT user_id, recognition_result FROM recognition_records", null)) {
            assertTrue(c.moveToFirst());
            assertEquals("zhangwei", c.getString(0));
        }

        // the home screen sends what is pending when it opens; a record stored meanwhile waits for the next upload
        LogManager.getInstance().init((FragmentActivity) recognize);
        // Inserted right after the upload starts, with upload_status 0, so this row must still be
        // in the table after the uploaded rows are gone.
        db.execSQL("INSERT INTO recognition_records (user_id, upload_status) VALUES ('lisi', 0)");
        until(() -> !server.faceRecords().isEmpty(), 30000);
        // Uploaded rows are deleted, so the recognised user's count falls to zero, and the single
        // row left is the one inserted above.
        until(() -> DatabaseUtils.longForQuery(db, "SELECT COUNT(*) FROM recognition_records WHERE user_id = 'zhangwei'", null) == 0, 30000);
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "recognition_records"));
        JsonObject record = server.faceRecords().get(0);
        assertEquals("zhangwei", record.get("userCode").getAsString());
        assertEquals("成功", record.get("identifyResults").getAsString());
        // The enrolled face shown again must be reported with a similarity of at least 0.96.
        assertTrue(record.get("identifySimilarity").getAsFloat() >= 0.96f);
    }

    @Test
    public void turningFaceLoginOnChecksThePasswordAndOpensRegistration() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        // With the saved account removed, the password can only be stored again through the
        // settings password check.
        AccountUtil.removeAccount(app, "zhangwei");

        Activity setting = openFaceSetting();
        typePassword(setting, "Zw@123456");
        until(() -> shadowOf(app).peekNextStartedActivity() != null, 30000);

        assertEquals("Zw@123456", AccountUtil.getPassword(app, "zhangwei"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(FaceRegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("yzgc_type_face", SharedPrefs.getStringValue("yzgc_login_fast_type"));
    }

    @Test
    public void aWrongPasswordInFaceSettingsOpensNoRegistration() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        AccountUtil.removeAccount(app, "zhangwei");

        Activity setting = openFaceSetting();
        typePassword(setting, "wrong-password");
        // The toast text is compared literally with the app's wrong-password message.
        until(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()), 30000);

        // Null means nothing was started, so a refused password opens no registration.
        assertNull(shadowOf(app).getNextStartedActivity());
        // The password is checked through the server endpoint, and that request must have been
        // sent.
        assertTrue(server.requests().contains("POST /sys/user/checkPassword"));
    }

    @Test
    public void faceInfoShowsTheRegisteredFaceAndRetakingAsksThePassword() throws Exception {
        AppHost.logIn("zhangwei", "Zw@123456");
        register(faceA);
        String facial = UserInfoStore.getInstance().getFaceRegisterInfo().getFacial();

        Activity info = Robolectric.buildActivity(FaceInfoActivity.class).setup().get();
        AppHost.settle(500);
        assertTrue(AppHost.texts(info).containsAll(Arrays.asList("张伟", "zhangwei")));
        // The date shown must equal the update date of the first face entry in the stored user
        // details.
        assertTrue(AppHost.texts(info).contains(UserInfoStore.getInstance().getUserInfoDetails().getFace().get(0).getUpdateDate()));
        // The screen fetches the picture bound at registration by its facial id.
        until(() -> server.requests().contains("GET /sys/file/download/" + facial), 30000);

        // The retake button asks for the password in a dialog with an et_input field, not the
        // et_password field the other dialogs use.
        info.findViewById(R.id.btn_test_facefinger).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_input)).setText("Zw@123456");
        dialog.findViewById(R.id.tv_confirm).performClick();
        until(() -> shadowOf(app).peekNextStartedActivity() != null, 30000);
        assertEquals(FaceRegisterActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /** The face settings screen, its switch turned on and the "set up face" prompt confirmed. */
    private Activity openFaceSetting() {
        ARouter.getInstance().build(RouterHub.FaceSettingActivity).navigation();
        Activity setting = AppHost.next();
        assertEquals(FaceSettingActivity.class, setting.getClass());
        setting.findViewById(R.id.switch_face).performClick();
        click(setting.getString(R.string.confirm));
        return setting;
    }

    /** Types the password into the password check and confirms it. */
    private void typePassword(Activity setting, String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The bind hint must be on screen before typing, so the latest dialog is the password
        // check and not the prompt confirmed just before.
        assertTrue(AppHost.texts(setting).contains(setting.getString(R.string.face_pwd_bind_hint)));
        ((EditText) dialog.findViewById(R.id.et_password)).setText(password);
        dialog.findViewById(R.id.tv_confirm).performClick();
    }

    /** Opens the registration screen by its route, takes the picture and confirms the result. */
    private Activity register(File image) throws Exception {
        // From here on the camera frames come from this image file.
        ProcessCameraProvider.setFrameSource(image);
        ARouter.getInstance().build("/face/FaceRegisterActivity").navigation();
        Activity register = AppHost.next();
        assertEquals(FaceRegisterActivity.class, register.getClass());
        View button = register.findViewById(R.id.bt_register);
        // The register button is only clicked once it is visible; waiting on it gives the face
        // chain time to work on frames.
        until(() -> button.getVisibility() == View.VISIBLE, 30000);
        button.performClick();
        String done = register.getString(R.string.regist_suc);
        until(() -> AppHost.texts(register).contains(done), 30000);
        // Confirming the success dialog finishes the screen, which is checked right after.
        click(register.getString(R.string.sure));
        assertTrue(register.isFinishing());
        // the face server learns the user's orgs once the app has reloaded the user
        String update = "POST /api/v1/update/userInfo/" + SharedPrefs.getStringValue("userid");
        until(() -> server.requests().contains(update), 30000);
        return register;
    }

    /** The screen this one started for a result, created and resumed. */
    private Activity startedForResult(Activity from) {
        ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for a result", started);
        requested = started.intent;
        // The application records the same start; taking it here keeps later waits on
        // peekNextStartedActivity from stopping on this screen instead of the next one.
        shadowOf(app).getNextStartedActivity(); // the same start as the application saw it
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(started.intent.getComponent().getClassName());
            // setup creates, starts and resumes the screen with the original intent, so it reads
            // the extras its caller put in.
            return Robolectric.buildActivity(cls, started.intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Set by startedForResult and read by returnResult; receiveResult is given this same intent so
     * the receiving screen can match the result to its request.
     */
    private Intent requested;

    /** Hands the finished screen's result to the screen that asked for it. */
    private void returnResult(Activity to, Activity finished) {
        shadowOf(to).receiveResult(requested, shadowOf(finished).getResultCode(),
                shadowOf(finished).getResultIntent());
    }

    /** A camera picture of a face: a skin-coloured block with dark eyes and mouth, or another face. */
    private File face(String name, boolean other) throws Exception {
        // A 480 by 640 portrait frame; the face block spans 140 to 340 across and 200 to 460 down,
        // 200 by 260 pixels near the middle.
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 60, 110));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawRoundRect(new RectF(140, 200, 340, 460), 30, 30, paint);
        paint.setColor(Color.rgb(20, 20, 20));
        // B keeps the same block but has one bar across instead of two eyes, an oval in the middle
        // and a short mouth off to the left.
        if (other) {
            canvas.drawRect(160, 300, 320, 325, paint);
            canvas.drawOval(new RectF(220, 360, 260, 420), paint);
            canvas.drawRect(170, 420, 230, 435, paint);
        } else {
            // A has two eye ovals side by side in rows 270 to 300 and a wide mouth bar in rows 390
            // to 410.
            canvas.drawOval(new RectF(170, 270, 220, 300), paint);
            canvas.drawOval(new RectF(260, 270, 310, 300), paint);
            canvas.drawRect(190, 390, 290, 410, paint);
        }
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored and the file keeps the exact
            // pixels drawn.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the app until the condition holds, at most about {@code ms}. */
    private static void until(BooleanSupplier condition, long ms) throws InterruptedException {
        // Each pass runs the app for 100 ms; with ms set to 30000 that is at most 300 passes, and
        // the loop stops as soon as the condition holds.
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 100) {
            AppHost.settle(100);
        }
        // The condition is checked once more after the loop, so a condition first met by the last
        // run still passes.
        assertTrue("not reached in " + ms + " ms", condition.getAsBoolean());
    }

    /** Taps the view showing this text in the dialog on top. */
    private static void click(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        view.performClick();
    }

    /** Taps the list row showing this text in the dialog on top. */
    private static void clickItem(String text) {
        View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        assertNotNull("no \"" + text + "\" in the dialog", view);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }

    private static View find(View v, String text) {
        // A hidden or gone view ends the search of its whole subtree, so text in an invisible part
        // never matches.
        if (v.getVisibility() != View.VISIBLE) return null;
        // contentEquals compares characters, so styled text matches a plain string with the same
        // letters.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The search is depth first in child order, and the first match wins when a text
            // appears twice.
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
