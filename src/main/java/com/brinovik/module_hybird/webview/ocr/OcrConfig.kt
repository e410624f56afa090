package com.brinovik.module_hybird.webview.ocr

/**
 * OCR configuration data class
 */
data class OcrConfig(
    val language: String = "zh-CN",
    val detLimitSide: Int = 960,
    val detLimitType: String = "max",
    val detThresh: Float = 0.3f,
    val detBoxThresh: Float = 0.5f,
    val detUnclipRatio: Float = 2.0f,
    val clsThresh: Float = 0.9f,
    val recBatchSize: Int = 6
)
