/*
 * Immutable recognition settings: a language tag and an audio sample rate.
 */
package app.speech

data class SttConfig(
    val language: String = "zh-CN",
    val sampleRate: Int = 16000
) {
    override fun toString(): String = "STTConfig(language=$language, sampleRate=$sampleRate)"
}
