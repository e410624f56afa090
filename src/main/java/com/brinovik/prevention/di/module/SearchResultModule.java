/*
 * Dagger module that gives the presenter the search-result screen's TaskListView and a
 * SearchResultModel as its ZjVisitModel, each provided once per activity scope.
 */
package com.brinovik.prevention.di.module;

import com.jess.arms.di.scope.ActivityScope;
import app.mvp.view.TaskListView;
import app.mvp.view.ZjVisitModel;
import com.brinovik.prevention.mvp.model.SearchResultModel;

import dagger.Provides;

/**
 * Contract and module manager of SearchResult
 */
@dagger.Module
public class SearchResultModule {
    private TaskListView view;

    /**
     * 构建SearchResultModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
     *
     * @param view
     */
    public SearchResultModule(TaskListView view) {
        this.view = view;
    }

    @ActivityScope
    @Provides
    TaskListView provideSearchResultView() {
        return this.view;
    }

    /**
     * Dagger supplies the SearchResultModel argument itself and hands it out under the
     * ZjVisitModel type.
     */
    @ActivityScope
    @Provides
    ZjVisitModel provideSearchResultModel(SearchResultModel model) {
        return model;
    }
}
