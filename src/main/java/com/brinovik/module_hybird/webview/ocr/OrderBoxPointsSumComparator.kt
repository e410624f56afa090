/*
 * Orders float arrays ascending by the sum of their first two elements: [1,2] precedes [0,4].
 */
package com.brinovik.module_hybird.webview.ocr

class OrderBoxPointsSumComparator : java.util.Comparator<FloatArray> {
    override fun compare(points1: FloatArray, points2: FloatArray): Int {
        val sum1 = points1[0] + points1[1]
        val sum2 = points2[0] + points2[1]
        return compareValues(sum1, sum2)
    }
}
