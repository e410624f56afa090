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

import app.base.LanguageUtils;
import app.privacy.PrivacyUrls;

import com.alibaba.android.arouter.launcher.ARouter;

@Route(path = "/app/PrivateAgreementActivity")
public class PrivateAgreementActivity extends BaseActivity {
    private Unbinder unbinder2;

    @OnClick({2131296764, 2131296753})
    public void onClick(View view) {
        int id = view.getId();
        LanguageUtils.getLanguageCode();
        switch (id) {
            case 2131296753:
                ARouter.getInstance().build("/web/WebPureActivity").withString("url", PrivacyUrls.getPrivacyPolicyUrl()).navigation();
                break;
            case 2131296764:
                ARouter.getInstance().build("/web/WebPureActivity").withString("url", PrivacyUrls.getUserAgreementUrl()).navigation();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131492942);
        ImmersionBar.with(this).statusBarDarkFont(true).fitsSystemWindows(true).barColor(2131100688).init();
        unbinder2 = ButterKnife.bind(this);
        setTitle(getString(2131886720));
        String serviceAgreement = getString(2131886722);
        String privacyPolicy = getString(2131886898);
        // 去掉首尾的书名号
        ((TextView) findViewById(2131297237)).setText(serviceAgreement.substring(1, serviceAgreement.length() - 1));
        ((TextView) findViewById(2131297236)).setText(privacyPolicy.substring(1, privacyPolicy.length() - 1));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder2 != null)
            unbinder2.unbind();
    }
}
