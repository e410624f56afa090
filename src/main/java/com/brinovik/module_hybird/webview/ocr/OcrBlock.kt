package com.brinovik.module_hybird.webview.ocr

/**
 * OCR block containing recognized text and bounding box
 */
data class OcrBlock(
    val text: String,
    val confidence: Float,
    val box: OcrBox
)
