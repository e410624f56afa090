/*
 * Binds HomeMenuBean entries into grid cells with a name and an icon loaded through Glide.
 * Depending on the server, a remote icon is used as given, or its address is built from the stored
 * base URL, a download path and a token query. Without a remote icon, the local icon is loaded.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.utils.UrlUtils;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;

import java.util.List;

import app.base.ServerUtils;
import app.base.SharedPrefs;

public class HomeMenuAdapter extends BaseQuickAdapter<HomeMenuBean, BaseViewHolder> {

    private final String  baseUrl;
    private final Context context;

    public HomeMenuAdapter(int layoutResId, List<HomeMenuBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
        // Read once here, so later changes to the stored base URL do not reach the built icon
        // address, while the choice below reads the stored value on every bind.
        baseUrl = SharedPrefs.getString(context, "base_url");
    }

    @Override
    protected void convert(BaseViewHolder helper, final HomeMenuBean item) {
        helper.setText(R.id.text, item.getName());
        // 处理 iconUrl
        if (item.getAppIcon() != null) {
            // For base B and icon id 42, the relative form gives B/sys/file/download/42 followed
            // by the token query.
            String iconUrl = ServerUtils.usesAbsoluteIconUrl(SharedPrefs.getStringValue(
                    "base_url")) ?
                    item.getAppIcon() :
                    baseUrl + "/sys/file/download/" + item.getAppIcon() + UrlUtils.getTokenQuery();
            ImageView iconIv = (ImageView) helper.getView(R.id.grid_icon);
            Glide.with(context)
                    .load(iconUrl)
                    .placeholder(R.mipmap.default_menu)
                    .error(R.mipmap.default_menu)
                    .into(iconIv);
        } else {
            ImageView iconIv = (ImageView) helper.getView(R.id.grid_icon);
            Glide.with(context)
                    .load(item.getLocalIcon())
                    .placeholder(R.mipmap.default_menu)
                    .error(R.mipmap.default_menu)
                    .into(iconIv);
        }
    }

}
