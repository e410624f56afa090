/*
 * Checks the fingerprint quick login reached from the splash, and the app's confirm dialog screen.
 * setUp makes the platform report fingerprint hardware with one enrolled finger and biometric
 * authentication available. It also saves the account with its password and chooses fingerprint as
 * the fast login type, so the splash leads to FingerPrintActivity. Tests then resolve the current
 * biometric prompt session as a success or a failure. They check the token request, the stored
 * token and the next screen.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.hardware.biometrics.BiometricManager;
import android.hardware.fingerprint.FingerprintManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brinovik.commonsdk.biometric.FingerPrintActivity;
import com.brinovik.commonsdk.utils.AccountUtil;
import com.brinovik.commonsdk.view.avtivity.DialogActivity;
import com.brinovik.prevention.mvp.ui.activity.MainActivity;
import com.brinovik.prevention.mvp.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBiometricManager;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import app.base.SharedPrefs;
import backend.StubServer;

/**
 * Fingerprint login from the splash: the device has an enrolled fingerprint, the account and its
 * password are saved from an earlier login, and the user chose fingerprint as the quick login.
 */
@RunWith(RobolectricTestRunner.class)
public class FingerprintTest {
    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = AppHost.installDevice();
        // Both the fingerprint manager and the biometric manager are set up, so whichever one the
        // app asks finds a usable sensor.
        ShadowFingerprintManager sensor = Shadow.extract(app.getSystemService(FingerprintManager.class));
        sensor.setIsHardwareDetected(true);
        sensor.setDefaultFingerprints(1);
        ShadowBiometricManager biometrics = Shadow.extract(app.getSystemService(BiometricManager.class));
        biometrics.setCanAuthenticate(true);
        // No password is typed in these tests, so the login after a recognised finger relies on
        // this saved account.
        AccountUtil.saveAccount(app, "zhangwei", "Zw@123456");
        SharedPrefs.putStringValue("username", "zhangwei");
        SharedPrefs.putStringValue("yzgc_login_fast_type", "yzgc_type_finger");
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    @Test
    public void aRecognisedFingerLogsInWithTheSavedAccount() throws Exception {
        openFingerprintScreen();

        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // Polls at most 300 times for 100 ms, about 30 seconds, until some screen has been
        // started.
        for (int t = 0; t < 300 && shadowOf(app).peekNextStartedActivity() == null; t++) AppHost.settle(100);

        assertFalse(TextUtils.isEmpty(SharedPrefs.getStringValue("token")));
        assertTrue(server.requests().contains("POST /sys/auth/token"));
        Intent home = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
    }

    @Test
    public void anUnknownFingerStaysOnTheScreen() throws Exception {
        Activity finger = openFingerprintScreen();

        // Fails the prompt's current session once.
        ShadowBiometricPrompt.failCurrentSessionOnce();
        AppHost.settle(1000);

        // The toast has its own view, so its text is read from the first text view inside it.
        assertEquals("认证失败，请重试", toastText(ShadowToast.getLatestToast().getView()));
        assertFalse(finger.isFinishing());
        // With no token request and no started screen, a failed finger does not log in.
        assertFalse(server.requests().contains("POST /sys/auth/token"));
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void theConfirmDialogScreenClosesAfterConfirm() {
        DialogActivity.startDialog(app, "指纹已失效，请重新录入", false, null);
        Activity dialog = AppHost.next();
        assertTrue(AppHost.texts(dialog).contains("指纹已失效，请重新录入"));

        // The sure string comes from the common SDK's resources, where DialogActivity lives.
        click(dialog.getWindow().getDecorView(), dialog.getString(com.brinovik.commonsdk.R.string.sure));

        assertTrue(dialog.isFinishing());
    }

    /**
     * Returns what performClick returns for the first view whose text matches, searched depth
     * first; unlike the finder in the face tests, this one also looks into hidden views.
     */
    private static boolean click(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.performClick();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    /** The text the app's toast shows (its own view with a text view). */
    private static String toastText(View view) {
        // The first text view found depth first is taken as the toast text, even if empty; the
        // result is null when the view holds no text view.
        if (view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = toastText(((ViewGroup) view).getChildAt(i));
                if (text != null) return text;
            }
        }
        return null;
    }

    private Activity openFingerprintScreen() throws Exception {
        Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        // One second for the splash to route; the extra half second gives the fingerprint screen
        // time to show its prompt before a test acts on the session.
        AppHost.settle(1000);
        Activity finger = AppHost.next();
        assertEquals(FingerPrintActivity.class, finger.getClass());
        AppHost.settle(500);
        return finger;
    }
}
