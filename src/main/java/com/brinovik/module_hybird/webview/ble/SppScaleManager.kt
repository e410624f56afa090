/*
 * Drives one Bluetooth Classic serial (RFCOMM) link to a scale for a web page. handleAction maps
 * each action string to a private method, and those methods answer through the CallBackFunction
 * they were given, using JSON from replyResult or replyError. Connecting runs on a worker thread
 * that bonds the device if needed and tries four socket strategies in turn, then stores the
 * socket, streams and deviceAddress that write, startReceive and isConnected read later.
 * startReceive starts a read thread whose chunks are posted to the main handler and pushed to the
 * page, or to the stored callback when there is no webView. When that loop ends on its own, a
 * disconnect message follows and closeConnection clears the shared state; several actions first
 * ask for BLUETOOTH_CONNECT or an enabled adapter and re-run themselves afterwards.
 */
package com.brinovik.module_hybird.webview.ble

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothSocket
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import androidx.core.content.ContextCompat
import app.base.LogHelper
import app.bluetooth.BluetoothDevicesUtils
import app.bluetooth.HostActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.brinovik.module_hybird.R
import com.brinovik.module_hybird.webview.view.BridgeWebView
import com.brinovik.module_hybird.webview.bridge.WebJsMessage
import com.brinovik.module_hybird.webview.inter.CallBackFunction
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.UUID

/**
 * Bridges H5 actions to one Bluetooth SPP socket. Direct replies go through the CallBackFunction
 * passed with each action. Streamed readings are pushed through webView.sendMessage, or through the
 * stored callback when there is no webView.
 */
