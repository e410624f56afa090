/*
 * Shows one web page in an X5WebView that is built at runtime and added to the layout's container.
 * ARouter's inject fills url and hasStatusBar before the views are set up. The chrome client's
 * title callback fills the toolbar title. The back key walks the page history before it closes the
 * screen, and onDestroy hands the web view to WebViewReleaser.
 */
package com.brinovik.module_hybird.mvp.ui.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.webview.view.X5WebView;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IPresenter;

import app.web.WebViewReleaser;
import listener.WebEventListener;

/**
 * A plain web page with a back button and the page title, e.g. the privacy policy and the service
 * terms. It has no bridge plugins.
 */
@Route(path = "/web/WebPureActivity")
public class WebPureActivity extends MyBaseActivity<IPresenter> {

    @Autowired
    public String url;
    @Autowired
    public boolean hasStatusBar = true;

    private X5WebView webView;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_web_form;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before the fields are read below: until then url and hasStatusBar hold only
        // their defaults.
        ARouter.getInstance().inject(this);
        findViewById(R.id.toolbar).setVisibility(hasStatusBar ? View.VISIBLE : View.GONE);
        findViewById(R.id.toolbar_left).setOnClickListener(v -> finish());
        TextView titleView = findViewById(R.id.toolbar_title);

        ViewGroup container = findViewById(R.id.webView_container);
        webView = new X5WebView(this, null);
        container.addView(webView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        ));
        webView.getX5WebChromeClient().setEventListener(new WebEventListener() {
            @Override
            public void onReceivedTitle(String title) {
                // Empty or null titles are skipped, so the toolbar keeps the last real title
                // instead of going blank.
                if (StringUtils.isNotEmpty(title)) {
                    titleView.setText(title);
                }
            }
        });
        // With no url, nothing is loaded and the web view stays empty.
        if (StringUtils.isNotEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the key, so the screen stays open while the page has history to
        // go back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        if (webView != null) {
            WebViewReleaser.destroyWebView(webView);
            // Nulled after release so that onKeyDown, which checks for null, no longer touches the
            // released view.
            webView = null;
        }
        super.onDestroy();
    }
}
