/*
 * Extends the fullscreen-video chrome client to answer web-page file-upload requests.
 * onShowFileChooser saves the page's callback and checks camera and image-read permissions,
 * requesting any that are missing. It then opens a chooser that offers camera capture, the gallery
 * and a file manager. The host activity must forward its permission and activity results here,
 * where URIs are parsed and sent to the saved callback. The older openFileChooser path keeps its
 * own callback and request code. The client also shows JS alerts, confirms and prompts as toasts,
 * and sends progress, title and error events to a WebEventListener.
 */
package app.web.chooser;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.base.LogHelper;
import app.common.X5LogUtils;
import app.common.ToastUtils;
import app.video.FullscreenVideoChromeClient;
import app.web.listener.VideoListener;

import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebStorage;
import com.tencent.smtt.sdk.WebView;
import com.brinovik.module_hybird.webview.view.X5WebView;

import listener.WebEventListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * @description 文件选择WebChromeClient
 */
public class FileChooserChromeClient extends FullscreenVideoChromeClient {

    /**
     * 文件选择请求码
     */
    public static int FILE_CHOOSER_REQUEST_CODE = 1;

    public static int LEGACY_CHOOSER_REQUEST_CODE = 2;
    /**
     * onShowFileChooser 的回调
     */
    private ValueCallback uploadMessageAboveL;
    /**
     * openFileChooser 的回调
     */
    private ValueCallback uploadMessage;
    /**
     * Choosers and permission requests only start when this is an Activity. Otherwise getActivity
     * returns null and those paths return without acting.
     */
    private Context context;
    private WebView webView;
    private WebEventListener pageListener;
    /**
     * Set once progress passes 95 and cleared by lower progress, so onPageFinished fires once per
     * load.
     */
    private boolean loadingFinished = false;
    /**
     * Output URI of the camera intent built in the last startChooser call. parseResultUris falls
     * back to it when the result has no data, and onActivityResult clears it.
     */
    private Uri cameraImageUri;

    /**
     * webView is used only for the X5WebView title notification in onReceivedTitle. context
     * supplies permission checks, toasts and the picture directory.
     */
    public FileChooserChromeClient(WebView webView, Context context) {
        super(context);
        this.context = context;
        this.webView = webView;
    }

    /**
     * 检查是否有相机和存储权限
     */
    private boolean hasMediaPermissions() {
        // Without a context nothing can be checked, so permissions are reported as missing.
        if (context == null) return false;

        List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }


