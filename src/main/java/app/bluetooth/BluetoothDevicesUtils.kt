/*
 * Wraps Android Bluetooth adapter access for the hybrid bridge. It finds the adapter through the
 * system BluetoothManager, reports whether it is on and which permissions are needed, lists bonded
 * devices as a JSON array for JS, and builds the code/data/msg reply objects.
 * ensureBluetoothEnabled and onActivityResult share the two pending callbacks. The first stores
 * them before it offers the enable dialog. The second runs only when the host forwards a result
 * with request code 9528; it takes and clears the callbacks, then runs one of them based on the
 * adapter's state. If the system enable request cannot start, control falls back to the Bluetooth
 * settings page and then to general settings.
 */
package app.bluetooth

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import app.base.LogHelper
import com.lxj.xpopup.XPopup
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.brinovik.module_hybird.R

/**
 * 蓝牙设备工具类
 * 封装已配对设备查询
 */
object BluetoothDevicesUtils {

    private const val TAG = "BluetoothDevicesUtils"
    // SPP UUID
    @JvmField
    val SPP_UUID: java.util.UUID = java.util.UUID.fromString("00001101-0000-1000-8000-00805f9b34fb")

    /**
     * 直接通过 adapter.enable() 开启蓝牙
     */
    @JvmStatic
    fun enableBluetooth(context: Context): Boolean {
        // A null adapter means there is nothing to enable, so false is returned without trying.
        val adapter = getAdapter(context) ?: return false
        return try {
            // The result is whatever enable() returns; a thrown exception, such as
            // SecurityException when a permission is missing, becomes false and leaves the
            // settings fallback to the caller.
            adapter.enable()
        } catch (e: Exception) {
            LogHelper.warning(TAG, "adapter.enable() failed, try opening settings: ${e.message}")
            false
        }
    }

