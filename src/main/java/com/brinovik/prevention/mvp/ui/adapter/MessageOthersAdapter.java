/*
 * Binds each MessageBean to a message row, filling the date, title, current node, sender and
 * content views, with fixed placeholder text wherever a field is missing. The node text comes from
 * the "current_node" key of the JSON held in the extended parameter.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.MessageBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MessageOthersAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageOthersAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean item) {
        if (item.getCREATE_TIME() != null) {
            // Parsing and formatting with the same pattern re-emits the time zero-padded; text the
            // pattern cannot parse raises ParseException, which is only printed, so tv_date is not
            // set for this row.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date date = simpleDateFormat.parse(item.getCREATE_TIME());
                holder.setText(R.id.tv_date, simpleDateFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else
            holder.setText(R.id.tv_date, "暂无日期");
        // Only null gets the title placeholder; an empty title shows as empty, while the sender
        // and content checks below also treat "" as missing.
        holder.setText(R.id.tv_title, item.getTITLE() == null ? "无标题" : item.getTITLE());
        String field = item.getEXTENDED_PARAM();
        if (!TextUtils.isEmpty(field)) {
            // getString returns null when the key is absent, which falls through to the node
            // placeholder.
            String value = com.alibaba.fastjson.JSON.parseObject(field).getString("current_node");
            holder.setText(R.id.tv_node, TextUtils.isEmpty(value) ? "空节点" : value);
        } else
            holder.setText(R.id.tv_node, "空节点");
        holder.setText(R.id.tv_user, TextUtils.isEmpty(item.getSEND_USER()) ? "无" : item.getSEND_USER());
        holder.setText(R.id.tv_content, TextUtils.isEmpty(item.getCONTENT()) ? "暂无内容" : item.getCONTENT());
    }
}
