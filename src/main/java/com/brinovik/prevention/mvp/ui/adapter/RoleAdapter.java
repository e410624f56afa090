/*
 * Shows each role as its name in tv_role_name; it passes layout id 0 to the base class, and the
 * protected constructor limits creation to subclasses and same-package code.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.prevention.R;

public class RoleAdapter extends BaseQuickAdapter<UserInfoDetails.RoleBean, BaseViewHolder> {

    protected RoleAdapter() {
        super(0);
    }

    @Override
    protected void convert(BaseViewHolder holder, UserInfoDetails.RoleBean item) {
        holder.setText(R.id.tv_role_name, item.getRoleName());
    }
}
