/*
 * Declares the injector contract that DaggerSiginComponent implements for SiginActivity.
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.SiginActivity;

public interface SiginComponent {

  void inject(SiginActivity activity);
}
