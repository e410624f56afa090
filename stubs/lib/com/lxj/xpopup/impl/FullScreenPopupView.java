// Stand-in for XPopup (com.lxj.xpopup): popup whose content fills the screen.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.core.BasePopupView;

public class FullScreenPopupView extends BasePopupView {

    public FullScreenPopupView(Context context) {
        super(context);
    }

    @Override
    protected void initPopupContent() {
        removeAllViews();
        if (getImplLayoutId() > 0) {
            View impl = LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, false);
            impl.setClickable(true);
            addView(impl, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }
}
