/*
 * Drives the web screen's "ocr" bridge handler end to end under Robolectric. setUp starts the test
 * server and installs the device, swaps in a path class loader and clears the OCR model singleton,
 * then logs in and opens the inspection page. Each test sends handler calls through WebPage and
 * pumps the main looper until the matching answer arrives. Images are drawn with AWT into PNG
 * bytes and passed as a cache-file path, a data URI or bare Base64. tearDown deletes any
 * downloaded model, so each test starts without one.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;
import com.brinovik.module_hybird.webview.ocr.OcrModelManager;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowLooper;

import dalvik.system.PathClassLoader;

import app.web.MenuNavigator;
import backend.StubServer;

/**
 * A page's OCR calls (the "ocr" handler) in the app's web screen: recognition on the gateway
 * stand-in, which reads the image with the models of the package it serves (PaddleOCR's), and on
 * the device with the same package. The images are the test's own, lines with spaces and digits.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    private StubServer server;
    private Application app;
    /**
     * Wraps the opened web form's WebView; set in setUp, it is used by every test and helper to
     * send handler calls and read their answers.
     */
    private WebPage page;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = AppHost.installDevice();
        // Runs after installDevice because it replaces the base context of the app that call
        // returns, and before anything asks OcrModelManager for its instance.
        hostNatives();
        AppHost.logIn("zhangwei", "Zw@123456");
        MenuNavigator.open(app, "M02", "/gw/mobile-main/index.html#/inspection");
        // Lets the navigation settle so next() returns the started screen; the cast expects menu
        // M02 to open a WebFormActivity.
        AppHost.settle(300);
        page = new WebPage(((WebFormActivity) AppHost.next()).webView);
        page.finishLoading();
    }

    @After
    public void tearDown() {
        // Removes the model fetched by downloadModel or a local recognition, so the next test
        // again begins with isModelReady false, as the download test asserts.
        OcrModelManager.Companion.getInstance(app).deleteModel();
        server.stop();
        AppHost.assertNothingUncaught();
    }

    @Test
    public void remoteRecognizeReturnsTheTextOfTheImage() throws Exception {
        // The two-line image is saved to the cache directory and named by absolute path; the
        // expected text joins the drawn lines with a newline, in drawing order.
        File image = file(png("PUMP 42", "VALVE 7"));
        JSONObject byPath = recognize(image.getAbsolutePath(), "remote");
        assertEquals(200, byPath.getIntValue("code"));
        assertEquals("PUMP 42\nVALVE 7", byPath.getJSONObject("data").getString("text"));
        // Remote mode must reach the server's recognize endpoint.
        assertTrue(server.requests().contains("POST /gw/av-proxy/ocr/recognize"));

        // NO_WRAP keeps the Base64 on one line, because sendRecognize splices it into a JSON
        // string literal without escaping.
        String first = Base64.encodeToString(png("GATE 5", "HOSE 19"), Base64.NO_WRAP);
        String second = Base64.encodeToString(png("DRUM 36", "LINE 8"), Base64.NO_WRAP);
        // The handler accepts the data-URI form here and bare Base64 on the next call.
        JSONObject byDataUri = recognize("data:image/png;base64," + first, "remote");
        assertEquals("GATE 5\nHOSE 19", byDataUri.getJSONObject("data").getString("text"));
        assertEquals("DRUM 36\nLINE 8", recognize(second, "remote").getJSONObject("data").getString("text"));

        byte[] png = Files.readAllBytes(image.toPath());
        // Flipping the lowest bit of the middle byte corrupts the PNG data, and the call is
        // expected to answer code 500.
        png[png.length / 2] ^= 1;
        assertEquals(500, recognize(Base64.encodeToString(png, Base64.NO_WRAP), "remote").getIntValue("code"));
        // Bad input is answered with -1: an empty image here, and an unknown action on the next
        // line.
        assertEquals(-1, recognize("", "remote").getIntValue("code"));
        assertEquals(-1, page.callHandler("ocr", "{\"action\":\"rotate\"}").getIntValue("code"));
    }

    @Test
    public void downloadModelPushesItsProgressAndTheModelIsReadyAfter() throws Exception {
        // No model yet, because tearDown's deleteModel and the singleton cleared in hostNatives
        // run around every test.
        assertEquals(Boolean.FALSE, modelReady());
        // send returns the call's callback id without waiting, so the recognition can be queued
        // while the download runs.
        String download = page.send("ocr", "{\"action\":\"downloadModel\"}");
        // a local recognition asked for meanwhile waits for the same download and is answered once, after it
        String recognition = sendRecognize(file(png("PUMP 42", "VALVE 7")).getAbsolutePath(), "local");
        // Gathers every message up to the recognition's answer, including the download call's own
        // answer and its progress events.
        List<String> messages = messagesUntil(recognition);

        // The first message must be the download call's answer, saying it is downloading.
        assertTrue(messages.get(0), messages.get(0).contains("\"responseId\":\"" + download + "\"")
                && messages.get(0).contains("downloading"));
        int ready = indexOf(messages, "model_ready");
        // Both model_downloading and model_ready must appear, and only after that first answer
        // (index above 0).
        assertTrue(messages.toString(), 0 < indexOf(messages, "model_downloading") && ready > 0);
        // indexOf finds the first match; that match being the last message means the recognition
        // is answered exactly once, after the download events.
        assertEquals(messages.size() - 1, indexOf(messages, "\"responseId\":\"" + recognition + "\""));
        assertEquals("PUMP 42\nVALVE 7", page.answer(recognition).getJSONObject("data").getString("text"));
        assertTrue(server.requests().contains("GET /gw/app-configs/ocr.zip"));
        assertEquals(Boolean.TRUE, modelReady());
    }

    @Test
    public void localRecognizeDownloadsTheModelFirstThenReadsTheImage() throws Exception {
        String image = "data:image/png;base64," + Base64.encodeToString(png("GATE 5", "HOSE 19"), Base64.NO_WRAP);
        String recognition = sendRecognize(image, "local");
        List<String> messages = messagesUntil(recognition);

        // No downloadModel call here: the local recognition alone must trigger the download and
        // its model_ready event before it answers.
        assertTrue(messages.toString(), indexOf(messages, "model_ready") >= 0);
        JSONObject answer = page.answer(recognition);
        assertEquals(answer.toJSONString(), 200, answer.getIntValue("code"));
        assertEquals("GATE 5\nHOSE 19", answer.getJSONObject("data").getString("text"));
        assertEquals("local", answer.getJSONObject("data").getString("output"));
        // output echoes the requested mode, and blocks holds one entry per recognized line, two
        // for the two drawn lines.
        assertEquals(2, answer.getJSONObject("data").getJSONArray("blocks").size());
    }

    /**
     * The device this host is (x86_64 or arm64-v8a), its natives as the package ships them for it, and the class
     * loader an installed APK gives the app (a dex path list the OCR package adds its native folder to).
     * The host's OpenCV itself is on java.library.path (pom); ONNX Runtime's desktop jar loads its own.
     */
    private void hostNatives() throws Exception {
        // os.arch is aarch64 on ARM hosts; any other value is treated as x86_64, so the natives
        // picked match the JVM running the test.
        ShadowBuild.setSupportedAbis(new String[]{"aarch64".equals(System.getProperty("os.arch")) ? "arm64-v8a" : "x86_64"});
        // The empty dex path adds no classes, so every class comes from the app's loader.
        ClassLoader dex = new PathClassLoader("", app.getClassLoader());
        // Replaces the app's base context through ContextWrapper's mBase field. The wrapper
        // answers getClassLoader with the path class loader and passes every other call to the old
        // base context.
        Field base = ContextWrapper.class.getDeclaredField("mBase");
        base.setAccessible(true);
        base.set(app, new ContextWrapper(app.getBaseContext()) {
            @Override
            public ClassLoader getClassLoader() {
                return dex;
            }
        });
        // Clears the OcrModelManager singleton, so the next getInstance builds one against the
        // swapped context instead of reusing one from an earlier test.
        Field models = OcrModelManager.class.getDeclaredField("instance");
        models.setAccessible(true);
        models.set(null, null);
    }

    /** A PNG of two lines in DejaVu Sans Bold. */
    private static byte[] png(String first, String second) throws Exception {
        BufferedImage image = new BufferedImage(260, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 260, 160);
        g.setColor(Color.BLACK);
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_ON);
        // createFont throws if DejaVu Sans Bold is not installed at this host path.
        File font = new File("/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf");
        g.setFont(Font.createFont(Font.TRUETYPE_FONT, font).deriveFont(30f));
        g.drawString(first, 30, 58);
        g.drawString(second, 30, 126);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        return bytes.toByteArray();
    }

    /** The image as a file on the device, as a page names a picture by its path. */
    private File file(byte[] png) throws Exception {
        // nanoTime in the name keeps the files of several calls in one test apart.
        File file = new File(app.getCacheDir(), "ocr-" + System.nanoTime() + ".png");
        Files.write(file.toPath(), png);
        return file;
    }

    private Boolean modelReady() throws Exception {
        // Returns data.ready as a Boolean, so a missing field yields null and fails both equality
        // checks.
        return page.callHandler("ocr", "{\"action\":\"isModelReady\"}").getJSONObject("data").getBoolean("ready");
    }

    /**
     * Sends the call, pumps the looper until the answer with this callback id arrives, then reads
     * that answer; the messages in between are dropped.
     */
    private JSONObject recognize(String image, String output) throws Exception {
        String callbackId = sendRecognize(image, output);
        messagesUntil(callbackId);
        return page.answer(callbackId);
    }

    private String sendRecognize(String image, String output) throws Exception {
        // image and output go into the JSON text unescaped, so they must hold no quotes or
        // backslashes; Base64, data URIs and cache paths meet that.
        return page.send("ocr", "{\"action\":\"recognize\",\"params\":{\"image\":\"" + image
                + "\",\"output\":\"" + output + "\"}}");
    }

    /**
     * Returns the index of the first message containing part, or -1 when none does.
     */
    private static int indexOf(List<String> messages, String part) {
        for (int i = 0; i < messages.size(); i++) {
            if (messages.get(i).contains(part)) return i;
        }
        return -1;
    }

    /** Each message the app sends the page after the last answer read, in order, until the answer to callbackId. */
    private List<String> messagesUntil(String callbackId) throws Exception {
        List<String> messages = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Starts from the URL of the last answer already read, so that answer is not collected
        // again. The app reaches the page by loading a new URL, and only a change of URL counts as
        // a message.
        String last = page.answered;
        // Wall-clock limit of 20 s, within which a model download and recognition must both
        // finish.
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            // Background work posts its results to the main looper. When the looper is idle, the
            // loop sleeps 10 ms instead of spinning; otherwise it runs one task and checks whether
            // that task loaded a new URL.
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
            String url = page.shadow.getLastLoadedUrl();
            if (url != null && !url.equals(last)) {
                last = url;
                // Decoded so callers can search the JSON for plain substrings.
                messages.add(Uri.decode(url));
                if (url.contains("\"responseId\":\"" + callbackId + "\"")) {
                    return messages;
                }
            }
        }
        // fail throws, so the return below is never reached.
        fail("no answer to " + callbackId + " in " + messages);
        return messages;
    }
}
