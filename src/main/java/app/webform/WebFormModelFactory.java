/*
 * Dependency factory that assembles a WebFormModel. Each get builds a new model from the
 * repository manager, then sets its Gson and Application through the members injector. All three
 * providers are queried on every call, in that order.
 */
package app.webform;

import android.app.Application;

import com.google.gson.Gson;
import com.brinovik.module_hybird.mvp.model.WebFormModel;
import com.brinovik.module_hybird.mvp.model.WebFormModel_MembersInjector;

import dagger.internal.Factory;
import javax.inject.Provider;
import com.jess.arms.integration.IRepositoryManager;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WebFormModelFactory implements Factory<WebFormModel> {
  private final Provider<IRepositoryManager> repositoryProvider;

  private final Provider<Gson> gsonProvider;

  private final Provider<Application> applicationProvider;

  public WebFormModelFactory(Provider<IRepositoryManager> repositoryProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WebFormModel get() {
    WebFormModel instance = provideWebFormModel(repositoryProvider.get());
    WebFormModel_MembersInjector.setGson(instance, gsonProvider.get());
    WebFormModel_MembersInjector.setApplication(instance, applicationProvider.get());
    return instance;
  }

  public static WebFormModelFactory create(Provider<IRepositoryManager> repositoryProvider,
      Provider<Gson> gsonProvider, Provider<Application> applicationProvider) {
    return new WebFormModelFactory(repositoryProvider, gsonProvider, applicationProvider);
  }

  // Builds the model from the repository alone, so a caller who uses this directly gets a model
  // with no Gson or Application set.
  public static WebFormModel provideWebFormModel(IRepositoryManager repository) {
    return new WebFormModel(repository);
  }
}
