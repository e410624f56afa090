/*
 * Streams microphone audio into a sherpa-onnx streaming transducer recognizer and reports growing
 * partial text and accumulated final text through the callback. initialize must succeed first: it
 * reuses the companion-cached recognizer when the model directory path is unchanged, and otherwise
 * replaces it. startListening creates a stream and an AudioRecord, then a background thread runs
 * recognitionLoop, which converts samples, decodes them and, at each endpoint, appends the text to
 * committedText and resets the stream. stopListening, cancel and destroy clear the volatile
 * recording flag and call releaseAudio before they release the stream. Only stopListening flushes
 * the stream and reports the whole session text.
 */
package app.speech

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder

import com.k2fsa.sherpa.onnx.EndpointConfig
import com.k2fsa.sherpa.onnx.EndpointRule
import com.k2fsa.sherpa.onnx.FeatureConfig
import com.k2fsa.sherpa.onnx.OnlineModelConfig
import com.k2fsa.sherpa.onnx.OnlineRecognizer
import com.k2fsa.sherpa.onnx.OnlineRecognizerConfig
import com.k2fsa.sherpa.onnx.OnlineStream
import com.k2fsa.sherpa.onnx.OnlineTransducerModelConfig

import app.base.LogHelper

/**
 * Sherpa-onnx流式语音识别引擎（Transducer模型）
 *
 * 实现SpeechEngine接口，使用Transducer模型进行本地流式语音识别。
 * 通过AudioRecord API捕获麦克风音频，使用OnlineRecognizer进行
 * 实时识别。
 *
 * 音频读取与解码在单独的录音线程中执行，
 * stopListening/cancel/destroy会停止录音并等待该线程结束。
 */
class SherpaSttEngine(private val context: Context, private val modelManager: ModelManager) : SpeechEngine {

    /**
     * A cache kept for the whole process: one recognizer, and the model directory path it was
     * built from, shared by every engine instance.
     */
    companion object {
        private const val TAG = "SherpaSTT"
        /**
         * The same rate feeds FeatureConfig, AudioRecord and acceptWaveform, so the captured audio
         * and the model features agree.
         */
        private const val SAMPLE_RATE = 16000
        private const val FEATURE_DIM = 80

        /** 相同部分结果重复回调的最小间隔（毫秒） */
        private const val PARTIAL_UPDATE_INTERVAL_MS = 200L

        /**
         * Written and read by initialize; releaseSharedRecognizer always clears it together with
         * sharedModelPath.
         */
        @Volatile
        private var sharedRecognizer: OnlineRecognizer? = null

        private var sharedModelPath: String? = null

        /**
         * Release errors are swallowed, so both cached fields are always cleared afterwards;
         * destroy does not call this, so the native recognizer stays alive until this is called.
         */
        fun releaseSharedRecognizer() {
            try {
                sharedRecognizer?.release()
            } catch (_: Exception) {}
            sharedRecognizer = null
            sharedModelPath = null
        }
    }

    /**
     * Points at the shared recognizer, not a private copy.
     */
    private var recognizer: OnlineRecognizer? = null
    private var stream: OnlineStream? = null
    private var audioRecord: AudioRecord? = null
    private var recordThread: Thread? = null
    /**
     * Volatile because the recording thread polls it to decide when to leave the loop.
     */
    @Volatile
    private var recording: Boolean = false
    private var stopped: Boolean = false
    private var callback: RecognitionCallback? = null
    private var initialized: Boolean = false
    private var config: SttConfig = SttConfig()
    /**
     * The last partial text reported, used to suppress repeats; it is cleared at each endpoint.
     */
    private var lastPartial: String = ""
    /** 累积的已确认文本（每次endpoint触发后追加） */
    private var committedText: String = ""

