/*
 * Robolectric tests of the app's self-update. setUp publishes a release on the stub server; each
 * test reaches home, finds the offer dialog by its text and clicks one of its buttons. downloadAll
 * then acts as the download provider: it fetches each queued request over HTTP into its
 * destination, marks it successful and registers its content URI, so the app can read and check
 * the file. startedView picks the installer intent out of the started activities.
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
import android.app.DownloadManager;
import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import backend.StubServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** App self-update: the check against the app's own version, the offer, the APK download and its MD5. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    /**
     * showing matches by substring, so this need only be part of the offer text.
     */
    private static final String OFFER = "最新版本：1.4.60";

    private StubServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = AppHost.installDevice();
        // Version code 116 and name 1.4.60; theInstalledVersionIsNotOfferedAgain sets the device
        // to the same code.
        server.platform().release(116, "1.4.60", 2, "修复隐患上报偶发闪退");
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    @Test
    public void aNewerVersionIsOfferedAtHomeDownloadedCheckedAndInstalled() throws Exception {
        AppServicesTest.startWithConsent();
        AppServicesTest.openHome();
        // Accepts the offer, so a download request must then be queued.
        click(offer(), app.getString(R.string.app_update_today));
        downloadAll();
        AppHost.settle(2500);

        // The APK must have been fetched from the stub server, and the install intent must carry
        // the APK MIME type.
        assertTrue(server.requests().contains("GET /gw/app-files/prevention-1.4.60.apk"));
        Intent install = startedView();
        assertNotNull("the APK was not handed to the installer", install);
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void anApkThatFailsItsMd5IsNotInstalled() throws Exception {
        // This MD5 does not match the served APK, so the check after the download fails: a toast
        // appears and no installer intent is started.
        server.platform().setApkMd5("0123456789abcdef0123456789abcdef");
        AppServicesTest.startWithConsent();
        AppServicesTest.openHome();
        click(offer(), app.getString(R.string.app_update_today));
        downloadAll();
        AppHost.settle(2500);

        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_update_md5_fail)));
        assertNull(startedView());
    }

    @Test
    public void ignoringTheVersionDownloadsNothingAndItIsNotOfferedAgain() throws Exception {
        AppServicesTest.startWithConsent();
        Activity home = AppServicesTest.openHome();
        // Ignores the version; the bt_update click that follows asks the server again.
        click(offer(), app.getString(R.string.app_update_ignore_version));
        AppHost.settle(500);
        home.findViewById(R.id.bt_update).performClick();
        AppHost.settle(1000);

        // No download was queued, the version was fetched twice (once at home and once from the
        // button), and no offer shows.
        assertEquals(0, shadowOf(app.getSystemService(DownloadManager.class)).getRequestCount());
        assertEquals(2, server.requests().stream()
                .filter("GET /gw/szgc-api/android/android-version/getLastVersion"::equals).count());
        assertNull(showing(OFFER));
    }

    @Test
    public void theInstalledVersionIsNotOfferedAgain() throws Exception {
        // the device runs 1.4.60 already
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).setLongVersionCode(116);
        AppServicesTest.startWithConsent();
        Activity home = AppServicesTest.openHome();
        home.findViewById(R.id.bt_update).performClick();
        AppHost.settle(1000);

        assertTrue(ShadowToast.showedToast(app.getString(R.string.app_update_latest)));
        assertNull(showing(OFFER));
    }

    private Dialog offer() {
        Dialog dialog = showing(OFFER);
        assertNotNull("no update offered", dialog);
        return dialog;
    }

    /** The showing dialog with a text that contains this one, or null. */
    private static Dialog showing(String text) {
        // getShownDialogs also holds dialogs that have since been dismissed, hence the isShowing
        // check; the first match is returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog.getWindow().getDecorView(), text) != null) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, String label) {
        TextView button = find(dialog.getWindow().getDecorView(), label);
        assertNotNull("no button " + label, button);
        button.performClick();
    }

    /**
     * Depth-first search where the first TextView whose text contains the given text wins, so a
     * label that is a substring of an earlier, longer one matches that one.
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The system's download provider: fetches each queued download to its destination and reports it done. */
    private void downloadAll() throws IOException {
        ShadowDownloadManager downloads = shadowOf(app.getSystemService(DownloadManager.class));
        assertFalse("nothing was downloaded", downloads.getRequestCount() == 0);
        // Assumes the shadow numbers requests from 0 upward in queue order, so ids 0 to count − 1
        // cover them all.
        for (long id = 0; id < downloads.getRequestCount(); id++) {
            ShadowDownloadManager.ShadowRequest request = shadowOf(downloads.getRequest(id));
            File file = new File(request.getDestination().getPath());
            Request get = new Request.Builder().url(request.getUri().toString()).build();
            // The body is read whole into memory and written over any file already there;
            // try-with-resources closes the response.
            try (Response response = new OkHttpClient().newCall(get).execute()) {
                file.getParentFile().mkdirs();
                Files.write(file.toPath(), response.body().bytes());
            }
            // Marked successful so that a query by the app reports the download as finished.
            request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            Uri uri = ContentUris.withAppendedId(Uri.parse("content://downloads/all_downloads"), id);
            shadowOf(app.getContentResolver()).registerInputStreamSupplier(uri, () -> open(file));
        }
    }

    /**
     * Wraps the checked exception because the supplier lambda cannot throw one.
     */
    private static InputStream open(File file) {
        try {
            return new FileInputStream(file);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The next ACTION_VIEW the app started (the installer), or null. */
    private Intent startedView() {
        // Reads and discards started intents until it finds an ACTION_VIEW, and returns null once
        // none are left; the intents passed over are gone for later calls.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (Intent.ACTION_VIEW.equals(intent.getAction())) return intent;
        }
        return null;
    }
}
