package com.brinovik.module_hybird.webview.ble

import android.annotation.SuppressLint
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCallback
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothGattDescriptor
import android.bluetooth.BluetoothProfile
import android.bluetooth.BluetoothStatusCodes
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.base.LogHelper
import app.bluetooth.BluetoothDevicesUtils
import app.bluetooth.DescriptorWriter
import app.bluetooth.HostActivity
import app.bluetooth.ScaleCommand
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.brinovik.module_hybird.R
import com.brinovik.module_hybird.webview.inter.CallBackFunction
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import java.util.LinkedList
import java.util.UUID

/**
 * Bridges H5 actions to one BLE (GATT) connection:
 *  - connect {device_address}: connects and discovers the services; data {name, address, services}
 *  - notify {service_uuid, characteristic_uuid}: enables notifications; the callback answers
 *    "registered", then [hex bytes, sequence id] for each notification (DescriptorWriter)
 *  - write {service_uuid, characteristic_uuid, data}: writes data (UTF-8) to the characteristic
 *  - disconnect
 * GATT allows one operation at a time, so notify and write are queued as ScaleCommands and each
 * starts when the one before it has its callback.
 */
@SuppressLint("MissingPermission")
class BLEManager(
    private val context: Context,
    private val activity: HostActivity
) {

    companion object {
        private const val TAG = "BLEManager"
        const val MODE_WRITE = 0
        const val MODE_NOTIFY = 1
        /** Client Characteristic Configuration descriptor. */
        private val CCCD_UUID: UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb")
    }

    private var gatt: BluetoothGatt? = null
    private var connectCallback: CallBackFunction? = null
    private val queue = LinkedList<ScaleCommand>()
    private var current: ScaleCommand? = null
    /** One writer per characteristic with notifications on. */
    private val writers = HashMap<UUID, DescriptorWriter>()
    /** GATT callbacks arrive on a binder thread; all state is used on the main thread. */
    private val handler = Handler(Looper.getMainLooper())

    fun handleAction(action: String, params: JSONObject, callback: CallBackFunction) {
        LogHelper.verbose(TAG, "action=$action")
        when (action) {
            "connect" -> connect(params.getString("device_address"), callback)
            "notify" -> enqueue(ScaleCommand(callback, uuid(params, "service_uuid"), uuid(params, "characteristic_uuid"),
                mode = MODE_NOTIFY))
            "write" -> {
                val data = params.getString("data")
                if (data.isNullOrEmpty()) {
                    replyError(callback, "写入数据不能为空")
                    return
                }
                enqueue(ScaleCommand(callback, uuid(params, "service_uuid"), uuid(params, "characteristic_uuid"),
                    data.toByteArray(Charsets.UTF_8), MODE_WRITE))
            }
            "disconnect" -> {
                release()
                replyResult(callback, "已断开")
            }
            else -> replyError(callback, "未知操作: $action")
        }
    }

    private fun uuid(params: JSONObject, key: String): UUID? = params.getString(key)?.let { UUID.fromString(it) }

    // ── 连接设备 ──
    private fun connect(address: String?, cb: CallBackFunction) {
        if (address.isNullOrBlank()) {
            replyError(cb, "设备地址不能为空")
            return
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !BluetoothDevicesUtils.hasConnectPermission(context)) {
            XXPermissions.with(activity.fragmentActivity())
                .permission("android.permission.BLUETOOTH_CONNECT")
                .request(object : OnPermissionCallback {
                    override fun onGranted(permissions: List<String?>, allGranted: Boolean) {
                        if (allGranted) connect(address, cb)
                    }

                    override fun onDenied(permissions: List<String?>, doNotAskAgain: Boolean) {
                        replyError(cb, "缺少蓝牙连接权限")
                    }
                })
            return
        }
        val adapter = BluetoothDevicesUtils.getAdapter(context) ?: run {
            replyError(cb, "蓝牙适配器不可用")
            return
        }
        if (!adapter.isEnabled) {
            BluetoothDevicesUtils.ensureBluetoothEnabled(
                activity.fragmentActivity(),
                onEnabled = { connect(address, cb) },
                onDenied = { replyError(cb, context.getString(R.string.bluetooth_enable_denied)) },
                onFailed = { replyError(cb, context.getString(R.string.bluetooth_enable_failed)) }
            )
            return
        }
        release()
        val device = try {
            adapter.getRemoteDevice(address)
        } catch (e: IllegalArgumentException) {
            replyError(cb, "设备地址无效: $address")
            return
        }
        connectCallback = cb
        gatt = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE)
        } else {
            device.connectGatt(context, false, gattCallback)
        }
    }

    /** Closes the connection; queued commands are dropped. */
    private fun release() {
        try {
            gatt?.disconnect()
            gatt?.close()
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "断开连接异常", e)
        }
        gatt = null
        connectCallback = null
        current = null
        queue.clear()
        writers.clear()
    }

    // ── GATT 操作队列 ──
    private fun enqueue(command: ScaleCommand) {
        queue.add(command)
        runNext()
    }

    private fun runNext() {
        if (current != null) return
        val command = queue.poll() ?: return
        val g = gatt
        if (g == null) {
            replyError(command.callback, "未连接到设备")
            runNext()
            return
        }
        val characteristic = g.getService(command.serviceUuid)?.getCharacteristic(command.charUuid)
        if (characteristic == null) {
            replyError(command.callback, "未找到特征值: ${command.charUuid}")
            runNext()
            return
        }
        current = command
        val started = if (command.mode == MODE_NOTIFY) {
            enableNotification(g, characteristic, command)
        } else {
            writeCharacteristic(g, characteristic, command.payload!!)
        }
        if (!started) {
            current = null
            if (command.mode == MODE_NOTIFY) writers.remove(characteristic.uuid)
            replyError(command.callback, if (command.mode == MODE_NOTIFY) "开启通知失败" else "写入失败")
            runNext()
        }
    }

    private fun enableNotification(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, command: ScaleCommand): Boolean {
        if (!g.setCharacteristicNotification(characteristic, true)) return false
        val descriptor = characteristic.getDescriptor(CCCD_UUID) ?: return false
        writers[characteristic.uuid] = DescriptorWriter(command.callback)
        val value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeDescriptor(descriptor, value) == BluetoothStatusCodes.SUCCESS
        } else {
            @Suppress("DEPRECATION")
            descriptor.value = value
            @Suppress("DEPRECATION")
            g.writeDescriptor(descriptor)
        }
    }

    private fun writeCharacteristic(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, payload: ByteArray): Boolean {
        val type = BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            g.writeCharacteristic(characteristic, payload, type) == BluetoothStatusCodes.SUCCESS
        } else {
            @Suppress("DEPRECATION")
            characteristic.value = payload
            characteristic.writeType = type
            @Suppress("DEPRECATION")
            g.writeCharacteristic(characteristic)
        }
    }

    private val gattCallback = object : BluetoothGattCallback() {
        override fun onConnectionStateChange(g: BluetoothGatt, status: Int, newState: Int) {
            handler.post {
                if (g != gatt) return@post
                if (status == BluetoothGatt.GATT_SUCCESS && newState == BluetoothProfile.STATE_CONNECTED) {
                    if (!g.discoverServices()) {
                        connectCallback?.let { replyError(it, "发现服务失败") }
                        release()
                    }
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    LogHelper.warning(TAG, "连接断开: status=$status")
                    connectCallback?.let { replyError(it, "连接失败: $status") }
                    current?.let { replyError(it.callback, "连接断开") }
                    release()
                }
            }
        }

        override fun onServicesDiscovered(g: BluetoothGatt, status: Int) {
            handler.post {
                if (g != gatt) return@post
                val cb = connectCallback ?: return@post
                connectCallback = null
                if (status != BluetoothGatt.GATT_SUCCESS) {
                    replyError(cb, "发现服务失败: $status")
                    release()
                    return@post
                }
                val services = JSONArray()
                for (service in g.services) {
                    services.add(service.uuid.toString())
                }
                replyResult(cb, JSONObject().apply {
                    put("name", g.device.name ?: "")
                    put("address", g.device.address)
                    put("services", services)
                }, "已连接")
            }
        }

        override fun onDescriptorWrite(g: BluetoothGatt, descriptor: BluetoothGattDescriptor, status: Int) {
            handler.post {
                if (g != gatt) return@post
                current = null
                val uuid = descriptor.characteristic.uuid
                if (writers[uuid]?.onDescriptorWrite(status) == false) {
                    writers.remove(uuid)
                }
                runNext()
            }
        }

        override fun onCharacteristicWrite(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, status: Int) {
            handler.post {
                if (g != gatt) return@post
                val command = current ?: return@post
                current = null
                if (status == BluetoothGatt.GATT_SUCCESS) {
                    replyResult(command.callback, "写入成功")
                } else {
                    replyError(command.callback, "写入失败: $status")
                }
                runNext()
            }
        }

        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic, value: ByteArray) {
            handler.post { writers[characteristic.uuid]?.sendNotification(value) }
        }

        /** Before Android 13 the value comes in the characteristic. */
        @Deprecated("Deprecated in Java")
        override fun onCharacteristicChanged(g: BluetoothGatt, characteristic: BluetoothGattCharacteristic) {
            @Suppress("DEPRECATION")
            val value = characteristic.value ?: return
            handler.post { writers[characteristic.uuid]?.sendNotification(value) }
        }
    }

    private fun replyError(cb: CallBackFunction, msg: String) {
        cb.onCallBack(BluetoothDevicesUtils.errorJson(msg).toJSONString())
    }

    private fun replyResult(cb: CallBackFunction, data: Any?, msg: String = "success") {
        cb.onCallBack(BluetoothDevicesUtils.successJson(data, msg).toJSONString())
    }
}
