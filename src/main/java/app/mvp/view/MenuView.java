/*
 * Marker view contract adding no callbacks to the framework's IView.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

public interface MenuView extends IView {

}
