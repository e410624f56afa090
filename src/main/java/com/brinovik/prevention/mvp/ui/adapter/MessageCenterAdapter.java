/*
 * Binds MessageData entries into message-centre rows: an unread count badge, the category name,
 * and the latest message's day and content. Missing values fall back to empty text or the no-data
 * string.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.MessageData;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageCenterAdapter extends BaseQuickAdapter<MessageData, BaseViewHolder> {

    public MessageCenterAdapter(int layoutResId, List<MessageData> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageData item) {
        // The badge shows only for a positive count and caps at 99+: 7 shows 7, 150 shows 99+, and
        // null or zero hides it.
        if (item.getTotal() != null && item.getTotal() > 0) {
            helper.setVisible(R.id.total, true);
            if (item.getTotal() > 99) {
                helper.setText(R.id.total, "99+");
            } else {
                helper.setText(R.id.total, item.getTotal() + "");
            }
        } else {
            helper.setVisible(R.id.total, false);
        }

        helper.setText(R.id.centerName, item.getClassify() == null ? "" : item.getClassify());

        if (item.getMessageInfo() != null) {
            if (item.getMessageInfo().getCREATE_TIME() != null) {
                DateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                try {
                    // Parsing and formatting with the same day pattern keeps only the leading day
                    // part of the stored text, because parse stops once the pattern is matched. On
                    // a ParseException the time text is left as it was. It also stays untouched
                    // when messageInfo is null.
                    helper.setText(R.id.message_time, simpleDateFormat.format(simpleDateFormat.parse(item.getMessageInfo().getCREATE_TIME())));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                helper.setText(R.id.message_time, "");
            }
            if (!TextUtils.isEmpty(item.getMessageInfo().getCONTENT())) {
                helper.setText(R.id.main, item.getMessageInfo().getCONTENT() == null ? "" : item.getMessageInfo().getCONTENT());
            } else {
                helper.setText(R.id.main, ContextHolder.getString2(R.string.no_data));
            }
        } else {
            // Without message info, only the content gets the no-data string.
            helper.setText(R.id.main, ContextHolder.getString2(R.string.no_data));
        }
    }
}
