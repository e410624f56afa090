/*
 * Assembles what MessageOtherActivity needs. The builder takes a MessageListView and an
 * AppComponent, initialize turns them into providers, and inject places a MessageOtherPresenter
 * into the activity. The six nested provider classes each forward one call to the AppComponent.
 * The model and presenter sit behind DoubleCheck and are created on first use. Because that cache
 * lives in this component object, one component serves one presenter, and a fresh build() is
 * needed to get a fresh presenter.
 */
package app.di;

import android.app.Application;

import app.mvp.view.MessageListView;
import app.presenter.factory.MessageOtherPresenterFactory;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.MessageOtherModel_Factory;
import com.brinovik.prevention.mvp.presenter.MessageOtherPresenter;
import com.brinovik.prevention.mvp.ui.activity.MessageOtherActivity;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;
import com.jess.arms.di.component.AppComponent;
import javax.inject.Provider;
import com.jess.arms.http.imageloader.ImageLoader;
import com.jess.arms.integration.AppManager;
import com.jess.arms.integration.IRepositoryManager;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

public final class DaggerMessageOtherComponent implements MessageOtherComponent {
	/**
	 * Fields are raw Providers, so get() yields Object and each consumer casts; nothing here
	 * checks the provided types at compile time.
	 */
	private Provider repositoryManagerProvider;
	private Provider gsonProvider;
	private Provider applicationProvider;
	private Provider modelProvider;
	/**
	 * Holds the MessageListView passed to the builder, not a module object.
	 */
	private Provider moduleProvider;
	private Provider errorHandlerProvider;
	private Provider imageLoaderProvider;
	private Provider appManagerProvider;
	private Provider presenterProvider;

	/**
	 * Reached only through Builder.build(), which has already verified that both arguments are
	 * set.
	 */
	private DaggerMessageOtherComponent(AppComponent appComponentParam, MessageListView moduleParam) {
		this.initialize(appComponentParam, moduleParam);
	}

	public static MessageOtherComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Assignment order matters: each factory call reads providers filled by earlier lines. The
	 * model must follow the repository, Gson and Application providers, and the presenter must
	 * come last because it reads the model and view providers.
	 */
	private void initialize(final AppComponent appComponentParam, final MessageListView moduleParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		this.modelProvider =
				DoubleCheck.provider(
						MessageOtherModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		// Wraps the MessageListView itself, and every get() returns that same object.
		this.moduleProvider = InstanceFactory.create(moduleParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// Passes appManager before imageLoader. The factory's parameter order decides which is
		// which, and a swap would still compile because the Providers are raw.
		this.presenterProvider =
				DoubleCheck.provider(
						MessageOtherPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, appManagerProvider, imageLoaderProvider));
	}

	/**
	 * The first call triggers construction of the model and then the presenter; the cast to
	 * MessageOtherPresenter fails at runtime if the factory yields another type.
	 */
	private MessageOtherActivity injectMessageOtherActivity(MessageOtherActivity instance) {
		BaseActivity_MembersInjector.injectMPresenter(instance, (MessageOtherPresenter) presenterProvider.get());
		return instance;
	}

	@Override
	public void inject(MessageOtherActivity activity) {
		injectMessageOtherActivity(activity);
	}

	/**
	 * build() checks the view first, so when neither value is set the IllegalStateException names
	 * MessageListView. The setters throw NullPointerException on null at the point of call.
	 */
	private static final class Builder implements MessageOtherComponent.Builder {
		private MessageListView module;
		private AppComponent appComponent;

		@Override
		public MessageOtherComponent build() {
			Preconditions.checkBuilderRequirement(module, MessageListView.class);
			Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
			return new DaggerMessageOtherComponent(appComponent, module);
		}

		@Override
		public Builder view(MessageListView module) {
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
	 * Each provider below keeps only the AppComponent and queries it on every get().
	 * checkNotNullFromComponent turns a null answer into a NullPointerException right here.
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
	 * Shared by the model and presenter factories, so both see the same Application.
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
