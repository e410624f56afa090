/*
 * Downloads, unpacks, checks and loads the OCR assets. These come as one zip that holds the ONNX
 * detection and recognition models with their yml configs, plus per-ABI onnxruntime and OpenCV
 * shared libraries. ensureModel queues callbacks and runs downloadAndExtractModel on one daemon
 * thread; that calls downloadFile, which retries downloadFileOnce with HTTP range resume, and then
 * extractZip. finishDownload then hands one result to every queued callback on the main thread.
 * The isDownloading flag and the waitingDone list are the shared state, guarded by the waitingDone
 * lock, while installNativeLibDir and loadOpenCV make the extracted libraries loadable.
 */
package com.brinovik.module_hybird.webview.ocr

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.base.LogHelper
import me.jessyan.retrofiturlmanager.RetrofitUrlManager
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.opencv.android.OpenCVLoader
import org.opencv.core.Core
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Constructor
import java.lang.reflect.Field
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream

/**
 * OCR资源管理器
 */
class OcrModelManager private constructor(private val context: Context) {

        /**
         * Singleton holder plus the fixed names of the package contents; these lists drive both
         * extraction and every readiness check.
         */
        companion object {
            private const val TAG = "OcrModelManager"

            @Volatile
            private var instance: OcrModelManager? = null

            /**
             * Written into version.txt after a successful extraction; isModelReady deletes any
             * installed model whose marker differs, so changing this value forces a fresh
             * download.
             */
            private const val MODEL_VERSION = "2"
            private const val VERSION_FILE = "version.txt"
            private const val DEFAULT_DOWNLOAD_URL = "https://ocr-assets.example/gw/app-configs/ocr.zip"
            /**
             * It is the last path segment of getModelDir.
             */
            const val MODEL_DIR_NAME = "pp-ocr-v6-small"

            /**
             * Extracted flat into the model directory by base name; each must exist with nonzero
             * length for the model to count as ready.
             */
            private val MODEL_FILES = listOf(
                "det.onnx",
                "rec.onnx",
                "det_inference.yml",
                "rec_inference.yml"
            )

            /**
             * Its first entry, libonnxruntime.so, is the only file installNativeLibDir probes
             * before touching the class loader.
             */
            private val NATIVE_SO_FILES = listOf(
                "libonnxruntime.so",
                "libonnxruntime4j_jni.so"
            )

            private val OPENCV_SO_FILES = listOf(
                "libc++_shared.so",
                "libopencv_java4.so"
            )

            /**
             * Four names in total; extractZip requires at least that many ABI-matched native
             * entries, and isNativeLibReady requires all four in the native directory.
             */
            private val ALL_NATIVE_SO_FILES = NATIVE_SO_FILES + OPENCV_SO_FILES

            /**
             * Double-checked locking: the unlocked read serves the common case, and the second
             * read inside the lock stops two threads from both constructing. The application
             * context is kept so the singleton does not hold an Activity.
             */
            fun getInstance(context: Context): OcrModelManager {
                return instance ?: synchronized(this) {
                    instance ?: OcrModelManager(context.applicationContext).also { instance = it }
                }
            }
        }

        /**
         * One daemon worker, so download jobs run one after another and never keep the process
         * alive.
         */
        private val executor: ExecutorService = Executors.newSingleThreadExecutor { runnable ->
            Thread(runnable, "ocr-model-download").apply { isDaemon = true }
        }
        /**
         * Set when a job is queued and cleared in finishDownload; ensureModel, finishDownload and
         * isModelReady access it under the waitingDone lock.
         */
        private var isDownloading = false
        /**
         * Collects onDone callbacks from ensureModel calls made while a download is pending;
         * finishDownload drains them all at once.
         */
        private val waitingDone = ArrayList<(Boolean) -> Unit>()

