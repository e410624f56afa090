package com.brinovik.prevention.mvp.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.integration.AppManager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.OpenUrl;
import com.brinovik.prevention.mvp.model.entity.Task;
import com.brinovik.prevention.mvp.presenter.ToDoPresenter;
import com.brinovik.prevention.mvp.ui.adapter.TaskAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import app.base.SharedPrefs;
import app.di.ToDoComponentImpl;
import app.mvp.view.TaskDetailView;
import app.web.MenuNavigator;
import app.web.UrlParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.jess.arms.di.component.AppComponent;

import com.alibaba.android.arouter.launcher.ARouter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.jess.arms.integration.EventMessage;


@Route(path = "/app/Todo")
public class ToDoActivity extends MyBaseActivity<ToDoPresenter> implements TaskDetailView {

    @BindView(R.id.ll_all_tab)
    LinearLayout ll_all_tab;
    @BindView(R.id.ll_done_tab)
    LinearLayout ll_done_tab;
    @BindView(R.id.ll_todo_tab)
    LinearLayout ll_todo_tab;
    @BindView(R.id.v_all_line)
    View v_all_line;
    @BindView(R.id.v_done_line)
    View v_done_line;
    @BindView(R.id.v_todo_line)
    View v_todo_line;
    @BindView(R.id.tx_all_text)
    TextView tx_all_text;
    @BindView(R.id.tx_done_text)
    TextView tx_done_text;
    @BindView(R.id.tx_todo_text)
    TextView tx_todo_text;
    @BindView(R.id.ll_view_no_data)
    LinearLayout noDataView;
    @BindView(R.id.ed_search_input)
    EditText ed_search_input;
    @BindView(R.id.clear_search)
    TextView clear_search;


    @BindView(R.id.rv_todo_list)
    RecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    // 当前标签：0 待办，1 已办，2 全部
    int tabType;

    RecyclerView.LayoutManager layoutManager;

    /**
     * Gates showToast. Refresh and load-more set it true, while onResume and the sticky event
     * clear it, so tab and search loads show messages only after a swipe since the last resume.
     */
    private boolean loadingMore;
    // Set while a load-more request is waiting for its response.
    private boolean pageLoading;

    /**
     * Built in initRecyclerView on the same items list, so showTaskStatus edits items in place and
     * then calls notifyDataSetChanged.
     */
    TaskAdapter adapter;
    /**
     * Raw list of task rows; the click handler casts each entry back to Task.Record.
     */
    List items = new ArrayList();

    /**
     * Last page the server reported, not the last one requested. Load-more asks for currentPage +
     * 1, e.g. after page 2 arrives the next swipe requests page 3.
     */
    private int currentPage = 1;

    /**
     * Starts at 10 but is overwritten by each response's page size.
     */
    private int pageSize = 10;

    /**
     * Total record count from the last response; showTaskStatus compares it with items.size() to
     * turn load-more off.
     */
    private int total;

    /**
     * Drops every message unless loadingMore is set.
     */
    @Override
    public void showToast(String string) {
        if (loadingMore)
            super.showToast(string);
    }


