/*
 * Wraps the module's provideSearchResultView as a Factory<TaskListView>; create() and the
 * constructor just store the module, and each get() calls back into it.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.TaskListView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger uses this factory to get TaskListView from a SearchResultModule.
 */
public final class SearchResultModule_ProvideSearchResultViewFactory
    implements Factory<TaskListView> {
  private final SearchResultModule module;

  public SearchResultModule_ProvideSearchResultViewFactory(SearchResultModule module) {
    this.module = module;
  }

  @Override
  public TaskListView get() {
    return provideSearchResultView(module);
  }

  public static SearchResultModule_ProvideSearchResultViewFactory create(
      SearchResultModule module) {
    return new SearchResultModule_ProvideSearchResultViewFactory(module);
  }

  public static TaskListView provideSearchResultView(SearchResultModule instance) {
    // A null view from the module becomes a NullPointerException here, so injection fails instead
    // of passing null along.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchResultView());
  }
}