class SppScaleManager(
    private val context: Context,
    private val activity: HostActivity,
    private val webView: BridgeWebView?
) {

    companion object {
    }

    /**
     * Resolved once in init. It is null when BluetoothDevicesUtils finds no adapter, and the
     * actions that check it reply with an error in that case.
     */
    private var bluetoothAdapter: BluetoothAdapter? = null
    /**
     * Volatile because the connect worker and the read thread assign or read these fields while
     * the main thread checks and closes them.
     */
    @Volatile
    private var socket: BluetoothSocket? = null
    @Volatile
    private var inputStream: InputStream? = null
    @Volatile
    private var outputStream: OutputStream? = null
    /**
     * On each pass the read loop compares itself with this field, so clearing or replacing it
     * makes an older reader stop and skip its disconnect notice.
     */
    @Volatile
    private var readThread: Thread? = null
    /**
     * Cleared before stopping or closing, so the read thread exits without a notice and any chunks
     * already queued on the handler are dropped.
     */
    @Volatile
    private var receiving = false
    /**
     * Address of the current link, written by the connect worker. readScaleData falls back to it
     * when no mac is given and compares against it to reuse an open socket.
     */
    private var deviceAddress: String? = null
    /**
     * Set by startReceive and used as the push channel for readings and disconnects only when
     * webView is null. stopReceive and closeConnection clear it.
     */
    private var callback: CallBackFunction? = null
    /**
     * Worker threads post results here, so CallBackFunction and webView are only called from the main
     * thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    /** 数据缓冲区 */
    private val buffer = StringBuilder()

    /**
     * The adapter is fetched once at construction and reused by later actions.
     */
    init {
        initAdapter()
    }

    private fun initAdapter() {
        bluetoothAdapter = BluetoothDevicesUtils.getAdapter(context)
    }

    private fun hasConnectPermission(): Boolean = BluetoothDevicesUtils.hasConnectPermission(context)

    // ── 停止读取线程 ──
    private fun stopReadThread() {
        // Cleared first so the loop condition fails, and so the thread's exit path sees receiving
        // as false and sends no disconnect notice for this deliberate stop.
        receiving = false
        // Waits at most 500 ms for the thread to finish. Any exception from interrupt or join is
        // swallowed.
        try { readThread?.interrupt(); readThread?.join(500) } catch (_: Exception) {}
        // Nulling the field also makes the old thread's identity check fail if that thread is
        // still running.
        readThread = null
    }

    // ── 停止接收数据 ──
    private fun stopReceive(cb: CallBackFunction) {
        // Only the reader stops. The socket stays open, so startReceive or write can follow
        // without reconnecting.
        stopReadThread()
        callback = null
        buffer.clear()
        replyResult(cb, "停止接收数据")
    }

    // ── 连接设备 ──
    private fun connect(address: String?, cb: CallBackFunction) {
        // A blank or null address is rejected before any permission prompt.
        if (address.isNullOrBlank()) {
            replyError(cb, "设备地址不能为空")
            return
        }
        // On API 31 and above, connect re-enters itself from the permission callback with the same
        // arguments once BLUETOOTH_CONNECT is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasConnectPermission()) {
            requestBluetoothConnectPermission { connect(address, cb) }
            return
        }

        val adapter = bluetoothAdapter ?: run {
            replyError(cb, "蓝牙适配器不可用")
            return
        }

        // 检查蓝牙是否开启，没开启则弹窗请求开启
        if (!adapter.isEnabled) {
            LogHelper.verbose("SppScaleManager", "connect: 蓝牙未开启，弹窗请求用户开启")
            // The enable prompt re-runs connect on success. A denial or failure replies with a
            // localized error string.
            BluetoothDevicesUtils.ensureBluetoothEnabled(
                activity.fragmentActivity(),
                onEnabled = { connect(address, cb) },
                onDenied = { replyError(cb, context.getString(R.string.bluetooth_enable_denied)) },
                onFailed = { replyError(cb, context.getString(R.string.bluetooth_enable_failed)) }
            )
            return
        }

        // 如果已连接，先断开
        closeConnection()

        // getRemoteDevice throws IllegalArgumentException for a malformed address, and that
        // becomes an error reply. closeConnection has already run by this point, so a bad address
        // still drops the previous link.
        val device = try {
            adapter.getRemoteDevice(address)
        } catch (e: IllegalArgumentException) {
            replyError(cb, "设备地址无效: $address")
            return
        }
        LogHelper.verbose("SppScaleManager", "正在连接SPP设备: ${device.name} ($address), bondState=${device.bondState}")

        // Bonding and socket connect block, so they run on a plain worker thread. Every reply from
        // this thread goes through handler.post to reach the main thread.
        Thread {
            // 如果设备未配对，先尝试触发配对（通过反射创建bond）
            if (device.bondState != BluetoothDevice.BOND_BONDED) {
                LogHelper.verbose("SppScaleManager", "设备未配对，尝试创建配对...")
                try {
                    // createBond is invoked through reflection, and bondState is then polled.
                    val createBondMethod = device.javaClass.getMethod("createBond")
                    createBondMethod.invoke(device)
                    // 等待配对完成（最多10秒）
                    var waited = 0
                    // Polls every 200 ms up to 50 times, so the wait is capped near 10 seconds (50
                    // × 200 ms). If bonding still hasn't finished, the connect attempts go ahead
                    // anyway.
                    while (device.bondState != BluetoothDevice.BOND_BONDED && waited < 50) {
                        Thread.sleep(200)
                        waited++
                    }
                    LogHelper.verbose("SppScaleManager", "配对完成: bondState=${device.bondState}")
                } catch (e: Exception) {
                    // A bonding failure is only logged, and the strategies below still run.
                    LogHelper.warningWithCause("SppScaleManager", "创建配对失败，继续尝试连接", e)
                }
            }

            // 策略1: 先尝试 insecure 反射连接方式
            var success = false
            // Four strategies are tried in order, each only while success is still false: a
            // reflective insecure socket on channel 1, a reflective secure socket on channel 1,
            // the standard SPP UUID record, and finally a reflective insecure socket with the same
            // UUID.
            try {
                val m = device.javaClass.getMethod("createInsecureRfcommSocket", Int::class.javaPrimitiveType)
                socket = m.invoke(device, 1) as BluetoothSocket
                socket?.connect()
                success = true
                LogHelper.verbose("SppScaleManager", "SPP(反射insecure)连接成功: ${device.name}")
            } catch (e: Exception) {
                LogHelper.warningWithCause("SppScaleManager", "方案1(insecure反射)失败", e)
                // On failure the half-made socket is closed and the field cleared, so the next
                // strategy starts from null.
                try { socket?.close() } catch (_: Exception) {}
                socket = null
            }

            // 策略2: rfcomm 反射
            if (!success) {
                try {
                    val m2 = device.javaClass.getMethod("createRfcommSocket", Int::class.javaPrimitiveType)
                    socket = m2.invoke(device, 1) as BluetoothSocket
                    socket?.connect()
                    success = true
                    LogHelper.verbose("SppScaleManager", "SPP(反射rfcomm)连接成功: ${device.name}")
                } catch (e: Exception) {
                    LogHelper.warningWithCause("SppScaleManager", "方案2(rfcomm反射)失败", e)
                    try { socket?.close() } catch (_: Exception) {}
                    socket = null
                }
            }

            // 策略3: 标准 UUID 连接
            if (!success) {
                try {
                    // This strategy finds the service by BluetoothDevicesUtils.SPP_UUID instead of
                    // a fixed channel number.
                    socket = device.createRfcommSocketToServiceRecord(BluetoothDevicesUtils.SPP_UUID)
                    socket?.connect()
                    success = true
                    LogHelper.verbose("SppScaleManager", "SPP(标准UUID)连接成功: ${device.name}")
                } catch (e: Exception) {
                    LogHelper.warningWithCause("SppScaleManager", "方案3(标准UUID)失败", e)
                    try { socket?.close() } catch (_: Exception) {}
                    socket = null
                }
            }

            // 策略4: insecure UUID 连接（最后的手段）
            if (!success) {
                try {
                    val m3 = device.javaClass.getMethod("createInsecureRfcommSocketToServiceRecord", UUID::class.java)
                    socket = m3.invoke(device, BluetoothDevicesUtils.SPP_UUID) as BluetoothSocket
                    socket?.connect()
                    success = true
                    LogHelper.verbose("SppScaleManager", "SPP(反射insecure+UUID)连接成功: ${device.name}")
                } catch (e: Exception) {
                    LogHelper.warningWithCause("SppScaleManager", "方案4(insecure+UUID)失败", e)
                    try { socket?.close() } catch (_: Exception) {}
                    socket = null
                }
            }

            // The streams and deviceAddress are written from this worker thread. buffer is cleared
            // here as well as in startReceive.
            if (success) {
                inputStream = socket?.inputStream
                outputStream = socket?.outputStream
                deviceAddress = address
                buffer.clear()

                // 验证流是否可用
                if (inputStream == null || outputStream == null) {
                    // If either stream is missing, the new socket is closed again and the caller
                    // gets an error instead of a success.
                    LogHelper.debug("SppScaleManager", "连接成功但流不可用")
                    closeConnection()
                    handler.post { replyError(cb, "连接失败，数据流不可用") }
                    return@Thread
                }

                LogHelper.verbose("SppScaleManager", "SPP连接成功: ${device.name} ($address)")
                // The success reply carries name (empty when null) and address. readScaleData
                // treats a code of 200 in this reply as success before it starts receiving.
                handler.post {
                    replyResult(cb, JSONObject().apply {
                        put("name", device.name ?: "")
                        put("address", address)
                    }, "已连接")
                }
            } else {
                LogHelper.debug("SppScaleManager", "所有连接方案均失败")
                // Reached only after all four strategies have failed. The single message lists the
                // checks for the user.
                handler.post { replyError(cb, "连接失败，请检查：1)设备已开机 2)已在系统蓝牙中配对 3)设备距离较近") }
            }
        }.start()
    }

    // ── 发送数据 ──
    private fun write(data: String?, cb: CallBackFunction) {
        // The text is sent as UTF-8 bytes exactly as given, with no terminator or framing added.
        if (data.isNullOrBlank()) {
            replyError(cb, "写入数据不能为空")
            return
        }
        // The connection check and the blocking write both run on the calling thread.
        if (socket == null || !socket!!.isConnected || outputStream == null) {
            replyError(cb, "未连接到设备")
            return
        }

        try {
            outputStream?.write(data.toByteArray(Charsets.UTF_8))
            outputStream?.flush()
            // The success reply echoes the written text.
            replyResult(cb, "写入成功: $data")
        } catch (e: IOException) {
            // Only IOException is turned into an error reply here.
            replyError(cb, "写入失败: ${e.message}")
        }
    }

    // ── 断开连接 ──
    private fun disconnect(cb: CallBackFunction) {
        // The reader is stopped before the socket closes, so the read failure caused by closing
        // pushes no disconnect notice for a disconnect the user asked for.
        stopReadThread()
        closeConnection()
        replyResult(cb, "已断开")
    }

    /**
     * Shared teardown used by connect, disconnect, notifyDisconnected and the stream check.
     * Closing the socket makes a blocked read throw, which ends the read thread. Because receiving
     * and readThread are cleared first, that thread sends no notice. The finally block clears
     * every field even if a close throws, and it also drops the push callback.
     */
    private fun closeConnection() {
        try {
            receiving = false
            readThread?.interrupt()
            readThread = null
            outputStream?.close()
            inputStream?.close()
            socket?.close()
        } catch (e: Exception) {
            LogHelper.errorWithCause("SppScaleManager", "断开连接异常", e)
        } finally {
            outputStream = null
            inputStream = null
            socket = null
            deviceAddress = null
            callback = null
        }
    }

    // ── 开启蓝牙 ──
    private fun enableBluetooth(cb: CallBackFunction) {
        // The reply is sent as soon as the request is made, so it does not confirm that the
        // adapter is on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasConnectPermission()) {
            requestBluetoothConnectPermission { enableBluetooth(cb) }
            return
        }
        BluetoothDevicesUtils.enableBluetooth(context)
        replyResult(cb, "已请求开启蓝牙")
    }

    // ── 获取已配对设备 ──
    private fun getBondedDevices(cb: CallBackFunction) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasConnectPermission()) {
            requestBluetoothConnectPermission { getBondedDevices(cb) }
            return
        }
        val adapter = bluetoothAdapter ?: run {
            replyError(cb, "蓝牙适配器不可用")
            return
        }

        // 检查蓝牙是否开启，没开启则弹窗请求开启
        if (!adapter.isEnabled) {
            LogHelper.verbose("SppScaleManager", "getBondedDevices: 蓝牙未开启，弹窗请求用户开启")
            BluetoothDevicesUtils.ensureBluetoothEnabled(
                activity.fragmentActivity(),
                onEnabled = { getBondedDevices(cb) },
                onDenied = { replyError(cb, context.getString(R.string.bluetooth_enable_denied)) },
                onFailed = { replyError(cb, context.getString(R.string.bluetooth_enable_failed)) }
            )
            return
        }

        // Each bonded device becomes an object with name (empty when null), address and the
        // numeric type from BluetoothDevice.getType.
        val devices = JSONArray()
        val bonded = BluetoothDevicesUtils.getBondedDevicesSet(adapter)
        for (d in bonded) {
            devices.add(JSONObject().apply {
                put("name", d.name ?: "")
                put("address", d.address)
                put("type", d.type)
            })
        }
        replyResult(cb, devices)
    }

    // ── 打开系统蓝牙设置页面 ──
    private fun openBluetoothSettings(cb: CallBackFunction) {
        // Three intents are tried in turn, each started for result with request code 9527 so that
        // onActivityResult routes the return to onBluetoothSettingsReturned. The reply is sent
        // once an activity starts, before the user comes back.
        try {
            // 方式1：直接打开蓝牙设置页面
            val intent = Intent(Settings.ACTION_BLUETOOTH_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivityForResult(intent, 9527)
            replyResult(cb, null, "已打开蓝牙设置")
        } catch (e: Exception) {
            LogHelper.errorWithCause("SppScaleManager", "打开蓝牙设置失败: ${e.message}", e)
            try {
                // 方式2：打开系统设置（备选方案）
                val intent = Intent(Settings.ACTION_SETTINGS)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.startActivityForResult(intent, 9527)
                replyResult(cb, null, "已打开系统设置")
            } catch (e2: Exception) {
                LogHelper.errorWithCause("SppScaleManager", "打开系统设置也失败: ${e2.message}", e2)
                try {
                    // 方式3：通过 setAction 再次打开蓝牙设置（最后备选）
                    val intent = Intent()
                    intent.action = Settings.ACTION_BLUETOOTH_SETTINGS
                    activity.startActivityForResult(intent, 9527)
                    replyResult(cb, null, "已打开蓝牙设置(备用)")
                } catch (e3: Exception) {
                    LogHelper.errorWithCause("SppScaleManager", "所有方式均失败: ${e3.message}", e3)
                    // This error reply is sent only when all three starts have thrown.
                    replyError(cb, "无法打开蓝牙设置，请手动在系统设置中打开")
                }
            }
        }
    }

    // ── 发送电子秤数据到H5 ──
    private fun sendScaleData(rawData: String) {
        // Each chunk is wrapped as code 200 with the raw text, a millisecond timestamp and the
        // current deviceAddress. raw holds exactly the bytes of one read call, so one scale
        // reading can arrive split across messages or merged with the next.
        val jsonMsg = JSONObject().apply {
            put("code", 200)
            put("data", JSONObject().apply {
                put("raw", rawData)
                put("timestamp", System.currentTimeMillis())
                put("deviceAddress", deviceAddress)
            })
        }
        val jsMessage = WebJsMessage().apply {
            handlerName = "sppScaleData"
            data = jsonMsg.toJSONString()
        }
        // With a webView, the message goes to the page handler sppScaleData. Without one, the same
        // JSON goes to the stored callback, and nothing is sent when that is null too.
        webView?.sendMessage(jsMessage) ?: callback?.onCallBack(jsonMsg.toJSONString())
    }

    // ── 读取电子秤数据 ──
    private fun readScaleData(address: String?, cb: CallBackFunction) {
        // Connects when needed and then starts receiving. The caller's cb gets its answer from
        // startReceive or from an error reply.
        val adapter = bluetoothAdapter ?: run {
            replyError(cb, "蓝牙适配器不可用")
            return
        }

        // 检查蓝牙是否开启，没开启则弹窗请求开启
        if (!adapter.isEnabled) {
            LogHelper.verbose("SppScaleManager", "蓝牙未开启，弹窗请求用户开启")
            // 请求 BLUETOOTH_CONNECT 权限后再弹窗
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasConnectPermission()) {
                // While the adapter is off, the permission is requested before the enable prompt.
                // The check below covers the case where the adapter is already on.
                requestBluetoothConnectPermission { readScaleData(address, cb) }
                return
            }
            BluetoothDevicesUtils.ensureBluetoothEnabled(
                activity.fragmentActivity(),
                onEnabled = { readScaleData(address, cb) },
                onDenied = { replyError(cb, context.getString(R.string.bluetooth_enable_denied)) },
                onFailed = { replyError(cb, context.getString(R.string.bluetooth_enable_failed)) }
            )
            return
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasConnectPermission()) {
            requestBluetoothConnectPermission { readScaleData(address, cb) }
            return
        }

        // An explicit mac wins, then the address of the current link. With neither, the caller
        // gets an error.
        val targetAddress = when {
            !address.isNullOrBlank() -> address
            !deviceAddress.isNullOrBlank() -> deviceAddress
            else -> {
                replyError(cb, "请提供蓝牙设备MAC地址")
                return
            }
        }

        // An open socket to the same address is reused, and only receiving is started, so a
        // repeated call doesn't reconnect.
        if (socket != null && socket?.isConnected == true && deviceAddress == targetAddress) {
            startReceive(cb)
            return
        }

        // connect's reply is parsed here. A code of 200 leads to startReceive with the caller's
        // cb; anything else forwards the msg field inside an error.
        connect(targetAddress, object : CallBackFunction {
            override fun onCallBack(response: String) {
                val jo = JSON.parseObject(response)
                if (jo != null && jo.getIntValue("code") == 200) {
                    startReceive(cb)
                } else {
                    replyError(cb, "连接失败: ${jo?.getString("msg")}")
                }
            }
        })
    }

    // ── 蓝牙权限请求 ──

    private fun requestBluetoothConnectPermission(action: () -> Unit) {
        // Requests BLUETOOTH_CONNECT through XXPermissions and runs action only when everything
        // asked was granted. A denial is only logged, in PermissionCallback.
        XXPermissions.with(activity.fragmentActivity())
            .permission("android.permission.BLUETOOTH_CONNECT")
            .request(PermissionCallback(action))
    }

    private class PermissionCallback(private val action: () -> Unit) : OnPermissionCallback {
        override fun onGranted(permissions: List<String?>, allGranted: Boolean) {
            // If only part of the request was granted, the action is not run.
            if (allGranted) {
                action.invoke()
            }
        }

        override fun onDenied(permissions: List<String?>, doNotAskAgain: Boolean) {
            LogHelper.warning("SppScaleManager", "BLUETOOTH_CONNECT权限被拒绝")
        }
    }

    // ── 查找并选择蓝牙设备 ──
    @SuppressLint("MissingPermission")
    private fun selectBluetooth(cb: CallBackFunction) {
        // Unlike connect and readScaleData, this method replies with an error when the adapter is
        // off instead of showing an enable prompt.
        val adapter = bluetoothAdapter ?: run {
            replyError(cb, "蓝牙适配器不可用")
            return
        }

        // 检查蓝牙是否开启
        if (!adapter.isEnabled) {
            replyError(cb, "蓝牙未开启，请先开启蓝牙")
            return
        }

        // 检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !hasConnectPermission()) {
            requestBluetoothConnectPermission { selectBluetooth(cb) }
            return
        }
        // Discovery below needs BLUETOOTH_SCAN from API 31 on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ContextCompat.checkSelfPermission(
                context, "android.permission.BLUETOOTH_SCAN") != PackageManager.PERMISSION_GRANTED) {
            // Uses the same re-entry pattern as BLUETOOTH_CONNECT. Each grant re-runs
            // selectBluetooth from the top.
            XXPermissions.with(activity.fragmentActivity())
                .permission("android.permission.BLUETOOTH_SCAN")
                .request(PermissionCallback { selectBluetooth(cb) })
            return
        }

        // 先获取已配对设备
        val deviceList = ArrayList<BluetoothDevice>()
        // deviceList and displayList are kept index-aligned, so the index chosen in the dialog
        // maps back to its device. deviceAddresses removes duplicates between bonded and scanned
        // devices.
        val displayList = ArrayList<String>()
        val deviceAddresses = LinkedHashSet<String>()

        // 添加已配对设备
        for (d in BluetoothDevicesUtils.getBondedDevicesSet(adapter)) {
            // Bonded devices without a name are left out of the chooser.
            if (d.name != null) {
                deviceList.add(d)
                displayList.add("${d.name} (已配对)")
                deviceAddresses.add(d.address)
            }
        }

        // 开始扫描发现设备
        val scannedDevices = mutableMapOf<String, BluetoothDevice>()
        // Discovery results arrive as broadcasts. New named devices are collected by address and
        // appended to the lists only when discovery finishes, so the chooser opens once, after the
        // scan.
        val scanReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                when (intent.action) {
                    BluetoothDevice.ACTION_FOUND -> {
                        val d = intent.getParcelableExtra<BluetoothDevice>(BluetoothDevice.EXTRA_DEVICE)
                        // A device reported more than once, or already listed as bonded, is added
                        // only once.
                        if (d != null && d.name != null && !deviceAddresses.contains(d.address)) {
                            deviceAddresses.add(d.address)
                            scannedDevices[d.address] = d
                        }
                    }
                    BluetoothAdapter.ACTION_DISCOVERY_FINISHED -> {
                        // 扫描完成，把新设备加入列表
                        for (sd in scannedDevices.values) {
                            deviceList.add(sd)
                            displayList.add("${sd.name} (未配对)")
                        }
                        // The receiver unregisters itself before the chooser or error is shown.
                        try { context.unregisterReceiver(this) } catch (_: Exception) {}
                        if (deviceList.isEmpty()) {
                            replyError(cb, "未找到蓝牙设备，请确认设备已开机并靠近手机")
                        } else {
                            showDeviceChooser(deviceList, displayList, cb)
                        }
                    }
                }
            }
        }

        try {
            val filter = IntentFilter().apply {
                addAction(BluetoothDevice.ACTION_FOUND)
                addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED)
            }
            // Android 13+ (API 33) 需要声明 exported 属性
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                @Suppress("DEPRECATION")
                context.registerReceiver(scanReceiver, filter, Context.RECEIVER_EXPORTED)
            } else {
                context.registerReceiver(scanReceiver, filter)
            }
        } catch (e: Exception) {
            // If registration throws, only the bonded list is offered.
            LogHelper.warningWithCause("SppScaleManager", "注册广播接收器失败", e)
            // 如果广播注册失败，直接显示已配对设备列表
            if (deviceList.isEmpty()) {
                replyError(cb, "未找到蓝牙设备，请确认设备已开机并靠近手机")
            } else {
                showDeviceChooser(deviceList, displayList, cb)
            }
            return
        }

        // When startDiscovery returns false, no results will arrive, so the receiver is removed at
        // once and only the bonded list is used.
        if (!adapter.startDiscovery()) {
            try { context.unregisterReceiver(scanReceiver) } catch (_: Exception) {}
            if (deviceList.isEmpty()) {
                replyError(cb, "未找到蓝牙设备，请确认设备已开机并靠近手机")
            } else {
                showDeviceChooser(deviceList, displayList, cb)
            }
            return
        }

        // 超时自动停止扫描
        handler.postDelayed({
            // Twelve seconds after the scan starts, discovery is cancelled if it is still running.
            // That cancellation ends in ACTION_DISCOVERY_FINISHED, which opens the chooser.
            if (adapter.isDiscovering) {
                adapter.cancelDiscovery()
            }
        }, 12000)
    }

    /**
     * 在 UI 线程显示蓝牙设备选择列表
     */
    private fun showDeviceChooser(deviceList: List<BluetoothDevice>, displayList: List<String>, cb: CallBackFunction) {
        // Runs on the UI thread through runOnUi. Picking a row calls connect with that device's
        // address and the original cb, so the caller's reply is the connect result. Cancel replies
        // with an error.
        activity.runOnUi {
            AlertDialog.Builder(activity.fragmentActivity())
                .setTitle("选择磅秤蓝牙设备")
                .setItems(displayList.toTypedArray()) { _: DialogInterface, which: Int ->
                    val selected = deviceList[which]
                    LogHelper.verbose("SppScaleManager", "选择设备: ${selected.name} (${selected.address})")
                    // 直接使用 MAC 地址进行连接，不再重新扫描
                    connect(selected.address, cb)
                }
                .setNegativeButton("取消") { dialog: DialogInterface, _: Int ->
                    dialog.dismiss()
                    replyError(cb, "用户取消选择")
                }
                .show()
        }
    }

    // ── 查询连接状态 ──
    private fun isConnected(cb: CallBackFunction) {
        // Reports true only when a socket exists, reports itself connected and an input stream was
        // stored.
        val connected = socket != null && socket?.isConnected == true && inputStream != null
        replyResult(cb, connected)
    }

    // ── 查询蓝牙是否可用 ──
    private fun isEnabled(cb: CallBackFunction) {
        // A disabled adapter is reported as an error reply, not as a success carrying false.
        if (BluetoothDevicesUtils.isBluetoothEnabled(context)) {
            replyResult(cb, true)
        } else {
            replyError(cb, "蓝牙未开启")
        }
    }

    /**
     * 通知连接断开 — 通过与正常数据相同的通道上报
     * code字段统一，-1表示断开
     */
    private fun notifyDisconnected(reason: String) {
        // Must run before closeConnection, because that clears the deviceAddress and callback this
        // message reads.
        val jsonMsg = JSONObject().apply {
            put("code", -1)
            put("msg", "连接断开")
            put("data", JSONObject().apply {
                put("reason", reason)
                put("deviceAddress", deviceAddress)
                put("timestamp", System.currentTimeMillis())
            })
        }
        val jsMessage = WebJsMessage().apply {
            handlerName = "sppScaleDisconnected"
            data = jsonMsg.toJSONString()
        }
        webView?.sendMessage(jsMessage) ?: callback?.onCallBack(jsonMsg.toJSONString())
        closeConnection()
    }

    // ══════════════════════════════════════════════════════════
    //  核心：SPP 数据接收
    // ══════════════════════════════════════════════════════════

    /**
     * 开启数据接收线程
     * 电子秤通过蓝牙SPP发送数据，此方法持续读取
     * 读取后通过 sendMessage() 主动发给H5
     */
    private fun startReceive(cb: CallBackFunction) {
        // Precondition: an open socket and an input stream left by connect.
        if (socket == null || !socket!!.isConnected || inputStream == null) {
            replyError(cb, "未连接到设备，请先connect")
            return
        }
        // A live reader is kept, and only the push callback is swapped to the new cb, so repeated
        // calls don't start a second thread.
        if (receiving && readThread?.isAlive == true) {
            callback = cb
            replyResult(cb, "开始接收数据")
            return
        }

        callback = cb
        receiving = true
        buffer.clear()

        // Each read takes up to 1024 bytes, and each chunk is decoded separately as UTF-8.
        readThread = Thread {
            val buf = ByteArray(1024)
            var disconnectReason = "正常退出"

            LogHelper.verbose("SppScaleManager", "开始读取SPP数据...")

            // The loop stops when receiving is cleared, when this thread is no longer readThread
            // (after stopReadThread, closeConnection or a newer reader), or when it is
            // interrupted.
            while (receiving && readThread === Thread.currentThread() && !Thread.currentThread().isInterrupted) {
                try {
                    // read blocks until data arrives. -1, or a null stream, ends the loop as a
                    // device disconnect; 0 just loops again.
                    val nBytes = inputStream?.read(buf) ?: -1
                    if (nBytes > 0) {
                        val received = String(buf, 0, nBytes, Charsets.UTF_8)
                        LogHelper.verbose("SppScaleManager", "收到数据[${nBytes}字节]: $received")

                        // 发送给H5
                        handler.post {
                            // Checked again on the main thread, so chunks already queued when
                            // receiving stops are discarded.
                            if (receiving) {
                                sendScaleData(received)
                            }
                        }
                    } else if (nBytes < 0) {
                        // 输入流结束，设备断开
                        disconnectReason = "输入流已结束(设备可能断开或关机)"
                        LogHelper.warning("SppScaleManager", disconnectReason)
                        break
                    }
                } catch (e: IOException) {
                    disconnectReason = "读取数据异常: ${e.message}"
                    // "read return: -1" 或 "socket closed" 都说明设备正常断开
                    val msg = e.message ?: ""
                    // Errors whose message contains these texts are logged quietly as a normal
                    // disconnect. Other IO errors are logged as errors only while still receiving,
                    // because a deliberate close also makes read throw.
                    if (msg.contains("socket closed", true) || msg.contains("read return: -1", true)) {
                        LogHelper.verbose("SppScaleManager", "设备正常断开: ${e.message}")
                    } else {
                        if (receiving) {
                            LogHelper.errorWithCause("SppScaleManager", disconnectReason, e)
                        }
                    }
                    break
                } catch (e: Exception) {
                    disconnectReason = "读取异常: ${e.message}"
                    LogHelper.errorWithCause("SppScaleManager", disconnectReason, e)
                    break
                }
            }

            LogHelper.verbose("SppScaleManager", "读取线程退出: $disconnectReason")

            // 通知H5连接已断开
            if (receiving && readThread === Thread.currentThread()) {
                // Only a loop that ended on its own, while still the active reader with receiving
                // set, reports the disconnect. notifyDisconnected then closes the connection on
                // the main thread.
                handler.post { notifyDisconnected(disconnectReason) }
            }
        }
        readThread?.start()

        // The reply is sent right after the thread starts, before any data has arrived.
        replyResult(cb, "开始接收数据")
    }

    // ══════════════════════════════════════════════════════════
    //  Action 分发入口
    // ══════════════════════════════════════════════════════════
    fun handleAction(action: String, params: JSONObject, callback: CallBackFunction) {
        LogHelper.verbose("SppScaleManager", "action=$action")
        // Parameter keys differ by action: device_address for connect, mac for readScaleData and
        // data for write. A missing key arrives as null and is handled by each method's blank
        // check, and unknown actions get an error.
        when (action) {
            // 基础操作
            "connect" -> connect(params.getString("device_address"), callback)
            "disconnect" -> disconnect(callback)
            "isConnected" -> isConnected(callback)
            "isEnabled" -> isEnabled(callback)
            "enable" -> enableBluetooth(callback)
            "selectBluetooth" -> selectBluetooth(callback)
            "openBluetoothSettings" -> openBluetoothSettings(callback)
            // 核心功能
            "readScaleData" -> readScaleData(params.getString("mac"), callback)
            "startReceive" -> startReceive(callback)
            "stopReceive" -> stopReceive(callback)
            // 辅助功能
            "write" -> write(params.getString("data"), callback)
            "bondedDevices" -> getBondedDevices(callback)
            else -> replyError(callback, "未知操作: $action")
        }
    }

    /**
     * Activity 回调 - 处理从外部 Activity 返回的结果
     * @param requestCode 请求码
     * @param resultCode 结果码
     */
    fun onActivityResult(requestCode: Int, resultCode: Int) {
        // Only request code 9527, the one openBluetoothSettings uses, is handled; other codes are
        // just logged.
        when (requestCode) {
            9527 -> onBluetoothSettingsReturned(resultCode)
            else -> {
                LogHelper.verbose("SppScaleManager", "onActivityResult: 未处理的 requestCode=$requestCode")
            }
        }
    }

    /**
     * 从系统蓝牙设置页面返回时的回调
     */
    fun onBluetoothSettingsReturned(resultCode: Int) {
        // Reports whether the adapter is on after the user returns, as a bluetoothSettingsReturn
        // event through window.nativeEventCallWeb instead of a CallBackFunction. Nothing is sent
        // when webView is null.
        LogHelper.verbose("SppScaleManager", "从蓝牙设置返回, resultCode=$resultCode")
        val adapter = bluetoothAdapter
        val isBluetoothEnabled = adapter != null && adapter.isEnabled

        // 构造统一格式的回调数据
        val responseData = JSONObject().apply {
            put("code", 200)
            put("msg", "从蓝牙设置返回")
            put("data", JSONObject().apply {
                put("bluetoothEnabled", isBluetoothEnabled)
                put("resultCode", resultCode)
                put("timestamp", System.currentTimeMillis())
            })
        }
        // 通过 webView 向网页发送通知
        webView?.let { view ->
            val finalMessage = JSONObject().apply {
                put("event", "bluetoothSettingsReturn")
                put("data", responseData)
            }
            // 转义处理
            val jsonString = finalMessage.toJSONString()
                .replace("\\", "\\\\")
                .replace("\"", "\\\"")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r")

            // 执行 JS 调用
            val scriptCode = "if(window.nativeEventCallWeb){window.nativeEventCallWeb('$jsonString');}"

            // The JSON text was escaped for backslashes, both quote kinds and line breaks because
            // it sits inside a single-quoted JavaScript literal, so the page receives a string
            // rather than an object. evaluateJavascript is posted to the main thread.
            handler.post {
                view.evaluateJavascript(scriptCode, null)
            }
        }
    }

    // ── 简化重复的回复模式 ─────────────────────────────────

    private fun replyError(cb: CallBackFunction, msg: String) {
        // readScaleData parses these replies and reads code and msg, so the JSON from errorJson
        // and successJson must keep those fields.
        cb.onCallBack(BluetoothDevicesUtils.errorJson(msg).toJSONString())
    }

    /**
     * Callers pass null, a String, a Boolean, a JSONObject or a JSONArray as data.
     */
    private fun replyResult(cb: CallBackFunction, data: Any?, msg: String = "success") {
        cb.onCallBack(BluetoothDevicesUtils.successJson(data, msg).toJSONString())
    }
}
