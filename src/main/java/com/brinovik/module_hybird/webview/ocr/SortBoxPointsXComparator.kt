/*
 * Orders OpenCV points by x coordinate ascending, leaving y out of the comparison.
 */
package com.brinovik.module_hybird.webview.ocr

class SortBoxPointsXComparator : java.util.Comparator<org.opencv.core.Point> {
    override fun compare(points1: org.opencv.core.Point, points2: org.opencv.core.Point): Int {
        return compareValues(points1.x, points2.x)
    }
}
