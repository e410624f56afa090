/*
 * A full-screen popup that splits a caller-supplied list of download beans into two on-screen
 * lists: beans with status 2 go to the downloaded list, and all others go to the downloading list.
 * onCreate opens the database and dao, initView binds views, adapters and the four bulk-action
 * listeners, and refreshView later redraws one bean's row or moves it to the downloaded list once
 * its status becomes 2. The full list and both sublists share the same bean objects, so a delete
 * or move must edit every list holding the bean. The three host listeners are called without null
 * checks.
 */
package com.brinovik.commonsdk.view.widget.download;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.bean.DownloadBean;
import com.brinovik.commonsdk.view.widget.slideListView.ListAdapter;
import com.brinovik.commonsdk.view.widget.slideListView.ListViewCompat;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import com.brinovik.commonsdk.database.helper.MyDBHelper;

import com.brinovik.commonsdk.database.dao.DownloadDao;

public class DownloadView extends FullScreenPopupView {

    /**
     * Held by reference, not copied, so removals here also change the caller's list; both sublists
     * are rebuilt from it.
     */
    List<DownloadBean> downloadBeans = new ArrayList<>();
    List<DownloadBean> downloadingBeans = new ArrayList<>();
    List<DownloadBean> downloadedBeans = new ArrayList<>();
    ImageView idReadSignBack;
    TextView tx_downloading_title;
    TextView tx_downloaded_title;
    ListViewCompat rv_downloading_list;
    ListViewCompat rv_downloaded_list;
    TextView all_cancel_btn;
    TextView all_pause_btn;
    TextView all_continue_btn;
    TextView all_clear_btn;
    ListAdapter downloadingAdapter;
    ListAdapter downloadedAdapter;
    /**
     * Set at the end of initView; refreshView does nothing until it is true, since the views and
     * adapters are null before then.
     */
    private boolean isCreate = false;

    private DownLoadListener downLoadListener;
    OnBtnClickListener onBtnClickListener;
    private OnBackListener onBackListener;
    private SQLiteDatabase db;
    /**
     * Created in onCreate and used by the bulk-action listeners to update or delete beans.
     */
    DownloadDao dao;

