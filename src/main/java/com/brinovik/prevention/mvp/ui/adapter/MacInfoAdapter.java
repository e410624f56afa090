/*
 * Binds MacInfo entries into device cards showing the device number, the current user's real name,
 * the online state and a battery gauge. The gauge is built from five coloured labels, four segment
 * backgrounds and several point icons. getItemCount can cap the list length through maxItemCount.
 * The battery level picks one of four branches, each of which sets every gauge view it touches, so
 * a recycled card is fully redrawn. The user name comes from one shared store and is the same on
 * every card.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.ContextHolder;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.MacInfo;

import java.util.List;

public class MacInfoAdapter extends BaseQuickAdapter<MacInfo, BaseViewHolder> {

    /**
     * -1 means no cap; any other value limits how many rows the list shows once the data is at
     * least that long.
     */
    private int maxItemCount = -1;

    public MacInfoAdapter(Context context, int layoutResId, List<MacInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public int getItemCount() {
        // Falls back to the base count when there is no cap or when the cap exceeds the data size.
        // For a cap of 3, 5 items show 3 rows, while 2 items give the base count. A cap equal to
        // the size returns the cap.
        return (maxItemCount == -1 || maxItemCount > getData()
                .size()) ? super.getItemCount() : maxItemCount;
    }

    @Override
    protected void convert(BaseViewHolder helper, final MacInfo item) {
        // A null device number shows the unknown string after the same prefix.
        helper.setText(R.id.mac_num,
                       "No. " + (item.getMac() == null ? ContextHolder.getString2(R.string.unknow) : item.getMac()));

        // The name comes from UserInfoStore's details, not from the item, so every card shows the
        // same name.
        UserInfoDetails userInfoDetails = UserInfoStore.getInstance().getUserInfoDetails();
        if (userInfoDetails != null) {
            UserInfoDetails.UserBean user = userInfoDetails.getUser();
            // When no details are stored, this view is left as it was; a null user shows the
            // unknown string.
            helper.setText(R.id.user_name,
                           user == null ? ContextHolder.getString2(R.string.unknow) : user.getRealName());
        }

        // 在线、离线
        if (item.isOnline()) {
            // Online and offline each set their own icon, label and text colour, so a rebound card
            // never mixes the two states.
            helper.setImageResource(R.id.iv_electricity_state, R.mipmap.ic_electrcity_state_online);
            helper.setText(R.id.tv_electricity_state, R.string.online);
            helper.setTextColor(R.id.tv_electricity_state, Color.parseColor("#23C667"));
        } else {
            helper.setImageResource(R.id.iv_electricity_state, R.mipmap.ic_electrcity_state_offline);
            helper.setText(R.id.tv_electricity_state, R.string.offline);
            helper.setTextColor(R.id.tv_electricity_state, Color.parseColor("#4A494F"));
        }

        // The level is compared as text via String.valueOf, so a number or a string holding 0 to 3
        // matches. Any other value, including null, matches no branch and leaves the gauge as
        // previously bound. Level 0 colours labels 1 and 2, shows segment 1, and shows point icons
        // 1 and 1_mn.
        if ("0".equals(String.valueOf(item.getBattery()))) {
            helper.setBackgroundResource(R.id.battery, R.drawable.bg_quantity_progress_0_25);
            helper.setTextColor(R.id.battery_1, Color.parseColor("#FF5E5E"));
            helper.setTextColor(R.id.battery_2, Color.parseColor("#FF5E5E"));
            helper.setTextColor(R.id.battery_3, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.battery_4, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.battery_5, Color.parseColor("#E0E0E0"));

            // Only the segment for the level is visible; the other three are hidden, so a rebound
            // card shows a single segment.
            helper.setVisible(R.id.battery_icon_1, true);
            helper.setBackgroundResource(R.id.battery_icon_1, R.drawable.bg_electricity_quantity_0_25);
            helper.setVisible(R.id.battery_icon_2, false);
            helper.setVisible(R.id.battery_icon_3, false);
            helper.setVisible(R.id.battery_icon_4, false);

            // Point icons follow the same rule: those for the level are shown with the level's
            // drawable, and the rest are hidden.
            helper.setVisible(R.id.battery_1_icon, true);
            helper.setImageResource(R.id.battery_1_icon, R.drawable.bg_electricity_point_0_25);
            helper.setVisible(R.id.battery_1_icon_mn, true);
            helper.setImageResource(R.id.battery_1_icon_mn, R.drawable.bg_electricity_point_0_25);
            helper.setVisible(R.id.battery_2_icon, false);
            helper.setVisible(R.id.battery_3_icon, false);
            helper.setVisible(R.id.battery_4_icon, false);
        } else if ("1".equals(String.valueOf(item.getBattery()))) {
            // Level 1 colours labels 2 and 3, shows segment 2, and shows point icons 2 and 1_mn
            // with the 25 to 50 drawable.
            helper.setBackgroundResource(R.id.battery, R.drawable.bg_quantity_progress_25_50);
            helper.setTextColor(R.id.battery_1, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.battery_2, Color.parseColor("#FFCD1D"));
            helper.setTextColor(R.id.battery_3, Color.parseColor("#FFCD1D"));
            helper.setTextColor(R.id.battery_4, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.battery_5, Color.parseColor("#E0E0E0"));

            helper.setVisible(R.id.battery_icon_1, false);
            helper.setVisible(R.id.battery_icon_2, true);
            helper.setBackgroundResource(R.id.battery_icon_2, R.drawable.bg_electricity_quantity_25_50);
            helper.setVisible(R.id.battery_icon_3, false);
            helper.setVisible(R.id.battery_icon_4, false);

            helper.setVisible(R.id.battery_1_icon, false);
            helper.setVisible(R.id.battery_2_icon, true);
            helper.setImageResource(R.id.battery_2_icon, R.drawable.bg_electricity_point_25_50);
            helper.setVisible(R.id.battery_3_icon, false);
            helper.setVisible(R.id.battery_4_icon, false);

            helper.setVisible(R.id.battery_1_icon_mn, true);
            helper.setImageResource(R.id.battery_1_icon_mn, R.drawable.bg_electricity_point_25_50);
        } else if ("2".equals(String.valueOf(item.getBattery()))) {
            // Level 2 colours labels 3 and 4, shows segment 3 and point icons 2 and 3, and hides
            // point 1_mn.
            helper.setBackgroundResource(R.id.battery, R.drawable.bg_quantity_progress_50_75);
            helper.setTextColor(R.id.battery_1, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.battery_2, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.battery_3, Color.parseColor("#2A96EE"));
            helper.setTextColor(R.id.battery_4, Color.parseColor("#2A96EE"));
            helper.setTextColor(R.id.battery_5, Color.parseColor("#E0E0E0"));

            helper.setVisible(R.id.battery_icon_1, false);
            helper.setVisible(R.id.battery_icon_2, false);
            helper.setVisible(R.id.battery_icon_3, true);
            helper.setBackgroundResource(R.id.battery_icon_3, R.drawable.bg_electricity_quantity_50_75);
            helper.setVisible(R.id.battery_icon_4, false);

            helper.setVisible(R.id.battery_1_icon, false);
            helper.setVisible(R.id.battery_2_icon, true);
            helper.setImageResource(R.id.battery_2_icon, R.drawable.bg_electricity_point_50_75);
            helper.setVisible(R.id.battery_3_icon, true);
            helper.setImageResource(R.id.battery_3_icon, R.drawable.bg_electricity_point_50_75);
            helper.setVisible(R.id.battery_4_icon, false);

            helper.setVisible(R.id.battery_1_icon_mn, false);
        } else if ("3".equals(String.valueOf(item.getBattery()))) {
            // Level 3 colours labels 4 and 5, shows segment 4 and point icons 3 and 4, and hides
            // point 1_mn.
            helper.setBackgroundResource(R.id.battery, R.drawable.bg_quantity_progress_75_100);
            helper.setTextColor(R.id.battery_1, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.battery_2, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.battery_3, Color.parseColor("#E0E0E0"));
            helper.setTextColor(R.id.battery_4, Color.parseColor("#43DC85"));
            helper.setTextColor(R.id.battery_5, Color.parseColor("#43DC85"));

            helper.setVisible(R.id.battery_icon_1, false);
            helper.setVisible(R.id.battery_icon_2, false);
            helper.setVisible(R.id.battery_icon_3, false);
            helper.setVisible(R.id.battery_icon_4, true);
            helper.setBackgroundResource(R.id.battery_icon_4, R.drawable.bg_electricity_quantity_75_100);

            helper.setVisible(R.id.battery_1_icon, false);
            helper.setVisible(R.id.battery_2_icon, false);
            helper.setVisible(R.id.battery_3_icon, true);
            helper.setImageResource(R.id.battery_3_icon, R.drawable.bg_electricity_point_75_100);
            helper.setVisible(R.id.battery_4_icon, true);
            helper.setImageResource(R.id.battery_4_icon, R.drawable.bg_electricity_point_75_100);

            helper.setVisible(R.id.battery_1_icon_mn, false);
        }
    }
}
