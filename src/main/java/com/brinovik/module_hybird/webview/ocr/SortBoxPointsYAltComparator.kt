/*
 * Orders OpenCV points by y coordinate ascending; points with equal y compare as equal.
 */
package com.brinovik.module_hybird.webview.ocr

class SortBoxPointsYAltComparator : java.util.Comparator<org.opencv.core.Point> {
    override fun compare(points1: org.opencv.core.Point, points2: org.opencv.core.Point): Int {
        return compareValues(points1.y, points2.y)
    }
}
