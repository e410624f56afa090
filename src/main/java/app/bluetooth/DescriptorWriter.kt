/*
 * Reports GATT descriptor-write and notification events to one JS callback. The first descriptor
 * write answers "registered" or an error object. Each notification is sent as a JSON array holding
 * the ByteFormatter.format result and a running id.
 */
package app.bluetooth

import android.bluetooth.BluetoothGatt
import com.brinovik.module_hybird.webview.inter.CallBackFunction
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject

/**
 * 蓝牙描述符写入与通知管理
 */
class DescriptorWriter(private val callback: CallBackFunction) {

    private var counter = 0
    private var descriptorWritten = false

    @Synchronized
    private fun nextId(): Int {
        return counter++
    }

    private fun sendError(msg: String) {
        val err = JSONObject().apply {
            put("code", -1)
            put("msg", msg)
        }
        callback.onCallBack(err.toJSONString())
    }

    fun onDescriptorWrite(status: Int): Boolean {
        // Only the first result is reported; later calls return true without calling back, even
        // when they failed.
        if (descriptorWritten) return true
        descriptorWritten = true
        if (status == BluetoothGatt.GATT_SUCCESS) {
            callback.onCallBack("registered")
        } else {
            sendError("Write descriptor failed: $status")
        }
        return status == BluetoothGatt.GATT_SUCCESS
    }

    fun sendNotification(value: ByteArray) {
        val result = JSONArray().apply {
            add(ByteFormatter.format(value))
            // Ids count up from 0 for each writer; nextId is synchronized, so concurrent
            // notifications get distinct ids.
            add(nextId())
        }
        callback.onCallBack(result.toJSONString())
    }
}
