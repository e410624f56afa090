/*
 * Contract for an OCR engine. It is set up with initialize, which may throw ONNX Runtime or
 * file-not-found errors. It then recognizes images given as a file path or as Base64 data, reports
 * readiness through isAvailable, and is released with destroy.
 */
package com.brinovik.module_hybird.webview.ocr;

import ai.onnxruntime.OrtException;

import java.io.FileNotFoundException;

/**
 * Describe OCR识别器接口
 */
public interface OcrRecognizer {

    void initialize(OcrConfig config) throws OrtException, FileNotFoundException;

    OcrResult recognize(String imagePath);

    OcrResult recognizeFromBase64(String base64Data);

    boolean isAvailable();

    void destroy();
}
