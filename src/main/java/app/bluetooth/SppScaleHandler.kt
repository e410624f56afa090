/*
 * Bridges JS calls to SppScaleManager. Each call's JSON is parsed into an action name and a params
 * object, and the manager answers through the callback it is given.
 */
package app.bluetooth

import android.content.Context
import com.brinovik.module_hybird.webview.inter.BridgeHandler
import com.brinovik.module_hybird.webview.inter.CallBackFunction
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.brinovik.module_hybird.webview.ble.SppScaleManager
import com.brinovik.module_hybird.webview.view.BridgeWebView

/**
 * 经典蓝牙 SPP 秤 Handler（薄封装）
 *
 * 业务逻辑由 SppScaleManager 处理，
 * 本类仅负责：
 *  1. 解析 JS 参数 → 调用 manager 方法
 *  2. JS Bridge 调用入口
 */
class SppScaleHandler(
    context: Context,
    activity: HostActivity,
    webView: BridgeWebView
) : BridgeHandler {

    private val scaleManager = SppScaleManager(context, activity, webView)

    fun getScaleManager(): SppScaleManager = scaleManager

    override fun handler(json: String?, callback: CallBackFunction?) {
        try {
            // A null request is parsed as an empty object, and a missing params object becomes an
            // empty one, so only action is required.
            val jsonObject = JSON.parseObject(json ?: "{}")
            val action = jsonObject.getString("action")
            val params = jsonObject.getJSONObject("params") ?: JSONObject()
            // A missing action or null callback throws here and lands in the catch below; with a
            // null callback the error is only printed, and no reply reaches JS.
            scaleManager.handleAction(action!!, params, callback!!)
        } catch (e: Exception) {
            e.printStackTrace()
            val err = JSONObject()
            err.put("code", -1)
            err.put("msg", "SppScale error: ${e.message}")
            callback?.onCallBack(err.toJSONString())
        }
    }
}
