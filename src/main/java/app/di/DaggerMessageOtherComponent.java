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

/**
 * Per-activity graph for MessageOtherActivity. The view is the MessageListView handed to the
 * builder, and everything else comes from appComponent.
 */
public final class DaggerMessageOtherComponent implements MessageOtherComponent {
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
	 * The constructor is private, so instances only come from builder().
	 */
	private DaggerMessageOtherComponent(n3.a_2 appComponentParam, MessageListView moduleParam) {
		this.initialize(appComponentParam, moduleParam);
	}

	public static MessageOtherComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Keep this order. Factory calls read the fields at call time, and a provider not yet assigned
	 * would be passed as null.
	 */
	private void initialize(final n3.a_2 appComponentParam, final MessageListView moduleParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// The model is built from the three providers assigned just above.
		this.modelProvider =
				l7.a_2.b(
						MessageOtherModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		this.moduleProvider = l7.c.a(moduleParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// The presenter must follow modelProvider and moduleProvider. applicationProvider is
		// shared with the model.
		this.presenterProvider =
				l7.a_2.b(
						MessageOtherPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
	}

	private MessageOtherActivity injectMessageOtherActivity(MessageOtherActivity instance) {
		// A presenter of any other type fails here with ClassCastException.
		BaseActivity_MembersInjector.injectMPresenter(instance, (MessageOtherPresenter) presenterProvider.get());
		return instance;
	}

	@Override
	public void inject(MessageOtherActivity activity) {
		injectMessageOtherActivity(activity);
	}

	private static final class Builder implements MessageOtherComponent.Builder {
		private MessageListView module;
		private n3.a_2 appComponent;

		@Override
		public MessageOtherComponent build() {
			// The constructor takes appComponent before the view, unlike the field order.
			l7.d.a(module, MessageListView.class);
			l7.d.a(appComponent, n3.a_2.class);
			return new DaggerMessageOtherComponent(appComponent, module);
		}

		@Override
		public Builder module(MessageListView module) {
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
	 * Keeps no state but the parent component and re-queries it on each get().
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
