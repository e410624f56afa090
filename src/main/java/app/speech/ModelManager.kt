/*
 * Manages an on-device speech model and its JNI native library: it downloads one zip archive,
 * unpacks the model files and the ABI-matching native library into app-private directories, and
 * reports whether both are usable. Callers go through the singleton, call startDownload, and after
 * a successful result call injectNativeLibDir before loading the library. startDownload queues
 * work on a single background thread, which runs downloadWithRetry, then downloadFile, then
 * extractArchive, and finally writes the version marker. The readiness getters both query and
 * clean up: a model directory that fails a check is deleted so the next download starts fresh.
 */
package app.speech

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import app.base.LogHelper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors
import java.util.zip.ZipInputStream
import java.lang.reflect.Field

/**
 * 语音识别模型管理器：下载、解压、状态查询。
 *
 * 使用单线程 Executor 队列处理所有下载请求，避免重复和竞态。
 * 解压目标路径由 [android.content.Context.getFilesDir] 决定。
 */
class ModelManager private constructor(private val context: Context) {

    companion object {
        private const val TAG = "ModelManager"

        /** 模型版本号，写入 version.txt 用于校验 */
        private const val MODEL_VERSION = "3"
        /**
         * Used when startDownload is given no url; the archive is expected to hold the four
         * REQUIRED_MODEL_FILES plus per-ABI copies of the native library.
         */
        private const val RESOURCE_URL = "https://models.example/gw/app-configs/sherpa.zip"

        /** 模型必需文件 */
        private val REQUIRED_MODEL_FILES = listOf(
            "encoder-epoch-99-avg-1.onnx",
            "decoder-epoch-99-avg-1.onnx",
            "joiner-epoch-99-avg-1.onnx",
            "tokens.txt"
        )

        /**
         * Volatile so a thread that skips the synchronized block in getInstance still sees a fully
         * published instance.
         */
        @Volatile
        private var instance: ModelManager? = null

        /**
         * Double-checked locking: the lock is taken only while instance is still null. The
         * application context is stored, so the singleton never keeps a shorter-lived context
         * passed by the first caller.
         */
        fun getInstance(context: Context): ModelManager {
            return instance ?: synchronized(this) {
                instance ?: ModelManager(context.applicationContext).also { instance = it }
            }
        }
    }

    /**
     * One worker thread means queued download requests run strictly one after another. It is a
     * daemon thread, so it does not keep the process alive on its own.
     */
    private val executor = Executors.newSingleThreadExecutor { runnable ->
        Thread(runnable, "sherpa-model-download").apply { isDaemon = true }
    }
    /**
     * Set under the lock in startDownload and cleared on the worker thread, so a second request
     * made during a running download returns without any callback.
     */
    @Volatile
    private var downloading = false

    // ======================== 路径定义 ========================

    /** 模型文件目录 */
    val modelDir: File
        get() = File(context.filesDir, "sherpa-models/streaming-zipformer-zh-14M")

    /** native .so 解压目录 */
    val nativeLibDir: File
        get() {
            // The ABI is read on each access, so the directory and the zip entry filter in
            // extractArchive always agree on the same ABI.
            val abi = getPreferredAbi()
            return File(context.filesDir, "sherpa-libs/$abi")
        }

    /**
     * 获取当前设备首选 ABI，无法获取时默认 arm64-v8a。
     */
    private fun getPreferredAbi(): String {
        // Build.SUPPORTED_ABIS lists ABIs in preference order, so the first one is the one the
        // device runs best.
        return Build.SUPPORTED_ABIS?.firstOrNull() ?: "arm64-v8a"
    }

