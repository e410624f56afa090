/*
 * Lists message categories: on resume it shows the copy cached under "sp_msg_classfy" at once and
 * then asks the presenter for fresh data. showPage renders a list handed to the view and rewrites
 * that cache, clear-all empties both list and cache, and pull-to-refresh repeats the load. Tapping
 * an item opens one of four detail pages chosen by its classify id.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brinovik.prevention.R;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.prevention.mvp.model.entity.MessageData;
import com.brinovik.prevention.mvp.presenter.MessageCenterPresenter;
import com.brinovik.prevention.mvp.ui.adapter.MessageCenterAdapter;

import app.base.Preconditions;
import app.base.SharedPrefs;
import app.base.UrlUtils;
import app.di.MessageCenterComponentImpl;
import app.mvp.view.TaskReviewView;

import com.jess.arms.di.component.AppComponent;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@Route(path = "/app/MessageCenterActivity")
public class MessageCenterActivity extends MyBaseActivity<MessageCenterPresenter> implements TaskReviewView {
    @BindView(R.id.toolbar_back)
    RelativeLayout toolbarBack;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R.id.no_data_view)
    LinearLayout noDataView;
    @BindView(R.id.mSwipeRefreshLayout)
    SmartRefreshLayout mSwipeRefreshLayout;

    private MessageCenterAdapter messageAdapter;

    /**
     * Static and single-threaded, so cache writes from every instance run one at a time in the
     * order they were submitted.
     */
    private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor();

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        MessageCenterComponentImpl
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_message_center;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.toolbar)
                .barColor(R.color.whiteSmoke)
                .init();
        setTitle(getString(R.string.message_title));
        toolbarBack.setBackgroundColor(getColor(R.color.whiteSmoke));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.message_clear_all);
        // Empties the list and the cache before asking the presenter to mark every message read.
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                messageAdapter.getData().clear();
                messageAdapter.notifyDataSetChanged();
                SharedPrefs.putStringValue("sp_msg_classfy", "");
                mPresenter.markReadIfTokenValid();
            }
        });

        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        // Pull-to-refresh reloads the whole list, and hideLoading ends the refresh animation.
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (mPresenter != null) {
                mPresenter.loadMessagesIfTokenValid();
            }
        });
        // Load-more is turned off, so the footer never triggers a request.
        mSwipeRefreshLayout.setEnableLoadMore(false);

        messageAdapter = new MessageCenterAdapter(R.layout.item_message_center, null);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(mLayoutManager);
        rvMessage.setAdapter(messageAdapter);
        messageAdapter.setOnItemClickListener((adapter, view, position) -> {
            MessageData messageData = (MessageData) adapter.getItem(position);
            // Classify ids 0 to 3 each open their own detail page; any other id does nothing.
            if (messageData.getClassifyId() == 0) //通知
                startActivity(new Intent(MessageCenterActivity.this, MessageNewsActivity.class));
            else if (messageData.getClassifyId() == 1) //文档
                startActivity(new Intent(MessageCenterActivity.this, MessageDocumentActivity.class));
            else if (messageData.getClassifyId() == 2) //工作
                startActivity(new Intent(MessageCenterActivity.this, MessageWorkActivity.class));
            else if (messageData.getClassifyId() == 3) //其他
                startActivity(new Intent(MessageCenterActivity.this, MessageOtherActivity.class));
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A cached list is shown straight away, with no cache the loading popup is shown instead,
        // and both paths then request fresh data through showRefresh.
        String value = SharedPrefs.getStringValue("sp_msg_classfy");
        if (StringUtils.isNotEmpty(value) && null != messageAdapter) {
            List<MessageData> data = messageAdapter.getData();
            data.clear();
            // The adapter's own data list is refilled in place from the cached JSON.
            data.addAll(JSON.parseArray(value).toJavaList(MessageData.class));
            messageAdapter.notifyDataSetChanged();
        } else {
            if (loadingPopup != null) {
                loadingPopup.show();
            }
        }
        showRefresh();
    }

    @Override
    public void showRefresh() {
        // Called from onResume; it does nothing before the presenter is injected.
        if (mPresenter != null) {
            mPresenter.loadMessagesIfTokenValid();
        }
    }

    @Override
    public void hideLoading() {
        // Only ends the pull-to-refresh animation; the loading popup is dismissed in showPage.
        mSwipeRefreshLayout.finishRefresh();
    }

    @Override
    public void showMessage(String message) {
        Preconditions.requireNonNull(message);
        UrlUtils.showText(message);
    }

    /**
     * Does nothing; this page shows the popup from onResume when no cache exists.
     */
    @Override
    public void showLoading() {
    }

    @Override
    public void showPage(List messages) {
        // Dismissed before either branch, so the popup from onResume closes whether or not
        // messages arrived.
        if (loadingPopup != null) {
            loadingPopup.dismiss();
        }
        // messages must not be null. A non-empty list is cached on a shared background executor. An
        // empty list clears the cache on the calling thread and shows the empty view.
        if (messages.size() > 0) {
            noDataView.setVisibility(View.GONE);
            mSwipeRefreshLayout.setVisibility(View.VISIBLE);
            messageAdapter.setList(messages);
            // Serialization runs off the calling thread, and the next onResume shows this copy
            // before the reload.
            CACHE_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    //存储
                    SharedPrefs.putStringValue("sp_msg_classfy", JSON.toJSONString(messages));
                }
            });
        } else {
            // With the cache cleared, the next onResume shows the popup rather than stale items.
            SharedPrefs.putStringValue("sp_msg_classfy", "");
            noDataView.setVisibility(View.VISIBLE);
            mSwipeRefreshLayout.setVisibility(View.GONE);
        }
    }
}
