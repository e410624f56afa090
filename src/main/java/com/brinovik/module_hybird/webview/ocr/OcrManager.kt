/*
 * Serves the web page's OCR requests that arrive through the WebView bridge. It reports and starts
 * the model download. It also turns an image into one of three results: raw Base64 file data, an
 * on-device recognition result, or a remote service reply forwarded unchanged. The image can be a
 * file path, Base64 text, a camera shot or an album pick. handleAction dispatches by action name,
 * and recognize validates output and scene. It then either launches the camera or album and
 * resumes in onActivityResult, or goes straight to the custom, remote or local handler. Heavy work
 * runs on daemon threads and posts its replies back through mainHandler. Camera and album requests
 * share the pendingCamera fields, and a local request that arrives before the model is ready is
 * parked in the pendingRecognition fields. retryPendingRecognition replays that parked request
 * after the download, and the host must forward activity results to onActivityResult and call
 * destroy.
 */
package com.brinovik.module_hybird.webview.ocr

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.util.Base64
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import app.common.ApiTokens
import com.brinovik.module_hybird.webview.inter.CallBackFunction
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.hjq.permissions.OnPermissionCallback
import com.hjq.permissions.XXPermissions
import com.brinovik.module_hybird.webview.view.BridgeWebView
import com.brinovik.module_hybird.webview.bridge.WebJsMessage
import app.base.LogHelper
import com.brinovik.commonsdk.permission.PermissionDescription
import app.bluetooth.HostActivity
import app.bluetooth.BluetoothDevicesUtils
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Takes a context used for cache files, the package name and permission checks. It also takes a
 * HostActivity whose fragmentActivity() starts the camera, album and permission flows.
 * bridgeWebView is used only for ocrModelEvent pushes; when it is null those pushes are logged and
 * dropped.
 */