    /**
     * 在线识别循环（连续流式识别）
     *
     * 从AudioRecord持续读取音频帧并实时反馈部分识别结果，
     * 检测到endpoint（句末停顿）时自动提交结果并重置stream。
     * 支持持续监听模式：用户可以在停顿后继续说话。
     */
    private fun recognitionLoop(
        bufferSize: Int,
        engine: SherpaSttEngine
    ) {
        // bufferSize is a byte count from getMinBufferSize, so this array of bufferSize shorts
        // holds 2 * bufferSize bytes, the size the AudioRecord was created with.
        val buffer = ShortArray(bufferSize)
        var lastPartialTime = System.currentTimeMillis()

        // The loop ends only through the flag or an interrupt; a read result of 0 or an error code
        // (or -1 once audioRecord is null) is skipped.
        while (engine.recording && !Thread.currentThread().isInterrupted) {
            val read = engine.audioRecord?.read(buffer, 0, bufferSize) ?: -1

            if (read > 0) {
                // Maps 16-bit PCM to floats, e.g. -32768 becomes -1.0 and 16384 becomes 0.5.
                val floatBuffer = FloatArray(read) { buffer[it] / 32768.0f }
                // Re-read on every pass because the other thread may null these fields during
                // teardown.
                val strm = engine.stream
                val rec = engine.recognizer
                if (strm != null && rec != null) {
                    strm.acceptWaveform(floatBuffer, SAMPLE_RATE)
                    while (rec.isReady(strm)) {
                        rec.decode(strm)
                    }
                    val partialText = rec.getResult(strm).text
                    // For example, the same text seen 150 ms after the last callback is dropped,
                    // but seen again at 200 ms it is sent again.
                    val nowTime = System.currentTimeMillis()
                    /** 文本变化时立即回调；相同文本每PARTIAL_UPDATE_INTERVAL_MS最多重复回调一次 */
                    if (partialText.isNotEmpty() &&
                        (partialText != engine.lastPartial || nowTime - lastPartialTime >= PARTIAL_UPDATE_INTERVAL_MS)
                    ) {
                        engine.lastPartial = partialText
                        // Prefixing committedText lets the callback always see the whole session
                        // so far, e.g. committed "你好" plus partial "世界" gives "你好世界".
                        val fullPartial = engine.committedText + partialText
                        engine.callback?.onPartialResult(fullPartial)
                        lastPartialTime = nowTime
                    }
                    // At an endpoint the segment text is appended to committedText and reported as
                    // final, then reset starts a fresh segment on the same stream.
                    if (rec.isEndpoint(strm)) {
                        val finalText = rec.getResult(strm).text
                        if (finalText.isNotEmpty()) {
                            val fullFinalText = engine.committedText + finalText
                            engine.committedText = fullFinalText
                            engine.callback?.onResult(SttResult(fullFinalText, 1.0f, true))
                        }
                        rec.reset(strm)
                        engine.lastPartial = ""
                        lastPartialTime = System.currentTimeMillis()
                    }
                }
            }
        }
    }

    /** 创建OnlineRecognizer实例（流式识别） */
    private fun createRecognizer(): OnlineRecognizer? {
        // A missing directory yields null, which initialize turns into an IllegalStateException.
        val modelDir = modelManager.modelDir
        if (!modelDir.exists()) return null

        val modelDirPath = modelDir.absolutePath
        val featConfig = FeatureConfig(sampleRate = SAMPLE_RATE, featureDim = FEATURE_DIM)
        val transducerConfig = OnlineTransducerModelConfig(
            encoder = "$modelDirPath/encoder-epoch-99-avg-1.onnx",
            decoder = "$modelDirPath/decoder-epoch-99-avg-1.onnx",
            joiner = "$modelDirPath/joiner-epoch-99-avg-1.onnx"
        )

        val modelConfig = OnlineModelConfig(
            transducer = transducerConfig,
            tokens = "$modelDirPath/tokens.txt",
            numThreads = 2,
            provider = "cpu"
        )
        // Each sherpa-onnx rule gives "must contain non-silence", a minimum trailing silence and a
        // minimum utterance length, both in seconds. An endpoint fires after 2.0 s of silence,
        // after 0.8 s of silence following speech, or once an utterance reaches 30 s.
        val endpointConfig = EndpointConfig(
            EndpointRule(false, 2.0f, 0.0f),
            EndpointRule(true, 0.8f, 0.0f),
            EndpointRule(false, 0.0f, 30.0f)
        )
        val engineConfig = OnlineRecognizerConfig(
            featConfig = featConfig,
            modelConfig = modelConfig,
            endpointConfig = endpointConfig,
            enableEndpoint = true,
            decodingMethod = "modified_beam_search"
        )

        return OnlineRecognizer(config = engineConfig)
    }

    /** 释放音频资源并等待录音线程结束 */
    private fun releaseAudio() {
        // Each step has its own try, so a failing stop still lets release, the null assignment and
        // the join run; the join waits at most 1000 ms.
        try {
            audioRecord?.stop()
        } catch (_: Exception) {}
        try {
            audioRecord?.release()
        } catch (_: Exception) {}
        audioRecord = null
        try {
            recordThread?.join(1000)
        } catch (_: Exception) {}
        recordThread = null
    }