        /**
         * 下载完整 OCR 资源包，把模型文件抽到 modelDir，
         * 并把同 zip 内匹配设备 ABI 的 native so 抽到 nativeLibDir。
         * zip 解压完以后删除（仅缓存阶段使用）。
         * 下载失败 / 解压失败时清理残留 zip 和模型目录，避免半成品占用空间。
         */
        private fun downloadAndExtractModel(url: String?, onProgress: ((Int) -> Unit)?): Boolean {
            // 固定域名与应用的其它请求一样，改走全局域名（所选服务器）
            val actualUrl = RetrofitUrlManager.getInstance().globalDomain?.let { domain ->
                (url ?: DEFAULT_DOWNLOAD_URL).toHttpUrl().newBuilder()
                    .scheme(domain.scheme).host(domain.host).port(domain.port).build().toString()
            } ?: url ?: DEFAULT_DOWNLOAD_URL
            // Also the cleanup target: on extraction failure or exception the whole directory is
            // removed, so no half-written model survives.
            val modelDir = getModelDir()
            // The millisecond timestamp makes the name unique per call, so all retries within this
            // call share one file and can resume from its partial bytes.
            val tempFile = File(context.cacheDir, "ocr-model-${System.currentTimeMillis()}.zip")

            try {
                LogHelper.info(TAG, "开始下载OCR资源: $actualUrl")
                LogHelper.info(TAG, "目标模型目录: ${modelDir.absolutePath}")

                // 清理旧的临时文件
                if (tempFile.exists()) {
                    tempFile.delete()
                    LogHelper.verbose(TAG, "已清理旧临时文件")
                }

                // 下载（含重试和断点续传）
                if (!downloadFile(actualUrl, tempFile, onProgress)) {
                    LogHelper.debug(TAG, "OCR资源下载失败")
                    return false
                }

                LogHelper.info(TAG, "OCR资源下载完成，开始解压: ${tempFile.length() / 1024 / 1024}MB")
                // Download progress tops out at 90, so 90 here marks the start of extraction; it
                // is posted to the main looper like the download updates.
                onProgress?.let { cb -> Handler(Looper.getMainLooper()).post { cb(90) } }

                // 解压
                if (!extractZip(tempFile, modelDir)) {
                    LogHelper.debug(TAG, "OCR资源解压失败")
                    // The zip is removed too, so a corrupt archive is never reused and the next
                    // ensureModel call downloads again.
                    tempFile.delete()
                    if (modelDir.exists()) {
                        modelDir.deleteRecursively()
                        LogHelper.verbose(TAG, "已清理模型目录")
                    }
                    return false
                }

                // 写入版本号
                File(modelDir, VERSION_FILE).writeText(MODEL_VERSION)
                LogHelper.info(TAG, "OCR版本文件已写入: $MODEL_VERSION")

                tempFile.delete()
                // Readiness is re-read from disk rather than taken from extractZip; native
                // libraries are not part of this check.
                val modelReady = isModelReady()
                LogHelper.info(TAG, "OCR资源解压完成，模型就绪: $modelReady")
                return modelReady

            } catch (e: Exception) {
                // Covers failures such as IO errors while writing the version file; the cleanup
                // mirrors the extraction-failure path.
                LogHelper.errorWithCause(TAG, "OCR资源处理失败", e)
                if (tempFile.exists()) {
                    tempFile.delete()
                }
                if (modelDir.exists()) {
                    modelDir.deleteRecursively()
                    LogHelper.verbose(TAG, "已清理模型目录")
                }
                return false
            }
        }

