/*
 * Shows the user's stored signature image and leads to the screen that edits it. On each onResume
 * the signature URL is re-read from UserInfoStore; this sets the button label to save or edit and
 * loads the image. Tapping the history row opens a full-screen preview popup of that URL. Tapping
 * the button routes to /app/SiginUpdateActivity, passing the current label as its title.
 */
package com.brinovik.prevention.mvp.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.base.BaseActivity;
import com.lxj.xpopup.core.BasePopupView;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.presenter.SiginPresenter;
import com.zhihu.matisse.PhotoView;

import java.util.ArrayList;
import java.util.List;

import app.di.DaggerSiginComponent;

import com.jess.arms.di.component.AppComponent;

import com.brinovik.prevention.di.module.SiginModule;

import app.mvp.view.WelcomeView;

import com.alibaba.android.arouter.launcher.ARouter;

import com.lxj.xpopup.XPopup;

@Route(path = "/app/SiginActivity")
public class SiginActivity extends BaseActivity<SiginPresenter> implements WelcomeView {

    @BindView(R.id.iv_sigin)
    ImageView ivSigin;
    @BindView(R.id.ll_sign_history)
    View llSginHistroy;
    @BindView(R.id.bt_update)
    Button btUpdate;

    /**
     * Written by refreshSiginView and read by onClick. An empty value means there is no signature
     * yet.
     */
    private String siginUrl;
    BasePopupView popupView;
    /**
     * Raw list reused for every preview. It is cleared before each add, so the preview always gets
     * exactly one item.
     */
    List photoList = new ArrayList<>();

    @Override
    public void setupActivityComponent(AppComponent appComponent) {
        DaggerSiginComponent
                .builder()
                .appComponent(appComponent)
                .siginModule(new SiginModule(this))
                .build()
                .inject(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle(R.string.user_sign);
        // Injects this activity through ARouter, which also does the navigation in onClick.
        ARouter.getInstance().inject(this);
        ImmersionBar.with(this)
                .statusBarDarkFont(true).fitsSystemWindows(true)
                .barColor(R.color.item_divider)
                .init();
    }

    @Override
    public int initView(Bundle savedInstanceState) {
        return R.layout.activity_sigin;
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here rather than in initData picks up a signature saved on the update screen
        // once this activity comes back to the front.
        refreshSiginView();
    }

    /**
     * 刷新签名的状态及签名图片地址
     */
    private void refreshSiginView() {
        siginUrl = UserInfoStore.getSiginUrl();
        // With no URL, ivSigin is left as it is and only the label changes. That label is later
        // sent as the update screen's title.
        if (StringUtils.isEmpty(siginUrl)) {
            btUpdate.setText(R.string.save);
        } else {
            btUpdate.setText(R.string.edit);
            // Glide loads the image at 144 by 144 pixels and fits it inside that box, keeping its
            // aspect ratio.
            Glide.with(this).load(siginUrl).override(144, 144).fitCenter().into(ivSigin);
        }
    }

    /**
     * 点击查看，点击编辑
     */
    @OnClick({R.id.ll_sign_history, R.id.bt_update})
    public void onClick(View v) {
        if (v.getId() == R.id.ll_sign_history) {
            // The tap does nothing when no signature URL is stored.
            if (!StringUtils.isEmpty(siginUrl)) {
                photoList.clear();
                // The first argument is the text after the last slash, so "a/b/sign.png" gives
                // "sign.png". With no slash, lastIndexOf returns -1 and the whole URL is used.
                PhotoView.b_2 photoItem = new PhotoView.b_2(siginUrl.substring(siginUrl.lastIndexOf("/") + 1), siginUrl);
                photoList.add(photoItem);
                PhotoView photoView = new PhotoView(SiginActivity.this, photoList);
                popupView = new XPopup.Builder(SiginActivity.this)
                        .autoDismiss(true)
                        .asCustom(photoView);
                // The popup is kept in a field so this back callback can dismiss the same instance
                // that was shown.
                photoView.setOnBackListener(new PhotoView.d() {
                    @Override
                    public void onBack() {
                        popupView.dismiss();
                    }
                });
                popupView.show();
            }

        } else if (v.getId() == R.id.bt_update) {
            // The title is whatever the button shows at tap time, that is, the save or edit label
            // chosen in refreshSiginView.
            ARouter.getInstance().build("/app/SiginUpdateActivity").withString("title", btUpdate.getText().toString()).navigation();

        }
    }


}
