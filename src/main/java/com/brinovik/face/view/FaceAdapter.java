/*
 * Binds each UserInfo to a list row, filling the organization, user and real names, loading the
 * face photo with Glide and marking whether the row is selected. Selection state lives on the
 * UserInfo itself, so whoever flips isSelect and refreshes the adapter controls which row looks
 * highlighted.
 */
package com.brinovik.face.view;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import app.base.SharedPrefs;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.utils.UrlUtils;
import com.brinovik.face.R;
import com.brinovik.face.bean.UserInfo;

import java.util.List;

public class FaceAdapter extends BaseQuickAdapter<UserInfo, BaseViewHolder> {
    public FaceAdapter(int layoutResId, List<UserInfo> data) {
        super(layoutResId, data);
    }

    @SuppressLint({"WrongConstant", "UseCompatLoadingForDrawables"})
    @Override
    protected void convert(BaseViewHolder helper, UserInfo item) {
        helper.setText(R.id.tv_company,item.getOrgName());
        helper.setText(R.id.tv_userName,item.getUserName());
        helper.setText(R.id.tv_realName,item.getName());

        CheckBox cbSelect = helper.getView(R.id.cb_select);
        View llContainer = helper.getView(R.id.ll_item_container);

        // The photo URL joins the stored base URL, the download path, the item's facial value and
        // the token query; if loading fails, the default avatar is shown instead.
        String faceUrl = SharedPrefs.getStringValue("base_url") + "/sys/file/download/"+ item.getFacial()+UrlUtils.getTokenQuery();
        Glide.with(helper.itemView.getContext().getApplicationContext())
                .load(faceUrl)
                .placeholder(R.mipmap.ic_default_avator)
                .error( R.mipmap.ic_default_avator)
                .thumbnail(0.1f)
                .into((ImageView) helper.getView(R.id.iv_head));
        // The checkbox and the background both follow isSelect, so each rebind resets a recycled
        // row to this item's own state.
        cbSelect.setChecked(item.isSelect());
        if(item.isSelect()){
            llContainer.setBackground(getContext().getDrawable(R.drawable.face_item_selected));
        }else{
            llContainer.setBackground(getContext().getDrawable(R.drawable.face_item_default));
        }
    }
}
