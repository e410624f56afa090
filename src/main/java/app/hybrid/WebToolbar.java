/*
 * Sets up a web screen's toolbar and system bars with ImmersionBar, using flags gathered by
 * WebToolbarBuilder. The builder holds the activity, reload flag, toolbar flag and WebView.
 * build() copies them into a WebToolbar, and setupToolbar() then picks one layout from those
 * values.
 */
package app.hybrid;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.gyf.immersionbar.ImmersionBar;
import com.tencent.smtt.sdk.WebView;
import com.brinovik.module_hybird.R;

import app.brand.DeviceUtils;
import app.web.ThemeUtils;

public class WebToolbar {
    Activity activity;
    boolean reloadEnabled;
    boolean showToolbar;
    WebView webView;


    /**
     * Chooses one of three modes. Reload enabled shows the toolbar with a reload button. A brand
     * without status bar or showToolbar false hides it. Otherwise the toolbar stays as laid out. Without an
     * activity it does nothing; the layout must contain R.id.toolbar, and in reload mode also
     * R.id.iv_right.
     */
    public void setupToolbar() {
        if (activity == null) return;
        View toolbar = activity.findViewById(R.id.toolbar);
        // Looked up in every mode but used only in reload mode, so other layouts may leave it
        // null.
        ImageView iv_right = activity.findViewById(R.id.iv_right);
        if (reloadEnabled) {
            // The status bar takes the theme's colorPrimary, and fitsSystemWindows(true) keeps
            // content out from under it.
            ImmersionBar.with(activity)
                    .fitsSystemWindows(true)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .statusBarColorInt(ThemeUtils.resolveThemeColor(activity, R.attr.colorPrimary))
                    .keyboardEnable(true)
                    .init();
            toolbar.setVisibility(View.VISIBLE);
            // The lambda reads the webView field at click time; with no WebView set, a click does
            // nothing.
            iv_right.setOnClickListener(w -> {
                if (webView != null) webView.reload();
            });
        } else if (!DeviceUtils.isShowStatusBar() || !showToolbar) {
            toolbar.setVisibility(View.GONE);
            // A transparent status bar with fitsSystemWindows(false) lets content draw up behind
            // the bar.
            ImmersionBar.with(activity)
                    .transparentStatusBar()
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .fitsSystemWindows(false)
                    .keyboardEnable(true)
                    .init();
        } else {
            ImmersionBar.with(activity)
                    .fitsSystemWindows(true)
                    .navigationBarColor(R.color.white)
                    .statusBarDarkFont(true)
                    .statusBarColor(R.color.public_gray_page)
                    .keyboardEnable(true)
                    .init();
            // Only on devices with a navigation bar does a second init run, reapplying window
            // fitting and the white navigation bar color.
            if (ImmersionBar.hasNavigationBar(activity)) {
                ImmersionBar
                        .with(activity)
                        .fitsSystemWindows(true)
                        .navigationBarColor(R.color.white)
                        .init();
            }

        }
    }



    /**
     * Reachable only through the builder; the values are copied, so changing the builder
     * afterwards does not affect this instance.
     */
    private WebToolbar(WebToolbar.WebToolbarBuilder builder) {
        this.activity = builder.activity;
        this.reloadEnabled = builder.reloadEnabled;
        this.showToolbar = builder.showToolbar;
        this.webView = builder.webView;
    }


    public static class WebToolbarBuilder {
        private Activity activity;
        private boolean reloadEnabled = false;
        /**
         * With default flags, setupToolbar takes the last branch unless
         * DeviceUtils.isShowStatusBar() returns false.
         */
        private boolean showToolbar = true;
        private WebView webView;


        /**
         * Each call creates a new instance holding the same activity and WebView references.
         */
        public WebToolbar build() {
            return new WebToolbar(this);
        }



        public WebToolbar.WebToolbarBuilder setActivity(Activity val) {
            activity = val;
            return this;
        }

        public WebToolbar.WebToolbarBuilder setReloadEnabled(boolean val) {
            reloadEnabled = val;
            return this;
        }

        public WebToolbar.WebToolbarBuilder setShowToolbar(boolean val) {
            showToolbar = val;
            return this;
        }
        public WebToolbar.WebToolbarBuilder setWebView(WebView val) {
            webView = val;
            return this;
        }



    }
}
