package com.brinovik.module_hybird.webview.ocr

/**
 * Bounding box for OCR recognized text
 */
data class OcrBox(
    val left: Int,
    val top: Int,
    val width: Int,
    val height: Int
)
