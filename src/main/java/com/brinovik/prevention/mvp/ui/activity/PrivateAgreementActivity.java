/*
 * Shows a screen with two entries, service terms and privacy policy, and each opens its document
 * in a web page. Click handling is wired through a ButterKnife binding made in onCreate and
 * released in onDestroy. The two entry labels come from string resources with their first and last
 * characters trimmed.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.view.avtivity.BaseActivity;
import com.brinovik.prevention.R;

import app.base.LanguageUtils;
import app.privacy.PrivacyUrls;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/app/PrivateAgreementActivity")
public class PrivateAgreementActivity extends BaseActivity {
    private Unbinder unbinder2;

    /**
     * Chooses the document URL by the id of the tapped row. Any other id does nothing.
     */
    @OnClick({R.id.ll_user_agreement, R.id.ll_privacy})
    public void onClick(View view) {
        int id = view.getId();
        LanguageUtils.getLanguageCode();
        switch (id) {
            case R.id.ll_privacy:
                ARouter.getInstance().build("/web/WebPureActivity").withString("url", PrivacyUrls.getPrivacyPolicyUrl()).navigation();
                break;
            case R.id.ll_user_agreement:
                ARouter.getInstance().build("/web/WebPureActivity").withString("url", PrivacyUrls.getUserAgreementUrl()).navigation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_agreement);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).barColor(R.color.whiteSmoke).init();
        // Binding must follow setContentView, because the required views are looked up in the
        // layout that is already set.
        unbinder2 = ButterKnife.bind(this);
        setTitle(getString(R.string.private_agreement_title));
        String serviceAgreement = getString(R.string.privacy_service_agreement);
        String privacyPolicy = getString(R.string.user_privacy_policy);
        // 去掉首尾的书名号
        ((TextView) findViewById(R.id.tv_user_terms)).setText(serviceAgreement.substring(1, serviceAgreement.length() - 1));
        ((TextView) findViewById(R.id.tv_user_privacy)).setText(privacyPolicy.substring(1, privacyPolicy.length() - 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbinder2 is null only if onCreate did not reach the bind call.
        if (unbinder2 != null)
            unbinder2.unbind();
    }
}
