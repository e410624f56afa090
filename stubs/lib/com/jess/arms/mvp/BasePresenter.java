// Stand-in for MVPArms (com.jess.arms): base presenter holding the model and the view.
package com.jess.arms.mvp;

import java.util.Objects;

public class BasePresenter<M extends IModel, V extends IView> implements IPresenter {
    protected M mModel;
    protected V mRootView;

    public BasePresenter(M model, V rootView) {
        this.mModel = Objects.requireNonNull(model, "model can not be null");
        this.mRootView = Objects.requireNonNull(rootView, "rootView can not be null");
    }

    /**
     * MVPArms' presenter also disposes its Rx subscriptions and unregisters from EventBus here.
     */
    @Override
    public void onDestroy() {
        if (mModel != null) {
            mModel.onDestroy();
        }
        this.mModel = null;
        this.mRootView = null;
    }
}
