/*
 * Prepares ResetPwdActivity by injecting a ResetPwdPresenter. A builder gathers a ProgressView and
 * an AppComponent, the private constructor runs initialize to create six AppComponent-forwarding
 * providers plus the model and presenter providers, and inject delivers the presenter. The model
 * and presenter are memoised with DoubleCheck, so each component object builds them once, lazily,
 * and shares them across every inject call made on it.
 */
package app.di;

import android.app.Application;

import app.mvp.view.ProgressView;
import app.presenter.factory.ResetPwdPresenterFactory;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.ResetPwdModel_Factory;
import com.brinovik.prevention.mvp.presenter.ResetPwdPresenter;
import com.brinovik.prevention.mvp.ui.activity.ResetPwdActivity;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.di.component.AppComponent;
import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class DaggerResetPwdComponent implements ResetPwdComponent {
	/**
	 * Raw Provider fields: type mismatches are not caught at compile time and appear only as a
	 * ClassCastException when a value is cast.
	 */
	private Provider repositoryManagerProvider;
	private Provider gsonProvider;
	private Provider applicationProvider;
	private Provider modelProvider;
	/**
	 * Holds the ProgressView passed to the builder, returned unchanged by every get().
	 */
	private Provider moduleProvider;
	private Provider errorHandlerProvider;
	private Provider imageLoaderProvider;
	private Provider appManagerProvider;
	private Provider presenterProvider;

	/**
	 * Private; callers use builder(), whose build() has already checked both arguments for null.
	 */
	private DaggerResetPwdComponent(AppComponent appComponentParam, ProgressView progressViewParam) {
		this.initialize(appComponentParam, progressViewParam);
	}

	public static ResetPwdComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Dependencies are assigned before their consumers: the three model inputs precede the model,
	 * and the presenter, which reads the model and the view, comes last.
	 */
	private void initialize(final AppComponent appComponentParam, final ProgressView progressViewParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// Created on the first presenter construction and kept for later injections through this
		// component.
		this.modelProvider =
				DoubleCheck.provider(
						ResetPwdModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		this.moduleProvider = InstanceFactory.create(progressViewParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// Passes appManager, then imageLoader, matching some sibling components but not others;
		// the factory's create signature decides the correct order, and raw Providers let a swap
		// compile.
		this.presenterProvider =
				DoubleCheck.provider(
						ResetPwdPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, appManagerProvider, imageLoaderProvider));
	}

	/**
	 * The first call builds the model and then the presenter, and stores the presenter through the
	 * base activity's member injector. The cast expects a ResetPwdPresenter.
	 */
	private ResetPwdActivity injectResetPwdActivity(ResetPwdActivity instance) {
		BaseActivity_MembersInjector.injectMPresenter(instance, (ResetPwdPresenter) presenterProvider.get());
		return instance;
	}

	/**
	 * A second inject on the same component reuses the first presenter.
	 */
	@Override
	public void inject(ResetPwdActivity activity) {
		injectResetPwdActivity(activity);
	}

	/**
	 * Collects the view and the AppComponent for build(). Null arguments throw
	 * NullPointerException in the setters; an unset value throws IllegalStateException in build(),
	 * which checks ProgressView first.
	 */
	private static final class Builder implements ResetPwdComponent.Builder {
		private ProgressView module;
		private AppComponent appComponent;

		@Override
		public ResetPwdComponent build() {
			Preconditions.checkBuilderRequirement(module, ProgressView.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new DaggerResetPwdComponent(appComponent, module);
		}

		@Override
		public Builder view(ProgressView module) {
			this.module = Preconditions.checkNotNull(module);
			return this;
		}

		@Override
		public Builder appComponent(AppComponent component) {
			this.appComponent = Preconditions.checkNotNull(component);
			return this;
		}
	}

	/**
	 * Forwards to the AppComponent on each get() without caching; a null result raises a
	 * NullPointerException here.
	 */
	private static class RepositoryManagerProvider implements Provider {
		private final AppComponent appComponent;

		RepositoryManagerProvider(AppComponent appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public IRepositoryManager get() {
			return Preconditions.checkNotNullFromComponent(appComponent.repositoryManager());
		}
	}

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

	/**
	 * Shared by the model and presenter factories.
	 */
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
