/*
 * Wraps the platform SpeechRecognizer as a SpeechEngine that keeps listening: after a final
 * result, end of speech, no-match or speech timeout it schedules a new startListening on the main
 * looper, until stopListening, cancel or destroy sets the stopped flag. initialize must run first.
 * It replaces any earlier recognizer, installs a listener that forwards readiness, partial text,
 * final text and errors to the given callback, and only then sets ready. startListening builds the
 * recognition intent from the configured language, mapped through toLocaleTag. Three flags hold
 * the shared state: ready gates starting, stopped gates restarts, and listening gates
 * stopListening.
 */
package app.speech

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.speech.RecognitionListener
import android.speech.RecognizerIntent
import android.speech.SpeechRecognizer
import app.base.LogHelper
import java.util.Locale

/**
 * Android原生语音识别引擎
 */

/**
 * Android 原生 SpeechRecognizer — local 模式。
 * 停止后自动 restart 保持监听。
 */
class LocalSpeechRecognizer(private val context: Context) : SpeechEngine {

    /**
     * Created anew by each initialize and set to null by destroy; the delayed restart checks it
     * before starting again.
     */
    private var recognizer: SpeechRecognizer? = null
    /**
     * Stored by initialize and cleared by destroy; the listener calls the callback passed to
     * initialize, not this field.
     */
    private var callback: RecognitionCallback? = null
    /**
     * True from onReadyForSpeech until onEndOfSpeech, onError or cancel; stopListening only asks
     * the recognizer to stop while it is true.
     */
    private var listening = false
    /**
     * Set by stopListening, cancel, destroy and a SecurityException in startListening, and cleared
     * by initialize and startListening; no automatic restart runs while it is true.
     */
    private var stopped = false
    /**
     * True only after initialize has attached the listener without an exception; startListening
     * refuses to run without it.
     */
    private var ready = false

    /** 配置: 识别语言 */
    private var config: SttConfig = SttConfig()

    // ─── 错误文本格式化 ──────────────────────

    private fun getErrorText(errorCode: Int): String = when (errorCode) {
        // Codes not listed fall to the else branch, which keeps the number in the text, e.g. 99
        // gives 未知错误(99).
        SpeechRecognizer.ERROR_AUDIO -> "音频录制错误"
        SpeechRecognizer.ERROR_CLIENT -> "客户端错误"
        SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS -> "权限不足"
        SpeechRecognizer.ERROR_NETWORK -> "网络错误"
        SpeechRecognizer.ERROR_NETWORK_TIMEOUT -> "网络超时"
        SpeechRecognizer.ERROR_NO_MATCH -> "未识别到有效语音"
        SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> "识别器忙"
        SpeechRecognizer.ERROR_SERVER -> "服务器错误"
        SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> "未检测到语音输入"
        else -> "未知错误($errorCode)"
    }

    // ─── 识别语言归一化 ───────────────────────

    /**
     * 将内部语言标识归一化为系统 SpeechRecognizer 接受的 BCP-47 locale 标签。
     */
    private fun toLocaleTag(language: String): String = when (language.lowercase(Locale.getDefault())) {
        "chinese", "zh", "zh-cn" -> "zh-CN"
        "ru" -> "ru-RU"
        "zh-tw" -> "zh-TW"
        "zh-hant" -> "zh-TW"
        "en" -> "en-US"
        "ja" -> "ja-JP"
        "ko" -> "ko-KR"
        "fr" -> "fr-FR"
        "de" -> "de-DE"
        "es" -> "es-ES"
        "en-us" -> "en-US"
        "en-gb" -> "en-GB"
        "english" -> "en-US"
        "russian" -> "ru-RU"
        "japanese" -> "ja-JP"
        "korean" -> "ko-KR"
        "french" -> "fr-FR"
        "german" -> "de-DE"
        "spanish" -> "es-ES"
        else -> language
    }

    // ─── 重启监听 ─────────────────────────────

