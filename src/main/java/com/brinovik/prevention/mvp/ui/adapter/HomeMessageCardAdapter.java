/*
 * Binds MessageBean entries into message cards showing title, sender and creation day, with
 * fallback strings for missing values. The read state picks the title style: normal weight in the
 * read colour, or bold in the unread colour.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class HomeMessageCardAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder>{


    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {

        TextView titleView = helper.getView(R.id.tv_card_title);

        helper.setText(R.id.tv_card_title, item.getTITLE() == null ? ContextHolder.getString2(R.string.no_data) : item.getTITLE());
        // Only 1 counts as read; any other value gets the bold unread style. Both branches set
        // colour and typeface, so recycled cards never keep the old style.
        if(item.getIS_READ() == 1) {
            helper.setTextColor(R.id.tv_card_title, getContext().getColor(R.color.msg_title_read));
            titleView.setTypeface(Typeface.DEFAULT);
        } else {
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
            helper.setTextColor(R.id.tv_card_title, getContext().getColor(R.color.msg_title_unread));
        }
        helper.setText(R.id.reporter, item.getSEND_USER() == null ? ContextHolder.getString2(R.string.no_data) : item.getSEND_USER());

        if (item.getCREATE_TIME() != null) {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            // CREATE_TIME must hold milliseconds since the epoch as digits; other text makes
            // parseLong throw, and nothing here catches it. The day is formatted in the device
            // time zone.
            helper.setText(R.id.tv_time, simpleDateFormat.format(new Date(Long.parseLong(item.getCREATE_TIME()))));
        } else {
            helper.setText(R.id.tv_time, R.string.no_time);
        }

    }

    /**
     * Protected, so only subclasses or code in this package create it; it passes 0 as the layout
     * id and no data list.
     */
    protected HomeMessageCardAdapter() {
        super(0);
    }
}
