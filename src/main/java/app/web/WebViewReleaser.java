/*
 * Tears down an X5WebView, then reflectively strips Activity references reachable from it so the
 * destroyed view does not keep its Activity reachable. destroyWebView runs each teardown step
 * through runSafely, so one failure does not skip the rest. It then has releaseRecursively swap
 * the view's own context and walk its fields. releaseFields follows instance fields up the class
 * hierarchy. It nulls Activity fields, swaps View and ContextWrapper contexts to the application
 * context, and descends into objects that isLeakable accepts.
 */
package app.web;

import android.app.Activity;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;

import com.brinovik.module_hybird.webview.view.X5WebView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashSet;
import java.util.Set;

public abstract class WebViewReleaser {

    // 递归遍历成员（最多 8 层），清除对 Activity 的引用
    private static void releaseFields(Object target, Set visited, int depth) {
        if (target == null) return;
        if (depth > 8) return;
        // The visited set stops cycles between objects; a repeat returns before any field is
        // touched, and the depth cap of 8 bounds the walk.
        if (!visited.add(target)) return;

        replaceActivityBase(target);

        Class cls = target.getClass();
        // Superclasses are walked too, since getDeclaredFields returns only the fields declared on
        // one class.
        while (cls != null && cls != Object.class) {
            try {
                for (Field f : cls.getDeclaredFields()) {
                    if (Modifier.isStatic(f.getModifiers())) continue;
                    Object value;
                    try {
                        // A field that refuses access is skipped rather than aborting the walk.
                        f.setAccessible(true);
                        value = f.get(target);
                        if (value == null) continue;
                    } catch (Exception ignored) {
                        continue;
                    }
                    if (value instanceof Activity) {
                        // A failed write leaves the field unchanged and the walk continues.
                        try { f.set(target, null); } catch (Exception ignored) {}
                    } else if (value instanceof View) {
                        replaceViewContext((View) value);
                        releaseFields(value, visited, depth + 1);
                    } else if (isLeakable(value)) {
                        releaseFields(value, visited, depth + 1);
                    }
                }
            } catch (Exception ignored) {
            }
            cls = cls.getSuperclass();
        }
    }

    private static void replaceActivityBase(Object target) {
        if (!(target instanceof ContextWrapper)) return;
        try {
            Field baseField = ContextWrapper.class.getDeclaredField("mBase");
            baseField.setAccessible(true);
            Object base = baseField.get(target);
            if (base instanceof Activity) {
                // The application context is read through the current base before the field is
                // overwritten.
                baseField.set(target, ((ContextWrapper) target).getApplicationContext());
            }
        } catch (Exception ignored) {
        }
    }

    private static void replaceViewContext(View view) {
        try {
            Field ctxField = View.class.getDeclaredField("mContext");
            ctxField.setAccessible(true);
            Object ctx = ctxField.get(view);
            if (ctx instanceof Activity) {
                ctxField.set(view, view.getContext().getApplicationContext());
            }
        } catch (Exception ignored) {
        }
    }

    public static void destroyWebView(X5WebView webView) {
        if (webView == null) return;

        // 1. 打断回调链
        runSafely(() -> {
            // Listeners are cleared in separate tasks, so a failure on the chrome client still
            // lets the view client be cleared.
            if (webView.getX5WebChromeClient() != null) {
                webView.getX5WebChromeClient().setEventListener(null);
            }
        });

        runSafely(() -> {
            if (webView.getX5WebViewClient() != null) {
                webView.getX5WebViewClient().setEventListener(null);
            }
        });

        // 2. 脱离父容器
        runSafely(() -> {
            // A parent that is not a ViewGroup throws ClassCastException, which runSafely catches
            // and logs.
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
        });

        // 3. 停止加载并清空内容
        runSafely(webView::stopLoading);
        // Loading an empty HTML document replaces the current page before history is cleared and
        // the view destroyed.
        runSafely(() -> webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null));
        runSafely(webView::clearHistory);
        runSafely(webView::removeAllViews);
        // 4. 销毁
        runSafely(webView::destroy);
        // 5. 递归清除成员中对 Activity 的引用
        releaseRecursively(webView);
    }

    private static boolean isLeakable(Object obj) {
        // isLeakable returns false for value types, class objects, threads and enums, and for
        // objects whose class name starts with one of the listed platform packages.
        if (obj instanceof CharSequence || obj instanceof Number || obj instanceof Boolean
                || obj instanceof Character || obj instanceof Class || obj instanceof Thread
                || obj.getClass().isPrimitive() || obj.getClass().isEnum()) {
            return false;
        }
        String pkg = obj.getClass().getName();
        return !pkg.startsWith("android.os.")
                && !pkg.startsWith("java.lang.")
                && !pkg.startsWith("android.content.res.")
                && !pkg.startsWith("android.graphics.drawable.");
    }

    private static void releaseRecursively(X5WebView webView) {
        try {
            replaceViewContext(webView);
            Set visited = new HashSet();
            // Each teardown gets a fresh visited set, so every call walks the graph independently.
            releaseFields(webView, visited, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private static void runSafely(Runnable task) {
        try {
            // Only Exception is caught; Errors still propagate out of destroyWebView.
            task.run();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
