package app.speech

/**
 * What a speech engine reports: ready, listening started, partial and final text, errors.
 */
interface RecognitionCallback {

    fun onReady()

    fun onStart()

    fun onPartialResult(text: String)

    fun onResult(result: SttResult)

    fun onError(message: String)
}
