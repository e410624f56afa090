/*
 * Turns RecoPresenter view callbacks into actions on the recognition activity. Tips and toasts are
 * posted to the UI thread; a found user pauses the camera and finishes with the result; no match
 * or a retry resumes the camera, and a confirmed tip closes the screen.
 */
package com.brinovik.face.activity;

import android.view.View;
import android.widget.Toast;

import com.brinovik.face.bean.UserInfo;
import com.brinovik.face.presenter.RecoPresenter;

class PresenterEventListener implements RecoPresenter.RecoView {
    final BaseFaceRecognizeActivity activity;

    PresenterEventListener(BaseFaceRecognizeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void showLoading(String message) {
        activity.runOnUiThread(() -> {
            if (activity.tipView != null) {
                activity.tipView.setText(message);
                activity.tipView.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void hideLoading() {
        activity.runOnUiThread(() -> {
            if (activity.tipView != null) {
                activity.tipView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void dismissDialog() {
        activity.cameraHelper.pause();
    }

    @Override
    public void onTipConfirmed() {
        activity.finish();
    }

    @Override
    public void showError(final String msg) {
        activity. runOnUiThread(() -> Toast.makeText(activity.getApplicationContext(), msg, Toast.LENGTH_SHORT).show());
    }

    @Override
    public void onUserFound(UserInfo userInfo) {
        // The camera is paused before finishWithResult posts the result and closes the screen.
        activity.cameraHelper.pause();
        activity.finishWithResult(userInfo);
    }

    @Override
    public void onNoUser() {
        activity.cameraHelper.resume();
    }

    @Override
    public void onRetry() {
        activity.cameraHelper.resume();
    }
}
