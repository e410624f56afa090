/*
 * Drives the bridge calls a page makes in WebFormActivity. setUp logs in, opens menu M02 on an
 * inspection page through MenuNavigator and waits for the page to finish loading. Calls go through
 * the WebPage helper in two styles: page.call invokes a JsBridge method, and lastCallOf reads the
 * JSON last handed to the named callback. callHandler waits for a handler's answer, while send
 * returns a callback id whose answer is read later with answer. The tests check those answers
 * against side effects: the stub's records, content-resolver inserts, started intents, the
 * download database and evaluated JavaScript.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Instrumentation;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.brinovik.commonsdk.database.helper.MyDBHelper;
import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;
import com.huawei.hms.hmsscankit.ScanKitActivity;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;

import app.base.SharedPrefs;
import app.core.LoginHelper;
import app.web.MenuNavigator;
import app.web.SecureStorage;
import backend.StubServer;

/**
 * A page's calls in the app's web screen: the JsBridge methods (window.WebViewJavascriptBridgeOnload)
 * and the handlers WebPlugins registers (window.WebViewJavascriptBridge.callHandler).
 */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    private static final String JS_BRIDGE = "WebViewJavascriptBridgeOnload";
    /**
     * Holds multi-byte characters and a literal "%25", so any step that decoded escapes or mangled
     * non-ASCII text would change the bytes the save tests compare.
     */
    private static final String PDF = "%PDF-1.4 巡检记录 100%25";

    private StubServer server;
    private Application app;
    /**
     * The screen opened in setUp; the tests check its state, content resolver and started
     * activities.
     */
    private WebFormActivity form;
    private WebPage page;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = AppHost.installDevice();
        AppHost.logIn("zhangwei", "Zw@123456");
        MenuNavigator.open(app, "M02", "/gw/mobile-main/index.html#/inspection");
        AppHost.settle(300);
        form = (WebFormActivity) AppHost.next();
        page = new WebPage(form.webView);
        // Bridge calls are made only after the page has finished loading.
        page.finishLoading();
    }

    @After
    public void tearDown() {
        server.stop();
        AppHost.assertNothingUncaught();
    }

    // ---- JsBridge ----

    @Test
    public void checkMethodTellsWhetherTheAppHasTheHandler() throws Exception {
        page.call(JS_BRIDGE, "checkMethod", "{\"name\":\"saveFile\",\"method\":\"onCheck\"}");
        AppHost.settle(100);
        // Code 200 with data true means the saveFile handler exists; an unknown name such as
        // faceLogin gets -1 instead.
        assertEquals(200, page.lastCallOf("onCheck").getIntValue("code"));
        assertEquals(Boolean.TRUE, page.lastCallOf("onCheck").getBoolean("data"));

        page.call(JS_BRIDGE, "checkMethod", "{\"name\":\"faceLogin\",\"method\":\"onCheck\"}");
        AppHost.settle(100);
        assertEquals(-1, page.lastCallOf("onCheck").getIntValue("code"));
    }

    @Test
    public void clearCacheReloadLoadsTheUrlAgainWithTheToken() throws Exception {
        String url = server.baseUrl() + "gw/mobile-main/index.html#/inspection?v=2";
        page.call(JS_BRIDGE, "clearCacheReload", "{\"url\":\"" + url + "\"}");
        AppHost.settle(100);
        assertEquals(url, page.shadow.getLastLoadedUrl());
        // The reload must carry the stored token as a bearer header, not only the URL.
        assertEquals("bearer " + SharedPrefs.getStringValue("token"),
                page.shadow.getLastAdditionalHttpHeaders().get("Authorization"));
    }

    @Test
    public void getAppInfoAnswersWithTheAppsVersion() throws Exception {
        // getAppInfo answers straight away as a JSON string, with no callback.
        JSONObject info = JSONObject.parseObject((String) page.call(JS_BRIDGE, "getAppInfo"));
        assertEquals("com.brinovik.prevention", info.getString("packageName"));
        assertEquals("1.4.59", info.getString("versionName"));
        assertEquals(115, info.getIntValue("versionCode"));
    }

    @Test
    public void localStorageKeepsALoginValueInSecureStorageUntilLogout() throws Exception {
        page.call(JS_BRIDGE, "localStorage",
                "{\"type\":\"web\",\"key\":\"ticket\",\"storeType\":\"login\",\"value\":\"{\\\"sso\\\":\\\"T-1\\\"}\",\"method\":\"onStore\"}");
        AppHost.settle(100);
        assertEquals(200, page.lastCallOf("onStore").getIntValue("code"));
        // A login-type value goes to SecureStorage, stored as the raw JSON text.
        assertEquals("{\"sso\":\"T-1\"}", SecureStorage.getInstance().get("ticket"));

        page.call(JS_BRIDGE, "localStorage", "{\"type\":\"web\",\"key\":\"ticket\",\"storeType\":\"login\",\"method\":\"onStore\"}");
        AppHost.settle(100);
        // Read back, the stored text comes to the page as a JSON object, so its sso field can be
        // read.
        assertEquals("T-1", page.lastCallOf("onStore").getJSONObject("data").getString("sso"));

        LoginHelper.logout();
        page.call(JS_BRIDGE, "localStorage", "{\"type\":\"web\",\"key\":\"ticket\",\"storeType\":\"login\",\"method\":\"onStore\"}");
        AppHost.settle(100);
        // Logout clears login-type values, so the same read now has no data.
        assertNull(page.lastCallOf("onStore").get("data"));
    }

    @Test
    public void localStorageKeepsOtherValuesInThePrefs() throws Exception {
        page.call(JS_BRIDGE, "localStorage", "{\"type\":\"web\",\"key\":\"draft\",\"value\":\"巡检草稿\",\"method\":\"onStore\"}");
        AppHost.settle(100);
        page.call(JS_BRIDGE, "localStorage", "{\"type\":\"web\",\"key\":\"draft\",\"method\":\"onStore\"}");
        AppHost.settle(100);
        // Without storeType, the value is kept in the prefs and comes back as a plain string.
        assertEquals("巡检草稿", page.lastCallOf("onStore").getString("data"));
    }

    @Test
    public void saveFileThroughJsBridgeAnswersTheCallback() throws Exception {
        // The last argument names the page callback that receives the answer.
        page.call(JS_BRIDGE, "saveFile", saveParams("inspection.pdf"), "onSaved");
        AppHost.settle(100);
        JSONObject answer = page.lastCallOf("onSaved");
        assertEquals(200, answer.getIntValue("code"));
        assertEquals("inspection.pdf", answer.getJSONObject("data").getString("fileName"));
        // The returned path is a documents URI, and readDownload turns it back into the stored
        // bytes.
        assertArrayEquals(PDF.getBytes(StandardCharsets.UTF_8), readDownload(answer.getJSONObject("data").getString("path")));
    }

    // ---- WebPlugins handlers ----

    @Test
    public void savedFileLandsInDownloads() throws Exception {
        JSONObject answer = page.callHandler("saveFile", saveParams("inspection.pdf"));

        assertEquals(200, answer.getIntValue("code"));
        // The first insert must go to Downloads under the given name in the Download folder.
        ShadowContentResolver.InsertStatement insert = shadowOf(form.getContentResolver()).getInsertStatements().get(0);
        assertEquals(MediaStore.Downloads.EXTERNAL_CONTENT_URI, insert.getUri());
        assertEquals("inspection.pdf", insert.getContentValues().getAsString(MediaStore.Downloads.DISPLAY_NAME));
        assertEquals("Download", insert.getContentValues().getAsString(MediaStore.Downloads.RELATIVE_PATH));
        assertArrayEquals(PDF.getBytes(StandardCharsets.UTF_8), readDownload(answer.getJSONObject("data").getString("path")));
    }

    @Test
    public void saveFileWithoutContentIsRefused() throws Exception {
        JSONObject answer = page.callHandler("saveFile", "{\"fileName\":\"inspection.pdf\"}");
        assertEquals(-1, answer.getIntValue("code"));
        // With no base64 content, the save is refused before anything is inserted.
        assertTrue(shadowOf(form.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void uploadedFileReachesTheServer() throws Exception {
        // A file name with a space, a percent sign and non-ASCII text must reach the server
        // unchanged.
        File photo = new File(app.getCacheDir(), "隐患 100%.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, 0x00, 0x25, 0x0A, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);

        JSONObject answer = page.callHandler("uploadFile", "{\"url\":\"" + server.baseUrl() + "sys/file/upload\",\"path\":\""
                + photo.getAbsolutePath() + "\"}");
        assertEquals(200, answer.getIntValue("code"));
        // The outer data holds the server's own reply, whose data holds the stored file record.
        JSONObject stored = answer.getJSONObject("data").getJSONObject("data");
        assertEquals("隐患 100%.jpg", stored.getString("name"));
        assertEquals("image/jpeg", stored.getString("contentType"));
        // The stored file is fetched back and compared byte for byte with what was sent.
        assertArrayEquals(bytes, download("sys/file/download/" + stored.getString("id")));
    }

    @Test
    public void uploadWithAnExpiredTokenFailsInThePage() throws Exception {
        File photo = new File(app.getCacheDir(), "hazard.jpg");
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        server.expireTokens();

        JSONObject answer = page.callHandler("uploadFile", "{\"url\":\"" + server.baseUrl() + "sys/file/upload\",\"path\":\""
                + photo.getAbsolutePath() + "\"}");
        // A server refusal is passed on to the page as -1.
        assertEquals(-1, answer.getIntValue("code"));
    }

    @Test
    public void takePhotoAnswersWithThePicture() throws Exception {
        shadowOf(app).grantPermissions("android.permission.CAMERA");
        // The camera permission is granted first, so the camera intent is started rather than a
        // permission prompt.
        String callbackId = page.send("takePhoto", "{\"type\":1}");
        AppHost.settle(100);
        ShadowActivity.IntentForResult camera = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // the camera app writes the picture where it was asked to
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Stands in for the camera app by writing four bytes to the output URI the intent named.
        try (OutputStream out = app.getContentResolver().openOutputStream(output)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        }
        shadowOf(form).receiveResult(camera.intent, Activity.RESULT_OK, null);
        AppHost.settle(100);

        JSONObject answer = page.answer(callbackId);
        assertEquals(200, answer.getIntValue("code"));
        JSONObject picture = answer.getJSONArray("data").getJSONObject(0);
        assertEquals("image/jpeg", picture.getString("type"));
        // Size 4 is the four bytes written above.
        assertEquals(4, picture.getIntValue("size"));
    }

    @Test
    public void previewFileDownloadsItAndOpensItInAnotherApp() throws Exception {
        String url = server.baseUrl() + "sys/file/download/F1001";
        String callbackId = page.send("previewFile", "{\"url\":\"" + url + "\"}");
        AppHost.settle(1000);

        JSONObject answer = page.answer(callbackId);
        assertEquals(200, answer.getIntValue("code"));
        File file = new File(answer.getJSONObject("data").getString("path"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("3号罐区消防通道堆放杂物"));
        // After the download, the file is handed to another app through ACTION_VIEW.
        Intent viewer = shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
    }

    @Test
    public void downloadFileShowsItInTheDownloadListAndStoresIt() throws Exception {
        String url = server.baseUrl() + "sys/file/download/F1001";
        String callbackId = page.send("downloadFile", "{\"url\":\"" + url + "\",\"fileName\":\"整改通知单.txt\"}");
        // The answer arrives through a URL loaded in the WebView, so this polls up to 50 times 100
        // ms until the decoded URL contains the callback id.
        for (int i = 0; i < 50 && !Uri.decode(page.shadow.getLastLoadedUrl()).contains(callbackId); i++) AppHost.settle(100);

        JSONObject answer = page.answer(callbackId);
        assertEquals(200, answer.getIntValue("code"));
        File file = new File(answer.getJSONObject("data").getString("path"));
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("3号罐区消防通道堆放杂物"));
        List<String> texts = AppHost.texts(form);
        // The download list shows the file and a downloaded count of 1.
        assertTrue(texts.toString(), texts.contains("整改通知单.txt") && texts.contains(form.getString(R.string.downloaded) + "（1）"));
        try (Cursor row = new MyDBHelper(app).getReadableDatabase().rawQuery(
                "select downloadStatus, src from download_file where url = ?", new String[]{url})) {
            assertTrue(row.moveToFirst());
            // The download_file row for this URL records status 2 and the saved file's path.
            assertEquals(2, row.getInt(0));
            assertEquals(file.getAbsolutePath(), row.getString(1));
        }
    }

    @Test
    public void aFileOnAnotherHostIsFetchedWithoutTheUsersToken() throws Exception {
        try (MockWebServer other = new MockWebServer()) {
            // One response for the download and one for the preview, in that order.
            other.enqueue(new MockResponse().setBody("消防演练通知"));
            other.enqueue(new MockResponse().setBody("消防演练通知"));
            String downloadId = page.send("downloadFile", "{\"url\":\"" + other.url("notice.txt") + "\",\"fileName\":\"通知.txt\"}");
            for (int i = 0; i < 50 && !Uri.decode(page.shadow.getLastLoadedUrl()).contains(downloadId); i++) AppHost.settle(100);
            assertEquals(200, page.answer(downloadId).getIntValue("code"));
            String previewId = page.send("previewFile", "{\"url\":\"" + other.url("notice.txt") + "\"}");
            AppHost.settle(1000);
            assertEquals(200, page.answer(previewId).getIntValue("code"));

            // Neither request to the other host may carry the Authorization header.
            assertNull(other.takeRequest().getHeader("Authorization"));
            assertNull(other.takeRequest().getHeader("Authorization"));
        }
    }

    @Test
    public void readNfcAnswersWithTheNextTag() throws Exception {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        // Both the NFC feature and an enabled adapter are needed before readNfc waits for a tag.
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);
        String callbackId = page.send("readNfc", null);
        AppHost.settle(100);

        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
                .putExtra(NfcAdapter.EXTRA_TAG, Tag.createMockTag(new byte[]{0x04, (byte) 0xA1, 0x3C}, new int[0], new android.os.Bundle[0], 0L))
                .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[]{
                        new NdefMessage(NdefRecord.createTextRecord("en", "EQ-0042"))});
        // Delivers the tag the way the system does, as a new intent to the open screen.
        new Instrumentation().callActivityOnNewIntent(form, tag);
        AppHost.settle(100);

        JSONObject answer = page.answer(callbackId);
        assertEquals(200, answer.getIntValue("code"));
        // The tag id bytes {0x04, 0xA1, 0x3C} come back as upper-case hex, "04A13C".
        assertEquals("04A13C", answer.getJSONObject("data").getString("id"));
        assertTrue(answer.getJSONObject("data").getJSONArray("messages").getString(0).endsWith("EQ-0042"));
    }

    @Test
    public void scanCodeSendsEachCodeReadToThePageUntilTheScannerIsClosed() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES);
        // scanCode answers 200 as soon as the scan screen opens, before any code is read.
        assertEquals(200, page.callHandler("scanCode", null).getIntValue("code"));
        Activity scan = AppHost.next();
        try {
            for (String code : new String[]{"EQ-0042", "VALVE-V12"}) {
                ScanKitActivity.setCodeInView(code);
                scanOnce(scan);
                // Each code read reaches the page as its own onScanResult call, while the scan
                // screen stays open.
                assertTrue(page.shadow.getLastEvaluatedJavascript().endsWith(
                        "NativeEvents.onScanResult('{\"data\":\"" + code + "\",\"type\":\"\"}')"));
            }
            // the user backs out of the scanner
            ScanKitActivity.setCodeInView(null);
            // A null code means nothing was read, which closes the scan screen but not the form.
            scanOnce(scan);
        } finally {
            // The code is kept in a static field, so it is cleared even on failure, or later tests
            // would read it.
            ScanKitActivity.setCodeInView(null);
        }
        assertTrue(scan.isFinishing());
        assertFalse(form.isFinishing());
    }

    @Test
    public void goBackClosesTheScreenWithoutHistory() throws Exception {
        // With no page history, goBack finishes the screen.
        assertEquals(200, page.callHandler("goBack", null).getIntValue("code"));
        assertTrue(form.isFinishing());
    }

    @Test
    public void ocrAnswersWhetherItsModelIsReady() throws Exception {
        JSONObject answer = page.callHandler("ocr", "{\"action\":\"isModelReady\"}");
        assertEquals(200, answer.getIntValue("code"));
        assertEquals(Boolean.FALSE, answer.getJSONObject("data").getBoolean("ready"));
    }

    @Test
    public void scalePageHearsWhenTheUserComesBackFromBluetoothSettings() throws Exception {
        assertEquals(200, page.callHandler("sppScale", "{\"action\":\"openBluetoothSettings\"}").getIntValue("code"));
        ShadowActivity.IntentForResult settings = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_BLUETOOTH_SETTINGS, settings.intent.getAction());

        // Even a cancelled return from settings is passed to the page as a bluetoothSettingsReturn
        // event.
        shadowOf(form).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        AppHost.settle(100);
        String script = page.shadow.getLastEvaluatedJavascript();
        assertTrue(script, script.startsWith("if(window.nativeEventCallWeb){window.nativeEventCallWeb('"));
        assertTrue(script, script.contains("bluetoothSettingsReturn"));
    }

    @Test
    public void unknownHandlerIsAnsweredWithAnError() throws Exception {
        JSONObject answer = page.callHandler("faceLogin", "{}");
        assertEquals(-1, answer.getIntValue("code"));
    }

    /** The scanner the scan screen opened reads what is in front of it and answers the screen. */
    private static void scanOnce(Activity scan) {
        ShadowActivity.IntentForResult scanner = shadowOf(scan).getNextStartedActivityForResult();
        // Builds the scanner activity from the intent the scan screen started, and passes its
        // result code and intent back as that screen's activity result.
        Activity kit = Robolectric.buildActivity(ScanKitActivity.class, scanner.intent).setup().get();
        shadowOf(scan).receiveResult(scanner.intent, shadowOf(kit).getResultCode(), shadowOf(kit).getResultIntent());
    }

    private static String saveParams(String fileName) {
        // NO_WRAP keeps line breaks out of the base64, so it fits inside the JSON string; the
        // data-URL prefix is part of the value sent.
        String base64 = Base64.encodeToString(PDF.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return "{\"base64\":\"data:application/pdf;base64," + base64 + "\",\"fileName\":\"" + fileName + "\"}";
    }

    private byte[] download(String path) throws Exception {
        // The stored file is fetched directly with the user's bearer token, outside the app's own
        // client.
        Request request = new Request.Builder().url(server.baseUrl() + path)
                .header("Authorization", "bearer " + SharedPrefs.getStringValue("token")).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().bytes();
        }
    }

    /** The bytes of the Downloads item a documents URI (document id "raw:&lt;id&gt;") names. */
    private byte[] readDownload(String documentUri) throws Exception {
        String id = DocumentsContract.getDocumentId(Uri.parse(documentUri));
        assertTrue(id, id.startsWith("raw:"));
        // Strips the "raw:" prefix, so "raw:17" becomes item 17 under Downloads.
        Uri item = Uri.withAppendedPath(MediaStore.Downloads.EXTERNAL_CONTENT_URI, id.substring(4));
        try (InputStream in = form.getContentResolver().openInputStream(item)) {
            return in.readAllBytes();
        }
    }
}