        // From API 33, image reading is covered by READ_MEDIA_IMAGES rather than
        // READ_EXTERNAL_STORAGE, so only the permission that matches the device level is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(context, "android.permission.READ_MEDIA_IMAGES")
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add("android.permission.READ_MEDIA_IMAGES");
            }
        } else {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
            }

        }

        // 判断权限列表是否为空：为空说明已有所有权限
        return permissions.isEmpty();
    }

    /**
     * 创建相机Intent
     */
    private Intent createCameraIntent(Activity activity) {
        try {
            // createImageFile may throw IOException. That is caught below, and the camera option
            // is then left out.
            File photoFile = createImageFile();
            if (photoFile == null) return null;

            // The authority must match a FileProvider declared for the app. Otherwise
            // getUriForFile throws IllegalArgumentException, which is caught below.
            cameraImageUri = FileProvider.getUriForFile(activity,
                    activity.getPackageName() + ".fileProvider", photoFile);

            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            // Lets the camera app access the provider URI it is given.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            return intent;
        } catch (Exception e) {
            LogHelper.errorWithCause("X5WebChromeClient", "创建拍照文件失败", e);
            return null;
        }
    }

    /**
     * 创建临时图片文件
     */
    private File createImageFile() throws  IOException {
        // The name looks like JPEG_yyyyMMdd_HHmmss_, and createTempFile adds a unique suffix, so
        // two photos taken in the same second get different files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // If external storage is unavailable this is null, and createTempFile then uses the system
        // temp directory.
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(imageFileName, ".jpg", storageDir);
    }

    /**
     * 获取Activity实例
     */
    private Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * 检查权限并启动文件选择
     *
     * @param isMultipleMode 是不是多选
     */
    private void checkPermissionsAndChoose(boolean isMultipleMode) {
        // With a permission missing, no chooser opens now. It is retried from
        // onRequestPermissionsResult once the request returns.
        if (!hasMediaPermissions()) {
            requestMediaPermissions();
            return;
        }
        startChooser(isMultipleMode);
    }

    /**
     * 启动文件选择器
     *
     * @param isMultipleMode 是不是多选
     */
    private void startChooser(boolean isMultipleMode) {
        Activity activity = getActivity();
        // Results come back through startActivityForResult, which needs an Activity, so nothing
        // opens without one.
        if (activity == null) return;

        List<Intent> intentList = new ArrayList<>();


        // 相机选项
        Intent cameraIntent = createCameraIntent(activity);
        // If the photo file could not be created, only the gallery and file-manager options are
        // shown.
        if (cameraIntent != null) {
            intentList.add(cameraIntent);
        }

        // 相册选项
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The gallery option only offers images.
        pickIntent.setType("image/*");
        intentList.add(pickIntent);

        // 文件管理器选项
        Intent getContentIntent = new Intent(Intent.ACTION_GET_CONTENT);
        // Any file type is offered here. This is the only intent that gets EXTRA_ALLOW_MULTIPLE,
        // so multiple selection only works through the file manager.
        getContentIntent.setType("*/*");
        getContentIntent.addCategory(Intent.CATEGORY_DEFAULT);
        if (isMultipleMode) {
            getContentIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        intentList.add(getContentIntent);

        // 创建Chooser并添加Initial Intents
        Intent chooser = Intent.createChooser(intentList.remove(0), "选择操作");
        chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Intent[0]));
        // 0x101 must match the check in onActivityResult, or the page callback is never
        // answered.
        activity.startActivityForResult(chooser, 0x101);
    }

    /**
     * 请求媒体权限
     */
    private void requestMediaPermissions() {
        Activity activity = getActivity();
        if (activity == null) return;

        List<String> permissions = new ArrayList<>();
        // CAMERA is always first, so grantResults[0] in onRequestPermissionsResult is the camera
        // result.
        permissions.add(Manifest.permission.CAMERA);

        // Both permissions are requested even if one is already granted. The API level decides
        // which storage permission is added, as in hasMediaPermissions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            permissions.add("android.permission.READ_MEDIA_IMAGES");
        } else {
            permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }


        // 0x100 must match the check in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), 0x100);
    }

    /**
     * 处理权限请求结果
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 0x100) {
            // Only the camera result is checked here. The chooser then opens without a new
            // request. The retry always opens in single-select mode.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startChooser(false);
            } else {
                // The application context is used so the toast does not depend on the activity.
                Toast.makeText(context.getApplicationContext(), "必要权限被拒绝", Toast.LENGTH_SHORT).show();
                // On denial the page's pending upload callback is answered with null, so the page
                // is not left waiting.
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        }
    }

    /**
     * 解析选择结果URI
     */
    private Uri[] parseResultUris(Intent data) {
        // A camera app that writes to EXTRA_OUTPUT commonly returns no data Intent, so a null
        // Intent means the photo is taken from cameraImageUri.
        if (data == null) return cameraImageUri != null ? new Uri[]{cameraImageUri} : null;
        if (data != null) {
            // Multiple selection returns ClipData; for example, three picked files give a
            // three-element array in the picked order.
            if (data.getClipData() != null) {
                int count = data.getClipData().getItemCount();
                Uri[] uris = new Uri[count];
                for (int i = 0; i < count; i++) {
                    uris[i] = data.getClipData().getItemAt(i).getUri();
                }
                return uris;
            } else if (data.getData() != null) {
                return new Uri[]{data.getData()};
            }
        }
        // An Intent with neither ClipData nor data falls back to the camera file. If no camera
        // intent was built, the page receives null.
        return cameraImageUri != null ? new Uri[]{cameraImageUri} : null;
    }


    @Override
    public Bitmap getDefaultVideoPoster() {
        return super.getDefaultVideoPoster();
    }

    @Override
    public void getVisitedHistory(ValueCallback callback) {
        super.getVisitedHistory(callback);
    }

    /**
     * The WebView never calls this. Results only arrive if the owning Activity forwards its own
     * onActivityResult here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 belongs to the legacy openFileChooser path, which answers uploadMessage
        // rather than uploadMessageAboveL.
        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            handleLegacyResult(data, resultCode);
            return;
        }
        // Results for other request codes, or with no pending callback, are ignored.
        if (requestCode != 0x101 || uploadMessageAboveL == null) return;

        Uri[] results = null;
        // A cancelled or failed result leaves results null, which tells the page that nothing was
        // chosen.
        if (resultCode == Activity.RESULT_OK) {
            results = parseResultUris(data);
        }

        // The callback is answered once and then cleared. cameraImageUri is also cleared, so a
        // later result cannot return an old photo.
        uploadMessageAboveL.onReceiveValue(results);
        uploadMessageAboveL = null;
        cameraImageUri = null;
    }

    @Override
    public void onCloseWindow(WebView window) {
        super.onCloseWindow(window);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        return super.onCreateWindow(view, isDialog, isUserGesture, resultMsg);
    }

    @Override
    public void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota, long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onExceededDatabaseQuota(url, databaseIdentifier, quota, estimatedDatabaseSize, totalQuota, quotaUpdater);
    }

    @Override
    public void onGeolocationPermissionsHidePrompt() {
        super.onGeolocationPermissionsHidePrompt();
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin,
                                                   GeolocationPermissionsCallback callback) {
        super.onGeolocationPermissionsShowPrompt(origin, callback);
        // Location is requested from the activity only when coarse location is not granted. The
        // request is skipped if the context is not an Activity.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
        ) {//未授予定位权限时申请
            if (context instanceof Activity) {
                // Request code 100 is decimal and differs from 0x100 (256), so
                // onRequestPermissionsResult here ignores this result.
                ActivityCompat.requestPermissions((Activity) context,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                        100
                );
            }
        }

    }

    @Override
    public boolean onJsAlert(final WebView webView, final String url, final String message, final JsResult result) {
        // The alert text appears as a toast and is confirmed at once. Returning true stops the
        // WebView from showing its own dialog.
        ToastUtils.showContentToast(message);
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message,
                               JsResult result) {
        ToastUtils.showContentToast(message);
        // Confirming without asking the user makes the page's confirm() call always take the
        // accept path.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsPrompt(WebView view, String url, String message,
                              String defaultValue, JsPromptResult result) {

        ToastUtils.showContentToast(message);
        // The prompt is confirmed without a value, so the page never gets text typed by the user.
        result.confirm();
        return true;
    }

    @Override
    public boolean onJsTimeout() {
        boolean onJsTimeout = super.onJsTimeout();
        // The superclass decides whether the script timed out; this only logs its answer.
        X5LogUtils.logDebug("-------onJsTimeout----js是否超时---" + onJsTimeout);
        return onJsTimeout;
    }

    @Override
    public void onPermissionRequest(PermissionRequest permissionRequest) {
        super.onPermissionRequest(permissionRequest);

    }

    @Override
    public void onPermissionRequestCanceled(PermissionRequest paramPermissionRequest) {
        super.onPermissionRequestCanceled(paramPermissionRequest);

    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
        // Without a listener, progress is not reported and loadingFinished is not updated.
        if (pageListener != null) {
            pageListener.onProgressChanged(progress);
            // Progress above 95 counts as loaded. loadingFinished is reset by lower progress, so
            // onPageFinished fires once per load.
            if (progress > 95) {
                // For example, progress 96 then 100 gives one onPageFinished call, and progress 10
                // on the next load allows another.
                if (loadingFinished) {
                    return;
                }
                pageListener.onPageFinished(view.getUrl());
                loadingFinished = true;
            } else {
                loadingFinished = false;
            }
        }

    }

    @Override
    public void onReachedMaxAppCacheSize(long requiredStorage, long quota, WebStorage.QuotaUpdater quotaUpdater) {
        super.onReachedMaxAppCacheSize(requiredStorage, quota, quotaUpdater);
    }

    @Override
    public void onReceivedIcon(WebView view, Bitmap icon) {
        super.onReceivedIcon(view, icon);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        // A title containing 404 or the shown failure text is reported as error 1002 instead of as
        // a title.
        if (title.contains("404") || title.contains("网页无法打开")) {
            if (pageListener != null) {
                pageListener.onError(1002);
            }
        } else {
            if (pageListener != null) {
                pageListener.onReceivedTitle(title);
            }
        }
        X5LogUtils.logDebug("-------onReceivedTitle-------" + title + "----" + view.getUrl());

        // Any exception from the X5WebView notification is swallowed, so title handling still
        // completes.
        try {
            if (webView instanceof X5WebView) {
                ((X5WebView) webView).getX5WebViewClient().notifyTitleReceived();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onReceivedTouchIconUrl(WebView view, String url,
                                       boolean precomposed) {
        super.onReceivedTouchIconUrl(view, url, precomposed);
    }

    @Override
    public void onRequestFocus(WebView view) {
        super.onRequestFocus(view);
    }

    @Override
    public boolean onShowFileChooser(WebView webView,
                                     ValueCallback filePathCallback,
                                     WebChromeClient.FileChooserParams fileChooserParams) {
        // 保存回调，检查权限后打开选择器
        this.uploadMessageAboveL = filePathCallback;
        // Only MODE_OPEN_MULTIPLE enables multiple selection. Every other mode opens in
        // single-select.
        boolean isMultipleMode = fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE;
        checkPermissionsAndChoose(isMultipleMode);
        // Returning true claims the request. The saved callback is answered later from
        // onActivityResult or handleUploadResult.
        return true;

    }

    @Override
    public void openFileChooser(ValueCallback valueCallback,
                                String acceptType, String capture) {
        X5LogUtils.logDebug("-------openFileChooser-------");
        openLegacyFileChooser(valueCallback);
    }

    /**
     * 打开旧版文件选择器
     */
    private void openLegacyFileChooser(ValueCallback valueCallback) {
        // The legacy chooser needs an Activity to return a result. Without one the callback is not
        // stored and is never answered.
        if (context == null || !(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        this.uploadMessage = valueCallback;
        // CATEGORY_OPENABLE limits results to URIs that can be opened as streams, and any MIME
        // type is allowed.
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");

        // FILE_CHOOSER_REQUEST_CODE sends this result to handleLegacyResult through
        // onActivityResult.
        activity.startActivityForResult(
                Intent.createChooser(i, "文件选择"),
                FILE_CHOOSER_REQUEST_CODE
        );
    }

    public void setClientCallback(VideoListener pageCallback) {
        // The listener is passed to the fullscreen-video superclass.
        setVideoListener(pageCallback);
    }

    public void setEventListener(WebEventListener pageListener) {
        // Receives progress, page-finished, title and error events from onProgressChanged and
        // onReceivedTitle.
        this.pageListener = pageListener;

    }

    public void handleLegacyResult(Intent intent, int resultCode) {
        if (uploadMessage == null) return;

        // The legacy callback takes one Uri. A cancel or a missing Intent sends null.
        Uri result = (intent != null && resultCode == Activity.RESULT_OK)
                ? intent.getData()
                : null;

        uploadMessage.onReceiveValue(result);
        uploadMessage = null;
    }

    /**
     * Answers uploadMessageAboveL from a forwarded result without the camera-file fallback that
     * onActivityResult uses.
     */
    public void handleUploadResult(Intent intent, int resultCode) {
        if (uploadMessageAboveL == null) return;

        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (intent.getClipData() != null) {
                int count = intent.getClipData().getItemCount();
                LogHelper.info("uploadMessageForAndroid5", "url count ：  " + count);
                Uri[] uris = new Uri[count];
                for (int i = 0; i < count; i++) {
                    uris[i] = intent.getClipData().getItemAt(i).getUri();
                }
                uploadMessageAboveL.onReceiveValue(uris);
            } else if (intent.getData() != null) {
                Uri result = intent.getData();
                LogHelper.info("uploadMessageForAndroid5", "" + result);
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
            } else {
                // An accepted result with no data gives an empty array rather than null, so the
                // page sees an empty selection rather than a cancel.
                uploadMessageAboveL.onReceiveValue(new Uri[0]);
            }
        } else {
            uploadMessageAboveL.onReceiveValue(null);
        }
        // The callback is cleared after any answer, so it is answered at most once.
        uploadMessageAboveL = null;
    }
}
