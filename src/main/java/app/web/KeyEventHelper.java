package app.web;

import android.view.KeyEvent;

import com.tencent.smtt.sdk.WebView;

import bridge.JsBridge;

/**
 * 按键事件帮助类
 * <p>
 * 负责处理 Activity 的按键分发逻辑，将遥控器按键事件通过回调发送到 Web 端。
 * 同时处理返回键、Home 键等系统按键的拦截逻辑。
 * </p>
 */
public abstract class KeyEventHelper {
    /**
     * 处理按键事件分发
     * <p>
     * 将 Android 原生按键事件发送给 H5 页面处理。
     * 同时处理特殊按键（如返回键）的拦截逻辑。
     * </p>
     *
     * @param event  按键事件对象
     * @param webView WebView 容器视图（为 null 时不发送按键）
     * @param onKeyBackSetting 返回按键监听器
     * @return       true-已消费事件，false-未消费事件
     */
    public static boolean dispatchKeyEvent(KeyEvent event, WebView webView, Runnable onKeyBackSetting, JsBridge callback) {
        int keyCode = event.getKeyCode();

        int action = event.getAction();
        int repeatCount = event.getRepeatCount();
        long downTime = event.getDownTime();
        long eventTime = event.getEventTime();
        int deviceId = event.getDeviceId();
        int source = event.getSource();
        int scanCode = event.getScanCode();
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (action == KeyEvent.ACTION_UP) {
                if (onKeyBackSetting != null)
                    onKeyBackSetting.run();
            }
            // 拦截事件不再继续传递
            return true; // 事件已处理
        } else if (keyCode == KeyEvent.KEYCODE_HOME) {
            // Home 键由系统处理，这里返回 false 让系统正常处理
            return false;
        } else if (isScanKey(keyCode)) {
            // 扫描按键，发送到 Web 端
            if (null != webView) {
                sendKeyToWeb(keyCode, action, webView, callback);
            }
            // 返回 true 拦截事件，不再传递给系统
            return true;
        } else if (isHandledKey(keyCode)) {
            // 其他需要处理的按键（箭头、确认键、数字键、媒体控制等）
            if (null != webView) {
                sendKeyToWeb(keyCode, action, webView, callback);
            }
            // 对于 ACTION_DOWN 事件，部分按键拦截处理后不再传递
            if (action == KeyEvent.ACTION_DOWN) {
                // 确认键，拦截事件
                if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                    return true; // 返回 true 拦截事件
                }
                // 数字键 0-9，已处理，拦截事件
                if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
                    return true; // 返回 true 拦截事件
                }
                // 音量键，已处理，拦截事件
                if (isVolumeKey(keyCode)) {
                    return true; // 返回 true 拦截事件
                }
            }
        }
        return false;
    }

    /**
     * 发送按键事件到 Web 端
     *
     * @param keyCode   按键代码
     * @param action    动作状态
     * @param webView   WebView 对象
     */
    private static void sendKeyToWeb(int keyCode, int action, WebView webView, JsBridge callback) {
        if(callback!=null)
            callback.sendRemoteKey(keyCode, action);
    }

    /**
     * 判断是否是频道键
     *
     * @param keyCode 按键代码
     * @return true-是频道键，false-不是
     */
    public static boolean isChannelKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_CHANNEL_UP ||
                keyCode == KeyEvent.KEYCODE_CHANNEL_DOWN;
    }

    /**
     * 判断是否是方向键或确认键
     *
     * @param keyCode 按键代码
     * @return true-是方向键或确认键，false-不是
     */
    public static boolean isDpadOrEnter(int keyCode) {
        return keyCode >= KeyEvent.KEYCODE_DPAD_UP && keyCode <= KeyEvent.KEYCODE_DPAD_RIGHT ||
                keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER;
    }

    /**
     * 判断是否是媒体控制键
     *
     * @param keyCode 按键代码
     * @return true-是媒体控制键，false-不是
     */
    public static boolean isMediaKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MEDIA_PLAY ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE ||
                keyCode == KeyEvent.KEYCODE_MEDIA_STOP ||
                keyCode == KeyEvent.KEYCODE_MEDIA_NEXT ||
                keyCode == KeyEvent.KEYCODE_MEDIA_PREVIOUS ||
                keyCode == KeyEvent.KEYCODE_MEDIA_REWIND ||
                keyCode == KeyEvent.KEYCODE_MEDIA_FAST_FORWARD;
    }

    /**
     * 判断是否是数字键（0-9）
     *
     * @param keyCode 按键代码
     * @return true-是数字键，false-不是
     */
    public static boolean isNumberKey(int keyCode) {
        // 数字键 0-9 的 keyCode 连续范围是 KEYCODE_0 到 KEYCODE_9
        return keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9;
    }

    /**
     * 判断按键是否需要处理
     *
     * @param keyCode 按键代码
     * @return true-需要处理，false-忽略
     */
    public static boolean isHandledKey(int keyCode) {
        // 方向导航键、确认键
        if (isDpadOrEnter(keyCode)) {
            return true;
        }
        // 数字键 0-9
        if (isNumberKey(keyCode)) {
            return true;
        }
        // 媒体控制键
        if (isMediaKey(keyCode)) {
            return true;
        }
        // 音量键
        if (isVolumeKey(keyCode)) {
            return true;
        }
        // 频道键
        if (isChannelKey(keyCode)) {
            return true;
        }
        // 菜单键
        if (isMenuKey(keyCode)) {
            return true;
        }
        return false;
    }

    /**
     * 判断是否是扫描按键
     *
     * @param keyCode 按键代码
     * @return true-是扫描按键，false-不是
     */
    public static boolean isScanKey(int keyCode) {
        return keyCode == 288 ||
                keyCode == 227 ||
                keyCode == 240;
    }

    /**
     * 判断是否是菜单键
     *
     * @param keyCode 按键代码
     * @return true-是菜单键，false-不是
     */
    public static boolean isMenuKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_MENU ||
                keyCode == KeyEvent.KEYCODE_SEARCH ||
                keyCode == KeyEvent.KEYCODE_INFO ||
                keyCode == KeyEvent.KEYCODE_GUIDE;
    }

    /**
     * 判断是否是音量键
     *
     * @param keyCode 按键代码
     * @return true-是音量键，false-不是
     */
    public static boolean isVolumeKey(int keyCode) {
        return keyCode == KeyEvent.KEYCODE_VOLUME_UP ||
                keyCode == KeyEvent.KEYCODE_VOLUME_DOWN ||
                keyCode == KeyEvent.KEYCODE_VOLUME_MUTE;
    }
}
