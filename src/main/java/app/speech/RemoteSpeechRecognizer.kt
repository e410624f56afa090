/*
 * Records microphone audio as 16 kHz mono 16-bit PCM, wraps it in a WAV container when listening
 * stops, and posts it as a multipart form to a remote transcription endpoint. Calls run in the
 * order initialize, startListening, then stopListening or cancel. initialize creates the PCM
 * buffer that the recording thread appends to. stopListening ends that thread, snapshots the
 * buffer under the same lock the thread writes with, and hands the WAV bytes to a background
 * upload thread. Upload outcomes are posted through a main-looper handler, so the callback
 * receives them on the main thread.
 */
package app.speech

import android.content.Context
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.os.Handler
import android.os.Looper
import app.base.LogHelper
import app.common.ApiTokens
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * 远程ASR语音识别引擎
 */

/**
 * 远程 ASR 语音识别引擎 — remote 模式。
 * AudioRecord 录音 → PCM→WAV → 多部分上传 → JSON 回调。
 */
class RemoteSpeechRecognizer(private val context: Context) : SpeechEngine {

    /**
     * Set by initialize and cleared by destroy; posted callbacks read it when they run, so a
     * result arriving after destroy is dropped.
     */
    private var callback: RecognitionCallback? = null
    /**
     * Upload results go through this handler so the callbacks run on the main thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    // ─── 录音组件 ─────────────────────────────
    private var recorder: AudioRecord? = null
    /**
     * Daemon thread running recordLoop; stopListening and cancel interrupt it and wait up to 500
     * ms for it to end.
     */
    private var recordingThread: Thread? = null
    /**
     * Volatile because the capture thread polls it while the caller's thread clears it.
     */
    @Volatile private var recording = false
    /**
     * Collects little-endian PCM. Only initialize creates it, and stopListening and cancel set it
     * to null, so each recording needs initialize first to capture anything.
     */
    private var pcmBuffer: java.io.ByteArrayOutputStream? = null

    // ─── HTTP 客户端 ──────────────────────────
    private val httpClient by lazy {
        // Built on the first upload; the 120 s read timeout covers the wait for the transcription
        // reply.
        OkHttpClient.Builder()
            .connectTimeout(30, java.util.concurrent.TimeUnit.SECONDS)
            .readTimeout(120, java.util.concurrent.TimeUnit.SECONDS)
            .build()
    }

    override fun initialize(config: SttConfig, callback: RecognitionCallback) {
        this.callback = callback
        // The config is not used here; the call only prepares an empty buffer and reports
        // readiness at once.
        this.pcmBuffer = java.io.ByteArrayOutputStream()
        LogHelper.verbose("RemoteSTT", "initialize: remote模式ASR就绪")
        callback.onReady()
    }

