/*
 * Robolectric tests of the web screen's Bluetooth handlers, called the way a page would call them.
 * setUp logs in, opens a menu page into WebFormActivity and wraps its WebView in WebPage. A test
 * calls a handler with callHandler when the answer comes at once. When the answer comes later from
 * a worker thread, it uses send and then polls with awaitAnswer, awaitResponse or awaitPushed. SPP
 * tests feed bytes into the shadow socket and read what the app wrote; the BLE test builds a GATT
 * service and drives the shadow's callbacks, while ShadowScale routes the app's socket opens to
 * the one socket the test reads.
 */
package com.brinovik.prevention;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brinovik.module_hybird.mvp.ui.activity.WebFormActivity;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.shadows.ShadowDialog;

import app.bluetooth.BluetoothDevicesUtils;
import app.web.MenuNavigator;
import backend.StubServer;

/**
 * A page's Bluetooth calls in the web screen: the SPP scale ("sppScale") and BLE ("ble"). The
 * adapter, the scale and its socket are Robolectric's Bluetooth shadows; the test sends what the
 * scale sends and reads what the app wrote to it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = BluetoothTest.ShadowScale.class)
public class BluetoothTest {
    /**
     * The classic SPP device; BLE_SCALE is a separate device used by the GATT test.
     */
    private static final String SCALE = "00:11:22:AA:BB:CC";
    private static final String BLE_SCALE = "C0:FF:EE:00:00:01";
    /**
     * The GATT test's service, with a notify characteristic (WEIGHT) and a write characteristic
     * (COMMAND). CCCD is the standard Client Characteristic Configuration descriptor UUID, 0x2902.
     */
    private static final UUID SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    private static final UUID WEIGHT = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
    private static final UUID COMMAND = UUID.fromString("0000ffe2-0000-1000-8000-00805f9b34fb");
    private static final UUID CCCD = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private StubServer server;
    private Application app;
    private WebFormActivity form;
    private WebPage page;
    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        server = AppHost.startServer();
        app = AppHost.installDevice();
        // Granted so that the app's permission checks pass on SDK levels that require these
        // runtime permissions.
        shadowOf(app).grantPermissions("android.permission.BLUETOOTH_CONNECT", "android.permission.BLUETOOTH_SCAN");
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        AppHost.logIn("zhangwei", "Zw@123456");
        // Opens the inspection route through the menu; the WebFormActivity this starts is taken
        // with AppHost.next.
        MenuNavigator.open(app, "M02", "/gw/mobile-main/index.html#/inspection");
        AppHost.settle(300);
        form = (WebFormActivity) AppHost.next();
        page = new WebPage(form.webView);
        // The handlers are called only after the page has finished loading.
        page.finishLoading();
    }

    @After
    public void tearDown() throws Exception {
        // Both handlers disconnect after each test, so no connection outlives it.
        page.callHandler("sppScale", "{\"action\":\"disconnect\"}");
        page.callHandler("ble", "{\"action\":\"disconnect\"}");
        server.stop();
        AppHost.assertNothingUncaught();
    }

    @Test
    public void pageConnectsToABondedScaleAndReceivesItsReadings() throws Exception {
        shadowOf(adapter).setEnabled(true);
        // The scale is named, bonded and the adapter's only bonded device, so bondedDevices lists
        // it first.
        BluetoothDevice scale = bondedScale();
        JSONObject bonded = page.callHandler("sppScale", "{\"action\":\"bondedDevices\"}");
        assertEquals(SCALE, bonded.getJSONArray("data").getJSONObject(0).getString("address"));

        // connect answers later, so the call is sent and its answer polled; the name in the answer
        // comes from bondedScale.
        JSONObject connected = awaitAnswer(page.send("sppScale", "{\"action\":\"connect\",\"params\":{\"device_address\":\"" + SCALE + "\"}}"));
        assertEquals(connected.toJSONString(), 200, connected.getIntValue("code"));
        assertEquals("WS-200", connected.getJSONObject("data").getString("name"));
        // isConnected answers at once, with a boolean in data.
        assertEquals(true, page.callHandler("sppScale", "{\"action\":\"isConnected\"}").getBoolean("data"));
        assertEquals(200, page.callHandler("sppScale", "{\"action\":\"startReceive\"}").getIntValue("code"));

        // The shadow device returns the socket the app opened (ShadowScale routes the insecure
        // path here too), so this is the app's connection.
        ShadowBluetoothSocket socket = shadowOf(scale.createRfcommSocketToServiceRecord(BluetoothDevicesUtils.SPP_UUID));
        // Bytes written to the feeder are what the app reads as the scale's output. The page must
        // get them unchanged, CR LF included, as an sppScaleData message with the device address.
        socket.getInputStreamFeeder().write("ST,GS,+  12.50kg\r\n".getBytes(StandardCharsets.UTF_8));
        socket.getInputStreamFeeder().flush();
        JSONObject reading = awaitPushed("sppScaleData");
        assertEquals(200, reading.getIntValue("code"));
        assertEquals("ST,GS,+  12.50kg\r\n", reading.getJSONObject("data").getString("raw"));
        assertEquals(SCALE, reading.getJSONObject("data").getString("deviceAddress"));

        // The JSON string "T\r\n" arrives as three bytes, T, CR and LF, which the sink returns in
        // one read.
        assertEquals(200, page.callHandler("sppScale", "{\"action\":\"write\",\"params\":{\"data\":\"T\\r\\n\"}}").getIntValue("code"));
        InputStream sink = socket.getOutputStreamSink();
        byte[] written = new byte[3];
        assertEquals(3, sink.read(written));
        assertEquals("T\r\n", new String(written, StandardCharsets.UTF_8));

        // An action the handler does not know is answered with code -1.
        JSONObject unknown = page.callHandler("sppScale", "{\"action\":\"tare\"}");
        assertEquals(-1, unknown.getIntValue("code"));
    }

    @Test
    public void connectWithBluetoothOffAsksTheUserAndGoesOnOnceItIsOn() throws Exception {
        shadowOf(adapter).setEnabled(false);
        bondedScale();
        // Sent with Bluetooth off, so the app asks the user first instead of connecting; the
        // answer stays pending under callbackId.
        String callbackId = page.send("sppScale", "{\"action\":\"connect\",\"params\":{\"device_address\":\"" + SCALE + "\"}}");
        AppHost.settle(300);

        // Confirming the dialog starts the system enable request for a result; the request and its
        // code are checked below.
        clickText(ShadowDialog.getLatestDialog(), app.getString(com.brinovik.module_hybird.R.string.bluetooth_enable_confirm));
        AppHost.settle(100);
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, request.intent.getAction());
        assertEquals(9528, request.requestCode);

        // the system turns Bluetooth on and the web screen gets the request's result
        shadowOf(adapter).setEnabled(true);
        // RESULT_OK reaches the web screen, which then continues the pending connect and answers
        // the same callbackId.
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, null);
        JSONObject connected = awaitAnswer(callbackId);
        assertEquals(connected.toJSONString(), 200, connected.getIntValue("code"));
        assertEquals(SCALE, connected.getJSONObject("data").getString("address"));
    }

    @Test
    public void pageTalksToABleScaleThroughGatt() throws Exception {
        shadowOf(adapter).setEnabled(true);
        // Not bonded: the BLE path connects by address alone.
        BluetoothDevice scale = adapter.getRemoteDevice(BLE_SCALE);
        shadowOf(scale).setName("BLE-SCALE");
        // A primary service with a notify characteristic that carries the CCCD the app must write,
        // plus a write characteristic.
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic weight = new BluetoothGattCharacteristic(WEIGHT,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        weight.addDescriptor(new BluetoothGattDescriptor(CCCD, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(weight);
        service.addCharacteristic(new BluetoothGattCharacteristic(COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));

        // Sent before any GATT exists; the settle lets the app call connectGatt, and the test then
        // takes the first GATT it created.
        String connectId = page.send("ble", "{\"action\":\"connect\",\"params\":{\"device_address\":\"" + BLE_SCALE + "\"}}");
        AppHost.settle(100);
        BluetoothGatt gatt = shadowOf(scale).getBluetoothGatts().get(0);
        // The service must be discoverable and notifications allowed before the connection is
        // reported, because the connect answer lists the discovered service UUIDs.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(weight);
        shadowOf(scale).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        // The connect answer is the first response that starts with "{".
        JSONObject connected = JSON.parseObject(awaitResponse(connectId, "{"));
        assertEquals(connected.toJSONString(), 200, connected.getIntValue("code"));
        assertEquals(SERVICE.toString(), connected.getJSONObject("data").getJSONArray("services").getString(0));

        String notifyId = page.send("ble", "{\"action\":\"notify\",\"params\":{\"service_uuid\":\"" + SERVICE
                + "\",\"characteristic_uuid\":\"" + WEIGHT + "\"}}");
        // notify answers more than once on one callbackId: first "registered", then each value, so
        // the prefix tells the answers apart.
        assertEquals("registered", awaitResponse(notifyId, "registered"));
        // Enabling the notification wrote ENABLE_NOTIFICATION_VALUE to the descriptor.
        assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
        // Calls the app's GATT callback as the device would when a new value arrives.
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, weight, new byte[]{0x01, 0x04, (byte) 0xE2});
        // The bytes 0x01 0x04 0xE2 reach the page as the uppercase hex "0104E2", inside a JSON
        // array followed by a 0.
        assertEquals("[\"0104E2\",0]", awaitResponse(notifyId, "["));

        String writeId = page.send("ble", "{\"action\":\"write\",\"params\":{\"service_uuid\":\"" + SERVICE
                + "\",\"characteristic_uuid\":\"" + COMMAND + "\",\"data\":\"T\"}}");
        // The string "T" is written to COMMAND as the single byte 'T'.
        assertEquals(200, JSON.parseObject(awaitResponse(writeId, "{")).getIntValue("code"));
        assertArrayEquals(new byte[]{'T'}, shadowOf(gatt).getLatestWrittenBytes());

        // scan is answered with code -1, like any other unknown action.
        assertEquals(-1, page.callHandler("ble", "{\"action\":\"scan\"}").getIntValue("code"));
    }

    private BluetoothDevice bondedScale() {
        BluetoothDevice scale = adapter.getRemoteDevice(SCALE);
        shadowOf(scale).setName("WS-200");
        shadowOf(scale).setBondState(BluetoothDevice.BOND_BONDED);
        shadowOf(adapter).setBondedDevices(Collections.singleton(scale));
        return scale;
    }

    /** The answer to a call whose handler answers later (from a worker thread). */
    private JSONObject awaitAnswer(String callbackId) throws Exception {
        // Parses the first answer to callbackId that is a JSON object.
        return JSON.parseObject(awaitResponse(callbackId, "{"));
    }

    /** The next answer to callbackId that starts with prefix (a callback may answer more than once). */
    private String awaitResponse(String callbackId, String prefix) throws Exception {
        // Up to 50 rounds of 100 ms, about five seconds. Each round reads the page's latest
        // message and returns its responseData when both responseId and prefix match.
        for (int i = 0; i < 50; i++) {
            JSONObject message = page.lastMessage();
            if (message != null && callbackId.equals(message.getString("responseId"))
                    && message.getString("responseData").startsWith(prefix)) {
                return message.getString("responseData");
            }
            AppHost.settle(100);
        }
        throw new AssertionError("no answer to " + callbackId + ": " + page.shadow.getLastLoadedUrl());
    }

    /** The data of the next message the app sends the page under handlerName. */
    private JSONObject awaitPushed(String handlerName) throws Exception {
        // The same polling, but matched by handlerName, and the message's data field is parsed as
        // JSON.
        for (int i = 0; i < 50; i++) {
            JSONObject message = page.lastMessage();
            if (message != null && handlerName.equals(message.getString("handlerName"))) {
                return JSON.parseObject(message.getString("data"));
            }
            AppHost.settle(100);
        }
        throw new AssertionError("nothing sent as " + handlerName + ": " + page.shadow.getLastLoadedUrl());
    }

    private static void clickText(Dialog dialog, String text) {
        assertNotNull("no dialog", dialog);
        // find matches the whole text, so the label must equal the string exactly.
        View view = find(dialog.getWindow().getDecorView(), text);
        assertNotNull("no " + text, view);
        view.performClick();
    }

    private static View find(View v, String text) {
        // contentEquals compares the whole CharSequence, unlike AppUpdateTest's substring match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A device with one SPP channel: each way the app opens its socket reaches the same socket. */
    @Implements(BluetoothDevice.class)
    public static class ShadowScale extends ShadowBluetoothDevice {
        /**
         * The channel is ignored: every insecure socket is the service-record socket for SPP_UUID,
         * the same socket the test fetches.
         */
        @Implementation
        protected BluetoothSocket createInsecureRfcommSocket(int channel) throws IOException {
            return createRfcommSocketToServiceRecord(BluetoothDevicesUtils.SPP_UUID);
        }
    }
}
