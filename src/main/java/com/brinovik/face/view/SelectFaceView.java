/*
 * Shows a centered popup listing candidate users from a face match and lets the user pick exactly
 * one before confirming. The list passed to the constructor is handed to a FaceAdapter. Tapping a
 * row clears isSelect on every entry, sets it on the tapped one and refreshes the list. Submit
 * then sends the first selected entry to the callback. The popup height is capped at 80% of the
 * screen.
 */
package com.brinovik.face.view;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.brinovik.commonsdk.permission.Toaster;
import com.brinovik.face.R;
import com.brinovik.face.bean.UserInfo;

import app.base.LogHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class SelectFaceView extends CenterPopupView {


    private Callback callback;
    /**
     * Replaced by the constructor argument, so selection flags are written to the caller's own
     * UserInfo objects.
     */
    private List<UserInfo> datas = new ArrayList<>();

    public SelectFaceView(@NonNull Context context, List<UserInfo> datas) {
        super(context);
        this.datas = datas;
    }

    public interface Callback{
        void cancle();
        void submit(UserInfo info);
    }

    private void initView(){
        // The callback is called without a null check here and on submit, so setCallback must run
        // before either button is tapped.
        findViewById(R.id.tv_cancle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SelectFaceView.this.dismiss();
                callback.cancle();
            }
        });

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With nothing selected the popup stays open and only logs and shows a toast;
                // otherwise the selected user is submitted and the popup closes.
                Optional<UserInfo> optional = datas.stream().filter(UserInfo::isSelect).findFirst();
                if(optional.isPresent()){
                    callback.submit(optional.get());
                    SelectFaceView.this.dismiss();
                }else {
                    LogHelper.warning("UserInfo","No user is selected.");
                    Toaster.show(getContext(), getContext().getString(R.string.please_select_you_account));
                }
            }
        });

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setNestedScrollingEnabled(true);

        FaceAdapter faceAdapter = new FaceAdapter(R.layout.layout_select_face_item,datas);
        faceAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Clearing every flag first keeps at most one row selected, and
                // notifyDataSetChanged rebinds all rows so the old highlight disappears.
                datas.stream().forEach(info -> {
                    info.setSelect(false);
                });
                datas.get(position).setSelect(true);
                faceAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(faceAdapter);
    }

    public Callback getCallback() {
        return callback;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.layout_select_face_results;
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
    protected int getMaxHeight() {
        //依据屏幕的高度,计算本View的最大值
        int deviceHeight = getContext().getResources().getDisplayMetrics().heightPixels;
        // For a screen 2000 px tall the cap is 1600 px, with any fraction dropped by the int cast.
        int maxHeight = (int) (deviceHeight * 0.8);
        return maxHeight;
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

}
