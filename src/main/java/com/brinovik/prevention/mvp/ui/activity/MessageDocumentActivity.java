/*
 * Shows the user's document messages as a paged list, with pull-to-refresh and pull-up loading
 * filled by the injected presenter. Requests go out as loadMessagePage(type, page, size), and
 * answers come back through showUnreadCounts with the same type: 0 replaces the list and 1 appends
 * to it. The fields currentPage and loadingMore carry state from each request to its response, and
 * messages is the list the adapter renders. Each onResume reloads page 1, so returning to the
 * screen restarts from the first page.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.base.Preconditions;
import app.base.UrlUtils;
import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brinovik.prevention.R;
import com.brinovik.prevention.R2;
import com.brinovik.prevention.mvp.model.entity.MessageBean;
import com.brinovik.prevention.mvp.presenter.MessageDocumentPresenter;
import com.brinovik.prevention.mvp.ui.adapter.MessageDocumentsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import app.di.MessageDocumentComponentImpl;

import app.mvp.view.MessageCenterView;

import app.web.MenuNavigator;

public class MessageDocumentActivity extends BaseActivity<MessageDocumentPresenter> implements MessageCenterView{

    RxErrorHandler errorHandler;
    Application application;
    ImageLoader imageLoader;
    AppManager appComponent;
    @BindView(R2.id.toolbar_back)
    RelativeLayout toolbarBack;
    @BindView(R2.id.tv_right)
    TextView tvRight;
    @BindView(R2.id.rv_message)
    RecyclerView rvMessage;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout mSwipeRefreshLayout;
    @BindView(R2.id.ll_no_data_view)
    LinearLayout noDataView;

    /**
     * The last page number shown; load-more asks for currentPage + 1. It starts at 0, but
     * onResume, the refresh listener and a type 0 response each set it to 1, and a response
     * carrying pagination.current overwrites it.
     */
    int currentPage = 0;
    int pageSize = 10;
    // Set while a load-more request is waiting for its response.
    private boolean loadingMore = false;


    private MessageDocumentsAdapter adapter;
    /**
     * The adapter is given this list in initData; the code never reassigns it and only clears or
     * fills it before calling notifyDataSetChanged.
     */
    private List messages = new ArrayList<>();

    public void showMessage(String contents){
        Preconditions.requireNonNull(contents);
        UrlUtils.showText(contents);
    }

    @Override
    public void showMessage(MessageBean bean) {
        MenuNavigator.openUrl(MessageDocumentActivity.this,bean.getURL());
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the screen's component from the app-wide component, with this activity as the
        // view, and injects into it; mPresenter comes from this injection.
        MessageDocumentComponentImpl
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_message_document;
    }
    @Override
    public void showUnreadCounts(int type, Map data) {
        // Type 0 is a first-page result from onResume or pull-to-refresh. A missing data map, a
        // missing list or an empty list each end in the no-data view. currentPage is set to 1
        // first, so it stays 1 when the response has no pagination.
        if(type==0){
            currentPage = 1;
            if(data!=null&&data.get("list")!=null){
                List messageBeans = com.brinovik.commonsdk.utils.JsonListUtil.convertList(data.get("list"),MessageBean.class);
                Map pageInfo = null;
                if(data.get("pagination")!=null){
                    pageInfo = JSON.parseObject(JSON.toJSONString( data.get("pagination")),Map.class);
                }else{
                    pageInfo = new HashMap();
                }
                // Values are read as text and parsed as double, so 25 and 25.0 both give 25. A
                // missing total counts as 0, which makes the check below treat any non-empty page
                // as the last one.
                int totalCount = pageInfo.get("total")!=null?(int)Double.parseDouble(pageInfo.get("total").toString()):0;
                currentPage =pageInfo.get("current")!=null?(int)Double.parseDouble(pageInfo.get("current").toString()):currentPage;
                if(messageBeans!=null&&messageBeans.size()>0){
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    messages.clear();
                    messages.addAll(messageBeans);
                    // Example: total 25 with 10 rows loaded gives 25 > 10, so load-more stays
                    // enabled. Once two more pages bring the count to 25, 25 > 25 is false and the
                    // footer shows no more data.
                    if(totalCount>messages.size()){
                        mSwipeRefreshLayout.setNoMoreData(false);
                    }else{
                        mSwipeRefreshLayout.setNoMoreData(true);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    mSwipeRefreshLayout.setVisibility(View.GONE);
                    noDataView.setVisibility(View.VISIBLE);
                    messages.clear();
                    adapter.notifyDataSetChanged();
                }

            }else{
                mSwipeRefreshLayout.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                messages.clear();
                adapter.notifyDataSetChanged();

            }
            mSwipeRefreshLayout.finishRefresh();
        }else if(type==1){
            // Clears the gate so the next pull-up can send a request; this happens even when the
            // response holds no list.
            loadingMore = false;
            if(data!=null&&data.get("list")!=null){
                List messageBeans = com.brinovik.commonsdk.utils.JsonListUtil.convertList(data.get("list"),MessageBean.class);
                Map pageInfo = null;
                if(data.get("pagination")!=null){
                    pageInfo = JSON.parseObject(JSON.toJSONString( data.get("pagination")));
                }else{
                    pageInfo = new HashMap();
                }
                int totalCount =pageInfo.get("total")!=null?(int)Double.parseDouble(pageInfo.get("total").toString()):0;
                currentPage =pageInfo.get("current")!=null?(int)Double.parseDouble(pageInfo.get("current").toString()):currentPage;
                // An empty or missing page appends nothing and leaves the no-more-data state as it
                // was.
                if(messageBeans!=null&&messageBeans.size()>0){
                    messages.addAll(messageBeans);
                    if(totalCount>messages.size()){
                        mSwipeRefreshLayout.setNoMoreData(false);
                    }else{
                        mSwipeRefreshLayout.setNoMoreData(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
            mSwipeRefreshLayout.finishLoadMore();
        }
    }

    @Override
    public void showEmpty() {
        mSwipeRefreshLayout.setVisibility(View.GONE);
        noDataView.setVisibility(View.VISIBLE);
        messages.clear();
        adapter.notifyDataSetChanged();

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.toolbar).barColor(R.color.white).init();
        setTitle(getString(R.string.my_document));
        toolbarBack.setBackgroundColor(getColor(R.color.white));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.clear);
        tvRight.setOnClickListener(v->{
            // The presenter's clear runs only after the user confirms; the cancel callback is
            // empty.
            new XPopup.Builder(this).isDestroyOnDismiss(true).asConfirm(getString(R.string.clear_msg), null, () -> mPresenter.clearMessages(), () -> {
            }).show();
        });
        //下拉刷新
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (null != mPresenter) {
                // Resets the page and the load-more gate before asking for page 1 as a type 0
                // request, so a load-more still pending cannot keep pull-up blocked after a
                // refresh.
                currentPage = 1;
                loadingMore = false;
                mPresenter.loadMessagePage(0,1,pageSize);
            }
        });
        //上拉加载更多
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Only one load-more request is sent at a time. The flag is set here and cleared by
            // the type 1 response, a refresh or onResume.
            if (!loadingMore) {
                loadingMore = true;
                mPresenter.loadMessagePage(1,currentPage+1,pageSize);
            }
            // This runs right away, before any response arrives.
            refreshlayout.finishLoadMore();
        });
        adapter = new MessageDocumentsAdapter(R.layout.message_document_list_item,messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(linearLayoutManager);
        rvMessage.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1,view,position)->{
            MessageBean bean  = (MessageBean)adapter1.getItem(position);
            // Unread items (IS_READ 0) go to the presenter to be marked read; read items open
            // their URL at once.
            if(bean.getIS_READ()==0){
                mPresenter.markMessageRead(bean);
            }else{
                MenuNavigator.openUrl(MessageDocumentActivity.this,bean.getURL());
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resets paging and the gate each time the screen comes to the front, so a load-more left
        // pending when the screen was left cannot block pull-up.
        currentPage = 1;
        loadingMore = false;
        mPresenter.loadMessagePage(0,1,pageSize);
    }
}