    /**
     * 将 native .so 目录注入 ClassLoader，使 System.loadLibrary 能找到解压目录。
     * @return true 表示注入成功或已存在
     */
    fun injectNativeLibDir(): Boolean {
        val libDir = nativeLibDir
        val soFile = File(libDir, "libsherpa-onnx-jni.so")
        // Nothing is injected unless extraction has already produced the library file.
        if (!soFile.exists()) {
            LogHelper.warning(TAG, "native库文件不存在，无法注入: ${soFile.absolutePath}")
            return false
        }

        // Uses reflection on the class loader's internal path list. Any reflective failure is
        // caught below and turned into false.
        return try {
            val classLoader = context.classLoader
            // findField walks up superclasses, so the field is found even when it is declared on a
            // parent loader class.
            val libField = findField(classLoader, "pathList") ?: return false
            val pathList = libField.get(classLoader)!!
            // The newer layout keeps native paths as an array of element objects; when that field
            // is absent, the code falls back to the list of directories further down.
            val nativePathsField = findField(pathList, "nativeLibraryPathElements")

            if (nativePathsField != null) {
                val currentPaths = nativePathsField.get(pathList) as? Array<*> ?: return false
                if (currentPaths.isEmpty()) return false
                val firstElem = currentPaths.first()!!
                val firstElemClass = firstElem.javaClass
                // The element's directory field is tried under two names; if neither exists, the
                // duplicate check is skipped and a new element is always added.
                val pathField = findField(firstElem, "path") ?: findField(firstElem, "dir")

                if (pathField != null) {
                    // This duplicate check makes repeated calls idempotent, so the same directory
                    // is not added to the search path twice.
                    val alreadyExists = currentPaths.any { elem ->
                        (pathField.get(elem) as? File)?.absolutePath == libDir.absolutePath
                    }
                    if (alreadyExists) {
                        LogHelper.verbose(TAG, "native库目录已注入，跳过")
                        return true
                    }
                }

                // Element classes are built from the directory alone or from the directory plus a
                // boolean flag; the two-argument form is given false.
                val constructor = try {
                    firstElemClass.getConstructor(File::class.java)
                } catch (_: NoSuchMethodException) {
                    firstElemClass.getConstructor(File::class.java, Boolean::class.javaPrimitiveType)
                }
                constructor.isAccessible = true
                val newElem = if (constructor.parameterCount == 2) {
                    constructor.newInstance(libDir, false)
                } else {
                    constructor.newInstance(libDir)
                }
                // The new array is created with the element's runtime class because the field
                // would reject an Object[].
                @Suppress("UNCHECKED_CAST")
                val newPaths = java.lang.reflect.Array.newInstance(firstElemClass, currentPaths.size + 1) as Array<Any?>
                // The new element goes at index 0, so this directory is searched before the
                // existing ones. For example, 3 existing paths become 4, with the originals
                // shifted to indices 1 to 3.
                newPaths[0] = newElem
                System.arraycopy(currentPaths, 0, newPaths, 1, currentPaths.size)
                nativePathsField.set(pathList, newPaths)
                LogHelper.info(TAG, "已注入native库目录到ClassLoader: ${libDir.absolutePath}")
                return true
            }

            // fallback: legacy nativeLibraryDirectories
            val legacyDirsField = findField(pathList, "nativeLibraryDirectories") ?: run {
                LogHelper.warning(TAG, "无法找到ClassLoader的native库路径字段")
                return false
            }
            @Suppress("UNCHECKED_CAST")
            val currentDirs = legacyDirsField.get(pathList) as? ArrayList<File> ?: return false
            val alreadyExists = currentDirs.any { it.absolutePath == libDir.absolutePath }
            if (!alreadyExists) {
                // Inserting at index 0 gives the extracted directory the highest lookup priority.
                // This branch returns true whether or not the directory was already present.
                currentDirs.add(0, libDir)
            }
            LogHelper.info(TAG, "已注入native库目录(legacy): ${libDir.absolutePath}")
            true
        } catch (e: Exception) {
            LogHelper.warningWithCause(TAG, "注入native库目录失败，将降级到Android SpeechRecognizer", e)
            false
        }
    }

