package com.brinovik.face.bean;

/**
 * One candidate of a face recognition: the user id the face was registered under and how similar
 * the face is (0 to 1).
 */
public class RecognizeResult {
    private String userSign;
    private double similarity;

    public String getUserSign() {
        return userSign;
    }

    public double getSimilarity() {
        return similarity;
    }
}
