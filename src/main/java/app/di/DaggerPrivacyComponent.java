package app.di;

import android.app.Application;

import app.mvp.view.NoticeView;
import app.presenter.factory.PrivacyPresenterFactory;
import com.google.gson.Gson;
import com.jess.arms.base.BaseActivity_MembersInjector;
import com.brinovik.prevention.mvp.model.PrivacyModel_Factory;
import com.brinovik.prevention.mvp.presenter.PrivacyPresenter;
import com.brinovik.prevention.mvp.ui.activity.PrivacyActivity;
import me.jessyan.rxerrorhandler.core.RxErrorHandler;

/**
 * Per-activity graph for PrivacyActivity. The NoticeView comes from the builder, and everything
 * else comes from appComponent.
 */
public final class DaggerPrivacyComponent implements PrivacyComponent {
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
	 * The constructor is private, so builder() is the only way in.
	 */
	private DaggerPrivacyComponent(n3.a_2 appComponentParam, NoticeView noticeViewParam) {
		this.initialize(appComponentParam, noticeViewParam);
	}

	public static PrivacyComponent.Builder builder() {
		return new Builder();
	}

	/**
	 * Order matters. Factory calls take the fields' values at call time, so a provider used before
	 * assignment is null.
	 */
	private void initialize(final n3.a_2 appComponentParam, final NoticeView noticeViewParam) {
		this.repositoryManagerProvider = new RepositoryManagerProvider(appComponentParam);
		this.gsonProvider = new GsonProvider(appComponentParam);
		this.applicationProvider = new ApplicationProvider(appComponentParam);
		// The model needs the three providers assigned just above.
		this.modelProvider =
				l7.a_2.b(
						PrivacyModel_Factory.create(repositoryManagerProvider, gsonProvider, applicationProvider));
		this.moduleProvider = l7.c.a(noticeViewParam);
		this.errorHandlerProvider = new ErrorHandlerProvider(appComponentParam);
		this.imageLoaderProvider = new ImageLoaderProvider(appComponentParam);
		this.appManagerProvider = new AppManagerProvider(appComponentParam);
		// The presenter must come after modelProvider and moduleProvider, and it shares
		// applicationProvider with the model.
		this.presenterProvider =
				l7.a_2.b(
						PrivacyPresenterFactory.create(modelProvider, moduleProvider, errorHandlerProvider, applicationProvider, imageLoaderProvider, appManagerProvider));
	}

	private PrivacyActivity injectPrivacyActivity(PrivacyActivity instance) {
		// The cast throws ClassCastException for any other presenter type.
		BaseActivity_MembersInjector.injectMPresenter(instance, (PrivacyPresenter) presenterProvider.get());
		return instance;
	}

	@Override
	public void inject(PrivacyActivity activity) {
		injectPrivacyActivity(activity);
	}

	private static final class Builder implements PrivacyComponent.Builder {
		private NoticeView module;
		private n3.a_2 appComponent;

		@Override
		public PrivacyComponent build() {
			// The constructor takes appComponent first, then the view.
			l7.d.a(module, NoticeView.class);
			l7.d.a(appComponent, n3.a_2.class);
			return new DaggerPrivacyComponent(appComponent, module);
		}

		@Override
		public Builder module(NoticeView module) {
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
	 * Holds only the parent component and asks it again on each get().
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
