/*
 * Holds a nullable Double named data, read through getFeatures; no setter or constructor assigns
 * it.
 */
package com.brinovik.face.bean;

public class RegisterResult {
    private Double data;
    public Double getFeatures(){
        return data;
    }

}
