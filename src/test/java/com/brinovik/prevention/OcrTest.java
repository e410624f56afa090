package com.brinovik.prevention;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;

import com.alibaba.fastjson.JSONObject;
import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.web.MenuNavigator;
import backend.StubServer;

/**
 * A page's OCR calls (the "ocr" handler) in the app's web screen: recognition on the gateway
 * stand-in, which knows the seeded image's text.
 */
@RunWith(RobolectricTestRunner.class)
public class OcrTest {
    private static final File PERMIT = new File("stubs/server/backend/ocr/permit.png");

    private StubServer server;
    private Application app;
    private WebPage page;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = AppHost.installDevice();
        WebPage.login(app, "zhangwei", "Zw@123456");
        MenuNavigator.open(app, "M02", "/gw/mobile-main/index.html#/inspection");
        AppHost.settle(300);
        page = new WebPage(((WebFormActivity) AppHost.next()).webView);
        page.finishLoading();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void remoteRecognizeReturnsTheTextOfTheSeededImage() throws Exception {
        JSONObject byPath = recognize(PERMIT.getAbsolutePath(), "remote");
        assertEquals(200, byPath.getIntValue("code"));
        assertEquals("PERMIT\n0427", byPath.getJSONObject("data").getString("text"));

        byte[] png = Files.readAllBytes(PERMIT.toPath());
        JSONObject byDataUri = recognize("data:image/png;base64," + Base64.encodeToString(png, Base64.NO_WRAP), "remote");
        assertEquals("PERMIT\n0427", byDataUri.getJSONObject("data").getString("text"));
        assertTrue(server.requests().contains("POST /gw/av-proxy/ocr/recognize"));

        png[png.length / 2] ^= 1;
        assertEquals(500, recognize(Base64.encodeToString(png, Base64.NO_WRAP), "remote").getIntValue("code"));
        assertEquals(-1, page.callHandler("ocr", "{\"action\":\"rotate\"}").getIntValue("code"));
    }

    private JSONObject recognize(String image, String output) throws Exception {
        String callbackId = page.send("ocr", "{\"action\":\"recognize\",\"params\":{\"image\":\"" + image
                + "\",\"output\":\"" + output + "\"}}");
        messagesUntil(callbackId);
        return page.answer(callbackId);
    }

    /** Each message the app sends the page, in order, until the answer to callbackId. */
    private List<String> messagesUntil(String callbackId) throws Exception {
        List<String> messages = new ArrayList<>();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        String last = null;
        for (long end = System.currentTimeMillis() + 20_000; System.currentTimeMillis() < end; ) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
            String url = page.shadow.getLastLoadedUrl();
            if (url != null && !url.equals(last)) {
                last = url;
                messages.add(Uri.decode(url));
                if (url.contains("\"responseId\":\"" + callbackId + "\"")) {
                    return messages;
                }
            }
        }
        fail("no answer to " + callbackId + " in " + messages);
        return messages;
    }
}