class OcrManager(

    /** 应用 Context（用于读取缓存目录、获取包名、检查权限等） */
    private val context: Context,

    /** Activity 提供者（用于相机权限申请和 startActivity） */
    private val activity: HostActivity,

    /** WebView 引用（模型事件推送使用） */
    private val bridgeWebView: BridgeWebView? = null

) {

    companion object {

        private const val TAG = "OcrManager"

        /** 远程OCR接口域名 */
        private const val REMOTE_BASE_URL = "https://ocr-gateway.example/gw/av-proxy"

        /** 远程OCR HTTP客户端（复用单例） */
        private val remoteHttpClient by lazy {
            // Built once on first use and shared by every OcrManager instance. The OkHttp builder
            // goes through RetrofitUrlManager before the timeouts are set. Connecting may take up
            // to 30 seconds and each read up to 120 seconds, all on the calling worker thread.
            RetrofitUrlManager.getInstance().with(okhttp3.OkHttpClient.Builder())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(120, TimeUnit.SECONDS)
                .build()
        }

        /** 相机拍照 Activity Result 请求码 */
        const val REQUEST_CAMERA = 1010

        /** 相册选择 Activity Result 请求码 */
        const val REQUEST_ALBUM = 1011

    }

    /**
     * Bound to the main looper. Worker threads post callback invocations and WebView pushes
     * through it, so results produced off the main thread reach the bridge on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // ──────────────────── OCR识别器 ────────────────────

    /** PaddleOCR识别器实例（懒加载，首次识别时初始化） */
    private var ocrRecognizer: PaddleOcrRecognizer? = null

    /** 标记模型是否已加载到内存 */
    private var isModelLoaded = false

    // ──────────────────── 相机相关 ────────────────────

    /** 待处理的相机/相册识别回调（startActivityForResult 后回传） */
    private var pendingCameraCallback: CallBackFunction? = null

    /** 待处理的相机输出方式 */
    private var pendingCameraOutput: String? = null

    /** 相机输出的目标文件 */
    private var pendingCameraFile: File? = null

    // ──────────────────── 相机识别参数暂存 ────────────────────

    /** 待处理相机识别请求：目标语言 */
    private var pendingCameraLanguage = "zh-CN"

    /** 待处理相机识别请求：行业场景 */
    private var pendingCameraScene = "general"

    /**
     * 处理OCR相关操作（isModelReady、downloadModel、recognize）
     *
     * @param action   操作类型：isModelReady / downloadModel / recognize
     * @param params   参数 JSONObject
     * @param callback JS 回调
     */
    fun handleAction(action: String, params: JSONObject, callback: CallBackFunction) {
        LogHelper.verbose(TAG, "action=$action, params=$params")
        // An unknown action name still gets an error reply rather than being ignored, so the
        // page's callback is always answered for this method.
        when (action) {
            "isModelReady" -> handleIsModelReady(callback)
            "downloadModel" -> handleDownloadModel(callback)
            "recognize" -> handleRecognize(params, callback)
            else -> sendError(callback, "未知操作: $action")
        }
    }

    // ════════════════════════════════════════════════════════
    // 模型管理
    // ════════════════════════════════════════════════════════

    /**
     * ocr.isModelReady -- 检查模型是否已就绪（包括native库）
     */
    private fun handleIsModelReady(callback: CallBackFunction) {
        // API 26+ 检查
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Below Android 8.0 the answer is a success reply carrying ready=false plus a reason.
            // recognize instead answers the same case with an error reply.
            val response = JSONObject().apply {
                put("ready", false)
                put("reason", "设备系统版本过低，需要Android 8.0以上")
            }
            sendSuccess(callback, response)
            return
        }

        // 快速同步检查（不触发下载）
        val isReady = OcrModelManager.getInstance(context).isFullyReady()
        // isFullyReady covers both the model files and the native library. This method only reads
        // it and starts no download, e.g. a present model with a missing native library reports
        // ready=false.
        val data = JSONObject().apply {
            put("ready", isReady)
        }
        sendSuccess(callback, data)
    }

    /**
     * ocr.downloadModel -- 手动触发模型下载
     *
     * 立即返回下载状态，实际下载在后台异步进行。
     * 下载完成后通过事件推送下载完成通知。
     */
    private fun handleDownloadModel(callback: CallBackFunction) {
        val manager = OcrModelManager.getInstance(context)

        // When everything is already in place, the reply is status ready and ensureModel is not
        // called, so no ocrModelEvent pushes follow from this request.
        if (manager.isFullyReady()) {
            val response = JSONObject().apply {
                put("status", "ready")
                put("message", "OCR模型已就绪")
            }
            sendSuccess(callback, response)
            return
        }

        // 异步下载模型（含native库），进度通过事件推送给前端
        val response = JSONObject().apply {
            put("status", "downloading")
            put("message", "开始下载OCR模型")
        }
        // The callback is answered with status downloading before ensureModel runs. From then on
        // the page learns progress and outcome only through ocrModelEvent pushes, because this
        // callback has already been used.
        sendSuccess(callback, response)

        // onProgress feeds model_downloading events; onDone(true) pushes model_ready and
        // onDone(false) pushes model_error. Unlike the download started from
        // handleLocalRecognition, this onDone does not replay any parked recognition request.
        manager.ensureModel(
            onProgress = { progress ->
                // 推送下载进度事件给前端
                pushModelDownloadProgress(progress)
            },
            onDone = { success ->
                if (success) {
                    // 模型就绪事件
                    LogHelper.info(TAG, "OCR模型下载完成，推送通知")
                    pushModelReadyEvent()
                } else {
                    // 模型下载失败事件
                    LogHelper.debug(TAG, "OCR模型下载失败")
                    pushModelErrorEvent("OCR模型下载失败")
                }
            }
        )
    }

    // ════════════════════════════════════════════════════════
    // OCR识别（custom/local/remote）
    // ════════════════════════════════════════════════════════

    /**
     * ocr.recognize -- 执行OCR识别
     *
     * ══════════════════════════════════════════════════════════════
     * 请求参数：
     *   source: camera | album（其他值时使用 image）
     *   image: 图片路径（filePath）或Base64
     *   output: custom | local | remote（默认 remote）
     *   language: 目标语言（默认 zh-CN）
     *   scene: general（默认）| idcard | special_worker | commander
     *
     * 返回格式（output=custom）：
     *   { "base64": "...", "format": "jpg", "mimeType": "image/jpeg", "fileName": "ocr_xxx.jpg",
     *     "fileSize": 12345, "output": "custom" }
     * ══════════════════════════════════════════════════════════════
     */
    private fun handleRecognize(params: JSONObject, callback: CallBackFunction) {
        // ──────────────────── OCR 前置检查 ────────────────────

        // 仅 API 26+ 支持OCR
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            sendError(callback, "当前设备系统版本过低，OCR功能需要Android 8.0以上")
            return
        }

        // fastjson's getString yields null for a missing key, so the defaults apply: source image,
        // output remote, language zh-CN, scene general. All comparisons below are case-sensitive,
        // so an output of Remote is rejected.
        val source = params.getString("source") ?: "image"
        val output = params.getString("output") ?: "remote"
        // image may stay null at this point. It is only required when source is neither camera nor
        // album.
        val image = params.getString("image")
        val language = params.getString("language") ?: "zh-CN"
        // ★ 解析行业场景参数（默认=general）
        val scene = params.getString("scene") ?: "general"

        // ──────────────────── 参数校验 ────────────────────

        // 仅支持 custom / local / remote 三种输出
        if (output != "local" && output != "custom" && output != "remote") {
            sendError(callback, "不支持的output: $output，仅支持 local / custom / remote")
            return
        }

        // ★ 校验scene参数
        val validScenes = listOf("general", "idcard", "special_worker", "commander")
        // Scene is validated for every output, even custom, which does not use it afterwards.
        if (scene !in validScenes) {
            sendError(callback, "不支持的scene: $scene，仅支持 general / idcard / special_worker / commander")
            return
        }

        // ──────────────────── 根据 source 分流 ────────────────────

        if (source == "camera") {
            // 相机识别：启动系统相机拍照
            launchCamera(output, language, scene, callback)
            return
        }

        // Any source other than camera or album, including unknown values, falls through to the
        // direct image path below.
        if (source == "album") {
            // 相册识别：打开系统相册选择图片
            launchAlbum(output, language, scene, callback)
            return
        }

        // ──────────────────── 直接识别（传入图片路径或Base64） ────────────────────

        if (image.isNullOrBlank()) {
            sendError(callback, "图片参数不能为空，请提供image（filePath或base64）或source=camera")
            return
        }

        if (output == "custom") {
            // 自定义处理：返回Base64和文件信息，不走内置OCR识别
            handleCustomOutput(image, callback)
            return
        }

        if (output == "remote") {
            // 远程OCR识别
            handleRemoteOutput(image, scene, callback)
            return
        }

        // Only output=local reaches this call. Validation admitted three values, and custom and
        // remote both returned above.
        handleLocalRecognition(image, language, scene, callback)
    }

    // ──────────────────── 相机流程 ────────────────────

    /**
     * 启动相机拍照（未授权时先申请相机权限）
     *
     * @param output   输出方式：custom / local / remote
     * @param language 目标语言代码
     * @param scene    行业场景：general / idcard / special_worker / commander
     * @param callback JS回调
     */
    private fun launchCamera(output: String, language: String, scene: String, callback: CallBackFunction) {
        // 权限检查：已授权直接拍照，未授权则动态申请
        if (hasCameraPermission()) {
            // With permission already granted, the camera intent is sent right away. Otherwise the
            // launch waits for the XXPermissions callback, and the page's callback is answered
            // only after the user decides.
            doLaunchCamera(output, language, scene, callback)
            return
        }

        // Both lambdas capture the request's output, language, scene and callback. Nothing is
        // stored in the pendingCamera fields until doLaunchCamera actually runs.
        requestCameraPermission(
            onGranted = {
                doLaunchCamera(output, language, scene, callback)
            },
            onDenied = {
                sendError(callback, "相机权限被拒绝")
            }
        )
    }


    /**
     * 实际执行 startActivityForResult（权限已就绪时调用）
     *
     * 拍照结果由 [onActivityResult] 回传后进入识别流程。
     */
    private fun doLaunchCamera(output: String, language: String, scene: String, callback: CallBackFunction) {
        // Failures anywhere in this block are caught and reported as an error reply. Examples are
        // FileProvider rejecting the authority, or no activity able to handle the capture intent.
        try {
            // 创建临时文件用于存储拍照结果
            val photoFile = File(
                context.externalCacheDir,
                "ocr_photo_${System.currentTimeMillis()}.jpg"
            )
            // The authority must be <packageName>.fileProvider, declared by a FileProvider whose
            // paths cover externalCacheDir; otherwise getUriForFile throws. The file name embeds
            // the current milliseconds as ocr_photo_<millis>.jpg.
            val photoUri = FileProvider.getUriForFile(
                context,
                "${context.packageName}.fileProvider",
                photoFile
            )

            // 构建拍照 Intent
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                // With EXTRA_OUTPUT the camera app writes the full image to this content URI, and
                // the result Intent need not carry the picture. onActivityResult therefore reads
                // pendingCameraFile instead of the returned data.
                putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                // These grant flags let the external camera app write through the content URI
                // without holding any storage permission of its own.
                addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }

            // 记录待处理状态
            pendingCameraOutput = output
            // Request state is stored before the activity starts, because onActivityResult only
            // receives the request code. A second launch before that result replaces these fields,
            // so only the latest callback receives the outcome.
            pendingCameraLanguage = language
            pendingCameraScene = scene
            pendingCameraCallback = callback
            pendingCameraFile = photoFile

            // 通过 HostActivity 获取Activity并启动相机拍照（startActivityForResult）
            activity.fragmentActivity().startActivityForResult(intent, REQUEST_CAMERA)
            LogHelper.verbose(TAG, "启动相机拍照，目标文件: ${photoFile.absolutePath}, scene=$scene")
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "启动相机失败", e)
            sendError(callback, "无法启动相机: ${e.message}")
        }
    }

    /**
     * 打开系统相册选择图片
     *
     * 选择结果由 [onActivityResult] 回传后进入识别流程。
     */
    private fun launchAlbum(output: String, language: String, scene: String, callback: CallBackFunction) {
        try {
            val apiLevel = Build.VERSION.SDK_INT
            // On API 33 and above the system photo picker action is used, which needs no storage
            // permission. Older versions fall back to ACTION_PICK over the external images
            // collection.
            val intent = if (apiLevel >= 33) {
                Intent("android.provider.action.PICK_IMAGES").apply {
                    type = "image/*"
                }
            } else {
                Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                    type = "image/*"
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
            }

            // 记录待处理状态
            pendingCameraOutput = output
            // Album launches leave pendingCameraFile as it was. onActivityResult reads that field
            // only for REQUEST_CAMERA.
            pendingCameraLanguage = language
            pendingCameraScene = scene
            pendingCameraCallback = callback

            activity.fragmentActivity().startActivityForResult(intent, REQUEST_ALBUM)
            LogHelper.verbose(TAG, "启动相册选择, apiLevel=$apiLevel, scene=$scene")
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "启动相册失败", e)
            sendError(callback, "无法打开相册: ${e.message}")
        }
    }

    /**
     * 检查相机权限是否已授予
     *
     * @return true 权限已授予，false 权限未授予
     */
    private fun hasCameraPermission(): Boolean {
        return ContextCompat.checkSelfPermission(
            context, Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * 请求相机权限（使用 XXPermissions 库）
     *
     * @param onGranted 权限授予后的回调
     * @param onDenied  权限拒绝后的回调
     */
    private fun requestCameraPermission(onGranted: () -> Unit, onDenied: () -> Unit) {
        XXPermissions.with(activity.fragmentActivity())
            .permission(Manifest.permission.CAMERA)
            .description(PermissionDescription())
            .request(object : OnPermissionCallback {
                override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                    // Only a full grant leads to onGranted. Since CAMERA is the only permission
                    // requested, a full grant means the camera permission itself.
                    if (allGranted) {
                        onGranted()
                    }
                }

                override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
                    // 权限被拒绝
                    LogHelper.warning(TAG, "CAMERA权限被拒绝")
                    // Any denial, including permanent denial where doNotAskAgain is true, becomes
                    // an error reply and the camera is not opened.
                    onDenied()
                }
            })
    }

    /**
     * 处理 custom 输出方式：直接读取图片文件，返回Base64和文件信息
     *
     * @param image    图片路径（filePath）或Base64字符串
     * @param callback JS回调，返回 { base64, format, mimeType, fileName, fileSize, output }
     */
    private fun handleCustomOutput(image: String, callback: CallBackFunction) {
        // 在后台线程完成文件读取和Base64转换
        val readThread = Thread {
            // File reading and Base64 encoding run on this daemon thread, off the caller's thread.
            // Every outcome, success or error, is posted back through mainHandler.
            try {
                val imageData = readImageBytes(image)
                // readImageBytes does not throw here. It signals failure with null bytes together
                // with an empty MIME type and an empty name.
                val (imageBytes, mimeType, fileName) = imageData
                if (imageBytes == null) {
                    mainHandler.post { sendError(callback, "无法读取图片: $image") }
                    return@Thread
                }

                // 图片大小限制（单图不超过10MB）
                if (imageBytes.size > 10 * 1024 * 1024) {
                    // The limit is 10 * 1024 * 1024 = 10485760 bytes, and the message shows the
                    // size in whole KB. For example, a 12582912-byte image is reported as 12288KB.
                    mainHandler.post {
                        sendError(
                            callback,
                            "图片过大(${imageBytes.size / 1024}KB)，建议不超过10MB"
                        )
                    }
                    return@Thread
                }

                // 转换为 base64（NO_WRAP 模式）
                val base64Str = Base64.encodeToString(imageBytes, Base64.NO_WRAP)

                val response = JSONObject().apply {
                    put("base64", base64Str)
                    // format is derived from mimeType, not from the file. image/bmp gives bmp,
                    // while image/jpeg and any unlisted type give jpg. Plain Base64 without a
                    // data: prefix is always reported as image/jpeg, so its format is jpg.
                    put("format", when (mimeType) {
                        "image/png" -> "png"
                        "image/gif" -> "gif"
                        "image/webp" -> "webp"
                        "image/bmp" -> "bmp"
                        else -> "jpg"
                    })
                    put("mimeType", mimeType)
                    put("fileName", fileName)
                    // fileSize is the decoded byte count. The Base64 text returned alongside it is
                    // roughly four thirds of that length.
                    put("fileSize", imageBytes.size)
                    put("output", "custom")
                }

                mainHandler.post { sendSuccess(callback, response) }
            } catch (e: Exception) {
                LogHelper.errorWithCause(TAG, "读取图片失败", e)
                mainHandler.post { sendError(callback, "读取图片失败: ${e.message}") }
            }
        }.apply { isDaemon = true }
        readThread.start()
    }

    /**
     * 处理 local 输出方式：读取图片后走内置OCR识别，返回识别结果
     *
     * @param image    图片路径（filePath）或Base64字符串
     * @param language 目标语言代码
     * @param scene    行业场景：general / idcard / special_worker / commander
     * @param callback JS回调，返回 { text, duration, output, scene, imageWidth, imageHeight, blocks, idCard/specialWorker/commander }
     */
    private fun handleLocalRecognition(image: String, language: String, scene: String, callback: CallBackFunction) {
        // Only the first 80 characters of the image argument are logged, so a large Base64 payload
        // never appears in full in the log.
        LogHelper.verbose(TAG, "handleLocalRecognition: image=${image.take(80)}..., language=$language, scene=$scene")

        // ──────────────────── 首先检查模型和native库是否就绪 ────────────────────
        val modelManager = OcrModelManager.getInstance(context)
        // If the model or native library is missing, the request is parked instead of failing.
        // Only one local request can wait at a time; a newer one makes the older callback receive
        // a replacement error.
        if (!modelManager.isFullyReady()) {
            LogHelper.info(TAG, "OCR模型未就绪(isModelReady=${modelManager.isModelReady()}, isNativeLibReady=${modelManager.isNativeLibReady()})，开始下载，识别请求暂存")
            // 暂存识别请求参数，模型下载完成后自动重试
            pendingRecognitionCallback?.let { prev ->
                mainHandler.post { sendError(prev, "识别请求已被新的请求替换") }
            }
            // Every freshly parked request starts with a retry count of zero, whether it comes
            // from the page or from retryPendingRecognition.
            pendingRecognitionImage = image
            pendingRecognitionCallback = callback
            pendingRecognitionLanguage = language
            pendingRecognitionScene = scene
            pendingRecognitionRetryCount = 0

            // 模型未就绪，触发后台下载，进度通过事件推送；callback 只回一次，即识别结果
            modelManager.ensureModel(
                onProgress = { progress ->
                    pushModelDownloadProgress(progress)
                },
                onDone = { success ->
                    if (success) {
                        // 模型下载完成，推送模型就绪事件
                        LogHelper.info(TAG, "OCR模型下载完成，推送通知并重试暂存的识别请求")
                        // After model_ready is pushed, retryPendingRecognition calls
                        // handleLocalRecognition again with the parked values. That call parks
                        // them again if the model still does not report fully ready.
                        pushModelReadyEvent()
                        // 模型下载完成，自动重试暂存的识别请求
                        retryPendingRecognition()
                    } else {
                        // 模型下载失败，推送错误事件
                        LogHelper.debug(TAG, "OCR模型下载失败")
                        // On failure, whichever callback is parked at that moment gets the error.
                        // This may be a newer request than the one that started this download.
                        pushModelErrorEvent("OCR模型下载失败")
                        // 对最初发起识别请求的callback也返回错误
                        pendingRecognitionCallback?.let { cb ->
                            mainHandler.post {
                                sendError(cb, "OCR模型下载失败，请重试")
                            }
                            // Clearing the parked image and callback keeps a later successful
                            // download from replaying this already-failed request.
                            pendingRecognitionCallback = null
                            pendingRecognitionImage = null
                        }
                    }
                }
            )
            return
        }

        // Recognition runs on its own daemon thread. ensureRecognizerLoaded is synchronized on
        // this instance, so two requests started close together still build only one recognizer.
        val recognizeThread = Thread {
            try {
                // ——— 步骤1：加载模型和识别器 ———
                LogHelper.verbose(TAG, "模型已就绪，开始加载识别器...")
                // language matters only when the recognizer is first built. After that the cached
                // instance is returned whatever language is passed.
                val recognizer = ensureRecognizerLoaded(modelManager, language)
                LogHelper.verbose(TAG, "识别器加载完成，开始识别图片...")

                // ——— 步骤2：通用OCR识别（传入原始Base64或路径） ———
                val startTime = System.currentTimeMillis()
                // The input counts as Base64 when it contains data: or passes looksLikeBase64, and
                // only the text after the first comma is passed on. For example,
                // data:image/png;base64,AAAA yields AAAA, while plain Base64 without a comma is
                // passed unchanged.
                val result: OcrResult = if (image.contains("data:") || image.looksLikeBase64()) {
                    val rawBase64 = if (image.contains(",")) image.substringAfter(",") else image
                    recognizer.recognizeFromBase64(rawBase64)
                } else {
                    recognizer.recognize(image)
                }
                // duration is wall-clock milliseconds around the recognize call only. Loading the
                // recognizer above is not included.
                val endTime = System.currentTimeMillis()

                // ——— 步骤3：构建基础响应数据 ———
                val response = JSONObject().apply {
                    put("text", result.text)
                    put("duration", endTime - startTime)
                    put("output", "local")
                    put("scene", scene)
                    put("imageWidth", result.imageWidth)
                    put("imageHeight", result.imageHeight)

                    // blocks 详情
                    val blocksArray = JSONArray()
                    // Each recognized block becomes one entry whose lines array holds a single
                    // line copying the block's own text, confidence and box. Box left and top
                    // become x and y, e.g. left 10, top 20, width 100, height 30 gives boundingBox
                    // {x:10, y:20, width:100, height:30}.
                    for (block in result.blocks) {
                        // 直接构建 block JSON
                        val blockJson = JSONObject().apply {

                            // 1️⃣ lines
                            val lines = JSONArray()

                            // 子项（变成 lines 里的元素）
                            val singleLine = JSONObject().apply {

                                put("text", block.text)
                                put("confidence", block.confidence)

                                val box = JSONObject().apply {
                                    put("x", block.box.left)
                                    put("y", block.box.top)
                                    put("width", block.box.width)
                                    put("height", block.box.height)
                                }

                                put("boundingBox", box)
                            }
                            lines.add(singleLine)

                            // 2️⃣ block 本身
                            put("text", block.text)
                            put("confidence", block.confidence)
                            val box = JSONObject().apply {
                                put("x", block.box.left)
                                put("y", block.box.top)
                                put("width", block.box.width)
                                put("height", block.box.height)
                            }
                            put("boundingBox", box)
                            put("lines", lines)
                        }

                        blocksArray.add(blockJson)
                    }
                    put("blocks", blocksArray)
                }

                // ——— 步骤4：根据scene添加特有解析 ———
                // 身份证识别和证书识别只在识别成功时做解析，失败时不添加字段
                val parseError = "解析失败"
                // At most one scene branch runs, and only when recognition succeeded with at least
                // one block; general scene and empty results add no extra field. A parser
                // exception does not fail the request. Its message goes into a field named after
                // the scene plus Error, such as idCardError, and the rest of the response is still
                // sent.
                when {
                    scene == "idcard" && result.success && result.blocks.isNotEmpty() -> {
                        try {
                            val idCardInfo = IdCardParser.parse(result)
                            val idCardJson = JSONObject()
                            // Parsed values are copied by type: String and Int values are kept as
                            // they are and anything else is stored as its toString text. The two
                            // certificate branches below also keep Boolean values as booleans.
                            idCardInfo.forEach { (key, value) ->
                                when (value) {
                                    is String -> idCardJson.put(key, value)
                                    is Int -> idCardJson.put(key, value)
                                    else -> idCardJson.put(key, value.toString())
                                }
                            }
                            response.put("idCard", idCardJson)
                            LogHelper.info(TAG, "身份证解析完成: $idCardInfo")
                        } catch (e: Exception) {
                            LogHelper.errorWithCause(TAG, "身份证字段解析失败", e)
                            // When the exception carries no message, a fixed fallback text is
                            // stored instead. The commander branch stores the same text through
                            // parseError.
                            response.put("idCardError", e.message ?: "解析失败")
                        }
                    }
                    scene == "special_worker" && result.success && result.blocks.isNotEmpty() -> {
                        try {
                            val certInfo = CertificateParser.parseSpecialWorker(result)
                            val certJson = JSONObject()
                            certInfo.forEach { (key, value) ->
                                when (value) {
                                    is String -> certJson.put(key, value)
                                    is Int -> certJson.put(key, value)
                                    is Boolean -> certJson.put(key, value)
                                    else -> certJson.put(key, value.toString())
                                }
                            }
                            response.put("specialWorker", certJson)
                            LogHelper.info(TAG, "特种作业证书解析完成: $certInfo")
                        } catch (e: Exception) {
                            LogHelper.errorWithCause(TAG, "特种作业证书解析失败", e)
                            response.put("specialWorkerError", e.message ?: "解析失败")
                        }
                    }
                    scene == "commander" && result.success && result.blocks.isNotEmpty() -> {
                        try {
                            val certInfo = CertificateParser.parseCommander(result)
                            val certJson = JSONObject()
                            certInfo.forEach { (key, value) ->
                                when (value) {
                                    is String -> certJson.put(key, value)
                                    is Int -> certJson.put(key, value)
                                    is Boolean -> certJson.put(key, value)
                                    else -> certJson.put(key, value.toString())
                                }
                            }
                            response.put("commander", certJson)
                            LogHelper.info(TAG, "指挥证书解析完成: $certInfo")
                        } catch (e: Exception) {
                            LogHelper.errorWithCause(TAG, "指挥证书解析失败", e)
                            response.put("commanderError", e.message ?: parseError)
                        }
                    }
                }

                // A failed result discards the whole response built above, including any scene
                // fields. It sends result.error instead, or a default message when that is null.
                if (result.success) {
                    mainHandler.post { sendSuccess(callback, response) }
                } else {
                    mainHandler.post {
                        sendError(callback, result.error ?: "识别失败")
                    }
                }
            } catch (e: Exception) {
                // Exceptions from loading the recognizer also land here and become an error reply.
                // This includes the IllegalStateException thrown when native library injection
                // fails.
                LogHelper.errorWithCause(TAG, "OCR识别异常", e)
                mainHandler.post {
                    sendError(callback, "识别异常: ${e.message}")
                }
            }
        }.apply { isDaemon = true }
        recognizeThread.start()
    }

    /**
     * 处理 remote 输出：按场景选择远程识别接口，直接转发接口返回的JSON，不做二次封装
     *
     * @param image    图片文件路径（filePath）或Base64字符串
     * @param scene    行业场景
     * @param callback JS回调
     */
    private fun handleRemoteOutput(image: String, scene: String, callback: CallBackFunction) {
        LogHelper.verbose(TAG, "handleRemoteOutput: scene=$scene")

        val remoteThread = Thread {
            try {
                // Images are read exactly as for custom output, with the same 10485760-byte limit.
                // Every failure on this path is replied through sendRemoteError's code/msg shape
                // rather than the shared error JSON.
                val imageData = readImageBytes(image)
                val (imageBytes, mimeType, fileName) = imageData

                if (imageBytes == null) {
                    mainHandler.post { sendRemoteError(callback, "数据转换失败") }
                    return@Thread
                }

                if (imageBytes.size > 10 * 1024 * 1024) {
                    mainHandler.post { sendRemoteError(callback, "图片过大(${imageBytes.size / 1024}KB)，建议不超过10MB") }
                    return@Thread
                }

                // A malformed type taken from a data URI makes toMediaType throw. The catch below
                // turns that into a remote error reply.
                val mediaType = mimeType.toMediaType()

                // ★ 行业场景 → 远程接口映射
                val (apiPath, requestBody) = when (scene) {
                    "special_worker" -> "/specialCert/recognize" to okhttp3.MultipartBody.Builder()
                        .setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("certType", "specialOperation")
                        .addFormDataPart("images", fileName, imageBytes.toRequestBody(mediaType))
                        .addFormDataPart("modelId", "qwen3-vl-8b-beta")
                    "commander" -> "/specialCert/recognize" to okhttp3.MultipartBody.Builder()
                        .setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("certType", "craneCommand")
                        .addFormDataPart("images", fileName, imageBytes.toRequestBody(mediaType))
                        .addFormDataPart("modelId", "qwen3-vl-8b-beta")
                    "idcard" -> "/idCard/recognize" to okhttp3.MultipartBody.Builder()
                        .setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("images", fileName, imageBytes.toRequestBody(mediaType))
                        .addFormDataPart("modelId", "qwen3-vl-8b-beta")
                    else -> "/ocr/recognize" to okhttp3.MultipartBody.Builder()
                        .setType(okhttp3.MultipartBody.FORM)
                        .addFormDataPart("imageFile", fileName, imageBytes.toRequestBody(mediaType))
                        .addFormDataPart("modelId", "rpcOcr")
                }

                // The scene switch above chose only a path and a multipart builder. special_worker
                // and commander share /specialCert/recognize and differ only in certType, and
                // idcard posts to /idCard/recognize. general uses /ocr/recognize and sends the
                // file under imageFile instead of images. The access token is read fresh for each
                // request.
                val httpRequest = okhttp3.Request.Builder()
                    .url("$REMOTE_BASE_URL$apiPath")
                    .addHeader("accessToken", ApiTokens.getAccessToken())
                    .post(requestBody.build())
                    .build()

                LogHelper.verbose(TAG, "远程OCR请求: $apiPath, scene=$scene")

                // execute() blocks this worker thread for as long as the client's timeouts allow.
                // string() then reads the whole body and closes it.
                val okResponse = remoteHttpClient.newCall(httpRequest).execute()
                val responseBody = okResponse.body?.string()

                // Only a 2xx status with a non-blank body counts as success. The body is parsed
                // once with fastjson purely as a check: invalid JSON throws into the catch, and
                // valid JSON goes to the page unchanged, without the successJson wrapper.
                if (okResponse.isSuccessful && !responseBody.isNullOrBlank()) {
                    // 校验响应为合法JSON，解析失败时走异常分支
                    com.alibaba.fastjson.JSON.parseObject(responseBody)
                    LogHelper.verbose(TAG, "远程OCR响应透传: scene=$scene")
                    mainHandler.post { callback.onCallBack(responseBody) }
                } else {
                    LogHelper.debug(TAG, "远程OCR失败: HTTP ${okResponse.code}")
                    // Both non-2xx statuses and a 2xx status with an empty body reach this branch.
                    // For example, HTTP 200 with a blank body is reported as HTTP 200.
                    mainHandler.post { sendRemoteError(callback, "远程识别失败: HTTP ${okResponse.code}") }
                }
            } catch (e: Exception) {
                LogHelper.errorWithCause(TAG, "远程OCR识别异常", e)
                mainHandler.post { sendRemoteError(callback, "远程识别失败: ${e.message}") }
            }
        }.apply { isDaemon = true }
        remoteThread.start()
    }

    /**
     * 发送远程OCR错误响应（code/msg 格式）
     */
    private fun sendRemoteError(callback: CallBackFunction, msg: String) {
        // Every remote-path failure is reported with code 500, whatever HTTP status was actually
        // received. For example, a 404 still yields code 500 with a msg naming HTTP 404.
        val resp = JSONObject().apply {
            put("code", 500)
            put("msg", msg)
        }
        callback.onCallBack(resp.toJSONString())
    }

    /**
     * 发送通用错误响应
     */
    private fun sendError(callback: CallBackFunction, msg: String) {
        // Both helpers invoke the callback on whatever thread calls them, which is why the worker
        // threads post to mainHandler before calling them.
        callback.onCallBack(BluetoothDevicesUtils.errorJson(msg).toJSONString())
    }

    /**
     * 发送通用成功响应
     */
    private fun sendSuccess(callback: CallBackFunction, data: Any, msg: String = "success") {
        callback.onCallBack(BluetoothDevicesUtils.successJson(data, msg).toJSONString())
    }

    /**
     * 检测字符串是否看起来像Base64数据
     */
    private fun String.looksLikeBase64(): Boolean {
        // Any data: marker makes the string count as Base64. Otherwise it needs more than 100
        // characters drawn only from letters, digits, plus, slash, equals and line breaks. A path
        // like /sdcard/a.jpg fails on the dot, and Base64 of 100 characters or fewer without data:
        // is treated as a file path.
        return this.contains("data:") || (this.length > 100 && this.all {
            it.isLetterOrDigit() || it == '+' || it == '/' || it == '=' || it == '\n' || it == '\r'
        })
    }

    /**
     * 读取图片数据为字节数组
     *
     * 支持三种输入：
     * 1. filePath — 本地文件路径
     * 2. data:image/xxx;base64,xxx — 已有的 data URI（提取纯Base64转字节）
     * 3. 纯Base64字符串 — 直接解码为字节
     *
     * @param image 图片路径或Base64
     * @return Triple(字节数组, MIME类型, 文件名)，字节数组为null表示失败
     */
    private fun readImageBytes(image: String): Triple<ByteArray?, String, String> {
        // Any exception, such as a Base64 decode error or a file read error, is logged and turned
        // into Triple(null, "", ""). Callers therefore check only for null bytes.
        try {
            // 检查是否为 data URI 或纯Base64 → 直接解码为字节
            if (image.contains("data:") || image.looksLikeBase64()) {
                // 提取纯Base64部分
                val rawBase64 = if (image.contains(",")) {
                    // For a data URI everything after the first comma is decoded. Plain Base64
                    // containing no comma is decoded as a whole.
                    image.substringAfter(",")
                } else {
                    image
                }

                // 解码Base64
                val imageBytes = Base64.decode(rawBase64, Base64.DEFAULT)

                // 从 data:image/xxx;base64, 中提取MIME类型
                val mimeType = if (image.contains("data:")) {
                    // data:image/png;base64,... gives image/png. A URI whose part before the
                    // semicolon is blank, such as data:;base64,..., falls back to image/jpeg.
                    image.substringAfter("data:").substringBefore(";")
                        .ifBlank { "image/jpeg" }
                } else {
                    "image/jpeg"
                }

                // 生成文件名，根据MIME类型映射扩展名
                val extension = when (mimeType) {
                    "image/png" -> "png"
                    "image/jpeg" -> "jpg"
                    "image/gif" -> "gif"
                    "image/webp" -> "webp"
                    else -> "jpg"
                }
                // image/bmp is not in the extension map, so a BMP data URI gets a .jpg file name
                // while its MIME type stays image/bmp.
                val fileName = "ocr_${System.currentTimeMillis()}.$extension"

                return Triple(imageBytes, mimeType, fileName)
            }

            // 从 filePath 读取文件
            val file = File(image)
            // A path that does not exist is reported as null bytes rather than through an
            // exception.
            if (!file.exists()) {
                return Triple(null, "", "")
            }

            // 转换为字节数组并获取扩展名
            val fileBytes = FileInputStream(file).use { inputStream ->
                inputStream.readBytes()
            }
            // The extension is lowercased before mapping, so photo.PNG maps to image/png. A name
            // without any extension is treated as jpg with image/jpeg.
            val extension = file.extension.lowercase().ifBlank { "jpg" }
            val mimeType = when (extension) {
                "png" -> "image/png"
                "jpg", "jpeg" -> "image/jpeg"
                "gif" -> "image/gif"
                "bmp" -> "image/bmp"
                "webp" -> "image/webp"
                else -> "image/jpeg"
            }
            // The original file name is kept with its case unchanged. The generated ocr_<millis>
            // name is used only when the name is blank.
            val fileName = file.name.ifBlank { "ocr_${System.currentTimeMillis()}.$extension" }

            return Triple(fileBytes, mimeType, fileName)
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "readImageBytes failed", e)
            return Triple(null, "", "")
        }
    }


    // ──────────────────── OCR识别器懒加载 ────────────────────

    /**
     * 确保OCR识别器已加载并初始化
     *
     * 流程：
     * 1. 已缓存且已加载时直接复用
     * 2. 注入native库目录到ClassLoader
     * 3. 创建 PaddleOcrRecognizer 并调用 initialize() 完成初始化
     *
     * 注意：模型下载由 [OcrModelManager.ensureModel] 负责，
     *       本方法只负责加载已就绪的模型到内存并初始化识别器。
     *
     * @param modelManager OCR模型管理器
     * @param language     目标语言
     * @return 已初始化的识别器实例，初始化失败时抛出异常
     */
    @Synchronized
    private fun ensureRecognizerLoaded(modelManager: OcrModelManager, language: String): PaddleOcrRecognizer {
        // The cached recognizer is reused only while both ocrRecognizer is set and isModelLoaded
        // is true. destroy clears both, so the next recognition builds a fresh recognizer.
        if (ocrRecognizer != null && isModelLoaded) {
            LogHelper.verbose(TAG, "复用已缓存的识别器")
            return ocrRecognizer!!
        }

        // ——— 确保native库目录已注入ClassLoader，dlopen才能找到.so ———
        LogHelper.verbose(TAG, "注入native库目录到ClassLoader...")
        // The native library directory must be installed before the recognizer is created. A false
        // return aborts with IllegalStateException, which handleLocalRecognition turns into an
        // error reply.
        if (!modelManager.installNativeLibDir()) {
            throw IllegalStateException("注入native库目录失败，无法加载ONNX Runtime")
        }

        val recognizer = PaddleOcrRecognizer(modelManager)
        recognizer.initialize(OcrConfig(language))
        // The cache fields are set only after initialize returns. An exception from initialize
        // therefore leaves nothing cached, and the next call tries again.
        ocrRecognizer = recognizer
        isModelLoaded = true

        LogHelper.verbose(TAG, "OCR识别器初始化完成")
        return recognizer
    }

    // ════════════════════════════════════════════════════════
    // 回调与辅助方法
    // ════════════════════════════════════════════════════════

    /**
     * Activity 回调（相机拍照 / 相册选择结果）
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        LogHelper.verbose(TAG, "onActivityResult: requestCode=$requestCode, resultCode=$resultCode, data=$data")

        // Other request codes are ignored, so the host can forward every activity result here.
        if (requestCode != REQUEST_CAMERA && requestCode != REQUEST_ALBUM) {
            return
        }

        // A missing callback means nothing is awaiting a result from here, for example after
        // destroy or an earlier result consumed it. The result is then dropped.
        val callback = pendingCameraCallback
        if (callback == null) {
            LogHelper.warning(TAG, "onActivityResult: pendingCameraCallback is null, ignoring")
            return
        }

        // output defaults to local when unset. Callback, output, file and scene are reset before
        // any branch runs, so a later result cannot reuse them; language keeps its stored value.
        val output = pendingCameraOutput ?: "local"
        val language = pendingCameraLanguage
        val scene = pendingCameraScene
        val photoFile = pendingCameraFile

        // 清理待处理状态
        pendingCameraCallback = null
        pendingCameraOutput = null
        pendingCameraFile = null
        pendingCameraScene = "general"

        // Any non-OK result code is answered with a cancel message whose wording depends on which
        // request code came back.
        if (resultCode != Activity.RESULT_OK) {
            sendError(callback, if (requestCode == REQUEST_CAMERA) "拍照取消或失败" else "选择图片取消")
            return
        }

        if (requestCode == REQUEST_CAMERA) {
            // ——— 拍照结果 ———
            if (photoFile == null || !photoFile.exists()) {
                sendError(callback, "拍照文件不存在")
                return
            }

            val photoPath = photoFile.absolutePath
            LogHelper.verbose(TAG, "拍照完成: $photoPath, size=${photoFile.length()}, scene=$scene")

            // 根据输出方式处理
            if (output == "custom") {
                handleCustomOutput(photoPath, callback)
            } else if (output == "remote") {
                handleRemoteOutput(photoPath, scene, callback)
            } else {
                handleLocalRecognition(photoPath, language, scene, callback)
            }
        } else {
            // ——— 相册选择结果 ———
            val uri = data?.data
            if (uri == null) {
                sendError(callback, "未选择图片")
                return
            }
            LogHelper.verbose(TAG, "相册选择完成: $uri")

            // The picked content URI is copied into a cache file on a daemon thread so the
            // path-based handlers can read it. The copy is always named .jpg, so readImageBytes
            // reports image/jpeg for it whatever the picked format was.
            val copyThread = Thread {
                try {
                    // 将 URI 内容读取到临时文件
                    val tempFile = File(
                        context.externalCacheDir,
                        "ocr_album_${System.currentTimeMillis()}.jpg"
                    )
                    // If openInputStream returns null, the copy is skipped entirely and the
                    // existence and length check below reports the failure.
                    context.contentResolver.openInputStream(uri)?.use { input ->
                        FileOutputStream(tempFile).use { output ->
                            val buffer = ByteArray(8192)
                            var bytesRead: Int
                            while (input.read(buffer).also { bytesRead = it } != -1) {
                                output.write(buffer, 0, bytesRead)
                            }
                        }
                    }

                    // An existing but empty copy of length 0 also counts as a failure.
                    if (!tempFile.exists() || tempFile.length() <= 0L) {
                        mainHandler.post { sendError(callback, "读取相册图片失败") }
                        return@Thread
                    }

                    val filePath = tempFile.absolutePath
                    LogHelper.verbose(TAG, "相册图片已缓存: $filePath, size=${tempFile.length()}, scene=$scene")

                    // 根据输出方式处理
                    if (output == "custom") {
                        // These handlers are called from the copy thread. custom and remote each
                        // start their own worker thread, and local either starts one or parks the
                        // request, so the copy thread ends right after.
                        handleCustomOutput(filePath, callback)
                    } else if (output == "remote") {
                        handleRemoteOutput(filePath, scene, callback)
                    } else {
                        handleLocalRecognition(filePath, language, scene, callback)
                    }
                } catch (e: Exception) {
                    LogHelper.errorWithCause(TAG, "读取相册图片异常", e)
                    mainHandler.post {
                        sendError(callback, "读取相册图片失败: ${e.message}")
                    }
                }
            }.apply { isDaemon = true }
            copyThread.start()
        }
    }

    // ════════════════════════════════════════════════════════
    // 生命周期
    // ════════════════════════════════════════════════════════

    /**
     * 销毁OCR识别器和释放资源
     */
    fun destroy() {
        try {
            // A teardown error from the recognizer is logged but does not stop the rest of the
            // cleanup.
            ocrRecognizer?.destroy()
        } catch (e: Exception) {
            LogHelper.warningWithCause(TAG, "销毁OCR识别器异常", e)
        }
        ocrRecognizer = null
        isModelLoaded = false
        // 清理待处理的相机请求
        pendingCameraCallback = null
        pendingCameraOutput = null
        pendingCameraFile = null
        // 清理待处理的识别请求
        pendingRecognitionCallback = null
        // Pending callbacks are dropped without a reply. A download still running will later find
        // nothing parked and skip the retry.
        pendingRecognitionImage = null
    }

    /**
     * 推送模型下载进度事件给前端（handler=ocrModelEvent）
     *
     * @param progress 进度百分比（0-100）
     */
    private fun pushModelDownloadProgress(progress: Int) {
        // Builds {code:200, data:{event:model_downloading, progress, message}}. progress is passed
        // through as received, so 45 gives a message ending in 45%.
        val data = JSONObject().apply {
            put("code", 200)
            val payload = JSONObject().apply {
                put("event", "model_downloading")
                put("progress", progress)
                put("message", "OCR模型下载中 $progress%")
            }
            put("data", payload)
        }
        val jsonStr = data.toJSONString()

        LogHelper.verbose(TAG, "推送OCR模型下载进度: handler=ocrModelEvent, progress=$progress%")
        // The WebView reference is read and null-checked inside the main-thread post, so the
        // bridge is only touched from the main looper.
        mainHandler.post {
            val wv = bridgeWebView
            if (wv != null) {
                val message = WebJsMessage().apply {
                    this.handlerName = "ocrModelEvent"
                    this.data = jsonStr
                }
                wv.sendMessage(message)
            } else {
                LogHelper.warning(TAG, "webView为null，无法推送OCR模型下载进度")
            }
        }
    }

    /**
     * 推送模型就绪事件给前端
     *
     * 下载完成后调用，使前端知道模型已就绪。
     */
    private fun pushModelReadyEvent() {
        // The model_ready event carries no progress field, only the event name and message under
        // data, with code 200.
        val data = JSONObject().apply {
            put("code", 200)
            val payload = JSONObject().apply {
                put("event", "model_ready")
                put("message", "OCR模型已就绪")
            }
            put("data", payload)
        }

        val jsonStr = data.toJSONString()
        LogHelper.verbose(TAG, "推送OCR模型就绪事件: handler=ocrModelEvent")
        mainHandler.post {
            val wv = bridgeWebView
            if (wv != null) {
                val message = WebJsMessage().apply {
                    this.handlerName = "ocrModelEvent"
                    this.data = jsonStr
                }
                wv.sendMessage(message)
                LogHelper.verbose(TAG, "OCR模型就绪事件已dispatch")
            } else {
                LogHelper.warning(TAG, "webView为null，无法推送OCR模型就绪事件")
            }
        }
    }

    /**
     * 推送模型下载错误事件给前端
     *
     * 使前端知道模型下载失败
     *
     * @param errMsg 错误信息
     */
    private fun pushModelErrorEvent(errMsg: String) {
        val data = JSONObject().apply {
            // The error event uses code 500 at the top level, and the given errMsg becomes the
            // message inside data.
            put("code", 500)
            val payload = JSONObject().apply {
                put("event", "model_error")
                put("message", errMsg)
            }
            put("data", payload)
        }

        val jsonStr = data.toJSONString()
        LogHelper.debug(TAG, "推送OCR模型错误事件: handler=ocrModelEvent, error=$errMsg")
        mainHandler.post {
            val wv = bridgeWebView
            if (wv != null) {
                val message = WebJsMessage().apply {
                    this.handlerName = "ocrModelEvent"
                    this.data = jsonStr
                }
                wv.sendMessage(message)
            } else {
                LogHelper.warning(TAG, "webView为null，无法推送OCR模型错误事件")
            }
        }
    }

    /** 待处理的识别请求：图片路径/Base64 */
    private var pendingRecognitionImage: String? = null

    /** 待处理的识别请求：结果回调 */
    private var pendingRecognitionCallback: CallBackFunction? = null

    /** 待处理的识别请求：目标语言 */
    private var pendingRecognitionLanguage: String = "zh-CN"

    /** 待处理的识别请求：行业场景 */
    private var pendingRecognitionScene: String = "general"

    /** 重试计数，防止模型加载失败时无限重试 */
    private var pendingRecognitionRetryCount = 0

    /**
     * 重试暂存的识别请求
     *
     * 模型下载完成后由 [handleLocalRecognition] 的 onDone 调用。
     * 使用暂存的image/callback/language/scene重新走完整识别流程。
     *
     * 安全策略：
     * - 最多重试3次，防止模型加载失败导致无限循环
     * - 超过重试次数后清除暂存，直接返回错误给callback
     */
    private fun retryPendingRecognition() {
        // The parked values are copied into locals before the fields are cleared, because
        // handleLocalRecognition may write the same fields again.
        val image = pendingRecognitionImage
        val callback = pendingRecognitionCallback
        val language = pendingRecognitionLanguage
        val scene = pendingRecognitionScene
        if (image != null && callback != null) {
            // Count values 0, 1 and 2 allow a retry and are incremented. At 3 or more the callback
            // gets an error and all parked state, including the counter, is reset.
            if (pendingRecognitionRetryCount >= 3) {
                LogHelper.debug(TAG, "识别请求重试次数超限(${pendingRecognitionRetryCount})，放弃")
                mainHandler.post {
                    sendError(callback, "OCR模型加载失败，请重试")
                }
                pendingRecognitionImage = null
                pendingRecognitionCallback = null
                pendingRecognitionScene = "general"
                pendingRecognitionRetryCount = 0
                return
            }
            pendingRecognitionRetryCount++
            LogHelper.verbose(TAG, "自动重试暂存的识别请求(第${pendingRecognitionRetryCount}次): image=${image.take(80)}..., scene=$scene")
            // 清除暂存，防止再次进入retry逻辑
            pendingRecognitionImage = null
            // Clearing image and callback before rescheduling means the request is no longer
            // parked. If the model still is not ready, handleLocalRecognition parks it again with
            // a fresh counter.
            pendingRecognitionCallback = null
            pendingRecognitionScene = "general"
            // 重新调度识别
            handleLocalRecognition(image, language, scene, callback)
        } else {
            // Reached when nothing is parked, for example after destroy or a replacement error
            // cleared the request while the download was running.
            LogHelper.verbose(TAG, "无暂存的识别请求，跳过重试")
        }
    }
}
