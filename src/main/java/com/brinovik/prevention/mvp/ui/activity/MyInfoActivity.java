/*
 * Shows the signed-in user's profile and lets them replace the avatar. initData fills the text
 * views from UserInfoStore and loads the current avatar from the server. Tapping the avatar row
 * asks for camera and storage permissions, then opens a single-image picker under request code
 * 220. onActivityResult hands the picked file to the injected presenter for upload. The
 * SignFileView callback onFileSigned then stores the returned remote name in the userExt field,
 * saves and broadcasts it, and shows the local image.
 */
package com.brinovik.prevention.mvp.ui.activity;

import app.base.SharedPrefs;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.gyf.immersionbar.ImmersionBar;
import com.jess.arms.di.component.AppComponent;
import com.brinovik.commonsdk.bean.UserExt;
import com.brinovik.commonsdk.bean.UserInfoDetails;
import com.brinovik.commonsdk.core.UserInfoStore;
import com.brinovik.commonsdk.permission.PermissionX;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.commonsdk.utils.TimeUtils;
import com.brinovik.commonsdk.view.avtivity.MyBaseActivity;
import com.brinovik.commonsdk.view.widget.ImageViewPlus;
import com.brinovik.prevention.R;
import app.di.DaggerMyInfoComponent;
import com.jess.arms.integration.EventMessage;
import app.face.permission.ActivityDenied;
import app.face.permission.ActivityRationale;
import app.mvp.view.SignFileView;
import com.brinovik.prevention.mvp.presenter.MyInfoPresenter;
import com.zhihu.matisse.GifSizeFilter;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * description：我的资料页面
 */
@Route(path = "/app/MyInfoActivity")
public class MyInfoActivity extends MyBaseActivity<MyInfoPresenter> implements SignFileView {

    @BindView(R.id.rv_avator)
    RelativeLayout rv_avator;

    @BindView(R.id.tx_name)
    TextView tx_name;

    @BindView(R.id.tx_user_code)
    TextView tx_user_code;

    @BindView(R.id.tx_department)
    TextView tx_department;

    @BindView(R.id.tv_post)
    TextView tv_post;

    @BindView(R.id.tx_phone_number)
    TextView tx_phone_number;

    @BindView(R.id.iv_avator)
    ImageViewPlus iv_avator;

