package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brinovik.commonsdk.utils.JsonListUtil;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.MessageBean;
import com.brinovik.prevention.mvp.presenter.MessageWorkPresenter;
import com.brinovik.prevention.mvp.ui.adapter.MessageWorksAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.base.Preconditions;
import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.di.DaggerMessageWorkComponent;
import app.mvp.view.MessageNotifyView;
import app.web.MenuNavigator;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.jess.arms.di.component.AppComponent;

@Route(path = "/app/UnRead")
public class MessageWorkActivity extends MyBaseActivity<MessageWorkPresenter> implements MessageNotifyView {
    @BindView(R.id.ll_no_data_view)
    LinearLayout noDataView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.toolbar_back)
    RelativeLayout toolbarBack;

    @BindView(R.id.tv_right)
    TextView tvRight;
    private MessageWorksAdapter adapter;
    int currentPage = 0;
    int pageSize = 10;
    private List<MessageBean> messages = new ArrayList<>();

    private void showEmptyState() {
        if (messages != null && adapter != null) {
            rvMessage.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
            messages.clear();
            adapter.notifyDataSetChanged();
        }

    }

    private void loadUnreadMessages() {
        Observable.create((ObservableOnSubscribe<List<MessageBean>>) emitter -> {
                    String unreadJson = SharedPrefs.getStringValue("sp_unreade_msg");
                    if (!TextUtils.isEmpty(unreadJson)) {
                        try {
                            messages.clear();
                            messages.addAll(JSON.parseArray(unreadJson).toJavaList(MessageBean.class));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    emitter.onNext(messages);
                })
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(workDays -> {
                            if (workDays != null && workDays.size() > 0) {
                                noDataView.setVisibility(View.GONE);
                                rvMessage.setVisibility(View.VISIBLE);
                                sortByCreateTime(messages);
                                adapter.notifyDataSetChanged();
                            } else {
                                if (loadingPopup != null) {
                                    loadingPopup.show();
                                }
                                noDataView.setVisibility(View.VISIBLE);
                                rvMessage.setVisibility(View.GONE);
                            }
                        }
                );
    }

    private void refreshFirstPage() {
        //网络请求
        currentPage = 1;
        mPresenter.loadMessageList(0, currentPage, pageSize);
    }

    private void removeMessage(List<MessageBean> messages, MessageBean msg) {
        if (messages != null && msg != null) {
            Iterator<MessageBean> it = messages.iterator();
            while (it.hasNext()) {
                MessageBean itMsg = it.next();
                if (itMsg.getID().equals(msg.getID())) {
                    it.remove();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void sortByCreateTime(List<MessageBean> messages) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Collections.sort(messages, (s1, s2) -> {
            try {
                Date date1 = sdf.parse(s2.getCREATE_TIME().replace("T", " "));
                Date date2 = sdf.parse(s1.getCREATE_TIME().replace("T", " "));
                return date1.compareTo(date2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return 0;
        });
    }

    private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor();

    private void saveUnreadMessages() {
        if (messages != null) {
            CACHE_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    SharedPrefs.putStringValue("sp_unreade_msg", JSON.toJSONString(messages));
                }
            });
        }
    }

    @Override
    public void hideLoading() {
        loadingPopup.dismiss();
        mSwipeRefreshLayout.finishRefresh();
    }

    @Override
    public void showMessage(String msg) {
        Preconditions.requireNonNull(msg);
        UrlUtils.showMessage(msg);
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerMessageWorkComponent.builder().appComponent(appComponent).view(this).build().inject(this);

    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_messagework;
    }


    @Override
    protected void onPause() {
        super.onPause();

        saveUnreadMessages();
    }

    @Override
    protected void onResume() {
        super.onResume();

        refreshFirstPage();
    }

    @Override
    public void showNotice(int action, Object noticeObj) {
        if (action == 0) {
            // 首页刷新
            currentPage = 1;
            if (noticeObj == null) {
                showEmptyState();
            } else {
                List workdayList = JsonListUtil.convertList(noticeObj, MessageBean.class);
                if (workdayList != null && workdayList.size() > 0) {
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);

                    messages.clear();
                    messages.addAll(workdayList);
                    mSwipeRefreshLayout.setNoMoreData(false);
                    sortByCreateTime(messages);
                    adapter.notifyDataSetChanged();
                } else {
                    showEmptyState();
                }
            }
            mSwipeRefreshLayout.finishRefresh();
        }
    }

    @Override
    public void showUnreadCounts(int action, Map mapData) {
        // 加载隐藏
        if (loadingPopup != null) loadingPopup.dismiss();

        if (action == 0) {
            currentPage = 1;
            // 重新加载列表
            if (mapData == null || mapData.get("list") == null) {
                rvMessage.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                messages.clear();
                adapter.notifyDataSetChanged();
            } else {
                List workdayList = JsonListUtil.convertList(mapData.get("list"), MessageBean.class);
                int totalCount = mapData.get("totalCount") != null ? (int) Double.parseDouble(mapData.get("totalCount").toString()) : 0;
                currentPage = mapData.get("currPage") != null ? ((int) Double.parseDouble(mapData.get("currPage").toString())) : currentPage;
                if (workdayList != null && workdayList.size() > 0) {
                    rvMessage.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);

                    messages.clear();
                    messages.addAll(workdayList);
                    if (totalCount > messages.size()) {
                        mSwipeRefreshLayout.setNoMoreData(false);
                    } else {
                        mSwipeRefreshLayout.setNoMoreData(true);
                    }
                    sortByCreateTime(messages);
                    adapter.notifyDataSetChanged();
                } else {
                    rvMessage.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    messages.clear();
                    adapter.notifyDataSetChanged();
                }
            }
            mSwipeRefreshLayout.finishRefresh();
        } else if (action == 1) {
            if (mapData != null && mapData.get("list") != null) {
                List workdayList = JsonListUtil.convertList(mapData.get("list"), MessageBean.class);
                int totalCount = mapData.get("totalCount") != null ? (int) Double.parseDouble(mapData.get("totalCount").toString()) : 0;
                currentPage = mapData.get("currPage") != null ? ((int) Double.parseDouble(mapData.get("currPage").toString())) : currentPage;
                if (workdayList != null && workdayList.size() > 0) {
                    messages.addAll(workdayList);
                    if (totalCount > messages.size()) {
                        mSwipeRefreshLayout.setNoMoreData(false);
                    } else {
                        mSwipeRefreshLayout.setNoMoreData(true);
                    }
                    sortByCreateTime(messages);
                    adapter.notifyDataSetChanged();
                }
            }
            // 加载更多
            mSwipeRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showMessage(MessageBean data) {
        if (mPresenter != null) {
            removeMessage(messages, data);
        }
        if (data != null) {
            MenuNavigator.open(MessageWorkActivity.this, data.getURL());
        }
    }

    @Override
    public void showMessageDetail(MessageBean data) {
        showEmptyState();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.toolbar).barColor(R.color.yzgc_theme_color).init();
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this).hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR).init();
        }
        setTitle(getString(R.string.backlog_message));
        toolbarBack.setBackgroundColor(getColor(R.color.yzgc_theme_color));
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mPresenter != null) {
                refreshFirstPage();
            }
        });
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshLayout -> {
            mPresenter.loadMessageList(1, currentPage + 1, pageSize);
        });
        adapter = new MessageWorksAdapter(R.layout.item_message_work, messages);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(layoutManager);
        rvMessage.setAdapter(adapter);
        adapter.addChildClickViewIds(R.id.iv_detail);
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MessageBean item = (MessageBean) adapter.getItem(position);
                mPresenter.markMessageRead(item);
            }
        });
        loadUnreadMessages();
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.one_key_read);
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // the presenter call does not declare IOException; this keeps the catch legal
                    if (false) {
                        throw (IOException) null;
                    }
                    mPresenter.checkTokenAndBatchUpdateRead();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
