/*
 * Declares the injector contract that DaggerSettingPwdComponent implements for SettingPwdActivity.
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.SettingPwdActivity;

public interface SettingPwdComponent {

  void inject(SettingPwdActivity activity);
}
