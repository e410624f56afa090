/*
 * Turns hardware scanner output into bridge calls. A broadcast receiver listens for a list of
 * scanner intent actions. For each intent it extracts the barcode text and a symbology label, and
 * forwards any non-empty result through sendScanResult. onKeyEvent forwards a scan-key press as
 * sendScanStart. The registered flag makes repeated register or unregister calls do nothing. Both
 * notify methods drop the call when the bridge is null.
 */
package app.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;

import bridge.JsBridge;

public class BarcodeScanner {
    /** 上下文 */
    private final Context context;
    /** 扫码回调 */
    private final JsBridge callback;
    /** 是否已注册广播接收器 */
    private boolean registered;

    /**
     * 广播接收器：兼容多种PDA/扫码枪广播格式
     */
    private final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        // Runs for every broadcast matching the filter built in register. Only three actions get
        // dedicated parsing; all others take the generic extras path.
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // An intent without an action cannot be matched to a format, so it is ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            // Stays null when no branch finds text, and the final check then drops the broadcast.
            String barcode = null;
            // 未识别到码制时使用广播 action 作为类型
            String type = action;

            // Alps_PDA 广播格式
            if ("com.barcode.sendBroadcast".equals(action)) {
                barcode = intent.getStringExtra("BARCODE");
                type = "ALPS_PDA";
            }
            // DataWedge 广播格式
            else if ("com.symbol.datawedge.api.RESULT_ACTION".equals(action)) {
                barcode = intent.getStringExtra("com.symbol.datawedge.data_string");
                // A missing label_type extra yields -1, which symbologyName renders as "TYPE_-1".
                int symId = intent.getIntExtra("com.symbol.datawedge.label_type", -1);
                type = symbologyName(symId);
            }
            // SCANRESULT 广播格式
            else if ("android.intent.action.SCANRESULT".equals(action)) {
                // Falls back to the "data" extra when "barcode" is empty. The type falls back to
                // the literal "SCANRESULT" when the intent names none.
                barcode = intent.getStringExtra("barcode");
                if (TextUtils.isEmpty(barcode)) {
                    barcode = intent.getStringExtra("data");
                }
                type = intent.getStringExtra("barcode_type");
                if (TextUtils.isEmpty(type)) {
                    type = "SCANRESULT";
                }
            }
            // 通用格式尝试
            else {
                // Tries the candidate extras in order, and the first non-empty one wins. An intent
                // carrying both "barcode" and "data" therefore reports the "barcode" value.
                barcode = intent.getStringExtra("BARCODE");
                if (TextUtils.isEmpty(barcode)) {
                    barcode = intent.getStringExtra("barcode");
                }
                if (TextUtils.isEmpty(barcode)) {
                    barcode = intent.getStringExtra("data");
                }
                if (TextUtils.isEmpty(barcode)) {
                    barcode = intent.getStringExtra("SCAN_BARCODE");
                }
                if (TextUtils.isEmpty(barcode)) {
                    barcode = intent.getStringExtra("scan_barcode");
                }
                if (TextUtils.isEmpty(barcode)) {
                    barcode = intent.getStringExtra("SCAN_BARCODE1");
                }
                if (TextUtils.isEmpty(barcode)) {
                    barcode = intent.getStringExtra("SCAN_RESULT");
                }
                if (TextUtils.isEmpty(barcode)) {
                    barcode = intent.getStringExtra("KEYCODE");
                }
                if (TextUtils.isEmpty(barcode)) {
                    barcode = intent.getStringExtra("SCAN_RAW_DATA");
                }

                if (!TextUtils.isEmpty(barcode)) {
                    // Only these three raw type values are given names. Any other value, including
                    // the -1 of a missing extra, leaves the action string as the type.
                    int rawType = intent.getIntExtra("SCAN_BARCODE_TYPE", -1);
                    if (rawType == 258) {
                        type = "QR_CODE";
                    } else if (rawType == 132) {
                        type = "CODE_128";
                    } else if (rawType == 0) {
                        type = "UPC_A";
                    }
                }
            }

