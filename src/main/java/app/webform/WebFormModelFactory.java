package app.webform;

import android.app.Application;

import com.google.gson.d;
import com.brinovik.module_hybird.mvp.model.WebFormModel;
import com.brinovik.module_hybird.mvp.model.WebFormModel_MembersInjector;

import app.di.Factory;
import app.di.Provider;
import app.settings.AppSettings;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class WebFormModelFactory implements Factory<WebFormModel> {
  private final Provider<AppSettings> repositoryProvider;

  private final Provider<d> gsonProvider;

  private final Provider<Application> applicationProvider;

  public WebFormModelFactory(Provider<AppSettings> repositoryProvider,
      Provider<d> gsonProvider, Provider<Application> applicationProvider) {
    this.repositoryProvider = repositoryProvider;
    this.gsonProvider = gsonProvider;
    this.applicationProvider = applicationProvider;
  }

  @Override
  public WebFormModel get() {
    // The constructor receives only the repository. Gson and Application are injected afterwards,
    // so WebFormModel's constructor cannot use them yet.
    WebFormModel instance = provideWebFormModel(repositoryProvider.get());
    WebFormModel_MembersInjector.injectGson(instance, gsonProvider.get());
    WebFormModel_MembersInjector.injectApplication(instance, applicationProvider.get());
    return instance;
  }

  public static WebFormModelFactory create(Provider<AppSettings> repositoryProvider,
      Provider<d> gsonProvider, Provider<Application> applicationProvider) {
    return new WebFormModelFactory(repositoryProvider, gsonProvider, applicationProvider);
  }

  public static WebFormModel provideWebFormModel(AppSettings repository) {
    return new WebFormModel(repository);
  }
}
