/*
 * Builds the object graph for SearchActivity: the builder collects a SplashView and the parent
 * AppComponent, the constructor wires every provider in initialize, and inject hands the activity
 * its presenter. Six small provider classes each ask the parent component again on every get and
 * throw if it yields null. The model and presenter are wrapped in DoubleCheck, so one component
 * instance creates at most one of each, on first use. Calls go builder(), view(...),
 * appComponent(...), build(), then inject(...).
 */
package app.di;

import android.app.Application;

import app.mvp.view.SplashView;
import app.presenter.factory.SearchPresenterFactory;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.SearchModel_Factory;
import com.brinovik.prevention.mvp.presenter.SearchPresenter;
import com.brinovik.prevention.mvp.ui.activity.SearchActivity;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.di.component.AppComponent;
import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

/**
 * Per-activity graph for SearchActivity. The SplashView comes from the builder, and everything
 * else comes from appComponent.
 */
public final class DaggerSearchComponent implements SearchComponent {
	/**
	 * Untyped providers, each assigned once in initialize; the factories capture them there, and
	 * injection reads presenterProvider later.
	 */
	private Provider repositoryManagerProvider;
	private Provider gsonProvider;
	private Provider applicationProvider;
	private Provider modelProvider;
	private Provider moduleProvider;
	private Provider errorHandlerProvider;
	private Provider imageLoaderProvider;
	private Provider appManagerProvider;
	private Provider presenterProvider;

	/**
	 * The constructor is private, so builder() is the only way in.
	 */
	private DaggerSearchComponent(AppComponent appComponentParam, SplashView splashViewParam) {
		this.initialize(appComponentParam, splashViewParam);
	}

	/**
	 * Each call returns a fresh Builder, so separate components share only what appComponent
	 * itself hands out.
	 */
	public static SearchComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters. Factory calls take the fields' values at call time, so a provider used before
	 * assignment is null.
	 */
	private void initialize(final AppComponent appComponentParam, final SplashView splashViewParam) {
		// These providers keep only a reference to the parent; nothing is fetched from it until a
		// get call.
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// The model needs the three providers assigned just above.
		this.modelProvider =
				DoubleCheck.provider(
						SearchModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		// The builder has already rejected a null view, so this factory always holds an instance
		// and returns that same one on every get.
		this.moduleProvider = InstanceFactory.create(splashViewParam);
		// These three providers feed only the presenter factory below.
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// The presenter must come after modelProvider and moduleProvider, and it shares
		// applicationProvider with the model.
		this.presenterProvider =
				DoubleCheck.provider(
						SearchPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, appManagerProvider, imageLoaderProvider));
	}

	/**
	 * The first get creates the model and then the presenter; later inject calls on the same
	 * component receive that same presenter instance.
	 */
	private SearchActivity injectSearchActivity(SearchActivity instance) {
		// The cast throws ClassCastException for any other presenter type.
		BaseActivity_MembersInjector.injectMPresenter(instance, (SearchPresenter) presenterProvider.get());
		return instance;
	}

	@Override
	public void inject(SearchActivity activity) {
		injectSearchActivity(activity);
	}

	private static final class Builder implements SearchComponent.Builder {
		/**
		 * Both fields stay null until their setter runs; build rejects either one left unset.
		 */
		private SplashView module;
		private AppComponent appComponent;

		@Override
		public SearchComponent build() {
			// The constructor takes appComponent first, then the view.
			Preconditions.checkBuilderRequirement(module, SplashView.class);
			// A missing value throws IllegalStateException here, before any provider exists; the
			// view is checked before appComponent.
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new DaggerSearchComponent(appComponent, module);
		}

		@Override
		public Builder view(SplashView module) {
			// A null argument throws NullPointerException at once instead of at build time;
			// calling view twice keeps the last value.
			this.module = Preconditions.checkNotNull(module);
			return this;
		}

		@Override
		public Builder appComponent(AppComponent component) {
			// Same rule as view: null throws at once, and the last call wins.
			this.appComponent = Preconditions.checkNotNull(component);
			return this;
		}
	}

	/**
	 * Holds only the parent component and asks it again on each get().
	 */
	private static class RepositoryManagerProvider implements Provider {
		/**
		 * Only the parent is stored, so each get reaches the parent again; any caching comes from
		 * the parent or from DoubleCheck.
		 */
		private final AppComponent appComponent;

		RepositoryManagerProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public IRepositoryManager get() {
			// checkNotNullFromComponent throws NullPointerException if the parent yields null, so
			// a null never reaches the model.
			return Preconditions.checkNotNullFromComponent(appComponent.repositoryManager());
		}
	}

	/**
	 * Same pattern for Gson; the model factory is its only reader here.
	 */
	private static class GsonProvider implements Provider {
		private final AppComponent appComponent;

		GsonProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public Gson get() {
			return Preconditions.checkNotNullFromComponent(appComponent.gson());
		}
	}

	private static class ApplicationProvider implements Provider {
		private final AppComponent appComponent;

		ApplicationProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public Application get() {
			return Preconditions.checkNotNullFromComponent(appComponent.application());
		}
	}

	/**
	 * Supplies the RxErrorHandler to the presenter factory, its only reader.
	 */
	private static class ErrorHandlerProvider implements Provider {
		private final AppComponent appComponent;

		ErrorHandlerProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public RxErrorHandler get() {
			return Preconditions.checkNotNullFromComponent(appComponent.rxErrorHandler());
		}
	}

	private static class ImageLoaderProvider implements Provider {
		private final AppComponent appComponent;

		ImageLoaderProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public ImageLoader get() {
			return Preconditions.checkNotNullFromComponent(appComponent.imageLoader());
		}
	}

	private static class AppManagerProvider implements Provider {
		private final AppComponent appComponent;

		AppManagerProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public AppManager get() {
			return Preconditions.checkNotNullFromComponent(appComponent.appManager());
		}
	}
}