            // A null or empty barcode from any branch means the bridge is never called for this
            // broadcast.
            if (!TextUtils.isEmpty(barcode)) {
                notifyResult(barcode, type);
            }
        }
    };

    public BarcodeScanner(Context context, JsBridge callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * 判断是否为扫码键
     */
    public static boolean isScanKeyCode(int keyCode) {
        // These codes differ from KeyEventHelper.isScanKey, which checks 288, 227 and 240; only
        // 288 appears in both.
        return keyCode == 288
                || keyCode == 220
                || keyCode == 221
                || keyCode == 241
                || keyCode == 242;
    }

    /** DataWedge symbology id 转可读名称 */
    private static String symbologyName(int labelType) {
        // Each listed DataWedge label id maps to a name, and any other id becomes "TYPE_" plus its
        // decimal value, e.g. 0x4000 gives "TYPE_16384".
        switch (labelType) {
            case 0x00000000: return "UNKNOWN";
            case 0x00000001: return "Symbology_Specific";
            case 0x00000004: return "UPC_A";
            case 0x00000008: return "UPC_E";
            case 0x00000010: return "EAN_8";
            case 0x00000020: return "EAN_13";
            case 0x00000040: return "CODE_128";
            case 0x00000080: return "CODE_39";
            case 0x00000100: return "I2OF5";
            case 0x00000200: return "CODABAR";
            case 0x00000400: return "QR_CODE";
            case 0x00000800: return "PDF_417";
            case 0x00001000: return "DATA_MATRIX";
            case 0x00002000: return "AZTEC";
            default: return "TYPE_" + labelType;
        }
    }

    /**
     * 处理原始键盘事件（用于按键触发的PDA）
     *
     * @param event 键盘事件
     */
    public void onKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN triggers, so a press and release sends one start. Auto-repeat events of
        // a held key are also ACTION_DOWN and send again.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && isScanKeyCode(event.getKeyCode())) {
            notifyTrigger();
        }
    }

    /** 通知扫码结果（广播驱动的PDA使用） */
    public void notifyResult(String result, String symbology) {
        if (callback != null) {
            callback.sendScanResult(result, symbology);
        }
    }

    /** 通知扫码触发（按键驱动的PDA使用） */
    public void notifyTrigger() {
        if (callback != null) {
            callback.sendScanStart();
        }
    }

    /**
     * 注册广播接收器
     * <p>
     * 监听多种PDA扫码广播，例如：<br>
     * - Alps_PDA：com.barcode.sendBroadcast, BARCODE<br>
     * - Zebra/Symbol：com.symbol.datawedge.api.RESULT_ACTION, com.symbol.datawedge.data_string<br>
     * - 部分PDA：android.intent.action.SCANRESULT, barcode
     * </p>
     */
    public void register() {
        // Stops a second register call from registering the same receiver twice.
        if (registered) {
            return;
        }
        // "com.barcode.sendBroadcastScan" is a different action from the
        // "com.barcode.sendBroadcast" matched in onReceive, so it is parsed through the generic
        // extras.
        IntentFilter filter = new IntentFilter();
        // Alps_PDA 广播
        filter.addAction("com.barcode.sendBroadcastScan");
        filter.addAction("com.barcode.sendBroadcast");
        // Newland 新大陆广播
        filter.addAction("nlscan.action.SCANNER_RESULT");
        // Symbol/Zebra DataWedge 广播
        filter.addAction("com.symbol.datawedge.api.RESULT_ACTION");
        // Honeywell 广播
        filter.addAction("com.honeywell.decode.action.DECODE_DATA");
        filter.addAction("com.honeywell.action.BARCODE_DATA");
        // 部分PDA通用广播
        filter.addAction("android.intent.action.SCANRESULT");
        // 其他PDA通用广播
        filter.addAction("com.scanner.action.BARCODE_SCANNED");
        filter.addAction("com.scanner.broadcast");
        filter.addAction("com.android.server.scannerservice.broadcast");
        filter.addAction("com.ses.desktop_modeservice.broadcast");
        // From API 33 on, the receiver is registered with RECEIVER_EXPORTED so broadcasts sent by
        // other apps, such as a scanner service, are delivered to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(scanReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            context.registerReceiver(scanReceiver, filter);
        }
        // The flag is set only after registerReceiver returns; if that call throws, the flag stays
        // false.
        registered = true;
    }

    /**
     * 注销广播接收器
     */
    public void unregister() {
        if (!registered) {
            return;
        }
        try {
            // Any exception is swallowed and the flag is still cleared, so a later register call
            // registers again.
            context.unregisterReceiver(scanReceiver);
        } catch (Exception ignored) {
            // 忽略未注册异常
        }
        registered = false;
    }
}
