// Stand-in for MVPArms (com.jess.arms): the view side of an MVP screen.
package com.jess.arms.mvp;

import androidx.annotation.NonNull;

import com.jess.arms.utils.ArmsUtils;

public interface IView {

    default void showLoading() {
    }

    default void hideLoading() {
    }

    /**
     * Shows the message on the screen in front.
     */
    default void showMessage(@NonNull String message) {
        ArmsUtils.snackbarText(message);
    }

    /**
     * Closes the screen.
     */
    default void killMyself() {
    }
}
