package app.presenter.factory;

import android.app.Application;

import com.brinovik.prevention.mvp.presenter.ToDoPresenter;
import com.brinovik.prevention.mvp.presenter.ToDoPresenterMembersInjector;

import app.mvp.view.TaskDetailView;
import app.mvp.view.TaskModel;

import dagger.internal.Factory;

import me.jessyan.rxerrorhandler.core.RxErrorHandler;

import javax.inject.Provider;

import com.jess.arms.integration.AppManager;

import com.jess.arms.http.imageloader.ImageLoader;

/**
 * Only providers are stored, so every presenter is built from scratch.
 */
public final class ToDoPresenterFactory implements Factory<ToDoPresenter> {
  private final Provider<TaskModel> modelProvider;

  private final Provider<TaskDetailView> repositoryProvider;

  private final Provider<RxErrorHandler> errorHandlerProvider;

  private final Provider<Application> applicationProvider;

  private final Provider<AppManager> appManagerProvider;

  private final Provider<ImageLoader> appConfigProvider;

  /**
   * Takes the providers as given. A null one leads to a NullPointerException only when get() calls
   * it.
   */
  public ToDoPresenterFactory(
      Provider<TaskModel> modelProvider,
      Provider<TaskDetailView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    this.modelProvider = modelProvider;
    this.repositoryProvider = repositoryProvider;
    this.errorHandlerProvider = errorHandlerProvider;
    this.applicationProvider = applicationProvider;
    this.appManagerProvider = appManagerProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Returns a new presenter every time, since newPresenter always uses new.
   */
  @Override
  public ToDoPresenter get() {
    // The constructor receives just the model and repository. The four values below come later and
    // cannot be used by it.
    ToDoPresenter instance = newPresenter(modelProvider.get(), repositoryProvider.get());
    // The four remaining providers are read and injected one by one: error handler, application,
    // app manager, image loader.
    ToDoPresenterMembersInjector.injectErrorHandler(instance,
        errorHandlerProvider.get());
    ToDoPresenterMembersInjector.injectApplication(instance, applicationProvider.get());
    ToDoPresenterMembersInjector.injectAppManager(instance, appManagerProvider.get());
    // appConfigProvider is where the ImageLoader comes from. If any provider throws before this,
    // the partly filled instance is dropped.
    ToDoPresenterMembersInjector.injectImageLoader(instance, appConfigProvider.get());
    return instance;
  }

  /**
   * Produces the same factory as calling the constructor with these arguments.
   */
  public static ToDoPresenterFactory create(
      Provider<TaskModel> modelProvider,
      Provider<TaskDetailView> repositoryProvider,
      Provider<RxErrorHandler> errorHandlerProvider,
      Provider<Application> applicationProvider,
      Provider<AppManager> appManagerProvider,
      Provider<ImageLoader> appConfigProvider) {
    return new ToDoPresenterFactory(
        modelProvider,
        repositoryProvider,
        errorHandlerProvider,
        applicationProvider,
        appManagerProvider,
        appConfigProvider);
  }

  public static ToDoPresenter newPresenter(TaskModel model, TaskDetailView repository) {
    return new ToDoPresenter(model, repository);
  }
}
