/*
 * Binds LanguageInfo entries into the item_language layout, showing each name with a selected or
 * unselected background and text colour.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.prevention.R;

import app.base.LanguageInfo;

public class LanguageAdapter extends BaseQuickAdapter<LanguageInfo, BaseViewHolder> {

    public LanguageAdapter() {
        super(R.layout.item_language);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageInfo item) {
        helper.setText(R.id.tv_language, item.getName());
        // Both branches set background and text colour, so a recycled row never keeps the previous
        // item's selection look; the flag comes from the item, not from the adapter.
        if (item.isSelected()) {
            helper.setBackgroundResource(R.id.tv_language, R.drawable.bg_language_item_select);
            helper.setTextColorRes(R.id.tv_language, R.color.yzgc_theme_color);
        } else {
            helper.setBackgroundResource(R.id.tv_language, R.drawable.bg_language_item_unselect);
            helper.setTextColorRes(R.id.tv_language, R.color.color_text_normal);
        }
    }


}
