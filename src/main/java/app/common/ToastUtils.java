/*
 * Shows toasts from any thread by running the display step on the main looper, either as a
 * custom-layout toast from ToastBuilder or as a plain text toast whose connect-failure messages
 * are rewritten in Chinese. init must store the Application first; until then both show methods
 * only log. Each display cancels the toast held in lastToast and records the new one. Before
 * display, ToastHook wraps the toast's internal handler in HookHandler, which logs and absorbs
 * exceptions raised during dispatch.
 */
package app.common;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.brinovik.module_hybird.R;

import app.base.LogHelper;

import java.lang.ref.SoftReference;
import java.lang.reflect.Field;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Toast辅助类，可以在非主线程调用，自动切换到主线程显示Toast。
 */
public abstract class ToastUtils {
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Read on each showToast call, so changing it affects later showToast toasts but not
     * ToastBuilder's own default.
     */
    public static int toastBackground = R.drawable.shape_toast_bg;
    private static Application application;

    /**
     * Set by ToastBuilder.build and showContentToast; a referent cleared by garbage collection
     * counts as no toast.
     */
    private static SoftReference lastToast;


    /**
     * Called by ToastBuilder.build before each new toast; it cancels the old one, and build then
     * overwrites lastToast.
     */
    static void resetToastHook() {
        cancelCurrentToast();
    }


    /**
     * 取消最近一个 Toast
     */
    public static void cancelToast() {
        // Unlike cancelCurrentToast, this clears the reference afterwards, so a repeated call
        // finds nothing and does nothing.
        if (!isReferenceEmpty(lastToast)) {
            ((Toast) lastToast.get()).cancel();
            lastToast = null;
        }
    }

    private static void cancelCurrentToast() {
        if (!isReferenceEmpty(lastToast)) {
            ((Toast) lastToast.get()).cancel();
        }
    }

    /**
     * Until init supplies the Application, every show call does nothing apart from a debug log.
     */
    private static boolean isInitialized() {
        if (application == null) {
            LogHelper.debug("ToastUtils", "ToastUtils context is not initialized, please call init() first.");
            return false;
        }
        return true;
    }

    private static boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    private static boolean isReferenceEmpty(SoftReference reference) {
        return reference == null || reference.get() == null;
    }

    /**
     * Only text matching the connect-failure pattern is rewritten, case-insensitively: the dotted
     * digits after "connect to" and an optional slash, plus the number in "(port N)", become
     * "host:port". Null, blank or other text comes back unchanged.
     */
    private static String translateNetworkError(String rawMessage) {
        if (rawMessage == null || rawMessage.trim().isEmpty()) {
            return rawMessage;
        }

        Pattern pattern = Pattern.compile(
                "failed\\s+to\\s+connect\\s+to\\s+/?([\\d.]+).*?\\(port\\s*(\\d+)\\)",
                Pattern.CASE_INSENSITIVE
        );
        Matcher matcher = pattern.matcher(rawMessage);
        if (matcher.find()) {
            String ip = matcher.group(1);
            String port = matcher.group(2);
            return "无法连接到服务器 " + ip + ":" + port + "，请检查网络或服务是否正常运行。";
        }

        return rawMessage;
    }

    /**
     * Must run before any show call; passing null returns the class to its log-only state.
     */
    public static void init(Application app) {
        application = app;
    }



    /**
     * Empty or null text is logged and dropped; otherwise the toast uses the current
     * toastBackground, and build records it in lastToast.
     */
    public static void showToast(final CharSequence notice) {
        if (!isInitialized()) {
            return;
        }
        if (TextUtils.isEmpty(notice)) {
            LogHelper.warning("ToastUtils", "Notice is empty, cannot show Toast.");
            return;
        }
        Runnable showTask = () -> {
            cancelCurrentToast();
            new ToastBuilder(application)
                    .setText(notice)
                    .setBackgroundRes(toastBackground)
                    .build()
                    .show();
        };
        // On the main thread the toast shows before this returns; elsewhere the task is queued on
        // mainHandler.
        if (isMainThread()) {
            showTask.run();
        } else {
            mainHandler.post(showTask);
        }
    }

    /**
     * Plain short system toast; the text passes through translateNetworkError, and the hooked
     * toast is shown before being stored in lastToast.
     */
    public static void showContentToast(String content) {
        if (!isInitialized()) {
            return;
        }
        if (TextUtils.isEmpty(content)) {
            LogHelper.warning("ToastUtils", "Content is null, cannot show Toast.");
            return;
        }
        Runnable showTask = () -> {
            cancelCurrentToast();
            Toast toast = Toast.makeText(application, translateNetworkError(content), Toast.LENGTH_SHORT);
            ToastHook.hookToast(toast).show();
            lastToast = new SoftReference(toast);
        };
        if (isMainThread()) {
            showTask.run();
        } else {
            mainHandler.post(showTask);
        }
    }

