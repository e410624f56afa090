package com.brinovik.prevention.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import app.base.LanguageInfo;

public class LanguageAdapter extends BaseQuickAdapter<LanguageInfo, BaseViewHolder> {

    public LanguageAdapter() {
        super(2131493033);
    }

    @Override
    protected void convert(BaseViewHolder helper, LanguageInfo item) {
        helper.setText(2131297184, item.getName());
        // Both branches set background and text colour, so a recycled row never keeps the other
        // state's styling.
        if (item.isSelected()) {
            helper.setBackgroundResource(2131297184, 2131230889);
            helper.setTextColorRes(2131297184, 2131100788);
        } else {
            helper.setBackgroundResource(2131297184, 2131230890);
            helper.setTextColorRes(2131297184, 2131099761);
        }
    }


}
