/*
 * Connects MyInfoActivity to a MyInfoPresenter. A builder receives a SignFileView and an
 * AppComponent, and initialize turns the AppComponent into forwarding providers for the repository
 * manager, Gson, Application, error handler, image loader and app manager. The model factory uses
 * the first three, and the presenter factory uses the model, the view and the rest. DoubleCheck
 * keeps a single model and presenter per component instance, created when inject first runs.
 */
package app.di;

import android.app.Application;

import app.mvp.view.SignFileView;
import app.presenter.factory.MyInfoPresenterFactory;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.MyInfoModel_Factory;
import com.brinovik.prevention.mvp.presenter.MyInfoPresenter;
import com.brinovik.prevention.mvp.ui.activity.MyInfoActivity;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.di.component.AppComponent;
import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class DaggerMyInfoComponent implements MyInfoComponent {
	/**
	 * Raw Providers: every get() returns Object, so a wrong binding surfaces only as a
	 * ClassCastException at runtime.
	 */
	private Provider repositoryManagerProvider;
	private Provider gsonProvider;
	private Provider applicationProvider;
	private Provider modelProvider;
	/**
	 * Holds the SignFileView from the builder, served back unchanged on every get().
	 */
	private Provider moduleProvider;
	private Provider errorHandlerProvider;
	private Provider imageLoaderProvider;
	private Provider appManagerProvider;
	private Provider presenterProvider;

	/**
	 * Private; the builder's build() is the only caller and guarantees neither argument is null.
	 */
	private DaggerMyInfoComponent(AppComponent appComponentParam, SignFileView signFileViewParam) {
		this.initialize(appComponentParam, signFileViewParam);
	}

	public static MyInfoComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Order follows dependencies: the AppComponent providers first, then the model that reads
	 * them, then the view, and finally the presenter that reads all of these.
	 */
	private void initialize(final AppComponent appComponentParam, final SignFileView signFileViewParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// The cached model is created once, on the first presenter construction, and is not
		// rebuilt for later injections through this component.
		this.modelProvider =
				DoubleCheck.provider(
						MyInfoModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		this.moduleProvider = InstanceFactory.create(signFileViewParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// Here imageLoader precedes appManager; the two must line up with the factory's create
		// parameters, which the raw types do not enforce.
		this.presenterProvider =
				DoubleCheck.provider(
						MyInfoPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
	}

	/**
	 * The first call builds the model, then the presenter; the result is assigned to the activity
	 * through the base activity's member injector. The cast expects a MyInfoPresenter.
	 */
	private MyInfoActivity injectMyInfoActivity(MyInfoActivity instance) {
		BaseActivity_MembersInjector.injectMPresenter(instance, (MyInfoPresenter) presenterProvider.get());
		return instance;
	}

	/**
	 * Repeated calls on one component reuse the presenter from the first call.
	 */
	@Override
	public void inject(MyInfoActivity activity) {
		injectMyInfoActivity(activity);
	}

	/**
	 * Collects the view and the AppComponent. Null arguments fail immediately in the setters, and
	 * an unset value fails in build(), where the view is checked before the AppComponent.
	 */
	private static final class Builder implements MyInfoComponent.Builder {
		private SignFileView module;
		private AppComponent appComponent;

		@Override
		public MyInfoComponent build() {
			Preconditions.checkBuilderRequirement(module, SignFileView.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new DaggerMyInfoComponent(appComponent, module);
		}

		@Override
		public Builder view(SignFileView module) {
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
	 * Each get() forwards to the AppComponent afresh; a null return raises a NullPointerException
	 * at this call rather than later.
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
	 * Given to both factories, so the model and presenter share the Application source.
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
