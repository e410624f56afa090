/*
 * Binds a list of DownloadBean records to swipeable rows. getView wraps each inflated row in a
 * SlideView, picks a file-type icon from the bean's type, and shows size, progress and the pause,
 * continue or preview button according to the bean's download status. Button clicks change the
 * bean, write through DownloadDao where shown, redraw the list with notifyDataSetChanged and then
 * report to the registered DownLoadListener. onSlide collapses the previously expanded row when a
 * different row slides.
 */
package com.brinovik.commonsdk.view.widget.slideListView;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.brinovik.commonsdk.R;
import com.brinovik.commonsdk.bean.DownloadBean;

import java.util.ArrayList;
import java.util.List;

import com.brinovik.commonsdk.database.dao.DownloadDao;
import com.brinovik.commonsdk.database.helper.MyDBHelper;

public class ListAdapter extends BaseAdapter implements SlideView.OnSlideListener {
    /**
     * Held by reference, so removals made here also change the caller's list; getCount replaces it
     * with a new empty list when it is null.
     */
    private List<DownloadBean> mList;
    private LayoutInflater mInflater;
    private SQLiteDatabase db;
    private DownloadDao dao;

    private Context mContext;
    private DownLoadListener downLoadListener;

    public ListAdapter(Context context, List<DownloadBean> list) {
        this.mContext = context;
        mList = list;
        mInflater = LayoutInflater.from(context);
        // Opens a readable database through MyDBHelper and wraps it in the DownloadDao that the
        // continue and delete handlers use to update or remove records.
        MyDBHelper helper2 = new MyDBHelper(mContext);
        db = helper2.getReadableDatabase();
        dao = new DownloadDao(db);
    }


