package com.brinovik.prevention.mvp.ui.activity;

import androidx.recyclerview.widget.RecyclerView;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.entity.Task;
import com.brinovik.prevention.mvp.presenter.ToDoPresenter;

import dagger.MembersInjector;

import java.util.List;

import javax.inject.Provider;

public final class ToDoActivity_MembersInjector implements MembersInjector<ToDoActivity> {
  private final Provider<ToDoPresenter> mPresenterProvider;

  private final Provider<List<Task.Record>> recordsProvider;

  private final Provider<RecyclerView.LayoutManager> layoutManagerProvider;

  public ToDoActivity_MembersInjector(Provider<ToDoPresenter> mPresenterProvider,
      Provider<List<Task.Record>> recordsProvider,
      Provider<RecyclerView.LayoutManager> layoutManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.recordsProvider = recordsProvider;
    this.layoutManagerProvider = layoutManagerProvider;
  }

  public static MembersInjector<ToDoActivity> create(Provider<ToDoPresenter> mPresenterProvider,
      Provider<List<Task.Record>> recordsProvider,
      Provider<RecyclerView.LayoutManager> layoutManagerProvider) {
    return new ToDoActivity_MembersInjector(mPresenterProvider, recordsProvider, layoutManagerProvider);
  }

  @Override
  public void injectMembers(ToDoActivity instance) {
    // Each provider is asked once, so the activity keeps the list instance returned at injection
    // time, and later changes the activity makes to items are made to that same list.
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectRecords(instance, recordsProvider.get());
    injectLayoutManager(instance, layoutManagerProvider.get());
  }

  public static void injectRecords(ToDoActivity instance, List<Task.Record> records) {
    // The provider's list is stored under the field name items.
    instance.items = records;
  }

  public static void injectLayoutManager(ToDoActivity instance,
      RecyclerView.LayoutManager layoutManager) {
    instance.layoutManager = layoutManager;
  }
}
