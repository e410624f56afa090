/*
 * Centered popup for entering a server URL in either add or edit mode. setCallback stores the
 * mode, the starting URL and the callback, and it must run before the popup is created, because
 * onCreate reads them when it builds the views. Edit mode shows the cancel button and a save
 * label. Any other mode hides cancel and shows a confirm label. Submit passes the trimmed text to
 * the callback, and neither button dismisses the popup here.
 */
package com.brinovik.prevention.mvp.ui.widget;

import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.animator.PopupAnimator;
import com.lxj.xpopup.core.CenterPopupView;
import com.brinovik.commonsdk.utils.StringUtils;
import com.brinovik.prevention.R;

public class ServerEditView extends CenterPopupView {

    private String type;
    private Callback callback;
    private String url;

    public ServerEditView(@NonNull Context context) {
        super(context);
    }

    private void initView() {
        EditText urlEdit = findViewById(R.id.et_url);
        if (StringUtils.isNotEmpty(url)) {
            urlEdit.setText(url);
        }
        // Places the cursor after any prefilled URL so the user can keep typing or delete from the
        // end.
        urlEdit.setSelection(urlEdit.getText().toString().length());
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView btnSubmit = findViewById(R.id.bt_submit);
        TextView btnCancle = findViewById(R.id.bt_cancle);
        // Only the exact string "edit" selects edit mode. "add", null or any other value falls
        // into the add layout.
        if (TYPE.EDIT.equals(type)) {
            btnCancle.setVisibility(View.VISIBLE);
            btnSubmit.setText(getResources().getString(R.string.save_btn_txt));
            tvTitle.setText(R.string.edit_url);
        } else {
            btnCancle.setVisibility(View.GONE);
            tvTitle.setText(R.string.add_url);
            btnSubmit.setText(R.string.confirm);
        }

        findViewById(R.id.bt_cancle).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.cancle();
                }
            }
        });
        btnSubmit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callback != null){
                    callback.submit(urlEdit.getText().toString().trim());
                }
            }
        });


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

    /**
     * The values are read only in initView, so calling this after the popup has been created does
     * not change what is shown.
     */
    public void setCallback(String type, String url,Callback callback) {
        this.type = type;
        this.url = url;
        this.callback = callback;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        initView();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_server_config;
    }

    @Override
    protected PopupAnimator getPopupAnimator() {
        return super.getPopupAnimator();
    }

    public interface Callback {
        void cancle();

        void submit(String url);
    }

    /**
     * String keys for the popup mode, passed as the first argument of setCallback.
     */
    public interface TYPE{
        String EDIT = "edit";

        String ADD = "add";
    }
}
