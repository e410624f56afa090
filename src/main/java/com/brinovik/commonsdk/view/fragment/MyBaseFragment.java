/*
 * Base for presenter-driven fragments. It builds a loading popup on the host activity each time
 * the fragment's view is created. Unlike the activity bases, showLoading and dismissLoading run on
 * the calling thread.
 */
package com.brinovik.commonsdk.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.base.BaseFragment;
import com.jess.arms.mvp.IPresenter;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.brinovik.commonsdk.utils.StringUtils;

import app.base.UrlUtils;

import com.lxj.xpopup.XPopup;

public abstract class MyBaseFragment<P extends IPresenter> extends BaseFragment<P> {

    public LoadingPopupView loadingPopup;

    private void initLoadingPopup() {
        // The popup is built on the host activity, which must be present when the view is created.
        loadingPopup = new XPopup.Builder(getActivity())
                .dismissOnTouchOutside(false)
                .asLoading();
    }

    public void dismissLoading() {
        // Dismissing when nothing is showing does nothing.
        if (null != loadingPopup && loadingPopup.isShow()) {
            loadingPopup.dismiss();
        }
    }

    public void showToast(String msg) {
        if (!StringUtils.isNullOrEmpty(msg)) {
            UrlUtils.toast(msg);
        }
    }

    public void showLoading() {
        // The popup is null until onViewCreated has run.
        if (null != loadingPopup) {
            loadingPopup.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Because this runs each time the view is recreated, a new popup replaces the old one.
        initLoadingPopup();
    }
}
