/*
 * Records the screen into a 3GP file. A MediaProjection mirrors the display into a virtual display
 * whose surface is the MediaRecorder input. startRecording configures, prepares and starts the
 * recorder. stopRecording stops it and frees both the recorder and the virtual display.
 * isRecording turns true only after start succeeds and is reset by stopRecording.
 */
package com.brinovik.commonsdk.face.util.camera;

import android.content.Context;
import android.content.res.Configuration;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.projection.MediaProjection;
import android.view.WindowManager;

import java.io.IOException;

public class ScreenRecorder {
    private MediaRecorder mediaRecorder;
    private VirtualDisplay virtualDisplay;
    /**
     * Set only after mediaRecorder.start returns, so an IOException during setup leaves it false.
     */
    private boolean isRecording = false;

    public ScreenRecorder() {
    }

    public void startRecording(Context context, MediaProjection mediaProjection, int width, int height, int dpi, String videoFilePath) {
        try {
            mediaRecorder = new MediaRecorder();
            // The setter order matters: source before output format, and format before size and
            // encoder. MediaRecorder rejects these calls out of order.
            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setOutputFile(videoFilePath);
            mediaRecorder.setVideoSize(width, height);
            // 编码器
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            // 5 * 1024 * 1024 is 5,242,880 bits per second.
            mediaRecorder.setVideoEncodingBitRate(5 * 1024 * 1024); // 视频码率
            mediaRecorder.setOrientationHint(0); // 默认不旋转
            int orientation = context.getResources().getConfiguration().orientation;
            // Landscape stores a 90-degree hint in the file. Any other orientation keeps the 0
            // already set above.
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                mediaRecorder.setOrientationHint(90); // 横屏
            } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                mediaRecorder.setOrientationHint(0); // 竖屏
            }
            mediaRecorder.prepare();
            // 获取系统的窗口管理服务
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // getSurface is valid only after prepare with a SURFACE source, so this call must
            // follow prepare and precede start. AUTO_MIRROR lets the projection copy the screen's
            // frames into the recorder's surface.
            virtualDisplay = mediaProjection.createVirtualDisplay("ScreenCapture", width, height, dpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, mediaRecorder.getSurface(), null, null);
            mediaRecorder.start();
            isRecording = true;
        } catch (IOException e) {
            e.printStackTrace();
            // Setup failed before the virtual display was created, so the recorder is the only
            // native resource to free here.
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * stop() throws a RuntimeException if no frame was recorded; the releases below still run.
     */
    public void stopRecording() {
        if (mediaRecorder != null) {
            try {
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }

        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        isRecording = false;
    }

    public boolean isRecording() {
        return isRecording;
    }
}
