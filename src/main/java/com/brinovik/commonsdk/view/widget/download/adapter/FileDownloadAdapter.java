/*
 * Binds one download row per DownloadBean: it picks a file-type icon from the extension string,
 * shows downloaded and total size in KB with a percent progress bar, and shows the continue, pause
 * or preview button according to the bean's status code. Each bind attaches click handlers that
 * pass the row's bean to the DownLoadListener set through setDownLoadListener, so the host can
 * react, update its beans and refresh the list.
 */
package com.brinovik.commonsdk.view.widget.download.adapter;

import android.view.View;
import android.widget.ProgressBar;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.bean.DownloadBean;

import java.util.List;

/**
 * 下载模块页面adapter
 *
 */
public class FileDownloadAdapter extends BaseQuickAdapter<DownloadBean, BaseViewHolder> {
    /**
     * Read when a button is clicked, not at bind time, so it may be set after the adapter is
     * attached.
     */
    private DownLoadListener downLoadListener;

    public FileDownloadAdapter(List<DownloadBean> datas){
        // Every row inflates the same item layout, and the list is handed to the base adapter as
        // its data.
        super(R.layout.item_file_download,datas);
    }

    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    @Override
    protected void convert(BaseViewHolder holder, final DownloadBean downloadBean) {
        holder.setText(R.id.tx_file_name,downloadBean.getName());
        String fileTypeStr = downloadBean.getType();
        // Extensions compare case-insensitively, so "DOCX" and "docx" get the same icon; a null
        // type fails every check and falls through to the generic icon.
        if ("doc".equalsIgnoreCase(fileTypeStr) || "docx".equalsIgnoreCase(fileTypeStr)) {
            holder.setBackgroundResource(R.id.im_file_type, R.drawable.svg_word);
        } else if ("xls".equalsIgnoreCase(fileTypeStr) || "xlsx".equalsIgnoreCase(fileTypeStr)) {
            holder.setBackgroundResource(R.id.im_file_type, R.drawable.svg_excel_file);
        } else if ("pdf".equalsIgnoreCase(fileTypeStr)) {
            holder.setBackgroundResource(R.id.im_file_type, R.drawable.svg_pdf);
        } else if ("txt".equalsIgnoreCase(fileTypeStr)) {
            holder.setBackgroundResource(R.id.im_file_type, R.drawable.svg_file_txt);
        } else {
            holder.setBackgroundResource(R.id.im_file_type, R.drawable.svg_other_file);
        }
        // Byte counts become whole kilobytes by truncating division, e.g. 1500 bytes shows as 1KB.
        int downloadSize = (downloadBean.getSize().intValue()) / 1024;
        int downedFileSize = (downloadBean.getDownLoadFileSize().intValue()) / 1024;
        // The product is taken in long so bytes × 100 cannot overflow int; e.g. 512000 of 1024000
        // bytes gives 51200000 / 1024000 = 50.
        int progress = (int) (downloadBean.getDownLoadFileSize().longValue() * 100 / downloadBean.getSize().longValue());
        // Each case sets all three buttons explicitly because holders are recycled; a status
        // outside -1, 1, 2 and 3 matches no case and leaves the views as the previous binding left
        // them.
        switch (downloadBean.getDownloadStatus()) {
            case -1://下载失败
                holder.getView(R.id.ic_download_continue).setVisibility(View.VISIBLE);
                holder.getView(R.id.ic_download_pause).setVisibility(View.GONE);
                holder.getView(R.id.ic_preview).setVisibility(View.GONE);
                holder.setText(R.id.tx_download_info, R.string.download_fail_retry);
                ((ProgressBar)holder.getView(R.id.down_pb)).setVisibility(View.VISIBLE);
                ((ProgressBar)holder.getView(R.id.down_pb)).setProgress(0);

                break;
            case 1://下载中
                holder.getView(R.id.ic_download_continue).setVisibility(View.GONE);
                holder.getView(R.id.ic_download_pause).setVisibility(View.VISIBLE);
                holder.getView(R.id.ic_preview).setVisibility(View.GONE);
                holder.setText(R.id.tx_download_info, downedFileSize + "KB/" + downloadSize + "KB·下载中");
                ((ProgressBar)holder.getView(R.id.down_pb)).setVisibility(View.VISIBLE);
                ((ProgressBar)holder.getView(R.id.down_pb)).setProgress(progress);

                break;
            case 2://下载完成
                holder.getView(R.id.ic_download_continue).setVisibility(View.GONE);
                holder.getView(R.id.ic_download_pause).setVisibility(View.GONE);
                // Only a completed row offers preview, and its progress bar is hidden instead of
                // filled.
                holder.getView(R.id.ic_preview).setVisibility(View.VISIBLE);
                holder.setText(R.id.tx_download_info, downedFileSize + "KB/" + downloadSize + "KB·下载完成");
                ((ProgressBar)holder.getView(R.id.down_pb)).setVisibility(View.GONE);

                break;
            case 3://下载暂停
                holder.getView(R.id.ic_download_continue).setVisibility(View.VISIBLE);
                holder.getView(R.id.ic_download_pause).setVisibility(View.GONE);
                holder.getView(R.id.ic_preview).setVisibility(View.GONE);
                holder.setText(R.id.tx_download_info, downedFileSize + "KB/" + downloadSize + "KB·下载已暂停");
                ((ProgressBar)holder.getView(R.id.down_pb)).setVisibility(View.VISIBLE);
                ((ProgressBar)holder.getView(R.id.down_pb)).setProgress(0);

                break;
        }
        // Handlers are reattached on every bind, so a recycled view always reports the bean it
        // currently shows, captured through the final parameter.
        holder.getView(R.id.ic_download_pause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadListener.onPause(downloadBean);
            }
        });
        holder.getView(R.id.ic_download_continue).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadListener.onContinue(downloadBean);
            }
        });
        holder.getView(R.id.ic_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadListener.onPreview(downloadBean);
            }
        });
    }

    //对文件的操作
    public interface DownLoadListener{
        void onContinue(DownloadBean down); //文件的下载
        void onPause(DownloadBean down); //文件的下载暂停
        void onPreview(DownloadBean down); //预览下载的文件
    }
}
