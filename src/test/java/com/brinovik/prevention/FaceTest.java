package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.camera.lifecycle.ProcessCameraProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.core.AuthCenterHelper;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.face.activity.FaceRegisterActivity;
import com.jess.arms.integration.IRepositoryManager;
import com.jess.arms.utils.ArmsUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import app.base.SharedPrefs;
import app.core.LoginHelper;
import app.network.ApiService2;
import app.network.api.UserApi;
import backend.StubServer;
import face.client.FaceClient;
import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

/**
 * Face registration and face login against the server stand-in's face server; the camera shows
 * image files of a face (a skin-coloured block with dark features).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FaceTest {
    private StubServer server;
    private Application app;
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
        Field retrofit = FaceClient.class.getDeclaredField("retrofit");
        retrofit.setAccessible(true);
        retrofit.set(null, null);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        faceA = face("a.png", false);
        faceB = face("b.png", true);
    }

    @After
    public void tearDown() {
        ProcessCameraProvider.setFrameSource();
        server.stop();
    }

    @Test
    public void registeringAFaceEnrollsItAndBindsTheImageToTheUser() throws Exception {
        login("zhangwei", "Zw@123456", null);
        ProcessCameraProvider.setFrameSource(faceA);

        ARouter.getInstance().build("/face/FaceRegisterActivity").navigation();
        Activity register = AppHost.next();
        assertEquals(FaceRegisterActivity.class, register.getClass());
        View button = register.findViewById(com.brinovik.face.R.id.bt_register);
        until(() -> button.getVisibility() == View.VISIBLE, 5000);
        button.performClick();
        String done = register.getString(com.brinovik.face.R.string.regist_suc);
        until(() -> AppHost.texts(register).contains(done), 10000);
        click(register.getString(com.brinovik.face.R.string.sure));

        assertTrue(register.isFinishing());
        assertEquals(802, shadowOf(register).getResultCode());
        assertEquals(200, shadowOf(register).getResultIntent().getIntExtra("code", 0));
        assertTrue(server.requests().contains("POST /api/v1/recognition/faces"));
        assertTrue(server.requests().contains("PUT /sys/face"));
        // the app reloaded the user: the bound image is the user's face now
        until(() -> server.requests().contains("POST /api/v1/update/userInfo/U1001"), 5000);
        assertNotNull(UserInfoStore.getInstance().getFaceRegisterInfo().getFacial());
    }

    /** Logs in as the app does after a password login: the login info, then the user's details. */
    private void login(String username, String password, String orgId) {
        IRepositoryManager repository = ArmsUtils.obtainAppComponentFromContext(app).repositoryManager();
        LoginInfo info = AuthCenterHelper.login(repository.obtainRetrofitService(ApiService2.class),
                username, password, orgId, null, null).blockingFirst();
        LoginHelper.saveLogin(info);
        UserInfoStore.getInstance().setUserInfoDetails(
                repository.obtainRetrofitService(UserApi.class).getCurrentUser().blockingFirst().getData());
    }

    /** A camera picture of a face: a skin-coloured block with dark eyes and mouth, or another face. */
    private File face(String name, boolean other) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(480, 640, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(40, 60, 110));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.rgb(224, 172, 140));
        canvas.drawRoundRect(new RectF(140, 200, 340, 460), 30, 30, paint);
        paint.setColor(Color.rgb(20, 20, 20));
        if (other) {
            canvas.drawRect(160, 300, 320, 325, paint);
            canvas.drawOval(new RectF(220, 360, 260, 420), paint);
            canvas.drawRect(170, 420, 230, 435, paint);
        } else {
            canvas.drawOval(new RectF(170, 270, 220, 300), paint);
            canvas.drawOval(new RectF(260, 270, 310, 300), paint);
            canvas.drawRect(190, 390, 290, 410, paint);
        }
        File file = new File(app.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the app until the condition holds, at most about {@code ms}. */
    private static void until(BooleanSupplier condition, long ms) throws InterruptedException {
        for (long t = 0; t < ms && !condition.getAsBoolean(); t += 100) {
            AppHost.settle(100);
        }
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

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = find(g.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
