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

/**
 * Per-activity graph. The presenter gets this activity's view, and the model and app-wide objects
 * come through appComponent.
 */
public final class DaggerMessageNewsComponent implements MessageNewsComponent {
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
	 * The constructor is private, so builder() is the only way to get an instance.
	 */
	private DaggerMessageNewsComponent(n3.a_2 appComponentParam, MessageNoticeView messageNoticeViewParam) {
		this.initialize(appComponentParam, messageNoticeViewParam);
	}

	public static MessageNewsComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters here. Each factory call reads the provider fields when it runs, so a field
	 * used before it is assigned would be passed as null.
	 */
	private void initialize(final n3.a_2 appComponentParam, final MessageNoticeView messageNoticeViewParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// The model needs the three providers assigned just above.
		this.modelProvider =
				l7.a_2.b(
						MessageNewsModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		this.moduleProvider = l7.c.a(messageNoticeViewParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// This must come after modelProvider and moduleProvider. The same applicationProvider
		// instance is shared with the model.
		this.presenterProvider =
				l7.a_2.b(
						MessageNewsPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
	}

	private MessageNewsActivity injectMessageNewsActivity(MessageNewsActivity instance) {
		// The cast throws ClassCastException if the factory yields any other presenter type.
		BaseActivity_MembersInjector.injectMPresenter(instance, (MessageNewsPresenter) presenterProvider.get());
		return instance;
	}

	@Override
	public void inject(MessageNewsActivity activity) {
		injectMessageNewsActivity(activity);
	}

	private static final class Builder implements MessageNewsComponent.Builder {
		private MessageNoticeView messageNewsModule;
		private n3.a_2 appComponent;

		@Override
		public MessageNewsComponent build() {
			// Both values go through l7.d.a first. The constructor takes appComponent first, then
			// the view, the reverse of the field order.
			l7.d.a(messageNewsModule, MessageNoticeView.class);
			l7.d.a(appComponent, n3.a_2.class);
			return new DaggerMessageNewsComponent(appComponent, messageNewsModule);
		}

		@Override
		public Builder messageNewsModule(MessageNoticeView module) {
			this.messageNewsModule = l7.d.b(module);
			return this;
		}

		@Override
		public Builder appComponent(n3.a_2 component) {
			this.appComponent = l7.d.b(component);
			return this;
		}
	}

	/**
	 * Holds only the parent component and asks it again on every get(), so any reuse of the result
	 * is decided upstream.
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
