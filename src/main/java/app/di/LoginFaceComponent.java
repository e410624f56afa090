/*
 * Declares the single injection method for LoginFaceActivity; no builder is declared.
 */
package app.di;

import com.brinovik.prevention.mvp.ui.activity.LoginFaceActivity;

public interface LoginFaceComponent {
    void inject(LoginFaceActivity activity);
}
