package com.brinovik.prevention.di.module;

import androidx.recyclerview.widget.RecyclerView;

import app.mvp.view.TaskDetailView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ToDoModule_ProvideLayoutManagerFactory implements Factory<RecyclerView.LayoutManager> {
  private final Provider<TaskDetailView> viewProvider;

  public ToDoModule_ProvideLayoutManagerFactory(Provider<TaskDetailView> viewProvider) {
    this.viewProvider = viewProvider;
  }

  @Override
  public RecyclerView.LayoutManager get() {
    // The view is fetched on every get; reuse within one activity comes from the component that
    // applies @ActivityScope around this factory.
    return provideLayoutManager(viewProvider.get());
  }

  public static ToDoModule_ProvideLayoutManagerFactory create(
      Provider<TaskDetailView> viewProvider) {
    return new ToDoModule_ProvideLayoutManagerFactory(viewProvider);
  }

  public static RecyclerView.LayoutManager provideLayoutManager(TaskDetailView view) {
    // Throws if the module returns null.
    return Preconditions.checkNotNullFromProvides(ToDoModule.provideLayoutManager(view));
  }
}
