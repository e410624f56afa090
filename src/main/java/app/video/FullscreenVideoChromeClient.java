/*
 * Shows a web page's video fullscreen by placing the view the web engine supplies in a
 * FullscreenHolder on the activity's decor view, and undoes that on hide. onShowCustomView
 * requests landscape, attaches and stores the view and its callback, and notifies the
 * VideoListener. onHideCustomView requests portrait, detaches the view and holder, clears
 * customView and reports back through the stored callback. A non-null customView marks the
 * fullscreen state: a second show is refused while it is set, and a hide without it does nothing.
 */
package app.video;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebChromeClient;
import com.brinovik.module_hybird.webview.video.FullscreenHolder;

import app.web.listener.VideoListener;

import app.common.X5LogUtils;

public abstract class FullscreenVideoChromeClient extends WebChromeClient {
    /**
     * When false, both onShowCustomView and onHideCustomView return at once.
     */
    private boolean fullscreenEnabled = true;


    private Context context;
    private IX5WebChromeClient.CustomViewCallback customViewCallback;
    private View customView;
    private FullscreenHolder fullscreenHolder;
    private VideoListener videoListener;

    public FullscreenVideoChromeClient(Context context) {
        this.context = context;
    }

    /**
     * Each call wraps the video in a new FullscreenHolder and replaces the stored one; with a
     * non-Activity context or no window nothing is attached, though onShowCustomView still records
     * the view.
     */
    private void addFullscreenView(View video) {
        if (context != null && context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.getWindow() != null) {
                FrameLayout decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();
                fullscreenHolder = new FullscreenHolder((Activity) context);
                fullscreenHolder.addView(video);
                X5LogUtils.logDebug("--Video-----onShowCustomView----添加view到decorView容齐中---");
                decor.addView(fullscreenHolder);
            }
        }
    }

    private FrameLayout getFullscreenHolder() {
        return fullscreenHolder;
    }

    /**
     * 退出全屏播放并切回竖屏
     */
    public void exitFullscreen() {
        // onHideCustomView returns early when nothing is shown, so this second orientation request
        // makes portrait apply even then.
        onHideCustomView();
        //设置系统状态
        if (context != null && context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

    }

    public boolean hasCustomView() {
        return customView != null;
	}

	/**
     * 清除視頻的控件
     */
    public void clearFullscreenHolder() {
        // Only empties the holder; it stays attached to the decor view and customView is left set,
        // so hasCustomView still reports true.
        if (fullscreenHolder != null) {
            fullscreenHolder.removeAllViews();
        }
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
	}

    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public void onHideCustomView() {
        X5LogUtils.logDebug("--Video-----onHideCustomView-------");
        // Returning here also skips the engine callback and the listener, so a stray hide produces
        // no notifications.
        if (!fullscreenEnabled || customView == null) {
            return;
        }

        //设置系统状态
        if (context != null && context instanceof Activity) {
            X5LogUtils.logDebug("--Video-----onHideCustomView----切换方向---");
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        customView.setVisibility(View.GONE);

        // Remove the custom view from its container.
        if (getFullscreenHolder() != null) {
            X5LogUtils.logDebug("--Video-----onHideCustomView----移除---");
            // 1. 移除
            FrameLayout customViewHolder = getFullscreenHolder();
            // The view is detached from the holder first, then the holder itself from the decor
            // view, leaving the layout as it was before the show.
            customViewHolder.removeView(customView);
            if(context != null && context instanceof Activity){
                Activity activity = (Activity) context;
                if (activity.getWindow() != null) {
                    FrameLayout decor = (FrameLayout) ((Activity) context).getWindow().getDecorView();
                    X5LogUtils.logDebug("--Video-----onHideCustomView----DecorView中移除---");
                    decor.removeView(customViewHolder);
                }
            }
        }

        customView = null;
        // customViewCallback was stored together with customView in onShowCustomView; calling it
        // tells the web engine the fullscreen view is gone.
        customViewCallback.onCustomViewHidden();

        if (videoListener != null) {
            videoListener.onVideoHidden();
        }
    }

    @Override
    public void onShowCustomView(View view, IX5WebChromeClient.CustomViewCallback callback) {
        X5LogUtils.logDebug("--Video-----onShowCustomView-------");
        // Without an Activity context the rest of the method is skipped, so the view is neither
        // shown nor stored and the callback is never called.
        if (!fullscreenEnabled ) return;

        if (context instanceof Activity) {
            X5LogUtils.logDebug("--Video-----onShowCustomView----展示视频---");
            ((Activity) context).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            if (customView != null) {
                // A show while another view is active is refused: the new callback is told its
                // view is hidden at once and the existing view stays.
                callback.onCustomViewHidden();
                if (videoListener != null) {
                    videoListener.onVideoAlreadyShowing();
                }
                return;
            }

            addFullscreenView(view);
            customView = view;
            customViewCallback = callback;
            if (videoListener != null) {
                videoListener.onVideoShown();
            }

        }
    }

}
