/*
 * Shows a grid of menu entries and lets the user drill down through them. A presenter set through
 * setPresenter supplies results by calling showMenus, which refills the one list the adapter was
 * built on; a search starts once the view exists and the fragment is visible. Tapping an entry
 * that has children replaces the grid with its children from MenuManager's cached menus. Tapping a
 * leaf opens it through MenuNavigator, reports it to ReportUploader and may record it as a recent
 * visit on a background thread.
 */
package com.brinovik.prevention.mvp.ui.fragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.HomeMenuBean;
import com.brinovik.prevention.mvp.ui.adapter.ModuleAdapter;

import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;


import app.core.MenuManager;
import app.core.ReportUploader;

import app.base.UrlUtils;
import app.base.SharedPrefs;

import app.web.MenuNavigator;

public class SearchPageFragment extends Fragment {

  @BindView(R.id.menus_recycler_view)
  RecyclerView menusRecyclerView;

  @BindView(R.id.no_data_view)
  View noDataView;

  private Unbinder unbinder;
  /**
   * The adapter holds this exact list instance, so it is only cleared and refilled, never
   * reassigned.
   */
  private List menus = new ArrayList();
  private ModuleAdapter moduleAdapter;
  private SearchPage presenter;
  /**
   * Set only after initMenus, so a visibility change that arrives before the views exist does not
   * start a search.
   */
  private boolean viewCreated;

  /**
   * Returns the cached menus whose parentId equals id, in cache order; an id with no children
   * gives an empty list, which showMenus turns into the no-data view.
   */
  private List getChildMenus(final String id) {
    final List list = new ArrayList<HomeMenuBean>();
    for (final HomeMenuBean menu : MenuManager.getInstance().getCachedMenus()) {
      if (id.equals(menu.getParentId())) {
        list.add(menu);
      }
    }
    return list;
  }

  // Walks up the parent chain, prefixing each ancestor's code to the path.
  private String buildMenuPath(String path, final String parentId) {
    final List<HomeMenuBean> menus = MenuManager.getInstance().getCachedMenus();
    // An entry with an empty id is compared as "", and a null parentId never matches, which ends
    // the chain. Ancestors with an empty code add nothing to the path. Example: code "c" with a
    // parent of code "b", whose own parent has code "a" and no parentId, gives "b/c", then
    // "a/b/c", then "/a/b/c". An unknown parentId gives "/c".
    final Optional<HomeMenuBean> data = menus.stream().filter(m -> (TextUtils.isEmpty(m.getId()) ? ("") : (m.getId())).equals(parentId)).findFirst();
    if (data.isPresent()) {
      final HomeMenuBean menu = data.get();
      if (!TextUtils.isEmpty(menu.getCode())) {
        path = menu.getCode() + "/" + path;
      }
      if (!TextUtils.isEmpty(menu.getParentId())) {
        return buildMenuPath(path, menu.getParentId());
      }
      return "/" + path;
    } else {
      return "/" + path;
    }
  }

  private void initMenus() {
    // The grid starts hidden behind the no-data view until showMenus receives a non-empty list.
    menusRecyclerView.setVisibility(View.GONE);
    noDataView.setVisibility(View.VISIBLE);
    final FragmentActivity activity = getActivity();
    // Eight columns in landscape and four otherwise; onConfigurationChanged applies the same rule
    // on rotation.
    final GridLayoutManager manager = new GridLayoutManager(activity,
        getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 8 : 4);
    menusRecyclerView.setLayoutManager(manager);
    moduleAdapter = new ModuleAdapter(activity, R.layout.list_item_module, menus);
    moduleAdapter.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
        final HomeMenuBean menu = (HomeMenuBean) menus.get(position);
        if (menu == null) {
          return;
        }
        final String baseUrl = SharedPrefs.getString(activity, "base_url");
        // With no stored base_url, or when MenuManager recognises the menu's own path, that path
        // is used as it is; otherwise the path is rebuilt from the codes of the menu and its
        // ancestors.
        if (UrlUtils.isEmpty(baseUrl) || MenuManager.getInstance().isMenuPath(menu.getPath())) {
          if (menu.isHasChild()) {
            showMenus(getChildMenus(menu.getId()));
          } else {
            final String path = menu.getPath();
            MenuNavigator.open(activity, menu.getId(), path);
            ReportUploader.addMenu(menu.getName(), menu.getId());
            // In this branch only menus of type hse_menu are recorded as recent; in the other
            // branch every opened leaf is recorded.
            if ("hse_menu".equals(menu.getMenuType())) {
              recordRecentMenu(menu);
            }
          }
        } else {
          if (menu.isHasChild()) {
            showMenus(getChildMenus(menu.getId()));
          } else {
            final String path = buildMenuPath(menu.getCode(), menu.getParentId());
            MenuNavigator.open(activity, menu.getId(), path);
            ReportUploader.addMenu(menu.getName(), menu.getId());
            recordRecentMenu(menu);
          }
        }
      }
    });
    menusRecyclerView.setAdapter(moduleAdapter);
  }

  private void recordRecentMenu(final HomeMenuBean menu) {
    // Nothing is recorded when no list is stored under this key, or when the stored list already
    // contains an equal menu.
    final List zjMenuList = (List) SharedPrefs.getObject("zj_menu_json");
    if (zjMenuList != null && !zjMenuList.contains(menu)) {
      new Thread(new Runnable() {
        @Override
        public void run() {
          // The presenter field is read when the new thread runs, so it may differ from the one
          // set when the thread started; a null presenter is skipped.
          if (presenter != null) {
            presenter.saveZjVisit(menu);
          }
        }
      }).start();
    }
  }

  @Override
  public void onConfigurationChanged(final Configuration newConfig) {
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      final GridLayoutManager manager = new GridLayoutManager(getActivity(), 8);
      menusRecyclerView.setLayoutManager(manager);
    } else {
      final GridLayoutManager manager = new GridLayoutManager(getActivity(), 4);
      menusRecyclerView.setLayoutManager(manager);
    }
    super.onConfigurationChanged(newConfig);
  }

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    final View rootView = inflater.inflate(R.layout.fragment_search_page, container, false);
    this.unbinder = ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    this.unbinder.unbind();
  }

  @Override
  public void onViewCreated(final View view, final Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    initMenus();
    viewCreated = true;
    // Covers a fragment that is already visible when its view appears; setMenuVisibility covers
    // one that becomes visible later.
    if (isVisible() && presenter != null) {
      presenter.search();
    }
  }

  public void showMenus(final List list) {
    // A null list leaves the current items unchanged; an empty one shows the no-data view.
    if (moduleAdapter == null || list == null) {
      return;
    }
    // Visibility is chosen from the new list before its items replace the old ones.
    menusRecyclerView.setVisibility(list.isEmpty() ? View.GONE : View.VISIBLE);
    noDataView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
    menus.clear();
    menus.addAll(list);
    moduleAdapter.notifyDataSetChanged();
  }

  public void setPresenter(final SearchPage presenter) {
    this.presenter = presenter;
  }

  @Override
  public void setMenuVisibility(final boolean menuVisible) {
    super.setMenuVisibility(menuVisible);
    if (menuVisible && viewCreated && presenter != null) {
      presenter.search();
    }
  }
}
