/*
 * Lists four home-page sections in a RecyclerView whose rows can be reordered by dragging.
 * initView supplies the layout and setupActivityComponent handles injection. initData styles the
 * system bars, fills modules, and attaches ModuleSetAdapter plus an ItemTouchHelper driven by
 * ItemDragCallback.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.di.CustomizeHomeComponentImpl;
import app.mvp.view.ReportView;

import butterknife.BindView;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.ModuleSetBean;
import com.brinovik.prevention.mvp.presenter.CustomizeHomePresenter;
import com.brinovik.prevention.mvp.ui.adapter.ItemDragCallback;
import com.brinovik.prevention.mvp.ui.adapter.ModuleSetAdapter;

import java.util.ArrayList;
import java.util.List;

import com.brinovik.prevention.di.module.CustomizeHomeModule;

import com.jess.arms.di.component.AppComponent;

/**
 * 功能：自定义首页
 */
public class CustomizeHomeActivity extends BaseActivity<CustomizeHomePresenter> implements ReportView {
    /**
     * Bound by ButterKnife from the layout returned by initView(); it is used in initData(), so the
     * binding must already have run by then.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    /**
     * Raw list of ModuleSetBean rows that is handed to ModuleSetAdapter; each new activity starts
     * with an empty list, so the four adds in initData never duplicate entries.
     */
    private List modules=new ArrayList();
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Injects this activity through a component built from the app component and a
        // CustomizeHomeModule that holds this activity.
        CustomizeHomeComponentImpl.builder().appComponent(appComponent).activityModule(new CustomizeHomeModule(this)).build().inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The navigation bar is hidden only on devices that report one; the next call sets dark
        // status icons, window fitting and a white bar colour on every device.
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .barColor(R.color.white)
                .init();
        setTitle("自定义首页");
        // Fixed entries, each built with true; no stored order is read here, so every launch
        // starts from this order.
        modules.add(new ModuleSetBean("待办事项",true));
        modules.add(new ModuleSetBean("应用系统",true));
        modules.add(new ModuleSetBean("常用模块",true));
        modules.add(new ModuleSetBean("全部模块",true));
        recyclerView.setLayoutManager(new LinearLayoutManager (this));
        ModuleSetAdapter adapter=new ModuleSetAdapter(this,modules);
        // The drag callback wraps the adapter, and the ItemTouchHelper attached below feeds it the
        // touch gestures made on recyclerView's rows.
        ItemDragCallback callback=new ItemDragCallback(adapter);
        ItemTouchHelper itemTouchHelper=new ItemTouchHelper(callback);
        itemTouchHelper.attachToRecyclerView(recyclerView);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_customize_home;
    }
}
