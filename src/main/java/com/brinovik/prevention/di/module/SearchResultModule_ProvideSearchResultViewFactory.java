package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.SearchResultContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Dagger uses this factory to get SearchResultContract.View from a SearchResultModule.
 */
public final class SearchResultModule_ProvideSearchResultViewFactory
    implements Factory<SearchResultContract.View> {
  private final SearchResultModule module;

  public SearchResultModule_ProvideSearchResultViewFactory(SearchResultModule module) {
    this.module = module;
  }

  @Override
  public SearchResultContract.View get() {
    return provideSearchResultView(module);
  }

  public static SearchResultModule_ProvideSearchResultViewFactory create(
      SearchResultModule module) {
    return new SearchResultModule_ProvideSearchResultViewFactory(module);
  }

  public static SearchResultContract.View provideSearchResultView(SearchResultModule instance) {
    // Throws NullPointerException if provideSearchResultView returns null.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchResultView());
  }
}
