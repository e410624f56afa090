/*
 * Wires MessageWorkActivity to its presenter. Builder collects a MessageNotifyView and an
 * AppComponent; initialize converts the AppComponent into six forwarding providers, wraps the
 * view, and stacks the model and presenter factories on top. inject then pulls the presenter and
 * sets it on the activity. DoubleCheck around the model and presenter ties one instance of each to
 * this component object, built lazily on the first inject.
 */
package app.di;

import android.app.Application;

import app.mvp.view.MessageNotifyView;
import app.presenter.factory.MessageWorkPresenterFactory;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.MessageWorkModel_Factory;
import com.brinovik.prevention.mvp.presenter.MessageWorkPresenter;
import com.brinovik.prevention.mvp.ui.activity.MessageWorkActivity;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.di.component.AppComponent;
import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class DaggerMessageWorkComponent implements MessageWorkComponent {
	/**
	 * Raw Provider types mean the casts at the point of use are the only type check, and it runs
	 * at runtime.
	 */
	private Provider repositoryManagerProvider;
	private Provider gsonProvider;
	private Provider applicationProvider;
	private Provider modelProvider;
	/**
	 * Carries the MessageNotifyView supplied through the builder's view method.
	 */
	private Provider moduleProvider;
	private Provider errorHandlerProvider;
	private Provider imageLoaderProvider;
	private Provider appManagerProvider;
	private Provider presenterProvider;

	/**
	 * Private; callers go through builder(), whose build() screens both arguments before reaching
	 * here.
	 */
	private DaggerMessageWorkComponent(AppComponent appComponentParam, MessageNotifyView moduleParam) {
		this.initialize(appComponentParam, moduleParam);
	}

	public static MessageWorkComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Providers are assigned in dependency order, so each factory receives providers that are
	 * already set. Moving the model or presenter lines above their inputs would hand the factories
	 * null providers.
	 */
	private void initialize(final AppComponent appComponentParam, final MessageNotifyView moduleParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// DoubleCheck creates the model on the first get() and returns that instance on every
		// later call from this component.
		this.modelProvider =
				DoubleCheck.provider(
						MessageWorkModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		this.moduleProvider = InstanceFactory.create(moduleParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// This presenter factory receives imageLoader before appManager, the reverse of some
		// sibling components; keep the order matched to the factory's create signature, since raw
		// Providers allow either order to compile.
		this.presenterProvider =
				DoubleCheck.provider(
						MessageWorkPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
	}

	/**
	 * The first call builds the model and then the presenter; later calls reuse the cached
	 * presenter. The cast assumes the factory returns a MessageWorkPresenter.
	 */
	private MessageWorkActivity injectMessageWorkActivity(MessageWorkActivity instance) {
		BaseActivity_MembersInjector.injectMPresenter(instance, (MessageWorkPresenter) presenterProvider.get());
		return instance;
	}

	/**
	 * Example: build one component, inject activity A, then activity B, and both hold the same
	 * presenter object.
	 */
	@Override
	public void inject(MessageWorkActivity activity) {
		injectMessageWorkActivity(activity);
	}

	/**
	 * Both setters must be called before build(). A null argument to either setter throws
	 * NullPointerException immediately; a missing one makes build() throw IllegalStateException,
	 * checked for the view first.
	 */
	private static final class Builder implements MessageWorkComponent.Builder {
		private MessageNotifyView module;
		private AppComponent appComponent;

		@Override
		public MessageWorkComponent build() {
			Preconditions.checkBuilderRequirement(module, MessageNotifyView.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new DaggerMessageWorkComponent(appComponent, module);
		}

		@Override
		public Builder view(MessageNotifyView module) {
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
	 * Forwards to the AppComponent on each get() without storing the result; the null check
	 * reports a missing binding here rather than deep inside the model.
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

	/**
	 * Consumed by the presenter factory only.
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