    override fun startListening() {
        LogHelper.verbose("RemoteSTT", "startListening: 启动录音")
        try {
            val sampleRate = 16000
            val encoding = AudioFormat.ENCODING_PCM_16BIT
            // Returns a byte count or a negative error code, which is checked next.
            val bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding)
            if (bufferSize == AudioRecord.ERROR || bufferSize == AudioRecord.ERROR_BAD_VALUE) {
                LogHelper.debug("RemoteSTT", "无法获取AudioRecord缓冲区大小")
                callback?.onError("无法获取AudioRecord缓冲区大小")
                return
            }
            // The recorder gets twice the minimum buffer size.
            recorder = AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate, AudioFormat.CHANNEL_IN_MONO, encoding, bufferSize * 2)
            // A recorder that fails to initialize is released at once and an error is reported,
            // leaving recorder null.
            if (recorder?.state != AudioRecord.STATE_INITIALIZED) {
                LogHelper.debug("RemoteSTT", "AudioRecord初始化失败")
                callback?.onError("AudioRecord初始化失败")
                recorder?.release()
                recorder = null
                return
            }
            // Set before the thread starts so its loop condition holds on the first check.
            recording = true
            recorder?.startRecording()
            recordingThread = Thread { recordLoop(bufferSize) }.apply { isDaemon = true; start() }
            LogHelper.verbose("RemoteSTT", "AudioRecord已启动, sampleRate=${sampleRate}")
        } catch (e: SecurityException) {
            LogHelper.errorWithCause("RemoteSTT", "录音权限被拒绝", e)
            callback?.onError("录音权限被拒绝")
        } catch (e: Exception) {
            LogHelper.errorWithCause("RemoteSTT", "启动录音失败", e)
            callback?.onError("启动录音失败: ${e.message}")
        }
    }

    private fun recordLoop(bufferSize: Int) {
        // Each read takes up to bufferSize samples; a zero or negative count is skipped, and
        // polling continues until recording is cleared or the thread is interrupted.
        val buffer = ShortArray(bufferSize)
        while (recording && !Thread.currentThread().isInterrupted) {
            val read = recorder?.read(buffer, 0, bufferSize) ?: -1
            if (read > 0) {
                val bytes = ByteArray(read * 2)
                // Each 16-bit sample is split low byte first, as WAV expects: 0x1234 becomes 0x34,
                // 0x12, and -2 (0xFFFE) becomes 0xFE, 0xFF.
                for (i in 0 until read) { bytes[i * 2] = (buffer[i].toInt() and 0xFF).toByte(); bytes[i * 2 + 1] = (buffer[i].toInt() shr 8).toByte() }
                // This lock pairs with the snapshot in stopListening.
                synchronized(this) { pcmBuffer?.write(bytes, 0, bytes.size) }
            }
        }
    }

    override fun stopListening() {
        LogHelper.verbose("RemoteSTT", "stopListening: 停止录音并调用远程ASR")
        // Clearing the flag lets recordLoop leave its loop; the interrupt and 500 ms join wait for
        // it before the recorder is released.
        recording = false
        try { recordingThread?.interrupt(); recordingThread?.join(500) } catch (_: Exception) {}
        recordingThread = null

        try { recorder?.stop() } catch (_: Exception) {}
        try { recorder?.release() } catch (_: Exception) {}
        recorder = null

        // Taking the snapshot and nulling the buffer under the lock means a late write from the
        // capture thread finds no buffer.
        val pcmData = synchronized(this) { val data = pcmBuffer?.toByteArray() ?: byteArrayOf(); pcmBuffer = null; data }
        if (pcmData.isEmpty()) { LogHelper.debug("RemoteSTT", "录音数据为空"); callback?.onError("录音数据为空"); return }
        // At 32000 bytes per second, 5 MiB (5,242,880 bytes) is about 164 seconds of audio; larger
        // recordings are rejected without an upload.
        val maxSize = 5 * 1024 * 1024
        if (pcmData.size > maxSize) { LogHelper.debug("RemoteSTT", "录音数据过大: ${pcmData.size / 1024}KB"); callback?.onError("录音数据过大，建议不超过60秒"); return }
        val wavData = wrapPcmAsWav(pcmData, 16000, 1, 16)
        LogHelper.verbose("RemoteSTT", "音频转换完成: pcmSize=${pcmData.size}, wavSize=${wavData.size}")
        // The upload blocks on the network, so it runs on its own daemon thread.
        Thread { uploadAudio(wavData) }.apply { isDaemon = true; start() }
    }

    override fun cancel() {
        LogHelper.verbose("RemoteSTT", "cancel")
        recording = false
        try { recordingThread?.interrupt(); recordingThread?.join(500) } catch (_: Exception) {}
        recordingThread = null
        try { recorder?.stop() } catch (_: Exception) {}
        try { recorder?.release() } catch (_: Exception) {}
        recorder = null
        // The recorded data is discarded without an upload.
        pcmBuffer = null
    }

    override fun destroy() {
        // destroy reuses cancel and then drops the callback.
        cancel()
        callback = null
        LogHelper.verbose("RemoteSTT", "destroy")
    }

    // ─── 上传音频 + 解析 ─────────────────────

    private fun uploadAudio(wavData: ByteArray) {
        try {
            // The millisecond timestamp gives each upload a distinct file name.
            val filename = "asr_${System.currentTimeMillis()}.wav"
            val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("audioFile", filename, wavData.toRequestBody("audio/wav".toMediaType()))
                .addFormDataPart("modelId", "funAsr").addFormDataPart("language", "zh").addFormDataPart("responseFormat", "json").build()
            val request = Request.Builder()
                .url("https://asr.example/gw/av-proxy/asr/transcribe")
                .addHeader("accessToken", ApiTokens.getAccessToken()).post(requestBody).build()
            LogHelper.verbose("RemoteSTT", "远程ASR请求: /asr/transcribe")
            val response = httpClient.newCall(request).execute()
            val responseBody = response.body?.string()
            // Success needs both a 2xx status and a non-blank body; otherwise the HTTP code is
            // reported.
            if (response.isSuccessful && responseBody?.isNotBlank() == true) {
                // The parsed object is discarded. Parsing only confirms the body is JSON, because
                // malformed text throws into the catch below and becomes an error.
                com.alibaba.fastjson.JSON.parseObject(responseBody)
                LogHelper.verbose("RemoteSTT", "远程ASR响应透传")
                // The callback gets empty text, confidence 1 and the whole body in rawResponse, so
                // interpreting it is left to the receiver.
                mainHandler.post { callback?.onResult(SttResult("", 1f, true, rawResponse = responseBody)) }
            } else {
                LogHelper.debug("RemoteSTT", "远程ASR失败: HTTP ${response.code}")
                mainHandler.post { callback?.onError("远程识别失败: HTTP ${response.code}") }
            }
        } catch (e: Exception) {
            LogHelper.errorWithCause("RemoteSTT", "远程ASR识别异常", e)
            mainHandler.post { callback?.onError("远程识别失败: ${e.message}") }
        }
    }

    // ─── WAV 头部构造 ─────────────────────────

    private fun wrapPcmAsWav(pcmData: ByteArray, sampleRate: Int, channels: Int, bitsPerSample: Int): ByteArray {
        // For 16000 Hz, 1 channel and 16 bits: byteRate = 32000 and blockAlign = 2.
        val byteRate = sampleRate * channels * bitsPerSample / 8
        val blockAlign = channels * bitsPerSample / 8
        val dataSize = pcmData.size
        // The RIFF size counts everything after its own 8-byte header, which is 36 header bytes
        // plus the data, for a 44-byte header in all.
        val fileSize = 36 + dataSize
        val out = java.io.ByteArrayOutputStream(44 + dataSize)
        out.write("RIFF".toByteArray()); out.writeInt32(fileSize); out.write("WAVE".toByteArray())
        // The fmt chunk is 16 bytes long, and format code 1 means uncompressed PCM.
        out.write("fmt ".toByteArray()); out.writeInt32(16); out.writeInt16(1)
        out.writeInt16(channels); out.writeInt32(sampleRate); out.writeInt32(byteRate)
        out.writeInt16(blockAlign); out.writeInt16(bitsPerSample)
        out.write("data".toByteArray()); out.writeInt32(dataSize)
        out.write(pcmData); return out.toByteArray()
    }

    private fun java.io.ByteArrayOutputStream.writeInt32(value: Int) {
        // Writes little-endian, e.g. 32000 (0x7D00) is written as 00 7D 00 00.
        write(value and 0xFF); write((value shr 8) and 0xFF)
        write((value shr 16) and 0xFF); write((value shr 24) and 0xFF)
    }

    private fun java.io.ByteArrayOutputStream.writeInt16(value: Int) {
        // Writes the low two bytes, low byte first, e.g. 16 becomes 10 00 in hex.
        write(value and 0xFF); write((value shr 8) and 0xFF)
    }
}