    /**
     * 获取 BluetoothAdapter
     */
    @JvmStatic
    fun getAdapter(context: Context): BluetoothAdapter? {
        return try {
            // The lookup goes through the application context, and the safe cast turns a missing
            // or unexpected service into null instead of throwing.
            val manager = context.applicationContext.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
            manager?.adapter
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "Failed to get BluetoothAdapter", e)
            null
        }
    }

    /**
     * 蓝牙设备查询所需的权限（区分版本）
     */
    @JvmStatic
    fun requiredPermissions(): Array<String> {
        return when {
            // Checked top-down: API 31 and up returns both BLUETOOTH_SCAN and BLUETOOTH_CONNECT,
            // API 29 or 30 returns only fine location, and API 28 or lower returns coarse
            // location.
            Build.VERSION.SDK_INT >= 31 -> arrayOf(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT)
            Build.VERSION.SDK_INT >= 29 -> arrayOf(Manifest.permission.ACCESS_FINE_LOCATION)
            else -> arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION)
        }
    }

    /**
     * 蓝牙是否已开启
     */
    @JvmStatic
    fun isBluetoothEnabled(context: Context): Boolean {
        val adapter = getAdapter(context)
        // A missing adapter counts as disabled, so unsupported hardware is handled like a
        // switched-off radio.
        return adapter != null && adapter.isEnabled
    }

    /**
     * 安全查询配对设备（兼容权限不足）
     *
     * Android 12+ 需要 BLUETOOTH_CONNECT 权限，否则抛 SecurityException
     */
    @JvmStatic
    fun getBondedDevicesSet(adapter: BluetoothAdapter): Set<BluetoothDevice> {
        return try {
            // A null set from the platform becomes an empty set, so callers can iterate without a
            // null check.
            adapter.bondedDevices ?: emptySet()
        } catch (e: SecurityException) {
            // The permission name only feeds the log message; when access is refused, an empty set
            // is returned.
            val perm = if (Build.VERSION.SDK_INT >= 31) "BLUETOOTH_CONNECT" else "ACCESS_FINE_LOCATION"
            LogHelper.warning(TAG, "getBondedDevicesSet: no permission ($perm)")
            emptySet()
        }
    }

    /**
     * 检查 BLUETOOTH_CONNECT 权限（Android 12+）
     */
    @JvmStatic
    fun hasConnectPermission(context: Context): Boolean {
        // Below API 31 there is no runtime connect permission, so access is treated as granted.
        if (Build.VERSION.SDK_INT < 31) return true
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.BLUETOOTH_CONNECT
        ) == PackageManager.PERMISSION_GRANTED
    }

    /** BluetoothAdapter.ACTION_REQUEST_ENABLE 请求码 */
    private const val REQUEST_ENABLE_BT = 9528

    /** What the last ensureBluetoothEnabled that asked the user goes on with in onActivityResult. */
    private var pendingOnEnabled: Runnable? = null
    /**
     * Only the latest pair is kept: a second ensureBluetoothEnabled before the result arrives
     * replaces the first caller's callbacks, and onActivityResult never runs those.
     */
    private var pendingOnDenied: Runnable? = null

    /**
     * 蓝牙就绪检查入口
     *
     * 检查蓝牙开关 → 必要时弹窗启用
     */
    @JvmStatic
    fun ensureBluetoothEnabled(
        activity: FragmentActivity,
        onEnabled: Runnable,
        onDenied: Runnable,
        onFailed: Runnable
    ) {
        // 1. 已开启 → 直接通过
        if (isBluetoothEnabled(activity)) {
            // Fast path: no dialog is shown and no pending state is stored when Bluetooth is
            // already on.
            onEnabled.run()
            return
        }

        // 2. 未开启 → 弹出确认框
        LogHelper.warning(TAG, "蓝牙未开启，弹出确认框")
        // These are stored before the dialog so onActivityResult can find them; onFailed is not
        // stored and runs only from the fallback paths below.
        pendingOnEnabled = onEnabled
        pendingOnDenied = onDenied
        // runOnUiThread lets callers on any thread show the popup.
        activity.runOnUiThread {
            try {
                // The confirm action starts the system enable request, and the cancel action runs
                // onDenied at once.
                XPopup.Builder(activity)
                    .dismissOnBackPressed(true).dismissOnTouchOutside(true).enableDrag(false)
                    .asConfirm(
                        activity.getString(R.string.bluetooth_enable_title),
                        activity.getString(R.string.bluetooth_enable_message),
                        activity.getString(R.string.bluetooth_enable_cancel),
                        activity.getString(R.string.bluetooth_enable_confirm),
                        { if (!requestEnableBluetooth(activity)) {
                            LogHelper.warning(TAG, "ACTION_REQUEST_ENABLE 不可用，降级到系统设置")
                            // The fallback order is the system enable dialog, then the settings
                            // page; onFailed runs only when the settings page also cannot open,
                            // whether by returning false or by throwing.
                            try { if (!openBluetoothSettings(activity)) onFailed.run() } catch (e: Exception) {
                                LogHelper.warning(TAG, "打开蓝牙设置失败: ${e.message}")
                                onFailed.run()
                            }
                        }},
                        { LogHelper.warning(TAG, "用户取消开启蓝牙"); onDenied.run() },
                        false
                    ).show()
            } catch (e: Exception) {
                // If the popup itself cannot be shown, the user goes straight to settings with no
                // confirm step, under the same onFailed rule as the confirm path.
                LogHelper.errorWithCause(TAG, "XPopup 显示失败: ${e.message}", e)
                try { if (!openBluetoothSettings(activity)) onFailed.run() }
                catch (e2: Exception) {
                    LogHelper.warning(TAG, "打开蓝牙设置失败: ${e2.message}")
                    onFailed.run()
                }
            }
        }
    }

    /**
     * 处理 Activity 的 onActivityResult
     * 若为蓝牙启用结果，通过回调通知调用方继续流程
     * @return true 表示消费了蓝牙启用请求
     */
    @JvmStatic
    fun onActivityResult(activity: FragmentActivity, requestCode: Int, resultCode: Int): Boolean {
        // Results for other request codes are left to the host's own handling.
        if (requestCode != REQUEST_ENABLE_BT) return false
        val onEnabled = pendingOnEnabled
        val onDenied = pendingOnDenied
        // The callbacks are cleared before running, so a callback that calls
        // ensureBluetoothEnabled again can store a fresh pair without it being wiped here.
        pendingOnEnabled = null
        pendingOnDenied = null
        // The decision reads the adapter's real state, not resultCode; for example, a
        // RESULT_CANCELED result with Bluetooth on anyway still runs onEnabled.
        if (isBluetoothEnabled(activity)) {
            onEnabled?.run()
        } else {
            onDenied?.run()
        }
        // True is returned even when nothing was pending, which marks the request code as
        // consumed.
        return true
    }

    /**
     * 请求系统弹窗开启蓝牙
     * 使用 BluetoothAdapter.ACTION_REQUEST_ENABLE，系统弹出确认框，用户一键开启
     */
    @JvmStatic
    fun requestEnableBluetooth(activity: Activity): Boolean {
        return try {
            val intent = Intent(android.bluetooth.BluetoothAdapter.ACTION_REQUEST_ENABLE)
            // The outcome arrives later in the host's onActivityResult, which must pass it to
            // onActivityResult here with request code 9528.
            activity.startActivityForResult(intent, REQUEST_ENABLE_BT)
            LogHelper.verbose(TAG, "Requested enable bluetooth via system dialog")
            // True means the request was started, not that Bluetooth was enabled.
            true
        } catch (e: Exception) {
            LogHelper.warning(TAG, "requestEnableBluetooth failed: ${e.message}")
            false
        }
    }    /**
     * 打开系统蓝牙设置页
     */
    @JvmStatic
    fun openBluetoothSettings(context: Context): Boolean {
        return try {
            val intent = Intent(android.provider.Settings.ACTION_BLUETOOTH_SETTINGS)
            // NEW_TASK allows the start from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            LogHelper.verbose(TAG, "Opened Bluetooth settings")
            true
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "Failed to open Bluetooth settings", e)
            // Fallback: open general settings
            try {
                // This second attempt uses the general settings screen; false is returned only
                // when both intents fail to start.
                val fallback = Intent(android.provider.Settings.ACTION_SETTINGS)
                fallback.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(fallback)
                true
            } catch (signal: Exception) {
                LogHelper.errorWithCause(TAG, "Failed to open system settings", signal)
                false
            }
        }
    }

    /**
     * 查询已配对设备，输出 JS 格式 JSONArray
     *
     * 使用 adapter.getBondedDevices()，仅返回已配对设备。
     * 不执行新的设备扫描。
     */
    @JvmStatic
    fun queryBondedDevices(context: Context): JSONArray {
        val adapter = getAdapter(context)
        if (adapter == null) {
            LogHelper.warning(TAG, "BluetoothAdapter not available")
            return JSONArray()
        }
        if (!adapter.isEnabled) {
            LogHelper.warning(TAG, "Bluetooth is disabled")
            return JSONArray()
        }
        // Permission problems come back as an empty set, so the result is an empty array whether
        // Bluetooth is off, missing or not permitted.
        val bonded = getBondedDevicesSet(adapter)
        val result = JSONArray()
        for (device in bonded) {
            val item = JSONObject()
            // Each entry has the shape {name, mac, type}; for example, a bonded device with a null
            // name yields name 未知设备, its address as mac, and type bluetooth.
            item.put("name", device.name ?: "未知设备")
            item.put("mac", device.address)
            item.put("type", "bluetooth")
            result.add(item)
        }
        LogHelper.info(TAG, "queryBondedDevices: found ${result.size} devices")
        return result
    }

    /**
     * 统一 JSON 响应
     */
    @JvmStatic
    fun successJson(data: Any?, msg: String): JSONObject {
        val obj = JSONObject()
        // Success replies carry code 200 with data and msg; data may be null.
        obj.put("code", 200)
        obj.put("data", data)
        obj.put("msg", msg)
        return obj
    }

    /**
     * Error replies use code -1 and have no data key, the same shape DescriptorWriter.sendError
     * builds.
     */
    @JvmStatic
    fun errorJson(msg: String): JSONObject {
        val obj = JSONObject()
        obj.put("code", -1)
        obj.put("msg", msg)
        return obj
    }
}
