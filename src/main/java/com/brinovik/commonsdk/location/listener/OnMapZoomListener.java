/*
 * Callback that receives a map zoom level as a float value.
 */
package com.brinovik.commonsdk.location.listener;

public interface OnMapZoomListener {
    void zoom(float zoomLevel);
}
