/*
 * Orders OpenCV points ascending by y alone, so x never breaks ties.
 */
package com.brinovik.module_hybird.webview.ocr

class SortBoxPointsYComparator : java.util.Comparator<org.opencv.core.Point> {
    override fun compare(points1: org.opencv.core.Point, points2: org.opencv.core.Point): Int {
        return compareValues(points1.y, points2.y)
    }
}
