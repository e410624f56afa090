/*
 * Shows the user's notice messages as a paged list, with pull-to-refresh and pull-up loading.
 * Requests go to the presenter as loadMessagePage(type, page, size) and come back through
 * showUnreadCounts with the same type: 0 replaces the list and 1 appends to it. Here the load-more
 * gate is cleared by responses of either type, not by onResume or the refresh listener.
 * currentPage follows the page number the server reports in pagination.current.
 */
package com.brinovik.prevention.mvp.ui.activity;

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
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brinovik.prevention.R;
import com.brinovik.prevention.R2;
import com.brinovik.prevention.mvp.model.entity.MessageBean;
import com.brinovik.prevention.mvp.presenter.MessageNewsPresenter;
import com.brinovik.prevention.mvp.ui.adapter.MessageNewsAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.di.DaggerMessageNewsComponent;

import app.mvp.view.MessageNoticeView;

import app.web.MenuNavigator;

public class MessageNewsActivity extends BaseActivity<MessageNewsPresenter> implements MessageNoticeView{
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
     * The last page number shown; load-more requests currentPage + 1. Every first-page path sets
     * it to 1 before its request.
     */
    int currentPage = 0;
    int pageSize = 10;
    /**
     * True while a load-more request is awaiting its response.
     */
    private boolean loadingMore = false;

    private MessageNewsAdapter adapter;
    /**
     * The adapter is given this list in initData; the code only clears or fills it before calling
     * notifyDataSetChanged and never reassigns it.
     */
    private List messages = new ArrayList<>();

    @Override
    public void showMessage(MessageBean bean) {
        // View callback that opens the bean's URL; the item click handler does the same directly
        // for messages already read.
        MenuNavigator.openUrl(MessageNewsActivity.this,bean.getURL());
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerMessageNewsComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_message_news;
    }

    @Override
    public void showUnreadCounts(int type, Map data) {
        // Type 0 is a first-page result; a missing map, a missing list or an empty list each end
        // in the no-data view.
        if(type==0){
            currentPage = 1;
            // Neither onResume nor the refresh listener clears the gate in this screen, so
            // clearing it on a first-page result is what unblocks pull-up after a reload.
            loadingMore = false;
            if(data!=null&&data.get("list")!=null){
                List messageBeans = com.brinovik.commonsdk.utils.JsonListUtil.convertList(data.get("list"),MessageBean.class);
                Map pageInfo = null;
                if(data.get("pagination")!=null){
                    pageInfo = JSON.parseObject(JSON.toJSONString( data.get("pagination")),Map.class);
                }else{
                    pageInfo = new HashMap();
                }
                // Numbers are parsed as double and cast to int, so "10" and 10.0 both give 10. A
                // missing total is 0, which marks any non-empty page as the last.
                int totalCount = pageInfo.get("total")!=null?(int)Double.parseDouble(pageInfo.get("total").toString()):0;
                currentPage =pageInfo.get("current")!=null?(int)Double.parseDouble(pageInfo.get("current").toString()):currentPage;
                if(messageBeans!=null&&messageBeans.size()>0){
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    messages.clear();
                    messages.addAll(messageBeans);
                    // Example: total 12 with the first 10 rows loaded gives 12 > 10, so pull-up
                    // stays enabled. After the next page adds 2 rows, 12 > 12 is false and no more
                    // data is shown.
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
            // Cleared before the list is checked, so even an empty or failed-to-parse page lets
            // the next pull-up send a request.
            loadingMore = false;
            if(data!=null&&data.get("list")!=null){
                List messageBeans = com.brinovik.commonsdk.utils.JsonListUtil.convertList(data.get("list"),MessageBean.class);
                Map pageInfo = null;
                if(data.get("pagination")!=null){
                    pageInfo = JSON.parseObject(JSON.toJSONString( data.get("pagination")));
                }else{
                    pageInfo = new HashMap();
                }
                int totalCount = pageInfo.get("total")!=null?(int)Double.parseDouble(pageInfo.get("total").toString()):0;
                currentPage =pageInfo.get("current")!=null?(int)Double.parseDouble(pageInfo.get("current").toString()):currentPage;
                // An empty appended page changes neither the rows nor the no-more-data state.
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

    public void showMessage(String contents){
        Preconditions.requireNonNull(contents);
        UrlUtils.showText(contents);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.toolbar).barColor(R.color.white).init();
        setTitle(getString(R.string.my_notice));
        toolbarBack.setBackgroundColor(getColor(R.color.white));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(getString(R.string.clear));
        tvRight.setOnClickListener(v->{
            // Clearing runs only on confirm; the cancel action is empty.
            new XPopup.Builder(this).isDestroyOnDismiss(true).asConfirm(getString(R.string.clear_msg01), null, () -> mPresenter.clearMessages(), () -> {
            }).show();
        });
        //下拉刷新
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (null != mPresenter) {
                // Only the page is reset here; a pending load-more flag stays set until the type 0
                // response clears it.
                currentPage = 1;
                mPresenter.loadMessagePage(0,1,pageSize);
            }
        });
        //上拉加载更多
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // A pull-up while a request is pending only closes the footer and returns. Otherwise
            // the flag is set and the page after currentPage is requested.
            if (loadingMore) {
                refreshlayout.finishLoadMore();
                return;
            }
            loadingMore = true;
            mPresenter.loadMessagePage(1,currentPage+1,pageSize);
            refreshlayout.finishLoadMore();
        });
        adapter = new MessageNewsAdapter(R.layout.item_message_new,messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(linearLayoutManager);
        rvMessage.setAdapter(adapter);
        adapter.setOnItemClickListener((adapter1,view,position)->{
            MessageBean bean  = (MessageBean)adapter1.getItem(position);
            // Unread items (IS_READ 0) are sent to the presenter to be marked read; read items
            // open their URL.
            if(bean.getIS_READ()==0){
                mPresenter.markMessageRead(bean);
            }else{
                MenuNavigator.openUrl(MessageNewsActivity.this,bean.getURL());
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 whenever the screen comes to the front.
        currentPage = 1;
        mPresenter.loadMessagePage(0,1,pageSize);
    }
}
