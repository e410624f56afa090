/*
 * Binds each FastLogin entry to a list row for the quick-login picker: it shows the entry's name
 * and icon, and reflects its selected flag in the row's checkbox and background. Selection itself
 * is changed by whoever owns the list, which then asks the adapter to redraw.
 */
package com.brinovik.prevention.mvp.ui.widget;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.FastLogin;

import java.util.List;

public class FastLoginAdapter extends BaseQuickAdapter<FastLogin, BaseViewHolder> {

    public FastLoginAdapter(int layoutResId, List<FastLogin> data) {
        super(layoutResId, data);
    }

    @SuppressLint({"WrongConstant", "UseCompatLoadingForDrawables"})
    @Override
    protected void convert( BaseViewHolder baseViewHolder,  FastLogin fastLogin) {
        baseViewHolder.setText(R.id.tv_type_name, fastLogin.getName());
        CheckBox cb_free = baseViewHolder.getView(R.id.cb_free);
        View v_bg = baseViewHolder.getView(R.id.item_layout);
        ImageView imgType = baseViewHolder.getView(R.id.img_type);
        imgType.setImageResource(fastLogin.getResId());
        cb_free.setChecked(fastLogin.isSelect());
        if (fastLogin.isSelect()) {
            v_bg.setBackground(getContext().getDrawable(R.drawable.bar_checked));
        } else {
            v_bg.setBackground(getContext().getDrawable(R.drawable.bar_unchecked));
        }
    }
}
