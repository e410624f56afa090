/*
 * Binds ServerBean entries as selectable rows showing the name in the current language. Text
 * colour, check icon and background are picked from the item's selected flag. A row tap reports
 * the row position to the listener when one is set; the adapter itself never changes any selected
 * flag.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.bean.ServerBean;
import com.brinovik.commonsdk.bean.ServerName;
import com.brinovik.prevention.R;

import java.util.List;

import app.base.LanguageUtils;

public class CommonServerAdapter extends BaseQuickAdapter<ServerBean, BaseViewHolder> {


    public interface OnServerClickListener {
        void onServerClick(int position);
    }

    public CommonServerAdapter(int layoutResId, List<ServerBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final ServerBean item) {
        // Shows the name entry whose language matches the current language code. If none matches,
        // get() throws; the exception is logged and the text is cleared.
        try {
            // A null name list also throws inside this expression and ends in the same cleared
            // text.
            helper.setText(R.id.tv_url, ((ServerName) item.getName().stream().filter(s -> LanguageUtils.getLanguageCode().equals(s.getLanguage())).findFirst().get()).getValue());
        } catch (Exception e) {
            e.printStackTrace();
            helper.setText(R.id.tv_url, "");
        }
        // The recommendation marker is hidden on every row.
        helper.setVisible(R.id.tuijian, false);
        // Selected rows get light text with the selected background and checked icon; all others
        // get dark text with the plain rounded background and unchecked icon.
        helper.setTextColor(R.id.tv_url, Color.parseColor(item.isSelected() ? "#FFFFFF" : "#010206"));
        helper.setImageResource(R.id.select, item.isSelected() ? R.mipmap.ic_server_checked : R.mipmap.ic_server_uncheck);
        helper.setBackgroundResource(com.google.android.material.R.id.container, item.isSelected() ? R.drawable.bg_blue_20 : R.drawable.bg_radius_20);

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != clickListener) {
                    // getLayoutPosition is read at tap time, so the reported position follows the
                    // row's current place rather than its place when it was bound.
                    clickListener.onServerClick(helper.getLayoutPosition());
                }
            }
        });
    }


    private OnServerClickListener clickListener;

    public void setClickListener(OnServerClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
