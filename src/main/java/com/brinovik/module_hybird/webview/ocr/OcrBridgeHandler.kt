/*
 * Receives OCR requests from the web page as JSON and splits them into an action name and params
 * object. It forwards both, with the callback, to one OcrManager created per handler and
 * optionally bound to a web view. Exceptions become a code -1 JSON error reply, and destroy passes
 * cleanup on to the manager.
 */
package com.brinovik.module_hybird.webview.ocr

import android.content.Context
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.brinovik.module_hybird.webview.view.BridgeWebView
import app.bluetooth.HostActivity
import com.brinovik.module_hybird.webview.inter.BridgeHandler
import com.brinovik.module_hybird.webview.inter.CallBackFunction

/**
 * OCR Bridge Handler
 * Handles OCR requests from H5 and passes them to the OcrManager
 */
class OcrBridgeHandler(
    context: Context,
    activity: HostActivity,
    view: BridgeWebView? = null
) : BridgeHandler {

    val ocrManager: OcrManager = OcrManager(context, activity, view)

    override fun handler(data: String?, callback: CallBackFunction?) {
        try {
            val jsonObject = JSON.parseObject(data ?: "{}")
            val action = jsonObject.getString("action")
            val params = jsonObject.getJSONObject("params") ?: JSONObject()

            // A missing action or callback throws here and lands in the catch below.
            ocrManager.handleAction(action!!, params, callback!!)
        } catch (e: Exception) {
            e.printStackTrace()
            // Return error
            val errorResult = JSONObject()
            errorResult.put("code", -1)
            errorResult.put("msg", "OCR error: ${e.message}")
            callback?.onCallBack(errorResult.toJSONString())
        }
    }

    /**
     * Release resources
     */
    fun destroy() {
        ocrManager.destroy()
    }
}
