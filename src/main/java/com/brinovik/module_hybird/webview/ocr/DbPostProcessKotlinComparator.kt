package com.brinovik.module_hybird.webview.ocr

class DbPostProcessKotlinComparator : java.util.Comparator<FloatArray> {
    /**
     * Reads indices 0 to 7 as four x,y corners. With mean y 10 and x 500 (score 100500), a box
     * sorts before mean y 11 and x 0 (110000).
     */
    override fun compare(a: FloatArray, b: FloatArray): Int {
        // Average y weighted heavily, then average x: top-to-bottom, then left-to-right
        val ax = (a[1] + a[3] + a[5] + a[7]) / 4.0f * 10000 + (a[0] + a[2] + a[4] + a[6]) / 4.0f
        val bx = (b[1] + b[3] + b[5] + b[7]) / 4.0f * 10000 + (b[0] + b[2] + b[4] + b[6]) / 4.0f
        return compareValues(ax, bx)
    }
}
