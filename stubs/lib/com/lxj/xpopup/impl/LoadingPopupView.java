// Stand-in for XPopup (com.lxj.xpopup): loading popup, a spinning progress view with an optional text.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;

public class LoadingPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private CharSequence title;
    private TextView tvTitle;

    /**
     * @param bindLayoutId a layout holding a tv_title text view, or 0 to build the views in code
     */
    public LoadingPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    @Override
    protected int getImplLayoutId() {
        // The -1 means nothing is inflated and onCreate builds the views in code, whereas XPopup
        // falls back to its own loading layout.
        return bindLayoutId != 0 ? bindLayoutId : -1;
    }

    public LoadingPopupView setTitle(CharSequence title) {
        this.title = title;
        applyTitle();
        return this;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        if (bindLayoutId != 0) {
            int id = getResources().getIdentifier("tv_title", "id", getContext().getPackageName());
            View view = id == 0 ? null : findViewById(id);
            tvTitle = view instanceof TextView ? (TextView) view : null;
        } else {
            float density = getResources().getDisplayMetrics().density;
            int padding = (int) (20 * density);
            LinearLayout box = new LinearLayout(getContext());
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER);
            box.setPadding(padding, padding, padding, padding);
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(10 * density);
            box.setBackground(background);
            box.addView(new ProgressBar(getContext()));
            tvTitle = new TextView(getContext());
            tvTitle.setTextColor(Color.WHITE);
            tvTitle.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = (int) (12 * density);
            box.addView(tvTitle, params);
            centerPopupContainer.addView(box);
        }
        applyTitle();
    }

    private void applyTitle() {
        if (tvTitle == null) {
            return;
        }
        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
            tvTitle.setVisibility(View.VISIBLE);
        }
    }
}
