/*
 * View contract with one callback receiving a ManageData entity for display.
 */
package app.mvp.view;

import com.jess.arms.mvp.IView;
import com.brinovik.prevention.mvp.model.entity.ManageData;

/**
 * desc: 企业管理
 */

public interface ManageView extends IView {

    public void showManageData(ManageData manageData);
}