    /**
     * getDeclaredField only sees fields declared on that exact class, hence the loop up to Object;
     * null means no class in the chain declares the name.
     */
    private fun findField(obj: Any, fieldName: String): Field? {
        var clazz: Class<*>? = obj.javaClass
        while (clazz != null) {
            try {
                return clazz.getDeclaredField(fieldName).apply { setAccessible(true) }
            } catch (_: NoSuchFieldException) {
                clazz = clazz.getSuperclass()
            }
        }
        return null
    }

    /**
     * Each failed check below deletes the whole model directory, so reading this property can
     * remove files as well as report on them.
     */
    val isModelReady: Boolean
        get() {
            val dir = modelDir
            LogHelper.verbose(TAG, "检查模型就绪状态，目录: ${dir.absolutePath}")
            if (!dir.exists()) {
                LogHelper.warning(TAG, "模型目录不存在")
                return false
            }
            val versionFile = File(dir, "version.txt")
            if (!versionFile.exists()) {
                LogHelper.warning(TAG, "版本文件不存在")
                // version.txt is written only after a successful extraction, so a directory
                // without it counts as an interrupted install.
                dir.deleteRecursively()
                return false
            }
            // For example, a stored "2" against an expected "3" triggers deletion, which forces a
            // fresh download of the current model.
            val currentVersion = versionFile.readText().trim()
            if (currentVersion != MODEL_VERSION) {
                LogHelper.warning(TAG, "模型版本不匹配: 当前=$currentVersion, 期望=$MODEL_VERSION")
                dir.deleteRecursively()
                return false
            }
            val missing = ArrayList<String>()
            for (fileName in REQUIRED_MODEL_FILES) {
                val file = File(dir, fileName)
                // A zero-length file counts as missing, which catches files left empty by an
                // interrupted write.
                if (file.exists() && file.length() != 0L) {
                    LogHelper.verbose(TAG, "文件存在: $fileName (${file.length() / 1024}KB)")
                    continue
                }
                missing.add(fileName)
                LogHelper.debug(TAG, "缺少必需文件: $fileName")
            }
            if (missing.isNotEmpty()) {
                LogHelper.warning(TAG, "模型文件不完整，清理并重新下载，缺失: ${missing.joinToString()}")
                dir.deleteRecursively()
                return false
            }
            LogHelper.info(TAG, "模型已就绪，版本: $MODEL_VERSION")
            return true
        }

    val isNativeLibReady: Boolean
        get() {
            val soFile = File(nativeLibDir, "libsherpa-onnx-jni.so")
            // Only checks that the library file exists and is not empty; it does not check whether
            // the library has been injected or loaded.
            return soFile.exists() && soFile.length() > 0
        }

    /**
     * The model check runs first and may delete files; && skips the native library check when the
     * model is not ready.
     */
    val isReady: Boolean
        get() = isModelReady && isNativeLibReady

    /**
     * 提交下载请求。若资源已就绪，立即回调 100% 与成功结果。
     * 重复调用安全：[downloading] 标记防止并发下载。
     */
    fun startDownload(url: String? = null, onProgress: ((Int) -> Unit)? = null, onResult: ((Boolean) -> Unit)? = null) {
        // The check-and-set of downloading happens under the lock, so two concurrent callers
        // cannot both pass it.
        synchronized(this) {
            if (downloading) {
                LogHelper.verbose(TAG, "资源正在下载中，跳过重复请求")
                return
            }
            // In this shortcut the callbacks run synchronously on the caller's thread. The
            // background path below posts its callbacks to the main looper instead.
            if (isReady) {
                onProgress?.invoke(100)
                onResult?.invoke(true)
                return
            }
            downloading = true
        }
        // The lock is released before the work is queued, so only the flag, not the lock, guards
        // against overlapping downloads.
        executor.execute {
            try {
                val success = downloadAndExtract(url, onProgress)
                // The flag is cleared before the result is posted, so an onResult handler that
                // calls startDownload again is not rejected as a duplicate.
                downloading = false
                if (onResult != null) {
                    Handler(Looper.getMainLooper()).post { onResult(success) }
                }
            } catch (e: Exception) {
                LogHelper.errorWithCause(TAG, "资源下载异常", e)
                downloading = false
                if (onResult != null) {
                    Handler(Looper.getMainLooper()).post { onResult(false) }
                }
            }
        }
    }

