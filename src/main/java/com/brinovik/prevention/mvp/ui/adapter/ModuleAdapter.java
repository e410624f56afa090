/*
 * Shows home menu entries as a name plus an icon loaded by Glide, and can cap how many entries are
 * displayed. Remote icons are resolved against a base URL read from shared preferences, unless the
 * icon value is already a full URL; entries without a remote icon use their local icon.
 * setMaxCount limits getItemCount without touching the data list.
 */
package com.brinovik.prevention.mvp.ui.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.utils.UrlUtils;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;

import java.util.List;

import app.base.SharedPrefs;
import com.brinovik.commonsdk.utils.StringUtils;

public class ModuleAdapter extends BaseQuickAdapter<HomeMenuBean, BaseViewHolder> {

    /**
     * Read once in the constructor, so a base URL saved later is not seen by this instance.
     */
    private final String baseUrl;
    private Context context;
    /**
     * -1 means no cap.
     */
    private int maxCount = -1;

    public ModuleAdapter(Context context, int layoutResId, @Nullable List<HomeMenuBean> data) {
        super(layoutResId, data);
        this.context = context;
        baseUrl = SharedPrefs.getString(context, "base_url");
    }

    @Override
    public int getItemCount() {
        // The cap applies only when it does not exceed the data size: maxCount 8 with 10 items
        // shows 8, but with 5 items it falls through to the library's own count.
        if (maxCount != -1 && maxCount <= getData().size())
            return maxCount;
        return super.getItemCount();
    }

    @Override
    protected void convert(BaseViewHolder holder, HomeMenuBean item) {
        holder.setText(R.id.tv_menu_name, item.getName());
        ImageView imageView = holder.getView(R.id.iv_icon);
        if (item.getAppIcon() != null) {
            // If the stored base URL is empty the icon value is used as is; otherwise a value
            // containing "://" is taken as a full URL and any other value as a file id appended to
            // baseUrl + "/sys/file/download/" plus the token query. The emptiness check uses
            // getStringValue, a different call from the one that filled the field.
            String iconUrl = StringUtils.isEmpty(SharedPrefs.getStringValue("base_url")) ? item.getAppIcon() : item.getAppIcon().contains("://") ? item.getAppIcon() : baseUrl + "/sys/file/download/" + item.getAppIcon() + UrlUtils.getTokenQuery();
            // The same image serves as placeholder while loading and as fallback on error.
            Glide.with(holder.itemView).load(iconUrl).placeholder(R.mipmap.icon_default_failed).error(R.mipmap.icon_default_failed).into(imageView);
        } else
            Glide.with(holder.itemView).load(item.getLocalIcon()).placeholder(R.mipmap.icon_default_failed).error(R.mipmap.icon_default_failed).into(imageView);
    }

    public void setMaxCount(int count) {
        maxCount = count;
    }
}
