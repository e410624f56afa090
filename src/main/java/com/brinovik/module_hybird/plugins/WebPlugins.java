/*
 * Exposes native functions to the page by registering one bridge handler per name on the
 * X5WebView, and answers each request through the CallBackFunction it came with. Requests that
 * need another screen (camera, picker, NFC) keep their callback in a field until the host forwards
 * onActivityResult or onNewIntent. Downloads run on worker threads and answer on the UI thread,
 * with a callback held per DownloadBean. Permissions go through PermissionX first, and storage is
 * asked for only below Android 10. The host also forwards scan events and onDestroy, and must set
 * the upload callback before uploadFile can succeed.
 */
package com.brinovik.module_hybird.plugins;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.nfc.NfcAdapter;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinovik.commonsdk.bean.DownloadBean;
import com.brinovik.commonsdk.database.dao.DownloadDao;
import com.brinovik.commonsdk.permission.PermissionX;
import com.brinovik.commonsdk.scan.ScanActivity;
import com.brinovik.commonsdk.scan.ScanHelper;
import com.brinovik.commonsdk.utils.FileSaver;
import com.brinovik.commonsdk.utils.NfcHelper;
import com.brinovik.commonsdk.view.widget.download.DownloadView;
import com.brinovik.module_hybird.R;
import com.brinovik.module_hybird.mvp.cantract.StoragePermissionCall;
import com.brinovik.module_hybird.webview.ble.BleBridgeHandler;
import com.brinovik.module_hybird.webview.inter.CallBackFunction;
import com.brinovik.module_hybird.webview.ocr.OcrBridgeHandler;
import com.brinovik.module_hybird.webview.ocr.OcrManager;
import com.brinovik.module_hybird.webview.view.X5WebView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.base.LogHelper;
import app.base.SharedPrefs;
import app.bluetooth.BluetoothDevicesUtils;
import app.bluetooth.HostActivity;
import app.bluetooth.SppScaleHandler;
import bridge.JsBridge;
import com.jess.arms.integration.EventMessage;
import com.lxj.xpopup.XPopup;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The native functions a page of the web screen calls through the bridge. Each handler takes a
 * JSON text and answers {code, msg, data}: code 200 on success, -1 on failure.
 * <ul>
 * <li>saveFile {base64 | buffer, fileName}: saves the file where FileSaver puts it (pictures in the
 * gallery, other files in Downloads); data {path, fileName}, path a content URI from Android 10</li>
 * <li>uploadFile {url, path, name}: posts the file as multipart part "name" (default "file") to
 * url; data is the server's answer</li>
 * <li>takePhoto {type, format}: type 1 camera, 4 any file, otherwise an album picture; data is a
 * list of {name, path, size, type} (+ base64 when format is "base64")</li>
 * <li>previewFile {url}: downloads the file and opens it in another app; data {path, url}</li>
 * <li>downloadFile {url, fileName}: downloads the file into the app's download folder, shown in the
 * download list (pause, continue, delete, preview); data {path, url} once it is complete</li>
 * <li>readNfc: answers the id and NDEF texts of the next tag; data {id, messages}</li>
 * <li>scanCode {mode}: opens the scanner screen; each code read reaches the page as a PDA scan does
 * (NativeEvents.onScanResult). Mode "continuous" (the default) keeps scanning until the user closes
 * the scanner, another mode stops after one code</li>
 * <li>goBack, openDrawer</li>
 * <li>ocr, sppScale, ble: {action, params}, see OcrManager, SppScaleManager and BLEManager</li>
 * </ul>
 */
public class WebPlugins {

    /**
     * Request codes that onActivityResult sends to onFileResult; every other code goes to OCR, the
     * scale or Bluetooth.
     */
    static final int REQUEST_TAKE_PHOTO = 0x3001;
    static final int REQUEST_PICK_FILE = 0x3002;

    /**
     * DownloadEvent type under which the scan screen posts a code it read.
     */
    public static final int SCAN_RESULT_EVENT = 1192740;

