/*
 * Maps SearchContract.Model to SearchModel, so injecting the contract's model yields a
 * Dagger-built SearchModel.
 */
package com.brinovik.prevention.di.module;

import com.brinovik.prevention.mvp.contract.SearchContract;
import com.brinovik.prevention.mvp.model.SearchModel;

import dagger.Binds;

@dagger.Module
public abstract class SearchModule {
    @Binds
    abstract SearchContract.Model bindSearchModel(SearchModel model);
}
