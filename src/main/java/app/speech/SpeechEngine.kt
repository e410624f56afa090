package app.speech

/**
 * A speech-to-text engine: it reports through the callback given to initialize.
 */
interface SpeechEngine {

    fun initialize(config: SttConfig, callback: RecognitionCallback)

    fun startListening()

    fun stopListening()

    fun cancel()

    fun destroy()
}
