/*
 * Shows search results in four tabs, each a SearchPageFragment paged by a ViewPager2 and kept in
 * step with a TabLayout. The keyword arrives through ARouter injection and fills the input field.
 * Every later edit or keyboard search action sends the text to the presenter's searchMenus.
 * Results come back in showTasks, which passes them on only when page 1 is showing. Each fragment
 * receives this activity through setPresenter, and the activity forwards search and visit saving
 * to the presenter when one is present.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.presenter.SearchResultPresenter;
import com.brinovik.prevention.mvp.ui.adapter.SearchResAdapter;
import com.brinovik.prevention.mvp.ui.fragment.SearchPageFragment;

import java.util.ArrayList;
import java.util.List;

import com.jess.arms.di.component.AppComponent;

import app.di.DaggerSearchResultComponent;

import com.brinovik.prevention.di.module.SearchResultModule;

import app.mvp.view.TaskListView;

import com.brinovik.prevention.mvp.ui.fragment.SearchPage;

import com.alibaba.android.arouter.launcher.ARouter;

import app.base.LogHelper;

/**
 * 搜索结果页，各标签页用SearchPageFragment展示
 */
@Route(path = "/app/SearchResultActivity")
public class SearchResultActivity extends BaseActivity<SearchResultPresenter> implements TaskListView, SearchPage {
    @BindView(R.id.viewPager2)
    ViewPager2 viewPager2;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    private List pageList = new ArrayList<>();
    /**
     * Four titles, with one page and one tab per entry in the same order, so tab i shows page i.
     */
    private String[] tabTitles;
    private SearchResAdapter pagerAdapter;
    @BindView(R.id.ed_search_input)
    EditText ed_search_input;
    @BindView(R.id.tx_cancel)
    TextView tx_cancel;
    @BindView(R.id.clearSearch)
    TextView clearSearch;
    @Autowired
    String keyWord;

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_search_result;
    }

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerSearchResultComponent.newBuilder()
                .appComponent(appComponent)
                .searchResultModule(new SearchResultModule(this))
                .build()
                .inject(this);
    }

    /**
     * mPresenter may be null here, so each call to it is guarded.
     */
    @Override
    public void saveZjVisit(HomeMenuBean menuBean) {
        if( mPresenter != null)
            mPresenter.saveVisitRecord( menuBean);
    }

    /**
     * Only logs that the recent visit was saved; no progress view is hidden here.
     */
    @Override
    public void hideLoading() {
        LogHelper.info( TAG, "保存最近访问成功！");
    }

    /**
     * Only page 1 receives results; on any other page the list is dropped, so on page 0 nothing is
     * shown. The cast assumes each adapter fragment is a SearchPageFragment, as initData adds only
     * those.
     */
    @Override
    public void showTasks(List taskList) {
        int curentPage = viewPager2.getCurrentItem();
        SearchPageFragment pageFragment = (SearchPageFragment)pagerAdapter.getFragments().get(curentPage);
        if( curentPage == 1)
            pageFragment.showMenus( taskList);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .barColor(R.color.white)
                .init();
        // Injection must come before initListeners, which reads keyWord.
        ARouter.getInstance().inject(this);
        tabTitles = new String[]{getString( R.string.comprehensive),
                getString( R.string.application),
                getString( R.string.workflow),
                getString( R.string.article)};
        initListeners();
        // Set explicitly because initListeners fills the field before its TextWatcher is attached,
        // so that watcher did not run for the initial keyword.
        if( TextUtils.isEmpty( ed_search_input.getText().toString())){
            clearSearch.setVisibility( View.GONE);
        }else{
            clearSearch.setVisibility( View.VISIBLE);
        }
        pagerAdapter = new SearchResAdapter(this);
        for( int i=0;i<tabTitles.length;i++){
            SearchPageFragment pageFragment = new SearchPageFragment();
            // Gives the fragment this activity as its SearchPage.
            pageFragment.setPresenter( this);
            pagerAdapter.addFragment(pageFragment);
            tabLayout.addTab(tabLayout.newTab().setText(tabTitles[i]));
        }

        // Tab and pager listeners mirror each other; when the pager selects a tab that is already
        // selected, TabLayout reports a reselect, which is ignored.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager2.setCurrentItem( tab.getPosition());
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager2.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabLayout.selectTab(tabLayout.getTabAt(position));
            }
        });
        //预加载多长个页面
        viewPager2.setOffscreenPageLimit(1);
        //设置适配器
        viewPager2.setAdapter(pagerAdapter);
        // Opens on page 1 without animation; this is the only page showTasks fills.
        viewPager2.setCurrentItem(1,false);
    }

    /**
     * Runs the same search as typing, on the current field text; nothing happens while no
     * presenter is set.
     */
    @Override
    public void search() {
        if( mPresenter != null){
            mPresenter.searchMenus( ed_search_input.getText().toString());
        }
    }

    private void initListeners(){
        ed_search_input.setText( keyWord);
        // Puts the cursor after the keyword. This reads its length, so keyWord must be set by the
        // route when this runs.
        ed_search_input.setSelection( keyWord.length());
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());

        ed_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search key is consumed by returning true; other actions return
                // false and get default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if( mPresenter!=null){
                        ((SearchResultPresenter)mPresenter).searchMenus(ed_search_input.getText().toString());
                    }
                    return true;
                }
                return false;
            }
        });

        ed_search_input.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }
            // Every edit searches again with the whole text, including an empty string after
            // clearing, and shows the clear button only while text is present.
            @Override public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty( s.toString())) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.GONE);
                }
                if( mPresenter != null){
                    ((SearchResultPresenter)mPresenter).searchMenus( s.toString());
                }
            }
        });
        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher above, which hides this button and searches
                // with an empty string.
                ed_search_input.setText("");
            }
        });

        tx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
