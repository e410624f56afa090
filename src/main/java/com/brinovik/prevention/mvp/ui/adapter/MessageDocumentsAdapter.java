/*
 * Binds MessageBean entries into document rows with creation time, title, content and an unread
 * marker; each missing or empty value is replaced by a fixed Chinese placeholder.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class MessageDocumentsAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageDocumentsAdapter(int layoutResId, List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        if (item.getCREATE_TIME() != null) {
            DateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            try {
                // The stored time must already match the pattern from its start; it is parsed and
                // reformatted in that same pattern. On a ParseException the time text is left as
                // it was.
                helper.setText(R.id.tx_create_time, simpleDateFormat.format(simpleDateFormat.parse(item.getCREATE_TIME())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            helper.setText(R.id.tx_create_time, "暂无日期");
        }

        // The unread marker shows only when IS_READ is 0, so any other value counts as read.
        helper.setVisible(R.id.unReadMsg, item.getIS_READ() == 0);
        // isEmpty covers both null and empty titles, so the null check inside never picks its
        // empty branch.
        if (!TextUtils.isEmpty(item.getTITLE())) {
            helper.setText(R.id.tx_title, item.getTITLE() == null ? "" : item.getTITLE());
        } else {
            helper.setText(R.id.tx_title, "暂无消息");
        }

        if (!TextUtils.isEmpty(item.getCONTENT())) {
            helper.setText(R.id.content, item.getCONTENT() == null ? "" : item.getCONTENT());
        } else {
            helper.setText(R.id.content, "暂无内容");
        }
    }
}
