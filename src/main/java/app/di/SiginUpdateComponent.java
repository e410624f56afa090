/*
 * Declares the injector contract that DaggerSiginUpdateComponent implements for
 * SiginUpdateActivity.
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.SiginUpdateActivity;

public interface SiginUpdateComponent {

  void inject(SiginUpdateActivity activity);
}
