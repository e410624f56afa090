/*
 * Builds the object graph for MessageNewsActivity. A builder collects a MessageNoticeView and an
 * AppComponent, the constructor wires every provider once in initialize, and inject hands the
 * activity its MessageNewsPresenter. Six small provider classes forward single calls to the
 * AppComponent for the repository manager, Gson, Application, error handler, image loader and app
 * manager. The model and presenter providers are wrapped in DoubleCheck, so each component
 * instance creates at most one model and one presenter, lazily on the first inject, and reuses
 * them afterwards.
 */
package app.di;

import android.app.Application;

import app.mvp.view.MessageNoticeView;
import app.presenter.factory.MessageNewsPresenterFactory;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.MessageNewsModel_Factory;
import com.brinovik.prevention.mvp.presenter.MessageNewsPresenter;
import com.brinovik.prevention.mvp.ui.activity.MessageNewsActivity;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.di.component.AppComponent;
import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class DaggerMessageNewsComponent implements MessageNewsComponent {
	/**
	 * Raw Provider fields: get() returns Object, so consumers must cast, and a provider of the
	 * wrong type still compiles but fails with ClassCastException only when it is used.
	 */
	private Provider repositoryManagerProvider;
	private Provider gsonProvider;
	private Provider applicationProvider;
	private Provider modelProvider;
	/**
	 * Despite its name, this holds the MessageNoticeView given to the builder, wrapped so the
	 * presenter factory can take it as a Provider.
	 */
	private Provider moduleProvider;
	private Provider errorHandlerProvider;
	private Provider imageLoaderProvider;
	private Provider appManagerProvider;
	private Provider presenterProvider;

	/**
	 * Private, so the only way in is builder().build(), which has already checked both arguments
	 * for null.
	 */
	private DaggerMessageNewsComponent(AppComponent appComponentParam, MessageNoticeView messageNoticeViewParam) {
		this.initialize(appComponentParam, messageNoticeViewParam);
	}

	public static MessageNewsComponent.Builder builder() {
		return new Builder();
	}

	private void initialize(final AppComponent appComponentParam, final MessageNoticeView messageNoticeViewParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// The model factory reads the three AppComponent-backed providers assigned just above, so
		// they must be set before this line. DoubleCheck makes the first get() create the model,
		// and every later get() returns that same instance.
		this.modelProvider =
				DoubleCheck.provider(
						MessageNewsModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		// InstanceFactory returns the same view object on every get(); the builder has already
		// rejected a null view before this point.
		this.moduleProvider = InstanceFactory.create(messageNoticeViewParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// Argument order must match the factory's create parameters. Here appManager comes before
		// imageLoader, while some sibling components pass them the other way round, and with raw
		// Providers a swap still compiles.
		this.presenterProvider =
				DoubleCheck.provider(
						MessageNewsPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, appManagerProvider, imageLoaderProvider));
	}

	/**
	 * The first call builds the model and then the presenter; the presenter is then stored through
	 * the base activity's member injector. The cast relies on the factory producing a
	 * MessageNewsPresenter.
	 */
	private MessageNewsActivity injectMessageNewsActivity(MessageNewsActivity instance) {
		BaseActivity_MembersInjector.injectMPresenter(instance, (MessageNewsPresenter) presenterProvider.get());
		return instance;
	}

	/**
	 * Calling inject twice on one component, for example for two activities, gives both the same
	 * presenter, because presenterProvider caches its first result.
	 */
	@Override
	public void inject(MessageNewsActivity activity) {
		injectMessageNewsActivity(activity);
	}

	/**
	 * Holds the two required inputs. The setters reject null at once with a NullPointerException,
	 * and build() fails with an IllegalStateException if either setter was never called.
	 */
	private static final class Builder implements MessageNewsComponent.Builder {
		private MessageNoticeView messageNewsModule;
		private AppComponent appComponent;

		@Override
		public MessageNewsComponent build() {
			// Both values go through checkBuilderRequirement first. The constructor takes appComponent
			// first, then the view, the reverse of the field order.
			Preconditions.checkBuilderRequirement(messageNewsModule, MessageNoticeView.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new DaggerMessageNewsComponent(appComponent, messageNewsModule);
		}

		@Override
		public Builder view(MessageNoticeView module) {
			// Returns this so calls chain, e.g. builder().view(v).appComponent(c).build(); the two
			// setters may be called in either order.
			this.messageNewsModule = Preconditions.checkNotNull(module);
			return this;
		}

		@Override
		public Builder appComponent(AppComponent component) {
			this.appComponent = Preconditions.checkNotNull(component);
			return this;
		}
	}

	/**
	 * Queries the AppComponent on every get() with no caching at this level; a null answer raises
	 * a NullPointerException here instead of reaching the model.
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
	 * Passed to both the model and the presenter factory, so both receive the Application from the
	 * same AppComponent.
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
	 * Used only by the presenter factory; the model receives no error handler.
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