    /**
     * 初始化Sherpa-onnx识别器
     *
     * @param config 语音识别配置
     * @param callback 识别结果回调
     */
    override fun initialize(config: SttConfig, callback: RecognitionCallback) {
        // These fields are set before the readiness checks, so they change even when
        // initialization then throws.
        this.config = config
        this.callback = callback
        this.stopped = false
        this.lastPartial = ""
        this.committedText = ""

        if (!modelManager.isModelReady) {
            throw IllegalStateException("语音识别模型未就绪")
        }

        if (!modelManager.isNativeLibReady) {
            throw IllegalStateException("语音识别native库未就绪")
        }

        try {
            val modelPath = modelManager.modelDir.absolutePath
            val existingRecognizer = sharedRecognizer
            // Reuse happens only when a cached recognizer exists and was built from the same
            // absolute model path.
            if (existingRecognizer != null && sharedModelPath == modelPath) {
                recognizer = existingRecognizer
                LogHelper.verbose(TAG, "复用缓存的Sherpa识别器")
            } else {
                // The old recognizer is released before the new one is built; if creation returns
                // null, the cache stays empty and the exception below is thrown.
                releaseSharedRecognizer()
                val newRecognizer = createRecognizer()
                recognizer = newRecognizer
                if (newRecognizer == null) {
                    throw IllegalStateException("Sherpa引擎创建失败")
                }
                sharedRecognizer = newRecognizer
                sharedModelPath = modelPath
                LogHelper.verbose(TAG, "创建并缓存Sherpa识别器")
            }
            initialized = true
        } catch (e: UnsatisfiedLinkError) {
            LogHelper.errorWithCause(TAG, "sherpa-onnx原生库加载失败", e)
            throw IllegalStateException("语音识别引擎加载失败", e)
        } catch (e: Exception) {
            LogHelper.errorWithCause(TAG, "Sherpa初始化失败", e)
            throw e
        }
    }

    /** 开始连续监听语音识别（持续流式识别，直到stopListening或destroy） */
    override fun startListening() {
        // The caller gets both an onError callback and the exception.
        if (!initialized || recognizer == null) {
            LogHelper.debug(TAG, "语音识别未初始化")
            callback?.onError("语音识别未初始化")
            throw IllegalStateException("语音识别未初始化")
        }

        stopped = false
        lastPartial = ""
        committedText = ""

        try {
            /** 创建流式识别流（连续识别模式） */
            stream = recognizer!!.createStream()

            /** 初始化AudioRecord（在工作线程中使用） */
            val bufferSize = AudioRecord.getMinBufferSize(
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT
            )
            // On these error codes the method returns after onError, without creating an
            // AudioRecord or a thread.
            if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                callback?.onError("无法获取AudioRecord缓冲区大小")
                return
            }

            audioRecord = AudioRecord(
                MediaRecorder.AudioSource.VOICE_RECOGNITION,
                SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize * 2
            )
            audioRecord?.startRecording()
            // The flag is set before the thread starts, so the loop's first check passes.
            recording = true
            callback?.onStart()

            /** 在后台线程中运行识别循环，避免阻塞主线程 */
            val thread = Thread {
                recognitionLoop(bufferSize, this)
            }
            thread.start()
            recordThread = thread

            LogHelper.verbose(TAG, "Sherpa语音识别已启动")
        } catch (e: Exception) {
            // Partial startup is undone: the flag is cleared, the audio is released and the stream
            // is released and nulled.
            LogHelper.errorWithCause(TAG, "启动语音识别失败", e)
            recording = false
            releaseAudio()
            try { stream?.release() } catch (_: Exception) {}
            stream = null
            callback?.onError("启动语音识别失败: ${e.message}")
        }
    }

    /** 停止语音识别，等待录音线程结束并提交最终结果 */
    override fun stopListening() {
        // The flag is cleared and the thread is joined before the flush below, so the final decode
        // normally does not run alongside the loop's decoding of the same stream.
        stopped = true
        recording = false
        releaseAudio()

        // 提交最终结果
        try {
            val rec = recognizer
            val strm = stream
            if (rec != null && strm != null) {
                // inputFinished marks the end of the audio, so the decode loop can process the
                // remaining frames.
                strm.inputFinished()
                while (rec.isReady(strm)) {
                    rec.decode(strm)
                }
                val finalResult = rec.getResult(strm)
                // committedText 累积所有endpoint提交的文本
                if (finalResult.text.isNotEmpty()) {
                    // For example, committed "你好" plus unfinished tail "世界" gives the final
                    // "你好世界".
                    committedText += finalResult.text
                }
                if (committedText.isNotEmpty()) {
                    // This fires even when the tail is empty, so text already reported at an
                    // endpoint is reported again here as part of the full session text.
                    callback?.onResult(SttResult(committedText, 1.0f, true))
                }
            }
        } catch (e: Exception) {
            LogHelper.warningWithCause(TAG, "获取最终结果异常", e)
        }
        try { stream?.release() } catch (_: Exception) {}
        stream = null

        LogHelper.verbose(TAG, "stopListening")
    }

    /** 取消正在进行的语音识别，释放音频资源（不回调结果） */
    override fun cancel() {
        // The same teardown as stopListening, but without flushing the stream and without any
        // result callback.
        stopped = true
        recording = false
        releaseAudio()
        try { stream?.release() } catch (_: Exception) {}
        stream = null
        LogHelper.verbose(TAG, "cancel")
    }

    /** 销毁识别器，释放所有资源 */
    override fun destroy() {
        stopped = true
        recording = false
        initialized = false

        releaseAudio()

        try { stream?.release() } catch (_: Exception) {}
        stream = null
        // Only this instance's reference is dropped; the shared recognizer stays cached for the
        // next initialize.
        recognizer = null
        callback = null

        LogHelper.verbose(TAG, "destroy")
    }
}