    final FragmentActivity activity;
    private final X5WebView webView;
    /**
     * Set by the takePhoto handler. Only one file request is tracked at a time, so a new request
     * overwrites the values of the previous one.
     */
    int mTakePhotoType;
    /**
     * "base64" makes toFileResultJSON add the file content to each item; any other value, or null,
     * leaves it out.
     */
    String mSelectFilesFormat;
    private boolean hasBar;
    private String url;
    private DrawerLayout drawer;
    /**
     * Supplied by the host through setWebViewCallback. While it is null, every uploadFile request
     * fails with the empty-params message.
     */
    private FileUploadCallback fileUploadCallback;
    /**
     * Holds one pending upload answer. A second uploadFile before the first answer replaces it,
     * and uploadSuccess or uploadFail then answers only the later request.
     */
    private CallBackFunction uploadCallback;
    /**
     * Failures of a file request go here, while successes go through fileResultCallback.
     * onFileResult and onDestroy clear both.
     */
    CallBackFunction fileCallback;
    private FileResultCallback fileResultCallback;
    /**
     * The file the camera writes into; onFileResult reports it for REQUEST_TAKE_PHOTO.
     */
    private File photoFile;
    /**
     * Set only once NFC is ready; onNewIntent answers it once and clears it.
     */
    private CallBackFunction nfcCallback;
    SQLiteDatabase db;
    /**
     * The same list object DownloadView is built over, so the popup shows its contents.
     */
    final List<DownloadBean> downloadBeans = new ArrayList<>();
    DownloadView downloadView;
    /**
     * A HashMap keyed by bean, so lookups depend on DownloadBean's equals and hashCode. An entry
     * leaves when its download ends with status 2 or -1.
     */
    private final Map<DownloadBean, CallBackFunction> downloadCallbacks = new HashMap<>();
    private final OcrBridgeHandler ocrBridgeHandler;
    private final SppScaleHandler sppScaleHandler;
    private final BleBridgeHandler bleBridgeHandler;

    /**
     * The OCR, scale and BLE handlers are built before registerHandlers, because the last three
     * registrations pass these objects to the web view.
     */
    public WebPlugins(HostActivity host, X5WebView webView) {
        this.activity = host.fragmentActivity();
        this.webView = webView;
        ocrBridgeHandler = new OcrBridgeHandler(activity, host, webView);
        sppScaleHandler = new SppScaleHandler(activity, host, webView);
        bleBridgeHandler = new BleBridgeHandler(activity, host);
        registerHandlers();
    }

    private void registerHandlers() {
        webView.registerHandler("saveFile", this::saveFile);
        webView.registerHandler("uploadFile", this::uploadFile);
        // Stores type, format and both callbacks before asking for permissions, since the
        // permission result arrives later. CAMERA is added only for type 1.
        webView.registerHandler("takePhoto", (data, function) -> {
            JSONObject params = parse(data);
            mTakePhotoType = params.getIntValue("type");
            mSelectFilesFormat = params.getString("format");
            fileCallback = function;
            fileResultCallback = new TakePhotoResultCallback(this, function);
            requestPermissions(new PhotoChooserCallback(this), mediaPermissions(mTakePhotoType == 1));
        });
        webView.registerHandler("previewFile", (data, function) -> {
            String fileUrl = parse(data).getString("url");
            // A missing or empty url is answered with -1 at once, without asking for permissions.
            if (TextUtils.isEmpty(fileUrl)) {
                sendWebMsg(function, -1, activity.getString(R.string.params_can_not_empty));
                return;
            }
            requestPermissions(new StartPreviewCallback(this, fileUrl, function), storagePermissions());
        });
        webView.registerHandler("downloadFile", (data, function) -> {
            JSONObject params = parse(data);
            String fileUrl = params.getString("url");
            if (TextUtils.isEmpty(fileUrl)) {
                sendWebMsg(function, -1, activity.getString(R.string.params_can_not_empty));
                return;
            }
            String name = params.getString("fileName");
            DownloadBean bean = new DownloadBean();
            bean.setName(TextUtils.isEmpty(name) ? fileUrl.substring(fileUrl.lastIndexOf('/') + 1) : name);
            // Takes the extension from the name, e.g. "a.pdf" gives "pdf".
            bean.setType(MimeTypeMap.getFileExtensionFromUrl(bean.getName()));
            bean.setUrl(fileUrl);
            bean.setSize(0);
            bean.setDownLoadFileSize(0);
            // Status 1 is the running state that downloadFile's read loop requires.
            bean.setDownloadStatus(1);
            // The page's callback is not answered now; it waits here until the download ends.
            downloadCallbacks.put(bean, function);
            showDownloadView();
            new SaveDownloadThread(this, bean).start();
        });
        // The callback is stored only in the ready callback given to NfcHelper. Foreground
        // dispatch then sends the next tag intent to the activity, which forwards it to
        // onNewIntent.
        webView.registerHandler("readNfc", (data, function) -> new NfcHelper(activity, () -> {
            nfcCallback = function;
            NfcHelper.nfcAdapter.enableForegroundDispatch(activity, NfcHelper.pendingIntent,
                    NfcHelper.intentFilters, NfcHelper.techLists);
        }));
        webView.registerHandler("scanCode", (data, function) -> {
            String mode = parse(data).getString("mode");
            // Answers 200 right after opening the scanner. The codes arrive later through
            // setScanResult, not through this callback.
            ScanHelper.scanContinuous(activity, TextUtils.isEmpty(mode) ? ScanActivity.MODE_CONTINUOUS : mode);
            sendWebRes(function, 200, null);
        });
        webView.registerHandler("goBack", (data, function) -> {
            // The page gets its answer before goBackPage runs, which may go back in history or
            // finish the activity.
            sendWebRes(function, 200, null);
            goBackPage(null);
        });
        webView.registerHandler("openDrawer", (data, function) -> {
            if (drawer == null) {
                sendWebMsg(function, -1, activity.getString(R.string.fail));
                return;
            }
            drawer.openDrawer(GravityCompat.START);
            sendWebRes(function, 200, null);
        });
        webView.registerHandler("ocr", ocrBridgeHandler);
        webView.registerHandler("sppScale", sppScaleHandler);
        webView.registerHandler("ble", bleBridgeHandler);
    }

