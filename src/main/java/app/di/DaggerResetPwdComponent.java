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

/**
 * Per-activity graph for ResetPwdActivity. The ProgressView comes from the builder, and the other
 * objects come from appComponent.
 */
public final class DaggerResetPwdComponent implements ResetPwdComponent {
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
	 * The constructor is private, so instances come only from builder().
	 */
	private DaggerResetPwdComponent(n3.a_2 appComponentParam, ProgressView progressViewParam) {
		this.initialize(appComponentParam, progressViewParam);
	}

	public static ResetPwdComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Keep this order. Each factory call reads the fields when it runs, and an unassigned provider
	 * would be passed as null.
	 */
	private void initialize(final n3.a_2 appComponentParam, final ProgressView progressViewParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// The model is built from the three providers set just above.
		this.modelProvider =
				l7.a_2.b(
						ResetPwdModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		this.moduleProvider = l7.c.a(progressViewParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// The presenter must follow modelProvider and moduleProvider. applicationProvider is
		// shared with the model.
		this.presenterProvider =
				l7.a_2.b(
						ResetPwdPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
	}

	private ResetPwdActivity injectResetPwdActivity(ResetPwdActivity instance) {
		// A different presenter type makes this cast throw ClassCastException.
		BaseActivity_MembersInjector.injectMPresenter(instance, (ResetPwdPresenter) presenterProvider.get());
		return instance;
	}

	@Override
	public void inject(ResetPwdActivity activity) {
		injectResetPwdActivity(activity);
	}

	private static final class Builder implements ResetPwdComponent.Builder {
		private ProgressView module;
		private n3.a_2 appComponent;

		@Override
		public ResetPwdComponent build() {
			// The constructor argument order is appComponent, then the view.
			l7.d.a(module, ProgressView.class);
			l7.d.a(appComponent, n3.a_2.class);
			return new DaggerResetPwdComponent(appComponent, module);
		}

		@Override
		public Builder module(ProgressView module) {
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
	 * Keeps only the parent component and re-queries it on every get().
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
