/*
 * Lists user relations by account name and unit name, drawing selected ones with a dark pill,
 * light text and a check mark. setFilter stores a target unit and account and rebinds; during
 * binding the first row that passes the filter is marked selected and reported to the listener.
 * hasSelection is only ever set to true, so auto-selection happens at most once per adapter
 * instance.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.bean.UserRelation;
import com.brinovik.prevention.R;

import java.util.List;

public class RelationAdapter extends BaseQuickAdapter<UserRelation, BaseViewHolder> {

    private OnRelationSelectListener selectListener;

    private String unitId;
    private String accountId;
    private boolean hasSelection = false;

    public RelationAdapter(int layoutResId, @Nullable List<UserRelation> data) {
        super(layoutResId, data);
    }

    /**
     * In effect an item matches whenever unitId is non-empty and equals the item's unit id, since
     * the second return also covers the first; filter ("u1", "a9") matches an item with unit "u1"
     * and account "a1".
     */
    private boolean matchesFilter(UserRelation item) {
        if (item == null) return false;
        if (!TextUtils.isEmpty(unitId) && !TextUtils.isEmpty(accountId)
                && unitId.equals(item.getUnitId()) && accountId.equals(item.getAccountId())) {
            return true;
        }
        return !TextUtils.isEmpty(unitId) && unitId.equals(item.getUnitId());
    }

    @Override
    protected void convert(BaseViewHolder holder, UserRelation item) {
        // The pick follows bind order, not list order: only visible rows are bound, so a match off
        // screen is not selected until it scrolls into view, and the listener fires from inside
        // binding.
        if (!hasSelection && matchesFilter(item)) {
            item.setSelect(true);
            hasSelection = true;
            if (selectListener != null) {
                selectListener.onRelationSelected(item);
            }
        }
        holder.setText(R.id.tv_name, item.getAccountName());
        holder.setText(R.id.tv_way, item.getUnitName());
        // isSelect set elsewhere is drawn the same way; this adapter never clears it.
        holder.setVisible(R.id.iv_select, item.isSelect());
        // Both branches set background and both text colors, so a recycled row does not keep the
        // previous row's look.
        if (item.isSelect()) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(100);
            drawable.setColor(getContext().getColor(R.color.black_6));
            holder.setTextColor(R.id.tv_way, getContext().getColor(R.color.white_1));
            holder.itemView.setBackground(drawable);
            holder.setTextColor(R.id.tv_name, getContext().getColor(R.color.white_1));
        } else {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(100);
            drawable.setColor(getContext().getColor(R.color.background_1));
            holder.itemView.setBackground(drawable);
            holder.setTextColor(R.id.tv_name, getContext().getColor(R.color.black_3));
            holder.setTextColor(R.id.tv_way, getContext().getColor(R.color.black_3));
        }
    }

    public void setFilter(String unitId, String accountId) {
        this.unitId = unitId;
        this.accountId = accountId;
        // The filter takes effect only through the rebind; once a row has been auto-selected, a
        // new filter changes no selection.
        notifyDataSetChanged();
    }

    public void setSelectListener(OnRelationSelectListener listener) {
        this.selectListener = listener;
    }

    public interface OnRelationSelectListener {
        void onRelationSelected(UserRelation relation);
    }

}
