package com.brinovik.module_hybird.webview.ocr

/**
 * OCR recognition result
 */
data class OcrResult(
    val text: String,
    val blocks: List<OcrBlock>,
    val duration: Long,
    val success: Boolean = true,
    val error: String? = null,
    val imageWidth: Int = 0,
    val imageHeight: Int = 0
)
