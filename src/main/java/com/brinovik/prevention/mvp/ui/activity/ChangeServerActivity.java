/*
 * Edits the stored server address list and applies the chosen one. The list is JSON in prefs
 * "server_list", loaded into servers on every onResume. Selecting, adding or editing a row changes
 * servers in place, refreshes the adapter and writes the whole list back at once. The action
 * button saves the selected URL as the base URL, opens login and closes this page. The edit popup
 * is opened only from showEditDialog.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.bean.ServerBean;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.ChangeServerPresenter;
import com.brinovik.prevention.mvp.ui.adapter.ServerListAdapter;
import com.brinovik.prevention.mvp.ui.widget.ServerEditView;

import app.base.SharedPrefs;
import app.common.ToastUtils;
import app.di.ChangeServerComponentImpl;
import app.mvp.view.ProfileView;
import app.web.BaseUrlStore;

import com.jess.arms.di.component.AppComponent;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换服务器：服务器地址列表（prefs "server_list"），可添加、编辑、选中，确定后保存 base_url 并回到登录页
 */
public class ChangeServerActivity extends MyBaseActivity<ChangeServerPresenter> implements ProfileView {

    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.tv_with_tips)
    TextView tv_tips;
    @BindView(R.id.btn_add_common_server)
    TextView btnAddCommonServer;

    private ServerListAdapter adapter;
    /**
     * The same list object is given to the adapter. It is changed only with clear, addAll and add
     * and never reassigned, or the adapter would show a stale list.
     */
    private List<ServerBean> servers = new ArrayList<>();
    /**
     * Set after each show. The callbacks read it only on a tap, which comes after the assignment.
     */
    private BasePopupView editPopup;

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        ChangeServerComponentImpl.builder().appComponent(appComponent).changeServerModule(this).build().inject(this);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_change_server;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .init();
        setTitle(getString(R.string.change_server_address));
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ServerListAdapter(R.layout.item_server, servers);
        rvList.setAdapter(adapter);
        // Positions come from the adapter, so they index servers directly.
        adapter.setActionListener(new ServerListAdapter.OnServerActionListener() {
            @Override
            public void onSelect(int pos) {
                // Clearing every flag first keeps at most one server selected.
                for (ServerBean bean : servers) {
                    bean.setSelected(false);
                }
                servers.get(pos).setSelected(true);
                adapter.notifyDataSetChanged();
                // The choice is saved at once, even if the user leaves without pressing the action
                // button.
                saveServers();
            }

            @Override
            public void onEdit(int pos) {
                showEditDialog(ServerEditView.TYPE.EDIT, pos);
            }
        });
    }

    @Override
    protected void onResume() {
        // onResume also runs right after onCreate, so this is the first load too. It relies on the
        // adapter built in initData.
        super.onResume();
        // 常用服务器页面会改写列表，返回时重新读取
        loadServers();
    }

    private void loadServers() {
        // Gson returns null for a null or empty prefs value, which the null check below handles.
        List<ServerBean> list = new Gson().fromJson(SharedPrefs.getStringValue("server_list"),
                new TypeToken<List<ServerBean>>() {
                }.getType());
        // Clearing the list first replaces the rows instead of appending duplicates on each
        // resume.
        servers.clear();
        if (list != null) {
            servers.addAll(list);
        }
        adapter.notifyDataSetChanged();
        // Shows the tip only when no server is stored.
        tv_tips.setVisibility(servers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void saveServers() {
        // Writes the whole list, including each row's selected flag.
        SharedPrefs.putStringValue("server_list", new Gson().toJson(servers));
        tv_tips.setVisibility(servers.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * pos is the edited row for TYPE.EDIT and is ignored for TYPE.ADD.
     */
    private void showEditDialog(String type, int pos) {
        ServerEditView editView = new ServerEditView(this);
        // Editing pre-fills the current URL. Adding starts blank, and pos is -1 then, so it must
        // not be used.
        String url = ServerEditView.TYPE.EDIT.equals(type) ? servers.get(pos).getUrl() : "";
        editView.setCallback(type, url, new ServerEditView.Callback() {
            @Override
            public void cancle() {
                editPopup.dismiss();
            }

            @Override
            public void submit(String url) {
                // A blank URL keeps the dialog open and shows the hint toast.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showContentToast(getString(R.string.server_url_hint));
                    return;
                }
                if (ServerEditView.TYPE.EDIT.equals(type)) {
                    // Editing changes only the URL, so the row keeps its selected state.
                    servers.get(pos).setUrl(url);
                } else {
                    // 新添加的地址设为选中
                    for (ServerBean bean : servers) {
                        bean.setSelected(false);
                    }
                    // Example: with rows A (selected) and B, adding C leaves A and B unselected
                    // and C selected at the end.
                    servers.add(new ServerBean(url, true));
                }
                adapter.notifyDataSetChanged();
                saveServers();
                editPopup.dismiss();
            }
        });
        // The popup is destroyed on dismiss, so each call builds a new ServerEditView.
        editPopup = new XPopup.Builder(this)
                .isDestroyOnDismiss(true)
                .asCustom(editView)
                .show();
    }

    @OnClick({R.id.iv_right, R.id.btn_add_common_server, R.id.btn_action})
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_right) {
            showEditDialog(ServerEditView.TYPE.ADD, -1);
        } else if (id == R.id.btn_add_common_server) {
            startActivity(new Intent(this, CommonServiceActivity.class));
        } else if (id == R.id.btn_action) {
            ServerBean selected = null;
            // Without a break, the last selected row wins if the stored list somehow has several.
            for (ServerBean bean : servers) {
                if (bean.isSelected()) {
                    selected = bean;
                }
            }
            if (selected == null) {
                ToastUtils.showContentToast(getString(R.string.yzgc_choose_server));
                return;
            }
            // Stores the new base URL before opening login, so the login page uses it.
            BaseUrlStore.updateBaseUrl(this, selected.getUrl());
            ARouter.getInstance().build("/app/LoginActivity").navigation();
            // Finishing keeps back from returning here after the switch.
            finish();
        }
    }
}
