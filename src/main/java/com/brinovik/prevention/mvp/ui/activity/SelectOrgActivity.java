/*
 * Lets the user pick a login organisation or an account relation, then completes login through
 * SelectOrgPresenter. Intent extras and ARouter injection decide handleType and the list's source:
 * a children JSON from a parent screen, the companys JSON, or copies of the lists held by
 * UserInfoStore. With handleType 2 and more than one relation, a relation list is shown. Otherwise
 * companies are flattened with indents, and tapping a parent opens another instance of this screen
 * for that parent's sub-organisations. On success, showWarning stores the choice, opens home and
 * posts an EventMessage that onEventSelectOrgSuccess answers by finishing.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.bean.LoginInfo;
import com.brinovik.commonsdk.bean.UserRelation;
import com.brinovik.commonsdk.core.UserInfoStore;
import app.common.WebUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.face.view.QuickLoginDialog;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.SelectOrgPresenter;
import com.brinovik.prevention.mvp.ui.adapter.OrgListAdapter;
import com.brinovik.prevention.mvp.ui.adapter.RelationAdapter;

import app.common.ToastUtils;

import app.core.ListCopier;
import app.core.ReportUploader;
import app.core.LoginHelper;

import app.di.DaggerSelectOrgComponent;

import app.base.SharedPrefs;
import app.base.UrlUtils;

import app.mvp.view.SearchView;

import com.jess.arms.integration.AppManager;
import app.auth.AuthNavigator;

import com.jess.arms.di.component.AppComponent;

import com.jess.arms.integration.EventMessage;


import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnConfirmListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/app/SelectOrg")
public class SelectOrgActivity extends MyBaseActivity<SelectOrgPresenter> implements SearchView {

    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.rv_message)
    RecyclerView rvList;
    /**
     * Mode switch used throughout: 2 means relation selection, and 1 and 0 mean company selection.
     */
    @Autowired(name = "handleType")
    int handleType;
    /**
     * Only read in initData, when handleType is 1 and no children extra is present.
     */
    @Autowired(name = "companys")
    String companiesJson;
    @Autowired(name = "userName")
    String userName;
    OrgListAdapter orgAdapter;
    RelationAdapter relationAdapter;
    /**
     * Holds LoginInfo.Company items; initData replaces it from JSON or from a copy of the stored
     * list.
     */
    private List companies = new ArrayList();
    private List relations = new ArrayList();
    /**
     * Read from the LOGIN_PWD extra; it decides which presenter login call submitCompany makes and
     * is forwarded to nested screens.
     */
    private String loginPassword;
    /**
     * Set by the relation adapter's select listener or item click, and checked by isSelectionValid
     * in mode 2.
     */
    private UserRelation selectedRelation;
    /**
     * Set by the org adapter's listener or preselected in initData from an item whose isSelect
     * flag is true.
     */
    LoginInfo.Company selectedCompany;

    // 有下级的机构缩进0，其下无下级的子机构与叶子机构缩进1；有下级的子机构不在此列出
    private List buildIndentedList(List comps) {
        // Indents are written onto the passed Company objects themselves; e.g. [A with children
        // [A1 leaf, A2 with children], B leaf] yields [A(0), A1(1), B(1)], and A2 is reached only
        // through the child screen.
        List list = new ArrayList();
        for (LoginInfo.Company it : (List<LoginInfo.Company>) comps) {
            if (it.getChildren() == null || it.getChildren().isEmpty()) {
                it.setIndent(1);
                list.add(it);
            } else {
                it.setIndent(0);
                list.add(it);
                for (LoginInfo.Company child : it.getChildren()) {
                    if (child.getChildren() == null || child.getChildren().isEmpty()) {
                        child.setIndent(1);
                        list.add(child);
                    }
                }
            }
        }
        return list;
    }

    private boolean isSelectionValid() {
        // Mode 2 needs a relation; every other mode needs a company.
        return handleType == 2 ? selectedRelation != null : selectedCompany != null;
    }

    private void submitCompany() {
        if ((handleType == 1 && selectedCompany == null) ||
            (handleType == 2 && selectedRelation == null) ||
            (handleType == 0 && selectedCompany == null)) {
            ToastUtils.showContentToast(getString(R.string.select_one_login_org));
            return;
        }

        // Without a network, a confirm popup is shown instead of attempting login.
        if (!WebUtils.isNetworkConnected(this)) {
            new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asConfirm(getString(R.string.title_network_error_toast),
                            getString(R.string.face_qk_comfirm), null, getString(R.string.dgk_confrm),
                            null, null, true)
                .show();
            return;
        }

        if (mPresenter != null) {
            // An empty orgId falls back to the company id, so a company with orgId "" and id "u1"
            // sends "u1" for both orgId and unitId.
            String orgId = TextUtils.isEmpty(selectedCompany.getOrgId())
                    ? selectedCompany.getId()
                    : selectedCompany.getOrgId();
            String unitId = selectedCompany.getId();
            // A password passed in from the previous screen is used directly; otherwise the
            // presenter logs in with the saved password.
            if (!TextUtils.isEmpty(loginPassword)) {
                mPresenter.loginWithCredentials(userName, loginPassword, orgId, unitId);
            } else {
                mPresenter.loginWithSavedPassword(userName, orgId, unitId);
            }
        }
    }

    private void updateConfirmButton() {
        // Called after each selection change and once at the end of initData, so the button stays
        // disabled until a valid choice exists.
        boolean valid = isSelectionValid();
        btnConfirm.setEnabled(valid);
    }

    private void submitRelation() {
        if (selectedRelation == null) {
            ToastUtils.showContentToast(getString(R.string.select_one_login_org));
        } else if (!WebUtils.isNetworkConnected(this)) {
            new XPopup.Builder(this)
                .dismissOnBackPressed(true)
                .dismissOnTouchOutside(false)
                .asConfirm(getString(R.string.title_network_error_toast),
                            getString(R.string.face_qk_comfirm), null, getString(R.string.dgk_confrm),
                            null, null, true)
                .show();
        } else if (mPresenter != null) {
            // Switches to the chosen relation by its unit id and account id.
            mPresenter.changeRelation(selectedRelation.getUnitId(), selectedRelation.getAccountId());
        }
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component from the app component and this view, then injects this
        // activity.
        DaggerSelectOrgComponent.builder().appComponent(appComponent).view(this).build().inject(this);
    }

    @Override
    public void showError(String msg) {
        String loginType = SharedPrefs.getStringValue("yzgc_login_fast_type");
        // Only a stored fast type equal to yzgc_type_finger picks the finger dialog; an empty or
        // any other value gives face.
        String dialogType = (TextUtils.isEmpty(loginType) || !"yzgc_type_finger".equals(loginType))
                ? "face"
                : "finger";
        QuickLoginDialog dialog = new QuickLoginDialog(this, dialogType, msg, new QuickLoginDialog.Callback() {
            @Override
            public void onConfirm(String pwd, String s) {
                if (mPresenter != null) {
                    // Retries login with the two values the dialog returns and empty org and unit
                    // ids; cancel does nothing.
                    mPresenter.loginWithCredentials(pwd, s, "", "");
                }
            }

            @Override
            public void onCancel() {
            }
        });
        new XPopup.Builder(this)
                .asCustom(dialog)
                .show();
    }

    @Override
    public void showWarning(String pwd) {
        // Mode 2 stores the relation list and mode 1 the company list; mode 1 also saves the
        // chosen org and unit ids, which later screens read as the last selection.
        if (handleType == 2) {
            UserInfoStore.getInstance().setRelations(relations);
        } else if (handleType == 1) {
            UserInfoStore.getInstance().setCompanies(companies);
            SharedPrefs.putString(getApplication(), "cbsOrgId", selectedCompany.getOrgId());
            SharedPrefs.putString(getApplication(), "unitid", selectedCompany.getId());
            SharedPrefs.putBoolean(getApplication(), "isLogin", true);
        }
        ReportUploader.checkIn();
        LoginHelper.openHome(this);
        SharedPrefs.putBoolean(getApplication(), "isLogin", true);
        
        // 发送登录成功事件
        EventBus.getDefault().post(new EventMessage(null, 1192743));
        
        // Finishing after the post closes this screen even if it did not receive its own event.
        finish();
    }

    @Override
    public void showInfo(String type) {
        // Any type other than face gets the fingerprint texts; confirming goes to password login
        // and closes this screen.
        String title = "face".equals(type) ? "人脸登录失败" : "指纹登录失败";
        String content = "face".equals(type) ? "人脸登录失败，账号或密码不正确" : "指纹登录失败，账号或密码不正确";
        new XPopup.Builder(this)
                .asConfirm(title, content, "密码登录", null, new OnConfirmListener() {
                    @Override
                    public void onConfirm() {
                        AuthNavigator.navigateToLogin(SelectOrgActivity.this);
                        finish();
                    }
                }, null, true)
                .show();
    }

    @Override
    public void initData(Bundle bundle) {
        // Must run first, because handleType, companiesJson and userName are read below.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(R.id.toolbar)
                .barColor(R.color.white)
                .init();
        AppManager.getAppManager().addActivity(this);
        setTitle(getString(R.string.select_login_org));
        loginPassword = getIntent().getStringExtra("LOGIN_PWD");

        // A children extra means this screen was opened by the child click listener further down,
        // and the parent's name becomes the title.
        String companyJson = getIntent().getStringExtra("children");
        String originName = getIntent().getStringExtra("parentCompanyName");
        if (!TextUtils.isEmpty(originName)) {
            setTitle(originName);
        }

        relations = ListCopier.copyList(UserInfoStore.getInstance().getRelations());
        // Source order is the children JSON, then the companys JSON in mode 1, then a copy of the
        // stored companies; a null result from the first parse becomes an empty list.
        if (!TextUtils.isEmpty(companyJson)) {
            companies = JSON.parseArray(companyJson, LoginInfo.Company.class);
            if (companies == null) {
                companies = new ArrayList();
            }
        } else if (handleType == 1 && !TextUtils.isEmpty(companiesJson)) {
            companies = JSON.parseArray(companiesJson, LoginInfo.Company.class);
        } else {
            companies = ListCopier.copyList(UserInfoStore.getInstance().getCompanies());
        }
        if (handleType == 0) {
            handleType = getIntent().getIntExtra("handleType", 0);
        }

        if (TextUtils.isEmpty(userName)) {
            userName = SharedPrefs.getStringValue("username");
        }
        // The loop does not break, so the last flagged item wins; e.g. with the second and fourth
        // items flagged, the fourth is preselected.
        if (selectedCompany == null && companies != null && companies.size() > 0) {
            for (LoginInfo.Company it : (List<LoginInfo.Company>) companies) {
                if (it.isSelect()) {
                    selectedCompany = it;
                }
            }
        }

        rvList.setLayoutManager(new LinearLayoutManager(this));
        // True when no children extra was passed; nested screens always show the company list
        // whatever the mode.
        boolean isTopLevel = TextUtils.isEmpty(companyJson);

        // Relation mode needs more than one relation; with one or none, the company branch below
        // is tried instead.
        if (relations != null && relations.size() > 1 && handleType == 2) {
            relationAdapter = new RelationAdapter(R.layout.item_select_relations, relations);
            rvList.setAdapter(relationAdapter);
            // The last stored org and unit ids are given to the adapter's filter.
            String selectedOrgId = SharedPrefs.getStringValue("cbsOrgId");
            String selectedUnitId = SharedPrefs.getStringValue("unitid");
            relationAdapter.setSelectListener(item -> {
                selectedRelation = item;
                updateConfirmButton();
            });
            relationAdapter.setFilter(selectedUnitId, selectedOrgId);
            relationAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    // Clears the flag on every relation and sets it on the tapped one, then
                    // redraws the whole list so only one appears selected.
                    List<UserRelation> relationList = relationAdapter.getData();
                    for (UserRelation r : relationList) {
                        r.setSelect(false);
                    }
                    relationList.get(position).setSelect(true);
                    selectedRelation = relationList.get(position);
                    relationAdapter.notifyDataSetChanged();
                    updateConfirmButton();
                }
            });
        } else if (companies != null && !companies.isEmpty() && (handleType == 1 || handleType == 0 || !isTopLevel)) {
            List indentedList = buildIndentedList(companies);
            orgAdapter = new OrgListAdapter(R.layout.item_org, indentedList);
            rvList.setAdapter(orgAdapter);
            orgAdapter.setChildClickListener(parent -> {
                // Leaf children are already listed on this screen with indent 1 by
                // buildIndentedList, so only sub-organisations that have children of their own are
                // passed to the nested screen.
                if (parent.getChildren() == null || parent.getChildren().isEmpty()) {
                    return;
                }
                List filteredChildren = new ArrayList();
                for (LoginInfo.Company sub : parent.getChildren()) {
                    if (sub.getChildren() != null && !sub.getChildren().isEmpty()) {
                        filteredChildren.add(sub);
                    }
                }
                Intent intent = new Intent(SelectOrgActivity.this, SelectOrgActivity.class);
                intent.putExtra("children", JSON.toJSONString(filteredChildren));
                intent.putExtra("parentCompanyId", parent.getId());
                intent.putExtra("parentCompanyName", parent.getName());
                intent.putExtra("userName", userName);
                intent.putExtra("LOGIN_PWD", loginPassword);
                intent.putExtra("handleType", handleType);
                // The stored last ids go along so the nested screen highlights the same selection.
                intent.putExtra("lastSelectedOrgId", SharedPrefs.getStringValue("cbsOrgId"));
                intent.putExtra("lastSelectedUnitId", SharedPrefs.getStringValue("unitid"));
                startActivityForResult(intent, 1192737);
            });
            orgAdapter.setCompanySelectedListener(company -> {
                selectedCompany = company;
                updateConfirmButton();
            });
            // Ids passed from a parent screen take priority; otherwise the stored ones are used.
            String lastOrgId = getIntent().getStringExtra("lastSelectedOrgId");
            String selectedOrgId = TextUtils.isEmpty(lastOrgId)
                    ? SharedPrefs.getStringValue("cbsOrgId")
                    : lastOrgId;
            String lastUnitId = getIntent().getStringExtra("lastSelectedUnitId");
            String selectedUnitId = TextUtils.isEmpty(lastUnitId)
                    ? SharedPrefs.getStringValue("unitid")
                    : lastUnitId;
            orgAdapter.setFilter(selectedOrgId, selectedUnitId);
        }

        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invalid selections show a toast; otherwise mode 2 submits the relation and every
                // other mode submits the company.
                if (!isSelectionValid()) {
                    ToastUtils.showContentToast(getString(R.string.select_one_login_org));
                } else if (handleType == 2) {
                    submitRelation();
                } else {
                    submitCompany();
                }
            }
        });

        // Sets the initial state, which is enabled only when a company was preselected.
        updateConfirmButton();
    }

    /**
     * Only the type posted by showWarning closes this screen; other EventMessage types are
     * ignored. Because sticky is true, the last event sent with postSticky is also delivered on
     * registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1, sticky = true)
    public void onEventSelectOrgSuccess(EventMessage event) {
        if (event.getCode() == 1192743) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public int initView(Bundle bundle) {
        // The window is set up before the layout id is returned.
        UrlUtils.setupWindow(this);
        return R.layout.activity_select_org;
    }
}
