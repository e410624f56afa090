/*
 * Binds each MessageBean to a message row: create time, title, current node read from the JSON
 * extended parameter, sender and content, each falling back to fixed placeholder text. It first
 * rewrites a "T" time separator to a space, and a date or JSON parse failure yields the
 * placeholder.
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

import app.base.LogHelper;

public class MessageWorksAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {

    public MessageWorksAdapter(int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, MessageBean item) {
        if (item.getCREATE_TIME() != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                // The converted string is written back into the bean, so later binds of the same
                // item parse the already-converted text; "yyyy-MM-ddTHH:mm:ss" becomes "yyyy-MM-dd
                // HH:mm:ss".
                if(!TextUtils.isEmpty(item.getCREATE_TIME())){
                    item.setCREATE_TIME(item.getCREATE_TIME().replace("T"," "));
                }
                // parse(String) reads only as much text as the pattern needs, so trailing
                // fractional seconds such as "10:00:00.000" parse as "10:00:00" and the fraction
                // is dropped.
                Date date = simpleDateFormat.parse(item.getCREATE_TIME());
                holder.setText(R.id.tv_date, simpleDateFormat.format(date));
            } catch (ParseException e) {
                e.printStackTrace();
                holder.setText(R.id.tv_date, "暂无日期");
            }
        } else
            holder.setText(R.id.tv_date, "暂无日期");
        holder.setText(R.id.tv_title, item.getTITLE() == null ? "无标题" : item.getTITLE());
        String field = item.getEXTENDED_PARAM();
        if (!TextUtils.isEmpty(field)) {
            try {
                // Any exception from malformed JSON is logged and turns into the node placeholder,
                // so one bad record does not stop the row from binding.
                String value = com.alibaba.fastjson.JSON.parseObject(field).getString("current_node");
                holder.setText(R.id.tv_node, TextUtils.isEmpty(value) ? "空节点" : value);
            } catch (Exception e) {
                LogHelper.debug("MessageWorksAdapter","json 格式错误！");
                holder.setText(R.id.tv_node, "空节点");
            }

        }else
            holder.setText(R.id.tv_node, "空节点");
        holder.setText(R.id.tv_user, TextUtils.isEmpty(item.getSEND_USER()) ? "无" : item.getSEND_USER());
        holder.setText(R.id.tv_content, TextUtils.isEmpty(item.getCONTENT()) ? "暂无内容" : item.getCONTENT());
    }
}
