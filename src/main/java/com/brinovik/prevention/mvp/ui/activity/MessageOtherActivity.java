/*
 * Shows the user's other messages as a paged list and keeps a copy of the last first page in
 * SharedPrefs, so the screen can draw at once on resume. On onResume, any cached first page is
 * rendered through showUnreadCounts before a fresh page 1 is requested from the presenter. Type 0
 * responses replace the list, and each non-empty one is written back to the cache on a background
 * thread; type 1 responses append. A message opens either a detail screen or its URL, depending on
 * whether it has one.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Intent;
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
import app.base.SharedPrefs;
import app.base.UrlUtils;
import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.lxj.xpopup.XPopup;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.prevention.R;
import com.brinovik.prevention.R2;
import com.brinovik.prevention.mvp.model.entity.MessageBean;
import com.brinovik.prevention.mvp.presenter.MessageOtherPresenter;
import com.brinovik.prevention.mvp.ui.adapter.MessageOthersAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.di.DaggerMessageOtherComponent;

import app.mvp.view.MessageListView;

import app.web.MenuNavigator;

public class MessageOtherActivity extends BaseActivity<MessageOtherPresenter> implements MessageListView {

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
     * The last page number shown; load-more requests currentPage + 1. Refresh, onResume and type 0
     * results set it to 1, and pagination.current overwrites it.
     */
    int currentPage = 0;
    int pageSize = 10;
    // Set while a load-more request is waiting for its response.
    private boolean loadingMore = false;

    /**
     * Static, so every instance of the screen shares its one thread; only the cache writes from
     * showUnreadCounts use it.
     */
    private static final ExecutorService CACHE_EXECUTOR = Executors.newSingleThreadExecutor();

    private MessageOthersAdapter adapter;
    /**
     * The adapter is given this list in initData; the code only clears or fills it before calling
     * notifyDataSetChanged.
     */
    private List messages = new ArrayList<>();

    /**
     * 消息详情显示方式，如果是url，则显示后台页面，如果不是则显示消息内容
     * @param bean
     */
    private void openMessageDetail(MessageBean bean){
        if(StringUtils.isEmpty(bean.getURL())){
            Intent intent =new Intent(MessageOtherActivity.this,MsgDetailActivity.class) ;
            // The whole bean travels in the intent under MsgDetailActivity.messageBeanKey.
            intent.putExtra(MsgDetailActivity.messageBeanKey, bean);
            startActivity(intent);
        }else{
            MenuNavigator.openUrl(MessageOtherActivity.this,bean.getURL());
        }
    }
    public void showMessage(String contents){
        Preconditions.requireNonNull(contents);
        UrlUtils.showText(contents);
    }

    @Override
    public void showMessage(MessageBean bean) {
        // Routes through openMessageDetail, so a message with an empty URL shows the detail screen
        // rather than a link.
        openMessageDetail(bean);
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        DaggerMessageOtherComponent
                .builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_message_other;
    }


    @Override
    public void showUnreadCounts(int type,Map data) {
        // Only non-empty first-page data is stored. The key is the class's simple name, which is
        // the same key read back in onResume.
        if(type==0&&data!=null&&data.size()>0){
            // Serializing and storing run on the executor thread instead of the UI thread. With a
            // single thread, writes finish in the order they were queued, so the latest first page
            // is the one left stored.
            CACHE_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    SharedPrefs.putStringValue(MessageOtherActivity.class.getSimpleName(),JSON.toJSONString(data));
                }
            });
        }
        // Type 0 is a first-page result, from the network or from the cache in onResume. A missing
        // map, a missing list or an empty list each show the no-data view.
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
                // Parsed as double and cast to int, so 30 and 30.0 both give 30. A missing total
                // counts as 0, so any non-empty page is treated as the last.
                int totalCount = pageInfo.get("total")!=null?(int)Double.parseDouble(pageInfo.get("total").toString()):0;
                currentPage =pageInfo.get("current")!=null?(int)Double.parseDouble(pageInfo.get("current").toString()):currentPage;
                if(messageBeans!=null&&messageBeans.size()>0){
                    mSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    noDataView.setVisibility(View.GONE);
                    messages.clear();
                    messages.addAll(messageBeans);
                    // Example: total 30 with 10 rows gives 30 > 10, so pull-up stays on. Two more
                    // pages make 30 rows, and 30 > 30 is false, so no more data is shown.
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
            // Cleared first, so an empty page still re-opens pull-up. Appended pages are never
            // cached; only type 0 data is stored.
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
                // An empty page appends nothing and leaves the no-more-data state as it was.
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
        setTitle(getString(R.string.other_msg));
        toolbarBack.setBackgroundColor(getColor(R.color.white));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.clear);
        tvRight.setOnClickListener(v->{
            // The presenter's clearMessageList runs only after the user confirms.
            new XPopup.Builder(this).isDestroyOnDismiss(true).asConfirm(getString(R.string.clear_msg02), null, () -> mPresenter.clearMessageList(), () -> {
            }).show();
        });
        //下拉刷新
        mSwipeRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        mSwipeRefreshLayout.setOnRefreshListener(refreshLayout -> {
            if (null != mPresenter) {
                currentPage = 1;
                // Resets the page and the gate before asking for page 1, so a pending load-more
                // cannot keep pull-up blocked after a refresh.
                loadingMore = false;
                mPresenter.requestPageMessages(0,1,pageSize);
            }
        });
        //上拉加载更多
        mSwipeRefreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // At most one load-more is in flight. The type 1 response, a refresh or onResume
            // clears the flag.
            if (!loadingMore) {
                loadingMore = true;
                mPresenter.requestPageMessages(1,currentPage+1,pageSize);
            }
            // This runs right away, before any response arrives.
            refreshlayout.finishLoadMore();
        });
        adapter = new MessageOthersAdapter(R.layout.message_other_list_item,messages);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rvMessage.setLayoutManager(linearLayoutManager);
        rvMessage.setAdapter(adapter);
        // Only taps on the row's tv_arrow child are reported, since no whole-item click listener
        // is set here.
        adapter.addChildClickViewIds(R.id.tv_arrow);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter<?, ?> adapter,@NonNull View view,int position) {
                MessageBean bean  = (MessageBean)adapter.getItem(position);
                // Unread rows (IS_READ 0) go to the presenter's markRead; read rows open the
                // detail or URL directly.
                if(bean.getIS_READ()==0){
                    mPresenter.markRead(bean);
                }else{
                    openMessageDetail(bean);
                }
            }
        });

    }
    @Override
    protected void onResume() {
        super.onResume();
        // Same key the background write uses, so this reads back the last stored first page.
        String cacheValue = SharedPrefs.getStringValue(MessageOtherActivity.class.getSimpleName());
        if(StringUtils.isNotEmpty(cacheValue)){
            // Draws the cached page before the network reply. Because it goes through
            // showUnreadCounts with type 0 and a non-empty map, it also queues the same value to
            // be written to the cache again.
            showUnreadCounts(0,JSON.parseObject(cacheValue,new TypeReference<Map<String, Object>>() {}));
        }
        currentPage = 1;
        loadingMore = false;
        // Always requests a fresh page 1 after any cached render; its type 0 response replaces the
        // cached rows.
        mPresenter.requestPageMessages(0,1,pageSize);
    }
}