    /**
     * 下载文件（带重试和断点续传）
     */
    private fun downloadFile(url: String, targetFile: File, onProgress: ((Int) -> Unit)?): Boolean {
        // Up to three attempts against the same targetFile. An attempt that returns false without
        // throwing also moves on to the next one, so a short file is resumed by the following
        // attempt.
        val maxRetries = 3
        var lastError: Exception? = null

        repeat(maxRetries) { attempt ->
            try {
                LogHelper.info(TAG, "开始下载 (第${attempt + 1}次尝试): $url")

                // Because repeat is inline, this return leaves downloadFile directly.
                if (downloadFileOnce(url, targetFile, onProgress)) {
                    return true
                }
            } catch (e: Exception) {
                lastError = e
                LogHelper.warning(TAG, "第${attempt + 1}次下载失败: ${e.message}")
                // Only the final thrown failure drops the partial file; earlier failures keep it
                // so the next attempt sends a Range header.
                if (attempt == maxRetries - 1) targetFile.delete()
            }
        }

        // lastError stays null when every attempt returned false without throwing.
        LogHelper.errorWithCause(TAG, "下载失败，已重试${maxRetries}次", lastError)
        return false
    }
    /**
     * 单次下载文件
     *
     * 支持断点续传：如果本地已有临时文件，尝试从该位置继续下载。
     */
    @Throws(IOException::class)
    private fun downloadFileOnce(url: String, targetFile: File, onProgress: ((Int) -> Unit)?): Boolean {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 30000
            // zip 大文件下载读超时给长一些（10 分钟），避免慢网误判
            connection.readTimeout = 600000
            // HttpURLConnection follows redirects only within the same protocol, so a redirect
            // between http and https comes back as a 3xx code, which the check below rejects.
            connection.instanceFollowRedirects = true

            // 断点续传：如果本地已有文件，尝试继续下载
            val existingBytes = if (targetFile.exists()) targetFile.length() else 0L
            // Bytes left from an earlier attempt are requested as an open-ended range; for
            // example, 20971520 bytes on disk gives "bytes=20971520-".
            if (existingBytes > 0) {
                connection.setRequestProperty("Range", "bytes=$existingBytes-")
                LogHelper.info(TAG, "断点续传: 从 ${existingBytes / 1024 / 1024}MB 处继续下载")
            }

            // Reading responseCode sends the request; only 200 and 206 are accepted.
            val responseCode = connection.responseCode
            if (responseCode != HttpURLConnection.HTTP_OK &&
                responseCode != HttpURLConnection.HTTP_PARTIAL) {
                LogHelper.warning(TAG, "HTTP $responseCode: $url")
                return false
            }

            // A server that ignores Range answers 200; the file is then rewritten from the start
            // instead of appended.
            val isResuming = responseCode == HttpURLConnection.HTTP_PARTIAL
            val contentLength = connection.contentLengthLong
            // A 206 length covers only the remaining bytes, so the prefix already on disk is added
            // back: 20 MB on disk plus a 30 MB response gives 50 MB. An unknown length (-1) turns
            // off progress and the final size check.
            val totalBytes = if (contentLength < 0) -1L else contentLength + if (isResuming) existingBytes else 0L
            LogHelper.info(TAG, "文件总大小: ${totalBytes / 1024 / 1024}MB, ${if (isResuming) "续传" else "全新下载"}")

            // Append mode follows isResuming, so a 200 response truncates the old partial file.
            connection.inputStream.use { input ->
                FileOutputStream(targetFile, isResuming).use { fos ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    var totalRead = if (isResuming) existingBytes else 0L
                    var lastProgress = 0

                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        fos.write(buffer, 0, bytesRead)
                        totalRead += bytesRead

                        if (totalBytes > 0) {
                            // Maps the download onto 0..90 of overall progress: 45 MB read of 90
                            // MB gives 45. Only changed values that are multiples of 5 are posted,
                            // so 0 is never sent and each step from 5 to 90 is posted at most
                            // once.
                            val progress = (totalRead * 90 / totalBytes).toInt()
                            if (progress != lastProgress && progress % 5 == 0) {
                                lastProgress = progress
                                onProgress?.let { cb -> Handler(Looper.getMainLooper()).post { cb(progress) } }
                            }
                        }
                    }
                }
            }

            val fileSize = targetFile.length()
            LogHelper.info(TAG, "下载完成: ${fileSize / 1024 / 1024}MB")

            // A shorter file is kept for the next attempt to resume. A longer one cannot be
            // resumed, so it is deleted and the next attempt starts over.
            if (totalBytes > 0 && fileSize != totalBytes) {
                LogHelper.warning(TAG, "文件大小不匹配: 期望=$totalBytes, 实际=$fileSize")
                if (fileSize > totalBytes) targetFile.delete()
                return false
            }