    /**
     * Wires the search field. The keyboard search action and the clear button each reload page 1
     * of the current tab, while typing alone only toggles the clear button.
     */
    private void setupSearch() {

        //搜索动作处理
        ed_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH://键盘的搜索被点击
                        // A new search starts again from page 1 with mode 0, so its results
                        // replace the list.
                        currentPage = 1;
                        String str = ed_search_input.getText().toString();
                        mPresenter.loadTasks(0, tabType, currentPage, pageSize, str);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });

        //输入监控事件
        ed_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the field has text.
                if (!TextUtils.isEmpty(s.toString())) {
                    clear_search.setVisibility(View.VISIBLE);
                } else {
                    clear_search.setVisibility(View.GONE);
                }
            }
        });

        //清除输入内容
        clear_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentPage = 1;
                // Setting null text empties the field, which fires afterTextChanged and hides this
                // button.
                ed_search_input.setText(null);
                // Reloads with an empty keyword rather than rereading the field.
                mPresenter.loadTasks(0, tabType, currentPage, pageSize, "");
            }
        });

    }

    /**
     * Builds the page URL from the stored base URL plus the path and query of appOpenUrl, fills in
     * default parameters, and opens the result through MenuNavigator.
     */
    private void openTaskUrl(String label, String appOpenUrl, String formKey, String businessId) {
        // The host comes from the base_url preference; only the path and query of appOpenUrl are
        // kept.
        String appOpenUrlStr = SharedPrefs.getString(getActivity(), "base_url");
        if (appOpenUrlStr.contains(".corp.example")) {
            // When the stored base contains the checked host fragment, a non-empty label
            // containing neither excluded term switches the base to the fixed forms host. An empty
            // label keeps the stored base.
            if (StringUtils.isNotEmpty(label) && (!label.contains("数字工厂")) && (!label.contains("未分类"))) {
                appOpenUrlStr = "https://forms.corp.example";
            }
        }
        if (StringUtils.isNotEmpty(appOpenUrl)) {
            String appUrl = appOpenUrl;
            // A URL without "?" gets "?pure=true" appended, e.g. "/form/view" becomes
            // "/form/view?pure=true".
            if (!appUrl.contains("?")) {
                appUrl += "?pure=true";
            }
            String path = UrlParams.getPathOnly(appUrl);
            Map<String, String> params = UrlParams.parseQuery(appUrl);
            // Each of pure, formCode and businessId is filled only when absent or empty, so values
            // already present in appOpenUrl win over formKey and businessId.
            if (!params.containsKey("pure") || StringUtils.isEmpty(params.get("pure")))
                params.put("pure", "true");

            if (!params.containsKey("formCode") || StringUtils.isEmpty(params.get("formCode")))
                params.put("formCode", formKey);

            if (!params.containsKey("businessId") || StringUtils.isEmpty(params.get("businessId")))
                params.put("businessId", businessId);
            // The merged query is appended to base plus path, and each space becomes %20. E.g.
            // path /form/view with no query yields base/form/view carrying pure=true,
            // formCode=formKey and businessId.
            MenuNavigator.open(this, UrlParams.appendParams(appOpenUrlStr + path, params).replace(" ", "%20"));
        } else {
            // An empty appOpenUrl opens nothing and only posts a message, which showToast drops
            // unless loadingMore is set.
            showToast(getString(R.string.upgrade_failed));
        }
    }

    /**
     * Restyles all three tabs from tabType. The selected tab gets the black color, 16sp, fake bold
     * and a visible underline; the other two get the default tab color, 14sp, normal weight and a
     * hidden line. Any value other than 0, 1 or 2 changes nothing.
     */
    private void updateTabStyles() {
        switch (tabType) {
            case 0:
                tx_todo_text.setTextColor(getColor(R.color.prevention_black));
                tx_todo_text.setTextSize(16);
                Paint te_tx_todo_text = tx_todo_text.getPaint();
                if (te_tx_todo_text != null) {
                    te_tx_todo_text.setFakeBoldText(true);
                }
                v_todo_line.setVisibility(View.VISIBLE);

                tx_done_text.setTextColor(getColor(R.color.prevention_tab_defult));
                tx_done_text.setTextSize(14);
                Paint te_tx_done_text = tx_done_text.getPaint();
                if (te_tx_done_text != null) {
                    te_tx_done_text.setFakeBoldText(false);
                }
                v_done_line.setVisibility(View.GONE);

                tx_all_text.setTextColor(getColor(R.color.prevention_tab_defult));
                tx_all_text.setTextSize(14);
                Paint te_tx_all_text = tx_all_text.getPaint();
                if (te_tx_all_text != null) {
                    te_tx_all_text.setFakeBoldText(false);
                }
                v_all_line.setVisibility(View.GONE);
                break;
            case 1:
                tx_todo_text.setTextColor(getColor(R.color.prevention_tab_defult));
                tx_todo_text.setTextSize(14);
                Paint te_tx_todo_text1 = tx_todo_text.getPaint();
                if (te_tx_todo_text1 != null) {
                    te_tx_todo_text1.setFakeBoldText(false);
                }
                v_todo_line.setVisibility(View.GONE);

                tx_done_text.setTextColor(getColor(R.color.prevention_black));
                tx_done_text.setTextSize(16);
                Paint te_tx_done_text1 = tx_done_text.getPaint();
                if (te_tx_done_text1 != null) {
                    te_tx_done_text1.setFakeBoldText(true);
                }
                v_done_line.setVisibility(View.VISIBLE);

                tx_all_text.setTextColor(getColor(R.color.prevention_tab_defult));
                tx_all_text.setTextSize(14);
                Paint te_tx_all_text1 = tx_all_text.getPaint();
                if (te_tx_all_text1 != null) {
                    te_tx_all_text1.setFakeBoldText(false);
                }
                v_all_line.setVisibility(View.GONE);
                break;
            case 2:
                tx_todo_text.setTextColor(getColor(R.color.prevention_tab_defult));
                tx_todo_text.setTextSize(14);
                Paint te_tx_todo_text2 = tx_todo_text.getPaint();
                if (te_tx_todo_text2 != null) {
                    te_tx_todo_text2.setFakeBoldText(false);
                }
                v_todo_line.setVisibility(View.GONE);

                tx_done_text.setTextColor(getColor(R.color.prevention_tab_defult));
                tx_done_text.setTextSize(14);
                Paint te_tx_done_text2 = tx_done_text.getPaint();
                if (te_tx_done_text2 != null) {
                    te_tx_done_text2.setFakeBoldText(false);
                }
                v_done_line.setVisibility(View.GONE);

                tx_all_text.setTextColor(getColor(R.color.prevention_black));
                tx_all_text.setTextSize(16);
                Paint te_tx_all_text2 = tx_all_text.getPaint();
                if (te_tx_all_text2 != null) {
                    te_tx_all_text2.setFakeBoldText(true);
                }
                v_all_line.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Visibility follows only the list passed in.
     */
    private void updateEmptyState(List<Task.Record> records) {
        // A null or empty list hides the RecyclerView and shows the no-data view. showTaskStatus
        // passes the whole accumulated items list, so an empty appended page leaves earlier rows
        // visible.
        if (!(records == null || records.size() <= 0)) {
            recyclerView.setVisibility(View.VISIBLE);
            noDataView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates the adapter over items, sets the row click handler and configures refresh and
     * load-more. It must run before any response reaches showTaskStatus, which dereferences
     * adapter.
     */
    public void initRecyclerView() {

        adapter = new TaskAdapter(R.layout.item_tasklist, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Rows with a non-empty app URL open it at once; any other row goes to
                // mPresenter.openForm.
                Task.Record item = (Task.Record) items.get(position);
                if (StringUtils.isNotEmpty(item.getAppUrl())) {
                    openTaskUrl(item.getLable(), item.getAppUrl(), item.getFormKey(), item.getBusinessId());
                } else {
                    mPresenter.openForm(item);
                }

            }
        });
        recyclerView.setAdapter(adapter);

        final ToDoActivity that = this;
        //刷新底部
        refreshLayout.setRefreshFooter(new ClassicsFooter(that));
        //刷新头部
        refreshLayout.setRefreshHeader(new ClassicsHeader(that));
        refreshLayout.setEnableLoadMore(true);
        // Auto load-more triggers loading as the list end is reached, until showTaskStatus sets
        // no-more-data.
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnLoadMoreListener(refreshlayout -> {
            // Load-more reuses the current search text, so later pages follow the same filter.
            String keywords = ed_search_input.getText().toString();
            // Setting loadingMore lets messages from this load and from later loads show.
            that.loadingMore = true;
            // pageLoading blocks a second load-more while one is pending. Only showTaskStatus, a
            // pull-to-refresh or onResume clears it, so until one of those runs, later swipes send
            // nothing.
            if (!pageLoading) {
                pageLoading = true;
                // Mode 1 appends. The page is one past the last page received, e.g. currentPage 2
                // asks for page 3.
                mPresenter.loadTasks(1, tabType, currentPage + 1 /*页码*/, pageSize, keywords);
            }
            // The footer is finished at once, without waiting for the response.
            refreshlayout.finishLoadMore();
        });

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            String keywords = ed_search_input.getText().toString();
            that.loadingMore = true;
            // Clearing pageLoading re-enables load-more even while an earlier load-more is still
            // pending.
            pageLoading = false;
            // Always page 1 with mode 0, so the response replaces the list; currentPage changes
            // only when that response arrives.
            mPresenter.loadTasks(0, tabType, 1 /*页码*/, pageSize, keywords);
            // The header closes immediately, independent of the request.
            that.refreshLayout.finishRefresh();
        });
    }


    /**
     * Builds the to-do component from the app component and this view, then injects into this
     * activity.
     */
    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        ToDoComponentImpl.builder()
                .appComponent(appComponent)
                .toDoView(this)
                .build().inject(this);
    }

    /**
     * Applies a page response. form sets the adapter's display mode, and the paging fields are
     * copied from the response. Operation 0 replaces items and 1 appends; any other value updates
     * only the paging state and the views.
     */
    @Override
    public void showTaskStatus(int operation, int form, Task object) {
        adapter.setDisplayMode(form);
        pageLoading = false;
        currentPage = object.getCurrentPage();
        pageSize = object.getPageSize();
        total = object.getTotal();
        if (operation == 0) {
            this.items.clear();
            this.items.addAll(object.getRecords());
        } else if (operation == 1) {
            this.items.addAll(object.getRecords());
        }
        updateEmptyState(this.items);

        // Load-more turns off once the rows held reach the reported total. E.g. total 25 with 20
        // rows keeps it on, and after the last 5 arrive it turns off; a total of 0 always turns it
        // off.
        if (total <= this.items.size())
            refreshLayout.setNoMoreData(true);
        else
            refreshLayout.setNoMoreData(false);
        // Needed because items is edited in place rather than handed to the adapter again.
        adapter.notifyDataSetChanged();

    }

    /**
     * Sets up the status and navigation bars and registers with AppManager. Route extras are then
     * injected before the tabs are built, so tabType is known when initTabs styles them.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        // 沉浸式状态栏
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarView(R.id.title_container)
                .barColor(R.color.prevention_green_color)
                .init();
        // 隐藏导航栏
        if (ImmersionBar.hasNavigationBar(this)) {
            ImmersionBar.with(this)
                    .hideBar(BarHide.FLAG_HIDE_NAVIGATION_BAR)
                    .init();
        }
        AppManager.getAppManager().addActivity(this);
        // Must come before initTabs. It sets tabType from the intent, and tabType stays 0 when the
        // extra is absent.
        ARouter.getInstance().inject(this);

        initTabs();
        initRecyclerView();
        setupSearch();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Returns this activity; openTaskUrl uses it to read the base_url preference.
     */
    @Override
    public Activity getActivity() {
        return this;
    }


    @Override
    public int initView(Bundle bundle) {
        return R.layout.activity_todo;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Being sticky, it also receives the most recent matching sticky event when its subscriber is
     * registered. It runs on the main thread with priority 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onNotifyMessageArrived(EventMessage event) {
        switch (event.getCode()) {
            // For this event code, reloads page 1 of the current tab with the current search text.
            // loadingMore is cleared, so the reload shows no message. Other codes are ignored.
            case 1192738:
                // Skips the reload while mPresenter or the search field is still null.
                if (mPresenter != null && ed_search_input != null) {
                    String keywords = ed_search_input.getText().toString();
                    this.loadingMore = false;
                    mPresenter.loadTasks(0, tabType, 1, pageSize, keywords);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Every resume resets paging to page 1, clears both flags and reloads the current tab with the
     * current keywords. The list is therefore replaced whenever the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        currentPage = 1;
        this.loadingMore = false;
        pageLoading = false;
        mPresenter.loadTasks(0, tabType, currentPage, pageSize, ed_search_input.getText().toString());
    }

    /**
     * Opens a task from an OpenUrl result. The label and URL come from object, and the form key
     * and business id from record; nothing happens if either is null.
     */
    @Override
    public void showOpenUrl(OpenUrl object, Task.Record record) {
        if (object != null && record != null) {
            openTaskUrl(object.getLabel(), object.getAppOpenUrl(), record.getFormKey(), record.getBusinessId());
        }
    }


    /**
     * Applies the initial tab styling and gives each tab a click handler. Each handler sets
     * tabType, resets to page 1, restyles, and reloads with mode 0 using the current search text.
     */
    public void initTabs() {
        //初始化TAB
        tx_todo_text.setTextColor(getColor(R.color.prevention_black));
        // updateTabStyles replaces this 18sp size for tabType 0, 1 or 2, so it remains only for
        // other values.
        tx_todo_text.setTextSize(18);
        Paint te_t = tx_todo_text.getPaint();
        if (te_t != null) {
            te_t.setFakeBoldText(true);
        }
        updateTabStyles();

        ll_todo_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab clicks leave loadingMore and pageLoading as they are. Clicking the tab that
                // is already selected still reloads.
                tabType = 0;
                currentPage = 1;
                updateTabStyles();
                String keywords = ed_search_input.getText().toString();
                mPresenter.loadTasks(0, tabType, currentPage, pageSize, keywords);
            }
        });

        ll_done_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabType = 1;
                currentPage = 1;
                updateTabStyles();
                String keywords = ed_search_input.getText().toString();
                mPresenter.loadTasks(0, tabType, currentPage, pageSize, keywords);
            }
        });

        ll_all_tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabType = 2;
                currentPage = 1;
                updateTabStyles();
                String keywords = ed_search_input.getText().toString();
                mPresenter.loadTasks(0, tabType, currentPage, pageSize, keywords);
            }
        });
    }
}