    private fun restartListening() {
        // Checked both when scheduling and inside the delayed runnable, because stopListening,
        // cancel or destroy may run during the 300 ms wait.
        if (stopped || !ready) return
        try {
            // Posting to the main looper makes startListening run there whichever thread reported
            // the event; the new session begins 300 ms after the triggering event.
            Handler(Looper.getMainLooper()).postDelayed({
                if (!stopped && ready && recognizer != null) {
                    try {
                        // If startListening throws, it has already destroyed the recognizer, so
                        // the loop ends here with only a log entry.
                        startListening()
                    } catch (e: Exception) {
                        LogHelper.errorWithCause("LocalSTT", "重启识别失败", e)
                    }
                }
            }, 300)
        } catch (e: Exception) {
            LogHelper.errorWithCause("LocalSTT", "重启识别失败", e)
        }
    }

    // ─── 公开 API ─────────────────────────────

    override fun initialize(config: SttConfig, callback: RecognitionCallback) {
        // Kept so that each startListening reads the current language.
        this.config = config
        this.callback = callback
        // Clears an earlier stop so the restart loop can run again after re-initialization.
        this.stopped = false

        // Without a recognition service the error goes straight to the callback and no recognizer
        // is created.
        if (!isAvailable()) {
            callback.onError("当前设备不支持语音识别，请检查是否安装了语音识别服务")
            return
        }

        try {
            // Any earlier recognizer is destroyed first, so calling initialize twice does not
            // leave two recognizers; runCatching swallows a failure here.
            runCatching { recognizer?.destroy() }
            recognizer = null
            ready = false
            listening = false
            recognizer = SpeechRecognizer.createSpeechRecognizer(context)
            recognizer?.setRecognitionListener(object : RecognitionListener {
                override fun onReadyForSpeech(params: Bundle?) {
                    LogHelper.verbose("LocalSTT", "onReadyForSpeech")
                    // Opens the window in which stopListening forwards a stop request.
                    listening = true
                    callback.onReady()
                }

                override fun onBeginningOfSpeech() {
                    LogHelper.verbose("LocalSTT", "onBeginningOfSpeech")
                }

                override fun onRmsChanged(rmsdB: Float) {}

                override fun onBufferReceived(buffer: ByteArray?) {}

                override fun onEndOfSpeech() {
                    LogHelper.verbose("LocalSTT", "onEndOfSpeech")
                    // Only clears the flag and schedules a restart unless stopped; final text
                    // arrives through onResults.
                    listening = false
                    if (!stopped) {
                        restartListening()
                    }
                }

                override fun onError(error: Int) {
                    listening = false
                    val errText = getErrorText(error)
                    LogHelper.warning("LocalSTT", "onError: $error ($errText)")

                    when (error) {
                        // No-match and speech timeout count as silence: nothing reaches the
                        // callback and listening resumes after the usual 300 ms.
                        SpeechRecognizer.ERROR_NO_MATCH,
                        SpeechRecognizer.ERROR_SPEECH_TIMEOUT -> {
                            if (!stopped) {
                                restartListening()
                            }
                        }
                        SpeechRecognizer.ERROR_RECOGNIZER_BUSY -> {
                            if (!stopped) {
                                // A busy recognizer gets an extra 500 ms before restartListening
                                // adds its own 300 ms, so the next start comes about 800 ms after
                                // the error.
                                Handler(Looper.getMainLooper()).postDelayed({ restartListening() }, 500)
                            }
                        }
                        else -> {
                            // Any other error is reported and no restart is scheduled, so the loop
                            // ends until startListening is called again.
                            callback.onError(errText)
                        }
                    }
                }

                override fun onResults(results: Bundle?) {
                    LogHelper.verbose("LocalSTT", "onResults")
                    // Only the first hypothesis is read, matching the single result requested by
                    // EXTRA_MAX_RESULTS; a missing bundle or list gives an empty string.
                    val text = results?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: ""
                    // Confidence falls back to 0 when the service supplies no scores.
                    val confidence = results?.getFloatArray(SpeechRecognizer.CONFIDENCE_SCORES)?.firstOrNull() ?: 0f
                    // Empty text is not delivered, but the restart below still happens.
                    if (text.isNotEmpty()) {
                        callback.onResult(SttResult(text, confidence, true))
                    }
                    if (!stopped) {
                        restartListening()
                    }
                }

                override fun onPartialResults(partialResults: Bundle?) {
                    // Partial text arrives because the intent sets EXTRA_PARTIAL_RESULTS; empty
                    // partials are dropped.
                    val text = partialResults?.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION)?.firstOrNull() ?: ""
                    if (text.isNotEmpty()) {
                        callback.onPartialResult(text)
                    }
                }

                override fun onEvent(eventType: Int, params: Bundle?) {}
            })
            // Set only after the listener is attached, so a failure above leaves ready false and
            // startListening will refuse.
            ready = true
        } catch (e: SecurityException) {
            LogHelper.errorWithCause("LocalSTT", "SpeechRecognizer初始化失败(SecurityException)", e)
            callback.onError("当前设备不支持语音识别，请检查语音服务权限或使用custom模式")
        } catch (e: Exception) {
            LogHelper.errorWithCause("LocalSTT", "SpeechRecognizer初始化失败", e)
            callback.onError("语音识别初始化失败: ${e.message}")
        }
    }

    override fun startListening() {
        // Throws instead of reporting through the callback, so callers must first call initialize
        // successfully.
        if (!ready || recognizer == null) {
            throw IllegalStateException("语音识别未初始化")
        }
        // Starting again re-enables automatic restarts after an earlier stop.
        stopped = false
        try {
            val intent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
                putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM)
                // Example: a language of "English" becomes "en-US", while an unmapped value such
                // as "pt-BR" passes unchanged.
                putExtra(RecognizerIntent.EXTRA_LANGUAGE, toLocaleTag(config.language))
                putExtra(RecognizerIntent.EXTRA_PARTIAL_RESULTS, true)
                putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, 1)
            }
            recognizer?.startListening(intent)
            LogHelper.verbose("LocalSTT", "startListening")
        } catch (e: SecurityException) {
            LogHelper.errorWithCause("LocalSTT", "语音识别服务不可用(SecurityException)", e)
            // After either failure the engine is destroyed and the exception rethrown, so
            // initialize is needed before listening again.
            stopped = true
            destroy()
            throw e
        } catch (e: Exception) {
            LogHelper.errorWithCause("LocalSTT", "启动语音识别失败", e)
            destroy()
            throw e
        }
    }

    override fun stopListening() {
        stopped = true
        try {
            // If the session has not reached onReadyForSpeech or has already ended, only the
            // stopped flag changes, and that still prevents the next restart.
            if (listening) {
                recognizer?.stopListening()
                LogHelper.verbose("LocalSTT", "stopListening")
            }
        } catch (e: Exception) {
            LogHelper.errorWithCause("LocalSTT", "停止语音识别异常", e)
        }
    }

    override fun cancel() {
        stopped = true
        try {
            // stopped is set before the cancel, so no restart follows the discarded session.
            recognizer?.cancel()
            listening = false
            LogHelper.verbose("LocalSTT", "cancel")
        } catch (e: Exception) {
            LogHelper.errorWithCause("LocalSTT", "取消语音识别异常", e)
        }
    }

    override fun destroy() {
        // All three flags are reset before the platform call, so a restart runnable already posted
        // finds ready false and does nothing.
        stopped = true
        listening = false
        ready = false
        try {
            recognizer?.destroy()
        } catch (e: Exception) {
            LogHelper.errorWithCause("LocalSTT", "销毁语音识别异常", e)
        }
        // The recognizer and callback are dropped even if destroy threw.
        recognizer = null
        callback = null
        LogHelper.verbose("LocalSTT", "destroy")
    }

    /** 检查 SpeechRecognizer 是否可用 */
    fun isAvailable(): Boolean {
        return try {
            // An exception from the availability check is logged and treated as unavailable.
            SpeechRecognizer.isRecognitionAvailable(context)
        } catch (e: Exception) {
            LogHelper.errorWithCause("LocalSTT", "SpeechRecognizer可用性检查异常", e)
            false
        }
    }
}
