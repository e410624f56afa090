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

/**
 * Per-activity graph for MessageWorkActivity. The view is the MessageNotifyView from the builder,
 * and the other objects come from appComponent.
 */
public final class DaggerMessageWorkComponent implements MessageWorkComponent {
	private o7.a_2 repositoryManagerProvider;
	private o7.a_2 gsonProvider;
	private o7.a_2 applicationProvider;
	private o7.a_2 modelProvider;
	private o7.a_2 moduleProvider;
	private o7.a_2 errorHandlerProvider;
	private o7.a_2 imageLoaderProvider;
	private o7.a_2 appManagerProvider;
	private o7.a_2 presenterProvider;

	/**
	 * The constructor is private, so builder() is the sole entry point.
	 */
	private DaggerMessageWorkComponent(n3.a_2 appComponentParam, MessageNotifyView moduleParam) {
		this.initialize(appComponentParam, moduleParam);
	}

	public static MessageWorkComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Statement order is required. Each factory call captures the fields' current values, so
	 * reordering could pass null providers.
	 */
	private void initialize(final n3.a_2 appComponentParam, final MessageNotifyView moduleParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// The model depends on the three providers set just above.
		this.modelProvider =
				l7.a_2.b(
						MessageWorkModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		this.moduleProvider = l7.c.a(moduleParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// The presenter must be built after modelProvider and moduleProvider, and it shares
		// applicationProvider with the model.
		this.presenterProvider =
				l7.a_2.b(
						MessageWorkPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
	}

	private MessageWorkActivity injectMessageWorkActivity(MessageWorkActivity instance) {
		// The cast fails with ClassCastException if the factory returns a different presenter
		// type.
		BaseActivity_MembersInjector.injectMPresenter(instance, (MessageWorkPresenter) presenterProvider.get());
		return instance;
	}

	@Override
	public void inject(MessageWorkActivity activity) {
		injectMessageWorkActivity(activity);
	}

	private static final class Builder implements MessageWorkComponent.Builder {
		private MessageNotifyView module;
		private n3.a_2 appComponent;

		@Override
		public MessageWorkComponent build() {
			// The constructor argument order is appComponent, then the view.
			l7.d.a(module, MessageNotifyView.class);
			l7.d.a(appComponent, n3.a_2.class);
			return new DaggerMessageWorkComponent(appComponent, module);
		}

		@Override
		public Builder module(MessageNotifyView module) {
			this.module = l7.d.b(module);
			return this;
		}

		@Override
		public Builder appComponent(n3.a_2 component) {
			this.appComponent = l7.d.b(component);
			return this;
		}
	}

	/**
	 * Holds just the parent component and calls it afresh on every get().
	 */
	private static class RepositoryManagerProvider implements o7.a_2 {
		private final n3.a_2 appComponent;

		RepositoryManagerProvider(n3.a_2 appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public t3.j_2 get() {
			return l7.d.d(appComponent.h());
		}
	}

	private static class GsonProvider implements o7.a_2 {
		private final n3.a_2 appComponent;

		GsonProvider(n3.a_2 appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public Gson get() {
			return l7.d.d(appComponent.b());
		}
	}

	private static class ApplicationProvider implements o7.a_2 {
		private final n3.a_2 appComponent;

		ApplicationProvider(n3.a_2 appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public Application get() {
			return l7.d.d(appComponent.a());
		}
	}

	private static class ErrorHandlerProvider implements o7.a_2 {
		private final n3.a_2 appComponent;

		ErrorHandlerProvider(n3.a_2 appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public RxErrorHandler get() {
			return l7.d.d(appComponent.c());
		}
	}

	private static class ImageLoaderProvider implements o7.a_2 {
		private final n3.a_2 appComponent;

		ImageLoaderProvider(n3.a_2 appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public q3.b_2 get() {
			return l7.d.d(appComponent.d());
		}
	}

	private static class AppManagerProvider implements o7.a_2 {
		private final n3.a_2 appComponent;

		AppManagerProvider(n3.a_2 appComponent) {
			this.appComponent = appComponent;
		}

		@Override
		public t3.e get() {
			return l7.d.d(appComponent.g());
		}
	}
}
