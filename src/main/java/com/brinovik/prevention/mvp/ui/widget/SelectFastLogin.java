/*
 * Centered popup that lets the user pick one quick-login method from a list and returns the choice
 * through a Callback. The constructor builds the list from the stored preference: a face entry is
 * always present, and a fingerprint entry is added only when the device reports fingerprint
 * hardware. The stored type decides which entry starts selected. Tapping a row makes it the only
 * selected entry. Submit hands the first selected entry to the callback, and both buttons dismiss
 * the popup.
 */
package com.brinovik.prevention.mvp.ui.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.brinovik.commonsdk.biometric.BiometricHelper;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.prevention.R;
import com.brinovik.prevention.mvp.model.entity.FastLogin;

import java.util.ArrayList;
import java.util.List;

import app.base.SharedPrefs;

public class SelectFastLogin extends CenterPopupView {

    private FastLogin fastLogin;
    private Callback callback;

    private List<FastLogin> datas = new ArrayList<>();

    public SelectFastLogin(@NonNull Context context) {
        super(context);

        final String loginType =  SharedPrefs.getStringValue("yzgc_login_fast_type");
        // The face entry starts selected when nothing is stored or when face is the stored type,
        // so a first-time user sees a default choice.
        boolean isFinish = StringUtils.isEmpty(loginType) ? true : "yzgc_type_face".equals(loginType);
        fastLogin = new FastLogin("yzgc_type_face", context.getString(R.string.add_face), R.mipmap.ic_face_login, isFinish);
        datas.add(fastLogin);

        if (BiometricHelper.isFingerprintHardwarePresent(getContext())) {
            // Selected only when the stored type is fingerprint, so at most one entry starts
            // selected.
            FastLogin fingerLogin = new FastLogin("yzgc_type_finger", context.getString(R.string.add_finger), R.drawable.ic_fingerprint, "yzgc_type_finger".equals(loginType));
            datas.add(fingerLogin);
        }
    }

    private void initView() {
        findViewById(R.id.btn_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // setCallback has to be called before the user can press cancel, because this call
                // has no null check.
                callback.cancle();
                dismiss();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first selected entry is sent. If nothing is selected, submit is not
                // called, but the popup still closes.
                datas.stream().filter(item -> item.isSelect()).findFirst().ifPresent(callback::submit);
                dismiss();
            }
        });

        RecyclerView recyclerView = findViewById(R.id.re_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        FastLoginAdapter fastLoginAdapter = new FastLoginAdapter(R.layout.public_item_fastlogin, datas);
        fastLoginAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View v, int position) {
                // Clears every flag before setting the tapped one, keeping the selection single.
                // notifyDataSetChanged then redraws all rows so the old row loses its checked
                // look.
                datas.stream().forEach(item -> item.setSelect(false));
                fastLogin = datas.get(position);
                fastLogin.setSelect(true);
                fastLoginAdapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(fastLoginAdapter);
    }

    public Callback getCallback() {
        return callback;
    }

    @Override
    protected int getMaxHeight() {
        return super.getMaxHeight();
    }

    @Override
    protected int getMaxWidth() {
        return super.getMaxWidth();
    }

    @Override
    protected int getPopupHeight() {
        return 0;
    }

    @Override
    protected int getPopupWidth() {
        return 0;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.public_choose_fastlogin;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    public interface Callback {
        void cancle();

        void submit(FastLogin login);
    }
}