    /**
     * Empty data, or a parse result of null such as the text "null", gives an empty object, so
     * getters return null or 0. Malformed text still throws from JSON.parseObject.
     */
    private static JSONObject parse(String data) {
        if (TextUtils.isEmpty(data)) {
            return new JSONObject();
        }
        JSONObject json = JSON.parseObject(data);
        return json == null ? new JSONObject() : json;
    }

    /**
     * Storage is asked for only below Android 10; from there on files go through MediaStore and the
     * app's own folders.
     */
    private static String[] storagePermissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return new String[0];
        }
        return new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"};
    }

    /**
     * Below Android 10, camera true gives CAMERA, READ and WRITE. From Android 10, camera true
     * gives only CAMERA, and camera false gives an empty array, which requestPermissions treats as
     * granted.
     */
    private static String[] mediaPermissions(boolean camera) {
        List<String> permissions = new ArrayList<>();
        if (camera) {
            permissions.add("android.permission.CAMERA");
        }
        for (String permission : storagePermissions()) {
            permissions.add(permission);
        }
        return permissions.toArray(new String[0]);
    }

    /**
     * An empty array calls ok() at once on the calling thread. Otherwise PermissionX explains the
     * request first, offers the settings screen for permissions the user denied for good, and
     * calls ok() only when all of them are granted.
     */
    private void requestPermissions(StoragePermissionCall call, String[] permissions) {
        if (permissions.length == 0) {
            call.ok();
            return;
        }
        PermissionX.init(activity)
                .permissions(permissions)
                .explainReasonBeforeRequest()
                .onExplainRequestReason((scope, deniedList) -> scope.showRequestReasonDialog(deniedList, activity.getString(R.string.request_storage_permission), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .onForwardToSettings((scope, deniedList) -> scope.showForwardToSettingsDialog(deniedList, activity.getString(R.string.authrize_action), activity.getString(R.string.sure), activity.getString(R.string.cancle)))
                .request((allGranted, grantedList, deniedList) -> {
                    if (allGranted) {
                        call.ok();
                    } else {
                        call.no();
                    }
                });
    }

    private void saveFile(String data, CallBackFunction function) {
        try {
            if (TextUtils.isEmpty(data)) {
                sendWebMsg(function, -1, activity.getString(R.string.params_can_not_empty));
                return;
            }
            // Parsed with org.json. getString("fileName") throws when the key is missing, and the
            // catch below answers -1 with the exception's message.
            org.json.JSONObject obj = new org.json.JSONObject(data);
            String base64 = obj.isNull("base64") ? null : obj.getString("base64");
            org.json.JSONArray buffer = obj.isNull("buffer") ? null : obj.getJSONArray("buffer");
            String fileName = obj.getString("fileName");
            requestPermissions(new StoragePermissionCall() {
                @Override
                public void ok() {
                    JSONObject result;
                    // When both are sent, buffer takes precedence over base64.
                    if (buffer != null) {
                        result = FileSaver.saveFileResult(activity, fileName, buffer);
                    } else if (!TextUtils.isEmpty(base64)) {
                        result = FileSaver.saveFile64Result(activity, fileName, base64);
                    } else {
                        sendWebMsg(function, -1, activity.getString(R.string.params_can_not_empty));
                        return;
                    }
                    // FileSaver reports failure as a result without "path", sometimes with an
                    // "error" text. When that text is missing, the generic fail string is sent.
                    if (result.getString("path") == null) {
                        String error = result.getString("error");
                        sendWebMsg(function, -1, error != null ? error : activity.getString(R.string.fail));
                        return;
                    }
                    sendWebRes(function, 200, result);
                }

                @Override
                public void no() {
                    sendWebMsg(function, -1, activity.getString(R.string.storage_permission_hint));
                }
            }, storagePermissions());
        } catch (Exception e) {
            e.printStackTrace();
            sendWebMsg(function, -1, e.getMessage());
        }
    }

    private void uploadFile(String data, CallBackFunction function) {
        JSONObject params = parse(data);
        String uploadUrl = params.getString("url");
        String path = params.getString("path");
        // Only the url, the path and the host callback are checked here; the file's existence is
        // not.
        if (TextUtils.isEmpty(uploadUrl) || TextUtils.isEmpty(path) || fileUploadCallback == null) {
            sendWebMsg(function, -1, activity.getString(R.string.params_can_not_empty));
            return;
        }
        File file = new File(path);
        // The part name defaults to "file". The part's media type comes from mimeTypeOf, e.g.
        // "a.png" is sent as "image/png".
        String partName = TextUtils.isEmpty(params.getString("name")) ? "file" : params.getString("name");
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(partName, file.getName(),
                        RequestBody.create(file, MediaType.parse(mimeTypeOf(file.getName()))))
                .build();
        // Stored before the hand-off, so uploadSuccess or uploadFail can find the page's callback.
        uploadCallback = function;
        fileUploadCallback.uploadFile(uploadUrl, body);
    }

    /**
     * Answers the page's upload with the server's answer (JSON text, or plain text).
     */
    public void uploadSuccess(String result) {
        Object data;
        try {
            // JSON text becomes objects, so the page gets structured data. Text that fails to
            // parse is sent as a plain string.
            data = JSON.parse(result);
        } catch (Exception e) {
            data = result;
        }
        sendWebRes(uploadCallback, 200, data);
        // Cleared so a later answer without a new request goes nowhere, since the send methods
        // ignore a null callback.
        uploadCallback = null;
    }

    public void uploadFail(String msg) {
        sendWebMsg(uploadCallback, -1, msg);
        uploadCallback = null;
    }

    void takePhoto() {
        try {
            File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            // createTempFile adds random digits between the prefix and ".jpg", so two photos in
            // the same millisecond still get distinct files.
            photoFile = File.createTempFile("IMG_" + System.currentTimeMillis(), ".jpg", dir);
            // The authority is the package name plus ".fileProvider", and must match the
            // FileProvider declared in the manifest.
            Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", photoFile);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // These flags let the camera app write the photo through the content URI.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivityForResult(intent, REQUEST_TAKE_PHOTO);
        } catch (Exception e) {
            LogHelper.errorWithCause("WebPlugins", "takePhoto error: " + e.getMessage(), e);
            // Failures before the camera opens, e.g. no camera app, answer the page through
            // fileCallback.
            sendWebMsg(fileCallback, -1, e.getMessage());
        }
    }

    /**
     * Picks a picture from the album.
     */
    void takePicture(int type) {
        // The picked image returns under REQUEST_PICK_FILE, so onFileResult copies it to the cache
        // like any picked document.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, REQUEST_PICK_FILE);
    }

    void pickFile() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Shares the album's request code, so onFileResult handles both pickers the same way.
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_PICK_FILE);
    }

    private void showDownloadView() {
        // The view and its listeners are built once and reused; later calls only show it again in
        // a new popup.
        if (downloadView == null) {
            downloadView = new DownloadView(activity, downloadBeans);
            downloadView.setDownLoadListener(new DownloadView.DownLoadListener() {
                @Override
                public void onContinue(DownloadBean downloadBean) {
                    // downloadFile starts over: it resets the downloaded size to 0 and rewrites
                    // the file from the beginning.
                    downloadFile(downloadBean);
                }

                @Override
                public void onDelete(DownloadBean downloadBean) {
                }

                @Override
                public void onPause(DownloadBean downloadBean) {
                }

                @Override
                public void onPreview(DownloadBean downloadBean) {
                    // getSrc holds the absolute path that downloadFile set.
                    openFileWithOtherApp(activity, new File(downloadBean.getSrc()));
                }
            });
            downloadView.setOnBtnClickListener(new DownloadView.OnBtnClickListener() {
                @Override
                public void onAllContinue(List<DownloadBean> list) {
                    for (DownloadBean downloadBean : list) {
                        downloadFile(downloadBean);
                    }
                }

                @Override
                public void onAllPause() {
                }

                @Override
                public void onAllCancel() {
                }

                @Override
                public void onAllClear() {
                }
            });
            downloadView.setOnBackListener(downloadView::dismiss);
        }
        new XPopup.Builder(activity).setPopupCallback(new DownloadPopupListener(this)).asCustom(downloadView).show();
    }

    /**
     * Downloads the file on a thread of its own while its status stays 1 (a pause sets 3), from the
     * start, into the app's download folder; the list shows each step and the row is stored.
     */
    void downloadFile(DownloadBean downloadBean) {
        new Thread(() -> {
            // Named by the bean's name inside the app's Downloads folder; a file with the same
            // name is overwritten.
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), downloadBean.getName());
            downloadBean.setSrc(file.getAbsolutePath());
            downloadBean.setDownLoadFileSize(0);
            activity.runOnUiThread(downloadView::initData);
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(downloadBean.getUrl()).openConnection();
                // The user's token is added only for the app's own server, so other hosts never
                // receive it.
                if (isOwnServer(downloadBean.getUrl())) {
                    connection.setRequestProperty("Authorization", "bearer " + SharedPrefs.getStringValue("token"));
                }
                // getContentLength connects and returns -1 when the server sends no length.
                downloadBean.setSize(connection.getContentLength());
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    // The status is checked before each read, so a change made elsewhere stops the
                    // copy before the next chunk. Bytes already written stay in the file.
                    while (downloadBean.getDownloadStatus() == 1 && (read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        downloadBean.setDownLoadFileSize(downloadBean.getDownLoadFileSize() + read);
                        // Each 8 KB chunk posts one refresh of the bean's row to the UI thread.
                        activity.runOnUiThread(() -> downloadView.refreshView(downloadBean));
                    }
                }
                // Only a loop that reached end of stream with status still 1 marks the download
                // complete (2); a stopped loop keeps its other status.
                if (downloadBean.getDownloadStatus() == 1) {
                    downloadBean.setDownloadStatus(2);
                }
            } catch (Exception e) {
                LogHelper.errorWithCause("Download", "error: " + e.getMessage(), e);
                // Any failure, from connecting to writing, marks the bean -1.
                downloadBean.setDownloadStatus(-1);
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
            // The row is stored in every outcome, including stop and failure.
            new DownloadDao(db).update(downloadBean);
            activity.runOnUiThread(() -> {
                downloadView.initData();
                if (downloadBean.getDownloadStatus() == 2) {
                    JSONObject result = new JSONObject();
                    result.put("path", file.getAbsolutePath());
                    result.put("url", downloadBean.getUrl());
                    // remove returns null for a bean with no waiting page callback, e.g. one
                    // restarted from the list after its first answer; sendWebRes ignores null. A
                    // stopped download is neither answered nor removed.
                    sendWebRes(downloadCallbacks.remove(downloadBean), 200, result);
                } else if (downloadBean.getDownloadStatus() == -1) {
                    sendWebMsg(downloadCallbacks.remove(downloadBean), -1, activity.getString(R.string.download_fail_retry));
                }
            });
        }).start();
    }

    /** Whether the url is on the app's server ("base_url"), the one host that gets the user's token. */
    static boolean isOwnServer(String url) {
        Uri base = Uri.parse(SharedPrefs.getStringValue("base_url"));
        Uri target = Uri.parse(url);
        return base.getHost() != null && base.getHost().equalsIgnoreCase(target.getHost())
                && base.getPort() == target.getPort();
    }

    void startPreview(FragmentActivity activity, String url, CallBackFunction callback) {
        // Runs PreviewDownloadTask on a new thread, keeping the download off the UI thread.
        new Thread(new PreviewDownloadTask(this, url, activity, callback)).start();
    }

    /**
     * Opens the file in an app that shows its type.
     */
    public static void openFileWithOtherApp(Activity activity, File file) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // startActivity throws ActivityNotFoundException when no app handles the type.
        intent.setDataAndType(uri, mimeTypeOf(file.getName()));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    private static String mimeTypeOf(String name) {
        String extension = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : null;
        String type = TextUtils.isEmpty(extension) ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
        return type == null ? "*/*" : type;
    }

    JSONArray toFileResultJSON(List<FileResult> results, String format) {
        JSONArray array = new JSONArray();
        for (FileResult result : results) {
            File file = result.getFile();
            JSONObject item = new JSONObject();
            item.put("name", file.getName());
            item.put("path", file.getAbsolutePath());
            // file.length() is 0 for a missing file, so such an item still appears with size 0.
            item.put("size", file.length());
            item.put("type", result.getMimeType());
            if ("base64".equals(format)) {
                item.put("base64", toBase64(file));
            }
            array.add(item);
        }
        return array;
    }

    private static String toBase64(File file) {
        try (InputStream in = new FileInputStream(file)) {
            // The buffer is sized from the length at open. Reading stops at end of stream, and
            // only the bytes read are encoded. A failure logs and gives null, which lands as a
            // null "base64" value.
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n == -1) {
                    break;
                }
                read += n;
            }
            return Base64.encodeToString(bytes, 0, read, Base64.NO_WRAP);
        } catch (Exception e) {
            LogHelper.errorWithCause("WebPlugins", "base64 error: " + e.getMessage(), e);
            return null;
        }
    }

    /**
     * Copies a picked document into the app's cache, so the page gets a plain file path.
     */
    private File copyToCache(Uri uri) throws Exception {
        // A fallback name, used when the provider gives no display name.
        String name = "file_" + System.currentTimeMillis();
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (index >= 0 && !TextUtils.isEmpty(cursor.getString(index))) {
                    // getName keeps only the last path segment of the display name, e.g.
                    // "docs/a.pdf" gives "a.pdf".
                    name = new File(cursor.getString(index)).getName();
                }
            }
        }
        // A cached file with the same name is overwritten by the new copy.
        File file = new File(activity.getCacheDir(), name);
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    /**
     * There are three answer shapes. sendWebSuccess sends code 200 with msg and data; sendWebRes
     * sends code with data and no msg; sendWebMsg sends code with msg and no data. Each one does
     * nothing when the callback is null.
     */
    void sendWebSuccess(CallBackFunction function, String msg, Object data) {
        if (function == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("code", 200);
        json.put("msg", msg);
        json.put("data", data);
        function.onCallBack(json.toJSONString());
    }

    void sendWebRes(CallBackFunction function, int code, Object data) {
        if (function == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("data", data);
        function.onCallBack(json.toJSONString());
    }

    void sendWebMsg(CallBackFunction function, int code, String msg) {
        if (function == null) {
            return;
        }
        JSONObject json = new JSONObject();
        json.put("code", code);
        json.put("msg", msg);
        function.onCallBack(json.toJSONString());
    }

    /**
     * Back key or page request: closes the drawer, else goes back in the page history, else
     * closes the screen. launchMode is how the screen was opened ("singleTask" for the form page).
     */
    public void goBackPage(String launchMode) {
        // The drawer closes first, so one back press never both closes the drawer and leaves the
        // page.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            activity.finish();
        }
    }

    /**
     * A code read by the scan screen goes to the page like a PDA scan.
     */
    public void setScanResult(EventMessage event) {
        // Any other event code is ignored, so the host can forward every event message here.
        if (event.getCode() == SCAN_RESULT_EVENT) {
            new JsBridge(webView).sendScanResult(event.getMessage(), null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == REQUEST_TAKE_PHOTO || requestCode == REQUEST_PICK_FILE) {
            onFileResult(requestCode, resultCode, intent);
        } else if (requestCode == OcrManager.REQUEST_CAMERA || requestCode == OcrManager.REQUEST_ALBUM) {
            ocrBridgeHandler.getOcrManager().onActivityResult(requestCode, resultCode, intent);
        } else if (requestCode == 9527) {
            sppScaleHandler.getScaleManager().onActivityResult(requestCode, resultCode);
        } else {
            BluetoothDevicesUtils.onActivityResult(activity, requestCode, resultCode);
        }
    }

    private void onFileResult(int requestCode, int resultCode, Intent intent) {
        // Without a pending file request the result is dropped, e.g. one that arrives after
        // onDestroy cleared the callbacks.
        if (fileResultCallback == null) {
            return;
        }
        try {
            // A cancelled or failed camera or picker answers -1.
            if (resultCode != Activity.RESULT_OK) {
                sendWebMsg(fileCallback, -1, activity.getString(R.string.fail));
            } else if (requestCode == REQUEST_TAKE_PHOTO) {
                fileResultCallback.onFileResult(new FileResult(photoFile, "image/jpeg"));
            } else if (intent != null && intent.getData() != null) {
                File file = copyToCache(intent.getData());
                // The type comes from the content resolver, or else from the copied file's
                // extension.
                String type = activity.getContentResolver().getType(intent.getData());
                fileResultCallback.onFileResult(new FileResult(file, type != null ? type : mimeTypeOf(file.getName())));
            } else {
                sendWebMsg(fileCallback, -1, activity.getString(R.string.fail));
            }
        } catch (Exception e) {
            LogHelper.errorWithCause("WebPlugins", "file result error: " + e.getMessage(), e);
            sendWebMsg(fileCallback, -1, e.getMessage());
        }
        // Cleared in every outcome, so each request gets exactly one answer.
        fileResultCallback = null;
        fileCallback = null;
    }

    /**
     * A tag found while the page waits in readNfc.
     */
    public void onNewIntent(Intent intent) {
        // Without a pending readNfc request, or for an intent that is not an NFC discovery,
        // nothing happens and the callback stays.
        if (nfcCallback == null || intent == null) {
            return;
        }
        String action = intent.getAction();
        if (!NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action) && !NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)
                && !NfcAdapter.ACTION_TECH_DISCOVERED.equals(action)) {
            return;
        }
        try {
            JSONObject result = new JSONObject();
            result.put("id", NfcHelper.readTagId(intent));
            result.put("messages", NfcHelper.readNdefMessages(intent));
            sendWebRes(nfcCallback, 200, result);
        } catch (Exception e) {
            sendWebMsg(nfcCallback, -1, e.getMessage());
        }
        // Cleared after one tag, so a second tag has no callback to answer.
        nfcCallback = null;
    }

    /**
     * Plugin permissions go through PermissionX, which receives its own results.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    public void onDestroy() {
        ocrBridgeHandler.destroy();
        // disableForegroundDispatch may be called only while the activity is resumed, so it is
        // skipped otherwise.
        if (nfcCallback != null && NfcHelper.nfcAdapter != null
                && activity.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)) {
            NfcHelper.nfcAdapter.disableForegroundDispatch(activity);
        }
        // Cleared so that results arriving after destruction are dropped.
        nfcCallback = null;
        uploadCallback = null;
        fileCallback = null;
        fileResultCallback = null;
    }

    public void setHasBar(boolean hasBar) {
        this.hasBar = hasBar;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setDrawer(DrawerLayout drawer) {
        this.drawer = drawer;
    }

    public void setWebViewCallback(FileUploadCallback callback) {
        this.fileUploadCallback = callback;
    }

    /**
     * Information about the app for the page: package, version, device and system.
     */
    public static String getAppInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            info.put("packageName", context.getPackageName());
            info.put("appName", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString());
            info.put("versionName", packageInfo.versionName);
            // If the package lookup throws, the package fields are left out, but the device and
            // system fields below are still filled.
            info.put("versionCode", packageInfo.versionCode);
        } catch (Exception e) {
            LogHelper.errorWithCause("WebPlugins", "getAppInfo error: " + e.getMessage(), e);
        }
        info.put("platform", "android");
        info.put("osVersion", Build.VERSION.RELEASE);
        info.put("sdkInt", Build.VERSION.SDK_INT);
        info.put("brand", Build.BRAND);
        info.put("model", Build.MODEL);
        return info.toJSONString();
    }

    /**
     * Sends a file the page picked to its upload address.
     */
    public interface FileUploadCallback {
        /**
         * The host answers through uploadSuccess or uploadFail; these are the only paths by which
         * the page's upload gets its answer.
         */
        void uploadFile(String url, RequestBody requestBody);
    }

    public interface FileResultCallback {
        /**
         * Called with one file per finished camera or picker request, from onFileResult.
         */
        void onFileResult(FileResult fileResult);
    }
}
