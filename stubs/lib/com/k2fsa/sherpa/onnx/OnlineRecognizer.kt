// Stand-in for sherpa-onnx (com.k2fsa.sherpa.onnx.OnlineRecognizer and its configs): a streaming recognizer that hears no speech.
package com.k2fsa.sherpa.onnx

data class EndpointRule(
    var mustContainNonSilence: Boolean,
    var minTrailingSilence: Float,
    var minUtteranceLength: Float,
)

data class EndpointConfig(
    var rule1: EndpointRule = EndpointRule(false, 2.4f, 0.0f),
    var rule2: EndpointRule = EndpointRule(true, 1.4f, 0.0f),
    var rule3: EndpointRule = EndpointRule(false, 0.0f, 20.0f),
)

data class OnlineTransducerModelConfig(
    var encoder: String = "",
    var decoder: String = "",
    var joiner: String = "",
)

data class OnlineModelConfig(
    var transducer: OnlineTransducerModelConfig = OnlineTransducerModelConfig(),
    var tokens: String = "",
    var numThreads: Int = 1,
    var provider: String = "cpu",
)

data class OnlineRecognizerConfig(
    var featConfig: FeatureConfig = FeatureConfig(),
    var modelConfig: OnlineModelConfig = OnlineModelConfig(),
    var endpointConfig: EndpointConfig = EndpointConfig(),
    var enableEndpoint: Boolean = true,
    var decodingMethod: String = "greedy_search",
)

data class OnlineRecognizerResult(
    val text: String,
)

/**
 * Without the native engine no speech is ever heard: every result is empty text, and all audio
 * counts as silence, so only the endpoint rules that need no speech can end a segment.
 */
class OnlineRecognizer(
    val config: OnlineRecognizerConfig,
) {
    fun createStream(): OnlineStream = OnlineStream()

    fun isReady(stream: OnlineStream): Boolean = false

    fun decode(stream: OnlineStream) {
    }

    fun getResult(stream: OnlineStream): OnlineRecognizerResult = OnlineRecognizerResult(text = "")

    fun isEndpoint(stream: OnlineStream): Boolean {
        if (!config.enableEndpoint) return false
        val endpoint = config.endpointConfig
        return listOf(endpoint.rule1, endpoint.rule2, endpoint.rule3).any { rule ->
            !rule.mustContainNonSilence &&
                stream.secondsSinceReset >= rule.minTrailingSilence &&
                stream.secondsSinceReset >= rule.minUtteranceLength &&
                (rule.minTrailingSilence > 0f || rule.minUtteranceLength > 0f)
        }
    }

    fun reset(stream: OnlineStream) {
        stream.secondsSinceReset = 0.0f
    }

    fun release() {
    }
}
