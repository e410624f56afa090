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

/**
 * Per-activity graph for MyInfoActivity. The SignFileView comes from the builder, and the other
 * objects come from appComponent.
 */
public final class DaggerMyInfoComponent implements MyInfoComponent {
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
	private DaggerMyInfoComponent(n3.a_2 appComponentParam, SignFileView signFileViewParam) {
		this.initialize(appComponentParam, signFileViewParam);
	}

	public static MyInfoComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Do not reorder. Factory calls read the fields at call time, so an unassigned provider would
	 * go in as null.
	 */
	private void initialize(final n3.a_2 appComponentParam, final SignFileView signFileViewParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// The model uses the three providers assigned just above.
		this.modelProvider =
				l7.a_2.b(
						MyInfoModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		this.moduleProvider = l7.c.a(signFileViewParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// The presenter must follow modelProvider and moduleProvider. applicationProvider is
		// shared with the model.
		this.presenterProvider =
				l7.a_2.b(
						MyInfoPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
	}

	private MyInfoActivity injectMyInfoActivity(MyInfoActivity instance) {
		// Any other presenter type makes this cast throw ClassCastException.
		BaseActivity_MembersInjector.injectMPresenter(instance, (MyInfoPresenter) presenterProvider.get());
		return instance;
	}

	@Override
	public void inject(MyInfoActivity activity) {
		injectMyInfoActivity(activity);
	}

	private static final class Builder implements MyInfoComponent.Builder {
		private SignFileView module;
		private n3.a_2 appComponent;

		@Override
		public MyInfoComponent build() {
			// The constructor takes appComponent first, then the view.
			l7.d.a(module, SignFileView.class);
			l7.d.a(appComponent, n3.a_2.class);
			return new DaggerMyInfoComponent(appComponent, module);
		}

		@Override
		public Builder module(SignFileView module) {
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
	 * No state besides the parent component, which is queried again on every get().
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
