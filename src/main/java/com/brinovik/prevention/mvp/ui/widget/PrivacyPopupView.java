/*
 * Centered consent popup that shows agreement text with two tappable links plus agree and disagree
 * buttons, and reports the user's choice through a Callback. The popup framework calls onCreate,
 * which runs initView to find the views, wire the buttons and build the linked text. After the
 * first layout pass, the button row checks whether either label would wrap at its current width.
 * If one would, the buttons are stacked vertically; otherwise they share the row equally. Each
 * link opens a web page through the router, and its URL is completed with a language suffix.
 */
package com.brinovik.prevention.mvp.ui.widget;

import android.content.Context;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.brinovik.commonsdk.utils.DensityUtils;
import com.brinovik.prevention.R;

import app.privacy.PrivacyUrls;

import app.base.LanguageUtils;

public class PrivacyPopupView extends CenterPopupView {

    private Callback callback;
    private TextView tv_privacy;
    private String submitHint;

    public interface Callback {
        void agree();

        void disAgree();
    }

    /**
     * submitHint replaces the agree button's label when it is not empty; null or "" keeps the
     * label from the layout.
     */
    public PrivacyPopupView(@NonNull Context context, String submitHint) {
        super(context);
        this.submitHint = submitHint;
    }

    private void initPrivacyText() {
        SpannableString spannableString = new SpannableString(getContext().getString(R.string.dialog_agree_prize));

        setClickableSpan(spannableString, getContext().getString(R.string.zcfw) , PrivacyUrls.getUserAgreementUrl());
        setClickableSpan(spannableString, getContext().getString(R.string.yszc), PrivacyUrls.getPrivacyPolicyUrl());
        tv_privacy.setText(spannableString);
        tv_privacy.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void initView() {
        tv_privacy = findViewById(R.id.tv_privacy);
        LinearLayout buttonLayout = findViewById(R.id.btn_ll);
        TextView btnAgree = findViewById(R.id.btn_sign_agree);
        TextView btnDisagree = findViewById(R.id.btn_sign_disagree);

        // Widths are known only after layout, so the measurement waits for the first global
        // layout. The listener removes itself on its first call, which makes the check run once
        // and keeps the layout-param changes below from triggering it again.
        buttonLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                buttonLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                boolean isAgreeTextTooLong = isTextTooLongForWidth(btnAgree, btnAgree.getText().toString());
                boolean isDisagreeTextTooLong = isTextTooLongForWidth(btnDisagree, btnDisagree.getText().toString());

                // One wrapping label is enough to stack both buttons, so the two always use the
                // same arrangement.
                if (isAgreeTextTooLong || isDisagreeTextTooLong) {
                    buttonLayout.setOrientation(LinearLayout.VERTICAL);

                    LinearLayout.LayoutParams disagreeParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(42.0F));
                    // In the stacked case each button fills the width at 42dp high, and the agree
                    // button gets an 11dp top margin to separate it from the disagree button above
                    // it.
                    LinearLayout.LayoutParams mrgin_agreeParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            DensityUtils.dp2px(42.0F));
                    mrgin_agreeParams.setMargins(0, DensityUtils.dp2px(11.0F), 0, 0);

                    btnAgree.setLayoutParams(mrgin_agreeParams);
                    btnDisagree.setLayoutParams(disagreeParams);
                } else {
                    // Width 0 with weight 1 on both buttons splits the row evenly. The 11dp left
                    // margin on the agree button becomes the gap between the two.
                    LinearLayout.LayoutParams disagreeParams = new LinearLayout.LayoutParams(
                            0,
                            DensityUtils.dp2px(42.0F),
                            1.0F);
                    LinearLayout.LayoutParams mrgin_agreeParams = new LinearLayout.LayoutParams(
                            0,
                            DensityUtils.dp2px(42.0F),
                            1.0F);
                    mrgin_agreeParams.setMargins(DensityUtils.dp2px(11.0F), 0, 0, 0);

                    btnAgree.setLayoutParams(mrgin_agreeParams);
                    btnDisagree.setLayoutParams(disagreeParams);
                }
            }
        });

        btnDisagree.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.disAgree();
                }
            }
        });
        // The label is set here, before the first layout pass, so the wrap check measures the
        // custom text rather than the layout's default.
        if (!TextUtils.isEmpty(submitHint)){
            btnAgree.setText(submitHint);
        }
        btnAgree.setOnClickListener(v -> {
            if (callback != null) {
                callback.agree();
            }
        });

        // The link text is built last, after tv_privacy has been looked up at the top of initView.
        initPrivacyText();
    }

    // 判断文字是否过长
    private boolean isTextTooLongForWidth(TextView textView, String text) {
        TextPaint textPaint = textView.getPaint();
        // The width available for text is the view width minus its horizontal padding. A label
        // counts as too long when StaticLayout needs more than one line to fit it in that width.
        int maxWidth = textView.getWidth() - textView.getPaddingLeft() - textView.getPaddingRight();
        StaticLayout staticLayout = new StaticLayout(text, textPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);
        return staticLayout.getLineCount() > 1;
    }

    private void setClickableSpan(SpannableString registerText, String searchString, String url) {
        // Only the first occurrence of searchString gets the link. If the phrase is not in the
        // text, indexOf gives -1 and no span is added.
        int startIndex = registerText.toString().indexOf(searchString);
        int endIndex = startIndex + searchString.length();

        if (startIndex != -1 && endIndex <= registerText.length()) {
            ClickableSpan clickableSpan = new WebLinkSpan(url);
            // Both spans cover the same range: the ClickableSpan handles the tap, and the
            // foreground span colors the phrase blue.
            registerText.setSpan(clickableSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            registerText.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.public_blue)),
                    startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }


    // 自定义 ClickableSpan 打开网页
    private static class WebLinkSpan extends ClickableSpan {
        private final String url;

        public WebLinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(@NonNull View widget) {
            String language = LanguageUtils.getLanguageCode();
            String languageCode = "zh-CN".equals(language) ? "" : "-" + language;
            // The stored url is a format string with one placeholder for the language suffix. For
            // "zh-CN" the suffix is empty. For any other code it is a dash plus the code, so "en"
            // inserts "-en".
            String finalUrl = String.format(url,languageCode);

            ARouter.getInstance()
                    .build("/web/WebPureActivity")
                    .withString("url", finalUrl)
                    .navigation();
        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // Link phrases are colored by the separate ForegroundColorSpan, so only the underline
            // is removed here.
            ds.setUnderlineText(false); // 取消下划线
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.privacy_dialog;
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }
}
