/*
 * Injects dependencies into a MessageDocumentActivity after it is created. The presenter goes
 * through the shared BaseActivity_MembersInjector helper, and the error handler, Application,
 * image loader and app manager go through static methods here that assign the activity's fields
 * directly. injectMembers queries each of the five providers once per call, in a fixed order.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.app.Application;

import com.jess.arms.base.BaseActivity_MembersInjector;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.brinovik.prevention.mvp.presenter.MessageDocumentPresenter;

import dagger.MembersInjector;

import javax.inject.Provider;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

public final class MessageDocumentActivity_MembersInjector implements MembersInjector<MessageDocumentActivity> {
  private final Provider<MessageDocumentPresenter> mPresenterProvider;

  private final Provider<RxErrorHandler> mErrorHandlerProvider;

  private final Provider<Application> mApplicationProvider;

  private final Provider<ImageLoader> mImageLoaderProvider;

  private final Provider<AppManager> mAppManagerProvider;

  public MessageDocumentActivity_MembersInjector(
      Provider<MessageDocumentPresenter> mPresenterProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    this.mPresenterProvider = mPresenterProvider;
    this.mErrorHandlerProvider = mErrorHandlerProvider;
    this.mApplicationProvider = mApplicationProvider;
    this.mImageLoaderProvider = mImageLoaderProvider;
    this.mAppManagerProvider = mAppManagerProvider;
  }

  public static MembersInjector<MessageDocumentActivity> create(
      Provider<MessageDocumentPresenter> mPresenterProvider,
      Provider<RxErrorHandler> mErrorHandlerProvider, Provider<Application> mApplicationProvider,
      Provider<ImageLoader> mImageLoaderProvider, Provider<AppManager> mAppManagerProvider) {
    return new MessageDocumentActivity_MembersInjector(mPresenterProvider, mErrorHandlerProvider, mApplicationProvider, mImageLoaderProvider, mAppManagerProvider);
  }

  /**
   * Because fields are assigned directly, the activity's target fields cannot be private, and
   * renaming one of them breaks the matching static method below.
   */
  @Override
  public void injectMembers(MessageDocumentActivity instance) {
    BaseActivity_MembersInjector.injectMPresenter(instance, mPresenterProvider.get());
    injectMErrorHandler(instance, mErrorHandlerProvider.get());
    injectMApplication(instance, mApplicationProvider.get());
    injectMImageLoader(instance, mImageLoaderProvider.get());
    injectMAppManager(instance, mAppManagerProvider.get());
  }

  /**
   * The static inject methods can also be called without an injector, for example from a test, to
   * set one field on an existing activity.
   */
  public static void injectMErrorHandler(MessageDocumentActivity instance,
      RxErrorHandler mErrorHandler) {
    instance.errorHandler = mErrorHandler;
  }

  public static void injectMApplication(MessageDocumentActivity instance, Application mApplication) {
    instance.application = mApplication;
  }

  public static void injectMImageLoader(MessageDocumentActivity instance,
      ImageLoader mImageLoader) {
    instance.imageLoader = mImageLoader;
  }

  public static void injectMAppManager(MessageDocumentActivity instance, AppManager mAppManager) {
    // The AppManager is written to the field named appComponent, not to a field named after the
    // manager.
    instance.appComponent = mAppManager;
  }
}
