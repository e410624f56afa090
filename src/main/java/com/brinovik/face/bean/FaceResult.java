/*
 * Four private String fields and no methods, so only reflection can set or read them.
 */
package com.brinovik.face.bean;

public class FaceResult {
    private String userName;
    private String realName;
    private String autograph;
    private String orgId;
}