    public DownloadView(@NonNull Context context, List<DownloadBean> downloadBeans) {
        super(context);
        this.downloadBeans = downloadBeans;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.view_download;
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    /**
     * Rebuilds both sublists from downloadBeans; for example, statuses [1, 2, 3] give two
     * downloading beans and one downloaded. Titles and adapters are refreshed only once initView
     * has found the title views; before that, only the lists change.
     */
    @SuppressLint("StringFormatMatches")
    public void initData() {
        downloadingBeans.clear();
        // Clear then addAll keeps the same list object that was passed to the adapter in initView,
        // rather than replacing the reference.
        downloadingBeans.addAll(downloadBeans.stream().filter(item -> item.getDownloadStatus() != 2).collect(Collectors.toList()));
        if (tx_downloading_title != null) {
            // MessageFormat joins the label and the count inside full-width parentheses, for
            // example a count of 3 gives "label（3）".
            tx_downloading_title.setText(MessageFormat.format("{0}" + "（{1}）", getContext().getString(R.string.downloading), downloadingBeans.size()));
            downloadingAdapter.notifyDataSetChanged();
        }
        downloadedBeans.clear();
        downloadedBeans.addAll(downloadBeans.stream().filter(item -> item.getDownloadStatus() == 2).collect(Collectors.toList()));
        if (tx_downloaded_title != null) {
            tx_downloaded_title.setText(MessageFormat.format("{0}" + "（{1}）", getContext().getString(R.string.downloaded), downloadedBeans.size()));
            downloadedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Must run after the popup's layout is inflated, since each findViewById here expects its view
     * to exist. It binds the back arrow and the four bulk buttons, then builds one adapter per
     * sublist.
     */
    public void initView() {
        idReadSignBack = findViewById(R.id.toolbar_left);
        tx_downloading_title = findViewById(R.id.tx_downloading_title);
        tx_downloaded_title = findViewById(R.id.tx_downloaded_title);
        rv_downloading_list = findViewById(R.id.rv_downloading_list);
        rv_downloaded_list = findViewById(R.id.rv_downloaded_list);
        all_cancel_btn = findViewById(R.id.all_cancel_btn);
        all_pause_btn = findViewById(R.id.all_pause_btn);
        all_continue_btn = findViewById(R.id.all_continue_btn);
        all_clear_btn = findViewById(R.id.all_clear_btn);

        idReadSignBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onBackListener is not null-checked, so setOnBackListener must be called before
                // the back arrow is tapped.
                onBackListener.onBack();
            }
        });

        all_cancel_btn.setOnClickListener(new CancelAllClickListener(this));

        all_pause_btn.setOnClickListener(new PauseAllClickListener(this));

        all_continue_btn.setOnClickListener(new ContinueAllClickListener(this));

        all_clear_btn.setOnClickListener(new ClearAllClickListener(this));

        downloadingBeans.clear();
        downloadingBeans.addAll(downloadBeans.stream().filter(item -> item.getDownloadStatus() != 2).collect(Collectors.toList()));
        downloadingAdapter = new ListAdapter(getContext(), downloadingBeans);
        downloadingAdapter.setDownLoadListener(new ListAdapter.DownLoadListener() {
            // Continue, pause and preview are forwarded to the host listener without touching the
            // lists.
            @Override
            public void onContinue(DownloadBean downloadBean) {
                downLoadListener.onContinue(downloadBean);
            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onDelete(DownloadBean downloadBean) {
                // The host is told first, then the bean leaves both the full list and the
                // downloading list so they stay in step, and the title count drops by one.
                downLoadListener.onDelete(downloadBean);
                downloadBeans.remove(downloadBean);
                downloadingBeans.remove(downloadBean);
                downloadingAdapter.notifyDataSetChanged();
                tx_downloading_title.setText(MessageFormat.format("{0}" + "（{1}）", getContext().getString(R.string.downloading), downloadingBeans.size()));
            }

            @Override
            public void onPause(DownloadBean downloadBean) {
                downLoadListener.onPause(downloadBean);
            }

            @Override
            public void onPreview(DownloadBean downloadBean) {
                downLoadListener.onPreview(downloadBean);
            }
        });
        rv_downloading_list.setAdapter(downloadingAdapter);

        downloadedBeans.clear();
        downloadedBeans.addAll(downloadBeans.stream().filter(item -> item.getDownloadStatus() == 2).collect(Collectors.toList()));
        downloadedAdapter = new ListAdapter(getContext(), downloadedBeans);
        downloadedAdapter.setDownLoadListener(new ListAdapter.DownLoadListener() {
            @Override
            public void onContinue(DownloadBean downloadBean) {
                downLoadListener.onContinue(downloadBean);
            }

            // Pause on a downloaded row is ignored.
            @Override
            public void onPause(DownloadBean downloadBean) {

            }

            @SuppressLint("StringFormatMatches")
            @Override
            public void onDelete(DownloadBean downloadBean) {
                downLoadListener.onDelete(downloadBean);
                downloadBeans.remove(downloadBean);
                downloadedBeans.remove(downloadBean);
                downloadedAdapter.notifyDataSetChanged();
                tx_downloaded_title.setText(MessageFormat.format("{0}" + "（{1}）", getContext().getString(R.string.downloaded), downloadedBeans.size()));
            }

            @Override
            public void onPreview(DownloadBean downloadBean) {
                downLoadListener.onPreview(downloadBean);
            }
        });
        rv_downloaded_list.setAdapter(downloadedAdapter);
        // Enables refreshView only after both adapters and list views are in place.
        isCreate = true;
    }

    @Override
    protected void onCreate() {
        // Opens the database and builds the dao used by the bulk-action listeners, ahead of
        // delegating to super.onCreate.
        MyDBHelper helper = new MyDBHelper(getContext());
        db = helper.getReadableDatabase();
        dao = new DownloadDao(db);
        super.onCreate();
    }

    /**
     * Called by the host with a bean whose progress or status changed. A bean still in the
     * downloading list with a status other than 2 gets its visible row redrawn in place, while one
     * whose status became 2 moves to the head of the downloaded list. Other beans, or calls before
     * initView, are ignored.
     */
    @SuppressLint("StringFormatMatches")
    public void refreshView(DownloadBean downloadBean) {
        if (!isCreate) {
            return;
        }
        if (downloadingBeans.contains(downloadBean) && downloadBean.getDownloadStatus() != 2) {
            int position = downloadingBeans.indexOf(downloadBean);
            // The list position minus the first visible position gives the on-screen child index;
            // for example, position 7 with row 5 at the top is child 2. A row scrolled off screen
            // gives an out-of-range index, and getChildAt returns null.
            View itemView = rv_downloading_list.getChildAt(position - rv_downloading_list.getFirstVisiblePosition());
            // 确认要更新的item是否在屏幕中的可视区域以便更新。
            if (itemView != null) {
                ListAdapter.ItemHolder holder = (ListAdapter.ItemHolder) itemView.getTag();
                // Converts bytes to megabytes rounded to two decimals: 1,572,864 bytes is 1.5 MB
                // and 5,242,880 bytes is 5.0 MB.
                float size = (float) Math.round(((float) downloadBean.getSize() / 1024 / 1024) * 100) / 100;
                float downSize = (float) Math.round(((float) downloadBean.getDownLoadFileSize() / 1024 / 1024) * 100) / 100;
                // Status 1 shows the pause icon and any other status shows the continue icon;
                // preview stays hidden while downloading.
                if (downloadBean.getDownloadStatus() == 1) {
                    holder.ic_download_continue.setVisibility(View.GONE);
                    holder.ic_download_pause.setVisibility(View.VISIBLE);
                    holder.ic_preview.setVisibility(View.GONE);
                } else if (downloadBean.getDownloadStatus() != 1) {
                    holder.ic_download_continue.setVisibility(View.VISIBLE);
                    holder.ic_download_pause.setVisibility(View.GONE);
                    holder.ic_preview.setVisibility(View.GONE);
                }
                holder.tx_download_info.setText(MessageFormat.format("{0}MB/{1}MB·{2}", downSize, size, getContext().getString(R.string.byte_downloading)));
                // Progress is the percentage of the two rounded sizes, for example 1.5 of 5.0 MB
                // gives 30.
                holder.down_pb.setProgress((int) (downSize * 100 / size));
            }
        } else if (downloadingBeans.contains(downloadBean) && downloadBean.getDownloadStatus() == 2) {
            // Moved by direct list edits rather than rebuilt from downloadBeans, so the most
            // recently finished bean appears first in the downloaded list.
            downloadingBeans.remove(downloadBean);
            downloadedBeans.add(0, downloadBean);
            downloadingAdapter.notifyDataSetChanged();
            downloadedAdapter.notifyDataSetChanged();
            tx_downloading_title.setText(MessageFormat.format("{0}" + "（{1}）", getContext().getString(R.string.downloading), downloadingBeans.size()));
            tx_downloaded_title.setText(MessageFormat.format("{0}" + "（{1}）", getContext().getString(R.string.downloaded), downloadedBeans.size()));
        }

    }

    /**
     * Must be set before the row buttons are used, since the adapter callbacks call it without a
     * null check.
     */
    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    public void setOnBtnClickListener(OnBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    /**
     * Replaces only the reference; the sublists keep their old contents until initData runs.
     */
    public void setDownloadBeans(List<DownloadBean> downloadBeans) {
        this.downloadBeans = downloadBeans;
    }

    public interface DownLoadListener {

        /**
         * 继续下载回调
         */
        void onContinue(DownloadBean downloadBean);

        /**
         * 删除下载回调
         */
        void onDelete(DownloadBean downloadBean);

        /**
         * 暂停下载回调
         */
        void onPause(DownloadBean downloadBean);

        /**
         * 预览下载内容回调
         */
        void onPreview(DownloadBean downloadBean);
    }

    public interface OnBtnClickListener {
        void onAllContinue(List<DownloadBean> list);

        void onAllPause();

        void onAllCancel();

        void onAllClear();
    }

    public interface OnBackListener {
        void onBack();
    }
}