    private UserExt userExt;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_myinfo;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).titleBar(R.id.title_bar).barColor(R.color.common_white).init();
        setTitle("个人资料");
        UserInfoDetails userInfoDetails = UserInfoStore.getInstance().getUserInfoDetails();
        // Each of phone, name and user code is written only when non-empty, so a missing value
        // leaves whatever the layout already shows.
        if (userInfoDetails != null && userInfoDetails.getUser() != null) {
            //加载头像
            loadAvatar();
            if(!StringUtils.isEmpty(userInfoDetails.getUser().getPhone())) {
                tx_phone_number.setText(userInfoDetails.getUser().getPhone());
            }
            if(!StringUtils.isEmpty(userInfoDetails.getUser().getRealName())) {
                tx_name.setText(userInfoDetails.getUser().getRealName());
            }
            if(!StringUtils.isEmpty(userInfoDetails.getUser().getUserCode())) {
                tx_user_code.setText(userInfoDetails.getUser().getUserCode());
            }
        }
        // Unit and post are filled whenever a unit exists, independently of the user block above;
        // the post text comes from UserInfoStore.getPostStr.
        if(userInfoDetails != null && userInfoDetails.getUnit()!=null) {
            tx_department.setText(userInfoDetails.getUnit().getUnitName());
            tv_post.setText(UserInfoStore.getPostStr(userInfoDetails.getPost()));
        }
        rv_avator.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("CheckResult")
            @Override
            public void onClick(View view) {
                // The picker opens only when all three permissions are granted; if any is denied
                // the callback does nothing, and the explanation and settings redirection go to
                // ActivityRationale and ActivityDenied.
                PermissionX.init(MyInfoActivity.this)
                        .permissions(Manifest.permission.CAMERA,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.READ_EXTERNAL_STORAGE)
                        .explainReasonBeforeRequest()
                        .onExplainRequestReason(new ActivityRationale(MyInfoActivity.this))
                        .onForwardToSettings(new ActivityDenied(MyInfoActivity.this))
                        .request((isAllGranted, grantedList, deniedList) -> {
                            if (isAllGranted) {
                                // At most one image can be chosen. GifSizeFilter gets 320, 320 and
                                // 5 * 1024 * 1024 = 5,242,880 bytes as its limits. capture(true)
                                // with the FileProvider authority lets a new camera photo be
                                // picked as well. The 220 passed to forResult must match the check
                                // in onActivityResult.
                                Matisse.from(MyInfoActivity.this)
                                        .choose(MimeType.ofImage())
                                        .countable(true)
                                        .maxSelectable(1)
                                        .addFilter(new GifSizeFilter(320, 320, 5 * 1024 * 1024))
                                        .gridExpectedSize(getResources().getDimensionPixelSize(R.dimen.grid_expected_size))
                                        .restrictOrientation(-1)
                                        .thumbnailScale(0.85f)
                                        .capture(true)
                                        .captureStrategy(new CaptureStrategy(true, "com.brinovik.prevention.fileProvider"))
                                        .imageEngine(new GlideEngine())
                                        .forResult(220);
                            }
                        });
            }
        });
    }

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
        // Builds the Dagger component from the app-wide component with this activity as the view
        // and injects mPresenter, which onActivityResult relies on for the upload.
        DaggerMyInfoComponent.builder()
                .appComponent(appComponent)
                .view(this)
                .build()
                .inject(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the picker launched with code 220 is handled; a cancelled
        // pick leaves the avatar unchanged.
        if (requestCode == 220 && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            Matisse.obtainResult(data);
            // Only the first path is used, consistent with maxSelectable(1); an empty result
            // uploads nothing.
            if (mSelected.size() > 0) {
                android.util.Log.d("图片0地址", mSelected.get(0));
                File file = new File(mSelected.get(0));
                mPresenter.uploadAvatarFile(file);
            }

        }
    }

    private void loadAvatar() {
        // Kept in a field so onFileSigned can write the new name back; stays null if this
        // never runs or the store holds none.
        userExt = UserInfoStore.getInstance().getUserExt();
        // The URL is the stored base_url plus "/sys/file/download/" plus the avatar name. The
        // timestamp query makes every load a distinct URL, so Glide cannot reuse a cached image of
        // an older avatar stored under the same name.
        if(userExt!=null&&!StringUtils.isEmpty(userExt.getAvatar())) {
            String url = SharedPrefs.getString(MyInfoActivity.this, "base_url")+"/sys/file/download/"+userExt.getAvatar() + "?t=" + TimeUtils.getTimestamp();
            Glide.with(MyInfoActivity.this).load(url)
                    .override(144, 144).placeholder(R.mipmap.placeholder_avator)
                    .error(R.mipmap.placeholder_avator).fitCenter().into(iv_avator);
        }
    }

    /**
     * Saves the remote name into the cached UserExt and back into UserInfoStore, so later
     * loadAvatar calls build the new URL. When userExt is null, the store update and EventBus post
     * are skipped, but the local file is still displayed, which avoids downloading the uploaded
     * image again.
     */
    @Override
    public void onFileSigned(File file,String remoteName) {
        if (userExt != null) {
            userExt.setAvatar(remoteName);
            UserInfoStore.getInstance().setUserExt(userExt);
            EventBus.getDefault().post(new EventMessage(remoteName, 1192737));
        }
        Glide.with(MyInfoActivity.this).load(file.getAbsolutePath())
                .override(144, 144).placeholder(R.mipmap.placeholder_avator)
                .error(R.mipmap.placeholder_avator).fitCenter().into(iv_avator);
    }
}