            // When the length is unknown, any nonempty file counts as success.
            return fileSize > 0
        } catch (e: Exception) {
            LogHelper.warning(TAG, "下载文件失败: ${e.message}")
            // Rethrown so downloadFile records it and decides whether to drop the partial file.
            throw e
        } finally {
            // Runs on both success and failure paths.
            connection?.disconnect()
        }
    }

    /**
     * 从 zip 提取 OCR 模型文件（正扫一遍）。
     *
     * 决策依据：
     * - 模型文件（MODEL_FILES）→ modelDir
     * - native so（ALL_NATIVE_SO_FILES）按设备 ABI 过滤 → nativeLibDir
     */
    private fun extractZip(zipFile: File, targetDir: File): Boolean {
        try {
            LogHelper.info(TAG, "开始解压: ${zipFile.absolutePath}")
            LogHelper.info(TAG, "文件大小: ${zipFile.length()} bytes")

            if (!zipFile.exists() || zipFile.length() == 0L) {
                LogHelper.debug(TAG, "压缩包不存在或为空")
                return false
            }

            // 清理旧目录
            if (targetDir.exists()) {
                // The model directory is wiped first, so old files never mix with new ones; the
                // native directory is not cleared, and its libraries are overwritten in place.
                targetDir.deleteRecursively()
            }
            targetDir.mkdirs()

            // Only the device's primary ABI is extracted.
            val deviceAbi = getDeviceAbi()
            val nativeLibDir = getNativeLibDir()
            var modelFound = 0
            var nativeFound = 0

            // A single forward pass over the stream; copyTo reads only the current entry's data.
            ZipInputStream(BufferedInputStream(FileInputStream(zipFile))).use { zis ->
                var entry = zis.nextEntry
                while (entry != null) {
                    if (!entry.isDirectory) {
                        val entryName = entry.name
                        // Folder structure inside the zip is ignored: "models/det.onnx" and
                        // "det.onnx" both land as det.onnx, and a later duplicate overwrites an
                        // earlier one.
                        val baseName = entryName.substringAfterLast('/')
                        LogHelper.verbose(TAG, "zip 条目: $entryName -> $baseName")

                        when {
                            MODEL_FILES.contains(baseName) -> {
                                val outFile = File(targetDir, baseName)
                                FileOutputStream(outFile).use { fos ->
                                    zis.copyTo(fos)
                                }
                                modelFound++
                                LogHelper.info(TAG, "解压模型文件: $baseName (${outFile.length() / 1024}KB)")
                            }
                            // The ABI must be a whole path segment. For arm64-v8a,
                            // "arm64-v8a/libonnxruntime.so" and "lib/arm64-v8a/libonnxruntime.so"
                            // match, while an "x86_64/" entry never matches an x86 device because
                            // of the slash.
                            ALL_NATIVE_SO_FILES.contains(baseName) -> {
                                // 按设备 ABI 过滤
                                val matchedAbi = entryName.startsWith("$deviceAbi/") ||
                                    entryName.contains("/$deviceAbi/")
                                // Entries for other ABIs are not read; nextEntry moves past their
                                // data.
                                if (matchedAbi) {
                                    nativeLibDir.mkdirs()
                                    val outFile = File(nativeLibDir, baseName)
                                    FileOutputStream(outFile).use { fos ->
                                        zis.copyTo(fos)
                                    }
                                    nativeFound++
                                    LogHelper.info(TAG, "解压native库: $baseName (${outFile.length() / 1024 / 1024}MB)")
                                }
                            }
                        }
                    }
                    entry = zis.nextEntry
                }
            }

            // Counts matched native entries, not distinct names, against the four expected names.
            val nativeAllFound = nativeFound >= ALL_NATIVE_SO_FILES.size
            LogHelper.info(TAG, "解压完成，模型文件: $modelFound, native库: ${if (nativeAllFound) "已提取" else "未找到"}")

            // 校验模型文件齐全
            val modelFilesReady = MODEL_FILES.all { fileName ->
                val file = File(targetDir, fileName)
                val exists = file.exists() && file.length() > 0
                if (!exists) {
                    LogHelper.debug(TAG, "缺少必需文件: $fileName")
                }
                exists
            }

            // Both conditions must hold. If this ABI's libraries are absent the call fails, and
            // downloadAndExtractModel deletes the model directory.
            return modelFilesReady && nativeAllFound

        } catch (e: Exception) {
            // Exceptions become a false result so the caller runs its cleanup path.
            LogHelper.errorWithCause(TAG, "解压失败: ${e.message}", e)
            return false
        }
    }

    // 供反射使用：在对象的类层次中查找字段
    private fun findField(obj: Any, name: String): Field? {
        // Walks from the runtime class up through its superclasses, because getDeclaredField only
        // sees fields declared on that exact class; null means no class in the chain declares the
        // field.
        var clazz: Class<*>? = obj.javaClass
        while (clazz != null) {
            try {
                val field = clazz.getDeclaredField(name)
                field.isAccessible = true
                return field
            } catch (e: NoSuchFieldException) {
            }
            clazz = clazz.superclass
        }
        return null
    }

    /**
     * 获取设备支持的ABI
     */
    private fun getDeviceAbi(): String {
        // SUPPORTED_ABIS is ordered by preference, so index 0 is the primary ABI; it picks both
        // the zip entries and the native directory.
        val abis = Build.SUPPORTED_ABIS
        if (abis.isNotEmpty()) {
            return abis[0]
        }
        return "arm64-v8a"
    }

    /**
     * 手动加载native库的依赖项
     */
    private fun loadNativeDependencies(nativeDir: File) {
        // Loaded in list order by absolute path, so libc++_shared.so is in the process before
        // libonnxruntime.so; a missing file or load error is only logged, and the loop continues.
        val criticalDeps = listOf("libc++_shared.so", "libonnxruntime.so")
        for (depName in criticalDeps) {
            val depFile = File(nativeDir, depName)
            if (depFile.exists()) {
                try {
                    System.load(depFile.absolutePath)
                    LogHelper.verbose(TAG, "手动加载依赖库成功: ${depFile.absolutePath}")
                } catch (e: UnsatisfiedLinkError) {
                    LogHelper.warningWithCause(TAG, "手动加载依赖库失败: ${depFile.absolutePath}", e)
                } catch (e: Exception) {
                    LogHelper.warningWithCause(TAG, "手动加载依赖库异常: ${depFile.absolutePath}", e)
                }
            } else {
                LogHelper.warning(TAG, "依赖库文件不存在: ${depFile.absolutePath}")
            }
        }
    }

    /**
     * 删除模型
     */
    fun deleteModel() {
        // Only the model directory is removed; libraries under ocr-libs stay, and isFullyReady
        // reports false until a new download.
        val modelDir = getModelDir()
        if (modelDir.exists()) {
            modelDir.deleteRecursively()
            LogHelper.info(TAG, "OCR模型已删除: ${modelDir.absolutePath}")
        }
    }

    /**
     * 确保模型可用，不存在时静默下载
     *
     * @param url 模型下载URL（可选，默认使用内置URL）
     * @param onProgress 下载进度回调
     * @param onDone 下载完成回调
     */
    fun ensureModel(url: String? = null, onProgress: ((Int) -> Unit)? = null, onDone: ((Boolean) -> Unit)? = null) {
        // 模型 + native lib 都就绪 → 整体完成
        if (isFullyReady()) {
            // This fast path runs the callbacks synchronously on the caller's thread, unlike the
            // download path, which posts them to the main looper.
            onProgress?.invoke(100)
            onDone?.invoke(true)
            return
        }

        // Checking and setting isDownloading under the list's lock lets only one caller start a
        // job; later callers only enqueue onDone, so their url and onProgress are not used.
        synchronized(waitingDone) {
            onDone?.let { waitingDone.add(it) }
            if (isDownloading) {
                LogHelper.verbose(TAG, "OCR资源正在下载中，下载结束时一并回调")
                return
            }
            isDownloading = true
        }
        // The catch makes sure finishDownload still runs, so waiting callbacks are not stranded
        // and isDownloading is reset.
        executor.execute {
            try {
                val result = downloadAndExtractModel(url, onProgress)
                finishDownload(result)
            } catch (e: Exception) {
                LogHelper.errorWithCause(TAG, "OCR资源下载异常", e)
                finishDownload(false)
            }
        }
    }

    private fun finishDownload(result: Boolean) {
        // The list is copied and cleared inside the lock, so callers arriving afterwards start a
        // new download, and callbacks run outside the lock.
        val callbacks = synchronized(waitingDone) {
            isDownloading = false
            waitingDone.toList().also { waitingDone.clear() }
        }
        // Every waiting callback receives the same result on the main thread.
        Handler(Looper.getMainLooper()).post { callbacks.forEach { cb -> cb(result) } }
    }

    /**
     * 获取模型目录
     */
    fun getModelDir(): File {
        // Fixed path under internal storage; extraction, the readiness checks and the model file
        // getters all resolve here.
        return File(context.filesDir, "ocr-models/$MODEL_DIR_NAME")
    }

    /**
     * 获取native库目录
     */
    fun getNativeLibDir(): File {
        val abi = getDeviceAbi()
        // Keyed by the primary ABI, matching the filter used during extraction.
        return File(context.filesDir, "ocr-libs/$abi")
    }

    /**
     * 获取检测模型文件
     */
    fun getDetModelFile(): File {
        return File(getModelDir(), "det.onnx")
    }

    /**
     * 获取识别模型文件
     */
    fun getRecModelFile(): File {
        return File(getModelDir(), "rec.onnx")
    }

    /**
     * 获取识别模型配置文件
     */
    fun getRecConfigFile(): File {
        return File(getModelDir(), "rec_inference.yml")
    }

    /**
     * 将自定义目录注入ClassLoader的native库搜索路径
     */
    fun installNativeLibDir(): Boolean {
        val nativeDir = getNativeLibDir()
        // The presence of libonnxruntime.so is the only precondition; the OpenCV files are not
        // checked here.
        val testFile = File(nativeDir, NATIVE_SO_FILES.first())
        if (!testFile.exists()) {
            LogHelper.warning(TAG, "native库文件不存在，无法注入: ${testFile.absolutePath}")
            return false
        }

        try {
            val classLoader = context.classLoader
            // Reads the private pathList field of the app class loader (a DexPathList on Android)
            // and returns false if the field is absent.
            val pathListField = findField(classLoader, "pathList") ?: return false
            val dexPathList = pathListField.get(classLoader)

            // Newer layout: an array of elements searched in order when a library is looked up by
            // name.
            val nativeLibPathField = findField(dexPathList, "nativeLibraryPathElements")
            if (nativeLibPathField != null) {
                val currentElements = nativeLibPathField.get(dexPathList) as? Array<Any?> ?: return false
                if (currentElements.isEmpty()) return false

                // The first element only supplies the element class and the name of its directory
                // field, path or dir.
                val firstElement = currentElements.first()!!
                val elementClass = firstElement.javaClass
                val pathField = findField(firstElement, "path") ?: findField(firstElement, "dir")

                if (pathField != null) {
                    var alreadyAdded = false
                    for (elem in currentElements) {
                        val elemPath = pathField.get(elem) as? File
                        // Comparing absolute paths makes repeated calls return true without adding
                        // the directory or loading dependencies again.
                        if (elemPath?.absolutePath == nativeDir.absolutePath) {
                            alreadyAdded = true
                            break
                        }
                    }
                    if (alreadyAdded) {
                        LogHelper.verbose(TAG, "native库目录已注入，跳过")
                        return true
                    }
                }

                // Element classes differ in constructor shape: a one-argument File constructor is
                // tried first, then File plus boolean, which is passed false.
                val constructor: Constructor<*> = try {
                    elementClass.getConstructor(File::class.java)
                } catch (e: NoSuchMethodException) {
                    elementClass.getConstructor(File::class.java, Boolean::class.javaPrimitiveType)
                }
                constructor.isAccessible = true

                val newElement = if (constructor.parameterCount == 2) {
                    constructor.newInstance(nativeDir, false)
                } else {
                    constructor.newInstance(nativeDir)
                }

                // Builds an array one longer with the new element at index 0, so this directory is
                // searched before the others; three existing elements become four, shifted to
                // indices 1 to 3.
                val newArray = java.lang.reflect.Array.newInstance(elementClass, currentElements.size + 1) as Array<Any?>
                newArray[0] = newElement
                System.arraycopy(currentElements, 0, newArray, 1, currentElements.size)
                nativeLibPathField.set(dexPathList, newArray)

                LogHelper.info(TAG, "已注入native库目录到ClassLoader: ${nativeDir.absolutePath}")
                loadNativeDependencies(nativeDir)
                return true
            }

            // Older layout: a mutable list of directories, prepended in place at index 0 if the
            // directory is absent.
            val legacyField = findField(dexPathList, "nativeLibraryDirectories")
            if (legacyField != null) {
                val currentDirs = legacyField.get(dexPathList) as? ArrayList<File> ?: return false
                if (currentDirs.none { it.absolutePath == nativeDir.absolutePath }) {
                    currentDirs.add(0, nativeDir)
                }
                LogHelper.info(TAG, "已注入native库目录(legacy): ${nativeDir.absolutePath}")
                loadNativeDependencies(nativeDir)
                return true
            }

            LogHelper.warning(TAG, "无法找到ClassLoader的native库路径字段")
            return false
        } catch (e: Exception) {
            LogHelper.warningWithCause(TAG, "注入native库目录失败", e)
            return false
        }
    }

    /**
     * 模型是否就绪（文件存在 + 版本匹配）
     */
    fun isModelReady(): Boolean {
        val modelDir = getModelDir()
        LogHelper.verbose(TAG, "检查OCR模型就绪状态，目录: ${modelDir.absolutePath}")

        if (!modelDir.exists()) {
            LogHelper.warning(TAG, "OCR模型目录不存在")
            return false
        }

        val versionFile = File(modelDir, VERSION_FILE)
        if (!versionFile.exists()) {
            LogHelper.warning(TAG, "OCR版本文件不存在")
            // A directory without a version file may be an extraction in progress, since the
            // version file is written last, so it is removed only when no download is running.
            if (!synchronized(waitingDone) { isDownloading }) modelDir.deleteRecursively()
            return false
        }

        val installed = versionFile.readText().trim()
        if (installed != MODEL_VERSION) {
            LogHelper.warning(TAG, "OCR模型版本不匹配: 当前=$installed, 期望=$MODEL_VERSION")
            modelDir.deleteRecursively()
            return false
        }

        // Collects every missing or empty file so the log names all of them.
        val missingFiles = MODEL_FILES.filter { fileName ->
            val file = File(modelDir, fileName)
            val exists = file.exists() && file.length() > 0
            if (exists) {
                LogHelper.verbose(TAG, "文件存在: $fileName (${file.length() / 1024}KB)")
            } else {
                LogHelper.debug(TAG, "缺少必需文件: $fileName")
            }
            !exists
        }

        if (missingFiles.isNotEmpty()) {
            LogHelper.warning(TAG, "OCR模型文件不完整，清理并重新下载，缺失: ${missingFiles.joinToString()}")
            // Each failure branch here deletes the directory, so a readiness check can itself
            // force a full re-download.
            modelDir.deleteRecursively()
            return false
        }

        LogHelper.info(TAG, "OCR模型已就绪，版本: $MODEL_VERSION")
        return true
    }

    /**
     * native库是否就绪（onnxruntime 与 OpenCV 全部库）
     */
    fun isNativeLibReady(): Boolean {
        val nativeDir = getNativeLibDir()
        // Requires all four onnxruntime and OpenCV libraries for the primary ABI.
        return ALL_NATIVE_SO_FILES.all { fileName ->
            val file = File(nativeDir, fileName)
            file.exists() && file.length() > 0
        }
    }

    /**
     * OpenCV native 库是否就绪
     */
    fun isOpenCVReady(): Boolean {
        val nativeDir = getNativeLibDir()
        return OPENCV_SO_FILES.all { fileName ->
            val file = File(nativeDir, fileName)
            file.exists() && file.length() > 0
        }
    }

    /**
     * 模型 + native lib 都就绪
     *
     * 模型包 zip 内同时包含 .onnx 与 .so，下载一次完成；任何缺一都视为未就绪。
     */
    fun isFullyReady(): Boolean {
        // isModelReady runs first and may delete a stale model directory; the native libraries are
        // checked only if the model passes.
        return isModelReady() && isNativeLibReady()
    }

    /**
     * 加载OpenCV native库
     */
    fun loadOpenCV(): Boolean {
        if (!isOpenCVReady()) {
            LogHelper.warning(TAG, "OpenCV native库未就绪")
            return false
        }

        try {
            val nativeDir = getNativeLibDir()
            // Its result is ignored; the libraries below are loaded by absolute path.
            installNativeLibDir()

            val cppShared = File(nativeDir, "libc++_shared.so")
            if (cppShared.exists()) {
                try {
                    // Loaded before OpenCV; a link error is logged and tolerated, since the
                    // library may already be loaded by loadNativeDependencies.
                    System.load(cppShared.absolutePath)
                    LogHelper.info(TAG, "libc++_shared.so加载成功: ${cppShared.absolutePath}")
                } catch (e: UnsatisfiedLinkError) {
                    LogHelper.verbose(TAG, "libc++_shared.so已加载或加载失败: ${e.message}")
                }
            }

            val opencvSo = File(nativeDir, "libopencv_java4.so")
            if (opencvSo.exists()) {
                System.load(opencvSo.absolutePath)
                LogHelper.info(TAG, "OpenCV SO加载成功: ${opencvSo.absolutePath}")
            }

            // OpenCV's own initialization result becomes this method's result.
            val success = OpenCVLoader.initLocal()
            if (success) {
                LogHelper.info(TAG, "OpenCV初始化成功, 版本: ${Core.VERSION}")
            } else {
                LogHelper.warning(TAG, "OpenCV初始化失败")
            }
            return success
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "OpenCV加载失败", e)
            return false
        }
    }

    /**
     * 预下载OCR资源
     */
    fun prefetchModel() {
        // Checks only the model files and the isDownloading flag, while ensureModel also requires
        // the native libraries.
        if (isModelReady() || isDownloading) {
            return
        }
        ensureModel()
    }
}
