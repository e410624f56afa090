/*
 * Two string constants named as an app ID and an SDK key.
 */
package com.brinovik.commonsdk.face.common;

public class Constants {

    public static final String APP_ID = "YOUR_APP_ID";
    public static final String SDK_KEY = "YOUR_SDK_KEY";
}
