// Stand-in for sherpa-onnx (com.k2fsa.sherpa.onnx.OnlineStream): the audio fed to a streaming recognizer.
package com.k2fsa.sherpa.onnx

class OnlineStream {
    /** Seconds of audio accepted since the stream was created or last reset. */
    internal var secondsSinceReset = 0.0f

    fun acceptWaveform(samples: FloatArray, sampleRate: Int) {
        if (sampleRate > 0) {
            secondsSinceReset += samples.size.toFloat() / sampleRate
        }
    }

    fun inputFinished() {
    }

    fun release() {
    }
}
