// Stand-in for sherpa-onnx (com.k2fsa.sherpa.onnx.FeatureConfig): the audio feature settings of a recognizer.
package com.k2fsa.sherpa.onnx

data class FeatureConfig(
    var sampleRate: Int = 16000,
    var featureDim: Int = 80,
)
