/*
 * Shows a flat list of companies in which indent 1 marks selectable first-level entries and other
 * entries act as group headers. setFilter stores a target orgId and optional companyId, clears
 * every selection, selects the first matching first-level entry, reports it to the
 * company-selected listener and redraws. Tapping a first-level row moves the single selection to
 * it and reports it the same way; tapping another row reaches the child listener only when one of
 * its children has children of its own. Selection lives in each Company bean, so the data list is
 * the shared state.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.prevention.R;

import java.util.List;

public class OrgListAdapter extends BaseQuickAdapter<LoginInfo.Company, BaseViewHolder> {
    /**
     * Gets the company each time one becomes selected, whether from setFilter or a tap.
     */
    private OnCompanySelectedListener companySelectedListener;

    public void setCompanySelectedListener(OnCompanySelectedListener listener) {
        this.companySelectedListener = listener;
    }

    public interface OnCompanySelectedListener {
        void onCompanySelected(LoginInfo.Company company);
    }

    public OrgListAdapter(int layoutResId, List<LoginInfo.Company> data) {
        super(layoutResId, data);
    }

    /**
     * Targets for matchesFilter, stored by setFilter.
     */
    private String orgId;
    private String companyId;
    /**
     * Called only for non-first-level rows that have nested children.
     */
    private OnChildClickListener childClickListener;

    public void setChildClickListener(OnChildClickListener listener) {
        this.childClickListener = listener;
    }

    private boolean hasSelection = false;

    public interface OnChildClickListener {
        void onChildClick(LoginInfo.Company company);
    }

    // 判断是否符合 orgId 和 companyId
    private boolean matchesFilter(LoginInfo.Company company) {
        // A non-empty orgId equal to the company's is required; companyId narrows the match only
        // when non-empty. Filter ("o1", "") matches every company with orgId "o1", ("o1", "c2")
        // only the one whose id is "c2", and an empty orgId matches nothing.
        if (company == null) return false;

        if (!TextUtils.isEmpty(orgId) && orgId.equals(company.getOrgId())) {
            if (!TextUtils.isEmpty(companyId)) {
                return companyId.equals(company.getId());
            }
            return true;
        }
        return false;
    }

    /**
     * 默认选中符合条件的一个一级目录（只选第一个）
     */
    private void selectDefaultCompany() {
        // Clearing every item first keeps at most one entry selected.
        List<LoginInfo.Company> list = getData();
        for (LoginInfo.Company company : list) {
            company.setSelect(false);
        }

        // Only indent-1 entries are considered and the break stops at the first match, so the
        // listener fires once; with no match nothing is selected and the listener is not called.
        for (LoginInfo.Company company : list) {
            if (company.getIndent() == 1) {
                if (matchesFilter(company)) {
                    company.setSelect(true);
                    hasSelection = true;

                    // 主动触发选中回调
                    if (companySelectedListener != null) {
                        companySelectedListener.onCompanySelected(company);
                    }
                    break;
                }
            }
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, LoginInfo.Company company) {
        // A first-level entry is never flagged; another entry is flagged when any child has a
        // non-empty children list, which drives both the arrow and click forwarding.
        boolean isFirstLevel = company.getIndent() == 1;
        boolean hasSubFirstLevel = !isFirstLevel && company.getChildren() != null
                && company.getChildren().stream()
                .anyMatch(child -> child.getChildren() != null && !child.getChildren().isEmpty());
        holder.setText(R.id.tv_name, company.getName());

        View lineViewV = holder.getView(R.id.line_v);
        if (lineViewV != null) {
            lineViewV.setVisibility(isFirstLevel ? View.VISIBLE : View.GONE);
        }

        TextView tvNameView = holder.getView(R.id.tv_name);

        if (isFirstLevel) {
            holder.setVisible(R.id.iv_select, company.isSelect());
            holder.setVisible(R.id.iv_right, false);

            ImageView ivSelect = holder.getView(R.id.iv_select);
            // Selected entry: blue pill background, white text and white check tint.
            if (company.isSelect()) {
                GradientDrawable drawable = new GradientDrawable();
                drawable.setShape(GradientDrawable.RECTANGLE);
                drawable.setGradientType(GradientDrawable.RECTANGLE);
                drawable.setCornerRadius(100);
                drawable.setColor(getContext().getColor(R.color.blue));
                holder.itemView.setBackground(drawable);
                tvNameView.setTextColor(getContext().getColor(R.color.white));
                tvNameView.getPaint().setFakeBoldText(false);
                ivSelect.setColorFilter(getContext().getColor(R.color.white));
            } else {
                boolean bold = false;
                // An unselected first-level entry with no parentId, children or orgId gets a pill
                // background and bold text; any other gets no background and normal weight.
                if (company.getParentId() == null && company.getChildren() == null && company.getOrgId() == null) {
                    GradientDrawable drawable = new GradientDrawable();
                    drawable.setShape(GradientDrawable.RECTANGLE);
                    drawable.setGradientType(GradientDrawable.RECTANGLE);
                    drawable.setCornerRadius(100);
                    drawable.setColor(getContext().getColor(R.color.background_1));
                    holder.itemView.setBackground(drawable);
                    bold = true;
                } else {
                    holder.itemView.setBackground(null);
                }
                tvNameView.getPaint().setFakeBoldText(bold);
                tvNameView.setTextColor(getContext().getColor(R.color.gray3));
            }
        } else {
            // Non-first-level rows always get the pill background, bold gray text and no check
            // mark.
            holder.setVisible(R.id.iv_select, false);
            holder.setVisible(R.id.iv_right, hasSubFirstLevel);

            GradientDrawable drawable = new GradientDrawable();
            drawable.setShape(GradientDrawable.RECTANGLE);
            drawable.setGradientType(GradientDrawable.RECTANGLE);
            drawable.setCornerRadius(100);
            drawable.setColor(getContext().getColor(R.color.background_1));
            holder.itemView.setBackground(drawable);
            tvNameView.setTextColor(getContext().getColor(R.color.gray3));
            tvNameView.getPaint().setFakeBoldText(true);

            // The arrow image is set only when the arrow is shown.
            if (hasSubFirstLevel) {
                holder.setImageResource(R.id.iv_right, R.mipmap.icon_device_zero_12);
            }
        }
        // The lambda captures this row's company and flags and is replaced on every bind, so it
        // always acts on the item currently shown.
        holder.itemView.setOnClickListener(v -> {
            if (isFirstLevel) {
                List<LoginInfo.Company> list = getData();
                // Only indent-1 entries are deselected; a full redraw follows because the
                // previously selected row's position is not tracked.
                for (LoginInfo.Company c : list) {
                    if (c.getIndent() == 1) {
                        c.setSelect(false);
                    }
                }
                company.setSelect(true);
                notifyDataSetChanged();
                if (companySelectedListener != null) {
                    companySelectedListener.onCompanySelected(company);
                }

                return;
            }

            // Rows without nested children ignore taps.
            if (hasSubFirstLevel && childClickListener != null) {
                childClickListener.onChildClick(company);
            }
        });
    }

    /**
     * 设置默认 orgId 和 companyId
     */
    public void setFilter(String orgId, String companyId) {
        this.orgId = orgId;
        this.companyId = companyId;
        hasSelection = false; // 重置选中状态

        // Must run before notifyDataSetChanged so rows draw with the new selection; the listener
        // fires synchronously inside setFilter, so data must already be set, since data supplied
        // later is not auto-selected until setFilter runs again.
        selectDefaultCompany(); // 自动选中
        notifyDataSetChanged();
    }
}
