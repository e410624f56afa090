/*
 * Drives a search screen: history tags from the presenter fill one flow layout, recommended
 * keywords fill another, and the text field hands searches to the presenter. Pressing search
 * stores the keyword with mPresenter.addRecord and then calls buildSearchRequest. The view
 * callbacks reload the history from mPresenter.getAllTags, and showLoading then routes the typed
 * text either to a web page or to the results screen. historyTags is shared by the adapter, the
 * click and long-click handlers and the reload code. initData runs setupTagFlows before
 * bindListeners, since several handlers and the reload use historyAdapter.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;
import com.brinovik.commonsdk.bean.SearchTag;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.commonsdk.view.widget.tag.FlowLayout;
import com.brinovik.commonsdk.view.widget.tag.TagAdapter;
import com.brinovik.commonsdk.view.widget.tag.TagFlowLayout;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.SearchPresenter;

import java.util.ArrayList;
import java.util.List;

import app.di.DaggerSearchComponent;

import app.mvp.view.SplashView;

import com.jess.arms.di.component.AppComponent;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lxj.xpopup.XPopup;

import com.lxj.xpopup.interfaces.OnConfirmListener;

@Route(path = "/app/SearchActivity")
public class SearchActivity extends MyBaseActivity<SearchPresenter> implements SplashView {

    @BindView(R.id.ed_search_input)
    EditText ed_search_input;
    @BindView(R.id.tx_cancel)
    TextView tx_cancel;
    @BindView(R.id.moreArrow)
    TextView moreArrow;
    @BindView(R.id.clearSearch)
    TextView clearSearch;
    @BindView(R.id.clearAllRecords)
    LinearLayout clearAllRecords;
    @BindView(R.id.ll_zuijin)
    LinearLayout ll_zuijin;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.recomendFlowLayout)
    TagFlowLayout recomendFlowLayout;
    /**
     * Created in setupTagFlows and null until then, so hideLoading and the more-arrow handler
     * depend on that setup having run.
     */
    private TagAdapter historyAdapter;
    private final int historyLimit = 10;
    private List<SearchTag> historyTags = new ArrayList<>(); // 历史搜索 标签

    private TagAdapter recommendAdapter;
    private List<String> recommendKeywords = new ArrayList<>(); // 推荐关键词


    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        // Builds the Dagger component with this activity as the view and injects it, so injected
        // members are usable only after this call.
        DaggerSearchComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the top-in/top-out animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.anim_top_in, R.anim.anim_top_out);
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.app_activity_search;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 沉浸式初始化
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .statusBarView(R.id.head)
                .barColor(R.color.whites)
                .init();
        ARouter.getInstance().inject(this);
        // The tag layouts and adapters are built first, so every listener bound next finds them
        // ready.
        setupTagFlows();
        bindListeners();

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupTagFlows() {

        // The history list is refilled in place: cleared, then loaded from the presenter. The
        // clear-all row shows only if at least one tag came back.
        historyTags.clear();
        historyTags.addAll(mPresenter.getAllTags());
        updateClearAllVisibility(historyTags);
        historyAdapter = new TagAdapter<SearchTag>(historyTags) {

            @Override
            public View getView(FlowLayout parent, int position, SearchTag tag) {
                // Inflated against tagFlowLayout for its layout params but not attached to it, so
                // each tag gets a fresh, detached TextView.
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.item_tag_textview, tagFlowLayout, false);
                tv.setText(tag.getKeyword());
                return tv;
            }
        };

        tagFlowLayout.setAdapter(historyAdapter);

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                ed_search_input.setText("");
                // A history tag puts its keyword in the field with the cursor at the end and opens
                // the results screen at once, passing it as keyWord. It does not call addRecord.
                ed_search_input.setText(historyTags.get(position).getKeyword());
                ed_search_input.setSelection(ed_search_input.length());
                ARouter.getInstance().build("/app/SearchResultActivity")
                        .withString("keyWord", ed_search_input.getText().toString())
                        .navigation();
            }
        });

        recommendKeywords.clear();
        recommendAdapter = new TagAdapter<String>(recommendKeywords) {

            @Override
            public View getView(FlowLayout parent, int position, String keyWord) {
                TextView tv = (TextView) LayoutInflater.from(SearchActivity.this)
                        .inflate(R.layout.item_tag_recommend, recomendFlowLayout, false);
                tv.setText(keyWord);
                return tv;
            }
        };

        recomendFlowLayout.setAdapter(recommendAdapter);
        recomendFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public void onTagClick(View view, int position, FlowLayout parent) {
                ed_search_input.setText("");
                // A recommended tag only fills the field and opens nothing, unlike a history tag,
                // so the user still has to press search.
                ed_search_input.setText(recommendKeywords.get(position));
                ed_search_input.setSelection(ed_search_input.length());
            }
        });

    }

    private void bindListeners() {

        tx_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        tagFlowLayout.setOnLongClickListener(new TagFlowLayout.OnLongClickListener() {
            @Override
            public void onLongClick(View view, int position) {
                // Deletion asks first, and the dialog ignores back and outside taps, so the user
                // must answer it. The keyword is read from historyTags at the pressed position
                // only when the user confirms.
                SearchActivity activity = SearchActivity.this;
                new XPopup.Builder(activity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(getString(R.string.app_confirm),
                                getString(R.string.app_confimDelOne),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        mPresenter.deleteRecord(historyTags.get(position).getKeyword());
                                    }
                                }).show();
            }
        });


        tagFlowLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Layout callbacks can still arrive after unbind has set tagFlowLayout to
                        // null, and this check stops them from using it.
                        if (tagFlowLayout == null) {
                            return;
                        }

                        boolean isOverFlow = tagFlowLayout.isOverFlow();
                        // The arrow shows only while the layout is in limited mode and its tags
                        // overflow. For example, after the arrow is tapped isLimit is false, so
                        // the arrow hides even if the tags still overflow.
                        if (tagFlowLayout.isLimit() && isOverFlow) {
                            moreArrow.setVisibility(View.VISIBLE);
                        } else {
                            moreArrow.setVisibility(View.GONE);
                        }
                    }
                }
        );


        moreArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Turning the limit off and redrawing lets every history tag show, and the next
                // layout pass then hides the arrow.
                tagFlowLayout.setLimit(false);
                historyAdapter.notifyDataChanged();
            }
        });


        clearAllRecords.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity activity = SearchActivity.this;
                new XPopup.Builder(activity)
                        .dismissOnBackPressed(false)
                        .dismissOnTouchOutside(false)
                        .asConfirm(getString(R.string.app_confirm),
                                getString(R.string.app_confimAll),
                                new OnConfirmListener() {
                                    @Override
                                    public void onConfirm() {
                                        // The limit is switched back on before the records are
                                        // deleted, so history added later starts out limited
                                        // again.
                                        tagFlowLayout.setLimit(true);
                                        mPresenter.deleteAllRecords();
                                    }
                                }).show();
            }
        });

        // The field gets focus at once so the user can start typing.
        ed_search_input.requestFocus();
        ed_search_input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // For example, typing "a" shows the clear button and deleting back to an empty
                // field hides it.
                if (!TextUtils.isEmpty(s.toString())) {
                    clearSearch.setVisibility(View.VISIBLE);
                } else {
                    clearSearch.setVisibility(View.GONE);
                }
            }
        });
        ed_search_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. It returns true even for an empty field,
                // where nothing is recorded or requested, while other actions return false and get
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    final String keyWord = SearchActivity.this.ed_search_input.getText().toString();
                    if (!TextUtils.isEmpty(keyWord)) {
                        // The keyword is stored before the request is built, so any later history
                        // reload already includes it.
                        mPresenter.addRecord(keyWord);
                        mPresenter.buildSearchRequest();
                    }
                    return true;
                }
                return false;
            }
        });

        clearSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field also fires afterTextChanged, which hides this clear button.
                SearchActivity.this.ed_search_input.setText("");
            }
        });
    }


    private void updateClearAllVisibility(List<SearchTag> historyTags) {
        // A null or empty list hides the clear-all row, and one or more tags show it.
        if (historyTags != null && historyTags.size() > 0) {
            clearAllRecords.setVisibility(View.VISIBLE);
        } else {
            clearAllRecords.setVisibility(View.GONE);
        }

    }

    public void onViewClicked(View view) {

    }

    // Refreshes the history, then opens the typed URL or the search results
    @Override
    public void showLoading() {
        // Calling hideLoading first reloads the history, so the list is current before this screen
        // navigates away.
        hideLoading();

        String searchInput = ed_search_input.getText().toString();
        if (TextUtils.isEmpty(searchInput)) {
            return;
        }
        // The prefix test is case-sensitive and also matches text starting with https, which opens
        // WebFormActivity with it as url. A capitalised HTTP prefix, or plain text such as flu,
        // goes to SearchResultActivity as keyWord instead.
        if (searchInput.startsWith("http")) {
            ARouter.getInstance().build("/web/WebFormActivity")
                    .withString("url", searchInput)
                    .navigation();
        } else {
            ARouter.getInstance().build("/app/SearchResultActivity")
                    .withString("keyWord", searchInput)
                    .navigation();
        }
    }

    @Override
    public void hideLoading() {

        // Refills historyTags in place, redraws the adapter and updates the clear-all row, so one
        // call brings both up to date.
        historyTags.clear();
        historyTags.addAll(mPresenter.getAllTags());
        historyAdapter.notifyDataChanged();
        updateClearAllVisibility(historyTags);
    }
}