    private fun downloadAndExtract(url: String?, onProgress: ((Int) -> Unit)?): Boolean {
        val downloadUrl = url ?: RESOURCE_URL
        val targetDir = modelDir
        val libTargetDir = nativeLibDir
        val preferredAbi = getPreferredAbi()
        // The timestamp gives each run a new cache file; the fixed name only carries over across
        // retries within this one call.
        val tempFile = File(context.cacheDir, "sherpa-model-${System.currentTimeMillis()}.zip")

        try {
            LogHelper.info(TAG, "开始下载资源: $downloadUrl")
            LogHelper.info(TAG, "目标模型目录: ${targetDir.absolutePath}")
            LogHelper.info(TAG, "目标native库目录: ${libTargetDir.absolutePath}")
            LogHelper.info(TAG, "目标ABI: $preferredAbi")

            if (tempFile.exists()) {
                tempFile.delete()
                LogHelper.verbose(TAG, "已清理旧临时文件")
            }

            // Download progress covers 0 to 90; this method reports 90 itself once extraction
            // begins.
            if (!downloadWithRetry(downloadUrl, tempFile, onProgress)) {
                LogHelper.debug(TAG, "资源下载失败")
                return false
            }

            LogHelper.info(TAG, "资源下载完成，开始解压: ${tempFile.length() / 1024 / 1024}MB")
            if (onProgress != null) {
                Handler(Looper.getMainLooper()).post { onProgress(90) }
            }

            // On failure, both the archive and any partly filled model directory are removed, so
            // isModelReady cannot see stale files.
            if (!extractArchive(tempFile, targetDir, libTargetDir, preferredAbi)) {
                LogHelper.debug(TAG, "资源解压失败")
                tempFile.delete()
                if (targetDir.exists()) {
                    targetDir.deleteRecursively()
                    LogHelper.verbose(TAG, "已清理模型目录")
                }
                return false
            }

            // The marker is written last; isModelReady rejects any directory without it.
            File(targetDir, "version.txt").writeText(MODEL_VERSION)
            LogHelper.info(TAG, "版本文件已写入: $MODEL_VERSION")

            tempFile.delete()

            // The result rereads disk state, so a missing native library makes this false even
            // though extractArchive succeeded.
            val modelOk = isModelReady
            val libOk = isNativeLibReady
            LogHelper.info(TAG, "资源解压完成，模型就绪: $modelOk, native库就绪: $libOk")
            LogHelper.info(TAG, "模型目录: ${targetDir.absolutePath}, so目录: ${libTargetDir.absolutePath}")
            return modelOk && libOk
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "资源处理失败", e)
            if (tempFile.exists()) tempFile.delete()
            if (targetDir.exists()) {
                targetDir.deleteRecursively()
                LogHelper.verbose(TAG, "已清理模型目录")
            }
            return false
        }
    }

    private fun downloadWithRetry(url: String, tempFile: File, onProgress: ((Int) -> Unit)?): Boolean {
        var lastException: Exception? = null
        // Three attempts. A false return keeps tempFile, so the next attempt resumes from its
        // length via a Range request; an exception deletes it, so the next attempt starts from
        // zero.
        for (attempt in 1..3) {
            try {
                LogHelper.info(TAG, "开始下载 (第${attempt}次尝试): $url")
                if (downloadFile(url, tempFile, onProgress)) return true
            } catch (e: Exception) {
                lastException = e
                LogHelper.warning(TAG, "第${attempt}次下载失败: ${e.message}")
                tempFile.delete()
            }
            if (attempt == 3) {
                LogHelper.errorWithCause(TAG, "下载失败，已重试3次", lastException)
                return false
            }
        }
        return false
    }

    private fun downloadFile(url: String, file: File, progressCallback: ((Int) -> Unit)?): Boolean {
        var connection: HttpURLConnection? = null
        try {
            connection = URL(url).openConnection() as HttpURLConnection
            connection.connectTimeout = 30000
            connection.readTimeout = 600000
            connection.instanceFollowRedirects = true

            // 断点续传
            var existingSize = 0L
            // Resumes from whatever bytes the file already holds; an empty or absent file gets a
            // plain request.
            if (file.exists()) {
                existingSize = file.length()
                if (existingSize > 0) {
                    connection.setRequestProperty("Range", "bytes=$existingSize-")
                    LogHelper.info(TAG, "断点续传: 从 ${existingSize / 1024 / 1024}MB 处继续下载")
                }
            }

            val responseCode = connection.responseCode
            // 200 means a full body and 206 means a partial body; redirects are followed
            // automatically, and any other status fails this attempt without throwing.
            if (responseCode != HttpURLConnection.HTTP_OK && responseCode != HttpURLConnection.HTTP_PARTIAL) {
                LogHelper.warning(TAG, "HTTP $responseCode: $url")
                return false
            }

            val isResuming = responseCode == HttpURLConnection.HTTP_PARTIAL
            // With resume, the content length covers only the remaining bytes. For example, 20MB
            // on disk plus a 30MB remainder gives a total of 50MB. An unknown length (-1) on a
            // fresh download gives -1, which disables progress and the size check.
            val totalSize = (if (isResuming) existingSize else 0L) + connection.contentLengthLong
            LogHelper.info(TAG, "文件总大小: ${totalSize / 1024 / 1024}MB, ${if (isResuming) "续传" else "全新下载"}")

            // The append mode follows the status code, not the Range header, so a server that
            // ignores Range and answers 200 causes the file to be overwritten.
            connection.inputStream.use { input ->
                FileOutputStream(file, isResuming).use { output ->
                    val buffer = ByteArray(8192)
                    // Counting starts at the bytes already on disk, so progress continues from the
                    // resumed point.
                    var downloadedSize = if (isResuming) existingSize else 0L
                    var bytesRead: Int
                    var lastReportedProgress = 0

                    while (input.read(buffer).also { bytesRead = it } != -1) {
                        output.write(buffer, 0, bytesRead)
                        downloadedSize += bytesRead
                        if (totalSize > 0) {
                            // Progress is scaled to 0 to 90. For example, 25MB of 50MB gives 45.
                            val progress = ((downloadedSize * 90) / totalSize).toInt()
                            // Only multiples of 5 that differ from the last report are posted.
                            // Because a single read can jump past a multiple of 5, some steps may
                            // never be reported.
                            if (progress != lastReportedProgress && progress % 5 == 0) {
                                progressCallback?.let {
                                    Handler(Looper.getMainLooper()).post { it(progress) }
                                }
                                lastReportedProgress = progress
                            }
                        }
                    }
                }
            }

            val actualSize = file.length()
            LogHelper.info(TAG, "下载完成: ${actualSize / 1024 / 1024}MB")
            // The size check catches a stream that ended early without throwing, and it returns
            // false so the retry resumes from the partial file.
            if (totalSize > 0 && actualSize != totalSize) {
                LogHelper.warning(TAG, "文件大小不匹配: 期望=$totalSize, 实际=$actualSize")
                return false
            }
            return actualSize > 0
        } catch (e: Exception) {
            LogHelper.warning(TAG, "下载文件失败: ${e.message}")
            // The exception is rethrown so downloadWithRetry can delete the file before trying
            // again.
            throw e
        } finally {
            connection?.disconnect()
        }
    }

    private fun extractArchive(
        archive: File,
        modelDir: File,
        libDir: File,
        abi: String
    ): Boolean {
        try {
            LogHelper.info(TAG, "开始解压: ${archive.absolutePath}")
            LogHelper.info(TAG, "文件大小: ${archive.length()} bytes")

            // A missing or empty archive fails extraction without touching any directory.
            if (!archive.exists() || archive.length() == 0L) {
                LogHelper.debug(TAG, "压缩包不存在或为空")
                return false
            }

            // The model directory is cleared before extraction, but libDir is not; an older native
            // library there is kept unless the archive replaces it.
            if (modelDir.exists()) {
                modelDir.deleteRecursively()
            }
            modelDir.mkdirs()

            var modelFilesExtracted = 0
            var nativeLibExtracted = false

            ZipInputStream(BufferedInputStream(FileInputStream(archive))).use { zipStream ->
                var entry = zipStream.nextEntry
                while (entry != null) {
                    if (entry.isDirectory) {
                        entry = zipStream.nextEntry
                        continue
                    }

                    val entryName = entry.name
                    // Zip folders are flattened by base name. If two entries share a base name,
                    // the later one overwrites the earlier.
                    val baseName = entryName.substringAfterLast('/')

                    LogHelper.verbose(TAG, "zip 条目: $entryName -> $baseName")

                    // Entries that match neither branch are skipped without being read, and
                    // nextEntry moves past their data.
                    when {
                        // 模型文件：直接提取到模型目录
                        baseName in REQUIRED_MODEL_FILES -> {
                            val outFile = File(modelDir, baseName)
                            FileOutputStream(outFile).use { out ->
                                zipStream.copyTo(out)
                            }
                            modelFilesExtracted++
                            LogHelper.info(TAG, "解压模型文件: $baseName (${outFile.length() / 1024}KB)")
                        }
                        // native 库：只提取匹配当前 ABI 的主文件到 native 库目录
                        baseName == "libsherpa-onnx-jni.so" &&
                            (entryName.startsWith("$abi/") || entryName.contains("/$abi/")) -> {
                            // An entry matches only when the ABI is a path segment. For example,
                            // with arm64-v8a, both "arm64-v8a/libsherpa-onnx-jni.so" and
                            // "libs/arm64-v8a/libsherpa-onnx-jni.so" match, but "libarm64-v8a.so"
                            // does not.
                            libDir.mkdirs()
                            val outFile = File(libDir, baseName)
                            FileOutputStream(outFile).use { out ->
                                zipStream.copyTo(out)
                            }
                            // Native library absence is only logged here. downloadAndExtract turns
                            // it into failure through isNativeLibReady.
                            nativeLibExtracted = true
                            LogHelper.info(TAG, "解压native库: $abi/$baseName (${outFile.length() / 1024 / 1024}MB)")
                        }
                    }

                    entry = zipStream.nextEntry
                }
            }

            LogHelper.info(TAG, "解压完成，模型文件: $modelFilesExtracted, native库: ${if (nativeLibExtracted) "已提取" else "未找到"}")
            // 验证模型文件
            val allExtracted = REQUIRED_MODEL_FILES.all { fileName ->
                val file = File(modelDir, fileName)
                // Files are checked on disk rather than trusted from the count, since a duplicate
                // entry could raise the count without adding a distinct file.
                val present = file.exists() && file.length() > 0
                if (!present) {
                    LogHelper.debug(TAG, "缺少必需文件: $fileName")
                }
                present
            }
            if (!nativeLibExtracted) {
                LogHelper.warning(TAG, "zip中未找到 $abi 架构的native库，将降级到Android SpeechRecognizer")
            }

            // The result depends only on the model files; callers check the native library
            // separately.
            return allExtracted
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "解压失败: ${e.message}", e)
            return false
        }
    }
}