    @Override
    public int getCount() {
        // A null list becomes an empty one, so the count is 0 and later getItem and getView calls
        // work on a non-null field.
        if (mList == null) {
            mList = new ArrayList<>();
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift after a deletion.
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // Every call inflates a fresh row inside a new SlideView with its own ItemHolder, so every
        // value below is set from scratch.
        SlideView slideView = new SlideView(mContext);

        // init view
        View itemView = mInflater.inflate(R.layout.item_file_download, slideView, false);
        slideView.setContentView(itemView);
        final ItemHolder holder = new ItemHolder(slideView);
        // set callback
        slideView.setOnSlideListener(this);
        // set tag
        slideView.setTag(holder);
        // set data
        final DownloadBean bean = mList.get(position);
        // Stores the row on the bean and collapses it, so a freshly bound row starts unswiped.
        bean.slideView = slideView;
        slideView.shrink();
        holder.tx_file_name.setText(bean.getName());
        String fileType = bean.getType();
        // The icon is chosen by a case-insensitive match on the type: doc or docx, xls or xlsx,
        // pdf, txt, and any other value, including null, falls to the generic icon.
        if ("doc".equalsIgnoreCase(fileType) || "docx".equalsIgnoreCase(fileType)) {
            holder.im_file_type.setBackgroundResource(R.drawable.svg_word);
        } else if ("xls".equalsIgnoreCase(fileType) || "xlsx".equalsIgnoreCase(fileType)) {
            holder.im_file_type.setBackgroundResource(R.drawable.svg_excel_file);
        } else if ("pdf".equalsIgnoreCase(fileType)) {
            holder.im_file_type.setBackgroundResource(R.drawable.svg_pdf);
        } else if ("txt".equalsIgnoreCase(fileType)) {
            holder.im_file_type.setBackgroundResource(R.drawable.svg_file_txt);
        } else {
            holder.im_file_type.setBackgroundResource(R.drawable.svg_other_file);
        }

        // Converts bytes to megabytes rounded to two decimals: Math.round gives an integer, which
        // is cast to float and divided by 100. For example, 1,000,000 bytes is 0.9537 MB, times
        // 100 is 95.37, which rounds to 95 and becomes 0.95.
        float fileAllSize = (float) Math.round(bean.getSize() / (1024 * 1024 * 1.f) * 100) / 100;
        float downLoadedSize = (float) Math.round(bean.getDownLoadFileSize() / (1024 * 1024 * 1.f) * 100) / 100;
        int downloadProgress = 0;
        if (bean.getSize() != 0) {
            // The percentage comes from raw bytes, and the long cast keeps downloaded*100 from
            // overflowing int; it stays 0 when the size is 0. For example, 524,288 of 1,048,576
            // bytes gives 52,428,800 / 1,048,576 = 50.
            downloadProgress = (int) ((long) bean.getDownLoadFileSize() * 100 / bean.getSize());
        }
        //-1 下载失败 1表示正在下载 2表示下载成功 3表示用户执行了下载暂停操作
        int downloadStatus = bean.getDownloadStatus();
        // The status decides which of the continue, pause and preview buttons is visible and what
        // the info line says; a status other than -1, 1, 2 or 3 leaves the inflated defaults.
        switch (downloadStatus) {
            case -1:
                holder.ic_download_continue.setVisibility(View.VISIBLE);
                holder.ic_download_pause.setVisibility(View.GONE);
                holder.ic_preview.setVisibility(View.GONE);
                holder.tx_download_info.setText(R.string.download_fail_retry);
                holder.down_pb.setProgress((int) (0));//下载失败的进度均按为0处理
                break;
            case 1:
                holder.ic_download_continue.setVisibility(View.GONE);
                holder.ic_download_pause.setVisibility(View.VISIBLE);
                holder.ic_preview.setVisibility(View.GONE);
                holder.tx_download_info.setText(downLoadedSize + "MB/" + fileAllSize + "MB·下载中");
                holder.down_pb.setProgress((downloadProgress));
                break;
            case 2:
                holder.ic_download_continue.setVisibility(View.GONE);
                holder.ic_download_pause.setVisibility(View.GONE);
                holder.ic_preview.setVisibility(View.VISIBLE);
                holder.tx_download_info.setText(downLoadedSize + "MB/" + fileAllSize + "MB·下载完成");
                holder.down_pb.setVisibility(View.GONE);
                break;
            case 3:
                holder.ic_download_continue.setVisibility(View.VISIBLE);
                holder.ic_download_pause.setVisibility(View.GONE);
                holder.ic_preview.setVisibility(View.GONE);
                holder.tx_download_info.setText(downLoadedSize + "MB/" + fileAllSize + "MB·下载已暂停");
                // Paused progress is worked out from the two-decimal MB figures, not from
                // downloadProgress; for example, 0.5 MB of 2.0 MB gives 25.
                holder.down_pb.setProgress((int) (downLoadedSize * 100 / fileAllSize));
                break;
        }
        // Pause marks the bean with status 3 and redraws, so the continue button shows at once,
        // and then tells the listener.
        holder.ic_download_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setDownloadStatus(3);
                notifyDataSetChanged();
                downLoadListener.onPause(bean);
            }
        });
        holder.ic_download_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bean.setDownloadStatus(1);
                // Continue also writes status 1 to the database before it redraws and notifies the
                // listener.
                dao.update(bean);
                notifyDataSetChanged();
                downLoadListener.onContinue(bean);
            }
        });
        holder.ic_preview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downLoadListener.onPreview(bean);
            }
        });
        holder.deleteHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the record, removes the row at the position captured when this row was
                // bound, redraws, and only then reports the removed bean.
                dao.delete(bean);
                mList.remove(position);
                notifyDataSetChanged();
                downLoadListener.onDelete(bean);
            }
        });
        return slideView;
    }

    /**
     * The last row reported with status 2; it is shrunk when a different row slides.
     */
    private SlideView mLastSlideViewWithStatusOn;

    @Override
    public void onSlide(View view, int status) {
        // Collapsing the stored row whenever a different one slides leaves only the newest swiped
        // row open.
        if (mLastSlideViewWithStatusOn != null && mLastSlideViewWithStatusOn != view) {
            mLastSlideViewWithStatusOn.shrink();
        }

        if (status == 2) {
            mLastSlideViewWithStatusOn = (SlideView) view;
        }
    }

    /**
     * Holds the row widgets found under the SlideView passed in, so getView can set them right
     * after construction.
     */
    public class ItemHolder {
        public AppCompatImageView im_file_type, ic_download_pause, ic_download_continue, ic_preview;//显示文件的类型的图像
        public ProgressBar down_pb;
        public TextView tx_file_name, tx_download_info;
        public FrameLayout fl_process_container;
        public ViewGroup deleteHolder;

        ItemHolder(View view) {
            im_file_type = (AppCompatImageView) view.findViewById(R.id.im_file_type);
            ic_download_pause = (AppCompatImageView) view.findViewById(R.id.ic_download_pause);
            ic_download_continue = (AppCompatImageView) view.findViewById(R.id.ic_download_continue);
            ic_preview = (AppCompatImageView) view.findViewById(R.id.ic_preview);
            tx_file_name = (TextView) view.findViewById(R.id.tx_file_name);
            tx_download_info = (TextView) view.findViewById(R.id.tx_download_info);
            down_pb = (ProgressBar) view.findViewById(R.id.down_pb);
            fl_process_container = (FrameLayout) view.findViewById(R.id.fl_process_container);
            deleteHolder = (ViewGroup) view.findViewById(R.id.delete_merge_holder);
        }
    }

    /**
     * Each callback runs after the adapter has already changed the bean and redrawn the list;
     * onDelete comes after the bean is gone from both the list and the database.
     */
    public interface DownLoadListener {
        void onPause(DownloadBean downloadBean);

        void onContinue(DownloadBean downloadBean);

        void onPreview(DownloadBean downloadBean);

        void onDelete(DownloadBean downloadBean);

    }

    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }


}
