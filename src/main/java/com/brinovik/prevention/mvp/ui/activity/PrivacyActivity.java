/*
 * Shows the first-run privacy notice and asks the user to accept or decline. The notice text gets
 * two clickable, link-coloured ranges that open the user agreement and privacy policy in a web
 * page. Declining closes the screen, and agreeing goes to login and then closes it. The presenter
 * is supplied through a Dagger component, and the layout id returned by initView is inflated
 * before initData fills in the text.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.PrivacyPresenter;

import app.base.LanguageUtils;
import app.base.UrlUtils;
import app.di.DaggerPrivacyComponent;
import app.mvp.view.NoticeView;
import app.privacy.PrivacyUrls;

import app.auth.AuthNavigator;

import com.jess.arms.di.component.AppComponent;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 用户隐私协议
 */

@Route(path = "/app/PrivacyActivity")
public class PrivacyActivity extends MyBaseActivity<PrivacyPresenter> implements NoticeView {

    @BindView(R.id.tv_privacy)
    TextView tv_privacy;
    @BindView(R.id.tv_cancel)
    TextView tv_cancel;
    @BindView(R.id.tv_aggre)
    TextView tv_aggre;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the component with this activity as the view and injects the presenter before the
        // screen is used.
        DaggerPrivacyComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        UrlUtils.attach(this);
        return R.layout.activity_privacy;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ARouter.getInstance().inject(this);
        LanguageUtils.getLanguageCode();
        // The span offsets below are fixed character indexes into this exact string, so any change
        // to the wording must be matched by new offsets or the links will cover the wrong words.
        String content = "本服务需联网，收集个人基本资料、账号信息、应用信息、网络信息、位置信息、设备信息、个性化信息、已安装应用列表信息，以及您主动上传的数据，以提供相关服务。点击同意即表示您同意用户协议。个人信息处理详情，请参阅关于服务条款与隐私政策的说明。";
        // 隐私协议，105-109 为“服务条款”，110-114 为“隐私政策”
        SpannableString ss = new SpannableString(content);
        // Opens the user agreement page. It is attached to the range from 105 up to 109, end
        // exclusive, which is four characters.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/web/WebPureActivity").withString("url", PrivacyUrls.getUserAgreementUrl()).navigation();
            }
        };
        ss.setSpan(clickableSpan, 105, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Opens the privacy policy page. It is attached to the range from 110 up to 114, again
        // four characters.
        ClickableSpan clickSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                ARouter.getInstance().build("/web/WebPureActivity").withString("url", PrivacyUrls.getPrivacyPolicyUrl()).navigation();
            }
        };
        ss.setSpan(clickSpan, 110, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置隐私协议关键字颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.blue_link));
        ss.setSpan(colorSpan, 105, 109, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.blue_link));
        ss.setSpan(colorSpan2, 110, 114, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_privacy.setText(ss);
        // Without LinkMovementMethod, the TextView does not send taps to ClickableSpans, and the
        // links would look coloured but do nothing.
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Dispatches on the tapped view's id. Both buttons close this screen, and only agreeing goes
     * to login first.
     */
    @OnClick({R.id.tv_cancel, R.id.tv_aggre})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;

            case R.id.tv_aggre:
                // Navigation is started before finish(), so the login screen opens as this one
                // closes.
                AuthNavigator.navigateToLogin(this);
                finish();
                break;

        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
