// Stand-in for SmartRefreshLayout 1.x ClassicsFooter (com.scwang.smartrefresh.layout.footer): a text footer for the 2.x kernel.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * Classic pull-up footer: one line of text that follows the load state, and says so once there
 * is no more data.
 */
public class ClassicsFooter extends SimpleComponent implements RefreshFooter {

    private static final String REFRESH_FOOTER_PULLING = "上拉加载更多";
    private static final String REFRESH_FOOTER_RELEASE = "释放立即加载";
    private static final String REFRESH_FOOTER_LOADING = "正在加载...";
    private static final String REFRESH_FOOTER_FINISH = "加载完成";
    private static final String REFRESH_FOOTER_FAILED = "加载失败";
    private static final String REFRESH_FOOTER_NOTHING = "没有更多数据了";

    private final TextView mTitleText;
    private final int mFinishDuration = 500;
    private boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        super(context, null, 0);
        mSpinnerStyle = SpinnerStyle.Translate;
        mTitleText = new TextView(context);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitleText.setGravity(Gravity.CENTER);
        mTitleText.setText(REFRESH_FOOTER_PULLING);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(CENTER_IN_PARENT);
        addView(mTitleText, lp);
        setMinimumHeight(SmartUtil.dp2px(60));
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        if (!mNoMoreData) {
            mTitleText.setText(success ? REFRESH_FOOTER_FINISH : REFRESH_FOOTER_FAILED);
            return mFinishDuration;
        }
        return 0;
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mNoMoreData != noMoreData) {
            mNoMoreData = noMoreData;
            mTitleText.setText(noMoreData ? REFRESH_FOOTER_NOTHING : REFRESH_FOOTER_PULLING);
        }
        return true;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        if (mNoMoreData) {
            return;
        }
        switch (newState) {
            case None:
            case PullUpToLoad:
                mTitleText.setText(REFRESH_FOOTER_PULLING);
                break;
            case Loading:
            case LoadReleased:
                mTitleText.setText(REFRESH_FOOTER_LOADING);
                break;
            case ReleaseToLoad:
                mTitleText.setText(REFRESH_FOOTER_RELEASE);
                break;
            default:
                break;
        }
    }
}