    /**
     * Defaults to white centered text, zero y offset, short duration and the default background
     * and layout; the shown setters change only the text and background.
     */
    public static final class ToastBuilder {
        private Context context;
        private CharSequence text;
        private int textColor = Color.WHITE;
        private int gravity = Gravity.CENTER;
        private int yOffset;
        private int duration = Toast.LENGTH_SHORT;
        private int backgroundRes = R.drawable.shape_toast_bg;
        private int layoutRes = R.layout.view_toast_custom;

        public ToastBuilder(Context context) {
            this.context = context;
        }

        /**
         * Does not show the toast: it cancels the previous one, creates and hooks a new one, fills
         * the layout and records it so the next toast can cancel it.
         */
        public Toast build() {
            resetToastHook();
            Toast toast = new Toast(this.context);
            ToastHook.hookToast(toast);
            // The layout root must be a FrameLayout holding a TextView with id toastTextView;
            // otherwise the cast or the text calls throw.
            FrameLayout layout = (FrameLayout) LayoutInflater.from(this.context).inflate(this.layoutRes, null);
            final TextView textView = layout.findViewById(R.id.toastTextView);
            layout.setBackgroundResource(this.backgroundRes);
            textView.setTextColor(this.textColor);
            textView.setText(this.text);
            toast.setView(layout);
            toast.setGravity(this.gravity, 0, this.yOffset);
            toast.setDuration(this.duration);
            toast.setMargin(0f, 0f);
            ToastUtils.lastToast = new SoftReference(toast);
            return toast;
        }

        public ToastBuilder setBackgroundRes(int res) {
            this.backgroundRes = res;
            return this;
        }



        public ToastBuilder setText(CharSequence text) {
            this.text = text;
            return this;
        }


    }

    /**
     * 通过反射替换 Toast 内部 TN 的 Handler，吞掉分发消息时抛出的异常
     */
    private static abstract class ToastHook {
        private static Field tnField;
        private static Field handlerField;

        /**
         * Returns the first listed name that exists as a field declared directly on clazz, not
         * inherited, or null if none does.
         */
        private static Field findField(Class clazz, String... names) {
            Field result = null;
            for (String name : names) {
                Field field;
                try {
                    field = clazz.getDeclaredField(name);
                } catch (NoSuchFieldException e) {
                    continue;
                }
                result = field;
                break;
            }
            return result;
        }

        /**
         * Returns the same toast whether or not hooking succeeded, so callers can chain show();
         * the field lookup repeats on every call.
         */
        public static Toast hookToast(Toast cheat) {
            initHookFields();
            if (tnField != null && handlerField != null) {
                try {
                    Object shadowTN = tnField.get(cheat);
                    Handler shadowHandler = (Handler) handlerField.get(shadowTN);
                    // The wrapper keeps the original handler as its delegate, so only the
                    // exception handling changes.
                    handlerField.set(shadowTN, new HookHandler(shadowHandler));
                } catch (Exception e) {
                    LogHelper.errorWithCause("ToastUtils", "Failed to hook Toast: " + e.getMessage(), e);
                }

                return cheat;
            } else {
                LogHelper.warning("ToastUtils", "Toast hook fields not available, skipping hook.");
                return cheat;
            }
        }

        /**
         * If the TN field is missing, handlerField keeps its old value, but hookToast still skips
         * because tnField is null; a missing handler field is stored as null.
         */
        private static void initHookFields() {
            try {
                String[] tnFieldNames = new String[]{"mTN", "TN"};
                tnField = findField(Toast.class, tnFieldNames);
                if (tnField == null) {
                    LogHelper.debug("ToastUtils", "Failed to find TN field in Toast class.");
                    return;
                }

                tnField.setAccessible(true);

                String[] handlerFieldNames = new String[]{"mHandler", "handler"};
                handlerField = findField(tnField.getType(), handlerFieldNames);
                if (handlerField == null) {
                    LogHelper.debug("ToastUtils", "Failed to find mHandler field in TN class.");
                    return;
                }

                handlerField.setAccessible(true);
            } catch (Exception e) {
                LogHelper.errorWithCause("ToastUtils", "Failed to initialize Toast hook: " + e.getMessage(), e);
                tnField = null;
                handlerField = null;
            }

        }
    }

    /**
     * The no-argument Handler constructor binds it to the creating thread's looper, which is the
     * main thread on this class's show paths. Messages without a Runnable reach the original
     * handler through handleMessage, and any Exception during dispatch is logged instead of
     * propagated.
     */
    public static class HookHandler extends Handler {
        private Handler delegate;

        public HookHandler(Handler paramHandler) {
            this.delegate = paramHandler;
        }

        @Override
        public void dispatchMessage(Message paramMessage) {
            try {
                super.dispatchMessage(paramMessage);
            } catch (Exception e) {
                LogHelper.errorWithCause("ToastUtils", "Error in dispatchMessage: " + e.getMessage(), e);
            }
        }

        @Override
        public void handleMessage(Message paramMessage) {
            delegate.handleMessage(paramMessage);
        }
    }
}
