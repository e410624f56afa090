package app.speech

/**
 * 语音识别结果
 *
 * @property text 识别到的文本
 * @property confidence 置信度
 * @property isFinal 是否是最终结果
 * @property rawResponse 原始响应
 */
data class SttResult(
    val text: String,
    val confidence: Float = 0.0f,
    val isFinal: Boolean = false,
    val rawResponse: String? = null
) {
    /**
     * Prints rawResponse in full, so any log line that uses this carries the whole raw response.
     */
    override fun toString(): String =
        "STTResult(text=$text, confidence=$confidence, isFinal=$isFinal, rawResponse=$rawResponse)"
}
