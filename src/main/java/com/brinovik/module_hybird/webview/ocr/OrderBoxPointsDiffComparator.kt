/*
 * Orders float arrays ascending by element 1 minus element 0: [3,5], difference 2, precedes [1,9],
 * difference 8.
 */
package com.brinovik.module_hybird.webview.ocr

class OrderBoxPointsDiffComparator : java.util.Comparator<FloatArray> {
    override fun compare(points1: FloatArray, points2: FloatArray): Int {
        val diff1 = points1[1] - points1[0]
        val diff2 = points2[1] - points2[0]
        return compareValues(diff1, diff2)
    }
}
