package com.brinovik.module_hybird.webview.ocr

class DbPostProcessOpenCvComparator : java.util.Comparator<FloatArray> {
    /**
     * Expects at least 8 floats. Mean y 10 and x 500 (100500) sorts before mean y 11 and x 0
     * (110000).
     */
    override fun compare(p1: FloatArray, p2: FloatArray): Int {
        // Average y weighted heavily, then average x: top-to-bottom, then left-to-right
        val x1 = (p1[1] + p1[3] + p1[5] + p1[7]) / 4.0f * 10000 + (p1[0] + p1[2] + p1[4] + p1[6]) / 4.0f
        val x2 = (p2[1] + p2[3] + p2[5] + p2[7]) / 4.0f * 10000 + (p2[0] + p2[2] + p2[4] + p2[6]) / 4.0f
        return compareValues(x1, x2)
    }
}
