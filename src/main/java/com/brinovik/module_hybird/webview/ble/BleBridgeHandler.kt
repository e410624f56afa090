/*
 * Turns a JSON bridge message into an action name and params object, and passes them with the
 * callback to one BLEManager kept for the handler's lifetime. Any exception is answered as a code
 * -1 JSON error.
 */
package com.brinovik.module_hybird.webview.ble

import android.content.Context
import app.bluetooth.HostActivity
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.brinovik.module_hybird.webview.inter.BridgeHandler
import com.brinovik.module_hybird.webview.inter.CallBackFunction

class BleBridgeHandler(context: Context, activity: HostActivity) : BridgeHandler {
    val bleManager: BLEManager = BLEManager(context, activity)

    override fun handler(data: String?, callback: CallBackFunction?) {
        try {
            val jsonObject = JSON.parseObject(data ?: "{}")
            val action = jsonObject.getString("action")
            val params = jsonObject.getJSONObject("params") ?: JSONObject()
            // A null action or callback throws here; with no callback, the error reply is dropped.
            bleManager.handleAction(action!!, params, callback!!)
        } catch (e: Exception) {
            e.printStackTrace()
            val err = JSONObject()
            err.put("code", -1)
            err.put("msg", "BLE error: ${e.message}")
            callback?.onCallBack(err.toJSONString())
        }
    }
}
