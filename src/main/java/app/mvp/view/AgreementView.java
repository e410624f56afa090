/*
 * View contract with one callback for displaying the agreement content.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;

public interface AgreementView extends IView {

    public void showAgreement();
}
