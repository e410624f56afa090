/*
 * Adapts SearchResultModule.provideSearchResultModel into a Factory<ZjVisitModel>: get() fetches a
 * SearchResultModel from modelProvider, passes it to the module method, and returns the
 * null-checked result.
 */
package com.brinovik.prevention.di.module;

import app.mvp.view.ZjVisitModel;
import com.brinovik.prevention.mvp.model.SearchResultModel;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Dagger uses this factory to get ZjVisitModel through SearchResultModule's provides
 * method.
 */
public final class SearchResultModule_ProvideSearchResultModelFactory
    implements Factory<ZjVisitModel> {
  private final SearchResultModule module;

  private final Provider<SearchResultModel> modelProvider;

  public SearchResultModule_ProvideSearchResultModelFactory(
      SearchResultModule module, Provider<SearchResultModel> modelProvider) {
    this.module = module;
    this.modelProvider = modelProvider;
  }

  @Override
  public ZjVisitModel get() {
    // modelProvider is queried on every call and nothing is stored here, so whether instances
    // repeat depends entirely on that provider.
    return provideSearchResultModel(module, modelProvider.get());
  }

  public static SearchResultModule_ProvideSearchResultModelFactory create(
      SearchResultModule module, Provider<SearchResultModel> modelProvider) {
    return new SearchResultModule_ProvideSearchResultModelFactory(module, modelProvider);
  }

  public static ZjVisitModel provideSearchResultModel(
      SearchResultModule instance, SearchResultModel model) {
    // Throws NullPointerException if the module method returns null; the static form serves
    // callers that already hold a SearchResultModel.
    return Preconditions.checkNotNullFromProvides(instance.provideSearchResultModel(model));
  }
}
