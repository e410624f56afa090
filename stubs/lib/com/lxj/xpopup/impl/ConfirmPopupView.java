// Stand-in for XPopup (com.lxj.xpopup): confirm popup with title, content, cancel and confirm buttons.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lxj.xpopup.core.CenterPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnConfirmListener;

public class ConfirmPopupView extends CenterPopupView {
    private final int bindLayoutId;
    private CharSequence title;
    private CharSequence content;
    CharSequence hint;
    private CharSequence cancelText;
    private CharSequence confirmText;
    private OnConfirmListener confirmListener;
    OnCancelListener cancelListener;
    public boolean isHideCancel;

    private LinearLayout body;
    private TextView tvTitle;
    private TextView tvContent;
    private TextView tvCancel;
    private TextView tvConfirm;
    EditText etInput;

    /**
     * @param bindLayoutId a layout holding tv_title, tv_content, tv_cancel, tv_confirm (and et_input
     *                     for the input popup), or 0 to build the views in code
     */
    public ConfirmPopupView(Context context, int bindLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
    }

    public ConfirmPopupView setListener(OnConfirmListener confirmListener, OnCancelListener cancelListener) {
        this.confirmListener = confirmListener;
        this.cancelListener = cancelListener;
        return this;
    }

    public ConfirmPopupView setTitleContent(CharSequence title, CharSequence content, CharSequence hint) {
        this.title = title;
        this.content = content;
        this.hint = hint;
        return this;
    }

    public ConfirmPopupView setCancelText(CharSequence cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    public ConfirmPopupView setConfirmText(CharSequence confirmText) {
        this.confirmText = confirmText;
        return this;
    }

    public TextView getContentTextView() {
        ensureViews();
        return tvContent;
    }

    /**
     * The input popup adds an edit text.
     */
    boolean hasInput() {
        return false;
    }

    void onConfirmClick() {
        if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ensureViews();
        if (body.getParent() == null) {
            centerPopupContainer.addView(body);
        }
        setText(tvTitle, title);
        setText(tvContent, content);
        tvCancel.setText(TextUtils.isEmpty(cancelText) ? "取消" : cancelText);
        tvCancel.setVisibility(isHideCancel ? View.GONE : View.VISIBLE);
        tvConfirm.setText(TextUtils.isEmpty(confirmText) ? "确定" : confirmText);
        tvCancel.setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            dismiss();
        });
        tvConfirm.setOnClickListener(v -> {
            onConfirmClick();
            if (popupInfo == null || popupInfo.autoDismiss) {
                dismiss();
            }
        });
    }

    private static void setText(TextView view, CharSequence text) {
        if (TextUtils.isEmpty(text)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(text);
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Inflates the bound layout, if any, and finds its views by their conventional ids; each view
     * the layout lacks is built in code.
     */
    void ensureViews() {
        if (body != null) {
            return;
        }
        Context context = getContext();
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        View custom = null;
        if (bindLayoutId != 0) {
            custom = LayoutInflater.from(context).inflate(bindLayoutId, body, false);
            body.addView(custom);
        } else {
            // With no bound layout this stub builds the views in code, whereas XPopup inflates its
            // own confirm layout.
            GradientDrawable background = new GradientDrawable();
            background.setColor(Color.WHITE);
            background.setCornerRadius(dp(10));
            body.setBackground(background);
            body.setPadding(dp(20), dp(20), dp(20), dp(8));
        }
        tvTitle = find(custom, "tv_title", TextView.class);
        if (tvTitle == null) {
            tvTitle = newText(18, Color.BLACK);
            tvTitle.setTypeface(Typeface.DEFAULT_BOLD);
            tvTitle.setGravity(Gravity.CENTER);
            body.addView(tvTitle, matchWidth(0));
        }
        tvContent = find(custom, "tv_content", TextView.class);
        if (tvContent == null) {
            tvContent = newText(15, 0xFF444444);
            tvContent.setGravity(Gravity.CENTER);
            body.addView(tvContent, matchWidth(dp(12)));
        }
        if (hasInput()) {
            etInput = find(custom, "et_input", EditText.class);
            if (etInput == null) {
                etInput = new EditText(context);
                etInput.setSingleLine(true);
                body.addView(etInput, matchWidth(dp(12)));
            }
        }
        tvCancel = find(custom, "tv_cancel", TextView.class);
        tvConfirm = find(custom, "tv_confirm", TextView.class);
        if (tvCancel == null || tvConfirm == null) {
            LinearLayout buttons = new LinearLayout(context);
            buttons.setOrientation(LinearLayout.HORIZONTAL);
            if (tvCancel == null) {
                tvCancel = newButton(0xFF666666);
                buttons.addView(tvCancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            if (tvConfirm == null) {
                tvConfirm = newButton(0xFF1E88E5);
                buttons.addView(tvConfirm, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            body.addView(buttons, matchWidth(dp(16)));
        }
    }

    private <T extends View> T find(View root, String name, Class<T> type) {
        if (root == null) {
            return null;
        }
        int id = getResources().getIdentifier(name, "id", getContext().getPackageName());
        if (id == 0) {
            return null;
        }
        View view = root.findViewById(id);
        return type.isInstance(view) ? type.cast(view) : null;
    }

    private TextView newText(int sp, int color) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(color);
        return view;
    }

    private TextView newButton(int color) {
        TextView view = newText(16, color);
        view.setGravity(Gravity.CENTER);
        view.setPadding(0, dp(12), 0, dp(12));
        return view;
    }

    private LinearLayout.LayoutParams matchWidth(int topMargin) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = topMargin;
        return params;
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
